/*
 * Builds one radio group per question in the map's insertion order and keeps each group under its
 * question id in answers. Submit then turns the checked buttons into option numbers and hands
 * them, with this popup, to the manager. The manager calls back onSubmitSuccess, which closes the
 * popup. The submitted flag keeps a second tap from sending the answers again.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.module.huodong.ManyHuoDongManager;
import com.lanveria.texaspoker.base.common.ExitConfirmListener;
import com.lanveria.texaspoker.core.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An activity's questionnaire: one question per entry of the map (key = question id, value = the
 * question text), each with the options that the extra JSON lists under the same key (or, when
 * absent, the "|"-separated parts of the text after the question). "Submit" (index 0) sends the
 * chosen options (1-based) through ManyHuoDongManager.submitQuestionnaire; "Cancel" (index 1)
 * closes.
 */
public class QuestionnairePopup extends GamePopup implements QuestionnairePopupWindow
{
	private final ManyHuoDongManager manager;
	private final LinkedHashMap questionnaireMap;
	private final String huodongId;
	private final ExitConfirmListener callback;
	private final JSONObject extra;
	/**
	 * Question id to its radio group; onCreateContent fills it and onButtonClick reads it, so it
	 * stays empty until the content has been built.
	 */
	private final Map<String, RadioGroup> answers = new LinkedHashMap<String, RadioGroup>();
	/**
	 * Set once the answers are sent; it is never cleared in this class, so every later Submit tap
	 * returns at once.
	 */
	private boolean submitted = false;

	public QuestionnairePopup(Activity activity, ManyHuoDongManager manager, LinkedHashMap questionnaireMap, String huodongId, ExitConfirmListener callback, JSONObject extra)
	{
		// Passes a null description, so the popup shows no message line.
		this(activity, manager, questionnaireMap, huodongId, callback, true, null, extra);
	}

	public QuestionnairePopup(Activity activity, ManyHuoDongManager manager, LinkedHashMap questionnaireMap, String huodongId, ExitConfirmListener callback, boolean canGetReward, String description, JSONObject extra)
	{
		super(activity, null);
		this.manager = manager;
		this.questionnaireMap = questionnaireMap;
		this.huodongId = huodongId;
		this.callback = callback;
		this.extra = extra;
		setTitle(activity.getString(R.string.questionnaire));
		setMessage(description);
		setButtons(activity.getString(R.string.submit), activity.getString(R.string.cancel));
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(list);
		// Width -1 is MATCH_PARENT; the height of 260 dp is turned into pixels, e.g. a density of
		// 2.0 gives 520 px.
		content.addView(scroll, new LinearLayout.LayoutParams(-1, (int) (260 * getActivity().getResources().getDisplayMetrics().density)));
		if (questionnaireMap == null)
			return;
		Iterator it = questionnaireMap.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry entry = (Map.Entry) it.next();
			String key = String.valueOf(entry.getKey());
			String text = entry.getValue() == null ? "" : String.valueOf(entry.getValue());
			String[] options = null;
			// An array in extra takes precedence, and the question text then keeps any "|" as it
			// is.
			JSONArray array = extra == null ? null : extra.optJSONArray(key);
			if (array != null)
			{
				options = new String[array.length()];
				for (int i = 0; i < array.length(); i++)
					options[i] = array.optString(i);
			}
			else if (text.contains("|"))
			{
				// "Color?|Red|Blue" gives the text "Color?" and options {"Red", "Blue"}; split
				// drops trailing empty parts, so "Q|" yields no options at all.
				String[] parts = text.split("\\|");
				text = parts[0];
				options = new String[parts.length - 1];
				System.arraycopy(parts, 1, options, 0, options.length);
			}
			TextView question = new TextView(getActivity());
			question.setTextColor(0xFFFFD35C);
			question.setText(text);
			list.addView(question);
			RadioGroup group = new RadioGroup(getActivity());
			if (options != null)
				for (int i = 0; i < options.length; i++)
				{
					RadioButton option = new RadioButton(getActivity());
					// Ids run from 1 to n, so the checked id is the 1-based option number, and -1
					// (nothing checked) stays distinguishable.
					option.setId(i + 1);
					option.setTextColor(0xFFFFFFFF);
					option.setText(options[i]);
					group.addView(option);
				}
			list.addView(group);
			// A question without options still gets an empty group, which Submit accepts without
			// an answer.
			answers.put(key, group);
		}
	}

	@Override
	protected void onButtonClick(int index)
	{
		// Any index other than Submit goes to GamePopup's own handling.
		if (index != 0)
		{
			super.onButtonClick(index);
			return;
		}
		if (submitted)
			return;
		HashMap<String, Integer> chosen = new HashMap<String, Integer>();
		for (Map.Entry<String, RadioGroup> entry : answers.entrySet())
		{
			int checked = entry.getValue().getCheckedRadioButtonId();
			// Only groups that have buttons must be answered; one unanswered question stops the
			// whole submit and sends nothing.
			if (entry.getValue().getChildCount() > 0 && checked <= 0)
			{
				LanveriaApp.getApplication().showToastTop(getString(R.string.questionnaire_incomplete));
				return;
			}
			// An empty group reports -1, which is sent as 1.
			chosen.put(entry.getKey(), Integer.valueOf(checked <= 0 ? 1 : checked));
		}
		// Set before the request, so a tap while the server is still answering is ignored.
		submitted = true;
		manager.submitQuestionnaire(callback, huodongId, chosen, this);
	}

	/** The answers were saved: the questionnaire closes. */
	public void onSubmitSuccess()
	{
		close();
	}
}
