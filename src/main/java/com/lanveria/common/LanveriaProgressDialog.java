/*
 * A dialog that cannot be cancelled, showing a message next to a spinning image. It is created
 * through show, which stores the message before calling show on the dialog. The layout is built in
 * onCreate, and onCreate runs during that first show. The back key is consumed and reported to an
 * optional cancel listener instead of closing the dialog, so the owner decides when to dismiss.
 */
package com.lanveria.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class LanveriaProgressDialog extends AlertDialog {

	private ImageView spinnerView;
	private TextView messageView;
	private ProgressCancelListener cancelCallback = null;
	private CharSequence message;

	public LanveriaProgressDialog(Activity context)
	{
		super(context);
	}

	public static LanveriaProgressDialog show(Activity context, CharSequence message)
	{
		LanveriaProgressDialog dialog = new LanveriaProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.message = message;
		dialog.show();
		return dialog;
	}

	public void setCancelCallback(ProgressCancelListener listener)
	{
		cancelCallback = listener;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View content = inflater.inflate(R.layout.progress_dialog, null);
		spinnerView = (ImageView)content.findViewById(R.id.spinner);
		messageView = (TextView)content.findViewById(R.id.message);
		messageView.setText(message);
		TextViewHelper.applyStyle(messageView);
		setContentView(content);

		// Rotates from 0 to -359 degrees about the image centre, which is counterclockwise. A
		// repeat count of -1 means infinite, so one turn every 800 ms continues until onStop
		// clears it.
		RotateAnimation anim = new RotateAnimation(0.0f, -359.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(800);
		anim.setRepeatCount(-1);
		anim.setInterpolator(new LinearInterpolator());
		spinnerView.setAnimation(anim);
		anim.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Only the first back event calls the listener. Auto-repeats from a held key fall through
		// to the default handling, as do all other keys.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if(cancelCallback != null)
			{
				cancelCallback.onCancel();
			}
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Removing the animation on stop ends the endless rotation while the dialog is not shown.
		spinnerView.setAnimation(null);
	}
}
