/*
 * Opens the many-events screen from the hall and takes a reward, which raises the player's money
 * to 22000 and disables the button. It then shows that the questionnaire is refused until every
 * question is answered, and that its reward cannot be taken twice.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.huodong.ManyGameHuoDongActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ManyEventsJobTest extends HallJob {

	@Test
	public void aRewardIsTakenOnceAndAQuestionnaireAnsweredInFull() throws Exception {
		enterHall();
		steps("open:" + ManyGameHuoDongActivity.class.getName());
		assertShown("huodong_title: Welcome bonus");
		steps("tap:immediate_get");
		assertEquals(22000, PlayerData.getInstance().getMmoney());
		assertFalse(driver.find("immediate_get").isEnabled());
		steps("tap:huodong2;wait:1000;tap:immediate_get;wait:1000;tap:popup_btn_left");
		assertEquals("Please answer every question.", ShadowToast.getTextOfLatestToast());
		// Both answers are needed; with them in place the left button submits and the
		// questionnaire closes.
		steps("tapText:Every week;tapText:Tournaments;tap:popup_btn_left");
		assertNotShown("popup_title: Questionnaire");
		steps("tap:immediate_get");
		assertShown("popup_message: You have taken this reward.");
	}
}
