/*
 * Keeps two install flags in the private SharedPreferences file GAME_USER_COUNTER through one
 * shared instance. The getters read the file on each call and return false until saveIsInstall has
 * written both flags.
 */
package com.lanveria.entity.counter;

import android.content.Context;
import android.content.SharedPreferences;

public class GameUserCount {

    private final String SETTINGS_NAME = "GAME_USER_COUNTER";
    private final String FIELD_ISINSTALL = "isInstall";
    private final String FIELD_COUINTSUCCESS = "counterSuccess";

    /**
     * The singleton is created eagerly and holds no state of its own; all state lives in
     * SharedPreferences.
     */
    private final static GameUserCount userCount = new GameUserCount();

    public static GameUserCount getInstance() {
        return userCount;
    }

    public boolean getIsCounterSuccess(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS_NAME, 0);
        return sharedPreferences.getBoolean(FIELD_COUINTSUCCESS, false);
    }

    public boolean getIsInstall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTINGS_NAME, 0);
        return sharedPreferences.getBoolean(FIELD_ISINSTALL, false);
    }

    public void saveIsInstall(Context context, boolean installed, boolean counterSuccess) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SETTINGS_NAME, 0).edit();
        // Both flags are written in one edit, and commit writes them synchronously, so a later
        // getter sees both new values together.
        editor.putBoolean(FIELD_ISINSTALL, installed).putBoolean(FIELD_COUINTSUCCESS, counterSuccess).commit();
    }

}
