/*
 * Downloads a gzip-compressed XML file named by a JSON request, streams it through a SAX handler
 * and hands the results to Lua. systemXmlToJson reads the URL, stores the Lua callback key in an
 * instance field and starts the download. The callback sends an empty string on any failure, or
 * else parses the body. The inner handler collects one JSON string per exp and ext element and, at
 * document end, sends two wrapped arrays through callLuaResponse, which reads the same stored key
 * on the Lua thread.
 */
package com.lanveria.utils;

import com.lanveria.entity.http.HttpRequest;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.made.AppActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

public class SystemXmlUtil {
    /**
     * Set on each systemXmlToJson call and read later from the network and Lua-thread callbacks,
     * so every reply from this instance goes to the most recently stored key.
     */
    private String luaResponseKey = "";
    private String xmlUrl = "";
    /**
     * Dictionary name under which each parsed table is stored just before the Lua event fires.
     */
    public static final String KEY_PROCESS_XML = "process_xml_response";
    public static final String TAG = "SystemXmlUtil";

    /**
     * key names the Lua event to answer, and json must carry a url string; if parsing it fails the
     * exception is only printed and the download still starts with the previous xmlUrl value,
     * empty at first.
     */
    public void systemXmlToJson(final String key, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            xmlUrl = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored in a field because the callbacks run later on the HTTP client's thread and read
        // the field, not this parameter.
        luaResponseKey = key;

        HttpRequest.downloadXml(xmlUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure sends Lua an empty string in place of data.
                CallLuaManager.callLuaEvent(luaResponseKey, "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status counts as a failure; the response is closed here because this
                // early return skips the try/finally below.
                if (!response.isSuccessful()) {
                    response.close();
                    CallLuaManager.callLuaEvent(luaResponseKey, "");
                    return;
                }
                InputStream inStream = response.body().byteStream();
                XmlSax xmlSax = null;
                try {
                    // A new handler for each response, so its lists start empty for every
                    // download.
                    xmlSax = new XmlSax();
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // downloaded XML must not pull in external entities
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    SAXParser parser = factory.newSAXParser();
                    // The body must be gzip-compressed. An IOException from a body that isn't gzip
                    // sends Lua an empty string.
                    parser.parse(new GZIPInputStream(inStream), xmlSax);
                } catch (SAXException e) {
                    // The SAX, parser-setup and IO branches all send the same empty-string event
                    // used for network errors.
                    e.printStackTrace();
                    CallLuaManager.callLuaEvent(luaResponseKey, "");
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                    CallLuaManager.callLuaEvent(luaResponseKey, "");
                } catch (IOException e) {
                    e.printStackTrace();
                    CallLuaManager.callLuaEvent(luaResponseKey, "");
                } finally {
                    // Runs on success and after every caught error, so the body is always released
                    // on this path.
                    response.body().close();
                }
            }
        });
    }


    /**
     * SAX handler that turns matching start tags into JSON strings and sends nothing until the
     * whole document has been read.
     */
    private class XmlSax extends DefaultHandler {

        /**
         * One JSON object string per exp element, in document order; extList does the same for ext
         * elements.
         */
        List<String> expLevelList = new ArrayList<>();
        List<String> extList = new ArrayList<>();

        private void getExpLevelTable(Attributes attributes) {
            // TreeMap keeps the keys sorted, so each object's fields come out alphabetically; only
            // these six attributes are kept and any others on the tag are dropped.
            Map<String, String> map = new TreeMap<>();
            map.put("lid", attributes.getValue("lid"));
            map.put("exp", attributes.getValue("exp"));
            map.put("desc", attributes.getValue("desc"));
            map.put("money", attributes.getValue("money"));
            map.put("propDesc", attributes.getValue("propDesc"));
            map.put("limit", attributes.getValue("limit"));
            String json = new JSONObject(map).toString();
            expLevelList.add(json);
        }

        private void getWaitTips(Attributes attributes) {
            Map<String, String> map = new TreeMap<>();
            map.put("eicate", attributes.getValue("eicate"));
            map.put("eititle", attributes.getValue("eititle"));
            map.put("voiceboy", attributes.getValue("voiceboy"));
            map.put("voicegirl", attributes.getValue("voicegirl"));
            String json = new JSONObject(map).toString();
            extList.add(json);
        }
        /**
         * Joins the collected objects with commas only between items: entries a and b give
         * {"json_key": "newexp", "json_data": [a,b] }, and no entries give an empty array.
         */
        private void saveExpLevelTable() {
            StringBuilder builder = new StringBuilder();
            builder.append("{\"json_key\": \"newexp\", \"json_data\": [");
            for (int i = 0; i < expLevelList.size(); i ++) {
                builder.append(expLevelList.get(i));
                if (i != expLevelList.size() - 1 ) {
                    builder.append(",");
                }
            }
            builder.append("] }");
            callLuaResponse(builder.toString());
        }

        /**
         * Same joining as saveExpLevelTable but tagged exts; the two envelopes differ only in
         * spacing.
         */
        private void saveExtTable() {
            StringBuilder builder = new StringBuilder();
            builder.append("{\"json_key\":\"exts\", \"json_data\": [");
            for (int i = 0; i < extList.size(); i ++) {
                builder.append(extList.get(i));
                if (i != extList.size() - 1 ) {
                    builder.append(",");
                }
            }
            builder.append("]}");
            callLuaResponse(builder.toString());
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            // Matches on qName, the tag name as written; only elements named exactly exp or ext
            // are collected and every other element is ignored.
            switch (qName)  {
                case "exp" :
                    getExpLevelTable(attributes);
                    break;
                case "ext" :
                    getWaitTips(attributes);
                    break;
            }

        }

        @Override
        public void endDocument() throws SAXException {
            // Lua receives the newexp table first and then exts, as two separate events with the
            // same key.
            saveExpLevelTable();
            saveExtTable();
            super.endDocument();
        }
    }

    /**
     * On the Lua thread, stores resp under KEY_PROCESS_XML / xml_response and then fires the
     * event, so the Lua handler reads the value just written; each call overwrites that same
     * entry.
     */
    private void callLuaResponse(final String resp) {
        AppActivity.mActivity.runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.dict_set_string(KEY_PROCESS_XML, "xml_response", resp);
                AppActivity.call_lua(luaResponseKey);
            }
        });
    }

}
