/*
 * Holds the single status code of the phone check reply.
 */
package com.renvidor.gamebox.modle;

import java.io.Serializable;

/**
 * Reply of check_iphone.
 */
public class ChckPhone_Bean implements Serializable {

    // 1 = the phone is bound
    private int code;

    public int getCode() {
        return code;
    }
}
