/*
 * Adds a second direction callback to RosetteHandler.
 */
package ru.obmevio.omtab.ext;

public interface RosetteHandler2 extends RosetteHandler {
    
    int rosetteDirection2(int direction);
}
