/*
 * Preloads game audio on a background task. doPreloadSound takes a JSON string of "music" and
 * "effect" path arrays and hands each path to AppActivity's preload methods inside
 * ThreadTask.start.
 */
package com.lanveria.entity.common.utils;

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

    public void doPreloadSound(final String soundPath) {

        // The work happens in onThreadRun; the UI-side hooks are left empty.
        ThreadTask.start(GameActivity.mActivity, "",false, new OnThreadTask() {
            @Override
            public void onThreadRun() {
                try {
                    JSONObject jsonObject = new JSONObject(soundPath);
                    // Input looks like {"music":["a.mp3"],"effect":["b.wav"]}. Music is preloaded
                    // first, so if "effect" is missing, the JSONException is printed after every
                    // music file has already loaded.
                    JSONArray musicArrays = jsonObject.getJSONArray("music");
                    for (int i = 0; i <musicArrays.length() ; i++) {
                        String music = musicArrays.getString(i);
                        AppActivity.preloadBackgroundMusic(music);
                    }
                    JSONArray effectArrays = jsonObject.getJSONArray("effect");
                    for (int i = 0; i <effectArrays.length() ; i++) {
                        String effect = effectArrays.getString(i);
                        AppActivity.preloadEffect(effect);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAfterUIRun() {

            }

            @Override
            public void onUIBackPressed() {

            }
        });
    }
}
