/*
 * Hosts the market screen: three panels built on one MarketManager, tab buttons that switch among
 * them, and money views filled from MessageManager2. onCreate creates the manager before the
 * panels, which take it as an argument, then wires the listeners and reloads market data at most
 * once every 30 seconds across instances. Payment results arrive through onNewIntent for the
 * XML-based result and through onActivityResult for the other channels. A success branch shows a
 * message, may upload statistics, records the last successful payment method and sets hasPaid,
 * which onBackPressed consults. On every resume, the tab to show is picked from a pending flag, an
 * intent extra or defaultTab.
 */
package com.lanveria.entity.market.sina;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.ButtonTouchEffect;
import com.lanveria.common.ClickGuard;
import com.lanveria.common.upload.StatUploader;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.DimenUtil;
import com.lanveria.common.utils.MoneyViewUtil;
import com.lanveria.common.utils.PayChannelUtil;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.common.utils.ViewEffectHelper;
import com.lanveria.common.utils.PageListener;
import com.lanveria.entity.pushpay.PushManager2;
import com.lanveria.login.LoginMethod;
import com.lanveria.message.MessageManager2;
import com.lanveria.pay.yibao.YibaoPayHelper;
import com.lanveria.php.pojo.PayInfo;
import com.lanveria.php.pojo.PropInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * The market activity.
 * <p>
 * It has three panels: the tab panel, the props panel and the account panel.
 */
public class MarketActivitySina extends LanveriaActivity {

	/**
	 * This intent extra is read in selectDefaultTab, where its value is compared against the
	 * 0-based TAB_INDEX constants.
	 */
	public static final String TAB_PARAM_KEY = "market_param_tab";
	/**
	 * Initial value of defaultTab. The fallback switch in selectDefaultTab treats 1 as the first
	 * button, whereas an intent extra of 1 means the second.
	 */
	public static final int TAB_INDEX_DEFAULT = 1;

	/**
	 * Request code answered in onActivityResult, where a resultCode of 10 takes the success path.
	 */
	public static final int REQUEST_PAY_THIRD = 100;
	/**
	 * Results with this code only reload market data, whatever their result code.
	 */
	public static final int REQUEST_RELOAD = 101;
        
        public final int yibaoRequestCode = 121;
        
        public final int payRequestCode = 122;
        public ProgressDialog mProgress = null;
        /**
         * Set true by every success branch in onNewIntent and onActivityResult. While it is false
         * and the login method is SINA, back presses go through handleBackPress, which also ends
         * in back().
         */
        public boolean hasPaid = false;
        /**
         * When true, the next successful payment uploads one 23004 event naming its channel. Each
         * success branch then clears the flag, so one setting yields at most one upload.
         */
        public boolean needsPayUpload = false;

	public static final int TAB_INDEX_FIRST = 0;
	public static final int TAB_INDEX_SECOND = 1;
	public static final int TAB_INDEX_THIRD = 2;

	public static final String FROM_MARKET_EXTRA = "from_market";

	// The tab buttons
	Button tabFirstButton, tabSecondButton, tabThirdButton;

	// The panel for each tab
	MarketAccountView accountView; 
	MarketTabView tabView; 
	PropView propView; 

	View contentView;
	
	ViewGroup contentContainer; 
	public MarketManager marketManager;

	private ImageView backButton;
	
	RelativeLayout headerLayout; 

	public ListView listView; 

	public PayInfo payInfo; 

	int defaultTab = TAB_INDEX_DEFAULT;
	private ViewEffectHelper effectHelper = new ViewEffectHelper();

	PageListener pageListener = new MarketPageListener(this);
	
	/**
	 * Static, so the 30-second throttle in onCreate spans all instances of this activity within
	 * the process. Its starting value of 0 makes the first creation always reload.
	 */
	private static long lastRefreshTime = 0;
	/**
	 * Fills two layouts from MessageManager2: the Mmoney value goes into the card layout and the
	 * balance into the account layout, each with sizes converted from 12 dp and 20 sp to pixels.
	 */
	public void updateMoneyViews() {
		MoneyViewUtil.showMoney(MessageManager2.getInstance().getMmoney(), this, (LinearLayout)findViewById(R.id.market_mcard_money_layout),
				DimenUtil.dipToPx(12), DimenUtil.spToPx(20));
		MoneyViewUtil.showMoney(MessageManager2.getInstance().getBalance(), this, (LinearLayout)findViewById(R.id.market_account_money_layout),
				DimenUtil.dipToPx(12), DimenUtil.spToPx(20));
	}
	
	//刷新道具面板
	public void refreshPropView(){
		// Guards against a call that arrives before initViews has created the props panel.
		if(propView != null){
			propView.removeSelectedProp();
		}
	}
	
	public void reloadMarketData() {
		// The callback receives this activity, so the reload result can be applied to it.
		marketManager.loadData(this, new MarketRefreshCallback(this));
	}
	
	private PushManager2 pushPayHelper = null;
	
	//开启计费推送
	private void startPushPay(){
		// Created lazily once and then kept; repeated calls only replace its callback with a new
		// PushPayCallback.
		if(pushPayHelper == null)
			pushPayHelper = new PushManager2(this);
		pushPayHelper.setCallback(new PushPayCallback(this));
	}

	@Override
	protected void onHandleBroadcast(int code, int responseCode, String msg) {
		// Only code 503 is acted on here: it sets the broadcast state to 2 and starts push
		// payment. Every code, 503 included, is still passed to the superclass afterwards.
		switch (code) {
		case 503:
			MessageManager2.getInstance().setBroadcastState(2);
			startPushPay();
			break;
		default:
			break;
		}
		super.onHandleBroadcast(code, responseCode, msg);
	}

	final void handleBackPress() {
		back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_lanveria_main_market);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// init the market manager
		marketManager = new MarketManager(this);
		initViews();
		setListener();
		// Load the data
                if (System.currentTimeMillis() - lastRefreshTime >= 30000) {
                    reloadMarketData();
                    lastRefreshTime = System.currentTimeMillis();
                }
	}

	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.market_title_layout);
		tabFirstButton = (Button) findViewById(R.id.market_tab_first);
		tabSecondButton = (Button) findViewById(R.id.market_tab_second);
		tabThirdButton = (Button) findViewById(R.id.market_tab_third);
		backButton = (ImageView) findViewById(R.id.btn_back);
		contentContainer = (ViewGroup) findViewById(R.id.market_content_layout);

		// 三个标签页
		tabView = new MarketTabView(this, marketManager, R.layout.com_lanveria_main_market_tab);
		propView = new PropView(this, marketManager, R.layout.com_lanveria_main_market_props);
		accountView = new MarketAccountView(this, marketManager, R.layout.com_lanveria_main_market_account);

		// Paired with effectHelper.release(headerLayout) in onDestroy.
		effectHelper.setBackground(headerLayout, R.drawable.dt_btn_down);
		updateMoneyViews();
	}

	private void setListener() {
		MarketClickListener listener = new MarketClickListener(this);
		// Only the back button gets the touch effect; the three tab buttons share the click
		// listener with it.
		ButtonTouchEffect touchEffect = ButtonTouchEffect.getInstance();
		tabFirstButton.setOnClickListener(listener);
		tabSecondButton.setOnClickListener(listener);
		tabThirdButton.setOnClickListener(listener);
		backButton.setOnClickListener(listener);
		backButton.setOnTouchListener(touchEffect);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		// 获取支付结果
		if (intent != null && intent.getExtras() != null) {
			String resultStr = intent.getExtras().getString("xml");
			if (resultStr != null && !"".equals(resultStr)) {
				// The offset 10 is the length of "<respDesc>", so the toast shows only the text
				// between the tags. If "</respDesc>" is absent, indexOf returns -1 and substring
				// throws.
				Toast.makeText(
						this,
						resultStr.substring(
								resultStr.indexOf("<respDesc>") + 10,
								resultStr.indexOf("</respDesc>")),
						Toast.LENGTH_LONG).show();
				// Success is detected by either word appearing anywhere in the whole XML, not only
				// inside respDesc.
				if (resultStr.contains("成功") || resultStr.contains("success")) {
					if (MarketManager.isStatEnabled()) {
						StatUploader.upload(23008, false, "银联购买=1");
						StatUploader.upload(23008, false, "银联购买金额="
								+ marketManager
										.getAmount(105));
					}
					// 记录最近一次成功的第三方支付方式
					if (marketManager.getPayType() == 0) {
						BitmapLoader
								.putInt("user latest success third payment:int",
										R.drawable.com_lanveria_corner_yinlian);
					} else if (marketManager.getPayType() == 1) {
						BitmapLoader.putInt(
								"user latest success third payment:int",
								R.drawable.com_lanveria_corner_yinlian2);
					}
                                        if (needsPayUpload == true) {
                                            StatUploader.upload(23004, false, "银联支付购买成功=1");
                                        }
                                        
                                        needsPayUpload = false;
                                        hasPaid = true;
				}
			}
		}
		super.onNewIntent(intent);
	}

	@Override
	public void onBackPressed() {
		// Both branches end in back(); only the route differs.
		if (LoginMethod.SINA == LanveriaApp.getLoginMethod() && !hasPaid) {
			handleBackPress();
		} else {
			back();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the manager's reference, so it no longer points at this destroyed activity.
		marketManager.hostActivity = null;
		effectHelper.release(headerLayout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so each return to this activity selects a tab again.
		closePopupExceptSome();
		selectDefaultTab();
	}

	private void selectDefaultTab() {
		ClickGuard.reset();
		
		// Priority is the pending-tab flag from MessageManager2, then the intent extra, then
		// defaultTab. The pending flag is cleared after use, so later resumes fall through. The
		// intent extra is not removed, so it is applied again on every resume.
		if (MessageManager2.getInstance().hasPendingTab()) {
			tabSecondButton.performClick();
			MessageManager2.getInstance().setPendingTab(false);
		} else if(getIntent().hasExtra(TAB_PARAM_KEY )){
			int tab = getIntent().getIntExtra(TAB_PARAM_KEY , 0);
			switch(tab){
			case TAB_INDEX_FIRST:
				tabFirstButton.performClick();
				break;
			case TAB_INDEX_SECOND:
				tabSecondButton.performClick();
				break;
			case TAB_INDEX_THIRD:
				tabThirdButton.performClick();
				break;
			// An unknown extra value falls back to the first tab, while an unknown defaultTab
			// value clicks nothing.
			default:
				tabFirstButton.performClick();
				break;
			}
		} else {
			switch (defaultTab) {
			case 1:
				tabFirstButton.performClick();
				break;
			case 2:
				tabSecondButton.performClick();
				break;
			case 3:
				tabThirdButton.performClick();
				break;
			default:
				break;
			}
		}

	}

        
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            
            // The outcome for request code 200 is decided entirely by YibaoPayHelper.handleResult.
            // On success, market data is reloaded before the toast is shown.
            if (requestCode == 200) {
                boolean success = YibaoPayHelper.handleResult(requestCode, resultCode, data);
                if (success) {
                    reloadMarketData();
                    LanveriaApp.getInstance().showShortToast(getString(R.string.com_lanveria_entity_market_marketactivity_pay_success));
                    if (needsPayUpload == true) {
                        StatUploader.upload(23004, false, "易宝购买成功=1");
                    }
                    
                    needsPayUpload = false;
                    hasPaid = true;
                } else {
                    LanveriaApp.getInstance().showInfoToastDefault(this.getString(R.string.com_lanveria_buy_property_failed));
                }
            } 
            // mozhifu callback
            else if (requestCode == REQUEST_PAY_THIRD) {
                // Failure uploads 10047 and shows the failure message. Success uploads 10046 and
                // also reports the event to MobclickAgent.
                if (resultCode == 10) {//支付成功
                    StatUploader.upload(10046, false);
                    if (MarketManager.isStatEnabled()) {
                        StatUploader.upload(23008, false, "mo9购买=1");
                        StatUploader.upload(23008, false, "mo9购买金额="
                                + marketManager.getAmount(20));
                    }
                    //记录最近一次成功的第三方支付方式
                    BitmapLoader.putInt("user latest success third payment:int",
                            R.drawable.com_lanveria_corner_mojave);
                    MobclickAgent.onEvent(this, "btn_hallmarket_mo9success", "大厅商城mo9支付支付成功");
					reloadMarketData();
					showToast(getResources().getString(R.string.com_lanveria_buy_property_succeed));
                                        if (needsPayUpload == true) {
                                            StatUploader.upload(23004, false, "mo9购买成功=1");
                                        }
                                        
                                        needsPayUpload = false;
                                        hasPaid = true;
                } else {
                    StatUploader.upload(10047, false);
                    showToast(getResources().getString(R.string.com_lanveria_buy_property_failed));
                }
            }//刷新
            else if (requestCode == REQUEST_RELOAD) {
                reloadMarketData();
            }
            //话费支付                                                     
              else if (requestCode == 5554) {

                // A null Intent counts as failure, and so does a false or absent "succ" extra,
                // since getBoolean returns false by default.
                if (data == null) {
                    LanveriaApp.getInstance().showShortToast("对不起，支付失败。");
                    StatUploader.upload(10071, false);
                } else {
                    if (data.getExtras().getBoolean("succ")) {
                        LanveriaApp.getInstance().showShortToast("支付成功，感谢您的购买。");
                        StatUploader.upload(10070, false);
                        if (needsPayUpload == true) {
                            StatUploader.upload(23004, false, "话付宝购买成功=1");
                        }
                        
                        needsPayUpload = false;
                        hasPaid = true;

                        if (MarketManager.isStatEnabled()) {
                            StatUploader.upload(23008, false, "话付宝购买=1");
                            StatUploader.upload(23008, false, "话付宝购买金额="
                                    + marketManager.getAmount(29));
                        }
                        BitmapLoader.putInt("user latest success third payment:int",
                                R.drawable.com_lanveria_corner_huafubao);

                    } else {
                        LanveriaApp.getInstance().showShortToast("对不起，支付失败。");
                        StatUploader.upload(10071, false);
                    }
                }
            }
            
              // 千尺支付   
            else if (requestCode == 151 && resultCode == 8888) {
                if (data.getExtras().getString("resultCode").equals("0000")) {
                    reloadMarketData();
                    if (MarketManager.isStatEnabled()) {
                        StatUploader.upload(23008, false, "千尺购买=1");
                        if (PayChannelUtil.isChannelOne()) {
                            StatUploader.upload(23008, false, "千尺购买金额"
                                    + marketManager.getAmount(51));
                        } else if (PayChannelUtil.isChannelTwo()) {
                            StatUploader.upload(23008, false, "千尺购买金额"
                                    + marketManager.getAmount(55));
                        } else if (PayChannelUtil.isChannelThree()) {
                            StatUploader.upload(23008, false, "千尺购买金额"
                                    + marketManager.getAmount(53));
                        }
                    }
                    
                    if (needsPayUpload == true) {
                        StatUploader.upload(23004, false, "千尺支付购买成功=1");
                    }
                    
                    needsPayUpload = false;
                    hasPaid = true;
                    BitmapLoader.putInt("user latest success third payment:int",
                            R.drawable.com_lanveria_corner_huafubao);
                } else {
                    LanveriaApp.getInstance().showShortToast("短信支付失败！");
                }
            }
        }

	public void showToast(String str) {
		// Messages are dropped when isUiAvailable returns false.
		if (isUiAvailable()) {
			LanveriaApp.getInstance().showInfoToastDefault(str);
		}
	}

	public void loadPropCategory(int categoryId) {
		// Removes stored PropInfo data first, then loads it again with a callback that carries
		// categoryId.
		PreferenceUtils.remove(PropInfo.class);
		PreferenceUtils.load(PropInfo.class, new PropLoadCallback(this,
				categoryId));
	}

	private PushPayCallback unusedPlaceholderNeverDeclared;
}
