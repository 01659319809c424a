/*
 * Handles the result of submitting a questionnaire. Success requests the reward with
 * huodongRewardCallBack and the stored huodongId, isLottery and actType, the same request the
 * claim button makes for ordinary activities. Each failure case opens the same ConfirmDialog with
 * the manager's tips text and two buttons. Button 0 closes the questionnaire popup (id 120,
 * POPUPQUESTIONNAIRE). Button 1 closes it and reopens it through ShowQuestionnaire, so the user
 * can answer again.
 */
package com.lanveria.entity.huodong;

import com.lanveria.ActionCallback;
import com.lanveria.common.DialogClickListener;
import com.solratro.ConfirmDialog;

class ManyGameHuoDongActivity$SubmitQuestionnaireCallBack
        implements ActionCallback {
    final ManyGameHuoDongActivity activity;

    ManyGameHuoDongActivity$SubmitQuestionnaireCallBack(ManyGameHuoDongActivity manygamehuodongactivity) {
        super();
        activity = manygamehuodongactivity;
    }

    /**
     * An abort leaves the questionnaire open and shows nothing.
     */
    public void onAbort(String s) {
    }

    public void onFailed() {
        // The retry dialog is registered under popup id 444. Its buttons close id 120, the
        // questionnaire window opened by setZhuanpanButton or ShowQuestionnaire, and button values
        // other than 0 and 1 do nothing.
        activity.openPopupWindow(444, new ConfirmDialog(activity,
                3, "", activity.huodongManager.getTipscontent(),
                activity.getString(2131232381), activity.getString(2131232380), new DialogClickListener() {

            public void onClick(int i, int j) {
                if (j == 0) {
                    activity.closePopupWindow(120);
                } else if (j == 1) {
                    activity.closePopupWindow(120);
                    activity.ShowQuestionnaire();
                }
            }
        }));
    }

    /**
     * Shows the same retry dialog as onFailed.
     */
    public void onJsonError(String s) {
        activity.openPopupWindow(444, new ConfirmDialog(activity,
                3, "", activity.huodongManager.getTipscontent(),
                activity.getString(2131232381), activity.getString(2131232380), new DialogClickListener() {

            public void onClick(int i, int j) {
                if (j == 0) {
                    activity.closePopupWindow(120);
                } else if (j == 1) {
                    activity.closePopupWindow(120);
                    activity.ShowQuestionnaire();
                }
            }
        }));
    }

    public void onNetWorkError(String s) {
        activity.openPopupWindow(444, new ConfirmDialog(activity,
                3, "", activity.huodongManager.getTipscontent(),
                activity.getString(2131232381), activity.getString(2131232380), new DialogClickListener() {

            public void onClick(int i, int j) {
                if (j == 0) {
                    activity.closePopupWindow(120);
                } else if (j == 1) {
                    activity.closePopupWindow(120);
                    activity.ShowQuestionnaire();
                }
            }
        }));
    }

    public void onSucceed() {
        // From here on, huodongRewardCallBack decides what the user sees, exactly as after a
        // direct claim.
        activity.huodongManager.gethuodongReWardData(new ManyGameHuoDongActivity$huodongRewardCallBack(activity), activity.huodongId, activity.isLottery, activity.actType);
    }

    public void onUserDefineError(int i, String s) {
        activity.openPopupWindow(444, new ConfirmDialog(activity,
                3, "", activity.huodongManager.getTipscontent(),
                activity.getString(2131232381), activity.getString(2131232380), new DialogClickListener() {

            public void onClick(int i, int j) {
                if (j == 0) {
                    activity.closePopupWindow(120);
                } else if (j == 1) {
                    activity.closePopupWindow(120);
                    activity.ShowQuestionnaire();
                }
            }
        }));
    }
}
