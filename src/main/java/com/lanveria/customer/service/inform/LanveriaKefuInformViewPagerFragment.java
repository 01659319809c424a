package com.lanveria.customer.service.inform;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveria.customer.service.R;
import com.lanveria.customer.service.adapter.ExpandedListAdapter;
import com.lanveria.customer.service.complain.DateTimePickerDialog;
import com.lanveria.customer.service.model.InformItem;
import com.lanveria.customer.service.model.InformSubmitData;
import com.lanveria.customer.service.model.ChildItem;
import com.lanveria.customer.service.model.CommentGroupItem;
import com.lanveria.customer.service.utils.ImUploadHelper;
import com.lanveria.customer.service.utils.ImageUtils;
import com.lanveria.customer.service.utils.PermissionUtils;
import com.lanveria.customer.service.utils.ServiceStatusUtils;
import com.lanveria.customer.service.widget.LanveriaValiditedItemLayout;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page of the inform ViewPager. Position 0 builds the report form and position 1 builds the
 * history list. The fragment validates the form fields and listens for touches on the type and
 * time fields so it can open the pickers.
 */
public class LanveriaKefuInformViewPagerFragment extends Fragment implements
		LanveriaValiditedItemLayout.InputValidator,View.OnTouchListener{
	/**
	 * This one request code is shared by the gallery intent, the storage permission request and
	 * the path lookup in uriToFile. onActivityResult and onRequestPermissionsResult both switch on
	 * it.
	 */
	private static final int ACTION_PICK_PICTURE_FROM_GALLERY = 99; 
	
	private int pagePosition = 0;
	
	private ExpandableListView responseListView = null;
	private View informView;
	private View responseView;
	
	
	//第一tab页
	EditText contentEditText;
	
	RelativeLayout screenshotLayout;

	private String screenshotPath;
	
	private ImageView pictureView;
	private Button submitButton;
	private ImageButton pickPictureButton;
	private TextView pickPictureTip;
	
	private ImUploadHelper informRequester;
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	RelativeLayout screenshotPictureLayout;
	/**
	 * This field is static, so every instance uses the mode passed to the most recent newInstance
	 * call.
	 */
	private static int adapterMode;
	
	List<String> pictureList = null;
	ExpandedListAdapter informAdapter;
	
	/**
	 * The position travels in the arguments and is read back in onCreate. Use this factory,
	 * because onCreate reads getArguments() without a null check.
	 */
	public static LanveriaKefuInformViewPagerFragment newInstance(int position,int mode) {
		LanveriaKefuInformViewPagerFragment f = new LanveriaKefuInformViewPagerFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		adapterMode = mode;
		f.setArguments(args);
		return f;
	}
	
	/**
	 * If the URI does not resolve to an existing file, or there is no requester, only the
	 * placeholder icon is shown and nothing is uploaded. Otherwise the upload starts behind a
	 * non-cancelable dialog, and the preview is drawn at once without waiting for it.
	 */
	private void showPickedPicture(Uri selectedImage){
		
		File file =  uriToFile(selectedImage);
		
		if (!(file != null && file.exists() && (informRequester != null))) {
			Picasso.with(getActivity()).load(R.drawable.lanveria_kefu_panel_pic_icon).into(pictureView);
			return;
		}
		final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", getActivity().getResources().getString(R.string.lanveria_kefu_submiting), true, false);
		informRequester.uploadAvatarImage(file, new UploadImageCallback(this, progressDialog));
		
		showPicturePreview(selectedImage,file);
		
	}
	
	/**
	 * isBackground reaches the callback as its silent flag, so a background reload leaves the
	 * unread count alone.
	 */
	void loadHistory(boolean isBackground){
		informRequester.obtainUserInformHistory(0, 50, new InformHistoryCallback(this,isBackground));
	}
	
	/**
	 * Returns null when the URI yields no path, so callers must check.
	 */
	private File uriToFile(Uri selectedImage){
		String picturePath = ImageUtils.getPathFromUri(getContext(), selectedImage,ACTION_PICK_PICTURE_FROM_GALLERY);
		Log.d("kefu_sdk", "picturePath=" + picturePath);

		File file = TextUtils.isEmpty(picturePath) ? null : new File(picturePath);
		
		return file;
	}

	/***
	 * 初始化举报页的组件
	 */
	private void initInformViews() {
		View informParent = informView.findViewById(R.id.lanveria_kefu_inform_item);
		idItem = (LanveriaValiditedItemLayout) informParent.findViewById(R.id.lanveria_kefu_id_inform_id_value);
		typeItem = (LanveriaValiditedItemLayout) informParent.findViewById(R.id.lanveria_kefu_id_inform_type_select_layout);
		timeItem = (LanveriaValiditedItemLayout) informParent.findViewById(R.id.lanveria_kefu_id_inform_time_value);
		
		screenshotPictureLayout = (RelativeLayout) informView.findViewById(R.id.lanveria_kefu_id_screenshot_picture);
		contentEditText = (EditText) informView.findViewById(R.id.lanveria_kefu_id_inform_content);
		screenshotLayout =  (RelativeLayout) informView.findViewById(R.id.lanveria_kefu_id_screenshot);
		pickPictureButton = (ImageButton) informView.findViewById(R.id.lanveria_kefu_id_pick_picture_btn);
		pictureView = (ImageView) informView.findViewById(R.id.lanveria_kefu_id_picture_show);
		submitButton = (Button) informView.findViewById(R.id.lanveria_kefu_id_inform_submit);
		pickPictureTip = (TextView) informView.findViewById(R.id.lanveria_kefu_id_pick_picture_tip);
			
		pickPictureButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		
		idItem.setInputListener(this);

		typeItem.getEidtText().setOnTouchListener(this);
		timeItem.setInputListener(this);
		timeItem.getEidtText().setOnTouchListener(this);

		contentEditText.addTextChangedListener(new InputTextWatcher(this));
		
		try{
		if (ServiceStatusUtils.isServiceBusy(getActivity())) {
			pickPictureTip.setVisibility(View.GONE);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		refreshSubmitButton();
	}
	
	/***
	 * 初始化讲度页的组件
	 */
	private void initResponseView(){
		responseListView = (ExpandableListView) responseView.findViewById(R.id.lanveria_kefu_id_inform_listview);
		responseListView.setGroupIndicator(null);
		informAdapter = new ExpandedListAdapter(getActivity(), null, null ,adapterMode);
		responseListView.setAdapter(informAdapter);
		loadHistory(false);
		
		
		((LanveriaKefuInformActivity)getActivity()).setPageChangeListener(new InformPageChangeListener(this));
		
		responseListView.setOnGroupClickListener(new InformGroupClickListener(this));
	}
	
	
	/**
	 * Once the permission is granted, onRequestPermissionsResult calls this method again. If no
	 * app handles ACTION_PICK, nothing happens.
	 */
	final void pickPictureFromGallery(){
		// the gallery is opened only when the permission is already granted
		if(PermissionUtils.requestPermissionFromFragment(getActivity(),this, Manifest.permission.READ_EXTERNAL_STORAGE, ACTION_PICK_PICTURE_FROM_GALLERY)){
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setType("image/*");
			if ( pickIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivityForResult(pickIntent, ACTION_PICK_PICTURE_FROM_GALLERY);
			}
		}
	}
	
	/***
	 * 重置表单内容
	 */
	final void resetForm(){
		idItem.setEidtText("");
		typeItem.setEidtText("");
		submitButton.setEnabled(false);
		contentEditText.setText("");
		submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		screenshotLayout.setVisibility(View.VISIBLE);
		screenshotPictureLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * The type and the content are always required. When the service is busy, only the time must
	 * validate and the id is ignored. Otherwise the id must validate, and when the chosen type
	 * text equals the activity's picture-required type, a screenshot path must be set.
	 */
	private boolean isFormValid(){
		if(typeItem.isValid()&&
			(ServiceStatusUtils.isServiceBusy(getActivity())? 
					timeItem.isValid():
						(idItem.isValid()&&
							(((LanveriaKefuInformActivity)getActivity()).getPictureRequiredType().equals(typeItem.getEidtText().getText().toString())?
							!TextUtils.isEmpty(getScreenshotPath()):true)))
			&&!TextUtils.isEmpty(contentEditText.getText().toString())){
			return true;
		}
		return false;
	} 
	
	public String getScreenshotPath() {
		return screenshotPath;
	}

	/**
	 * The first decode reads only the bounds, so no bitmap is allocated. For example, with a
	 * sample size of 4, a 1200x900 image is resized to 300x225 and rotated by its EXIF angle. The
	 * cache policies stop Picasso from reading or storing this preview in its memory cache.
	 */
	public void showPicturePreview(Uri selectedImage,File file) {
		InputStream in = null;
		try {
			in = getActivity().getContentResolver().openInputStream(selectedImage);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			int sampleSize = ImageUtils.calculateInSampleSize(options, 300, 300);
			int rotation = ImageUtils.readExifRotation(file.getAbsolutePath());
			Picasso.with(getActivity()).load(selectedImage).placeholder(R.drawable.lanveria_kefu_panel_pic_icon).resize(options.outWidth / sampleSize, options.outHeight / sampleSize).rotate(rotation).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(pictureView);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Nothing is sent when there is no requester. The dialog cannot be cancelled by the user and
	 * is handed to the callback.
	 */
	protected void submitInform(InformSubmitData informData) {
		Log.d("MenuFragment", "submitUserInformData domain=" + informData);
		if (informRequester != null) {
			final  ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", "正在提交..", true, false); 
			informRequester.submitReport(informData, new SubmitInformCallback(this, progressDialog));
		}
	}
	
	
	public void setScreenshotPath(String path) {
		screenshotPath = path;
	}
	
	/**
	 * Each item becomes one group with exactly one child at the same index;
	 * InformGroupClickListener relies on this when it reads child 0. The clock check always
	 * passes, because concatenating with "" never gives an empty string.
	 */
	public void showHistory(List<InformItem> informItems){
		List<CommentGroupItem> groups = new ArrayList<CommentGroupItem>();
		List<ChildItem> childs = new ArrayList<ChildItem>();
		CommentGroupItem group = null;
		ChildItem child = null;
		for(InformItem informItem:informItems){
			group = new CommentGroupItem();
			child = new ChildItem();
			group.setReportType(informItem.getReportType());
			child.setId(informItem.getReportId()+"");
			child.setReportType(informItem.getReportType());
			child.setContent(informItem.getReportContent());
			child.setPics(informItem.getReportPics());
			String replay = informItem.getReply();
			if (TextUtils.isEmpty(replay)) {
				replay = getString(R.string.lanveria_kefy_mqtt_menu_replay_default);
			}
			child.setReply(replay);
			if (!TextUtils.isEmpty(informItem.getClock()+"")) {
				group.setClock(informItem.getClock());
			}
			groups.add(group);
			childs.add(child);
		}
		informAdapter.updateData(groups, childs , false);
	}

	@Override
	public boolean validateInput(int viewID, String value) {
		if (ServiceStatusUtils.isServiceBusy(getActivity()) && viewID == R.id.lanveria_kefu_id_inform_time_value) {
			try {
				Date busyTime = dateFormat.parse(value);
				Date nowTime = new Date();
				boolean isBefore =  nowTime.before(busyTime);
				// a time in the future is not accepted
				if (isBefore) {
					return false;
				}
				return true;
			}catch (ParseException e) {
				return false;
			}

		}else if(viewID == R.id.lanveria_kefu_id_inform_id_value){
			try {
				Long.parseLong(idItem.getText());
			}catch (NumberFormatException e) {
				return false;
			}
			return true;
		}
		return true;
	}
	
	/***
	 * 根据是否填写必要项来刷新提交按钮状态
	 */
	public void refreshSubmitButton(){
		if(isFormValid()){
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.lanveria_kefu_submit_click);
		}else{
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.lanveria_kefu_voice_rcd_btn_pressed);
		}
	}
	
	/**
	 * Null or empty URLs are dropped. The list exists only after the form page has run
	 * onCreateView, so calls made before that are ignored.
	 */
	public void addPicturePath(String url){
		if(pictureList !=null&&!TextUtils.isEmpty(url)){
			pictureList.add(url);
		}
	}

	@Override
	public void onInputChanged(Editable s) {
		refreshSubmitButton();
	}
	
	LanveriaValiditedItemLayout idItem;
	LanveriaValiditedItemLayout typeItem;
	LanveriaValiditedItemLayout timeItem;
	
	private View.OnClickListener clickListener = new InformSubmitClickListener(this);
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d("MenuFragment", "onActivityResult ---------requestCode=" + requestCode);
		switch (requestCode) {
			case ACTION_PICK_PICTURE_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
					// The layouts are swapped before the upload, so the picture area is shown even
					// when the file cannot be resolved; in that case it shows the placeholder.
					screenshotLayout.setVisibility(View.GONE);
					screenshotPictureLayout.setVisibility(View.VISIBLE);
                    Uri selectedImage = data.getData();
                    showPickedPicture(selectedImage);
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The requester is created here, before onCreateView, and is then used by both pages.
		informRequester = new ImUploadHelper(getActivity());
		pagePosition = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Activity activity = getActivity();
    	View view = null;
		// Returns null when the fragment is not attached to an activity.
		if (activity == null) {
			Log.d("MenuFragment", "inform onCreateView view is null=");
			return view;
		}
		switch (pagePosition) {
			case 0:
				informView = inflater.inflate(R.layout.lanveria_kefu_ready_inform, null);
				pictureList = new ArrayList<String>();

		        initInformViews();
				// A busy service shows the time field instead of the id field, which matches the
				// checks in isFormValid and the values sent on submit.
				if (ServiceStatusUtils.isServiceBusy(getActivity())) {
					idItem.setVisibility(View.GONE);
					timeItem.setVisibility(View.VISIBLE);
				}else {
					idItem.setVisibility(View.VISIBLE);
					timeItem.setVisibility(View.GONE);
				}

				view = informView;
				break;
			case 1: 
				responseView = inflater.inflate(R.layout.lanveria_kefu_response_listview, null);
				initResponseView();
				view = responseView;
				break;
			default:
				view = informView;
				break;
		}
		return view;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
			case ACTION_PICK_PICTURE_FROM_GALLERY:
				// An empty result means the request was interrupted, and it is treated as a
				// denial. After a grant, the pick is retried and now passes the permission check.
				if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED ) {
					return ;
				}
				pickPictureFromGallery();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP opens a dialog, so one tap opens one dialog. Returning false lets the
		// EditText still handle the event.
		if(event.getAction() == MotionEvent.ACTION_UP){
			int  i = v.getId();
			if (i == R.id.lanveria_kefu_id_inform_type_value){
				new InformTypePickerDialog(getActivity(), new TypeSelectCallback(this)).show();
			}else if(i == R.id.lanveria_kefu_inform_et_stolen_date){
				DateTimePickerDialog dateSelectDialog  = new DateTimePickerDialog(getActivity(), new DateSelectCallback(this));
				dateSelectDialog.show();
			}
		}
		return false;
	}
	
}
