package com.lanveria.texaspoker.application.module.battle100;

/** The thread of a round's countdown; Battle100Activity.runRoundCountdown clears its reference. */
class BattleRoundTask extends Thread {
}
