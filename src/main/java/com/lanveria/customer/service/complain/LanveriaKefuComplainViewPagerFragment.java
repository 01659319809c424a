/*
 * One fragment class serves both pager pages: position 0 builds a three-step complaint form and
 * position 1 builds the complaint history list. On the form, each edit goes through validateInput
 * and then onInputChanged, which enables the next button only when checkStepValid passes for the
 * current step. onClick moves from step 1 to 2 to 3 and finally submits an AppealRequest through
 * ImUploadHelper. Touching a date field opens a DateTimePickerDialog. The history page loads
 * records through HistoryCallback, and PageChangeListener and GroupClickListener reload the list
 * and mark replies read.
 */
package com.lanveria.customer.service.complain;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.adapter.ExpandedListAdapter;
import com.lanveria.customer.service.model.ChildItem;
import com.lanveria.customer.service.model.CommentGroupItem;
import com.lanveria.customer.service.model.AppealRecord;
import com.lanveria.customer.service.model.AppealRequest;
import com.lanveria.customer.service.utils.ImUploadHelper;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LanveriaKefuComplainViewPagerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, LanveriaValiditedItemLayout.InputValidator {
	private int position = 0;
	/**
	 * Static, so every instance shares it: the type from the most recent newInstance call is the
	 * one initHistoryView passes to the adapter.
	 */
	private static int complainType;
	private View formView;
	private View historyView;

	public static LanveriaKefuComplainViewPagerFragment newInstance(int position, int type) {
		LanveriaKefuComplainViewPagerFragment f = new LanveriaKefuComplainViewPagerFragment();
		Bundle b = new Bundle();
		b.putInt("position", position);
		complainType = type;
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.complainService = new ImUploadHelper(getActivity());
		// The page index decides which layout onCreateView builds.
		position = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fragmentView;
		switch (position) {
		case 0:
			formView = inflater.inflate(R.layout.lanveria_kefu_complain, null);
			initFormViews(formView);
			bindListeners();
			fragmentView = formView;
			break;
		case 1:
			historyView = inflater.inflate(R.layout.lanveria_kefu_complain_history, null);
			initHistoryView(historyView);
			fragmentView = historyView;
			break;
		default:
			fragmentView = formView;
			break;
		}
		return fragmentView;
	}

	private void bindListeners() {
		// Next starts disabled until the first step passes validation. The three date fields also
		// get touch listeners, so a tap opens the picker.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		stolenIdItem.setInputListener(this);
		stolenAmountItem.setInputListener(this);
		stolenDateItem.setInputListener(this);
		stolenDateItem.setInputListener(this);
		stolenDateItem.getEidtText().setOnTouchListener(this);
		firstLoginDateItem.getEidtText().setOnTouchListener(this);
		lastLoginDateItem.getEidtText().setOnTouchListener(this);

		commonIpItem.setInputListener(this);
		lastAmountItem.setInputListener(this);
		firstLoginDateItem.setInputListener(this);
		lastLoginDateItem.setInputListener(this);
		safeBoxAmountItem.setInputListener(this);

		// Agreement starts checked. onCheckedChanged then enables or disables next whenever either
		// radio button changes.
		agreeButton.setChecked(true);
		agreeButton.setOnCheckedChangeListener(this);
		disagreeButton.setOnCheckedChangeListener(this);
	}

	private void initHistoryView(View view) {
		historyList = (ExpandableListView) view.findViewById(R.id.exList_complain_history);
		View emptyChildView = view.findViewById(R.id.layout_show_upfloor);
		historyList.setEmptyView(emptyChildView);
		historyList.setGroupIndicator(null);
		List<CommentGroupItem> items = null;
		List<ChildItem> childItems = null;
		// The adapter starts with null lists; its data arrives later through updateData in
		// showHistory.
		historyAdapter = new ExpandedListAdapter(getActivity(), items, childItems, complainType);
		historyList.setAdapter(historyAdapter);
		// Loaded on creation with isNotify false, so the response also sets the activity's unread
		// count.
		loadHistory(false);
		((LanveriaKefuComlainActivity) getActivity()).setPageChangeListener(new PageChangeListener(this));
		historyList.setOnGroupClickListener(new GroupClickListener(this));
	}

	void loadHistory(boolean isNotify) {
		// Requests with the arguments 0 and 50; the callback holds this fragment so it can update
		// the list.
		complainService.obtainUserAppealHistory(0, 50, new HistoryCallback(this, isNotify));
	}

	/**
	 * Empties every form field and returns the next button to its disabled look and its first
	 * label.
	 */
	final void resetForm() {
		stolenIdItem.setEidtText("");
		stolenAmountItem.setEidtText("");
		stolenDateItem.setEidtText("");
		firstLoginDateItem.setEidtText("");
		lastLoginDateItem.setEidtText("");
		commonIpItem.setEidtText("");
		lastAmountItem.setEidtText("");
		firstLoginDateItem.setEidtText("");
		lastLoginDateItem.setEidtText("");
		safeBoxAmountItem.setEidtText("");
		nextButton.setEnabled(false);
		nextButton.setText(getString(R.string.lanveria_kefu_next));
		nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
	}

	private void initFormViews(View view) {
		stepOneView = view.findViewById(R.id.complain_step1);
		stepTwoView = view.findViewById(R.id.complain_step2);
		stepThreeView = view.findViewById(R.id.complain_step3);
		nextButton = (Button) view.findViewById(R.id.btn_next);
		// Fields are looked up inside their step containers: steps one and two hold the inputs,
		// and step three holds the agreement text and the radio buttons.
		stolenIdItem = (LanveriaValiditedItemLayout) stepOneView.findViewById(R.id.bvitem_stolen_id);
		stolenDateItem = (LanveriaValiditedItemLayout) stepOneView.findViewById(R.id.bvitem_stolen_date);
		stolenAmountItem = (LanveriaValiditedItemLayout) stepOneView.findViewById(R.id.bvitem_stolen_amount);
		commonIpItem = (LanveriaValiditedItemLayout) stepTwoView.findViewById(R.id.bvitem_common_ip);
		lastAmountItem = (LanveriaValiditedItemLayout) stepTwoView.findViewById(R.id.bvitem_last_amount);
		firstLoginDateItem = (LanveriaValiditedItemLayout) stepTwoView.findViewById(R.id.bvitem_first_login_date);
		lastLoginDateItem = (LanveriaValiditedItemLayout) stepTwoView.findViewById(R.id.bvitem_last_login_date);
		safeBoxAmountItem = (LanveriaValiditedItemLayout) stepTwoView.findViewById(R.id.bvitem_safe_box_amount);
		agreementText = (TextView) stepThreeView.findViewById(R.id.tv_complain_agreements);
		agreeButton = (RadioButton) stepThreeView.findViewById(R.id.rb_agree);
		disagreeButton = (RadioButton) stepThreeView.findViewById(R.id.rb_disagree);
	}

	private void submitAppeal() {
		try {
			final AppealRequest request = new AppealRequest();
			request.setLostTime(stolenDateItem.getText());
			request.setFirstLoginTime(firstLoginDateItem.getText());
			request.setLastLoginTime(lastLoginDateItem.getText());
			request.setIp(commonIpItem.getText());
			// Numeric fields are converted only when they are filled, and empty ones leave the
			// request value unset. Text that Long.valueOf rejects throws NumberFormatException,
			// which the catch below logs, so nothing is sent.
			if (!TextUtils.isEmpty(stolenIdItem.getText())) {
				request.setLostMid(Long.valueOf(stolenIdItem.getText()));
			}
			if (!TextUtils.isEmpty(stolenAmountItem.getText())) {
				request.setLostChip(Long.valueOf(stolenAmountItem.getText()));
			}
			if (!TextUtils.isEmpty(lastAmountItem.getText())) {
				request.setLastChip(Long.valueOf(lastAmountItem.getText()));
			}
			if (!TextUtils.isEmpty(safeBoxAmountItem.getText())) {
				request.setBank(Long.valueOf(safeBoxAmountItem.getText()));
			}
			// The progress dialog cannot be cancelled by the user. It is passed to SubmitCallback
			// together with this fragment.
			final ProgressDialog mPdialog = ProgressDialog.show(getActivity(), "", "正在提交..", true, false);
			complainService.submitAppeal(request, new SubmitCallback(this, mPdialog));
		} catch (Exception e) {
			Log.d("MenuFragment", "submitUserAppeal Exception:" + e.getMessage());
		}
	}

	View stepOneView, stepTwoView, stepThreeView;
	private ExpandableListView historyList;
	ExpandedListAdapter historyAdapter;
	private ImUploadHelper complainService;
	/**
	 * Current form step, from 1 to 3; checkStepValid and onClick both switch on it.
	 */
	int step = 1;
	LanveriaValiditedItemLayout stolenDateItem, firstLoginDateItem, lastLoginDateItem;
	private LanveriaValiditedItemLayout stolenIdItem,
			stolenAmountItem,
			commonIpItem,
			lastAmountItem,
			safeBoxAmountItem;
	private TextView agreementText;
	private RadioButton agreeButton, disagreeButton;
	private Button nextButton;
	/**
	 * Pattern the date fields must match, such as "2024-03-05 14:30"; validateInput parses with
	 * it.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Builds the step-three text as part1, then "ID:", then the stolen id, then part2.
	 */
	private void fillAgreement() {
		final String agreement = getString(R.string.lanveria_kefu_complain_agreement_part1) + "ID:" + stolenIdItem.getText()
				+ getString(R.string.lanveria_kefu_complain_agreement_part2);
		agreementText.setText(agreement);
		// The span starts at part1's length and covers the id length plus 3, which is the length
		// of "ID:". With a 10-character part1 and id "12345" it covers characters 10 to 17, with
		// end index 18 exclusive.
		final SpannableStringBuilder style = new SpannableStringBuilder(agreementText.getText().toString());

		// highlight "ID:" and the stolen id in red
		style.setSpan(
				new ForegroundColorSpan(Color.RED),
				getString(R.string.lanveria_kefu_complain_agreement_part1).length(),
				getString(R.string.lanveria_kefu_complain_agreement_part1).length() + stolenIdItem.getText().length() + 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(style);
	}

	/**
	 * Checks only the current step's fields. Step 1 needs the id, date and amount. Step 2 needs
	 * the common IP and last amount, plus the safe box amount only when it is filled. Step 3 needs
	 * agreement checked, and any other step value counts as valid.
	 */
	private boolean checkStepValid() {
		boolean valid = true;
		switch (step) {
		case 1:
			if (!stolenIdItem.isValid()) {
				valid = false;
			}
			if (!stolenDateItem.isValid()) {
				valid = false;
			}
			if (!stolenAmountItem.isValid()) {
				valid = false;
			}
			break;
		case 2:
			if (!commonIpItem.isValid()) {
				valid = false;
			}

			if (!lastAmountItem.isValid()) {
				valid = false;
			}
			// the safe box amount is optional
			if (!TextUtils.isEmpty(safeBoxAmountItem.getText())) {
				if (!safeBoxAmountItem.isValid()) {
					valid = false;
				}
			}
			break;
		case 3:
			if (!agreeButton.isChecked()) {
				valid = false;
			}
		}
		return valid;
	}

	@Override
	public void onInputChanged(Editable s) {
		if (checkStepValid()) {
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
		} else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		}
	}

	/**
	 * For each record, in list order, builds one group with the stolen-complaint title and time
	 * and one child with the id and reply. Group and child indices therefore match, which
	 * GroupClickListener relies on.
	 */
	public void showHistory(List<AppealRecord> records) {
		final List<CommentGroupItem> listGroupItems = new ArrayList<CommentGroupItem>();
		final List<ChildItem> listChildItems = new ArrayList<ChildItem>();

		for (AppealRecord record : records) {
			CommentGroupItem mGroupItem = new CommentGroupItem();
			ChildItem mChildItem = new ChildItem();

			mGroupItem.setTitle(getString(R.string.lanveria_kefu_complain_stolen));
			mChildItem.setId("" + record.getId());
			String comment = record.getReply();
			// An empty reply is shown as a default text.
			if (TextUtils.isEmpty(comment)) {
				mChildItem
						.setReply(getString(R.string.lanveria_kefy_mqtt_menu_replay_default));
			} else {
				mChildItem.setReply(comment);
			}
			if (!TextUtils.isEmpty(record.getClock() + "")) {
				mGroupItem.setTime(record.getClock());
			}

			listGroupItems.add(mGroupItem);
			listChildItems.add(mChildItem);
		}

		historyAdapter.updateData(listGroupItems, listChildItems, false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only a finger release opens a picker. Returning false still lets the edit text receive
		// the touch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int id = v.getId();
			if (id == R.id.et_stolen_date) {
				// Each tap creates a new picker whose listener is tied to one field.
				new DateTimePickerDialog(getActivity(), new StolenDateListener(this)).show();
			} else if (id == R.id.et_first_login_date) {
				new DateTimePickerDialog(getActivity(), new FirstLoginDateListener(this)).show();
			} else if (id == R.id.et_last_login_date) {
				new DateTimePickerDialog(getActivity(), new LastLoginDateListener(this)).show();
			}
		}
		return false;
	}

	@Override
	public boolean validateInput(int id, String value) {
		boolean valid = false;
		if (id == R.id.bvitem_stolen_id) {
			try {
				Long.parseLong(stolenIdItem.getText());
			} catch (NumberFormatException e) {
				return valid;
			}
		} else if (id == R.id.bvitem_stolen_date || id == R.id.bvitem_first_login_date
				|| id == R.id.bvitem_last_login_date) {
			try {
				Date date = dateFormat.parse(value);
				// A date of tomorrow fails; the current time or any earlier one passes.
				if (new Date().before(date)) {
					return valid;
				}
			} catch (ParseException e) {
				return valid;
			}
		} else if (id == R.id.bvitem_stolen_amount) {
			try {
				Long.parseLong(stolenAmountItem.getText());
			} catch (NumberFormatException e) {
				return valid;
			}
		} else if (id == R.id.bvitem_last_amount) {
			try {
				Long.parseLong(lastAmountItem.getText());
			} catch (NumberFormatException e) {
				return valid;
			}
		} else if (id == R.id.bvitem_safe_box_amount) {
			try {
				Long.parseLong(safeBoxAmountItem.getText());
			} catch (NumberFormatException e) {
				return valid;
			}
		}
		valid = true;
		return valid;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (agreeButton.isChecked()) {
			nextButton.setEnabled(true);
			nextButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
		} else {
			nextButton.setEnabled(false);
			nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		}
	}

	@Override
	public void onClick(View v) {
		// Each press shows the next step's panel. Moving from 1 to 2 disables next again until the
		// new fields validate. Moving from 2 to 3 fills the agreement first and relabels the
		// button as commit. Pressing at step 3 submits.
		if (v.getId() == R.id.btn_next) {
			switch (step) {
			case 1:
				stepOneView.setVisibility(View.GONE);
				stepTwoView.setVisibility(View.VISIBLE);
				stepThreeView.setVisibility(View.GONE);
				step = 2;
				nextButton.setEnabled(false);
				nextButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
				break;
			case 2:
				fillAgreement();
				stepOneView.setVisibility(View.GONE);
				stepTwoView.setVisibility(View.GONE);
				stepThreeView.setVisibility(View.VISIBLE);
				step = 3;
				nextButton.setText(getString(R.string.lanveria_kefu_commit));
				break;
			case 3:
				submitAppeal();
				break;
			}
		}
	}

}
