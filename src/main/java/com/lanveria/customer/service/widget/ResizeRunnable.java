package com.lanveria.customer.service.widget;

import com.lanveria.customer.service.activity.BaseActivity;

/**
 * After the chat's layout shrinks (the keyboard opened), the list goes to its last message.
 */
class ResizeRunnable implements Runnable {

	private final KFResizeLayout layout;
	private final int oldHeight;
	private final int height;

	ResizeRunnable(KFResizeLayout layout, int oldHeight, int height) {
		this.layout = layout;
		this.oldHeight = oldHeight;
		this.height = height;
	}

	@Override
	public void run() {
		if (oldHeight > 0 && height < oldHeight && layout.context instanceof BaseActivity
				&& ((BaseActivity) layout.context).getChatAdapter() != null) {
			((BaseActivity) layout.context).getChatAdapter().refreshUi();
		}
	}
}
