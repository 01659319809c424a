/*
 * Handles the HTTP result of a rating submit from IMRateActivity. onResponse casts the body to a
 * string for handleResponse, which closes the progress dialog, parses the JSON and logs code and
 * desc. onError closes the dialog and logs the error. Both paths end in onRatingSubmitted with the
 * stored BaseActivity, so the follow-up runs whether or not the server accepted the rating.
 */
package com.lanveria.customer.service.activity;

import android.app.ProgressDialog;
import android.util.Log;

import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

class IMRateSubmitCallback extends StringCallback {

    final IMRateActivity activity;
    final android.app.ProgressDialog dialog;
    final BaseActivity baseActivity;

    IMRateSubmitCallback(IMRateActivity imrateactivity, ProgressDialog progressDialog, BaseActivity baseActi) {
        super();
        this.activity = imrateactivity;
        this.dialog = progressDialog;
        this.baseActivity = baseActi;
    }

    public void handleResponse(String s) {
        Log.d("IMFileUploadHelper",
                ("IMRateActivity submitUserRating onResponse:"+s));
        dialog.cancel();
        try {
            JSONObject jSONObject = new JSONObject(s);
            // A missing code gives -1. Only 0 adds the success log line, and nothing else depends
            // on this value.
            int st = jSONObject.optInt("code", -1);
            Log.d("IMFileUploadHelper",
                    ("IMRateActivity submitUserRating onResponse desc:"+jSONObject.optString("desc")));
            if(st == 0)
            {
                 Log.d("IMFileUploadHelper",
                        ("IMRateActivity submitUserRating success"));
            }
        } catch (Exception e)
        {
            Log.d("IMFileUploadHelper",("Exception:"+e.getMessage()));
        } finally {
            // Because this is in finally, a body that fails to parse still reaches
            // onRatingSubmitted.
            activity.onRatingSubmitted(baseActivity);
        }
    }

    public void onError(Call call, Exception e) {
         Log.d("IMFileUploadHelper",
                 ("IMRateActivity onError submitUserRating onError:"+e));
         dialog.dismiss();
         activity.onRatingSubmitted(baseActivity);
    }

    public void onResponse(Object obj) {
        handleResponse((String)obj);
    }

}
