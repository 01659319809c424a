/*
 * A hall widget for the help and feedback entry: it shows an icon plus a tips badge that
 * displayTips makes visible. A tap reports a stat event, then opens the feedback popup kept in a
 * field on the HallActivity. That popup is reused until its dialog reports isOver(). After showing
 * it, the widget hides the badge and calls mobile2JS on the popup. The host activity must be a
 * HallActivity, because onClick casts mActivity to that type.
 */
package com.lanveria.texaspoker.application.module.hall;

import android.view.View;
import android.widget.ImageView;

import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.activity.HallActivity;
import com.lanveria.texaspoker.application.popupwindow.FeedbackNewPopupWindow;
import com.lanveria.texaspoker.application.widget.HallWidget;
import com.lanveria.texaspoker.core.R;
import com.lanveria.texaspoker.base.upload.StatReporter;

/**
 * 大厅帮助区域
 */
public class HallEntry_FAQ extends HallWidget {

    ImageView huodong;
    private ImageView faqTips;

    public HallEntry_FAQ(LanveriaActivity hallActivity) {
        super(hallActivity, R.layout.hall_entry_faq);
        huodong = (ImageView) content.findViewById(R.id.faq_icon);
        faqTips = (ImageView) content.findViewById(R.id.faq_msg_tips);
        // Touches on the whole content view go to a FaqTouchListener that is given this widget.
        getContentView().setOnTouchListener(new FaqTouchListener(this));
    }

    public void displayTips() {
        faqTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick() {
        StatReporter.report(20160330, false, "");
        
        // A new popup is built only when none exists yet or the previous dialog's isOver() returns
        // true; otherwise the existing instance is shown again.
        if(((HallActivity)mActivity).feedbackPopup == null){
            ((HallActivity)mActivity).feedbackPopup = new FeedbackNewPopupWindow(mActivity,this);
        }else if(((HallActivity)mActivity).feedbackPopup.getDialog().isOver()) {
            ((HallActivity)mActivity).feedbackPopup = new FeedbackNewPopupWindow((HallActivity)mActivity,this);
        }
        ((HallActivity)mActivity).feedbackPopup.show();
        // The badge is hidden each time the popup is opened, whether or not displayTips was called
        // before.
        faqTips.setVisibility(View.GONE);
        ((HallActivity)mActivity).feedbackPopup.mobile2JS();
    }
}
