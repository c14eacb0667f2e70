/*
 * Declares one method that reports availability as a boolean.
 */
package util;

public interface Check {
    boolean isAvailable();
}
