package com.lanveria.texaspoker.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanveria.dynamic.util.DynamicConfigManager;
import com.lanveria.dynamic.util.DynamicZIPUtil;
import com.lanveria.dynamic.util.SharePerferenceUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * GodSDK's plugin update (DynamicConfigManager, which nothing in the tree calls; the test calls it
 * as its caller would, beside the Lua host's start): update.zip from the PHP stand-in, unzipped,
 * the listed packages kept, the others deleted and the new versions stored.
 */
public class PluginUpdateTest extends LuaHostCase {

	@Test
	public void pluginsAreUpdatedFromTheServer() throws Exception {
		final LuaHost host = startHost();
		Context app = RuntimeEnvironment.getApplication();
		final DynamicConfigManager manager = DynamicConfigManager.getInstatnce();
		manager.initManager(app, host.php + "/plugin/update.php?Plugin=ver");
		File apks = new File(manager.makePluginStoreagePath());
		Files.write(new File(apks, "OldPlugin.apk").toPath(), new byte[10]);
		final boolean[] updated = new boolean[2];
		manager.doCheck(new DynamicConfigManager.OnCheckListener() {
			public void beginCheck(String urlPathStr) {
			}

			public void update(boolean update) {
				updated[0] = true;
				updated[1] = update;
			}

			public void endCheck(String msg) {
			}
		});
		for (int i = 0; i < 100 && !updated[0]; i++) {
			host.settle(100);
		}
		assertTrue("the download succeeds", updated[1]);
		final boolean[] unzipped = new boolean[1];
		manager.doUnZip(new DynamicZIPUtil.OnZipListener() {
			public void entry(String destUnZipPath, String strEntry) {
			}

			public void completed(boolean bSuccess, String msg) {
				unzipped[0] = bSuccess;
			}
		});
		assertTrue(unzipped[0]);
		manager.parseUpdateConfig();
		// each plugin of GodSDKPlugins.xml, one version newer (the stand-in's answer), and no other
		assertTrue(new File(apks, "UnionPay.apk").isFile());
		assertFalse(new File(apks, "OldPlugin.apk").exists());
		String versions = SharePerferenceUtil.getDynamicAppVersion(app);
		assertTrue(versions, ("&" + versions + "&").contains("&UnionPay=2&"));
		assertEquals(versions, manager.getConfigList().size(), versions.split("&").length);
	}
}
