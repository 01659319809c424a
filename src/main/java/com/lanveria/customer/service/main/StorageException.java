/*
 * Checked exception carrying only a message. ClientRegistry catches it from ClientStore load and
 * save calls.
 */
package com.lanveria.customer.service.main;

public class StorageException extends Exception {
	public StorageException(String message) {
		super(message);
	}

}
