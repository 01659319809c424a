package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanveria.texaspoker.application.module.userinfo.UserInfoActivity;
import com.lanveria.texaspoker.base.config.PathUtil;

import org.junit.Test;

/** Version B's SaveImageActivity picks, crops and keeps the player's picture for the profile. */
public class SaveImageTest extends LoginJob {

	@Test
	public void pickedPictureIsCroppedKeptAndShown() throws Exception {
		startGame();
		tap("login_guest");
		driver.step("tap:sex_female");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		driver.step("open:" + UserInfoActivity.class.getName());
		driver.step("tap:upload_photo");
		driver.step("picture");
		driver.settle(2000);
		String kept = PathUtil.getFilePath("UserImage");
		assertNotNull(driver.describe(), kept);
		Bitmap picture = BitmapFactory.decodeFile(kept);
		// the picker asked for a square crop of 135 pixels
		assertEquals(135, picture.getWidth());
		assertEquals(135, picture.getHeight());
	}
}
