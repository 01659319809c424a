package com.lanveria.customer.service.inform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.widget.WheelView;

import java.util.ArrayList;

/**
 * A bottom-anchored, full-width dialog with a wheel of five report type names. OK hands the
 * selected text to the listener.
 */
public class InformTypePickerDialog extends AlertDialog implements
												View.OnClickListener {
	private WheelView typeWheel;
	private Button okButton;
	private TextView titleView;
	private Activity activity;

	private OnTypePickedListener listener;
	
	private void populateTypes() {
		typeWheel.setData(buildTypeNames());
	}
	
	/**
	 * The order of this list is the order shown on the wheel.
	 */
	private ArrayList<String> buildTypeNames() {
		String typeName = activity.getResources().getString(R.string.lanveria_kefu_picker_dialog_inform_type1);
		String typeName2 = activity.getResources().getString(R.string.lanveria_kefu_picker_dialog_inform_type2);
		String typeName3 = activity.getResources().getString(R.string.lanveria_kefu_picker_dialog_inform_type3);
		String typeName4 = activity.getResources().getString(R.string.lanveria_kefu_picker_dialog_inform_type4);
		String typeName5 = activity.getResources().getString(R.string.lanveria_kefu_picker_dialog_inform_type5);
		ArrayList<String> typeList = new ArrayList<String>();
		typeList.add(typeName);
		typeList.add(typeName2);
		typeList.add(typeName3);
		typeList.add(typeName4);
		typeList.add(typeName5);
		return typeList;
	}

	/**
	 * This must run after setContentView in onCreate, because the views it looks up come from that
	 * layout.
	 */
	private void setupViews() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.lanveria_kefu_timer_picker;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		
		typeWheel = (WheelView) findViewById(R.id.lanveria_kefu_dialog_inform_type);
		titleView = (TextView) findViewById(R.id.lanveria_kefu_dialog_picker_title);
		okButton = (Button) findViewById(R.id.lanveria_kefu_dialog_picker_ok_btn);
		okButton.setOnClickListener(this);

		titleView.setText(R.string.lanveria_kefu_picker_dialog_inform_type_title);
	}

	public InformTypePickerDialog(Activity context, OnTypePickedListener listener) {
		super(context, R.style.lanveria_kefu_dialog);
		this.listener = listener;
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The dialog is dismissed on OK even when no listener was given.
		if (viewId == R.id.lanveria_kefu_dialog_picker_ok_btn) {
			if(listener != null) {
				String selectedType = typeWheel.getSelectedText();
				listener.onTypePicked(selectedType);
			}
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lanveria_kefu_dialog_inform_type_picker);
		setupViews();
		populateTypes();
	}

	@Override  
	public void show() {
		// The keyboard is hidden before the dialog shows. With no focused view this throws; the
		// exception is only logged and the dialog still shows.
		try {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.show();
	}

	public interface OnTypePickedListener{
		void onTypePicked(String type);
	}
}
