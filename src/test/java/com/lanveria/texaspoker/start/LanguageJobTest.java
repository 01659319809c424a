package com.lanveria.texaspoker.start;

import com.lanveria.texaspoker.application.module.set.LanguageSwitchActivity;
import com.lanveria.texaspoker.application.utils.PolicyRegion;

import org.junit.After;
import org.junit.Test;

public class LanguageJobTest extends HallJob {

	@Test
	public void languageSwitchChangesTheHallsTextsAtTheNextStart() throws Exception {
		enterHall();
		steps("open:" + LanguageSwitchActivity.class.getName() + ";tap:language_jianti;tap:language_switch_back");
		startGame();
		driver.settle(2000);
		assertShown("hall_entry_text: 每日任务");
	}

	/** The language is kept in static state too: the next tests start in English again. */
	@After
	public void backToEnglish() {
		PolicyRegion.languageType = 2;
		PolicyRegion.applyLanguage();
	}
}
