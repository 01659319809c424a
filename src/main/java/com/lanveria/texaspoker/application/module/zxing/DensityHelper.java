package com.lanveria.texaspoker.application.module.zxing;

/**
 * The activity centre's handle on the PC scan login. The centre only declares one; it keeps no
 * state of its own.
 */
public class DensityHelper {
}
