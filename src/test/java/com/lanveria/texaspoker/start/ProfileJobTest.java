package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;

import java.net.HttpURLConnection;
import java.net.URL;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

// real pixels, so that the hall's head can be told to show the uploaded picture
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobTest extends HallJob {

	@Test
	public void newAvatarIsUploadedAndShownThenNicknameAndGenderChange() throws Exception {
		enterHall();
		steps("tap:function_head;tap:userinfo_popup_photo;picture");
		assertTrue(showsPicture());
		HttpURLConnection icon = (HttpURLConnection) new URL(server.url().replace("api/api.php", "icon/10001.png")).openConnection();
		assertEquals(200, icon.getResponseCode());

		steps("tap:popup_btn_left");
		assertScreen(UserInfoActivity.class);
		// the level's name comes from the system configuration that the hall's configuration names
		assertShown("nickname: Lucky Ann", "money_text: $20,000", "level_text: LV.Novice", "shenglv_text: 0 wins, 0 losses");
		steps("tap:edit_userinfo;type:nickname_edit=Ann Two;tap:edit_sex_bg;tap:choose_sex_layout;tap:ok_button;tap:close");
		// the hall reloads the player from the server every minute
		driver.settle(61000);
		assertEquals("Ann Two", text("function_nickname"));
		// the app starts anew (a new process): the login brings the picture that the server keeps
		PlayerData.getInstance().clear();
		startGame();
		assertTrue(showsPicture());
	}

	/** Whether the hall's head shows the uploaded picture (a yellow circle on blue) at its middle. */
	private boolean showsPicture() {
		android.graphics.Bitmap head = ((BitmapDrawable) driver.find("function_head").getBackground()).getBitmap();
		return head.getPixel(head.getWidth() / 2, head.getHeight() / 2) == android.graphics.Color.rgb(250, 200, 40);
	}
}
