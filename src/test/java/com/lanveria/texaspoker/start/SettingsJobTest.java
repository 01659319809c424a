package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertFalse;


import com.lanveria.texaspoker.application.module.help.HelpSecretActivity;
import com.lanveria.texaspoker.application.module.set.AboutActivity2;
import com.lanveria.texaspoker.application.module.set.SetActivity;
import com.lanveria.texaspoker.base.common.SlipButton;

import org.junit.Test;

public class SettingsJobTest extends HallJob {

	@Test
	public void soundSwitchKeptAndPolicyPageOpens() throws Exception {
		enterHall();
		steps("tapText:Settings;tapText:Go");
		assertScreen(SetActivity.class);
		steps("touch:sound_checkbox=0.05;tap:setting_close;wait:2000;tapText:Options");
		assertScreen(SetActivity.class);
		assertFalse(((SlipButton) driver.find("sound_checkbox")).isChecked());
		steps("tap:setting_close;open:" + HelpSecretActivity.class.getName());
		assertShown("gamehelp_id: User ID：10001");
		steps("tap:help_secretRelativeLayout2");
		assertScreen(AboutActivity2.class);
		// the policy page's fixed host gives way to the server setting's: the PHP stand-in serves it
		assertShown("web page: " + server.url().replace("api/api.php", "PrivacyPolicy1.html (PrivacyPolicy1.html)"));
	}
}
