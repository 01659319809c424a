/*
 * A GamePopup that adds four single-line fields to the content area in onCreateContent, then
 * checks them itself when the first button is pressed; any other button goes to the base handling.
 * The fields stay null until onCreateContent runs, and onButtonClick reads them without a check,
 * so button 0 must only come after the content has been created.
 */
package com.lanveria.texaspoker.application.popupwindow;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.core.R;

/**
 * Collects the delivery details of a prize (name, quantity, phone, address). "Submit" (index 0)
 * with every field filled passes them to the GoodsClickListener; "Cancel" (index 1) closes.
 */
public class UserInfoPopup extends GamePopup
{
	private final GoodsClickListener goodsListener;
	private EditText nameEdit;
	private EditText countEdit;
	private EditText phoneEdit;
	private EditText addrEdit;

	public UserInfoPopup(Activity activity, GoodsClickListener goodsListener)
	{
		// No OnPopupClickListener is given, so the submitted details reach the caller only through
		// goodsListener.
		super(activity, null);
		this.goodsListener = goodsListener;
		setTitle(activity.getString(R.string.goods_title));
		setButtons(activity.getString(R.string.submit), activity.getString(R.string.cancel));
	}

	@Override
	protected void onCreateContent(LinearLayout content)
	{
		nameEdit = addField(content, R.string.goods_name, InputType.TYPE_CLASS_TEXT);
		countEdit = addField(content, R.string.goods_count, InputType.TYPE_CLASS_NUMBER);
		phoneEdit = addField(content, R.string.goods_phone, InputType.TYPE_CLASS_PHONE);
		addrEdit = addField(content, R.string.goods_addr, InputType.TYPE_CLASS_TEXT);
	}

	private EditText addField(LinearLayout content, int hint, int inputType)
	{
		EditText edit = new EditText(getActivity());
		edit.setHint(hint);
		edit.setInputType(inputType);
		edit.setSingleLine(true);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each field spans the content width and
		// is as tall as its text.
		content.addView(edit, new LinearLayout.LayoutParams(-1, -2));
		return edit;
	}

	@Override
	protected void onButtonClick(int index)
	{
		if (index == 0)
		{
			String name = nameEdit.getText().toString().trim();
			String count = countEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			String addr = addrEdit.getText().toString().trim();
			// Values are trimmed first, so a field holding only spaces counts as empty. For
			// example, name "  " keeps the popup open and shows the title string as a top toast.
			if (name.length() == 0 || count.length() == 0 || phone.length() == 0 || addr.length() == 0)
			{
				LanveriaApp.getApplication().showToastTop(getString(R.string.goods_title));
				return;
			}
			// The popup closes before goodsListener runs, and the count is passed on as typed
			// text, not parsed. With a null goodsListener, Submit just closes.
			close();
			if (goodsListener != null)
				goodsListener.onClick(name, count, phone, addr);
			return;
		}
		// Cancel and any other index take the base GamePopup handling.
		super.onButtonClick(index);
	}
}
