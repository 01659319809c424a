/*
 * Base activity that other screens extend: it tracks popups and GIF views by integer id, keeps a
 * floating notice view attached directly to the window manager, and routes back, finish and
 * activity starts through Route. onCreate measures the screen, registers the activity with
 * LanveriaApp, builds the floating view, the push receiver and the push manager, in that order.
 * The receiver is registered in onStart and unregistered in onStop, and onDestroy removes the
 * floating view and clears both id maps. Debug builds get an options menu that switches server
 * URLs and test settings.
 */
package com.lanveria.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanveria.DeviceUtil;
import com.lanveria.common.utils.AppVersionUtils;
import com.lanveria.common.utils.ConstantLookup;
import com.lanveria.common.utils.DeviceUtils;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.common.utils.ResourceReleaser;
import com.lanveria.common.utils.Route;
import com.lanveria.common.view.HengPMDTextView;
import com.lanveria.common.view.SimilarGifView;
import com.lanveria.constants.PHPCMDConstants;
import com.lanveria.entity.DailyTasks.DailyTaskHandler;
import com.lanveria.entity.pushpay.PushManager2;
import com.lanveria.guard.uninstall.UninstallManager;
import com.lanveria.login.sina.SinaLoginActivity;
import com.lanveria.message.MessageManager;
import com.lanveria.message.MessageManager2;
import com.solratro.LanguagePopupWindow;
import com.dorraro.RoomActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class LanveriaActivity extends Activity {
	/**
	 * Static, so only the first activity created in the process measures the screen in
	 * initScreenInfo; later instances skip it unless resetScreenInfo is called.
	 */
	private static boolean isGetScreenInfo = true;
	private ImageView ivLabaIcon;
	private	   BroadcastReceiver mPushBroadcast;
	private static final boolean isTestNew=false;
 
	public static int quickPayMethod=5;
	/**
	 * Popups keyed by the id passed to openPopupWindow, in insertion order. Reusing an id replaces
	 * the earlier entry in the map without closing it.
	 */
	LinkedHashMap<Integer,BasePopupWindow> lanveriaPopupList=new LinkedHashMap<Integer, BasePopupWindow>();
	public PushManager2 pushmanager;
	private BasePopupWindow currentPw=null;
	public PopupWindow addPop;
	public void back(){
		Route.returnToLastActivity(this);
		finish();
	};
	AlertDialog dialog=null;
	private boolean isPaused=false;
	protected  View labaView;
	protected ViewGroup vgView;
	protected WindowManager windowManager;
	protected WindowManager.LayoutParams windowManagerParams;
	private ViewGroup vgLabaBg;
	public HengPMDTextView tvLaba;
	private LinkedHashMap<Integer,SimilarGifView> similarGifViewList=new LinkedHashMap<Integer, SimilarGifView>();
	
	private	void clearSimilarGifViewList(){
		similarGifViewList.clear();
	}
	public void putIDToSimilarGifViewList(int id,SimilarGifView sgv){
		similarGifViewList.put(id, sgv);
	}
	public void removeGifViewId(int id){
		similarGifViewList.remove(id);
	}
	/**
	 * Returns null both when the map is empty and when the id was never registered.
	 */
	public SimilarGifView getGifView(int id){
		if(similarGifViewList.size()>0){
			return similarGifViewList.get(id);
		}
		return null;
	}
	/**
	 * Refreshes only a popup that is registered and currently showing; otherwise nothing happens.
	 */
	public void callPopRefresh(int id){
		BasePopupWindow pw=(BasePopupWindow)getPopupWindow(id);
		if ((pw!=null)&&(pw.isShowing())) {
			pw.refresh();
		}
	}
	
	/**
	 * Unlike initScreenInfo, this always re-reads the display metrics, ignoring the static flag.
	 */
	public void resetScreenInfo(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int	width = dm.widthPixels;		
		int height = dm.heightPixels;
		AppVersionUtils.setScreenSize(width, height);
	}
	private void initBroadcast() {
		mPushBroadcast = new PushBroadcastReceiver(LanveriaActivity.this);
	}
	private void initCommonManager() {
		pushmanager =new PushManager2(LanveriaActivity.this);
	}
	/**
	 * The view is added to the WindowManager itself, not to the activity layout, so it floats
	 * above the content and must be removed in onDestroy. Sizes come from DimenUtil scaling, for
	 * example a width of 636 and a height of 60 before scaling, with the text's visible width at
	 * 550.
	 */
	private void initLabaView() {
		labaView= LayoutInflater.from(this).inflate(R.layout.popup_malingleng, null);
		tvLaba=(HengPMDTextView)labaView.findViewById(R.id.tvActivityNotice);
		ivLabaIcon=(ImageView)labaView.findViewById(R.id.ivLabaIcon);
		vgLabaBg=(ViewGroup)labaView.findViewById(R.id.alertlayout);
		// Starts with the background and icon hidden; showLabaBg turns them on later.
		hideLabaBg();
		windowManager=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		windowManagerParams = new WindowManager.LayoutParams();
		windowManagerParams.format = 1;
		windowManagerParams.flags = 40;
		windowManagerParams.gravity=Gravity.TOP;
		// Only on API level 19 is the view shifted down by a scaled 30; other levels keep the
		// default position.
		if(Build.VERSION.SDK_INT==19){
			windowManagerParams.x = 0;
			windowManagerParams.y = DimenUtil.scaleHeight(30);
		}
		windowManagerParams.width= DimenUtil.scaleWidth(636);
		windowManagerParams.height= DimenUtil.scaleHeight(60);
		windowManager.addView(labaView, windowManagerParams);
		tvLaba.setVisibleWidth(DimenUtil.scaleWidth(550));
		tvLaba.attachActivity(this);
	}
	/**
	 * True as soon as any registered popup reports isShowing; registered but dismissed popups do
	 * not count.
	 */
	public boolean hasPopsShow(){
		Iterator it = lanveriaPopupList.keySet().iterator();  
	    while(it.hasNext()) {
	    	BasePopupWindow bpw=(BasePopupWindow)lanveriaPopupList.get(it.next());
	    	if ((bpw!=null)&&(bpw.isShowing())) {
				return true;
			}
	    }
	    return false;
	}
	public BasePopupWindow getPopupWindow(int id){
		if (lanveriaPopupList.size()>0) {
			return (BasePopupWindow)lanveriaPopupList.get(id);
		} else {
			return null;
		}
	}
	/**
	 * Returns null when no popup is registered. Otherwise the list has one slot per requested id,
	 * in argument order, with null for ids that are not registered.
	 */
	public List getPopupWindows(Integer ...ids){
		List bwpList=null;
		if (lanveriaPopupList.size()>0) {
			bwpList=new ArrayList();
			for (int id : ids) {
				bwpList.add((BasePopupWindow)lanveriaPopupList.get(id));
			}
		} else {
			return bwpList;
		}
		
		return bwpList;
	}
	public void removePopupId(int id){
		lanveriaPopupList.remove(id);
	}
	public void callStartActivityForResult(Intent intent,int requestID){
		
	}
	/**
	 * Popups are gathered first and closed only after the key iteration ends, so the map is not
	 * being walked while close runs. The map is then emptied whether or not each close succeeded.
	 */
	protected void clearPopupWindowlist(){
		 if (lanveriaPopupList.size()>0) {
			 Iterator it = lanveriaPopupList.keySet().iterator();  
			 List bwpList=null;
			 while(it.hasNext()) {
				 BasePopupWindow bpw=getPopupWindow((Integer)it.next());
				 if (bpw!=null) {
					 if (bwpList==null) {
						 bwpList=new ArrayList<BasePopupWindow>();
					 }
					 bwpList.add(bpw);
				 }
			 }
			 if (bwpList!=null&&bwpList.size()>0) {
				 for (int i = 0; i < bwpList.size(); i++) {
					 ((BasePopupWindow)bwpList.get(i)).close();
				 }
			 }
			 lanveriaPopupList.clear();
		 }
	}
	public void closePopupWindow(int index){
		BasePopupWindow pw=getPopupWindow(index);
		if (pw!=null) {
			pw.close();
		}
	}
	/**
	 * Closes every registered popup whose id is not in ids. Unlike clearPopupWindowlist, the map
	 * is left as it is, so closed popups stay registered.
	 */
	public void closePopupExceptSome(Integer ...ids){
		 if (lanveriaPopupList.size()>0) {
			 Iterator it = lanveriaPopupList.keySet().iterator();  
			 List bwpList=null;
			 while(it.hasNext()) {
				 int bwpid=((Integer)it.next());
				 boolean isExcept=true;
				 for (int i : ids) {
					if (i==bwpid) {
						isExcept=false;
					}
				 }
				 if (isExcept) {
					 BasePopupWindow bpw=getPopupWindow(bwpid);
					 if (bpw!=null) {
						 if (bwpList==null) {
							 bwpList=new ArrayList<BasePopupWindow>();
						 }
						 bwpList.add(bpw);
					 }
				 }
				 
			 }
			 if (bwpList!=null&&bwpList.size()>0) {
				 for (int i = 0; i < bwpList.size(); i++) {
					 ((BasePopupWindow)bwpList.get(i)).close();
				 }
			 }
		 }
	}
	public LanveriaActivity() {
	}
	/**
	 * Relies on the paused flag set in onPause and onResume, so it is false between those calls
	 * and once finish has begun.
	 */
	public boolean isUiAvailable() {
		return isPaused() == false && isFinishing() == false;
	}
	/**
	 * The guard process is stopped first because killProcess ends this process, and nothing after
	 * it runs.
	 */
	public void KillMyPidProcess(){
		if (UninstallManager.guardLoaded) {
			UninstallManager.killGuardProcess();
		}
		Process.killProcess(Process.myPid());
	}
	public boolean isPaused() {
		return isPaused;
	}

	public void setPaused(Boolean isPaused) {
		this.isPaused = isPaused;
	}

	@Override
	public void finish() {
		// Route is told about this activity before the platform finishes it, so back() reaches
		// Route twice: first returnToLastActivity, then markActivityActive.
		Route.markActivityActive(this);
		super.finish();
	}

	protected void onClean() {
		Logger.info(this, "onClean");
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// The onClean hook runs before the start is recorded in Route and handed to the platform.
		onClean();
		Route.recordActivity(this, intent, requestCode);
		super.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When pass-through is off, the back key is consumed on both down and up, but only the
		// down event calls onBackPressed, so one press gives one call.
		if (DeviceUtil.isBackKeyPassThrough() == false
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				onBackPressed();
			}
			return true;
		} else
			return super.dispatchKeyEvent(event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onBackPressed() {
		// Repeated presses inside ClickGuard's window are logged and ignored, and back() also
		// needs isUiAvailable, so a paused or finishing activity does nothing.
		if (ClickGuard.isFastDoubleClick()) {
			Logger.debug(this, "multi click back");
		} else {
			if (isUiAvailable()) {
				back();
			}
		}
	}

	public void needSavePhoto(int requestCode, Bitmap bitmap) {

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		Logger.verbose("test", "onConfigurationChanged");
		// Popups are re-attached before DeviceUtils refreshes the configuration and before the
		// platform handles the change.
		refresh(newConfig);
		DeviceUtils.refreshConfiguration(getBaseContext());
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Acts only on a switch to landscape with popups registered. Each showing popup's content view
	 * is removed and re-added with its own layout params. If the window manager throws
	 * IllegalArgumentException, that popup is set aside and closed after the loop. currentPw ends
	 * up pointing at the last popup iterated.
	 */
	public void refresh(Configuration newConfig){
		if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE&&lanveriaPopupList.size()>0) {
			Iterator it = lanveriaPopupList.keySet().iterator();  
			List bwpList=null;
			while(it.hasNext()) {
				int bwpid=(Integer)it.next();
				currentPw=(BasePopupWindow)lanveriaPopupList.get(bwpid);
				if ((currentPw!=null)&&(currentPw.isShowing())) {
					try {
						currentPw.getActivity().getWindowManager().removeView(currentPw.getPopup().getContentView());
						currentPw.getActivity().getWindowManager().addView(currentPw.getPopup().getContentView(),currentPw.getPopup().getContentView().getLayoutParams());
						currentPw.getPopup().getContentView().setFocusable(true);
					} catch (IllegalArgumentException e) {
						if (bwpList==null) {
							bwpList=new ArrayList<BasePopupWindow>();
						}
						bwpList.add(currentPw);
					}
				}
			}
			if (bwpList!=null&&bwpList.size()>0) {
				 for (int i = 0; i < bwpList.size(); i++) {
					 ((BasePopupWindow)bwpList.get(i)).close();
				 }
			 }
		}
	}
	/**
	 * Returns the first child of the platform content frame, which is the root of the layout set
	 * by setContentView.
	 */
	public ViewGroup getActivityContentView(){
		ViewGroup topView = (ViewGroup) findViewById(android.R.id.content);
		return (ViewGroup) topView.getChildAt(0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.verbose("test", "onCreate");
		super.onCreate(savedInstanceState);
		// The screen size is recorded before the floating view is built and sized with DimenUtil.
		// The push manager is created last, and onHandleBroadcast needs it for services 501 and
		// 502.
		initScreenInfo();
		initSet();
		ActivityInitializer.initialize();
		initLabaView();
		initBroadcast();
		initCommonManager();
	}

	public void initSet() {
		MessageManager.getInstance().setDeviceId(DeviceUtils.getDeviceId(this) + "");
		LanveriaApp.getInstance().recordTopActivity(this);
		LanveriaApp.getInstance().logEvent((Object) this, "onCreate");
		LanveriaApp.getInstance().registerReference(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the scrolling text before detaching its view; removeViewImmediate failures are
		// swallowed so the rest of cleanup still runs.
		super.onDestroy();
		if (tvLaba!=null) {
			tvLaba.stop();
		}
		if (windowManager!=null&&labaView!=null) {
			try {
				windowManager.removeViewImmediate(labaView);
			} catch (Exception e) {}
		}
		Logger.info(this, "onDestroy");
		currentPw=null;
		clearPopupWindowlist();
		clearSimilarGifViewList();
		ResourceReleaser.release();
		LanveriaApp.getInstance().logEvent((Object) this, "onDestroy");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu appears only in debug builds and only on SinaLoginActivity. Ids run 1 to 12
		// without 6, plus 1028, and each must match a case in onOptionsItemSelected.
		if (LanveriaApp.getInstance().isDebugBuild() && this instanceof SinaLoginActivity) {
			menu.add(0, 1, 1, "local146");
			menu.add(0, 2, 2, "测试环境");
			menu.add(0, 3, 3, "正式服务器");
			menu.add(0, 4, 4, "自定义");
			menu.add(0, 5, 5, "语言切换");
			menu.add(0, 1028, 1028, "清除日志");
			menu.add(0, 7, 7, "卸载");
			menu.add(0, 8, 8, "李明");
			menu.add(0, 9, 9, "查看上次crash日志");
			menu.add(0, 10, 10, "开启随机游客");
			menu.add(0, 11, 11, "关闭随机游客");
			menu.add(0, 12, 12, "自定义机器码");

		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles the items in any activity in a debug build and always returns true, so every
		// selection is consumed, including ids with no case.
		if (LanveriaApp.getInstance().isDebugBuild()) {
		switch (item.getItemId()) {

			case 1:
	
				PHPCMDConstants.CURRENT_URL = "http://local146.example/texas/api/api.php";
				break;
			case 2:
				// Reads a static string field of PHPCMDConstants named after the login method; a
				// method named FOO reads FOO_URL_DEMO, while case 3 reads FOO_URL.
				PHPCMDConstants.CURRENT_URL = ConstantLookup.getStringField(PHPCMDConstants.class,
	
						LanveriaApp.getLoginMethod().name() + "_URL_DEMO");
				break;
			case 3:
	
				PHPCMDConstants.CURRENT_URL = ConstantLookup.getStringField(PHPCMDConstants.class,
	
						LanveriaApp.getLoginMethod().name() + "_URL");
				break;
			case 4:

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater li = (LayoutInflater) this
	
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				RelativeLayout alertLayout = (RelativeLayout) li.inflate(
	
						R.layout.alertview_layout, null);

				builder.setView(alertLayout);

				EditText editInputUrl = (EditText) alertLayout
						.findViewById(R.id.alert_edittext);

				// The input is prefilled from the stored myDefaultUrl preference, and
				// UrlSettingListener handles the confirm button.
				editInputUrl.setText(PreferenceUtils.getString(
						"myDefaultUrl", "") + "");

				builder.setNegativeButton("确认", new UrlSettingListener(this,
						editInputUrl));
				builder.show();
	
				break;
			case 5:
	
				BasePopupWindow languageChangePopup=new LanguagePopupWindow(this, null);
				// Opens the language popup under a fixed id with the centered, no-timeout
				// overload.
				openPopupWindow(100520, languageChangePopup);
	
				break;
			case 7:
	
				// ACTION_DELETE with a package: URI asks the system to uninstall this app.
				Uri packageURI = Uri.parse("package:"
						+ LanveriaApp.getInstance().getPackageName());
				Intent uninstallIntent = new Intent(
						Intent.ACTION_DELETE, packageURI);
				startActivity(uninstallIntent);
				break;
			case 12:
	
				showCustomAlert();
				break;
			case 8:
				PHPCMDConstants.CURRENT_URL = "http://192.168.184.44/texas/api/api.php";
				break;
			case 9:
				// Writes the stored crash log to standard output.
				System.out.println(PreferenceUtils.getString("crashlog", ""));
				break;
			case 10:
				// The random-guest flag is stored before the restart, so the restarted app starts
				// with the new value.
				PreferenceUtils.putBoolean("randomguestidflag", true);
				Route.restartApp(this);
				break;
			case 11:
				PreferenceUtils.putBoolean("randomguestidflag", false);
				Route.restartApp(this);
				break;
			case 1028:
				Logger.clearLogs();
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * The dialog is kept in the field; MachineCodeListener receives the input field when confirm
	 * is pressed.
	 */
	protected void showCustomAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout alertLayout = (RelativeLayout) li.inflate(
				R.layout.alertview_layout, null);

		builder.setView(alertLayout);

		Button title = (Button) alertLayout.findViewById(R.id.alert_title);
		title.setText("请输入机器码");

		EditText editInputUrl = (EditText) alertLayout.findViewById(R.id.alert_edittext);
		builder.setNegativeButton("确认", new MachineCodeListener(this,
				editInputUrl));
		dialog=builder.show();
	}

	protected void onHandleBroadcast(int svc_id, int cmd_id, String description) {
		// Service 28 is handled here with a new DailyTaskHandler: command 2 goes to
		// handleSchedule, command 1 to handleChange. Services 501 and 502 go to the push manager,
		// and any other service is ignored.
		if(svc_id==28){
			DailyTaskHandler mDailyTaskHandler=new DailyTaskHandler(this);
			if(cmd_id==2){
				// For example, a description that parses to 6 or more while the unread task count
				// is 3 resets the count to 0 before the schedule is handled; 0 is passed as
				// DimenUtil.getInt's default.
				if(DimenUtil.getInt(description,0) >= 6 && MessageManager2.getInstance().getUnreadTaskCount()!=0)
					MessageManager2.getInstance().setUnreadTaskCount(0);
				mDailyTaskHandler.handleSchedule(description);
			} else if(cmd_id==1){
				mDailyTaskHandler.handleChange(description);
			}
		}else if(svc_id==501||svc_id==502){
			pushmanager.handleBroadcast(svc_id, cmd_id, description);
		}
	}
	
	@Override
	public void onLowMemory() {
		Logger.info(this, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.info(this, "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.verbose("test", "onPause");
		MobclickAgent.onPause(this);
		// The flag is set after the platform pause, so isUiAvailable turns false once onPause
		// returns.
		setPaused(true);
	}

	@Override
	protected void onRestart() {
		Logger.verbose("test", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Logger.verbose("test", "onResume");
		super.onResume();
		MobclickAgent.onResume(this);
		setPaused(false);
		// Configuration is refreshed on every resume as well as on configuration changes.
		DeviceUtils.refreshConfiguration(getBaseContext());
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.info(this, "onSaveInstanceState");
		// Route writes its activity stack into the same bundle before the platform saves view
		// state.
		Route.saveActivityStack(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.verbose("test", "onStart");
		if (mPushBroadcast!=null) {
			// Registered here and unregistered in onStop, so push broadcasts reach this activity
			// only while it is started.
			registerReceiver(mPushBroadcast, new IntentFilter("com.lanveria.action.xlb_push"));
		}
	}

	@Override
	protected void onStop() {
		Logger.verbose("test", "onStop");
		super.onStop();
		if (mPushBroadcast!=null) {
			unregisterReceiver(mPushBroadcast);
		}
	}

	public void initScreenInfo(){
		if (isGetScreenInfo) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int	width = dm.widthPixels;		
			int height = dm.heightPixels;
			Logger.debug("###", "width:"+width);
			Logger.debug("###", "height:"+height);
			AppVersionUtils.setScreenSize(width, height);
			isGetScreenInfo=false;
		}
	}
	/**
	 * 
	 * @param currentPw 你要显示的popupwindow的对象
	 * @param limitTime 定时关闭实现，取决因素为0、大于0、小于0
	 * @param id 当前popupwindow对象的id常量引用
	 * */
	public void openPopupWindow(int id,int limitTime,BasePopupWindow currentPw,int gravity,int x,int y,boolean isSwitch,int custom){
		// The popup is registered and given its id before any show attempt, so the pending tasks
		// can look it up by id. If the host is a RoomActivity that cannot be touched yet, or was
		// entered less than 300 ms ago, a retry task is posted 300 ms later instead of showing
		// now. A host that is not a RoomActivity raises ClassCastException and the popup shows at
		// once.
		if(!isFinishing()&&currentPw!=null){
			// 为每个弹窗assign一个键值
			lanveriaPopupList.put(id, currentPw);
			this.currentPw = currentPw;
			currentPw.setId(id);
			try{
				if(!((RoomActivity)currentPw.getActivity()).canTouch||(((RoomActivity)currentPw.getActivity()).enterTime!=0&&(System.currentTimeMillis()-((RoomActivity)currentPw.getActivity()).enterTime<300))){
					final PopupOpenRetryTask task=new PopupOpenRetryTask(this, 56789,null, id, gravity,x, y,isSwitch,custom);
					task.post(300);
				}else{
					currentPw.show(gravity,x,y,isSwitch,custom);
				}
			}catch(ClassCastException e){
				currentPw.show(gravity,x,y,isSwitch,custom);
			}finally{
				// Runs whether the popup showed or was deferred: a limitTime of 5 posts a timeout
				// task after 5000 ms, while 0 or a negative value sets no automatic close.
				if (limitTime>0) {
					final PopupTimeoutTask	task=new PopupTimeoutTask(this,56788,null,id);
					task.post(limitTime*1000);
				}
			}
		}
	}
	/**
	 * 
	 * @param currentPw 你要显示的popupwindow的对象
	 * @param limitTime 定时关闭实现，取决因素为0、大于0、小于0
	 * @param id 当前popupwindow对象的id常量引用
	 * */
	public void openPopupWindow(int id,int limitTime,BasePopupWindow currentPw,int gravity,int x,int y,boolean isSwitch){
		openPopupWindow(id, limitTime, currentPw, gravity, x, y, isSwitch, 0);
	}
	
	public void reOpenSomeWindow(Integer ...ids){
	}
	
	public void openPopupWindow(int id,int limitTime,BasePopupWindow currentPw,int gravity){
		openPopupWindow(id, limitTime, currentPw, gravity, 0, 0, true);
	}
	
	public void openTopPopupWindow(int id,BasePopupWindow currentPw){
		// Shows at the top with isSwitch false, passing the top-popup animation resource as the
		// custom value.
		openPopupWindow(id,currentPw,Gravity.TOP,R.anim.anim_top_pop,false);
	}

	public void openPopupWindow(int id,BasePopupWindow currentPw,int gravity,int custom,boolean isSwitch){
		openPopupWindow(id, currentPw, gravity, 0, 0, isSwitch, custom);
	}
	
	public void openPopupWindow(int id,BasePopupWindow currentPw,int gravity,int custom){
		openPopupWindow(id, currentPw, gravity, 0, 0, true, custom);
	}
	/**
	 * 弹窗重新打开，被占用的不重新打开
	 * @param id
	 * @param currentPw
	 */
	public void openPopIfNotShow(int id,BasePopupWindow currentPw){
		// Checks whether the id is registered, not whether that popup is showing, so a popup that
		// was dismissed but not removed still blocks a new one.
		if (getPopupWindow(id)==null) {
			openPopupWindow(id, currentPw, Gravity.CENTER, 0, 0, true);
		}
	}
	public void openPopupWindow(int id,BasePopupWindow currentPw){
		openPopupWindow(id, currentPw, Gravity.CENTER, 0, 0, true);
	}
	
	public void openPopupWindow(int id,BasePopupWindow currentPw,int gravity){
		openPopupWindow(id, currentPw, gravity, 0, 0, true);
	}
	
	public void openPopupWindow(int id,BasePopupWindow currentPw,int gravity,boolean isSwitch){
		openPopupWindow(id, currentPw, gravity, 0, 0, isSwitch);
	}
	public void openPopupWindow(int id,BasePopupWindow currentPw,int gravity,int x,int y){
		openPopupWindow(id, currentPw, gravity, x, y, true);
	}
	public void openPopupWindow(int id,BasePopupWindow currentPw,int gravity,int x,int y,int custom){
		openPopupWindow(id, currentPw, gravity, x, y, true,custom);
	}
	/**
	 * Same deferral as the timed overload but with a 600 ms window and PopupOpenTask, and with no
	 * custom value and no timeout.
	 */
	public void openPopupWindow(int id,BasePopupWindow currentPw,int gravity,int x,int y,boolean isSwitch){
		if(!isFinishing()&&currentPw!=null){
			// 为每个弹窗assign一个键值
			lanveriaPopupList.put(id, currentPw);
			this.currentPw = currentPw;
			currentPw.setId(id);
			try{
				if(!((RoomActivity)currentPw.getActivity()).canTouch||(((RoomActivity)currentPw.getActivity()).enterTime!=0&&(System.currentTimeMillis()-((RoomActivity)currentPw.getActivity()).enterTime<600))){
					final PopupOpenTask task=new PopupOpenTask(this, 56789,null, id, gravity,x, y,isSwitch);
					task.post(600);
				}else{
					currentPw.show(gravity,x,y,isSwitch);
				}
			}catch(ClassCastException e){
				currentPw.show(gravity,x,y,isSwitch);
			}
		}
	}
	/**
	 * Shows immediately, with no RoomActivity check and no deferral.
	 */
	public void openPopupWindow(int id,BasePopupWindow currentPw,int gravity,int x,int y,boolean isSwitch,int custom){
		if(!isFinishing()&&currentPw!=null){
			// 为每个弹窗assign一个键值
			lanveriaPopupList.put(id, currentPw);
			this.currentPw = currentPw;
			currentPw.setId(id);
			currentPw.show(gravity,x,y,isSwitch,custom);
		}
	}
	/**
	 * Each change is made only when the current state differs, so repeated calls do nothing.
	 */
	public void hideLabaBg(){
		if (vgLabaBg!=null&&vgLabaBg.getBackground()!=null) {
			vgLabaBg.setBackgroundDrawable(null);
		}
		if (ivLabaIcon!=null&&ivLabaIcon.getVisibility()==View.VISIBLE) {
			ivLabaIcon.setVisibility(View.GONE);
		}
	}
	public void showLabaBg(){
		if (vgLabaBg!=null&&vgLabaBg.getBackground()==null) {
			vgLabaBg.setBackgroundResource(R.drawable.labeng_bg);
		}
		if (ivLabaIcon!=null&&ivLabaIcon.getVisibility()==View.GONE) {
			ivLabaIcon.setVisibility(View.VISIBLE);
		}
	}
	public void showLabaView(String laba){
	}
	public void showLabaView(){
		if (labaView!=null&&labaView.getVisibility()==View.GONE) {
			labaView.setVisibility(View.VISIBLE);
		}
	}
	public void hideLabaView(){
		if (labaView!=null&&labaView.getVisibility()==View.VISIBLE) {
			labaView.setVisibility(View.GONE);
		}
	}
	public void dismissLabaView(){
	}
	
	public void showGifView(int id,SimilarGifView sgif,int x,int y){
		showGifView(id, sgif, getActivityContentView(), x, y);
	}
	
	/**
	 * 暂时只支持Relative Layout的布局下，GIF展示的场景
	 * @param id
	 * @param sgif
	 * @param vgView
	 */
	public void showGifView(int id,SimilarGifView sgif,ViewGroup vgView,int x,int y){
		// Only RelativeLayout parents are used; others, a null view or a finishing activity leave
		// everything unchanged. Margins are set only for positive offsets, so x = 0 keeps the view
		// at the left edge.
		if (!isFinishing()&&sgif!=null&&vgView instanceof RelativeLayout) {
			RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (x>0) {
				rlp.leftMargin=x;
			}
			if (y>0) {
				rlp.topMargin=y;
			}
			vgView.addView(sgif, rlp);
			sgif.setGifViewId(id);
			// The view is registered after it is added, so getGifView and removeGifViewId can
			// reach it by this id.
			similarGifViewList.put(id, sgif);
		}
	}
}
