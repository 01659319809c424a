/*
 * Fetches activity ("huodong") data from a PHP-backed service, parses it into Huodong records and
 * exposes one of them through getters. Each network method wraps its work in
 * DialogUtil.runWithDialog with a ThreadTask: requests and parsing happen in onThreadRun, and the
 * caller's callback or toast follows in onAfterUIRun. The main shared state is the huodong field,
 * the current record. inithuodongData, explainhuodongContent, getMianFei, getzhuanpanImageData and
 * the isLottery branch of explainhuodongGetRewardData each replace it, so a getter returns
 * whatever the last of these assigned. inithuodongData also rebuilds huodonglist, which is sorted
 * by sort.
 */
package com.lanveria.entity.huodong;

import android.graphics.Bitmap;

import com.lanveria.ActionCallback;
import com.lanveria.R;
import com.lanveria.common.LanveriaActivity;
import com.lanveria.common.LanveriaApp;
import com.lanveria.common.DialogUtil;
import com.lanveria.common.Logger;
import com.lanveria.common.ThreadTask;
import com.lanveria.common.utils.BitmapLoader;
import com.lanveria.common.utils.PreferenceUtils;
import com.lanveria.login.LoginMethod;
import com.lanveria.message.MessageManager2;
import com.lanveria.php.PhpJsonParser;
import com.lanveria.php.PhpRequest;
import com.lanveria.php.PhpResponse;
import com.solratro.QuestionnaireWindow;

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
	LanveriaActivity context;
	Huodong huodong;
	/**
	 * Set to true only by explainhuodongContent when the "ret" array is non-empty; nothing in this
	 * class sets it back to false.
	 */
	private boolean isExisthuodong = false;
	/**
	 * Null until explainhuodongContent runs; each call replaces it with a new list, so earlier
	 * references keep the old entries.
	 */
	List huodonglist;
	/**
	 * Tag bitmaps keyed by their tabImg URL, filled by gethuodongTagData; setMap swaps in a
	 * caller-supplied map.
	 */
	Map map = new HashMap();
	/**
	 * Stays -1 until getProgress receives a "ret" object; after that it holds the server's "plus"
	 * value, defaulting to 0.
	 */
	int plusnum = -1;
	/**
	 * Updated only by progress queries made without plusnow, so a plus request leaves the previous
	 * value in place.
	 */
	boolean isPlused = false;

	public int getPlusNum() {
		return plusnum;
	}

	public boolean hasPlus() {
		return isPlused;
	}

	public ManyHuoDongManager(LanveriaActivity context) {
		this.context = context;
	}
	//获取图片
	public Bitmap getZhuanpan() {
		return huodong.zhuanpan;
	}

	public Bitmap gethuodongimage() {
		return huodong.huodongImage;
	}

	public Bitmap getTagimage() {
		return huodong.tagImage;
	}

	public List getTaglist() {
		return huodong.taglist;
	}

	public String gethuodongtime() {
		return huodong.huodongTime;
	}

	public String gethuodongtitle() {
		return huodong.huodongTitle;
	}

	public String gethuodongcontext() {
		return huodong.huodongContext;
	}

	public String getTipscontent() {
		return huodong.tipsContent;
	}

	public long getRewardMoney() {
		return huodong.rewardMoney;
	}
	//获取当前活动列表
	public List getHuodonglist() {
		return huodonglist;
	}
	//获取是否存在当前活动
	public boolean getIsExisthuodong() {
	    return isExisthuodong;
	}

	public int getTid() {
		return huodong.tid;
	}
	//获取是否可以领取奖励
	public int getIscangetreward() {
		if (context instanceof ManyGameHuoDongActivity){
			return huodong.isCanGetReward;
		}
		return MessageManager2.getInstance().isCanGetReward;
	}

	public int getResult() {
		return huodong.result;
	}

	public int getJump() {
		return huodong.jump;
	}

	public int getIsNeedUserInfo() {
		return huodong.getUserInfo;
	}

	public String getThisGift() {
		return huodong.thisGift;
	}

	public String getDec() {
		return huodong.dec;
	}

	public int getColorValue() {
		return huodong.colorValue;
	}

	public String getHuodongImageURL() {
		return huodong.huodongImageURL;
	}

	public LinkedHashMap getQuestionnaireMap() {
		return huodong.questionnaireMap;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
	//不解析JSON的情况下，增加免费获得弹窗的内容
	final Huodong getMianFei() {
		huodong = null;
		huodong = new Huodong();
		huodong.huodongId = "mianfei";
		huodong.isLottery = -1;
		huodong.tabImg = "mianfei";
		return huodong;
	}

	// 解析大厅活动转盘按钮
	public void inithuodongData(final ActionCallback inithuodongDataCallBack) {
		DialogUtil.runWithDialog(context, context.getString(R.string.bo_text_request_huodong), true, new ThreadTask() {
			PhpResponse huodongData = new PhpResponse();
			PhpResponse huodongRewardGet = new PhpResponse();
			PhpRequest huodongDataPost = new PhpRequest();
			PhpRequest huodongrewardpost = new PhpRequest();
			// Both preferences are read when the task object is built, before onThreadRun starts.
			String version = PreferenceUtils.getString("huodong_version", "");
			String jsonStr = PreferenceUtils.getString("huodong_zhuanpan", "");

			@Override
			public void onUIBackPressed() {
				if (huodongDataPost != null) {
					huodongDataPost.abort();
				}
				if (huodongrewardpost != null) {
					huodongrewardpost.abort();
				}
				inithuodongDataCallBack.onAbort("");
			}

			@Override
			public void onThreadRun() {
				Logger.e(this, "jsonStr:" + jsonStr);
				// Stored JSON under "huodong_zhuanpan" takes the place of the Act.getNowAct
				// request. If it fails to parse, huodongData.json is left unset and the parsing
				// that follows works from that.
				if (!jsonStr.equals("")) {
					try {
						jsonObject = new JSONObject(jsonStr);
						huodongData.json = jsonObject;
						Logger.e(this, "inithuodongData huodongData.obj:" + huodongData.json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
				    TreeMap map = new TreeMap();
				    map.put("isNew", 1);
				    map.put("allowLottery", 1);
				    map.put("allowType", "0|1|2|3");
				    map.put("actVer", "2.1");
				    if (!version.equals("")) {
					    map.put("aVersion", version);
				    }
				    // The request asks for new-style data (isNew 1) with lottery allowed and types
				    // 0 to 3. aVersion is sent only when a version has been stored.
				    huodongDataPost.setRequestMode(0);
				    huodongDataPost.request(huodongData, "Act.getNowAct", map, 10 * 1000);
				}
				// Rebuilds huodonglist and leaves huodong pointing at the last record parsed, in
				// array order rather than sorted order.
				explainhuodongContent(huodongData);
				// The synthetic entry is added after sorting, so it sits at the end of the list
				// and becomes the current record.
				if (LanveriaApp.getLoginMethod() == LoginMethod.SINA) {
					if (MessageManager2.getInstance().getFreeGiftFlag() == 1) {
						huodonglist.add(getMianFei());
					}
				}
				
				// When there are activities, it queries Act.getAward with isGetAward 0 for the
				// first entry, the one with the lowest sort. Only a status of 0 makes that entry
				// current and loads its reward flags.
				JSONArray array = PhpJsonParser.getJSONArray(huodongData.json, "ret");
				if (array != null && array.length() > 0) {
					TreeMap map = new TreeMap();
					map.put("actID", ((Huodong) huodonglist.get(0)).huodongId);
					map.put("isGetAward", 0);
					map.put("actVer", "2.1");
					if (!version.equals("")) {
						map.put("aVersion", version);
					}
					huodongrewardpost.setRequestMode(0);
					huodongrewardpost.request(huodongRewardGet, "Act.getAward", map, 10 * 1000);
					if (huodongRewardGet.status == 0) {
						huodong = (Huodong) huodonglist.get(0);
						explainhuodongRewardData(huodongRewardGet);
					}
				} else {

					if (LanveriaApp.getLoginMethod() == LoginMethod.SINA) {
						if (context instanceof ManyGameHuoDongActivity) {
							((ManyGameHuoDongActivity)context).setDataList(PromoCmdSender.getAdList());
						}
					}
					
					// Overwrites the -2 that explainhuodongContent set for an empty or missing
					// array.
					huodongData.status = 0;
				}
			}

			@Override
			public void onAfterUIRun() {
				// The callback reports huodongRewardGet, not huodongData. With no activities, that
				// response was never requested, so its initial state is what gets delivered.
				huodongRewardGet.notifyCallback(inithuodongDataCallBack);
			}

		});
	}

	public void gethuodongReWardData(final ActionCallback initrewardDataCallBack, final String huodongId, final int isLottery, final int actType) {
		String msg = null;
		// Lottery requests pass a null message to the dialog. Other requests show the "handling"
		// string.
		if (isLottery != 1) {
			msg = context.getString(R.string.bo_text_request_handling);
		}

		DialogUtil.runWithDialog(context, msg, false, new ThreadTask() {
			PhpResponse huodongReward = new PhpResponse();
			PhpRequest huodongRewardPost = new PhpRequest();
			String version = PreferenceUtils.getString("huodong_version", "");

			@Override
			public void onUIBackPressed() {
			}

			@Override
			public void onThreadRun() {
				// Same endpoint as the status query in inithuodongData, but with isGetAward 1,
				// which asks to actually receive the reward.
				TreeMap map = new TreeMap();

				map.put("actID", huodongId);
				map.put("isGetAward", 1);
				map.put("actVer", "2.1");
				if (!version.equals("")) {
					map.put("aVersion", version);
				}
				huodongRewardPost.setRequestMode(0);
				huodongRewardPost.request(huodongReward, "Act.getAward", map, 10 * 1000);
				explainhuodongGetRewardData(huodongReward, isLottery, actType);
			}

			@Override
			public void onAfterUIRun() {
				huodongReward.notifyCallback(initrewardDataCallBack);
			}

		});
	}

	// 解析优惠活动的各种奖励按钮
	public void explainhuodongRewardData(PhpResponse response) {
		// dec is cleared first so that text from an earlier response cannot be shown again.
		huodong.dec = null;
		JSONObject obj = PhpJsonParser.getJSONObject(response.json, "ret");
		Logger.e(this, "explainhuodongRewardData ret:" + obj);

		// A missing or empty "ret" object marks the response -2 and leaves isCanGetReward
		// unchanged.
		if (obj == null) {
			response.status = -2;
		} else if (obj.length() == 0) {
			response.status = -2;
		} else {
			huodong.isCanGetReward = PhpJsonParser.getInt(obj, "isShowSubmit", 0);
			// The toast appears only for a non-empty "dec". An empty string leaves dec null from
			// the reset above.
			if (PhpJsonParser.getString(obj, "dec", "") != null && !"".equals(PhpJsonParser.getString(obj, "dec", ""))) {
				huodong.dec = PhpJsonParser.getString(obj, "dec", "");
				if (null != huodong.dec && !huodong.dec.equals("")) {
					LanveriaApp.getInstance().showShortToast(huodong.dec);
				}
			} 
		}
	}

	// 解析并领取奖励的信息
	public void explainhuodongGetRewardData(PhpResponse response, int isLottery, int actType) {
		JSONObject obj = PhpJsonParser.getJSONObject(response.json, "ret");
		Logger.e(this, "explainhuodongGetRewardData ret:" + obj);
		if (obj == null) {
			response.status = -2;
		} else if (obj.length() == 0) {
			response.status = -2;
		} else {
			if (isLottery == 1) {
				huodong = null;
				huodong = new Huodong();
				huodong.thisGift = PhpJsonParser.getString(obj, "thisGift", "");
				huodong.isCanGetReward = PhpJsonParser.getInt(obj, "isShowSubmit", 0);
				MessageManager2.getInstance().isCanGetReward = huodong.isCanGetReward;
				huodong.result = PhpJsonParser.getInt(obj, "result", 0);
				MessageManager2.getInstance().lotteryTimes = PhpJsonParser.getInt(obj, "lotteryTimes", 0);
				MessageManager2.getInstance().needUserInfo = PhpJsonParser.getInt(obj, "getUserInfo", 0);
				MessageManager2.getInstance().lotteryDec = PhpJsonParser.getString(obj, "dec", "");
				MessageManager2.getInstance().hallDec = obj.optString("hallDec", "");
				
				Logger.e(this, "huodong.result:" + huodong.result);

				// Any result other than 1 sets status -1; for example result 0 gives -1 even
				// though "ret" was present.
				if (huodong.result != 1) {
					response.status = -1;
				}
			} else if (actType == 3) {
					huodong.result = PhpJsonParser.getInt(obj, "result", 0);
					huodong.tipsContent = PhpJsonParser.getString(obj, "dec", "");
					Logger.e(this, "huodong.result:" + huodong.result);
					if (huodong.result != 1) {
						response.status = -1;
					}
			} else {

				huodong.isCanGetReward = PhpJsonParser.getInt(obj, "isShowSubmit", 0);
				huodong.tipsContent = PhpJsonParser.getString(obj, "dec", "");
				huodong.rewardMoney = PhpJsonParser.getLong(obj, "money", 0L);
				huodong.jump = PhpJsonParser.getInt(obj, "jump", 0);
				huodong.jumpArr = PhpJsonParser.getJSONArray(obj, "jumpExt");
				huodong.getUserInfo = PhpJsonParser.getInt(obj, "getUserInfo", 0);

				// tid comes from the nested "jumpInfo" object, with 0 as the default.
				JSONObject jumpInfo = PhpJsonParser.getJSONObject(obj, "jumpInfo");
				huodong.tid = PhpJsonParser.getInt(jumpInfo, "tid", 0);
			}
		}
	}

	//活动界面，获取当前活动进度
	public void getProgress(final String actID, final NewHuoDongCenter2Activity.GetProgressCallback callback) {
		// A null or empty actID returns at once and never invokes the callback.
		if (actID == null || actID.equals("")) {
			return;
		}
		DialogUtil.runWithDialog(context, "", false, new ThreadTask() {
			PhpResponse phpresult = new PhpResponse();
			PhpRequest post = new PhpRequest();

			@Override
			public void onUIBackPressed() {
			}

			@Override
			public void onThreadRun() {
				TreeMap map = new TreeMap();
				map.put("isHtmlAct", 1);
				// With plusnow set, the request includes plus=1.
				if (callback.plusnow) {
					map.put("plus", 1);
				}
				map.put("actID", actID);
				
				post.setRequestMode(0);
				post.request(phpresult, "Act.getProgress", map, 10 * 1000);
				
				if (phpresult.status == 0) {
					JSONObject obj = PhpJsonParser.getJSONObject(phpresult.json, "ret");
					if (obj != null) {
						// "plus" falls back to 0 when absent. isPlused is refreshed only by plain
						// progress queries.
						plusnum = obj.optInt("plus", 0);
						if (!callback.plusnow) {
							isPlused = obj.optBoolean("isPlus", false);
						}
					} else {
						phpresult.status = -2;
					}
				} else {
					phpresult.status = -2;
				}
			}

			@Override
			public void onAfterUIRun() {
				// The callback is skipped once the activity is finishing.
				if (!context.isFinishing()) {
					phpresult.notifyCallback(callback);
				}
			}

		});
	}

	public void gethuodongTagData(final ActionCallback huodongTagCallBack, final String tabImg) {
		DialogUtil.runWithDialog(context, "", false, new ThreadTask() {

			@Override
			public void onUIBackPressed() {
			}

			@Override
			public void onThreadRun() {
				Logger.e(this, "gethuodongTagData tabImg:" + tabImg);
				// The bitmap goes into the current record, into map under tabImg and into
				// BitmapLoader's cache. onSucceed is called whether or not the download returned a
				// bitmap.
				huodong.tagImage = PhpRequest.downloadBitmap(tabImg);
				map.put(tabImg, huodong.tagImage);
				BitmapLoader.cacheBitmap(tabImg, huodong.tagImage);
			}

			@Override
			public void onAfterUIRun() {
				huodongTagCallBack.onSucceed();
			}

		});
	}

	// 获取广告图片
	public void gethuodongImageData(final ActionCallback huodongImageCallBack, final String url) {
		DialogUtil.runWithDialog(context, "", false, new ThreadTask() {

			@Override
			public void onUIBackPressed() {
			}

			@Override
			public void onThreadRun() {
				// Writes into the current record, so huodong must be set before this runs. The
				// callback reports success regardless of the download result.
				huodong.huodongImage = PhpRequest.downloadBitmap(url);
				BitmapLoader.cacheBitmap(url, huodong.huodongImage);
			}

			@Override
			public void onAfterUIRun() {
				huodongImageCallBack.onSucceed();
			}

		});
	}

	// 获取转盘图片
	public void getzhuanpanImageData(final ActionCallback huodongImageCallBack, final String url) {

		DialogUtil.runWithDialog(context, "", false, new ThreadTask() {

			@Override
			public void onUIBackPressed() {
			}

			@Override
			public void onThreadRun() {
				// Replaces the current record with a new one that holds only the downloaded
				// bitmap, so any fields parsed earlier are no longer reachable through the
				// getters.
				huodong = null;
				huodong = new Huodong();
				huodong.zhuanpan = PhpRequest.downloadBitmap(url);
				BitmapLoader.cacheBitmap(url, huodong.zhuanpan);
			}

			@Override
			public void onAfterUIRun() {
				// Success is decided only by whether downloadBitmap returned a non-null bitmap.
				if (huodong.zhuanpan != null) {
					huodongImageCallBack.onSucceed();
				} else {
					huodongImageCallBack.onFailed();
				}
			}

		});
	}

	/**
	 * Written both by the stored-JSON path in inithuodongData and by each loop pass in
	 * explainhuodongContent; after parsing it holds the last array element.
	 */
	JSONObject jsonObject;

	// 解析活动转盘全部数据
	public void explainhuodongContent(PhpResponse huodongData) {
		// The list is reset before validation, so an early return leaves an empty list rather than
		// the previous entries.
		huodonglist = new ArrayList();
		Logger.e(this, "explainhuodongContent phpResult:" + huodongData.json);
		JSONArray array = PhpJsonParser.getJSONArray(huodongData.json, "ret");

		Logger.e(this, "ret:" + array);
		
		if (array == null) {
			huodongData.status = -2;
			return ;
		} else if (array.length() == 0) {
			huodongData.status = -2;
			return ;
		} else {
			isExisthuodong = true;
		}

		if (array != null && array.length() > 0) {
			for (int i = 0; i < array.length(); i++) {
				huodong = null;
				huodong = new Huodong();

				jsonObject = PhpJsonParser.getJSONObjectAt(array, i);
				
				
				// Times are read as seconds and multiplied by 1000 for Date. A missing value
				// defaults to 0, which formats as the epoch day in the device time zone.
				long stime = PhpJsonParser.getLong(jsonObject, "startTime", 0L);
				long etime = PhpJsonParser.getLong(jsonObject, "endTime", 0L);

				StringBuffer fltimeBuffer = new StringBuffer();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");

				String fltime = fltimeBuffer.append(simpleDateFormat.format(new Date(stime * 1000)))
						.append("-").append(simpleDateFormat.format(new Date(etime * 1000))).toString();
				if (!fltime.equals("null"))
					huodong.huodongTime = fltime;
				
				// The literal text "null" counts as absent. "#" becomes a line break, so "a#b"
				// gives "a\nb".
				if (PhpJsonParser.getString(jsonObject, "description", "").equals("null")) {
					huodong.huodongContext = "";
				} else {
					String description = PhpJsonParser.getString(jsonObject, "description", "").replaceAll("#", "\n");
					huodong.huodongContext = description;
				}
				
				if (PhpJsonParser.getString(jsonObject, "title", "").equals("null")) {
					huodong.huodongTitle = "";
				} else {
					huodong.huodongTitle = PhpJsonParser.getString(jsonObject, "title", "");
				}
				
				if (PhpJsonParser.getString(jsonObject, "submitInfo", "").equals("null")) {
					// A missing button label falls back to a string resource.
					huodong.butInfo = context.getString(R.string.bo_text_ledou_no);
				} else {
					huodong.butInfo = PhpJsonParser.getString(jsonObject, "submitInfo", "");
				}
				
				// "img" and "tag" are placeholders used when the URL is absent or the literal
				// "null".
				if (PhpJsonParser.getString(jsonObject, "imgurl", null) == null) {
					huodong.huodongImageURL = "img";
				} else if (PhpJsonParser.getString(jsonObject, "imgurl", null).equals("null")) {
					huodong.huodongImageURL = "img";
				} else {
					huodong.huodongImageURL = PhpJsonParser.getString(jsonObject, "imgurl", null);
				}
				
				if (PhpJsonParser.getString(jsonObject, "tabImg", null) == null) {
					huodong.tabImg = "tag";
				} else if(PhpJsonParser.getString(jsonObject, "tabImg", null).equals("null")) {
					huodong.tabImg = "tag";
				} else {
					huodong.tabImg = PhpJsonParser.getString(jsonObject, "tabImg", null);
				}
				
				huodong.sort = PhpJsonParser.getInt(jsonObject, "sort", 0);
				huodong.huodongId = PhpJsonParser.getString(jsonObject, "actID", null);

				huodong.lotteryInfo = PhpJsonParser.getJSONObject(jsonObject, "lotteryInfo");
				// The image URL is read from the nested lotteryInfo object and is null when that
				// key is absent.
				huodong.zhuanpanImg = PhpJsonParser.getString(huodong.lotteryInfo, "img", null);

				huodong.isLottery = PhpJsonParser.getInt(jsonObject, "isLottery", 0);
				
				huodong.actType = PhpJsonParser.getInt(jsonObject, "actType", 0);
				
				
                String[] questions = null;
				JSONObject extraField = PhpJsonParser.getJSONObject(jsonObject, "extraInfo");
				
				// get displayed data question keys
				String extraOrder = PhpJsonParser.getString(jsonObject, "extraOrder", "");
				if (extraOrder != null && !extraOrder.equals("")) {
					questions = extraOrder.split("\\|");
				}
				
				// questionnaireMap stays null when extraInfo is missing or empty. Without
				// extraOrder, entries follow the key order that extraInfo yields.
				if (extraField != null && extraField.length() > 0) {
					huodong.questionnaireMap = new LinkedHashMap<String, String>();
					if (questions != null) {
						for (int x =0; x<questions.length; x++) {
							huodong.questionnaireMap.put(questions[x], PhpJsonParser.getString(extraField, questions[x], ""));
						}
					} else {
						Iterator<String> iter = extraField.keys();
						while(iter.hasNext()) {
						    String key = iter.next();
							huodong.questionnaireMap.put(key, PhpJsonParser.getString(extraField, key, ""));
						}
					}
				}
				
				huodong.version = PhpJsonParser.getString(jsonObject, "version", null);

				huodonglist.add(huodong);

			}
			// Collections.sort is stable, so records with equal sort keep the server's order.
			Collections.sort(huodonglist, new HuodongComp());
		}

	}

	/**
	 * Orders by sort ascending; for example, sort 2 against 5 gives -1, so 2 comes first.
	 */
	class HuodongComp implements Comparator<Huodong> {

		@Override
		public int compare(Huodong lhs, Huodong rhs) {
			if (lhs.sort > rhs.sort) {
				return 1;
			}
			if (lhs.sort == rhs.sort) {
				return 0;
			}
			return -1;
		}

	}

	// 活动界面解析活动象首转盘数据
	public void explainhuodongZhuanpanData(PhpResponse huodongData, Map zhuanpanimagemap) {

		// Copies each key of ret.lotteryInfo.list, with its value as a string, into the caller's
		// map. A missing ret or list sets status -2 and copies nothing.
		JSONObject ret = PhpJsonParser.getJSONObject(huodongData.json, "ret");
		if (ret == null) {
			huodongData.status = -2;
			return ;
		} else {

			JSONObject lottery = PhpJsonParser.getJSONObject(ret, "lotteryInfo");

			JSONObject list = PhpJsonParser.getJSONObject(lottery, "list");
			Logger.e(this, "explainhuodongZhuanpanData:" + list);
			if (list == null) {
				huodongData.status = -2;
				return ;
			}
			Iterator it = list.keys();
			while (it.hasNext()) {
				try {
					String key = (String) it.next();
					String string = list.getString(key);
					zhuanpanimagemap.put(key, string);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

	}

	public void getGood(final String giftid, final String code, final String phone, final String email, final String desc) {
		DialogUtil.runWithDialog(context, null, false, new ThreadTask() {
			String resultMessage;
			PhpResponse phpResult = new PhpResponse();
			PhpRequest post = new PhpRequest();
			
			@Override
			public void onUIBackPressed() {
			}

			@Override
			public void onThreadRun() {
				// Without a giftid nothing is sent. giftid must be numeric because Integer.valueOf
				// throws on other text.
				if (giftid != null && !"".equals(giftid)) {
					TreeMap map = new TreeMap();
					post.setRequestMode(0);
					map.put("actID", Integer.valueOf(giftid));
					map.put("code", code);
					map.put("number", phone);
					map.put("email", email);
					map.put("remark", desc);
					// This call allows 15 seconds, where the other requests in this class allow
					// 10.
					post.request(phpResult, "Act.saveUserInfo", map, 15 * 1000);
					if (phpResult == null) {
						phpResult.status = -3;
					} else if (phpResult.status == 0) {
						String strJson = phpResult.jsonText;
						try {
							// "dec" is parsed from the raw jsonText. A JSON error sets status -2
							// and leaves resultMessage null, so no toast is shown; no callback is
							// invoked in either case.
							JSONObject ret = new JSONObject(strJson).getJSONObject("ret");
							resultMessage = ret.getString("dec");
						} catch (JSONException e) {
							e.printStackTrace();
							phpResult.status = -2;
						}

					} else {
						phpResult.status = -2;
					}
				}
			}

			@Override
			public void onAfterUIRun() {
				if (resultMessage != null) {
					LanveriaApp.getInstance().showShortToast(resultMessage);
				}
			}

		});
	}

	/**
	 * @brief 提交问卷调查答案
	 */
	public void submitQuestionnaire(final ActionCallback submitQuestionnaireCallBack, final String huodongId, final HashMap contents, final QuestionnaireWindow qp) {
		DialogUtil.runWithDialog(context, context.getString(R.string.bo_fm_submitalooding), false, new ThreadTask() {
			PhpResponse submitResult = new PhpResponse();
			PhpRequest submitPost = new PhpRequest();
			String version = PreferenceUtils.getString("huodong_version", "");
			int result = 0;

			@Override
			public void onUIBackPressed() {
			}

			@Override
			public void onThreadRun() {
				TreeMap map = new TreeMap();
				map.put("actID", huodongId);
				map.put("isGetAward", 1);
				map.put("actVer", "2.1");
				
				// The answers are copied into a TreeMap, so they are sent sorted by key.
				Iterator it = contents.keySet().iterator();
				TreeMap answer = new TreeMap();
				while (it.hasNext()) {
					String key = (String) it.next();
					answer.put(key, contents.get(key));
				}
				map.put("answer", answer);

				if (!version.equals("")) {
					map.put("aVersion", version);
				}
				
				submitPost.setRequestMode(0);
				submitPost.request(submitResult, "Act.saveAnswer", map, 10 * 1000);
				
				
				// actType 3 makes this write result and tipsContent into the current record, so
				// huodong must be set before submitting.
				explainhuodongGetRewardData(submitResult, 0, 3);
				
				JSONObject ret = PhpJsonParser.getJSONObject(submitResult.json, "ret");
				// result is read again from "ret" and defaults to 0.
				result = PhpJsonParser.getInt(ret, "result", 0);
			}

			@Override
			public void onAfterUIRun() {
				// Only result 1 tells the questionnaire window that the submit succeeded. The
				// callback runs in every case.
				if (result == 1) { // 提交成功
					qp.onSubmitSuccess();
				}
				
				submitResult.notifyCallback(submitQuestionnaireCallBack);
			}

		});
	}
}
