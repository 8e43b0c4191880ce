/*
 * Callback that receives an integer direction and returns an int.
 */
package ru.obmevio.omtab.ext;

public interface RosetteHandler {
    int rosetteDirection(int direction);
}
