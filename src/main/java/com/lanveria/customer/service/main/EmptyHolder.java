/*
 * Package-private class with no fields and an empty constructor; it holds no state and has no
 * behavior.
 */
package com.lanveria.customer.service.main;

class EmptyHolder {
    EmptyHolder() {
    }
}
