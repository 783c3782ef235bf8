/*
 * Maps the avatar-upload reply's top-level status and data; callers should read data as the new
 * avatar URL only after checking that status is 1.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;

/**
 * Reply of the avatar upload.
 */
public class UploadImg_Bean implements Serializable {

    // 1 = uploaded
    private int status;
    // the new avatar URL
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
