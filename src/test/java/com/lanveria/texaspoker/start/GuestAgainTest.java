/*
 * Checks that a guest's account follows the phone's device ID. The test grants the phone-state
 * permission, gives the shadowed TelephonyManager an IMEI and registers a guest. It then clears
 * the saved preferences, as a reinstall would, and expects the same IMEI to go straight to the
 * hall under the same nickname. A different IMEI must be sent to registration.
 */
package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.module.register.RegisterActivity;
import com.lanveria.texaspoker.base.config.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GuestAgainTest extends LoginJob {

	@Test
	public void sameGuestAgainGoesStraightToTheHallAndAnotherPhoneGetsItsOwn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The device ID is read through TelephonyManager, which needs this permission.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("356938035643809");
		startGame();
		tap("login_guest");
		driver.step("type:register_name=Lucky Ann");
		tap("register_ok");
		// the game is installed anew on the same phone: no saved login, same device
		Prefs.get().edit().clear().commit();
		startGame();
		tap("login_guest");
		assertScreen(HallActivity.class);
		assertEquals("Lucky Ann", text("function_nickname"));
		// a phone of the same model: its IMEI shares the first nine digits
		Prefs.get().edit().clear().commit();
		// This ID shares its first nine digits with the first one, so the registration screen
		// expected below shows that a shared prefix is not enough to find the earlier guest.
		shadowOf(phone).setDeviceId("356938035643817");
		startGame();
		tap("login_guest");
		assertScreen(RegisterActivity.class);
	}
}
