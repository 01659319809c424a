/*
 * Downloads an XML configuration over HTTP, parses it with SAX into a JSON object, and stores that
 * JSON and its version string through ImageLoader under keys suffixed with
 * PHPCMDConstants.CURRENT_API. refreshConfig and retryFallbackUrls call fetchXmlFrom, which runs
 * the parser; the parser then calls back into startElement, characters and endElement on this same
 * object. startElement sets parseState from the tag name, characters stores the text for that
 * state, and the closing mbcfg tag writes the result to storage. If the root's v attribute equals
 * the stored version, versionMatches stays true and all element content is ignored, so the stored
 * config is kept. applyDefaultConfig instead writes a fixed one-host config without any network
 * call.
 */
package com.lanveria.texaspoker.base.php.httperror;

import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.base.common.AppLog;
import com.lanveria.texaspoker.base.config.ImageLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AnalysisXml extends DefaultHandler {

	// web发布版本
	public static final String VERSION_NAME = "web_xml_ver";
	/**
	 * KEY_PREFIX plus CURRENT_API is the storage key for the whole JSON; the other KEY_ constants
	 * are field names inside that JSON.
	 */
	public static final String KEY_PREFIX = "web_xml_";
	public static final String KEY_WEBHOST = "web_xml_webhost";
	public static final String KEY_CONF = "web_xml_conf";
	public static final String KEY_START = "web_xml_start";
	public static final String KEY_END = "web_xml_end";
	public static final String KEY_INFO = "web_xml_info";

	/** 加载配置文件的最新一次时间戳 */
	private static Long lastFetchTime = 0L;

	/**
	 * Set by setFallbackUrls; each entry must be a full config URL because it goes straight to
	 * fetchXmlFrom.
	 */
	private JSONArray pendingFallbackUrls;
	/**
	 * 300000 ms is five minutes; refreshConfig writes the same amount as a literal.
	 */
	private final long CACHE_EXPIRY_MS = 300000L;

	private int webhostCount = 0;// web域名数量

	private int confCount = 0;// web配置域名数量
	/**
	 * States 2 to 5 drop back to 0 after the first text chunk, so only the first chunk of those
	 * elements is kept; state 6 lasts until the closing cont tag.
	 */
	private int parseState = 0;// 1:mbcfg,2:webhost,3:conf,4:start,5:end,6:cont
	/**
	 * While true, characters and endElement skip all content, so a document with an unchanged
	 * version leaves the stored config as it was.
	 */
	private boolean versionMatches = false;
	/**
	 * Written to storage only at the closing mbcfg tag, after the config itself.
	 */
	private String pendingVersion;

	private JSONObject configJson = new JSONObject();
	private JSONArray webhostList = new JSONArray();
	private JSONArray confList = new JSONArray();
	SAXParserFactory parserFactory;
	SAXParser saxParser;
	XMLReader xmlReader;

	/**
	 * If the parser cannot be created, xmlReader stays null; a later fetchXmlFrom then fails in
	 * parse with a NullPointerException, which the generic catch turns into code 6.
	 */
	public AnalysisXml() {
		// 实例化一个 SAXParserFactory 工厂
		parserFactory = SAXParserFactory.newInstance();
		// 通过 SAXParserFactory 工厂，实例化出一个 SAXParser 解析器
		try {
			saxParser = parserFactory.newSAXParser();
			xmlReader = saxParser.getXMLReader();
			// Features are set before the handler is attached; if the reader rejects a feature,
			// this is only logged and parsing still goes ahead.
			disableExternalEntities(xmlReader);
			xmlReader.setContentHandler(this);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	// 禁止解析外部实体
	private static void disableExternalEntities(XMLReader reader) {
		try {
			reader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			reader.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored config JSON, or null when nothing is stored or the stored text is not
	 * valid JSON.
	 */
	public static JSONObject getCachedConfig() {
		// 读取配置文件信息
		String cachedValue = ImageLoader.getString(KEY_PREFIX
				+ PHPCMDConstants.CURRENT_API, "");
		if (!"".equals(cachedValue)) {
			try {
				JSONObject cachedJson = new JSONObject(cachedValue);
				if (cachedJson != null) {
					return cachedJson;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 解析xml标签时确定当前的parseState
	 */
	private void setParseStateFromTag(String uri, String localName,
			String qName, Attributes attributes) {
		if ("mbcfg".equals(localName)) {
			parseState = 1;
			if (ImageLoader.getString(VERSION_NAME
					+ PHPCMDConstants.CURRENT_API, "").equals(
					attributes.getValue("v"))) {
				versionMatches = true;
			} else {
				// On a version change, the stored config is wiped and the in-memory lists are
				// replaced before any child element is read. If parsing stops before the closing
				// mbcfg tag, storage keeps version "0.0" and an empty config.
				resetCachedConfig();
				versionMatches = false;
				pendingVersion = attributes.getValue("v");
			}
		} else if ("webhost".equals(localName)) {
			parseState = 2;
		} else if ("conf".equals(localName)) {
			parseState = 3;
		} else if ("start".equals(localName)) {
			parseState = 4;
		} else if ("end".equals(localName)) {
			parseState = 5;
		} else if ("cont".equals(localName)) {
			parseState = 6;
		} else {
			// Any other tag sets state 0, so its text is ignored.
			parseState = 0;
		}
	}

	/**
	 * 将当前域名和默认配置文件的链接放到配置中，以备之后加载
	 * 
	 * @param ret
	 *            当前函数前获得的ret
	 */
	private int applyDefaultConfig(int ret) {
		try {
			resetCachedConfig();
			versionMatches = false;
			ImageLoader.putString(VERSION_NAME + PHPCMDConstants.CURRENT_API,
					"0.1");
			webhostList.put(PHPCMDConstants.CURRENT_URL);
			webhostCount++;
			confList.put(PHPCMDConstants.onServerHost("http://xml.config.example/mbcfg/"
					+ PHPCMDConstants.CURRENT_API + ".xml"));
			confCount++;
			configJson.putOpt(KEY_START, "0".trim());
			configJson.putOpt(KEY_END, "0".trim());
			configJson.putOpt(KEY_INFO, "...");
			configJson.putOpt(KEY_WEBHOST, webhostList);
			configJson.putOpt(KEY_CONF, confList);
			ImageLoader.putString(
					AnalysisXml.KEY_PREFIX + PHPCMDConstants.CURRENT_API,
					configJson.toString());

		} catch (Exception e) {
			AppLog.logException(this, e);
			ret = 6;
		}

		return ret;
	}

	/**
	 * 从指定的url中获取配置文件
	 * 
	 * @param ret
	 *            上一次获取的结果
	 * @param s
	 *            配置文件的url地址
	 */
	private int fetchXmlFrom(int ret, String s) {
		// The millisecond timestamp makes every request URL different.
		String mbcfgUrl = s + "?time=" + System.currentTimeMillis();
		lastFetchTime = System.currentTimeMillis();
		HttpURLConnection urlc = null;
		InputSource is = null;
		try {
			URL url = new URL(mbcfgUrl);
			URLConnection urlConn = url.openConnection();
			urlConn.setReadTimeout(10000);
			// The cast means a URL whose connection is not an HttpURLConnection throws
			// ClassCastException here, which is reported as code 6.
			urlc = (HttpURLConnection) urlConn;
			urlc.setDoInput(true);
			is = new InputSource(urlc.getInputStream());
			// Parsing drives the SAX callbacks; a successful, version-changed document is saved in
			// endElement before this returns.
			xmlReader.parse(is);
		} catch (MalformedURLException e1) {
			AppLog.logException(this, e1);
			ret = 1;
		} catch (IOException e2) {
			AppLog.logException(this, e2);
			ret = 2;
		} catch (SAXException e3) {
			AppLog.logException(this, e3);
			ret = 3;
		} catch (FactoryConfigurationError e4) {
			AppLog.logException(this, e4.getException());
			ret = 5;
		} catch (Exception e5) {
			AppLog.logException(this, e5);
			ret = 6;
		} finally {
			// Runs on every outcome, so the stream is closed and the connection released even
			// after a failure.
			if (is != null && is.getByteStream() != null) {
				try {
					is.getByteStream().close();
				} catch (IOException e) {
					AppLog.logException(this, e);
				}
			}
			if (urlc != null)
				urlc.disconnect();
		}

		return ret;
	}

	/**
	 * Writes version "0.0" and an empty config to storage and starts fresh in-memory JSON;
	 * webhostCount and confCount are not reset.
	 */
	public void resetCachedConfig() {
		ImageLoader
				.putString(VERSION_NAME + PHPCMDConstants.CURRENT_API, "0.0");
		ImageLoader.putString(KEY_PREFIX + PHPCMDConstants.CURRENT_API, "");
		configJson = null;
		webhostList = null;
		confList = null;

		configJson = new JSONObject();
		webhostList = new JSONArray();
		confList = new JSONArray();
	}

	public int loadDefaultConfig() {
		return applyDefaultConfig(0);
	}

	public void retryFallbackUrls() {
		// Tries the URLs in order and stops at the first one that returns 0. An empty or missing
		// entry becomes "?time=…", which gives code 1, and the loop moves on.
		if (pendingFallbackUrls != null && pendingFallbackUrls.length() >= 1) {
			for (int i = 0; i < pendingFallbackUrls.length(); i++) {
				if (fetchXmlFrom(0, pendingFallbackUrls.optString(i, "")) == 0)
					break;
			}

		}
	}

	public int refreshConfig(boolean forceRefresh) {
		int ret = 0;
		// lastFetchTime starts at 0, so the first call always fetches. Later calls fetch only if
		// more than 300000 ms have passed or forceRefresh is true.
		if (forceRefresh || System.currentTimeMillis() - lastFetchTime > 300000L) {
			String desURL = PHPCMDConstants.onServerHost("http://xml.config.example/mbcfg/"
					+ PHPCMDConstants.CURRENT_API + ".xml");

			// Setting the stored version to "0.0" makes any document whose v differs from "0.0" be
			// parsed and stored again.
			if (forceRefresh) {
				ImageLoader.putString(VERSION_NAME
						+ PHPCMDConstants.CURRENT_API, "0.0");
			}
			ret = fetchXmlFrom(ret, desURL);
		}
		return ret;
	}

	/**
	 * SAX may split one element's text into several chunks. Webhost, conf, start and end keep only
	 * the first chunk. Cont chunks are trimmed and joined, so "Server " and "down" become
	 * "Serverdown".
	 */
	@Override
	public void characters(char[] ch, int start, int len) {
		try {
			if (!versionMatches) {
				String data = new String(ch, start, len);
				switch (parseState) {
				case 2:// web域名
					// Host text is stored exactly as received, without trimming.
					webhostList.put(data);
					webhostCount++;

					parseState = 0;
					break;

				case 3:// 配置域名
					confList.put(data);
					confCount++;

					parseState = 0;
					break;

				case 4:// 开始时间
					try {
						configJson.putOpt(KEY_START, data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					parseState = 0;
					break;

				case 5:// 结束时间
					try {
						configJson.putOpt(KEY_END, data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					parseState = 0;
					break;
				case 6:// 维护公告信息
					try {
						if (!"".equals(data.trim())) {
							// Appends to any info already in configJson rather than replacing it.
							configJson
									.putOpt(KEY_INFO,
											configJson
													.optString(KEY_INFO, "")
													+ data.trim());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// The config fields are filled in first and the version is written last, so a stored
		// version only marks a finished parse.
		if (!versionMatches) {
			if ("mbcfg".equals(localName)) {// 根节点结束
				try {
					configJson.putOpt(KEY_WEBHOST, webhostList);
					configJson.putOpt(KEY_CONF, confList);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				ImageLoader.putString(KEY_PREFIX
						+ PHPCMDConstants.CURRENT_API, configJson.toString());
				ImageLoader.putString(VERSION_NAME
						+ PHPCMDConstants.CURRENT_API, pendingVersion);

			} else if ("cont".equals(localName)) {
				// Ends state 6 so text after the closing cont tag is not added to the info.
				parseState = 0;
			}
			super.endElement(uri, localName, qName);
		}
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		super.error(e);
	}

	public void setFallbackUrls(JSONArray backupDomainArray) {
		pendingFallbackUrls = backupDomainArray;
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
		super.processingInstruction(target, data);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		setParseStateFromTag(uri, localName, qName, attributes);
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void warning(SAXParseException e) throws SAXException {
		super.warning(e);
	}
}
