/*
 * Resolves the app's distribution channel string with a three-level lookup: a static in-memory
 * cache, then the default SharedPreferences if the value was stored under the current version
 * code, then the LANVERIA_CHANNEL meta-data in the manifest. A channel read from meta-data is
 * saved together with the current version code, so later starts read it from preferences. A change
 * of version code makes the stored value stale and forces a fresh read from meta-data.
 */
package com.lanveria.entity.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class ChannelUtil {
    /**
     * Keys in the default SharedPreferences; the version key ties the stored channel to the
     * version code it was saved under.
     */
    private static final String CHANNEL_KEY = "channel";
    private static final String CHANNEL_VERSION_KEY = "channel_version";

    /**
     * Process-wide cache, filled by the first successful lookup and never reset, so later calls
     * skip both preferences and meta-data.
     */
    private static String mChannel;

    /**
     * get channel identifier
     * 
     * @param context
     * @return channel identifier, or "" if none is found
     */
    public static String getChannel(Context context) {
        return getChannel(context, "");
    }

    /**
     * get channel identifier
     * 
     * @param context
     * @param defaultChannel
     * @return channel identifier, or defaultChannel if none is found
     */
    public static String getChannel(Context context, String defaultChannel) {

        String channel = defaultChannel;
        if (!TextUtils.isEmpty(mChannel)) {
            channel = mChannel;
            return channel;
        }

        // An empty result here means no valid stored channel, so the meta-data lookup runs next.
        mChannel = getChannelBySharedPreferences(context);
        if (!TextUtils.isEmpty(mChannel)) {
            channel = mChannel;
            return channel;
        }

        // That lookup always yields a non-empty string, so this branch always caches the value and
        // persists it.
        mChannel = getChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(mChannel)) {
            saveChannelBySharedPreferences(context, mChannel);
            channel = mChannel;
        }

        return channel;
    }

    /**
     * get current version's channel from SharedPreferences
     * 
     * @param context
     * @return stored channel, or "" if it was saved for another version
     */
    private static String getChannelBySharedPreferences(Context context) {
        String channel = "";
        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int version = getVersionCode(context);
        // -1 marks a failed version lookup; stored data is then ignored instead of being matched
        // against an unknown version.
        if (version == -1) {
            return channel;
        }
        int pre_version = sPreferences.getInt(CHANNEL_VERSION_KEY, -1);
        if (pre_version == -1) {
            return channel;
        } else if (version != pre_version) {
            return channel;
        }
        channel = sPreferences.getString(CHANNEL_KEY, "");
        return channel;
    }
    
    private static String getChannelFromApk(Context context,String channelKey) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A missing package, a missing meta-data bundle or a missing key all lead to the fixed
        // default.
        Object value = (ai == null || ai.metaData == null) ? null : ai.metaData.get("LANVERIA_CHANNEL");
        if (value == null) {
            return "10000-init";
        }
        String str = value.toString();
        String[] channelSplit = str.split("-");
        // Only a value that splits on hyphens into exactly two parts is accepted: ab-cd passes,
        // while ab and a-b-c fall back to the default.
        if (channelSplit.length == 2) {
            return (String) value;
        }
        return "10000-init";
    }

    private static int getVersionCode(Context context) {
        int version = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * put channel and current version into SharedPreferences file
     * 
     * @param context
     * @param channel
     */
    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(CHANNEL_KEY, channel);
        // The version is saved even when it is -1; later reads then treat the preferences as
        // holding no channel.
        int version = getVersionCode(context);
        editor.putInt(CHANNEL_VERSION_KEY, version);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();
    }

}
