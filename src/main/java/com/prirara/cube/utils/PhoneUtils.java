/*
 * Checks whether a string has the form of a phone number.
 */
package com.prirara.cube.utils;

public class PhoneUtils {

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches() tests the whole string, so a 12-digit string, spaces or a "+" prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }
}
