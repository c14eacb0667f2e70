/*
 * Empty final class with no members or behavior, and it cannot be subclassed.
 */
package com.ralvevex.vision.activities;

public final class ActivityStub {
}
