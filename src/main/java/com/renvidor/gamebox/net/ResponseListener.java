package com.renvidor.gamebox.net;

/**
 * Reply of one ApiClient request, delivered on the main thread.
 */
public interface ResponseListener {
    /** The whole body of a reply whose status is success. */
    void onSucceed(String response);

    /** Transport error: no connection, bad HTTP status or a body that is not a reply. */
    void onFailure(String message);

    /** The whole body of a reply that the server refused; it carries "info" and "msg". */
    void onServerError(String body);
}
