/*
 * Fetches a list of promotional activities from a PHP backend, parses it into Huodong objects, and
 * runs the follow-up requests for rewards, lottery wheels, questionnaires, H5 pages and progress.
 * Each network call runs in a BackgroundTask through AsyncExecutor: onThreadRun posts the request
 * and usually parses the reply there, and onAfterUIRun hands the PhpResult to a callback. The
 * parsers write into the shared huodong field and huodonglist, and the many single-field getters
 * read huodong back. As a result, a parse or fetch must come before any getter, and later calls
 * overwrite what earlier ones stored.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.graphics.Bitmap;

import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.application.activity.LanveriaActivity;
import com.lanveria.texaspoker.application.data.AppData;
import com.lanveria.texaspoker.application.popupwindow.ExtraInfoPopupWindow;
import com.lanveria.texaspoker.application.popupwindow.QuestionnairePopupWindow;
import com.lanveria.texaspoker.application.popupwindow.RewardPopupWindow;
import com.lanveria.texaspoker.base.async.AsyncExecutor;
import com.lanveria.texaspoker.base.async.BackgroundTask;
import com.lanveria.texaspoker.base.common.ExitConfirmListener;
import com.lanveria.texaspoker.base.common.MessageHandler;
import com.lanveria.texaspoker.base.common.ResultCallback;
import com.lanveria.texaspoker.base.config.BitmapCache;
import com.lanveria.texaspoker.base.config.ConfigStore;
import com.lanveria.texaspoker.base.php.JsonUtil;
import com.lanveria.texaspoker.base.php.PhpPost;
import com.lanveria.texaspoker.base.php.PhpResult;
import com.lanveria.texaspoker.core.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManyHuoDongManager {

	private LanveriaActivity context;
	/**
	 * Scratch object shared by explainhuodongContent, which stores each list item here, and
	 * inithuodongData, which stores the parsed cached reply here; each overwrites the other's
	 * value.
	 */
	JSONObject jsonObject;
	/**
	 * Static, so it is shared by every manager instance. It starts true and turns false after a
	 * non-empty list is parsed; while it is false and a cached reply exists, inithuodongData
	 * reuses the cache instead of calling the server.
	 */
	public static Boolean needGetAct = true;
	/**
	 * Only held here and handed out or replaced through getMap and setMap.
	 */
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();
	public ManyHuoDongManager(LanveriaActivity context) {
		this.context = context;
	}

	/**
	 * Sets response.code to -2 when "ret.list" is missing or empty. Otherwise it fills huodonglist
	 * with one Huodong per entry and sorts them by their sort field.
	 */
	public void explainhuodongContent(PhpResult response) {
		// The list is reset before validation, so a reply with no list leaves an empty list rather
		// than the previous one.
		huodonglist = new ArrayList<Huodong>();
		JSONArray jsonArray = JsonUtil.getArray(JsonUtil.getObject(response.json, "ret"), "list");
		if (jsonArray != null ) {
			if (jsonArray.length() == 0) {
				response.code = -2;
				return;
			}
		} else {
			response.code = -2;
			return;
		}
		// These flags change only once the list is known to be non-empty.
		needGetAct = false;
		isExisthuodong = true;
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// The field is reassigned for each item, so after the loop it points at the last
				// entry in server order, not the first after sorting; the single-item getters read
				// that object.
				huodong = null;
				huodong = new Huodong();
				jsonObject = JsonUtil.getObjectAt(jsonArray, i);

				long statr = JsonUtil.getLong(jsonObject, "startTime", 0L);
				long end = JsonUtil.getLong(jsonObject, "endTime", 0L);

				// times are in seconds
				StringBuffer huodongTime = new StringBuffer();
				// Times arrive in seconds and are scaled to milliseconds: startTime 86400 becomes
				// new Date(86400000). Both ends are formatted in the device's default time zone
				// and joined as "start-end".
				SimpleDateFormat as = new SimpleDateFormat("yyyy/MM/dd");
				String beg = as.format(new Date(statr * 1000));
				String endt = as.format(new Date(end * 1000));
				huodongTime.append(beg).append("-").append(endt);
				String usestartTime = huodongTime.toString();
				if (!usestartTime.equals("null")) {
					huodong.huodongTime = huodongTime.toString();
				}
				// A field holding the literal text "null" is treated as absent and stored as an
				// empty string; the same rule is used for description and title.
				if (JsonUtil.getString(jsonObject, "actInfoUrl",
						"").equals("null")) {
					huodong.actInfoURL = "";
				} else {
					huodong.actInfoURL = JsonUtil.getString(jsonObject, "actInfoUrl",
							"");
				}
				huodong.plus = JsonUtil.getInt(jsonObject, "plus",
						0);
				huodong.status = JsonUtil.getInt(jsonObject, "status",
						0);
				if (JsonUtil.getString(jsonObject, "description",
						"").equals("null")) {
					huodong.huodongContext ="";
				} else {
					
					// Each '#' in the description becomes a line break, so "a#b" is shown on two
					// lines.
					huodong.huodongContext = JsonUtil.getString(jsonObject, "description",
							"").replaceAll("#", "\n");
							
				}
				if (JsonUtil.getString(jsonObject, "title",
						"").equals("null")) {
					huodong.huodongTitle = "";
				} else {
					huodong.huodongTitle = JsonUtil.getString(jsonObject, "title",
							"");
				}
				// Only the literal "null" gets the localized default button label; a missing key
				// falls through to the "" default and leaves the label empty.
				if(JsonUtil.getString(jsonObject, "submitInfo",
						"").equals("null")){
					huodong.butInfo = context.getString(R.string.immediate_get);
				}else{
					huodong.butInfo = JsonUtil.getString(jsonObject, "submitInfo",
							"");
				}
				// A missing or "null" image URL becomes the placeholder "img"; tabImg below uses
				// "tag" the same way.
				if (JsonUtil.getString(jsonObject, "imgurl",
						null) == null) {

					huodong.huodongImageURL = "img";
				}else if(JsonUtil.getString(jsonObject, "imgurl",
						null).equals("null")){
					huodong.huodongImageURL = "img";
				
				}else {

					huodong.huodongImageURL = JsonUtil.getString(jsonObject, "imgurl",
							null);
				}
				
				if (JsonUtil.getString(jsonObject, "tabImg",
						null) == null ) {
					huodong.tabImg = "tag";
				}else if(JsonUtil.getString(jsonObject, "tabImg",
						null).equals("null")){
					huodong.tabImg = "tag";
				}
				else {
					huodong.tabImg = JsonUtil.getString(jsonObject, "tabImg",
							null);
				}
				huodong.sort = JsonUtil.getInt(jsonObject, "sort",
						0);
				huodong.huodongId = JsonUtil.getString(jsonObject, "actID",
						null);
				huodong.lotteryInfo = JsonUtil.getObject(jsonObject, "lotteryInfo");
				huodong.zhuanpanImg = JsonUtil.getString(huodong.lotteryInfo, "img", null);
				huodong.isLottery = JsonUtil.getInt(jsonObject , "isLottery", 0);
				huodong.actType = JsonUtil.getInt(jsonObject,  "actType", 0);
				JSONObject questionnaireExtraInfo = JsonUtil.getObject(jsonObject,  "extraQuota");
				// extraQuota is copied only when present, so otherwise the field keeps whatever
				// Huodong starts with.
				if (questionnaireExtraInfo != null) {
					huodong.questionnaireExtraInfo = questionnaireExtraInfo;
				}
				JSONObject json = JsonUtil.getObject(jsonObject, "extraInfo");
				// "|"-separated key order for extraInfo
				String extraOrder = JsonUtil.getString(jsonObject, "extraOrder", "");
				String[] extraOrders;
				// With no order string, the map follows the key order of the JSON object's
				// iterator.
				if (extraOrder == null || extraOrder.equals("")) {
					extraOrders = null;
				} else {
					extraOrders = extraOrder.split("\\|");
				}
				// Example: extraOrder "a|b" with extraInfo {"b":"2","a":"1","c":"3"} yields a=1,
				// b=2 in that order. "c" is dropped, and a listed key missing from extraInfo maps
				// to "".
				if (json != null && json.length() > 0) {
					huodong.questionnaireMap = new LinkedHashMap<String, String>();
					if (extraOrders != null) {
						for (int j = 0; j < extraOrders.length; j++) {
							huodong.questionnaireMap.put(extraOrders[j],
									JsonUtil.getString(json, extraOrders[j], ""));
						}
					} else {
						for (Iterator<String> it = json.keys(); it.hasNext();) {
							String key = it.next();
							huodong.questionnaireMap.put(key,
									JsonUtil.getString(json, key, ""));
						}
					}
				}
				huodong.version = JsonUtil.getString(jsonObject, "version", null);
				huodonglist.add(huodong);
			}
		}
		// Orders by ascending sort; Collections.sort is stable, so entries with equal sort keep
		// server order.
		Collections.sort(huodonglist, new HuodongComp());
	}

	/**
	 * Parses an Act.getAward or Act.saveAnswer reply. An empty or missing "ret" sets code -2, and
	 * the lottery and type-3 branches set code -1 when result is not 1. The fields go into huodong
	 * for the getters.
	 */
	public void explainhuodongGetRewardData(ResultCallback callback, PhpResult response,
			int isLottery, int atcType) {
		JSONObject ret = JsonUtil.getObject(response.json, "ret");
		if(ret  != null ) {
			if(ret.length() == 0) {
				response.code = -2;
				return;
			}
		}else {
			response.code = -2;
			return;
		}
		
		
		// A reward popup is told there is nothing to claim and parsing stops there; hasReward
		// defaults to 1, so a missing key continues normally.
		if(callback instanceof RewardPopupWindow) {
			int hasTip = JsonUtil.getInt(ret, "hasReward", 1);
			
			if(hasTip == 0) {
				((RewardPopupWindow)callback).setHasReward(hasTip);
				return;
			}
		}
	
		// The lottery branch replaces huodong with a fresh object, discarding the fields the list
		// parse stored there, and fills only the draw outcome.
		if (isLottery == 1) {
			huodong = null;
			huodong = new Huodong();
			huodong.thisGift = JsonUtil.getString(ret, "thisGift", "");
			huodong.isCanGetReward = JsonUtil.getInt(ret, "isShowSubmit",
					0);
			huodong.result = JsonUtil.getInt(ret, "result", 0);
			AppData.getInstance().rewardDec = JsonUtil.getString(ret, "dec", "");
			if(huodong.result != 1 ) {
				response.code = -1;
			}
			return;
		}
		// The questionnaire branch writes into the existing huodong, so it needs an object set by
		// an earlier parse or fetch.
		if (atcType == 3) {
			int result = JsonUtil.getInt(ret, "result", 0);
			huodong.result = result;
			huodong.tipsContent = JsonUtil.getString(ret, "dec", "");
			JSONObject json = JsonUtil.getObject(ret, "extraInfo");
			String extraOrder = JsonUtil.getString(ret, "extraOrder", "");
			String[] orders;
			if (extraOrder == null || extraOrder.equals("")) {
				orders = null;
			} else {
				orders = extraOrder.split("\\|");
			}
			if (json != null && json.length() > 0) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				if (orders != null) {
					for (int i = 0; i < orders.length; i++) {
						map.put(orders[i], JsonUtil.getString(json, orders[i], ""));
					}
				} else {
					for (Iterator<String> it = json.keys(); it.hasNext();) {
						String key = it.next();
						map.put(key, JsonUtil.getString(json, key, ""));
					}
				}
				String exTitle = JsonUtil.getString(ret, "popTitle", "");
				// The popup gets the title and the ordered answer map only when the callback is an
				// ExtraInfoPopupWindow and extraInfo is non-empty.
				if (callback != null && callback instanceof ExtraInfoPopupWindow) {
					((ExtraInfoPopupWindow) callback).showInfo(exTitle, map);
				}
			} 
			if(huodong.result != 1 ) {
				response.code = -1;
			}
			return;
		}
		// Default branch: stores claim state, message, amount and jump data on the current huodong
		// without touching response.code.
		huodong.isCanGetReward = JsonUtil.getInt(ret, "isShowSubmit", 0);
		huodong.tipsContent = JsonUtil.getString(ret, "dec", "");
		huodong.rewardMoney = JsonUtil.getLong(ret, "money", 0L);
		huodong.jump = JsonUtil.getInt(ret, "jump", 0);
		huodong.jumpArr = JsonUtil.getArray(ret, "jumpExt");
		huodong.getUserInfo = JsonUtil.getInt(ret, "getUserInfo", 0);
		huodong.idSerialNumber = JsonUtil.getString(ret, "idSerialNumber", "");
	}

	/**
	 * Clears dec first, so getDec returns null whenever this reply carries no message. It requires
	 * huodong to be non-null.
	 */
	public void explainhuodongRewardData(PhpResult response) {
		huodong.dec = null;
		JSONObject ret = JsonUtil.getObject(response.json, "ret");
		if(ret  != null ) {
			if(ret.length() == 0) {
				response.code = -2;
				return;
			}
		}else {
			response.code = -2;
			return;
		}
		huodong.isCanGetReward = JsonUtil.getInt(ret, "isShowSubmit", 0);
		if (JsonUtil.getString(ret, "dec", "") != null
				&& !JsonUtil.getString(ret, "dec", "").equals("")) {
			huodong.dec = JsonUtil.getString(ret, "dec", "");

			if (huodong.dec != null
					&& !huodong.dec.equals("")) {
				// Builds a MessageHandler whose onMsg shows the reward message as a top toast.
				new MessageHandler(null) {

					@Override
					public void onMsg(int msgId, Object msgData) {
						LanveriaApp.getApplication().showToastTop(huodong.dec);
					}
				};
			}
		}
	}

	/**
	 * Copies each entry of "ret.lotteryInfo.list" into zhuanpanNum as strings, overwriting entries
	 * with the same key. A missing "ret" sets code -2.
	 */
	public void explainhuodongZhuanpanData(PhpResult response,
			Map<String, String> zhuanpanNum) {
		JSONObject ret = JsonUtil.getObject(response.json, "ret");
		if(ret  != null ) {
			
		}else {
			response.code = -2;
			return;
		}
		JSONObject xiangqing = JsonUtil.getObject(ret,
				"lotteryInfo");
		// A missing list returns without touching the map or the code.
		JSONObject id = JsonUtil.getObject(xiangqing, "list");
		if (id == null) {
			return;
		}

		Iterator<String> keys = id.keys();

		String key;

		while (keys.hasNext()) {
			try {
				key = keys.next();

				// A value that cannot be read as a string is logged and skipped, and the loop
				// moves on to the next key.
				zhuanpanNum.put(key, id.getString(key));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This getter and the similar ones below read the shared huodong, so they throw
	 * NullPointerException until a parse or image fetch has set it.
	 */
	public int getAtcType() {
		return huodong.actType;
	}

	public int getColorValue() {
		return huodong.colorValue;
	}

	public String getDec() {
		return huodong.dec;
	}

	/**
	 * Posts contact details for a prize to Act.saveUserInfo in the background. On success, the
	 * server's "ret.dec" text is shown as a top toast.
	 */
	public void getGood(final String giftId, final String code,
			final String number, final String email, final String remark) {
		AsyncExecutor.execute(context, null, false, new BackgroundTask() {
			String resultMessage;
			PhpResult phpResult = new PhpResult();
			PhpPost post = new PhpPost();

			@Override
			public void onAfterUIRun() {
				if (resultMessage != null) {
					LanveriaApp.getApplication().showToastTop(resultMessage);
				}
			}

			@Override
			public void onThreadRun() {
				// A null or empty giftId sends nothing and shows no toast.
				if (giftId != null && !"".equals(giftId)) {
					TreeMap<String, Object> params = new TreeMap<String, Object>();
					post.setMode(0);
					// giftId must be numeric; Integer.valueOf throws NumberFormatException
					// otherwise.
					params.put("actID", Integer.valueOf(giftId));
					params.put("code", code);
					params.put("number", number);
					params.put("email", email);
					params.put("remark", remark);

					post.request(phpResult, "Act.saveUserInfo", params, 15000);
					if (phpResult == null) {
						phpResult.code = -3;
					} else {
						// Only a code-0 reply is read. A reply without ret.dec is logged and
						// leaves resultMessage null, so no toast appears.
						if (phpResult.code == 0) {
							try {
								resultMessage = new JSONObject(
										phpResult.rawJson).getJSONObject("ret")
										.getString("dec");

							} catch (JSONException e) {
								e.printStackTrace();
								phpResult.code = -2;
							}
						} else {
							phpResult.code = -2;
						}
					}
				}

			}

			@Override
			public void onUIBackPressed() {

			}
		});
	}

	public String getHuodongImageURL() {
		return huodong.huodongImageURL;
	}

	/**
	 * Returns the manager's own list, not a copy; it is null before the first content parse.
	 */
	public List<Huodong> getHuodonglist() {

		return huodonglist;
	}

	public String getIdSerialNumber() {
		return huodong.idSerialNumber;
	}

	/**
	 * Set to true once a non-empty list has been parsed; nothing here sets it back.
	 */
	private boolean isExisthuodong = false;

	public boolean getIsExisthuodong() {

		return isExisthuodong;
	}

	public int getIsNeedUserInfo() {
		return huodong.getUserInfo;
	}

	public int getIscangetreward() {
		return huodong.isCanGetReward;
	}

	public int getJump() {
		return huodong.jump;
	}

	public Map<String, Bitmap> getMap() {
		return map;
	}

	private int plusnum = -1;

	public int getPlusNum() {
		return plusnum;
	}

	Huodong huodong;
	List<Huodong> huodonglist;

	public LinkedHashMap<String, String> getQuestionnaireMap() {
		return huodong.questionnaireMap;
	}

	public int getResult() {
		return huodong.result;
	}

	public long getRewardMoney() {
		return huodong.rewardMoney;
	}

	public Bitmap getTagimage() {
		return huodong.tagImage;
	}

	public List<Bitmap> getTaglist() {
		return huodong.taglist;
	}

	public String getThisGift() {
		return huodong.thisGift;
	}

	public String getTipscontent() {
		return huodong.tipsContent;
	}

	public Bitmap getZhuanpan() {
		return huodong.zhuanpan;
	}

	/**
	 * Downloads the image into the current huodong and the bitmap cache. onSucceed is called even
	 * when loadBitmap yields null.
	 */
	public void gethuodongImageData(final ResultCallback callback, final String url) {
		AsyncExecutor.execute(context, "拉取图片中。。。", false,
				new BackgroundTask() {

					@Override
					public void onAfterUIRun() {
						callback.onSucceed();
					}

					@Override
					public void onThreadRun() {
						huodong.huodongImage = PhpPost.loadBitmap(url);
						BitmapCache.cacheBitmap(url, huodong.huodongImage);
					}

					@Override
					public void onUIBackPressed() {

					}
				});
	}

	/**
	 * Claims a reward through Act.getAward with isGetAward 1. The reply is parsed on the worker
	 * thread, so the callback sees the code already adjusted by explainhuodongGetRewardData.
	 */
	public void gethuodongReWardData(final ResultCallback callback,final String aCtID,
			 final int isLottery, final int actType) {
		// Lottery draws run without a wait message; other claims show one.
		String msg = (isLottery == 1 ? null : context
				.getString(R.string.huodong_reward_wait));
		AsyncExecutor.execute(context, msg, false,
				new BackgroundTask() {
					PhpResult huodongReward = new PhpResult();
					PhpPost huodongRewardPost = new PhpPost();
					// The stored activity version is read when the task is built, and it is sent
					// as aVersion only when it is non-empty.
					String version = ConfigStore.getString("huodong_version", "");

					@Override
					public void onAfterUIRun() {
						huodongReward.deliver(callback);
					}

					@Override
					public void onThreadRun() {
						TreeMap<String, Object> params = new TreeMap<String, Object>();
						params.put("actID", aCtID);
						params.put("isGetAward", 1);
						params.put("actVer", "2.1");
						if(!version.equals("")){
							params.put("aVersion", version);
						}
						huodongRewardPost.setMode(0);
						huodongRewardPost.request(huodongReward, "Act.getAward",
								params, 10000);
						explainhuodongGetRewardData(callback, huodongReward, isLottery, actType);
					}

					@Override
					public void onUIBackPressed() {

					}
				});
	}

	/**
	 * Flag 0 asks for the activity's H5 page: a ManyGameHuoDongActivity.getH5DataCallBack gets
	 * the page ("ret.html") and the share message ("ret.msg") before the outcome. Flag 1 reports a
	 * finished share; the callback may be null.
	 */
	public void getH5Data(final String aCtID, final int flag, final ExitConfirmListener callback) {
		// Only the page fetch (flag 0) shows a wait message; a share report runs silently.
		String msg = (flag == 0 ? context.getString(R.string.huodong_content_wait) : null);
		AsyncExecutor.execute(context, msg, false,
				new BackgroundTask() {
					PhpResult h5Result = new PhpResult();
					PhpPost h5Post = new PhpPost();

					@Override
					public void onAfterUIRun() {
						// The page and share text are set before delivery so the callback already
						// has them when it hears the outcome.
						if (callback instanceof ManyGameHuoDongActivity.getH5DataCallBack
								&& h5Result.code == 0) {
							JSONObject ret = JsonUtil.getObject(h5Result.json, "ret");
							ManyGameHuoDongActivity.getH5DataCallBack h5Callback =
									(ManyGameHuoDongActivity.getH5DataCallBack) callback;
							h5Callback.setData(JsonUtil.getString(ret, "html", ""));
							h5Callback.setMsg(JsonUtil.getString(ret, "msg", ""));
						}
						h5Result.deliver(callback);
					}

					@Override
					public void onThreadRun() {
						TreeMap<String, Object> params = new TreeMap<String, Object>();
						params.put("actID", aCtID);
						// The flag is sent to the server as "type".
						params.put("type", flag);
						params.put("actVer", "2.1");
						h5Post.setMode(0);
						h5Post.request(h5Result, "Act.getH5Data", params, 10000);
					}

					@Override
					public void onUIBackPressed() {

					}
				});
	}

	/**
	 * Reports progress on an activity (a praise when it is the user's own); the callback hears
	 * the count ("ret.count") and then the reply text, or the failure message.
	 */
	public void getProgress(final String actId, final OnProgressCallBack callback) {
		AsyncExecutor.execute(context, null, false,
				new BackgroundTask() {
					PhpResult progressResult = new PhpResult();
					PhpPost progressPost = new PhpPost();

					@Override
					public void onAfterUIRun() {
						if (callback == null) {
							return;
						}
						// A missing count reads as 0, and onSucess receives the whole reply JSON
						// as text.
						if (progressResult.code == 0 && progressResult.json != null) {
							JSONObject ret = JsonUtil.getObject(progressResult.json, "ret");
							callback.onProgressCount(JsonUtil.getInt(ret, "count", 0));
							callback.onSucess(progressResult.json.toString());
						} else {
							callback.onFail(context.getString(R.string.key_net_work_error));
						}
					}

					@Override
					public void onThreadRun() {
						TreeMap<String, Object> params = new TreeMap<String, Object>();
						params.put("actID", actId);
						progressPost.setMode(0);
						progressPost.request(progressResult, "Act.getProgress", params, 10000);
					}

					@Override
					public void onUIBackPressed() {

					}
				});
	}

	public String gethuodongcontext() {
		return huodong.huodongContext;

	}

	public Bitmap gethuodongimage() {
		return huodong.huodongImage;

	}

	public String gethuodongtime() {
		return huodong.huodongTime;
	}

	public String gethuodongtitle() {
		return huodong.huodongTitle;
	}

	/**
	 * Downloads the wheel image and reports success only when a bitmap was obtained.
	 */
	public void getzhuanpanImageData(final ResultCallback callback, final String url) {
		AsyncExecutor.execute(context, "", false,
				new BackgroundTask() {

					@Override
					public void onAfterUIRun() {
						if (huodong.zhuanpan != null) {
							callback.onSucceed();
						} else {
							callback.onFailed();
						}

					}

					@Override
					public void onThreadRun() {
						// Replaces huodong with a new object, so every field from earlier parses
						// is lost for the getters; huodonglist is left as it was.
						huodong = null;
						huodong = new Huodong();
						huodong.zhuanpan = PhpPost.loadBitmap(url);
						BitmapCache.cacheBitmap(url, huodong.zhuanpan);
					}

					@Override
					public void onUIBackPressed() {

					}
				});
	}
	public boolean hasPlus() {
		return isPlused;
	}

	private boolean isPlused = false;

	/**
	 * Loads the activity list and then queries the award state of the first activity. The callback
	 * hears only the award query's PhpResult, which stays untouched when that query is skipped.
	 */
	public void inithuodongData(final ResultCallback callback) {
		// Runs with no activity context or message, unlike the other requests here.
		AsyncExecutor.execute(null, null, true, new BackgroundTask() {
			PhpResult huodongData = new PhpResult();
			PhpResult huodongRewardGet = new PhpResult();
			PhpPost huodongDataPost = new PhpPost();
			PhpPost huodongrewardpost = new PhpPost();
			String version = ConfigStore.getString("huodong_version", "");
			// Holds the whole previous list reply as JSON text; it is read when the task is built,
			// before onThreadRun.
			String jsonStr = ConfigStore.getString("huodong_zhuanpan", "");
			@Override
			public void onAfterUIRun() {
				huodongRewardGet.deliver(callback);
			}

			@Override
			public void onThreadRun() {
				// fetch from the server unless a cached list exists and no refresh is needed
				if(jsonStr.equals("") || needGetAct) {
					TreeMap<String, Object> params1 = new TreeMap<String, Object>();
					params1.put("isNew", 1);
					params1.put("allowLottery", 1);
					params1.put("allowType", "0|1|2|3");
					params1.put("actVer", "2.1");
					params1.put("retObj", 2);
					if(!version.equals("")){
						params1.put("aVersion", version);
					}	
					huodongDataPost.setMode(0);
					huodongDataPost.request(huodongData, "Act.getNowAct", params1, 10000);
				}else {
					try {
						// A malformed cached string is only logged, and huodongData.json is not
						// set by this step.
						jsonObject = new JSONObject(jsonStr);
						huodongData.json = jsonObject;
						} catch (JSONException e2) {
							e2.printStackTrace();
						}
				}
				
				// Both the server path and the cache path go through the same parser, which also
				// turns needGetAct off after a non-empty list.
				explainhuodongContent(huodongData);
				if (huodongData.json != null) {
					// The whole reply is cached again on every run, so the next call can skip the
					// network while needGetAct stays false.
					ConfigStore.putString("huodong_zhuanpan",huodongData.json.toString());
				}
				// The first entry after sorting has the lowest sort value; an actType of 8 skips
				// the award query.
				if(!huodonglist.isEmpty() && huodonglist.get(0).actType != 8) {
					JSONArray jsonArray = JsonUtil.getArray(JsonUtil.getObject(huodongData.json, "ret"), "list");
					if(jsonArray != null && jsonArray.length() > 0) {
						TreeMap<String, Object> params2 = new TreeMap<String, Object>();
						params2.put("actID",huodonglist.get(0).huodongId);
						// isGetAward 0 asks for the award state without claiming, unlike the 1
						// sent by gethuodongReWardData.
						params2.put("isGetAward", 0);
						params2.put("actVer", "2.1");
						if(!version.equals("")){
							params2.put("aVersion", version);
						}
						huodongrewardpost.setMode(0);
						huodongrewardpost.request(huodongRewardGet,
								"Act.getAward", params2, 10000);
						// Only a code-0 reply is parsed, and it writes into the current huodong
						// rather than into huodonglist.get(0).
						if(huodongRewardGet.code == 0) {
							explainhuodongRewardData(huodongRewardGet);
						}
					}else {
						huodongData.code = -1;
					}
				}
			}

			@Override
			public void onUIBackPressed() {
				// Back aborts both requests and reports the abort with an empty message.
				if (huodongDataPost != null) {
					huodongDataPost.abort();
				}
				if (huodongrewardpost != null) {
					huodongrewardpost.abort();
				}
				callback.onAbort("");
			}
		});
	}

	public void setMap(Map<String, Bitmap> map) {
		this.map = map;
	}

	/**
	 * Sends questionnaire answers to Act.saveAnswer. It then parses the reply as a type-3 reward,
	 * which may fill an ExtraInfoPopupWindow callback, and calls qp.onSubmitSuccess when result is
	 * 1.
	 */
	public void submitQuestionnaire(final ResultCallback callback, final String aCtID,
			final HashMap<String, Integer> extraInfos, final QuestionnairePopupWindow qp) {
		AsyncExecutor.execute(context,
				context.getString(R.string.huodong_submitquestionnaire_wait),
				false, new BackgroundTask() {
					PhpResult submitResult = new PhpResult();
					PhpPost submitPost = new PhpPost();
					String version = ConfigStore.getString("huodong_version", "");
					int result = 0;

					@Override
					public void onAfterUIRun() {
						// result is read on the worker thread, so the popup hears success before
						// the callback gets the PhpResult.
						if (result == 1) {
							qp.onSubmitSuccess();
						}
						submitResult.deliver(callback);
					}

					@Override
					public void onThreadRun() {
						TreeMap<String, Object> params = new TreeMap<String, Object>();
						params.put("actID", aCtID);
						params.put("isGetAward", 1);
						params.put("actVer", "2.1");
					
						// answers are sent zero-based
						Iterator<String> it = extraInfos.keySet().iterator();
						TreeMap<String, Object> answer = new TreeMap<String, Object>();
						while (it.hasNext()) {
							String key = it.next();
							// Answers are stored one-based and sent zero-based: choice 3 goes out
							// as 2. A null value would throw NullPointerException on unboxing.
							answer.put(key, (extraInfos.get(key) - 1));
						}
						params.put("answer", answer);
						if (!version.equals("")) {
							params.put("aVersion", version);
						}
						submitPost.setMode(0);
						submitPost.request(submitResult, "Act.saveAnswer", params,
								10000);
						// isLottery 0 and type 3 select the questionnaire branch, unless the
						// callback is a RewardPopupWindow told there is no reward.
						explainhuodongGetRewardData(callback, submitResult, 0,
								3);
						JSONObject ret = JsonUtil.getObject(submitResult.json, "ret");
						// result is read again here because the parser keeps it only inside
						// huodong.
						result = JsonUtil.getInt(ret, "result", 0);
					}

					@Override
					public void onUIBackPressed() {

					}
				});
	}
	/**
	 * Orders activities by ascending sort value, for example sorts 3, 1, 2 become 1, 2, 3; equal
	 * values compare as 0.
	 */
	class HuodongComp implements Comparator<Huodong> {

		@Override
		public int compare(Huodong one, Huodong two) {
			return (one.sort > two.sort) ? 1 : ((one.sort < two.sort) ? -1 : 0);
		}
	
	}
}
