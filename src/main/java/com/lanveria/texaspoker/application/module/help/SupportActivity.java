/*
 * Runs the feedback screen: four category labels with marker icons, a text input, an optional
 * screenshot, and a history list backed by a HistoryAdapter. onCreate builds the views and
 * listeners and starts a load through FeedbackPresenter. dispatchAction drives the presenter,
 * using action 2 to reload and action 3 to submit. Screenshot picking goes through a PhotoHelper,
 * whose results arrive through onActivityResult and needSavePhoto. The photo flag and the input
 * text decide in onBackPressed whether leaving needs confirmation.
 */
package com.lanveria.texaspoker.application.module.help;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.AppDataManager;
import com.lanveria.texaspoker.application.data.UserInfo;
import com.lanveria.texaspoker.application.module.hall.PhotoHelper;
import com.lanveria.texaspoker.application.popupwindow.ConfirmPopupWindow;
import com.lanveria.texaspoker.base.common.TouchFeedback;
import com.lanveria.texaspoker.base.config.DisplayUtil;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.PathUtil;
import com.lanveria.texaspoker.core.R;
import com.umeng.analytics.MobclickAgent;

public class SupportActivity extends LanveriaActivity {

	private ListView historyList;
	public EditText inputText;
	Button submitButton;
	ImageButton onlineHelpButton;
	TextView paymentQuestion;
	TextView accountQuestion;
	TextView playQuestion;
	TextView playAdvice;
	ImageView paymentPoint;
	ImageView accountPoint;
	ImageView playPoint;
	ImageView advicePoint;
	public View divider;
	private ImageView uploadImage;
	ImageView screenshotView;

	/**
	 * Category text sent with each submission; initViews sets it to the first payment question,
	 * matching the payment marker that starts visible.
	 */
	String questionText;
	HistoryAdapter historyAdapter;
	private SupportClickListener clickListener;
	FeedbackPresenter presenter;
	private TextView uploadPhotoText;
	private TextView phoneNumText;
	private String filePath;
	boolean canSubmit = true;
	/**
	 * Recycles the shown screenshot bitmap and drops the drawable; the drawable is kept when its
	 * bitmap is missing or already recycled.
	 */
	final void releasePhoto(){
		//回收图片
        if( null != photoDrawable && null != photoDrawable.getBitmap() && !photoDrawable.getBitmap().isRecycled() ){
        	photoDrawable.getBitmap().recycle();
        	photoDrawable = null;
        }
	}
	
	/**
	 * Must run before a photo result arrives, because onActivityResult ignores results while
	 * photoHelper is null.
	 */
	final void createPhotoHelper(int operation){
		photoHelper = new PhotoHelper(operation, 0, this);
	}
	
	@Override
	public void callStartActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);			
	}
	
	/**
	 * Compared against pickType in needSavePhoto to tell a gallery pick (1) from a camera capture
	 * (2).
	 */
	public final int photoPickCode = 1;
	public final int photoCameraCode = 2;
	
	
	private PhotoHelper photoHelper;
	/**
	 * Set to 1 only by a successful gallery pick; onBackPressed treats any nonzero value as unsent
	 * content.
	 */
	int photo = 0;
	BitmapDrawable photoDrawable = null;
	
	/**
	 * Read from the "from" intent extra in onCreate; a value of 3 makes onBackPressed clear the
	 * entry flag in AppDataManager.
	 */
	int fromSource = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (photoHelper != null) {
			photoHelper.onActivityResult(requestCode, resultCode, data);			
		}
	}
	
	@Override
	public void needSavePhoto(int pickType, Bitmap pickBitmap) {
		
		if( photoPickCode == pickType){
			
			
			
			if ( null != pickBitmap ){
				if (!pickBitmap.isRecycled()){
					uploadPhotoText.setText("");
					uploadImage.setVisibility(View.GONE);
				    
					photoDrawable = new BitmapDrawable(getResources(),pickBitmap);
					screenshotView.setBackgroundDrawable(photoDrawable);
					photo = 1;
					
				}
			}
			// filePath is what submit sends with the question, so only the gallery branch sets the
			// file to attach.
			filePath = PathUtil.getFilePath("UserImage");
			if(filePath != null){  //保存图片文件成功
  				
			}
		}else if( photoCameraCode == pickType ){
			// The camera branch shows the photo_pick_err toast, then still displays a returned
			// bitmap, but leaves photo and filePath unchanged.
			LanveriaApp.getApplication().showToast(getString(R.string.photo_pick_err));
			if ( null != pickBitmap ){
				if( !pickBitmap.isRecycled() ){
					uploadPhotoText.setText("");
					photoDrawable = new BitmapDrawable(getResources(),pickBitmap);
					screenshotView.setBackgroundDrawable(photoDrawable);
				}
			}
		}
	}
	
	final void dispatchAction(int action, int arg){
		switch (action) {
		// Action 2 reloads through the presenter; arg 1 first restores the empty screenshot
		// placeholder and the upload prompt, while initViews passes 0.
		case 2:
			if (arg == 1) {
				screenshotView.setBackgroundResource(R.drawable.chatitem_bg);
				uploadPhotoText.setText(getString(R.string.upload_pic));
			}
			presenter.load(new ImageLoadCallback(this));
			break;
		case 3:
			// Only non-blank text is submitted: "  " trims to "", which shows the help_inputemp
			// toast, enables the submit button and shows the divider.
			String question = inputText.getText().toString();
			if( !question.trim().equals("") ){
				// Submission is skipped without notice while the UI is not available.
				if (this.isUiAvailable()) {
					presenter.submit(new SendFeedbackTask(this), question, filePath, questionText);
				}
			} else {
				this.showToast2(this.getString(R.string.help_inputemp), 1);
				this.submitButton.setEnabled(true);
				this.divider.setVisibility(View.VISIBLE);
			}
			
			break;

		default:
			break;
		}
	}
	
	public void initListeners() {
		// 按钮点击事件监听和触摸反馈监听
		clickListener = new SupportClickListener(this);
		TouchFeedback touchFeedback = TouchFeedback.getInstance();
		
		// 添加文本编辑输入监听
		inputText.addTextChangedListener(new InputTextWatcher(this));
		
		submitButton.setOnClickListener(clickListener);
		submitButton.setOnTouchListener(touchFeedback);

		onlineHelpButton.setOnClickListener(clickListener);
		onlineHelpButton.setOnTouchListener(touchFeedback);

		paymentQuestion.setOnClickListener(clickListener);
		accountQuestion.setOnClickListener(clickListener);
		playQuestion.setOnClickListener(clickListener);
		playAdvice.setOnClickListener(clickListener);
		
		screenshotView.setOnClickListener(clickListener);
	}

	@Override
	public void onBackPressed() {
		// Runs before the confirmation check, so the flag is reset even if the user then cancels
		// leaving.
		if (fromSource == 3) {
			AppDataManager.getInstance().setEntryFlag(0);
		}
		// Leaves at once only with no photo and an empty input; otherwise popup 101 asks for
		// confirmation and LeaveConfirmListener handles the answer.
		if (photo == 0 && inputText.getText().toString().equals("")) {
			releasePhoto();
			back();
		} else {
			// 有未提交的内容时确认是否离开
			openPopupWindow(101,
					new ConfirmPopupWindow(this, 3, "", getString(R.string.Leave_page),
							getString(R.string.cancel), getString(R.string.go_away),
							new LeaveConfirmListener(this)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_abet_feedback);
		
		MobclickAgent.onEvent(this, "ac_faq", "进去FAQ");
		presenter = new FeedbackPresenter(this);
		
		initViews();
		initListeners();
		fromSource = getIntent().getIntExtra("from", 0);
	}
	
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		// Every delete key event that reaches the activity is consumed: the down event is
		// swallowed and the up event removes one character.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			return true;
		}
		if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			// 删除最后一个字符
			if (inputText.length() > 0) {
				// 获取edittext的Editable
				Editable editable = inputText.getText();
				// Removes the last character wherever the cursor is, then places the cursor at the
				// new end; "abc" becomes "ab" with the cursor at 2.
				inputText.setText(editable
						.subSequence(0, editable.length() - 1));
				inputText.setSelection(editable.length() - 1);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
    public void showToast2(String msg, int type) {
		// Toasts are dropped while the UI is not available.
		if (this.isUiAvailable()) {
			LanveriaApp.getApplication().showToast(msg);
		}
	}

	public void initViews() {
		divider = findViewById(R.id.line_one);
		submitButton = (Button)findViewById(R.id.simit_info_btn);
		onlineHelpButton = (ImageButton)findViewById(R.id.helponline_btn);
		((TextView) findViewById(R.id.name))  //昵称
				.setText(getString(R.string.help_feedbackname)
						+ UserInfo.getInstance().getMnick()); // 昵称
		
		paymentQuestion = (TextView)findViewById(R.id.payment_question);;
		accountQuestion = (TextView)findViewById(R.id.account_question);;
		playQuestion = (TextView)findViewById(R.id.playorhuodong_question);;
		playAdvice = (TextView)findViewById(R.id.play_advice);;
		LoginMethod loginMethod = LanveriaApp.getLoginMethod();
		// The FB_TL login method gets fixed pixel sizes from DisplayUtil: 17 for the payment
		// label, and 21 for the other three labels and the upload prompt.
		if (loginMethod == LoginMethod.FB_TL) {
			paymentQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.toPx(17));

			accountQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.toPx(21));
			playQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.toPx(21));
			playAdvice.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.toPx(21));
		
		}
		paymentPoint = (ImageView)findViewById(R.id.payment_point);
		paymentPoint.setVisibility(View.VISIBLE);
		
		
		accountPoint = (ImageView)findViewById(R.id.account_point);;
		playPoint = (ImageView)findViewById(R.id.playorhuodong_point);;
		advicePoint = (ImageView)findViewById(R.id.play_advice_point);;
		screenshotView = (ImageView)findViewById(R.id.uploadScreen);
		
		
		uploadPhotoText = (TextView)findViewById(R.id.uploadPhoto);
		if (LanveriaApp.getLoginMethod() == LoginMethod.FB_TL) {
			uploadPhotoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.toPx(21));

		}
		uploadImage = (ImageView)findViewById(R.id.uploadimage);
		historyList = (ListView)findViewById(R.id.historylist);
		historyList.setCacheColorHint(Color.TRANSPARENT);
		historyList.setFocusable(false);
		historyList.setItemsCanFocus(false);
		historyAdapter = new HistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		inputText = (EditText)findViewById(R.id.editinfo);
		// Initial load with arg 0, which leaves the screenshot view as the layout defines it.
		dispatchAction(2, 0);
		questionText = getString(R.string.payment_question1);
		
		phoneNumText = (TextView) findViewById(R.id.phone_num);
		// Every "#" in help_urlname2 is replaced with the user's code.
		phoneNumText.setText(getString(R.string.help_urlname2).replace("#", UserInfo.getInstance().getUserCode()));
	}
}
