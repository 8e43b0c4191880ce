/*
 * Defines one operation that implementors run against a given NavOb.
 */
package ru.obmevio.omtab;

public interface TaskExecutor {
	  public void execTask(NavOb ob);
}
