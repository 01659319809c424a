/*
 * Declares an empty package-private class with no members.
 */
package com.lanveria.customer.service.model;

class ReservedHolder {
}
