/*
 * Reads the plugin XML stream with a pull parser into a list of Plugin records, in document order.
 * Each closed plugin element becomes one record.
 */
package com.lanveria.godsdk.core;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads assets/GodSDKPlugins.xml:
 * &lt;plugins&gt;&lt;plugin className="..." pluginType="7" cardType="1,2" versionCode="1"&gt;
 * &lt;param name="APP_ID" value="..."/&gt;&lt;/plugin&gt;&lt;/plugins&gt;
 * cardType, when given, names the SIM operators (Operator ids) the plugin starts for.
 */
public class GodSDKConfigParser {

	/**
	 * Holds attribute values as raw strings, null when an attribute is absent; turning them into
	 * numbers is left to callers.
	 */
	public static class Plugin {
		private String className;
		private String pluginType;
		private String cardType;
		private String versionCode;
		private final Map<String, String> params = new HashMap<String, String>();

		public String getClassName() {
			return className;
		}

		public Map<String, String> getParams() {
			return params;
		}

		public String getPluginType() {
			return pluginType;
		}

		public String getCardType() {
			return cardType;
		}

		public String getVersionCode() {
			return versionCode;
		}
	}

	/**
	 * Closes the stream in the finally block, even when parsing throws; parse errors propagate to
	 * the caller.
	 */
	public static List<Plugin> parse(InputStream in, String charset) throws Exception {
		List<Plugin> plugins = new ArrayList<Plugin>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, charset);
			Plugin current = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// A second plugin start tag before the first closes replaces the record under
				// construction, and a plugin never closed is not added.
				if (event == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
					current = new Plugin();
					current.className = parser.getAttributeValue(null, "className");
					current.pluginType = parser.getAttributeValue(null, "pluginType");
					current.cardType = parser.getAttributeValue(null, "cardType");
					current.versionCode = parser.getAttributeValue(null, "versionCode");
				} else if (event == XmlPullParser.START_TAG && "param".equals(parser.getName()) && current != null) {
					// Params outside a plugin element are skipped; a repeated name keeps the last
					// value.
					current.params.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
				} else if (event == XmlPullParser.END_TAG && "plugin".equals(parser.getName()) && current != null) {
					plugins.add(current);
					current = null;
				}
			}
		} finally {
			in.close();
		}
		return plugins;
	}
}
