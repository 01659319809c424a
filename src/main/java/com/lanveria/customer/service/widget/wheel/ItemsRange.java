/*
 * A run of count wheel indices starting at first. Both ends are inclusive: first 3 with count 4
 * covers 3 to 6.
 */
package com.lanveria.customer.service.widget.wheel;

/**
 * The items a wheel shows: count items from first.
 */
public class ItemsRange {
	private final int first;
	private final int count;

	public ItemsRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	public int getLast() {
		return first + count - 1;
	}

	public int getCount() {
		return count;
	}

	public boolean contains(int index) {
		return index >= first && index <= getLast();
	}
}
