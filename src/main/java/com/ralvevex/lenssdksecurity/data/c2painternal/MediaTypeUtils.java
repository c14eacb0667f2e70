/*
 * Declares no fields, methods or constructors, so it carries no state or behaviour.
 */
package com.ralvevex.lenssdksecurity.data.c2painternal;

public class MediaTypeUtils {
}
