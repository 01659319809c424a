package com.lanveria.texaspoker.application.popupwindow;

/**
 * A questionnaire popup that ManyHuoDongManager.submitQuestionnaire tells when the answers were
 * saved.
 */
public interface QuestionnairePopupWindow
{
	void onSubmitSuccess();
}
