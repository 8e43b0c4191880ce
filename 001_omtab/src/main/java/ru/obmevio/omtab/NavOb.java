package ru.obmevio.omtab;

/**
 * The navigation object that a TaskExecutor runs its task on.
 */
public class NavOb {
}
