/*
 * Empty class with only a no-argument constructor; it carries no data.
 */
package com.renvidor.gamebox.bus;

public class Marker {

    public Marker() {
    }

}
