/*
 * Checks whether a host answers ping and reports the outcome to Lua. The String-pair overload
 * reads url from JSON and runs the system ping binary through the boolean overload. It then sends
 * result 1 for reachable or 0 otherwise under the caller's key.
 */
package com.lanveria.entity.php;

import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.utils.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpErrorHelper {

	/**
	 * 检测地址是否可以ping
	 * @param key
	 * @param value
	 */
	public void ping(String key, String value) {
		String url = null;
		try {
			JSONObject json = new JSONObject(value);
			url = json.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		int result = 0;
		// Bad JSON or a missing url leaves url null, which gives result 0.
		if (url != null) {
			boolean res = ping(url);
			if (res) {
				result = 1;
			}
		} else {
			result = 0;
		}
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("result", result);
		CallLuaManager.callLuaEvent(key, new JsonUtil(map).toString());
	}

	public boolean ping(String netAddress) {
		if (netAddress == null || netAddress.trim().equals("")) {
			return false;
		}
		int times = 2;
		String ip = netAddress.trim();
		// ping would read a leading dash as an option, so such input is refused.
		if (ip.startsWith("-")) {
			return false;
		}
		// Sends two echo requests with a 5-second deadline. ping exits with 0 when replies arrive,
		// and only that exit status decides the result.
		String[] pingCommand = new String[] { "/system/bin/ping", "-c", String.valueOf(times), "-w", "5", ip };

		try {
			Process process = Runtime.getRuntime().exec(pingCommand);
			int status = process.waitFor();
			InputStream input = process.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));

			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}

			if (status == 0) {
				process.destroy();
				return true;
			} else {
				process.destroy();
				return false;
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

}
