package com.dorraro.animation;

/**
 * The segment of the countdown rectangle the time is on, with the time
 * remaining on that segment and the color to draw it with.
 */
enum TimeState {
    /**
     * value numbers the segments in countdown order, from TIME_UP 0 to TOP_LINE 8; -1 marks the
     * error state.
     */
    STATE_ERROR(-1),
    STATE_TIME_UP(0),
    STATE_LEFT_TOP_CORNER(1),
    STATE_LEFT_LINE(2),
    STATE_LEFT_BOTTOM_CORNER(3),
    STATE_BOTTOM_LINE(4),
    STATE_RIGHT_BOTTOM_CORNER(5),
    STATE_RIGHT_LINE(6),
    STATE_RIGHT_TOP_CORNER(7),
    STATE_TOP_LINE(8);
    final int value;

    private TimeState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Each constant is one shared instance, so every animation shares remaining and color, and
     * each update overwrites them.
     */
    double remaining;
    int color;

    public double getRemaining() {
        return remaining;
    }

    public int getColor() {
        return color;
    }

    public void setRemaining(double remaining) {
        this.remaining = remaining;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
