package com.lanveria.customer.service.comments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.adapter.ExpandedListAdapter;
import com.lanveria.customer.service.model.ChildItem;
import com.lanveria.customer.service.model.CommentGroupItem;
import com.lanveria.customer.service.model.AdviseRequest;
import com.lanveria.customer.service.model.CommentItem;
import com.lanveria.customer.service.utils.ImUploadHelper;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One fragment type serves both tabs; the "position" argument picks which page is inflated and
 * wired.
 */
public class LanveriaKefuCommentsViewPagerFragment extends Fragment {

	private int position = 0;
	private View commentPage, responsePage;
	// 问题反馈
	private View commentLayout;

	private LanveriaValiditedItemLayout emailLayout, phoneLayout;

	private EditText contentEdit;
	Button submitButton;

	// 问题回复
	private ExpandableListView expandableList = null;
	ExpandedListAdapter commentAdapter;
	private static int adapterType;
	private ImUploadHelper apiClient;

	/**
	 * adapterType is static, so the latest call sets it for every instance, including ones already
	 * created.
	 */
	public static LanveriaKefuCommentsViewPagerFragment newInstance(int position, int adapterType, LanveriaKefuTabIndectorAdapter adapter) {
		LanveriaKefuCommentsViewPagerFragment detailsViewPagerFragment = new LanveriaKefuCommentsViewPagerFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		LanveriaKefuCommentsViewPagerFragment.adapterType = adapterType;
		detailsViewPagerFragment.setArguments(args);
		return detailsViewPagerFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new ImUploadHelper(getActivity());
		// Requires arguments set through newInstance; a fragment built any other way has none
		// here.
		position = getArguments().getInt("position");
		Log.d("acme_kefu", "onCreate go in pagePosition=" + position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("acme_kefu", "onCreateView go in pagePosition=" + position + ";this=" + this);
		View pagerView = commentPage;
		switch (position) {
		case 0:
			commentPage = inflater.inflate(R.layout.lanveria_kefu_ready_comments, null);
			initCommentView();
			pagerView = commentPage;
			break;
		case 1:
			responsePage = inflater.inflate(R.layout.lanveria_kefu_response_listview, null);
			initResponseList();
			pagerView = responsePage;
			break;
		}
		return pagerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 吐槽提交页面
	 */
	private void initCommentView() {
		commentLayout = commentPage.findViewById(R.id.lanveria_kefu_id_comment_layout);
		phoneLayout = (LanveriaValiditedItemLayout) commentLayout.findViewById(R.id.bvitem_phone_id);
		emailLayout = (LanveriaValiditedItemLayout) commentLayout.findViewById(R.id.bvitem_email_id);
		contentEdit = (EditText) commentLayout.findViewById(R.id.lanveria_kefu_id_content_value);
		submitButton = (Button) commentPage.findViewById(R.id.lanveria_kefu_id_comment_submit);
		// Submit starts disabled; the phone/email listener and the content watcher re-enable it
		// once isFormValid holds.
		submitButton.setEnabled(false);
		FieldValidityListener listener = new FieldValidityListener(this);
		phoneLayout.setInputListener(listener);
		emailLayout.setInputListener(listener);
		submitButton.setOnClickListener(submitListener);
		contentEdit.addTextChangedListener(new CommentTextWatcher(this));
	}

	/**
	 * 回复列表页面
	 */
	private void initResponseList() {
		expandableList = (ExpandableListView) responsePage.findViewById(R.id.lanveria_kefu_id_inform_listview);
		expandableList.setEmptyView(responsePage.findViewById(R.id.layout_show_upfloor));
		expandableList.setGroupIndicator(null);
		commentAdapter = new ExpandedListAdapter(getActivity(), null, null, adapterType);
		expandableList.setAdapter(commentAdapter);
		// Passing false makes the callback set the activity's unread count from this first load.
		loadHistory(false);
		// 设置监听，当切换到该页面的时候，重新加载一次
		BaseComponentActivity componentActivity = (BaseComponentActivity) getActivity();
		// The page listener is registered only when the reply page is built, so reloads on tab
		// switch depend on it existing.
		componentActivity.setPageChangeListener(new PageSelectListener(this));

		expandableList.setOnGroupClickListener(new InformGroupClickListener(this));
	}

	void loadHistory(boolean clearMsg) {
		apiClient.obtainUserAdviceHistory(0, 50, new CommentHistoryCallback(this, clearMsg));
	}

	/**
	 * Phone is always required and must be valid; email is checked only when typed; content must
	 * be non-empty.
	 */
	final boolean isFormValid() {
		boolean validity = phoneLayout.isValid();
		if (!TextUtils.isEmpty(emailLayout.getText())) { // if has E-mail input
			validity = emailLayout.isValid() && validity;
		}
		if (TextUtils.isEmpty(contentEdit.getText())) {
			validity = false;
		}
		return validity;
	}

	final boolean isNotEmpty(String value) {
		return !TextUtils.isEmpty(value);
	}

	private View.OnClickListener submitListener = new SubmitClickListener(this);

	/**
	 * All three fields are trimmed before sending. The dialog cannot be cancelled and is closed
	 * only by SubmitCallback.
	 */
	final void submitComment() {
		AdviseRequest adviseItem = new AdviseRequest();
		adviseItem.setContent(contentEdit.getText().toString().trim());
		adviseItem.setMail(emailLayout.getText().toString().trim());
		adviseItem.setPhone(phoneLayout.getText().toString().trim());
		final ProgressDialog pd = ProgressDialog.show(getActivity(), "", "正在提交..", true, false);
		apiClient.submitAdvise(adviseItem, new SubmitCallback(this, pd));
	}

	final void resetForm() {
		contentEdit.setText("");
		emailLayout.setEidtText("");
		phoneLayout.setEidtText("");
		submitButton.setEnabled(false);
		// Restores the same disabled look the validators use, since the cleared form is invalid.
		submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
	}

	public void showComments(List<CommentItem> recordList) {
		List<CommentGroupItem> group = new ArrayList<CommentGroupItem>();
		List<ChildItem> childList = new ArrayList<ChildItem>();

		for (CommentItem item : recordList) {
			CommentGroupItem groupItem = new CommentGroupItem();
			ChildItem itemChild = new ChildItem();

			groupItem.setContent(item.getContent());

			itemChild.setClientId(item.getStationId());
			itemChild.setId(item.getFeedbackId() + "");
			itemChild.setContent(item.getContent());
			itemChild.setPhone(item.getPhone());
			// An empty reply shows a default text in the child row.
			if (TextUtils.isEmpty(item.getReply())) {
				itemChild.setReply(getString(R.string.lanveria_kefy_mqtt_menu_replay_default));
			} else {
				itemChild.setReply(item.getReply());
			}

			// The concatenated string is never empty, so the time is always copied.
			if (!TextUtils.isEmpty(item.getClock() + "")) {
				groupItem.setTime(item.getClock());
			}

			group.add(groupItem);
			childList.add(itemChild);
		}
		// Groups and children are parallel lists: index i in both comes from the same record, one
		// child per group.
		commentAdapter.updateData(group, childList, false);
	}

	public boolean isValidEmail(String email) {
		String regex = "^[a-zA-Z0-9._%+-]+@(?!.*\\.\\..*)[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,4}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public boolean isValidPhone(String phone) {
		// Eleven digits starting with 13, 15, 17 or 18: "13812345678" passes, "12812345678" and
		// "1381234567" fail.
		String regex = "^((13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		return m.matches();
	}

}
