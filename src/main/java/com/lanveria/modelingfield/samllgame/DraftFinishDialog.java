/*
 * Shows the puzzle's result dialog: an icon, a title, a message and confirm and cancel buttons,
 * inflated from a layout in onCreate. The type given to the constructor selects the content in
 * init. Type 0 shows fixed wrong-answer texts from resources and ignores the title and message
 * passed in. Types 1 and 2 show the given title and message with another icon. init dereferences
 * the views, so it must run after onCreate has found them.
 */
package com.lanveria.modelingfield.samllgame;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.common.ButtonTouchEffect;

/**
 * 填图 提示对话框
 */
public class DraftFinishDialog extends AlertDialog {

	/** TAG */
	final String TAG = this.getClass().getName();
	/** context */
	Context mContext = null;
	/** 提示图片 */
	private TextView iconView = null;
	/** 标题 */
	private TextView titleView = null;
	/** 信息 */
	private TextView messageView = null;
	/** 图标ID */
	private int iconId = 0;
	/** 标题 */
	private String title = null;
	/** 信息 */
	private String message = null;
	/** 类型 */
	private int mType = 0;
	/** 确认按钮 */
	private Button confirmButton;
	/** 取消按钮 */
	private Button cancelButton;

	/**
	 * Only stores values; no views exist until onCreate.
	 */
	public DraftFinishDialog(Context context, int iconId, String title,
			String message, int mType) {
		super(context);
		mContext = context;
		this.iconId = iconId;
		this.title = title;
		this.message = message;
		this.mType = mType;
	}

	/**
	 * iconId is not used here. Any type other than 0, 1 or 2 leaves the views as the layout
	 * defines them.
	 */
	public void init() {
		if (mType == 0) {
			iconView.setBackgroundResource(2130837821);
			titleView.setText(mContext
					.getString(com.lanveria.texaspoker.core.R.string.draft_wrong_title));
			messageView.setText(mContext.getString(com.lanveria.texaspoker.core.R.string.draft_wrong_message));
		} else if (mType == 1) {
			iconView.setBackgroundResource(2130838694);
			titleView.setText(title);
			messageView.setText(message);
		} else if (mType == 2) {
			iconView.setBackgroundResource(2130838694);
			titleView.setText(title);
			messageView.setText(message);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "DialogUserAgreement onCreate");

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = inflater.inflate(com.lanveria.texaspoker.core.R.layout.draft_finish_dialog,
				null);

		cancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
		cancelButton.setOnTouchListener(ButtonTouchEffect
				.getTouchListener());

		confirmButton = (Button) dialogView.findViewById(R.id.confirm_btn);
		confirmButton.setOnTouchListener(ButtonTouchEffect
				.getTouchListener());

		// Both listeners receive this dialog.
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		iconView = (TextView) dialogView.findViewById(R.id.error_dialog_icon);
		titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
		messageView = (TextView) dialogView.findViewById(R.id.dialog_message);

		init();
		// The inflated view replaces the window content and is sized to wrap its content.
		getWindow().setContentView(dialogView);
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Outside touches cannot close the dialog.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
