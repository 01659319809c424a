/*
 * Builds a form row in code from XML attributes: a label, an edit box that takes the id from the
 * attributes, an optional indicator image, and an error line below. Every text change reruns the
 * check. The check decides validity through the attached validator, updates the indicator and the
 * error line, and then passes the change on to the validator. isValid reruns the same check, so
 * its answer matches the current text even when no change event has fired.
 */
package com.lanveria.customer.service.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;

/**
 * A form field: its label, its edit box and a mark that shows whether what was typed passes the
 * form's check; a wrong entry shows the field's error text.
 */
public class LanveriaValiditedItemLayout extends LinearLayout {

	/** The form's check of a field (by the field's id) and its hearing of each change. */
	public interface InputValidator {
		/**
		 * The id is this layout's own id (getId), not the edit box's. It is called only when the
		 * text is not empty.
		 */
		boolean validateInput(int id, String value);

		void onInputChanged(Editable s);
	}

	private final EditText editText;
	private final ImageView indicator;
	private final TextView error;
	private InputValidator validator;
	/**
	 * Written only by check; read it through isValid, which refreshes it first.
	 */
	private boolean valid;

	public LanveriaValiditedItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.validited);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		TextView tip = new TextView(context);
		tip.setText(a.getString(R.styleable.validited_tipText));
		row.addView(tip);
		editText = new EditText(context);
		// The edit box gets the id given in XML, or NO_ID when none is given.
		editText.setId(a.getResourceId(R.styleable.validited_editTextId, View.NO_ID));
		editText.setHint(a.getString(R.styleable.validited_editTextHint));
		editText.setInputType(a.getInt(R.styleable.validited_inputType, InputType.TYPE_CLASS_TEXT));
		editText.setEnabled(a.getBoolean(R.styleable.validited_enabled, true));
		row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		indicator = new ImageView(context);
		indicator.setId(R.id.iv_validited_indicator);
		indicator.setImageResource(R.drawable.lanveria_kefu_input_indicator);
		// With isShowPic false the indicator is GONE, and check never shows it again. Otherwise it
		// starts invisible and waits for typed text.
		indicator.setVisibility(a.getBoolean(R.styleable.validited_isShowPic, true) ? INVISIBLE : GONE);
		row.addView(indicator);
		addView(row);
		error = new TextView(context);
		error.setText(a.getString(R.styleable.validited_errorText));
		error.setVisibility(GONE);
		addView(error);
		a.recycle();
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// The check runs before the validator hears the change, so the indicator and error
			// line already match the new text when onInputChanged runs.
			public void afterTextChanged(Editable s) {
				check();
				if (validator != null) {
					validator.onInputChanged(s);
				}
			}
		});
	}

	private void check() {
		boolean typed = getText().length() > 0;
		// Empty text is never valid, and with no validator any non-empty text passes. For example,
		// text abc with validateInput returning false gives valid false.
		valid = typed && (validator == null || validator.validateInput(getId(), getText()));
		// The indicator shows only while there is text. Its selected state carries validity for
		// the drawable to show.
		if (indicator.getVisibility() != GONE) {
			indicator.setVisibility(typed ? VISIBLE : INVISIBLE);
			indicator.setImageResource(R.drawable.lanveria_kefu_input_indicator);
			indicator.setSelected(valid);
		}
		// The error line shows only for typed text that fails, and only when the attributes gave
		// an error text.
		error.setVisibility(typed && !valid && error.getText().length() > 0 ? VISIBLE : GONE);
	}

	public void setInputListener(InputValidator validator) {
		this.validator = validator;
	}

	public EditText getEidtText() {
		return editText;
	}

	public void setEidtText(String text) {
		editText.setText(text);
	}

	public String getText() {
		return editText.getText().toString();
	}

	/** Whether something is typed and it passes the form's check. */
	public boolean isValid() {
		check();
		return valid;
	}
}
