/*
 * Signs in through each third-party platform button on a fresh install and checks that the game
 * reaches the hall with a nickname filled in.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertFalse;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.base.config.Prefs;

import org.junit.Test;

public class PlatformLoginTest extends LoginJob {

	@Test
	public void qqWeiboAndWeChatSignInThroughTheirSdksToTheHall() throws Exception {
		for (String button : new String[] { "login_qq", "login_weibo", "login_wechat" }) {
			// each on a fresh install, so that no saved login takes over
			Prefs.get().edit().clear().commit();
			startGame();
			tap(button);
			assertScreen(HallActivity.class);
			// A non-empty nickname shows that the platform login also brought back the player's
			// data.
			assertFalse(text("function_nickname").isEmpty());
		}
	}
}
