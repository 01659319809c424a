package com.lanveria.entity.counter;

/** The counts that the game reports. */
public interface ICounter {

	void countInstallInfo();
}
