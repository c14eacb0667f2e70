/*
 * The two validities; each selects its own key alias, certificate alias and enrollment term.
 */
package com.ralvevex.lenssdksecurity.data;

public enum ValidityType {
    ShortValidity,
    LongValidity;
}
