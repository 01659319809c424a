/*
 * Text watcher on the VIP chat input that switches the plus button between two looks on every text
 * change. Non-empty text gives it the send background and label at 38 by 28 dp. Empty text puts
 * back the plus background with no label at 28 by 28 dp. After either branch adjustInputDivider is
 * called, so the divider is redone after the button has changed.
 */
package com.lanveria.customer.service.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lanveria.customer.service.utils.DensityUtils;
import com.lanveria.customer.service.utils.ResourceHelper;

class VipChatInputWatcher implements TextWatcher {

    final VipChatActivity activity;

    VipChatInputWatcher(VipChatActivity vipChatActivity) {
        activity = vipChatActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // The check is on the whole current text, so clearing the field switches back to the plus
        // look.
        if(charsequence.length() > 0)
        {
            activity.plusButton.setBackgroundResource(ResourceHelper.getInstance(activity.getApplicationContext()).getDrawableId("lanveria_kefu_inputbar_sendbtn"));
            activity.plusButton.setText(ResourceHelper.getInstance(activity.getApplicationContext()).getStringId("appkefu_inputbar_send"));
            activity.plusButton.setWidth(DensityUtils.dip2px(activity, 38F));
            activity.plusButton.setHeight(DensityUtils.dip2px(activity, 28F));
        } else
        {
            activity.plusButton.setBackgroundResource(ResourceHelper.getInstance(activity.getApplicationContext()).getDrawableId("lanveria_kefu_inputbar_plus"));
            // Null clears the send label set by the other branch.
            activity.plusButton.setText(null);
            activity.plusButton.setWidth(DensityUtils.dip2px(activity, 28F));
            activity.plusButton.setHeight(DensityUtils.dip2px(activity, 28F));
        }
        activity.adjustInputDivider();
    }
}
