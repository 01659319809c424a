/*
 * Loads the channel plugin classes listed in an XML asset, builds them by reflection, and
 * initializes them off the UI thread, relaying their callbacks to an outside SDKListener on the
 * main thread. initSDK runs preload once, which starts the init HandlerThread and posts a task
 * that does several things: it detects the operator, checks the manifest version meta-data, parses
 * the config, builds every plugin into mSDKObjectMap, and puts those matching the operator's card
 * type into mSDKObjectNeedInitMap. On success a GODSDK_PLUGIN_PARSE_COMPLETED message makes the
 * main-thread handler call each plugin's initSDK. Plugins skipped for card type stay in
 * mRemainPluginList, and a GODSDK_SIM_STATE_CHANGE message retries them. Quit asks the plugins
 * once whether they need quitting, caches the answer, and reports success after every such plugin
 * confirms.
 */
package com.lanveria.godsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.GodSDKConfigParser.Plugin;
import com.lanveria.godsdk.core.utils.Debug;
import com.lanveria.godsdk.core.utils.Operator;
import com.lanveria.godsdk.core.utils.PerformanceUtil;
import com.lanveria.godsdk.core.utils.ReflectUtils;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SDK核心管理类，负责动态加载渠道SDK插件、初始化sdk、管理sdk生命周期.<br>
 * 管理方式：<br>
 * <p>
 * 1.在assets目录下的GodSDKPlugins.xml文件中配置需要加载的渠道插件SDKPlugin类。<br>
 * 2.解析GodSDKPlugins.xml文件，通过反射构造每一个配置的插件对象。<br>
 * 3.通过反射调用插件的initSDK方法，初始化SDKPlugin。<br>
 * </p>
 */
public class GodSDK implements ISDKPlugin {

	private static final String TAG = "GodSDK";
	public static String GODSDK_CONFIG_FILENAME = "GodSDKPlugins.xml";
	public static String GODSDK_CHANNEL_SYMBOL_FILENAME = "GodSDKChannelSymbol.txt";
	/**
	 * Cached channel symbol: null means not read yet, and "" means a read was tried and failed.
	 * The asset file is only read while this is null, so after an asset failure only the EOCD
	 * fallback is retried.
	 */
	private static String GODSDK_SYMBOL = null;
	/**
	 * what codes handled by sMainThreadHandler; the first starts plugin initSDK calls, the second
	 * retries plugins left in mRemainPluginList.
	 */
	public static final int GODSDK_PLUGIN_PARSE_COMPLETED = 100001;
	public static final int GODSDK_SIM_STATE_CHANGE = 100002;
	public static final String LANVERIA_GODSDK_VERSION_NAME = "LANVERIA_GODSDK_VERSION_NAME";
	public static final String LANVERIA_GODSDK_VERSION_CODE = "LANVERIA_GODSDK_VERSION_CODE";
	/**
	 * Must match the manifest meta-data LANVERIA_GODSDK_VERSION_NAME and
	 * LANVERIA_GODSDK_VERSION_CODE, otherwise isVersionConfigRight fails init with sub status 101.
	 */
	private static final String GODSDK_VERSION_NAME = "0.0.0.2beta";
	private static final int GODSDK_VERSION_CODE = 0x2;

	/**
	 * volatile so the unlocked null check in getInstance sees the object fully built by syncInit.
	 */
	private static volatile GodSDK instance = null;

	private Operator mOperator = Operator.NoneSimCard;

	/**
	 * Static but reassigned by the private constructor, which syncInit runs once.
	 */
	private static Debug mDebug;

	/**
	 * Created once on the main looper by initMainThreadHandler; runOnMainThread and the init flow
	 * post through it.
	 */
	private static Handler sMainThreadHandler;

	private static Context sUIContext;

	private SDKPluginCompletedListener mCompletedListener;
	private boolean mDebugMode = false;
	private SDKListener mOutsideSdkListener = null;
	private IGodSDKIterator<Integer> mActivityRequestCodeIterator;

	/**
	 * Every constructed plugin, keyed by its class name from the config; used by quit, release,
	 * callSpecialMethod and the remain-plugin retry.
	 */
	private Map<String, SDKPluginProtocol> mSDKObjectMap;
	/**
	 * Subset of mSDKObjectMap whose card type matched the operator when the config was parsed;
	 * only these get initSDK on the first pass.
	 */
	private Map<String, SDKPluginProtocol> mSDKObjectNeedInitMap;

	/**
	 * Passed to every plugin's initSDK and quit; each callback re-posts to the main thread before
	 * reaching mOutsideSdkListener.
	 */
	private final SDKListener mInsideListener = new SDKListener() {

		@Override
		public void onInitSuccess(final CallbackStatus status) {
			mDebug.i("真实第三方SDK 初始化成功");
			if (mOutsideSdkListener != null) {
				runOnMainThread(new Runnable() {

					public void run() {
						mOutsideSdkListener.onInitSuccess(status);
					}
				});

			}
		}

		@Override
		public void onQuitSuccess(final CallbackStatus status) {
			mDebug.i("真实第三方SDK 退出成功");
			// quit resets this counter to zero before calling plugins. With two quit-required
			// plugins, the first callback makes it 1 and nothing is relayed, and the second makes
			// it 2 and the outside listener gets one onQuitSuccess.
			mAlreadyQuitSDKNum++;
			// 如果已经收到所有需要退出的SDK的退出成功回调，再回调出去
			if (mQuitRequiredClassName.size() == mAlreadyQuitSDKNum) {
				runOnMainThread(new Runnable() {

					public void run() {
						if (mOutsideSdkListener != null) {
							mOutsideSdkListener.onQuitSuccess(status);
						}
					}
				});
			}

		}

		@Override
		public void onQuitCancel(final CallbackStatus status) {
			mDebug.i("真实第三方SDK 退出取消");
			// A cancel is relayed at once, without waiting for the other plugins.
			runOnMainThread(new Runnable() {

				public void run() {
					if (mOutsideSdkListener != null) {
						mOutsideSdkListener.onQuitCancel(status);
					}
				}
			});

		}

		@Override
		public void onInitFailed(final CallbackStatus status) {
			mDebug.i("真实第三方SDK 初始化失败");
			if (mOutsideSdkListener != null) {
				runOnMainThread(new Runnable() {

					public void run() {
						mOutsideSdkListener.onInitFailed(status);
					}
				});
			}
		}

	};

	/**
	 * Full parsed config list in file order; invokeInitPlugin walks it so plugins are initialized
	 * in config order.
	 */
	private List<Plugin> mPluginList = null;
	/**
	 * Starts as a copy of mPluginList; a plugin is removed once it qualifies for init, so what
	 * remains is retried after a SIM change.
	 */
	private List<Plugin> mRemainPluginList = new ArrayList<Plugin>();

	private boolean mIsInitSuccess = false;
	/**
	 * Set only after the first full init pass; invokeInitRemainPlugin copies it into
	 * mIsInitSuccess so a retry cannot mark init done before that pass.
	 */
	private boolean mIsMainInitSuccess = false;
	/**
	 * Guards mIsInitSuccess, which is written on the init and main threads and read by callers of
	 * isInitSuccess.
	 */
	private Object mInitLock = new Object();
	/**
	 * Once true, isQuitRequired answers from the cached mQuitRequiredClassName without asking
	 * plugins again.
	 */
	private boolean mIsQuitRequiredChecked = false;
	// 需要退出的SDK类名列表
	private List<String> mQuitRequiredClassName = new ArrayList<String>();
	// 已经退出成功的SDK个数
	private int mAlreadyQuitSDKNum = 0;

	/**
	 * A thread can only be started once, which is why preload is guarded by preloadShotted.
	 */
	private HandlerThread initThread = new HandlerThread("godsdk-init");
	private Handler initHandler;

	private boolean preloadShotted = false;
	private GodSDKSimStateReceiver mSimStateReceiver;

	/**
	 * Private; the single instance comes from getInstance.
	 */
	private GodSDK() {
		super();
		mDebug = new Debug(this);
		mSimStateReceiver = new GodSDKSimStateReceiver();
	}

	/**
	 * Runs on the init thread. It builds each plugin with its no-argument constructor, records it,
	 * and registers its activity lifecycle listener with ActivityAgent. A class that does not
	 * implement SDKPluginProtocol throws ClassCastException, which reaches the catch in
	 * initPluginInfo. Plugins that pass isNeedToInit go into the need-init map and leave
	 * mRemainPluginList.
	 */
	private void InitPluginSDK(Activity context, List<Plugin> plugins) throws Exception {
		PerformanceUtil.debug("begin to InitPluginSDK");
		PerformanceUtil.begin(10001);
		int pluginsSize = plugins.size();
		for (int i = 0; i < pluginsSize; i++) {
			Plugin plugin = (Plugin) plugins.get(i);
			PerformanceUtil.begin(1004);
			String className = plugin.getClassName();
			Class<?> protocolClass = ReflectUtils.getClass(className);
			Object pluginObject = ReflectUtils.constructObject(protocolClass, null, null);

			SDKPluginProtocol sdkObject = (SDKPluginProtocol) pluginObject;
			mSDKObjectMap.put(className, sdkObject);

			ActivityAgent.addListener(sdkObject.getActivityLifeCycleListener());

			boolean isNeedInit = isNeedToInit(plugin);
			mDebug.i("----------InitPluginSDK isNeedInit=" + isNeedInit + ";className="
					+ className);

			if (isNeedInit) {
				mSDKObjectNeedInitMap.put(className, sdkObject);
				mRemainPluginList.remove(plugin);
			}
		}
		PerformanceUtil.end(10001, "Godsdk InitPluginSDK");
		PerformanceUtil.debug("end to InitPluginSDK");
	}

	/**
	 * 返回渠道的标识.<br>
	 * 先读取assets/GodSDKChannelSymbol.txt文件中的标识，读取不到时再从apk的EOCD注释字段中读取.<br>
	 * 
	 * @return 渠道标识
	 */
	public static String getChannelSymbol(Context context) {
		// Tries the asset file first, then falls back to the APK's zip comment if the symbol is
		// still null or empty.
		if (TextUtils.isEmpty(GODSDK_SYMBOL)) {
			// 获取assests的方式获得渠道标识
			GodSDK.syncInitChannelSymbol(context);
		}
		if (TextUtils.isEmpty(GODSDK_SYMBOL)) {
			GodSDK.syncInitChannelSymbolByEOCDField(context);
		}
		return GODSDK_SYMBOL;
	}

	/**
	 * 返回GodSDK单例，实例化时加锁，保证多线程调用不会重复创建对象。<br>
	 * 
	 * @return GodSDK instance.
	 */
	public static GodSDK getInstance() {
		// Double-checked: the common path skips the lock, and syncInit re-checks under the class
		// lock.
		if (null == instance) {
			GodSDK.syncInit();
		}
		return instance;
	}

	/**
	 * Builds the handler only once, so it keeps the activity from the first call for every later
	 * message. It runs on the main looper, so plugin initSDK calls made from it happen on the main
	 * thread.
	 */
	private synchronized void initMainThreadHandler(final Activity activity) {
		if (sMainThreadHandler == null) {
			sMainThreadHandler = new Handler(Looper.getMainLooper()) {

				public void handleMessage(Message msg) {
					mDebug.d("godsdk initMainThreadHandler obtain message:" + msg);
					switch (msg.what) {
					case GODSDK_PLUGIN_PARSE_COMPLETED:
						try {
							// invokeInitPlugin throws on the first plugin whose initSDK returns
							// false, so the completion listener only fires when every eligible
							// plugin succeeded.
							if (invokeInitPlugin(activity, mPluginList, mSDKObjectNeedInitMap)) {
								if (mCompletedListener != null) {
									runOnMainThread(new Runnable() {

										public void run() {
											mDebug.i("all plugin load success");
											mCompletedListener.complete();
										}
									});
								}
							}
							// 预先取一次支付方式和登录标签
							GodSDKIAP.getInstance().getSupportingPmodes();
							GodSDKAccount.getInstance().getSupportLoginTags();
						} catch (Exception e) {
							// Any init failure is reported as main status 100, sub status -2.
							setIsInitSuccess(false);
							mDebug.e("真实第三方SDK初始化异常", e);
							if (mOutsideSdkListener != null) {
								runOnMainThread(new Runnable() {

									public void run() {
										CallbackStatus status = CallbackStatus.obtain();
										status.setMainStatus(100);
										status.setSubStatus(-2);
										status.setMsg("GodSDK初始化异常");
										mOutsideSdkListener.onInitFailed(status);
									}
								});
							}
						}
						break;
					case GODSDK_SIM_STATE_CHANGE:
						try {
							// Re-checks card type with the current mOperator for the plugins still
							// waiting.
							if (invokeInitRemainPlugin(activity, mRemainPluginList)) {
								mDebug.d("godsdk sim card change init complemented");
							}

						} catch (Exception e) {
							setIsInitSuccess(false);
							mDebug.e("真实第三方SDK sim card change 初始化异常", e);
							if (mOutsideSdkListener != null) {
								runOnMainThread(new Runnable() {

									public void run() {
										CallbackStatus status = CallbackStatus.obtain();
										status.setMainStatus(100);
										status.setSubStatus(-2);
										status.setMsg("GodSDK sim change 初始化异常");
										mOutsideSdkListener.onInitFailed(status);
									}
								});
							}
						}
						break;
					}
				}
			};
		}
	}

	/**
	 * 加载GodSDKPlugins.xml并构造其中配置的插件对象。
	 * 功能：<br>
	 * 1.初始化插件信息.<br>
	 * 2.检查清单中配置的GodSDK版本号.<br>
	 * 3.初始化失败回调，发生异常的时候回调.<br>
	 * 
	 * @param threadContext
	 *            Activity对象
	 */
	private boolean initPluginInfo(final Activity threadContext, final String... notInitSDKs) {
		// Runs on the init thread. It returns true only when the version check passed and every
		// plugin was parsed and constructed; otherwise it reports onInitFailed.
		boolean success = false;
		try {

			// Must come first: the completion message and the error callbacks below both go
			// through sMainThreadHandler.
			initMainThreadHandler(threadContext);

			initSDKObjectMap();
			initSDKObjectNeedsMap();
			initSDKObjectNotNeedsList(notInitSDKs);
			// The version check runs before the config is read; on a mismatch no plugin is built
			// and no completion message is sent.
			if (!isVersionConfigRight(threadContext)) {
				if (mOutsideSdkListener != null) {
					runOnMainThread(new Runnable() {

						public void run() {
							CallbackStatus status = CallbackStatus.obtain();
							status.setMainStatus(100);
							status.setSubStatus(101);
							status.setMsg("GodSDK版本号配置不正确");
							mOutsideSdkListener.onInitFailed(status);
						}
					});
				}
				setIsInitSuccess(false);
				return success;
			}
			mPluginList = GodSDKConfigParser.parse(threadContext.getAssets().open(
					GODSDK_CONFIG_FILENAME), "UTF-8");
			// Every plugin starts as remaining, and InitPluginSDK removes the ones eligible now.
			mRemainPluginList.addAll(mPluginList);
			mDebug.d("godsdk plugin configfile parse completed");
			InitPluginSDK(threadContext, mPluginList);
			success = true;
		} catch (Exception e) {
			setIsInitSuccess(false);
			mDebug.e("第三方插件配置解析异常", e);
			if (mOutsideSdkListener != null) {
				runOnMainThread(new Runnable() {

					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(100);
						status.setSubStatus(-2);
						status.setMsg("sdk plugin config parse exception");
						mOutsideSdkListener.onInitFailed(status);
					}
				});
			}
		}
		return success;
	}

	private void initSDKObjectMap() {
		if (mSDKObjectMap == null) {
			mSDKObjectMap = new HashMap<String, SDKPluginProtocol>();
		}
	}

	private void initSDKObjectNeedsMap() {
		if (mSDKObjectNeedInitMap == null) {
			mSDKObjectNeedInitMap = new HashMap<String, SDKPluginProtocol>();
		}
	}

	/**
	 * Class names to skip during init; null means none are skipped. Arrays.asList gives a
	 * fixed-size view of the caller's array.
	 */
	List<String> notInitSDKList = null;

	private void initSDKObjectNotNeedsList(final String[] notInitSDKs) {
		if (notInitSDKs != null && notInitSDKs.length > 0) {
			notInitSDKList = Arrays.asList(notInitSDKs);
		}
	}

	/**
	 * Walks the full plugin list but calls initSDK only on plugins found in the given map and not
	 * named in notInitSDKList. initSDK is looked up on the plugin's runtime class with (Activity,
	 * Map, SDKListener), and its Boolean result decides the outcome. A false result throws, so the
	 * flags below are set only when every call returned true, including when there was nothing to
	 * call.
	 */
	private boolean invokeInitPlugin(Activity activity, List<Plugin> plugins,
			Map<String, SDKPluginProtocol> sdkPluginObjectMap) throws Exception {
		boolean result = true;
		for (Plugin plugin : plugins) {
			String className = plugin.getClassName();
			if (notInitSDKList != null) {
				if (notInitSDKList.contains(className)) {
					continue;
				}
			}
			SDKPluginProtocol pluginObject = sdkPluginObjectMap.get(className);

			if (pluginObject == null) {
				continue;
			}
			PerformanceUtil.debug("invokeInitPlugin:begin to invokeInitPlugin className="
					+ className);

			PerformanceUtil.begin(1003);

			Map<String, String> params = plugin.getParams();

			result = (Boolean) ReflectUtils.invokeMethod(pluginObject.getClass(), "initSDK",
					new Class<?>[] { Activity.class, Map.class, SDKListener.class }, pluginObject,
					new Object[] { activity, params, mInsideListener });
			mDebug.i("class class == " + plugin.getClassName() + ", initSDK result == " + result);

			PerformanceUtil.end(1003, "invokeInitPlugin:Godsdk className=" + className
					+ "; result=" + result);

			if (!result) {
				throw new Exception(plugin.getClassName() + "初始化异常");
			}
		}
		mDebug.i("plugin init isInvoke " + result);
		mIsMainInitSuccess = true;
		setIsInitSuccess(true);
		return result;
	}

	/**
	 * Iterates a copy so plugins can be removed from the passed list, mRemainPluginList, inside
	 * the loop. A plugin is removed only after its initSDK returns true, so later SIM changes do
	 * not initialize it again.
	 */
	private boolean invokeInitRemainPlugin(Activity activity, List<Plugin> mPluginList)
			throws Exception {
		boolean result = true;
		for (Plugin plugin : new ArrayList<Plugin>(mPluginList)) {
			boolean isNeedInit = isNeedToInit(plugin);
			mDebug.i("invokeInitRemainPlugin: godsdk method isNeedInit again isNeedInit="
					+ isNeedInit);
			if (isNeedInit) {
				if (mSDKObjectMap == null) {
					continue;
				}
				String className = plugin.getClassName();
				if (notInitSDKList != null) {
					if (notInitSDKList.contains(className)) {
						continue;
					}
				}
				PerformanceUtil.debug("invokeInitRemainPlugin to invokeInitPlugin className="
						+ className);
				PerformanceUtil.begin(1003);

				SDKPluginProtocol pluginObject = mSDKObjectMap.get(className);

				Map<String, String> params = plugin.getParams();

				result = (Boolean) ReflectUtils.invokeMethod(pluginObject.getClass(), "initSDK",
						new Class<?>[] { Activity.class, Map.class, SDKListener.class },
						pluginObject, new Object[] { activity, params, mInsideListener });

				mDebug.i("invokeInitRemainPlugin class class == " + plugin.getClassName()
						+ ", initSDK result == " + result);

				PerformanceUtil.end(1003, "invokeInitRemainPlugin:Godsdk className=" + className
						+ "; result=" + result);

				if (!result) {
					throw new Exception(plugin.getClassName() + "初始化异常");
				}
				mPluginList.remove(plugin);
			}
		}
		mDebug.i("invokeInitRemainPlugin plugin init isInvoke " + result);
		// Copies the main-pass flag instead of setting true, so a retry alone never marks GodSDK
		// initialized.
		setIsInitSuccess(mIsMainInitSuccess);
		return result;
	}

	/**
	 * cardType is a comma-separated list of operator server ids, and an empty value means init
	 * always. For example "1,3" gives true for id 3 and false for id 2. Matching is exact string
	 * equality, so "1, 3" does not match id 3. If getIdInServer throws, isNeedInit is still true
	 * when the catch runs.
	 */
	private boolean isNeedToInit(Plugin plugin) {
		String cardType = plugin.getCardType();
		mDebug.i("----------InitPluginSDK isNeedInit cardType=" + cardType);
		boolean isNeedInit = true;
		if (!TextUtils.isEmpty(cardType)) {
			try {
				int cardTypeId = getmOperator().getIdInServer();
				mDebug.i("----------InitPluginSDK isNeedInit currentPhoneCardIdentity=" + cardTypeId);
				String[] cardTypes = cardType.split(",");
				isNeedInit = false;
				for (String type : cardTypes) {
					if (Integer.toString(cardTypeId).equals(type)) {
						isNeedInit = true;
						break;
					}
				}
			} catch (Exception e) {
				mDebug.e("cardtype is error type," + e.getMessage());
			}
		} else {
			isNeedInit = true;
		}
		return isNeedInit;
	}

	/**
	 * godsdk的版本号要保持跟清单meta-data里的BOYAA_GODSDK_VERSION_NAME、LANVERIA_GODSDK_VERSION_CODE一致。用于检查使用GodSDK
	 * 库是否正确。
	 */
	private boolean isVersionConfigRight(Context context) {
		// Compares this class's version name and code with the manifest meta-data. Without a
		// meta-data bundle the result is false, and a missing code key reads as Bundle's default
		// 0, which also fails.
		boolean result = false;
		final String localVersionName = getVersionName();
		final int localVersionCode = getVersionCode();
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				String manifestVersionName = bundle
						.getString(GodSDK.LANVERIA_GODSDK_VERSION_NAME);
				int manifestVersionCode = bundle
						.getInt(GodSDK.LANVERIA_GODSDK_VERSION_CODE);
				mDebug.i("GodSDK VersionCode == " + localVersionCode
						+ ", GodSDK Manifest VersionCode == " + manifestVersionCode);
				mDebug.i("GodSDK VersionName == " + localVersionName
						+ ", GodSDK Manifest VersionName == " + manifestVersionName);
				if (localVersionName.equals(manifestVersionName)
						&& localVersionCode == manifestVersionCode) {
					result = true;
				}
			}
		} catch (NameNotFoundException e) {
			mDebug.e("isVersionConfigRight Exception ", e);
		}
		return result;
	}

	/**
	 * One-shot and synchronized: the first call starts the init thread and returns whether the
	 * load task was queued, and every later call returns false.
	 */
	private synchronized boolean preload(final Activity activity,
			final String... notInitSDKs) {
		boolean postSuccess = false;
		if (preloadShotted) {
			return postSuccess;
		}
		preloadShotted = true;
		initThread.start();
		// getLooper blocks until the started thread has prepared its looper, so the handler is
		// never built on a null looper.
		initHandler = new Handler(initThread.getLooper());
		postSuccess = postLoadPluginInfo(activity, notInitSDKs);
		return postSuccess;
	}

	/**
	 * The return value only says the task was queued; the init outcome comes later through the
	 * listeners.
	 */
	private boolean postLoadPluginInfo(final Activity activity, final String... notInitSDKs) {
		return initHandler.post(new Runnable() {

			@Override
			public void run() {
				// The operator must be set before initPluginInfo, because isNeedToInit reads it
				// while plugins are built.
				Operator operator = Operator.getCurrentOperator(activity);
				setmOperator(operator);
				mDebug.d("----postLoadPluginInfo operator=" + operator + ";mOperator identity="
						+ operator.getIdInServer());
				boolean success = initPluginInfo(activity, notInitSDKs);
				GodSDKIAP.getInstance().setInitSupporingPmodes(success);
				if (success) {
					Message message = Message.obtain();
					message.what = GodSDK.GODSDK_PLUGIN_PARSE_COMPLETED;
					message.obj = activity;
					sMainThreadHandler.sendMessage(message);
				}
			}
		});
	}

	// 从文件末尾向前查找zip的EOCD记录，读取其注释字段中的渠道标识
	private static void readComment(File souceFile) {
		// Scans backwards one byte at a time from the end for the last byte of the EOCD signature.
		// It then steps back 3 bytes and reads all 4 to check the first three. The next 18 bytes
		// are the rest of the fixed record, and their last two give the comment length
		// little-endian: bytes 0x10, 0x00 mean 16. A comment of "k=abc;m=1" yields "abc". A seek
		// before the file start, or a comment without "=", throws and leaves the symbol "".
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(souceFile, "r");
			long fileLength = randomAccessFile.length();
			long scanPos = fileLength;
			long offset = 1L;

			do {
				if (scanPos - offset < 0L) {
					break;
				}

				randomAccessFile.seek(scanPos - offset);
				if (randomAccessFile.readByte() == 6) {
					randomAccessFile.seek(scanPos - offset - 3L);

					byte[] scfMagic = new byte[4];
					randomAccessFile.readFully(scfMagic);
					if ((scfMagic[0] == 80) && (scfMagic[1] == 75) && (scfMagic[2] == 5)) {

						byte[] endEvent = new byte[18];
						randomAccessFile.readFully(endEvent);
						int commentLength = (endEvent[16] & 0xFF) | (endEvent[17] & 0xFF) << 8;
						// An empty comment stops the scan and leaves GODSDK_SYMBOL unchanged.
						if (commentLength <= 0) {
							break;
						}
						byte[] comment = new byte[commentLength];
						randomAccessFile.readFully(comment);
						GODSDK_SYMBOL = new String(comment, "UTF-8").split("[,;]")[0].split("=")[1];
						break;
					}
				}

				offset += 1L;
			} while (true);
		} catch (Exception localException) {
			mDebug.e("readComment Exception ", localException);
			GODSDK_SYMBOL = "";
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException localIOException1) {
				}
			}
		}
	}

	/**
	 * Listens for SIM state broadcasts through the receiver made in the constructor; release
	 * unregisters it.
	 */
	private void registerSimStateReceiver(Activity activity) {
		if (mSimStateReceiver == null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
		activity.registerReceiver(mSimStateReceiver, intentFilter);
	}

	/**
	 * Falls back to an Activity's runOnUiThread when the handler does not exist yet. With neither
	 * available, the runnable is not run.
	 */
	public static void runOnMainThread(Runnable runnable) {
		if (sMainThreadHandler != null) {
			sMainThreadHandler.post(runnable);
		} else if (sUIContext != null && sUIContext instanceof Activity) {
			((Activity) sUIContext).runOnUiThread(runnable);
		}
	}

	private void setActivityRequestCodeIterator(IGodSDKIterator<Integer> iterator) {
		mActivityRequestCodeIterator = iterator;
	}

	private void setIsInitSuccess(final boolean value) {
		synchronized (mInitLock) {
			this.mIsInitSuccess = value;
		}
	}

	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new GodSDK();
		}
	}

	/**
	 * Reads only while the symbol is null. A missing asset sets "" at once. Lines are
	 * concatenated, then spaces are removed and the result trimmed, so " ab c" followed by " d"
	 * becomes "abcd".
	 */
	private synchronized static void syncInitChannelSymbol(Context threadContext) {
		if (GODSDK_SYMBOL == null) {
			InputStreamReader reader = null;
			try {
				reader = new InputStreamReader(threadContext.getResources().getAssets()
						.open(GODSDK_CHANNEL_SYMBOL_FILENAME));
			} catch (IOException e1) {
				GODSDK_SYMBOL = "";
				return;
			}
			BufferedReader br = null;
			String line;
			String result = "";
			try {
				br = new BufferedReader(reader);
				while (null != (line = br.readLine())) {
					result = result + line;
				}
				br.close();
				br = null;
				reader.close();
				reader = null;
				GODSDK_SYMBOL = result.replace(" ", "").trim();
			} catch (IOException e) {
				GODSDK_SYMBOL = "";
			} finally {
				if (null != br) {
					try {
						br.close();
					} catch (IOException ee) {
					}
				}
				if (null != reader) {
					try {
						reader.close();
					} catch (IOException ei) {
					}
				}
			}
		}
	}

	/**
	 * Reads the installed APK through its sourceDir path; if the package lookup fails, the symbol
	 * keeps its previous value.
	 */
	private synchronized static void syncInitChannelSymbolByEOCDField(Context threadContext) {
		PackageManager packageManager = threadContext.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					threadContext.getPackageName(), 0);
			String souceDir = packageInfo.applicationInfo.sourceDir;
			readComment(new File(souceDir));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void unRegisterSimStateReceiver(Activity activity) {
		if (mSimStateReceiver == null) {
			return;
		}
		activity.unregisterReceiver(mSimStateReceiver);
	}

	/**
	 * channelName must be a plugin class name present in mSDKObjectMap. It invokes the method
	 * named actionID with (Map, SpecialMethodListener) and returns its result. It returns null for
	 * an unknown channel or on failure, and a failure also sends onCallFailed with status 30100/-2
	 * on the main thread.
	 */
	public Object callSpecialMethod(String channelName, String actionID, Map<String, String> params,
			final SpecialMethodListener listener) {
		try {
			if (mSDKObjectMap != null && mSDKObjectMap.containsKey(channelName)) {
				SDKPluginProtocol sdkPluginObject = mSDKObjectMap.get(channelName);

				Object result = ReflectUtils.invokeMethod(channelName, actionID, new Class<?>[] {
						Map.class, SpecialMethodListener.class }, sdkPluginObject,
						new Object[] { params, listener });
				return result;
			}
		} catch (Exception e) {
			mDebug.e("callSpecialMethod " + actionID + "Exception", e);
			if (listener != null) {
				runOnMainThread(new Runnable() {
					public void run() {
						CallbackStatus status = CallbackStatus.obtain();
						status.setMainStatus(30100);
						status.setSubStatus(-2);
						status.setMsg("callSpecialMethod发生异常");
						listener.onCallFailed(status, null);
					}
				});
			}
		}
		return null;
	}

	/**
	 * Synchronized so two callers never take the same code from the iterator. It throws when no
	 * iterator was set, which initSDK does only if preload queued the load, or when the codes are
	 * used up.
	 */
	synchronized int getActivityRequestCode() throws Exception {
		if (mActivityRequestCodeIterator == null)
			throw new Exception("没有设置可以获取Activity Request Code 的Iterator!");

		if (mActivityRequestCodeIterator.hasNext()) {
			return mActivityRequestCodeIterator.next();
		} else {
			throw new Exception("没有足够的Activity Request Code可供使用!");
		}
	}

	@Override
	public boolean getDebugMode() {
		return mDebugMode;
	}

	@Override
	public String getDebugTag() {
		return TAG;
	}

	public Debug getDebugger() {
		return mDebug;
	}

	public Handler getMainHandler() {
		return sMainThreadHandler;
	}

	List<Plugin> getPluginList() {
		return mPluginList;
	}

	List<Plugin> getPluginListByType(IPlugin plugin) throws Exception {
		return getPluginListByType(plugin.getPluginType());
	}

	/**
	 * 这里要特别注意：plugin.getPluginType()的返回值，是根据binary位标志来设置的
	 * 
	 * @param plugin
	 *            类型
	 */
	List<Plugin> getPluginListByType(PluginType plugin) throws Exception {
		List<Plugin> result = null;
		if (null != mPluginList && mPluginList.size() != 0) {
			result = new ArrayList<Plugin>();
			for (Plugin item : mPluginList) {
				try {
					int itemTypeKey = Integer.valueOf(item.getPluginType());
					int key = plugin.getType();
					if ((itemTypeKey & key) == key) {
						result.add(item);
					}
				} catch (NumberFormatException e) {
					mDebug.e("Plugin Type NumberFormatException plugin.getPluginType() = "
							+ item.getPluginType(), e);
				}
			}
		}
		return result;
	}

	SDKPluginProtocol getPluginObjectByClassName(String className) {
		return (mSDKObjectMap == null ? null : mSDKObjectMap.get(className));
	}

	@Override
	public PluginType getPluginType() {
		return PluginType.SDK;
	}

	SDKListener getSDKListener() {
		return mOutsideSdkListener;
	}

	@Override
	public int getVersionCode() {
		return GODSDK_VERSION_CODE;
	}

	@Override
	public String getVersionName() {
		return GODSDK_VERSION_NAME;
	}

	public Operator getmOperator() {
		synchronized (mutxt) {
			return mOperator;
		}
	}

	/**
	 * Returns true at once if init already succeeded; otherwise it returns whether preload queued
	 * the load task. It registers the SIM receiver on every call made before init succeeds.
	 */
	@Override
	public boolean initSDK(Activity activity, IGodSDKIterator<Integer> iterator,
			String... notInitSDKs) {
		boolean success = false;
		if (isInitSuccess()) {
			success = true;
			mDebug.i("GodSDK.initSDK已经调用过");
		} else {
			success = preload(activity, notInitSDKs);
			if (success) {
				setActivityRequestCodeIterator(iterator);
			}
			registerSimStateReceiver(activity);

		}
		return success;
	}

	public boolean isInitSuccess() {
		synchronized (mInitLock) {
			return mIsInitSuccess;
		}

	}

	/**
	 * The first call asks every plugin through the SDKPluginProtocol interface and caches the
	 * class names that answered true, and later calls answer from that cache. If a plugin call
	 * throws, the flag stays false, so the next call asks them all again.
	 */
	@Override
	public synchronized boolean isQuitRequired() {
		boolean result = true;
		// 先执行判断是否有需要退出提示的SDK，判断过后就将结果一直保存，
		// 以达到下一次调用quit方法可以在不用判断通知SDK的情况下判断quit是否需要退出
		if (!mIsQuitRequiredChecked) {
			result = false;
			// 重新判断前先把上一次的判断结果清空
			if (mQuitRequiredClassName != null) {
				mQuitRequiredClassName.clear();
			} else {
				mQuitRequiredClassName = new ArrayList<String>();
			}
			try {
				Set<String> keys = mSDKObjectMap.keySet();
				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					String SDKClassName = it.next();
					SDKPluginProtocol SDKObject = mSDKObjectMap.get(SDKClassName);
					boolean r = (Boolean) ReflectUtils.invokeMethod(SDKPluginProtocol.class,
							"isQuitRequired", null, SDKObject, null);
					// 如果能进来的话表示了有一个SDK退出需要提示“确定退出游戏”
					if (r) {
						mQuitRequiredClassName.add(SDKClassName);
						result = true;
					}
				}
				// 已经检查过是否所有SDK要退出提示语
				mIsQuitRequiredChecked = true;
			} catch (Exception e) {
				mDebug.e("isQuitRequired Exception", e);
			}
		} else if (mQuitRequiredClassName == null || mQuitRequiredClassName.size() <= 0) {
			result = false;
		}
		return result;
	}

	/**
	 * Prints e's stack trace and then each cause's trace into one string.
	 */
	public String printExceptionMsg(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		Throwable cause = e.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		return sw.toString();
	}

	/**
	 * When quitting is required, only cached plugins get quit, and the outside onQuitSuccess waits
	 * for all of their callbacks through mInsideListener. A plugin that throws is logged and the
	 * loop continues. When no plugin needs it, success with status 200/200 is posted at once.
	 */
	@Override
	public void quit(final Activity activity) {
		if (isQuitRequired()) {
			mAlreadyQuitSDKNum = 0;
			for (String SDKClassName : mQuitRequiredClassName) {
				try {
					SDKPluginProtocol SDKObject = mSDKObjectMap.get(SDKClassName);
					Class<?>[] paramsType = new Class<?>[] { Activity.class, SDKListener.class };
					Object paramsValues[] = new Object[] { activity, mInsideListener };

					ReflectUtils.invokeMethod(SDKPluginProtocol.class, "quit", paramsType,
							SDKObject, paramsValues);
				} catch (Exception e) {
					mDebug.e(SDKClassName + " quit Exception", e);
				}
			}
		} else {
			final CallbackStatus status = CallbackStatus.obtain();
			status.setMainStatus(200);
			status.setSubStatus(200);
			status.setMsg("quit success");
			runOnMainThread(new Runnable() {

				public void run() {
					if (mOutsideSdkListener != null) {
						mOutsideSdkListener.onQuitSuccess(status);
					}
				}
			});
		}
	}

	/**
	 * Calls release on every constructed plugin, swallowing exceptions so one failure does not
	 * stop the rest, then unregisters the SIM receiver.
	 */
	@Override
	public void release(Activity activity) {
		if (mSDKObjectMap != null && mSDKObjectMap.size() > 0) {
			for (String SDKClassName : mSDKObjectMap.keySet()) {
				try {
					SDKPluginProtocol SDKObject = mSDKObjectMap.get(SDKClassName);
					Class<?>[] paramsType = new Class<?>[] { Activity.class };
					Object paramsValues[] = new Object[] { activity };

					ReflectUtils.invokeMethod(SDKPluginProtocol.class, "release", paramsType,
							SDKObject, paramsValues);
				} catch (Exception e) {
				}
			}
		}
		unRegisterSimStateReceiver(activity);
	}

	@Override
	public void setDebugMode(boolean newMode) {
		mDebugMode = newMode;
	}

	@Override
	public void setSDKListener(SDKListener listener) {
		mOutsideSdkListener = listener;
	}

	public void setSDKPluginCompletedListener(SDKPluginCompletedListener listener) {
		mCompletedListener = listener;
	}

	/**
	 * Lock for mOperator, which the init thread writes and isNeedToInit reads on the init and main
	 * threads.
	 */
	private Object mutxt = new Object();

	public void setmOperator(Operator mOperator) {
		synchronized (mutxt) {
			this.mOperator = mOperator;
		}
	}

	/**
	 * Source of Activity request codes handed out by getActivityRequestCode.
	 */
	public interface IGodSDKIterator<T> {
		boolean hasNext();

		T next();
	}

	/**
	 * Called on the main thread after every eligible plugin's initSDK returned true.
	 */
	public interface SDKPluginCompletedListener {
		void complete();
	}

}
