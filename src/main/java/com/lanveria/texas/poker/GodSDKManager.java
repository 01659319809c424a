package com.lanveria.texas.poker;

import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.made.AppActivity;
import com.lanveria.texas.poker.login.PokerActivity;

public class GodSDKManager {
	public static final String LUA_RESPOND_GODSDK_EXIT = "godsdk_sys_exit_response";
    public static void tryToExitApp(String luaEventName, String eventData) {
        GodSDK.getInstance().quit(PokerActivity.mActivity);
        // Lua always gets this exit response, posted on the Lua thread, when the SDK did not
        // initialise; otherwise PokerActivity's onQuitSuccess sends it.
        if (!PokerActivity.initGodSdkSuc) {
            AppActivity.mActivity.runOnLuaThread(new Runnable() {
                @Override
                public void run() {
                    AppActivity.call_lua(LUA_RESPOND_GODSDK_EXIT);
                }
            });
        }
    }
}
