/*
 * Registers a new guest named Lucky Ann, expects the tutorial offer popup, and follows its left
 * button to the tutorial screen.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertTrue;

import com.lanveria.texaspoker.application.module.tutorial.TutorialActivity;

import org.junit.Test;

public class NewPlayerPopupJobTest extends LoginJob {

	@Test
	public void newPlayerIsOfferedTheTutorialAndGoesThere() throws Exception {
		startGame();
		tap("login_guest");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		String screen = driver.describe();
		assertTrue(screen, screen.contains("popup_title: Tutorial"));
		tap("popup_btn_left");
		assertScreen(TutorialActivity.class);
	}
}
