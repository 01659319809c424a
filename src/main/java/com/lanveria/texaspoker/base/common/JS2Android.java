/*
 * Gathers the operations that an embedded WebView page uses: session values and stored settings
 * read out as JSON or a query string, stat uploads and server posts run as background tasks, and
 * screen changes made by starting activities or opening popups on the host activity. The host
 * given to the constructor is used for every navigation, dialog and task, and the WebView
 * reference is held in h5Web until back clears it. savebsop depends on an earlier setBSOPPID call,
 * since both share the content map.
 */
package com.lanveria.texaspoker.base.common;

import android.content.Intent;
import android.webkit.WebView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.activity.RoomActivity;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.texaspoker.application.data.PlayerData;
import com.lanveria.texaspoker.application.data.WebParamStore;
import com.lanveria.texaspoker.application.module.halllist.HallListActivity;
import com.lanveria.texaspoker.application.module.match.NewMatchActivity;
import com.lanveria.texaspoker.application.module.newmarket.recharge.MarketActivity;
import com.lanveria.texaspoker.application.popupwindow.ActivityPopup;
import com.lanveria.texaspoker.application.popupwindow.InteractPopup;
import com.lanveria.texaspoker.base.async.AsyncDialogRunner;
import com.lanveria.texaspoker.base.config.ConfigPrefs;
import com.lanveria.texaspoker.base.config.ImageLoader;
import com.lanveria.texaspoker.base.php.DeviceInfo;
import com.lanveria.texaspoker.base.upload.StatReporter;
import com.lanveria.texaspoker.core.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JS2Android {
    /**
     * Host activity that starts every intent, opens popups and owns the dialogs shown by the
     * posting tasks.
     */
    LanveriaActivity context;
    /**
     * Set through setWebview and dropped in back before the host navigates away.
     */
    WebView h5Web;

    public JS2Android(LanveriaActivity context) {
        this.context = context;
    }

    /**
     * Clears the WebView reference first so it is no longer held once the host handles its own
     * back step.
     */
    public void back() {
        h5Web = null;
        context.back();
    }

    /**
     * A null or empty payload is ignored, and any exception from the report is swallowed so the
     * caller never sees a failure.
     */
    public void doUpload(int pid, String json) {
        try {
            if (json == null || "".equals(json)) {
                return;
            }
            StatReporter.report(pid, false, json);
        } catch (Exception e) {
        }
    }

    public void dopay(String info) {
    }

    /**
     * Stored int under "bsop_act", or 0 when it has never been saved.
     */
    public int getBsopAct() {
        return ConfigPrefs.getInt("bsop_act", 0);
    }

    /**
     * Returns the session values as a JSON object string with every value turned into text.
     */
    public String getH5Param() {
        JSONObject json = new JSONObject();
        // Fills api_url, sig and the web params only while sig has no value, so after a non-null
        // signature is stored later calls skip this setup.
        if (PlayerData.getInstance().getValue("sig") == null) {
            PlayerData.getInstance().put("api_url",
                    PHPCMDConstants.CURRENT_URL);
            PlayerData.getInstance().put("sig",
                    DeviceInfo.getInstance().getSignature());
            PlayerData.getInstance().setWebParams(
                    WebParamStore.getInstance().getValue(null, "WebParams"));
        }
        PlayerData player = PlayerData.getInstance();
        // Concatenating with "" turns a missing value into the text "null" rather than leaving the
        // key out, so mid absent becomes "mid":"null".
        String mid = "" + player.getValue("mid");
        String mtkey = "" + player.getValue("mtkey");
        String api = "" + player.getValue("api");
        String langtype = "" + player.getValue("langtype");
        String unid = "" + player.getValue("unid");
        String sid = "" + player.getValue("sid");
        String api_url = "" + player.getValue("api_url");
        // The stored "version" value is exposed under the shorter key "ver".
        String ver = "" + player.getValue("version");
        String vkey = "" + player.getValue("vkey");
        String protocol = "" + player.getValue("protocol");
        String sig = "" + player.getValue("sig");

        // A JSONException is printed, and keys put before the failure stay in the returned string.
        try {
            json.put("mid", mid);
            json.put("mtkey", mtkey);
            json.put("api", api);
            json.put("langtype", langtype);
            json.put("unid", unid);
            json.put("sid", sid);
            json.put("mid", mid);
            json.put("api_url", api_url);
            json.put("ver", ver);
            json.put("vkey", vkey);
            json.put("protocol", protocol);
            json.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    /**
     * Builds the given base followed by "?" and key=value pairs joined by "&", using the same
     * session values as the JSON form plus a timestamp.
     */
    public String getH5Param(String mHalltoH5Param) {

        if (PlayerData.getInstance().getValue("sig") == null) {
            PlayerData.getInstance().put("api_url",
                    PHPCMDConstants.CURRENT_URL);
            PlayerData.getInstance().put("sig",
                    DeviceInfo.getInstance().getSignature());
            PlayerData.getInstance().setWebParams(
                    WebParamStore.getInstance().getValue(null, "WebParams"));
        }

        PlayerData player = PlayerData.getInstance();
        String mid = player.getValue("mid") + "";
        String mtkey = player.getValue("mtkey") + "";
        String api = player.getValue("api") + "";
        String langtype = player.getValue("langtype") + "";
        String unid = player.getValue("unid") + "";
        String sid = player.getValue("sid") + "";
        String api_url = player.getValue("api_url") + "";
        String ver = player.getValue("version") + "";
        String vkey = player.getValue("vkey") + "";
        String protocol = player.getValue("protocol") + "";
        String sig = player.getValue("sig") + "";
        // Current time in milliseconds, so two calls never produce quite the same string; with
        // base "page" the result reads "page?mid=12&mtkey=...&stime=" and then that number.
        String time = System.currentTimeMillis() + "";
        StringBuilder sb = new StringBuilder();
        sb.append(mHalltoH5Param + "?");
        sb.append("mid=" + mid + "&");
        sb.append("mtkey=" + mtkey + "&");
        sb.append("api=" + api + "&");
        sb.append("langtype=" + langtype + "&");
        sb.append("unid=" + unid + "&");
        sb.append("sid=" + sid + "&");
        sb.append("api_url=" + api_url + "&");
        sb.append("ver=" + ver + "&");
        sb.append("vkey=" + vkey + "&");
        sb.append("protocol=" + protocol + "&");
        sb.append("sig=" + sig + "&");
        sb.append("stime=" + time + "");

        return sb.toString();
    }

    public String getH5Setting(String key, String defValue) {
        return ConfigPrefs.getString(key, defValue);
    }

    public long getMoney() {
        return PlayerData.getInstance().getMmoney();
    }

    /**
     * Codes 0 through 12 each select a destination, and any other value, including a negative one,
     * goes to the hall.
     */
    public void go(int to) {
        switch (to) {
            case 0:
                toHall();
                break;
            case 1:
                toMarket();
                break;
            case 2:
                toUserInfo(0);
                break;
            case 3:
                toDailyTask();
                break;
            case 4:
                toTopboard();
                break;
            case 5:
                toSetting();
                break;
            case 6:
                toInteract();
                break;
            case 7:
                toHallList();
                break;
            case 8:
                toSNG();
                break;
            case 9:
                toMTT();
                break;
            case 10:
                toAct();
                break;
            case 11:
                toOldAct();
                break;
            case 12:
                toIngot();
                break;
            default:
                toHall();
        }
    }

    /**
     * A null or empty serial number sends nothing; otherwise PhpPostTask runs through
     * AsyncDialogRunner with an empty dialog message.
     */
    public void phpPost(String serialNum, String msg, String back) {
        if (serialNum == null || "".equals(serialNum)) {
            return;
        }
        AsyncDialogRunner.run(context, "", false, new PhpPostTask(this, msg, serialNum, back));
    }

    /**
     * Same rule for the serial number, but the runner shows the submitting_data text and the task
     * also gets the caller's loading text.
     */
    public void phpPost(String serialNum, String msg, String showLoadingTxt, String back) {
        if (serialNum == null || "".equals(serialNum)) {
            return;
        }
        AsyncDialogRunner.run(context, context.getString(R.string.submitting_data),
                false, new PhpPostWithLoadingTask(this, msg, serialNum, showLoadingTxt, back));
    }

    public void putH5Setting(String key, String value) {
        ConfigPrefs.putString(key, value);
    }

    /**
     * Needs setBSOPPID to have stored a non-empty pid first; without it the call returns and
     * nothing is submitted.
     */
    public void savebsop(String mPid, String mInfo) {
        Object pid = content.get("bsop_pid");
        if (pid == null || "".equals(pid)) {
            return;
        }
        AsyncDialogRunner.run(context, context.getString(R.string.submitting_data),
                false, new BsopSaveTask(this, pid, mPid, mInfo));
    }

    /**
     * Saves the pid that a later savebsop call reads and passes to its task.
     */
    public void setBSOPPID(String mPid) {
        content.put("bsop_pid", mPid);
    }

    /**
     * Values shared between calls on this bridge; in the code shown only "bsop_pid" is written and
     * read.
     */
    HashMap<String, Object> content = new HashMap<String, Object>();

    public void setWebview(WebView h5Web) {
        this.h5Web = h5Web;
    }

    /**
     * The cast requires the host to be a HallActivity; any other host throws ClassCastException
     * here.
     */
    public void toAct() {
        context.openPopupWindow(1119, new ActivityPopup(
                (HallActivity) context));
    }

    public void toDailyTask() {

    }

    /**
     * Finishing the current activity after the start means the back button does not return to this
     * screen.
     */
    public void toHall() {
        Intent intent = new Intent();
        intent.setClass(context, HallActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    public void toHallList() {
        Intent intent = new Intent();
        intent.setClass(context, HallListActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    public void toIngot() {

    }

    /**
     * Like toAct, this works only when the host is a HallActivity because of the cast.
     */
    public void toInteract() {
        context.openPopupWindow(1124,
                new InteractPopup((HallActivity) context));
    }

    /**
     * Runs a LoginTask on this bridge with the request code the caller supplies.
     */
    public void toLogin(int reqCode) {
        new LoginTask(this, 1154, null, reqCode).post();
    }

    /**
     * Sets game type 2 and the "MTT" extra before opening the match screen; toSNG uses type 1 and
     * "SNG" on the same activity.
     */
    public void toMTT() {
        Intent intent = new Intent(context, NewMatchActivity.class);
        PlayerData.getInstance().setGameType(2);
        intent.putExtra("MTT", true);
        context.startActivity(intent);
        context.finish();
    }

    /**
     * Shows a toast, then opens the market and finishes the current activity.
     */
    public void toMarket() {
        ImageLoader.showToast("活动引导的大厅商城", false,
                false);
        Intent intent = new Intent();
        intent.setClass(context, MarketActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    public void toOldAct() {
        context.openPopupWindow(1119, new ActivityPopup(
                (HallActivity) context));
    }

    /**
     * Records the entry way as 0 and marks the player as entering a room before passing the blind
     * range as the "tblindminAct" and "tblindmaxAct" extras.
     */
    public void toRoom(int minAct, int maxAct) {
        LanveriaApp.WAY_OF_INTO_ROOM = 0;
        PlayerData.getInstance().setEnterRoom(true);
        Intent intent = new Intent();
        intent.putExtra("tblindminAct", minAct);
        intent.putExtra("tblindmaxAct", maxAct);
        intent.setClass(context, RoomActivity.class);
        context.startActivity(intent);
        context.finish();
    }

    public void toSNG() {
        Intent intent = new Intent(context, NewMatchActivity.class);
        PlayerData.getInstance().setGameType(1);
        intent.putExtra("SNG", true);
        context.startActivity(intent);
        context.finish();
    }

    public void toSetting() {

    }

    public void toTopboard() {

    }

    public void toUserInfo(final int accountId) {

    }

}
