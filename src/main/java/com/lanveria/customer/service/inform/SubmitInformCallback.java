/*
 * Handles the server reply to submitting an inform form, and dismisses the fragment's progress
 * dialog first in every outcome. If the JSON body has code 0, it clears the form, flags the
 * hosting activity to reload and switches that activity to page 1. A non-zero code, a body that
 * cannot be parsed or a network error shows a short submit-failed toast instead.
 */
package com.lanveria.customer.service.inform;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

class SubmitInformCallback extends StringCallback {
    final LanveriaKefuInformViewPagerFragment fragment;
    final ProgressDialog dialog;

    SubmitInformCallback(LanveriaKefuInformViewPagerFragment informViewPagerFragment, ProgressDialog progressDialog) {
        this.fragment = informViewPagerFragment;
        this.dialog = progressDialog;
    }

    public void handleSubmitResponse(String str) {
        Log.d("MenuFragment", "submitUserInform onResponse:" + str);
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing code falls back to -1, so a body without it counts as a failure; for
            // example {"desc":"ok"} shows the failure toast.
            int code = jsonObject.optInt("code", -1);
            String desc = jsonObject.optString("desc", "");
            if (code == 0) {
                Log.d("MenuFragment", "submitUserInform success desc=" + desc);
                // The form is reset before the page switch. Both casts require the fragment to be
                // hosted by LanveriaKefuInformActivity, otherwise the ClassCastException lands in
                // the catch below and shows the failure toast.
                fragment.resetForm();
                ((LanveriaKefuInformActivity) fragment.getActivity()).setNeedsReload(true);
                ((LanveriaKefuInformActivity) fragment.getActivity()).selectPage(1);
            } else {
                String failedDesc = fragment.getActivity().getResources().getString(R.string.lanveria_kefu_inform_submit_failed);
                Toast.makeText(fragment.getActivity(), failedDesc, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // This catch covers JSON parse errors and any runtime failure in the success branch
            // alike.
            Log.e("MenuFragment", "submitUserInformData onError:" + e.getMessage());
            String desc = fragment.getActivity().getResources().getString(R.string.lanveria_kefu_inform_submit_failed);
            Toast.makeText(fragment.getActivity(), desc, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Call call, Exception exception) {
        Log.d("MenuFragment", "submitUserAppeal onError:" + exception);
        dialog.dismiss();
        String desc = fragment.getActivity().getResources().getString(R.string.lanveria_kefu_inform_submit_failed);
        Toast.makeText(fragment.getActivity(), desc, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object obj) {
        // The base callback delivers the body as Object, and this cast requires it to be a String.
        handleSubmitResponse((String) obj);
    }
}
