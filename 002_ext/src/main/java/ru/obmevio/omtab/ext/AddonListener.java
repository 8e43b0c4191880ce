/*
 * Action listener type for the addon button commands of a camera frame.
 */
package ru.obmevio.omtab.ext;

import java.awt.event.ActionListener;

public interface AddonListener extends ActionListener {

}
