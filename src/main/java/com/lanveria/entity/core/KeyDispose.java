/*
 * Forwards hardware keys to Lua. dispatch maps the back, menu and home key codes to the string
 * keys above, and each handler sends that key with an empty value through CallLuaManager; other
 * codes do nothing. exit instead records an analytics event and ends the process.
 */
package com.lanveria.entity.core;

import android.view.KeyEvent;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.luaManager.CallLuaManager;
import com.lanveria.entity.umeng.Umeng;
import com.lanveria.made.AppActivity;

/**
 * 按键处理
 * <br>==========================
 */
public class KeyDispose {


    /**
     * AndroidKeyBack
     */
    public static final String KBackKey = "BackKey";

    /**
     * AndroidKeyHome
     */
    public static final String KHomeKey = "HomeKey";

    /**
     * AndroidKeyMenu
     */
    public static final String KMenuKey = "MenuKey";

    /**
     * AndroidKeyExit
     */
    public static final String KExit = "Exit";

    /**
     * 按键处理
     *
     * @param keycode
     *            返回的键值
     */
    public void dispatch(int keycode) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                this.back(KBackKey, "");
                break;
            case KeyEvent.KEYCODE_MENU:
                this.menu(KMenuKey, "");
                break;
            case KeyEvent.KEYCODE_HOME:
                this.home(KHomeKey, "");
                break;
        }
    }

    public void back(String key, String strValue) {
        CallLuaManager.callLuaEvent(key, strValue);

    }

    public void menu(String key, String strValue) {
        CallLuaManager.callLuaEvent(key, strValue);
    }

    public void home(String key, String strValue) {
        CallLuaManager.callLuaEvent(key, strValue);
    }

    public void exit(String key, String strValue) {
        // The event is recorded before terminateProcess is called, so it is sent before the
        // process ends.
        Umeng.event(GameActivity.mGameActivity, "event_1");
        AppActivity.terminateProcess();
    }
}
