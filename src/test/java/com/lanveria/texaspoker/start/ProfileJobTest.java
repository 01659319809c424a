package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import java.net.HttpURLConnection;
import java.net.URL;

import com.lanveria.texaspoker.application.module.userinfo.UserInfoActivity;

import org.junit.Test;

public class ProfileJobTest extends HallJob {

	@Test
	public void newAvatarIsUploadedAndShownThenNicknameAndGenderChange() throws Exception {
		enterHall();
		steps("tap:function_head;tap:userinfo_popup_photo;picture");
		assertTrue(driver.find("function_head").getBackground() instanceof BitmapDrawable);
		HttpURLConnection icon = (HttpURLConnection) new URL(server.url().replace("api/api.php", "icon/10001.png")).openConnection();
		assertEquals(200, icon.getResponseCode());

		steps("tap:h5_popup_btn_left");
		assertScreen(UserInfoActivity.class);
		assertShown("nickname: Lucky Ann", "money_text: $20,000", "shenglv_text: 0 wins, 0 losses");
		steps("tap:edit_userinfo;type:nickname_edit=Ann Two;tap:edit_sex_bg;tap:choose_sex_layout;tap:ok_button;tap:close");
		// the hall reloads the player from the server every minute
		driver.settle(61000);
		assertEquals("Ann Two", text("function_nickname"));
	}
}
