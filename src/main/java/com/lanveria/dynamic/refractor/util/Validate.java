/*
 * Throws IllegalArgumentException, with the message formatted from the given values, when the
 * expression is false.
 */
package com.lanveria.dynamic.refractor.util;

class Validate {
    static void isTrue(boolean expression, String message, Object... values) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(message, values));
        }
    }
}
