/*
 * Plain data holder for one activity entry, with public mutable fields and no behaviour. Texts,
 * ids and image URLs sit beside in-memory bitmaps and raw JSON parts. Every field starts at null
 * or 0 except mapContent, which starts as an empty HashMap.
 */
package com.lanveria.entity.huodong;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Huodong {
	public int result;
	public String version;
	public int actType;
	/**
	 * The only collection created up front; taglist and questionnaireMap stay null until assigned.
	 */
	public Map mapContent = new HashMap();
	public List taglist;
	public LinkedHashMap questionnaireMap;
	public String zhuanpanImg;
	public String tabImg;
	public JSONObject listContent;
	public String actInfoURL;//活动详情地址
	public int isLottery;
	public JSONObject lotteryInfo;//抽奖结果
	public int colorValue;
	public String huodongId;
	public int isCanGetReward;
	public long rewardMoney;
	public String tipsContent;
	//活动内容
	public String huodongContext;
	//活动名称
	public String huodongTitle;
	//活动时间
	public String huodongTime;
	//活动图片地址
	public String huodongImageURL;
	//活动图片
	public Bitmap huodongImage = null;
	
	/**
	 * Bitmaps stay null until an image is assigned, so readers must check them before drawing.
	 */
	public Bitmap tagImage = null;
	public Bitmap zhuanpan = null;//转盘图片
    public String dec;
    public String butInfo;
    public int sort;
    public int tid;
    public JSONArray jumpArr;
    public String thisGift = null;
    public int jump = 0;
    public int getUserInfo = 0;
}
