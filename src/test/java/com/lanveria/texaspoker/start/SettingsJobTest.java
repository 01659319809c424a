package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.module.help.HelpSecretActivity;
import com.lanveria.texaspoker.application.module.set.AboutActivity2;
import com.lanveria.texaspoker.application.module.set.SetActivity;
import com.lanveria.texaspoker.base.common.SlipButton;

import org.junit.Test;

public class SettingsJobTest extends HallJob {

	@Test
	public void soundSwitchKeptPcLoginBanHeldByTheServerAndPolicyPageOpens() throws Exception {
		enterHall();
		steps("tapText:Settings;tapText:Go");
		assertScreen(SetActivity.class);
		steps("touch:sound_checkbox=0.05;touch:pc_login_ban_Button=0.9;tap:setting_close;wait:2000;tapText:Options");
		assertScreen(SetActivity.class);
		assertFalse(((SlipButton) driver.find("sound_checkbox")).isChecked());
		assertTrue(((SlipButton) driver.find("pc_login_ban_Button")).isChecked());
		steps("tap:setting_close;open:" + HelpSecretActivity.class.getName());
		assertShown("gamehelp_id: User ID：10001");
		steps("tap:help_secretRelativeLayout2");
		assertScreen(AboutActivity2.class);
		// the policy page's fixed host gives way to the server setting's: the PHP stand-in serves it
		assertShown("web page: " + server.url().replace("api/api.php", "PrivacyPolicy1.html (PrivacyPolicy1.html)"));
		// the page has started and loaded; its mail link opens the mail app, and keys other than
		// back (which the activities take themselves) go on to the system
		AboutActivity2 about = (AboutActivity2) driver.current();
		WebView page = (WebView) driver.find("about_web");
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.onPageStarted(page, page.getUrl(), null);
		client.onPageStarted(page, "mailto:help@example.com", null);
		assertEquals(Intent.ACTION_SENDTO, shadowOf(about).getNextStartedActivity().getAction());
		assertFalse(about.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// the app starts anew (a new process): the ban is the one the server kept through the second closing
		PlayerData.getInstance().clear();
		startGame();
		steps("tapText:Options");
		assertTrue(((SlipButton) driver.find("pc_login_ban_Button")).isChecked());
		// a push change that can't be sent leaves the ban as it is
		server.stop();
		steps("touch:tuisongButton=0.05;wait:2000");
		assertTrue(((SlipButton) driver.find("pc_login_ban_Button")).isChecked());
	}
}
