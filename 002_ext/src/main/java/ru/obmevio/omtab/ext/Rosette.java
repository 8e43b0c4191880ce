/*
 * Prints a reported direction and returns it unchanged.
 */
package ru.obmevio.omtab.ext;

class Rosette implements RosetteHandler {
    
    @Override
    public int rosetteDirection(int direction) {
        System.out.println("Direction: " + direction);
        return direction;
    }
}
