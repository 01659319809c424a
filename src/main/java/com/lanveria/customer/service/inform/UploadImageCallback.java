/*
 * Handles the server reply to a screenshot upload for the inform form. If the JSON body has code 0
 * and a non-empty file value, it builds a full URL and stores it on the fragment both as the
 * screenshot path and as a picture entry, then refreshes the submit button. Each failure path ends
 * in onError. That method dismisses the progress dialog, shows a toast, shows the screenshot
 * layout again and hides the picture layout.
 */
package com.lanveria.customer.service.inform;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.main.Constant;
import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UploadImageCallback extends StringCallback {
    final ProgressDialog dialog;
    final LanveriaKefuInformViewPagerFragment fragment;

    UploadImageCallback(LanveriaKefuInformViewPagerFragment informViewPagerFragment, ProgressDialog progressDialog) {
        this.fragment = informViewPagerFragment;
        this.dialog = progressDialog;
    }

    public void handleUploadResponse(String str) {
        Log.e("MenuFragment", "uploadAppointImage onResponse:" + str);
        // If the fragment is detached the reply is dropped here, because getActivity() would be
        // null for the resource and toast calls further down.
        if (this.fragment.getActivity() == null) {
            Log.d("MenuFragment", "------------uploadInformPicture activity is null");
            return;
        }
        this.dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(str);
            int optInt = jsonObject.optInt("code", -1);
            if (optInt == 0) {
                String fileShortPath = jsonObject.optString("file");
                Log.d("MenuFragment", "uploadAppointImage onResponse desc:" + jsonObject.optString("desc") + ";fileShortPath=" + fileShortPath);
                // A success code with an empty or absent file name still counts as a failure,
                // since optString returns an empty string when the key is missing.
                if (TextUtils.isEmpty(fileShortPath)) {
                    Log.e("MenuFragment", "uploadAppointImage filename is empty:");
                    onError(null, null);
                    return;
                }
                // The server returns a short path, and the code appends it directly to
                // FILE_UPLOAD_HOST; for example "img/a.png" becomes FILE_UPLOAD_HOST followed by
                // "img/a.png".
                String fileUrl = Constant.FILE_UPLOAD_HOST + fileShortPath;
                this.fragment.setScreenshotPath(fileUrl);
                this.fragment.addPicturePath(fileUrl);
                this.fragment.refreshSubmitButton();
                return;
            }
            Log.e("MenuFragment", "uploadAppointImage return code :" + optInt);
            onError(null, null);
        } catch (JSONException e) {
            Log.e("MenuFragment", "uploadAppointImage onError:" + e.getMessage());
            this.dialog.dismiss();
            String string = this.fragment.getActivity().getResources().getString(R.string.lanveria_kefu_inform_upload_picture_failed);
            Toast.makeText(this.fragment.getActivity(), string, Toast.LENGTH_SHORT);
            onError(null, null);
        }
    }

    /**
     * Accepts null arguments, because the handler above calls it with nulls to reuse the same
     * failure UI.
     */
    @Override
    public void onError(Call call, Exception exception) {
        Log.e("MenuFragment", "uploadAppointImage onError:" + exception);
        this.dialog.dismiss();
        String string = this.fragment.getActivity().getResources().getString(R.string.lanveria_kefu_inform_upload_picture_failed);
        Toast.makeText(this.fragment.getActivity(), string, Toast.LENGTH_SHORT).show();
        this.fragment.screenshotLayout.setVisibility(View.VISIBLE);
        this.fragment.screenshotPictureLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object obj) {
        handleUploadResponse((String) obj);
    }
}
