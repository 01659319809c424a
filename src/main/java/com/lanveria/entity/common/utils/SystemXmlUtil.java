/*
 * Downloads an XML document whose address comes in a JSON argument, parses it as gzip-compressed
 * XML with SAX, and passes the results to Lua. systemXmlToJson stores the Lua callback key and the
 * URL in instance fields and starts the download through HttpRequest. The OkHttp callback either
 * reports an empty string through CallLuaManager, or streams the body into XmlSax. XmlSax turns
 * each exp and ext element into a JSON string and, at document end, posts two JSON envelopes to
 * the Lua thread on the same key. The callbacks read the key field when they run, so a second call
 * on the same instance replaces the key earlier downloads report to.
 */
package com.lanveria.entity.common.utils;

import com.lanveria.entity.http.HttpRequest;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.made.AppActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Title:SystemXmlUtil
 * description:下载并解析xml
 **/
public class SystemXmlUtil {

    public static final String TAG = "SystemXmlUtil";
    public static final String KEY_PROCESS_XML = "process_xml_response";
    /** lua 回调 KEY **/
    private String luaResponseKey = "";
    /** xml 下载地址 **/
    private String xmlUrl = "";

    /**
     * Both steps run on the Lua thread in this order, so the value under
     * KEY_PROCESS_XML/"xml_response" is already set when the Lua function named by luaResponseKey
     * is called.
     */
    private void callLuaResponse(final String response) {
        AppActivity.mActivity.runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.dict_set_string(KEY_PROCESS_XML,"xml_response",response);
                AppActivity.call_lua(luaResponseKey);
            }
        });
    }

    /**
     * data 为 json，"url" 字段为 xml 下载地址
     */
    public void systemXmlToJson(String key, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // If data is not JSON or has no "url", the error is only printed and xmlUrl keeps its
            // previous value ("" on first use), yet the download below still starts.
            xmlUrl = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        luaResponseKey = key;
        HttpRequest.downloadXml(xmlUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every failure path sends the key with an empty string through callLuaEvent,
                // while success goes through the dictionary in callLuaResponse, so Lua can tell
                // them apart by the value.
                CallLuaManager.callLuaEvent(luaResponseKey,"");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is reported as a failure, and the response is closed here
                // because the finally block below is not reached on this path.
                if (!response.isSuccessful()) {
                    response.close();
                    CallLuaManager.callLuaEvent(luaResponseKey,"");
                    return;
                }
                InputStream inputStream = response.body().byteStream();
                GZIPInputStream gzipInputStream = null;
                try {
                    XmlSax xmlSax = new XmlSax();
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    // The body is read as gzip-compressed XML. GZIPInputStream reads the gzip
                    // header in its constructor, so a body that is not gzip throws IOException
                    // here, and Lua gets an empty string.
                    gzipInputStream = new GZIPInputStream(inputStream);

                    // Parsing is synchronous: XmlSax's callbacks, including endDocument, which
                    // sends the results to Lua, run before parse returns.
                    parser.parse(gzipInputStream, xmlSax);
                } catch (SAXException e1) {
                    e1.printStackTrace();
                    CallLuaManager.callLuaEvent(luaResponseKey,"");
                } catch(ParserConfigurationException e2){
                    e2.printStackTrace();
                    CallLuaManager.callLuaEvent(luaResponseKey,"");
                } catch(IOException e3){
                    e3.printStackTrace();
                    CallLuaManager.callLuaEvent(luaResponseKey,"");
                } finally {
                    // The body and the gzip wrapper are closed whether parsing succeeded or threw.
                    response.body().close();
                    if (gzipInputStream != null) {
                        gzipInputStream.close();
                    }
                }
            }
        });
    }

    /**
     * 解析
     */
    private class XmlSax extends DefaultHandler {
        /**
         * One JSON string is added per matching element, in document order; a new XmlSax is made
         * per response, so the lists start empty each time.
         */
        List<String> expLevelList = new ArrayList<>();
        List<String> extList = new ArrayList<>();
        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Elements are matched on exact qName; any other element, and all text content, is
            // ignored.
            switch (qName) {
                case "exp":
                    getExpLevelTable(attributes);
                    break;
                case "ext":
                    getWaitTips(attributes);
                    break;
                default:
                    break;
            }
        }

        /**
         * 解析exp对应节点
         * @param attributes 当前节点
         */
        private void getExpLevelTable(Attributes attributes) {
            // An element such as exp with lid="3" and exp="500" becomes one JSON object keyed lid,
            // exp, desc, money, propDesc and limit.
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("lid", attributes.getValue("lid"));
            treeMap.put("exp", attributes.getValue("exp"));
            treeMap.put("desc", attributes.getValue("desc"));
            treeMap.put("money", attributes.getValue("money"));
            treeMap.put("propDesc", attributes.getValue("propDesc"));
            treeMap.put("limit", attributes.getValue("limit"));

            JSONObject jsonObject = new JSONObject(treeMap);
            expLevelList.add(jsonObject.toString());
        }

        /**
         * 解析ext对应节点
         * @param attributes 当前节点属性
         */
        private void getWaitTips(Attributes attributes) {
            TreeMap<String, String> treeMap = new TreeMap<>();
            treeMap.put("eicate", attributes.getValue("eicate"));
            treeMap.put("eititle", attributes.getValue("eititle"));
            treeMap.put("voiceboy", attributes.getValue("voiceboy"));
            treeMap.put("voicegirl", attributes.getValue("voicegirl"));
            JSONObject jsonObject = new JSONObject(treeMap);
            extList.add(jsonObject.toString());
        }

        private void saveExpLevelTable() {
            StringBuilder builder = new StringBuilder();
            // With two stored objects A and B this builds {"json_key": "newexp", "json_data":
            // [A,B] }; the comma goes only between items, and an empty list yields an empty array.
            builder.append("{\"json_key\": \"newexp\", \"json_data\": [");
            for (int i = 0; i < expLevelList.size(); i++) {
                builder.append(expLevelList.get(i));
                if (i != expLevelList.size()-1){
                    builder.append(",");
                }
            }
            builder.append("] }");
            callLuaResponse(builder.toString());
        }

        private void saveExtTable() {
            StringBuilder builder = new StringBuilder();
            // Same envelope as the exp table but keyed "exts", e.g. {"json_key":"exts",
            // "json_data": [A]}.
            builder.append("{\"json_key\":\"exts\", \"json_data\": [");
            for (int i = 0; i < extList.size(); i++) {
                builder.append(extList.get(i));
                if (i != extList.size()-1){
                    builder.append(",");
                }
            }
            builder.append("]}");
            callLuaResponse(builder.toString());
        }

        @Override
        public void endDocument() throws SAXException {
            // The exp table is posted to the Lua thread before the ext table, so Lua's callback
            // runs twice per document, once for each envelope.
            saveExpLevelTable();
            saveExtTable();
            super.endDocument();
        }
    }
}
