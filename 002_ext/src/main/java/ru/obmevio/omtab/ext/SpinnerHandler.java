package ru.obmevio.omtab.ext;

/**
 * tooltip is the tooltip text of the spinner that changed, and value is its new integer value.
 */
public interface SpinnerHandler {
    int spinnerValue(String tooltip, int value);
}
