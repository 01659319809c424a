package com.lanveria.godsdk.core;

import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The parts of one type that the started plugins offer, by the name each gives itself (its
 * login tag, share channel, push or location name), in GodSDKPlugins.xml's order.
 */
final class GodSDKParts {

	static Map<String, Object> byName(PluginType type, String nameMethod) {
		Map<String, Object> parts = new LinkedHashMap<String, Object>();
		try {
			List<GodSDKConfigParser.Plugin> plugins = GodSDK.getInstance().getPluginListByType(type);
			for (GodSDKConfigParser.Plugin p : plugins == null ? java.util.Collections.<GodSDKConfigParser.Plugin>emptyList() : plugins) {
				SDKPluginProtocol sdk = GodSDK.getInstance().getPluginObjectByClassName(p.getClassName());
				Object part = sdk == null ? null : sdk.getPluginByType(type);
				if (part != null) {
					parts.put((String) ReflectUtils.invokeMethod(part.getClass(), nameMethod, null, part, null), part);
				}
			}
		} catch (Exception e) {
			GodSDK.getInstance().getDebugger().e("plugins of type " + type, e);
		}
		return parts;
	}

	/** Calls the part's method, or returns null when the part has none or it fails. */
	static Object call(Object part, String method, Class<?>[] types, Object... args) {
		if (part == null) {
			return null;
		}
		try {
			return ReflectUtils.invokeMethod(part.getClass(), method, types, part, args);
		} catch (Exception e) {
			GodSDK.getInstance().getDebugger().e(method + " of " + part.getClass().getName(), e);
			return null;
		}
	}
}
