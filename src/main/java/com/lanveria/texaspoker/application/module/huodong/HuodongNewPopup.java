/*
 * An AlertDialog whose cancel only hides it until setOver(true) is called; after that, cancel runs
 * the normal dialog cancel.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.app.AlertDialog;
import android.content.Context;

public class HuodongNewPopup extends AlertDialog{
	
	/**
	 * Starts false, so a back press or other cancel only hides the dialog and it can be shown
	 * again.
	 */
	private boolean isOver=false;

	protected HuodongNewPopup(Context context) {
		super(context);
	}
	
	@Override
	public void cancel() {
		if(isOver)
			super.cancel();
		else
			hide();
	}

	public boolean isOver() {
		return isOver;
	}

	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}

	

}
