package com.lanveria.modelingfield.samllgame;

/** A tile's place on the board, in the board's coordinates. */
class Bounds {
	int left;
	int top;
	int right;
	int bottom;

	Bounds(DraftActivity activity) {
	}
}
