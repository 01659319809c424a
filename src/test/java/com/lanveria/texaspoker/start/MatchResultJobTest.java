/*
 * Starts the match result screen directly with extras for a lost match at rank 2. It checks the
 * lose rank text and that Play again finishes the screen with RESULT_OK and the play-again code.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lanveria.texaspoker.application.popupwindow.NewMatchResultPopupWindow;

import org.junit.Test;

/** A match's result (NewMatchResultPopupWindow, started by intent as NewMatchResultPopupWindow.launch does). */
public class MatchResultJobTest extends LoginJob {

	@Test
	public void aLostMatchShowsTheRankAndPlayAgainAnswersTheRoom() throws Exception {
		Activity result = driver.start(NewMatchResultPopupWindow.class.getName(), AppDriver.extras("rank=2;isWin=false;isQuit=false"));
		String screen = driver.describe();
		assertTrue(screen, screen.contains("sng_match_result_window_rankText_lose: 2") && screen.contains("sng_playagain: Play again"));
		driver.step("tap:sng_playagain");
		assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
		// getIntExtra reads 0 when the RESULT extra is missing, so the returned code has to be set
		// explicitly to match RESULT_PLAY_AGAIN.
		assertEquals(NewMatchResultPopupWindow.RESULT_PLAY_AGAIN, shadowOf(result).getResultIntent().getIntExtra("RESULT", 0));
	}
}
