/*
 * Plays the picture game by dragging pieces onto target slots 1 to 5 in order, checking that the
 * right order wins coins and that a wrong piece ends in the mistake dialog.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Version B's fill-the-picture game (DraftActivity) with its DraftFinishDialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DraftGameTest {
	private final AppDriver driver = new AppDriver();

	/**
	 * tiles[i] goes to targetArea_btn(i+1), so the argument order is the slot order, and the
	 * settles let the start and the last drop finish.
	 */
	private void play(String... tiles) throws Exception {
		driver.start("com.lanveria.modelingfield.samllgame.DraftActivity");
		driver.settle(1500);
		for (int i = 0; i < tiles.length; i++) {
			driver.step("drag:" + tiles[i] + "=targetArea_btn" + (i + 1));
		}
		driver.settle(500);
	}

	@Test
	public void theFivePiecesFinishThePicture() throws Exception {
		play("leftBtn3", "leftBtn1", "leftBtn5", "leftBtn2", "leftBtn4");
		String screen = driver.describe();
		assertTrue(screen, screen.contains("Picture complete!") && screen.contains("You won 500 coins."));
	}

	@Test
	public void aWrongPieceEndsInTheMistakeDialogAndPlayAgainEmptiesThePicture() throws Exception {
		play("leftBtn1", "rightBtn2", "leftBtn2", "leftBtn3", "leftBtn4");
		assertTrue(driver.describe(), driver.describe().contains("Not quite"));
		driver.step("tap:confirm_btn");
		// After confirm, one drop into the first slot shows Undo, so the slots were emptied.
		driver.step("drag:leftBtn1=targetArea_btn1");
		assertTrue(driver.describe(), driver.describe().contains("Undo"));
	}
}
