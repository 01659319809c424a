/*
 * Runs sound preloading inside a ThreadTask, reading file paths from a JSON request and passing
 * each one to the app's background-music or effect preload call.
 */
package com.lanveria.utils;

import android.content.Context;

import com.lanveria.activity.GameActivity;
import com.lanveria.entity.common.OnThreadTask;
import com.lanveria.entity.common.ThreadTask;
import com.lanveria.made.AppActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadUtil {

    public Context context;

    public ThreadUtil() {
    }

    public ThreadUtil(Context context) {
        this.context = context;
    }

    /**
     * soundPath is JSON, not a path: {"music":["a.mp3"],"effect":["b.ogg","c.ogg"]} preloads one
     * track and two effects. Both arrays are required; a missing music array skips the effects
     * too, and a bad entry stops the loop there, with earlier files already preloaded.
     */
    public void doPreloadSound(final String soundPath) {
        ThreadTask.start(GameActivity.mActivity, "", false, new OnThreadTask() {

            @Override
            public void onThreadRun() {
                try {
                    JSONObject jsonObject = new JSONObject(soundPath);
                    JSONArray musicArray = jsonObject.getJSONArray("music");
                    for (int i = 0; i < musicArray.length(); i++) {
                        AppActivity.preloadBackgroundMusic(musicArray.getString(i));
                    }
                    JSONArray effectArray = jsonObject.getJSONArray("effect");
                    for (int i = 0; i < effectArray.length(); i++) {
                        AppActivity.preloadEffect(effectArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            // Neither the back-press hook nor the after-run hook does anything.
            @Override
            public void onUIBackPressed() {

            }

            @Override
            public void onAfterUIRun() {

            }
        });
    }

}
