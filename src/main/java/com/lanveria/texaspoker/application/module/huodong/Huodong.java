/*
 * Plain data holder for one Huodong entry: public fields for its texts, image addresses, decoded
 * bitmaps, JSON payloads and status flags, with no behavior of its own.
 */
package com.lanveria.texaspoker.application.module.huodong;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Huodong {
	public JSONObject listContent;
	/**
	 * hasClick, jump and getUserInfo start at 0, and the three Bitmap fields start null until an
	 * image is assigned.
	 */
	public int hasClick =0;
	public String huodongId;
	public String huodongTitle;
	public String huodongImageURL;
	public String huodongContext;
	public String butInfo;
	public String actInfoURL;
	public String version;
	public String tipsContent;
	public Bitmap huodongImage = null;
	public Bitmap tagImage = null;
	public Bitmap zhuanpan = null;
	public String dec;
	public int sort;
	public List<Bitmap> taglist;
	public int colorValue;
	public int status;
	public String idSerialNumber;
	public JSONArray jumpArr;
	public String huodongTime;
	public int isCanGetReward=1;//默认可以领取
	public String zhuanpanImg;
	public int result;
	public int plus;
	public String summary;
	public long rewardMoney;
	public JSONObject lotteryInfo;
	public int isLottery;
	public int actType;
	public String tabImg;
	public int jump=0;
	public int getUserInfo=0;
	/**
	 * mapContent starts as an empty HashMap, while questionnaireMap and WordCupcontentsMap start
	 * null until assigned.
	 */
	public Map<String,String> mapContent = new HashMap<String,String>();
	public String thisGift=null;
	/**
	 * LinkedHashMap keeps entries in insertion order when iterated.
	 */
	public LinkedHashMap<String, String> questionnaireMap;
	public JSONObject questionnaireExtraInfo;
	public LinkedHashMap<String, String> WordCupcontentsMap;
}
