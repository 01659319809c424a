/*
 * A Dialog whose content is the layout id given at construction, set in onCreate with the title
 * bar removed.
 */
package com.lanveria.customer.service.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * A dialog showing the given layout, without a title.
 */
public class BaseDialog extends Dialog {

	private final int layoutId;

	public BaseDialog(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}
}
