/*
 * Checks how PHPCMDConstants picks the PHP server: init takes a saved custom URL over the login
 * method's default, onServerHost moves config-file addresses onto that custom server's host, and
 * changeLoginType swaps both the URL and the session id.
 */
package com.lanveria.constants;

import static org.junit.Assert.assertEquals;

import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PHPCMDConstantsTest {

	@Test
	public void savedCustomServerTakesThePhpUrlAndTheConfigFiles() {
		PHPCMDConstants.init(LoginMethod.SINA);
		assertEquals(PHPCMDConstants.SINA_URL, PHPCMDConstants.CURRENT_URL);
		// With no custom URL saved, onServerHost returns the config address unchanged.
		assertEquals("http://config.example/mbcfg/gateip/release/117.json",
				PHPCMDConstants.onServerHost("http://config.example/mbcfg/gateip/release/117.json"));

		Prefs.putString(PHPCMDConstants.CUSTOM_URL_KEY, "http://127.0.0.1:8123/api/api.php");
		PHPCMDConstants.init(LoginMethod.SINA);
		// After a URL is saved under CUSTOM_URL_KEY, a new init call makes it the current URL in
		// place of SINA_URL.
		assertEquals("http://127.0.0.1:8123/api/api.php", PHPCMDConstants.CURRENT_URL);
		assertEquals("http://127.0.0.1:8123/mbcfg/36.xml",
				PHPCMDConstants.onServerHost("http://xml.config.example/mbcfg/36.xml"));
	}

	@Test
	public void loginTypeSwitchesTheServerGroup() {
		PHPCMDConstants.init(LoginMethod.SINA);
		// Type 2 moves to the Tencent group, whose session id is "93"; type 0 goes back to the
		// Sina URL with the guest session id.
		PHPCMDConstants.changeLoginType(2);
		assertEquals(PHPCMDConstants.TENCENT_URL, PHPCMDConstants.CURRENT_URL);
		assertEquals("93", PHPCMDConstants.CURRENT_SID);
		PHPCMDConstants.changeLoginType(0);
		assertEquals(PHPCMDConstants.SINA_URL, PHPCMDConstants.CURRENT_URL);
		assertEquals(PHPCMDConstants.CURRENT_SID_GUEST, PHPCMDConstants.CURRENT_SID);
	}
}
