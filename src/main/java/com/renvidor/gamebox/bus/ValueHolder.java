/*
 * Mutable box for one int, read through the public field or getter; zero by default.
 */
package com.renvidor.gamebox.bus;

public class ValueHolder {
    public int value;

    public ValueHolder() {
    }

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
