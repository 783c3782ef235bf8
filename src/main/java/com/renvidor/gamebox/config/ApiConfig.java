/*
 * Holds constants shared by the request code: the server root, a key mixed into request signatures
 * and a key for RC4Encoder.
 */
package com.renvidor.gamebox.config;

/**
 * Backend addresses and request keys.
 */
public class ApiConfig {
    public static final String baseUrl = "http://www.portal.example/";
    /** Appended to the sorted parameters before they are hashed into "sign". */
    public static final String SIGN_KEY = "gb-portal-sign-2017";
    /** Key of RC4Encoder for requests sent encrypted. */
    public static final String RC4_KEY = "gb-portal-rc4-2017";
}
