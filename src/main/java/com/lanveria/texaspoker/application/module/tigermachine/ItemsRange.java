package com.lanveria.texaspoker.application.module.tigermachine;

/**
 * A run of wheel item indices: count items from first on (first may be negative, the wheel wraps).
 */
public class ItemsRange {
	private final int first;
	private final int count;

	/** Empty range. */
	public ItemsRange() {
		this(0, 0);
	}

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
