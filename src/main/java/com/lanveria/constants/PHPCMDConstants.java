/*
 * Supplies the client's server settings: per-region groups of API URL, data-file URL, SID, API,
 * UNID, key and FAQ app id, plus server command names, request timeouts and bit masks. When the
 * class is first initialized, init takes the login method's enum name as a prefix, looks up the
 * matching group by field name and copies it into the mutable CURRENT_* fields. A custom URL saved
 * in Prefs then replaces CURRENT_URL. changeLoginType later rewrites CURRENT_URL, SID, API and
 * UNID in place for SINA logins, and onServerHost moves other URLs onto the saved custom server's
 * host.
 */
package com.lanveria.constants;

import com.lanveria.common.utils.ConstantLookup;
import com.lanveria.texaspoker.LanveriaApp;
import com.lanveria.texaspoker.base.config.AppVersionInfo;
import com.lanveria.texaspoker.base.config.LoginMethod;
import com.lanveria.texaspoker.base.config.Prefs;

/**
 * Every member is static, so the CURRENT_* fields and VERSION are process-wide state. Every reader
 * sees whatever the last init or changeLoginType call wrote.
 */
public class PHPCMDConstants {
    public static final String MNick_Prefix = "Guest: ";

	public static final int FTYPE = 1;
    /**
     * VERSION_INT is fixed when the code is compiled and is independent of VERSION, which init
     * reads from AppVersionInfo on each call.
     */
    public static final int VERSION_INT = 30;

    /**
     * Unlike the constants around it, this field is not final. Any code may change it at run time,
     * and readers in other classes see the current value rather than a number inlined at compile
     * time.
     */
    public static int CURRENT_PAY_ID = 114;

	/**
	 * The static final ints here are compile-time constants, so a changed value reaches other
	 * classes only after they are recompiled. These timeouts sit on the same scale as
	 * SHORT_TIMEOUT, MIDDLE_TIMEOUT and LONG_TIMEOUT further down.
	 */
	public static final int Feedback_replyCount_TIMEOUT = 5000;
	public static final int GiftStore_getGiftData_TIMEOUT = 10000;
	public static final int Goods_get_TIMEOUT = 15000;
	public static final int QQ_get_Message = 20000;
	public static final int SENDFEEDBACKMETHOD_TIMEOUT = 10000;
	/**
	 * Not final, so this timeout can be changed at run time. Its name pairs it with the
	 * Tables_getOneGameZone command at the end of the file.
	 */
	public static int Tables_getOneGameZone_TIMEOUT = 15000;
	public static final int Tables_getGameZoneInfo_TIMEOUT = 15000;
	public static final int Tables_getTablesInfo_TIMEOUT = 10000;
	public static final int Sina_createOrder = 10000;

    /**
     * fanti
     */
    public static final String FANTI_URL = "http://poker-tw.example/texas/api/api.php";
    /**
     * A region group is one prefix followed by _URL, _DATA, _URL_NO3, _SID, _API, _UNID, _KEY and
     * _FAQ_APPID. init builds these names from the prefix as strings, so renaming or misspelling a
     * field breaks the lookup for that login method without any compile error.
     */
    public static final String FANTI_DATA = "http://poker-tw.example/texas/data/system_th.gz";
    /**
     * init never reads a _URL_NO3 field. In this file, only changeLoginType deals with such
     * variants, and only with the SINA and TENCENT ones.
     */
    public static final String FANTI_URL_NO3 = "http://demo-tw.example/demo/api/api.php";
    public static final String FANTI_SID = "13";
    public static final String FANTI_API = "22";
    public static final String FANTI_UNID = "134";
    /**
     * Copied as is into CURRENT_KEY. changeLoginType never touches it, so the key stays whatever
     * init last loaded.
     */
    public static final String FANTI_KEY = "I";
    /**
     * Read with getStaticInt rather than getStaticString, so this field must stay an int. The
     * other group fields are Strings.
     */
    public static final int FANTI_FAQ_APPID = 4001;

    /**
     * poker
     */
    public static final String FB_EN_URL = "http://poker-en.example/texas/api/api.php";
    /**
     * Same layout as the FANTI group. A login method whose enum name is FB_EN would make init
     * select these values.
     */
    public static final String FB_EN_DATA = "http://poker-en.example/texas/data/system_en.gz";
    public static final String FB_EN_URL_NO3 = "http://203.0.113.1/demo/api/api.php";
    public static final String FB_EN_SID = "55";
    public static final String FB_EN_API = "26";
    public static final String FB_EN_UNID = "141";
    public static final String FB_EN_KEY = "E";
    public static final int FB_EN_FAQ_APPID = 4018;

    public static final String FB_IT_URL = "http://poker-it.example/texas/api/api.php";
    public static final String FB_IT_DATA = "http://poker-it.example/texas/data/system_it.gz";
    public static final String FB_IT_URL_NO3 = "http://203.0.113.4/demo/api/api.php";
    public static final String FB_IT_SID = "143";
    public static final String FB_IT_API = "55";
    public static final String FB_IT_UNID = "179";
    public static final String FB_IT_KEY = "L";
    public static final int FB_IT_FAQ_APPID = 4016;

    public static final String FB_FR_URL = "http://poker-fr.example/texas/api/api.php";
    public static final String FB_FR_DATA = "http://poker-fr.example/texas/data/system_fr.gz";
    public static final String FB_FR_URL_NO3 = "http://203.0.113.2/demo/api/api.php";
    public static final String FB_FR_SID = "104";
    public static final String FB_FR_API = "48";
    public static final String FB_FR_UNID = "172";
    /**
     * Key values repeat across groups: E is also used by FB_EN and FB_RU. The key alone therefore
     * does not identify a region.
     */
    public static final String FB_FR_KEY = "E";
    public static final int FB_FR_FAQ_APPID = 4014;

    public static final String FB_PT_URL = "http://poker-pt.example/texas/api/api.php";
    public static final String FB_PT_DATA = "http://poker-pt.example/texas/data/system_pt.gz";
    public static final String FB_PT_URL_NO3 = "http://203.0.113.5/demo/api/api.php";
    public static final String FB_PT_SID = "60";
    public static final String FB_PT_API = "50";
    public static final String FB_PT_UNID = "174";
    public static final String FB_PT_KEY = "G";
    public static final int FB_PT_FAQ_APPID = 4013;

    public static final String FB_DE_URL = "http://poker-de.example/texas/api/api.php";
    public static final String FB_DE_DATA = "http://poker-de.example/texas/data/system_de.gz";
    public static final String FB_DE_URL_NO3 = "http://demo-de.example/demo/api/api.php";
    public static final String FB_DE_SID = "101";
    public static final String FB_DE_API = "44";
    public static final String FB_DE_UNID = "168";
    public static final String FB_DE_KEY = "A";
    public static final int FB_DE_FAQ_APPID = 4012;

    public static final String FB_SP_URL = "http://poker-sp.example/texas/api/api.php";
    public static final String FB_SP_DATA = "http://poker-sp.example/texas/data/system_sp.gz";
    public static final String FB_SP_URL_NO3 = "http://203.0.113.6/demo/api/api.php";
    public static final String FB_SP_SID = "59";
    public static final String FB_SP_API = "42";
    public static final String FB_SP_UNID = "165";
    public static final String FB_SP_KEY = "S";
    public static final int FB_SP_FAQ_APPID = 4011;


    /**
     * Only a SID exists under this prefix. For login type 3, changeLoginType copies it into
     * CURRENT_SID while keeping SINA_API and SINA_UNID.
     */
    public static final String WEIXIN_SID = "355";

    public static final String LOCAL_146_URL = "http://local146.example/texas/api/api.php";

    public static final String FB_RU_URL = "http://poker-ru.example/texas/api/api.php";
    public static final String FB_RU_DATA = "http://poker-ru.example/texas/data/system_ru.gz";
    /**
     * Several groups share a _URL_NO3 value: FB_SP and FB_RU share one, GREE_JP and GREE_EN share
     * one, and RENREN and KAIXIN share one.
     */
    public static final String FB_RU_URL_NO3 = "http://203.0.113.6/demo/api/api.php";
    public static final String FB_RU_SID = "185";
    public static final String FB_RU_API = "63";
    public static final String FB_RU_UNID = "194";
    public static final String FB_RU_KEY = "E";
    public static final int FB_RU_FAQ_APPID = 4019;

    public static final String FB_TR_URL = "http://poker-tr.example/texas/api/api.php";
    public static final String FB_TR_DATA = "http://poker-tr.example/texas/data/system_tr.gz";
    public static final String FB_TR_URL_NO3 = "http://203.0.113.7/demo/api/api.php";
    public static final String FB_TR_SID = "103";
    public static final String FB_TR_API = "52";
    public static final String FB_TR_UNID = "176";
    public static final String FB_TR_KEY = "I";
    public static final int FB_TR_FAQ_APPID = 4015;

    public static final String FB_VN_URL = "http://poker-vn.example/texas/api/api.php";
    public static final String FB_VN_DATA = "http://poker-vn.example/texas/data/system_vn.gz";
    public static final String FB_VN_URL_NO3 = "http://demo-vn.example/demo/api/api.php";
    public static final String FB_VN_SID = "110";
    public static final String FB_VN_API = "62";
    public static final String FB_VN_UNID = "193";
    public static final String FB_VN_KEY = "V";
    public static final int FB_VN_FAQ_APPID = 4017;

    public static final String FB_ID_URL = "http://poker-id.example/texas/api/api.php";
    public static final String FB_ID_DATA = "http://poker-id.example/texas/data/system_en.gz";
    public static final String FB_ID_URL_NO3 = "http://203.0.113.3/demo/api/api.php";
    public static final String FB_ID_SID = "67";
    public static final String FB_ID_API = "32";
    public static final String FB_ID_UNID = "149";
    public static final String FB_ID_KEY = "I";
    public static final int FB_ID_FAQ_APPID = 4006;

    public static final String FB_TL_URL = "http://poker-th.example/texas/api/api.php";
    public static final String FB_TL_DATA = "http://poker-th.example/texas/data/system_tl.gz";
    public static final String FB_TL_URL_NO3 = "http://demo-tl.example/demo/api/api.php";
    public static final String FB_TL_SID = "57";
    public static final String FB_TL_API = "29";
    public static final String FB_TL_UNID = "146";
    public static final String FB_TL_KEY = "T";
    public static final int FB_TL_FAQ_APPID = 4004;

    public static final String FB_AR_URL = "http://poker-ar.example/texas/api/api.php";
    public static final String FB_AR_DATA = "http://poker-ar.example/texas/data/system_ar.gz";
    public static final String FB_AR_URL_NO3 = "http://demo-ar.example/demo/api/api.php";
    public static final String FB_AR_SID = "124";
    public static final String FB_AR_API = "64";
    public static final String FB_AR_UNID = "195";
    public static final String FB_AR_KEY = "A";
    public static final int FB_AR_FAQ_APPID = 4020;

    public static final String GAME = "tx";
    /**
     * Besides the usual suffixes, the SINA group has a _URL_DEMO variant. changeLoginType treats
     * SINA_URL, SINA_URL_NO3 and SINA_URL_DEMO as the counterparts of TENCENT_URL, TENCENT_URL_NO3
     * and TENCENT_URL_DEMO.
     */
    public static final String SINA_URL = "http://poker-cn.example/api/api.php";
    public static final String SINA_DATA = "http://poker-cn.example/data/system_zh.gz";
    public static final String SINA_URL_NO3 = "http://demo-cn.example/api/api.php";
    public static final String SINA_SID = "117";
    public static final String SINA_API = "36";
    public static final String SINA_UNID = "157";
    public static final String SINA_KEY = "W";
    public static final String SINA_URL_DEMO = "http://texas-demo-117.example/texas/api/api.php";
    public static final int SINA_FAQ_APPID = 4005;
    public static final String SINA_PAYMENT_URL = "http://paycn.example/pay_order_alipay.php";

    /**
     * This prefix has only URL variants. The SID, API and UNID used with them are literals inside
     * changeLoginType, and no TENCENT _DATA, _SID or _KEY field exists for init to read.
     */
    public static final String TENCENT_URL = "http://app-qzone.example/api/api.php";
    public static final String TENCENT_URL_NO3 = "http://203.0.113.10/api/api.php";
    public static final String TENCENT_URL_DEMO = "http://texas-demo-93.example/texas/api/api.php";
    /**
     * These QQ URLs carry an explicit port. If such a URL is passed to onServerHost while a custom
     * server is saved, that port is replaced by the custom server's port.
     */
    public static final String QQ_URL = "http://poker-tc.example:8080/texas/api/api.php";
    public static final String QQ_URL_NO3 = "http://203.0.113.9:8080/demo/api/api.php";
    public static final String QQ_DATA = "http://poker-tc.example:8080/texas/data/system_zh.gz";

    /**
     * The RENREN, KAIXIN, GREE_JP and GREE_EN groups define only _URL, _DATA and _URL_NO3. From
     * them, init can fill CURRENT_URL and CURRENT_DATA, but there is no SID, API, UNID, KEY or
     * FAQ_APPID field to read.
     */
    public static final String RENREN_URL = "http://poker-92.example/api/api.php";
    public static final String RENREN_DATA = "http://poker-92.example/data/system_zh.gz";
    public static final String RENREN_URL_NO3 = "http://xndemo.example/demo/api/api.php";

    public static final String KAIXIN_URL = "http://poker-91.example/api/api.php";
    public static final String KAIXIN_DATA = "http://poker-91.example/data/system_zh.gz";
    public static final String KAIXIN_URL_NO3 = "http://xndemo.example/demo/api/api.php";

    public static final String GREE_JP_URL = "http://gree-jp.example/texas/api/api.php";
    public static final String GREE_JP_DATA = "http://gree-jp.example/texas/data/system_jp.xml";
    public static final String GREE_JP_URL_NO3 = "http://203.0.113.8/demo/api/api.php";

    public static final String GREE_EN_URL = "http://gree-en.example/texas/api/api.php";
    public static final String GREE_EN_DATA = "http://gree-en.example/texas/data/system_en.gz";
    public static final String GREE_EN_URL_NO3 = "http://203.0.113.8/demo/api/api.php";

    /**
     * Filled by init from the selected group. changeLoginType later overwrites CURRENT_URL,
     * CURRENT_SID, CURRENT_API and CURRENT_UNID, so these hold the latest of those writes, not a
     * fixed configuration.
     */
    public static String CURRENT_URL;
    public static String CURRENT_SID;
    public static String CURRENT_API;
    /**
     * Set only by init, which does not move it to the custom server. onServerHost does that for a
     * URL passed to it.
     */
    public static String CURRENT_DATA;
    public static String CURRENT_UNID;
    public static String CURRENT_KEY;
    /**
     * Read with getStaticInt, so unlike the other CURRENT_ fields filled by init, it is an int.
     */
    public static int CURRENT_FAQ_APPID;
    /**
     * Refreshed from AppVersionInfo on every init call, not only the first one.
     */
    public static String VERSION;

    static {
        // Runs once, when the class is first initialized, so LanveriaApp must already know the login
        // method by then. Reading one of the plain String or int constants here does not trigger
        // it, because the compiler inlines those. Touching a CURRENT_* field or calling a method
        // does. A later change of login method is not picked up until init is called again.
        init(LanveriaApp.getLoginMethod());
    }


	/**
	 * Command names take the form Module.method. The value, not the field name, is the command
	 * text, and several differ: for example, Tutorial_getReward holds Gifts.playTask and
	 * GiftStore_getGiftData holds Gifts.getShopDataList.
	 */
	public static final String Tables_getSngtablesInfo = "Tables.getSngtablesInfo";
	public static final String Tables_getTablesInfo = "Tables.getTablesInfo";
	public static final String Tables_getGameZoneTables = "Tables.getGameZoneTables";

	public static final String System_loadInit = "System.loadInit";
    /**
     * Holds a separate command, System.init. It is not a second spelling of System.loadInit.
     */
    public static final String System_loadInit_new = "System.init";

    /**
     * init script config
     */
    public static final int CONFIG_SERVER_VERSION = 0x0002;
    /**
     * A single-bit mask, checked as (flags & CONFIG_WEBPAY) != 0. CONFIG_SERVER_VERSION and
     * CONFIG_FIELD2_TUHAO are both 0x0002, so a mask only means something against the flags value
     * it belongs to.
     */
    public static final int CONFIG_WEBPAY = 0x0001;
    public static final int CONFIG_PSEUDOCODE = 0x0200;
    public static final int CONFIG_NEW_TASK = 0x8000;
    public static final int CONFIG_YEEPAYURL = 0x400;

    public static final int CONFIG_FIELD2_TUHAO = 0x0002;
    public static final int CONFIG_FIELD2_AUTO_BUYRATE = 0x0001;
    public static final int CONFIG_FIELD2_CDKEYURL = 0x0004;
    public static final int CONFIG_FIELD2_INVITE = 0x0008;

    public static final int CONFIG_FIELD1_BANKROPT = 0x00000010;
    public static final int ROOM_TYPE_SCAPE = 0x00000080;
    public static final int BLIND_SCAPE = 0x00000200;
    public static final int SLOTS_SWITCHE = 0X00002000;
    public static final int ROOM_PHP_RATE = 0X00000800;

    public static final int XLB_SOCKETIPPORT = 0x00000080;
    public static final int XLB_DEFAULTMSG = 0x00000100;

    public static final int HUODONG_CENTER = 0x00000400;
    public static final int HUODONG_DUIJIANG = 0x00000020;

    public static final int FIRST_PAYGIFT = 0x00100000;
    public static final int LASTDAY_WINNER = 0x00200000;
    public static final int MARKET_EXIT_POPUP_TIP = 0x00080000;
    public static final int NEWPLAYER_UPGRADE = 0x00800000;
    public static final int HIGHER_ROOM = 0x00001000;
    public static final int INGOT_SWITCH = 0x01000000;
    public static final int MILLION_MATCH = 0x01000000;
    public static final int NEW_PLAYER_CONFIG = 0x00020000;
    public static final int CLOSE_HANDCARD = 0x00400000;
    public static final int USER_FIELD_PAY = 0x08000000;

    /**
     * 0x80000000 is the sign bit, so as a Java int this mask equals Integer.MIN_VALUE and is
     * negative. Test it with (flags & CONFIG_FIELD1_HANDCARD) != 0, because a > 0 test is false
     * whenever this bit is set.
     */
    public static final int CONFIG_FIELD1_HANDCARD = 0x80000000;

	public static final int PUSH_GOODS_PAID = 0x00004000;
	public static final int PUSH_PAY = 0x00040000;

    public static final int USER_FIELD_TABLE_ID = 0x00000200;
    public static final int USER_FIELD_TABLE_TYPE = 0x00000100;
    public static final int USER_FIELD_PLAY_STATUS = 0x00000080;

    /**
     * Each USER_FIELD_ mask from MID through VIP_TIME, together with TABLE_ID, TABLE_TYPE,
     * PLAY_STATUS and PAY, occupies its own bit, so masks can be ORed. For example, USER_FIELD_MID
     * | USER_FIELD_NICK | USER_FIELD_MONEY is 0x7.
     */
    public static final int USER_FIELD_MID = 0x00000001;
    public static final int USER_FIELD_NICK = 0x00000002;
    public static final int USER_FIELD_MONEY = 0x00000004;
    public static final int USER_FIELD_ICON = 0x00000008;
    public static final int USER_FIELD_WIN_COUNT = 0x00000010;
    public static final int USER_FIELD_GAME_COUNT = 0x00000020;
    public static final int USER_FIELD_OTHER_BIG = 0x00000040;
    public static final int USER_FIELD_SKILL_EXP = 0x00000400;
    /**
     * Despite the extra leading zero, this is 0x800, the bit just above USER_FIELD_SKILL_EXP
     * (0x400).
     */
    public static final int USER_FIELD_VIP = 0x000000800;
    public static final int USER_FIELD_BABY_FACE = 0x00001000;
    public static final int USER_FIELD_TOOL_UNUSED = 0x00010000;
    public static final int USER_FIELD_GENDER = 0x00004000;
    public static final int USER_FIELD_DIAMOND = 0x00040000;
    public static final int USER_FIELD_NEW_YEAR_FACE = 0x00008000;
    public static final int USER_FIELD_XMAS_FACE = 0x00002000;
    public static final int USER_FIELD_VIP_TIME = 0x00400000;
    /**
     * Not a single bit: 0x00400004 is USER_FIELD_VIP_TIME | USER_FIELD_MONEY. (flags &
     * USER_FIELD_CONTINUE) != 0 holds when either bit is set, while comparing the masked value for
     * equality needs both.
     */
    public static final int USER_FIELD_CONTINUE = 0x00400004;

    /**
     * Numbering restarts at 0x01, so USER_FIELD2_BYCOINS equals USER_FIELD_MID. Only the flags
     * value a mask is applied to tells them apart.
     */
    public static final int USER_FIELD2_BYCOINS     = 0x01;
    public static final int USER_FIELD2_LOST_COUNT  = 0x02;
    public static final int USER_FIELD2_INGOT_INFO  = 0x08;

    /**
     * login method
     */
    public static void changeLoginType(int loginType) {
        // Guarded by the app's login method. For anything other than SINA, the call changes
        // nothing, not even counterR.
        if (LanveriaApp.getLoginMethod() == LoginMethod.SINA) {
            // Type 2 switches to the TENCENT side. Each SINA URL variant maps to its TENCENT
            // counterpart, and SID, API and UNID become fixed literals rather than fields.
            if (loginType == 2) {
                // A CURRENT_URL that matches none of the three SINA variants, such as a custom
                // server URL or an already switched TENCENT URL, is left as is while SID, API and
                // UNID still change. Calling with 2 twice therefore gives the same state as
                // calling once.
                if (SINA_URL.equals(CURRENT_URL)) {
                    CURRENT_URL = TENCENT_URL;
                } else if (SINA_URL_NO3.equals(CURRENT_URL)) {
                    CURRENT_URL = TENCENT_URL_NO3;
                } else if (SINA_URL_DEMO.equals(CURRENT_URL)) {
                    CURRENT_URL = TENCENT_URL_DEMO;
                }
                CURRENT_SID = "93";
                CURRENT_API = "65";
                CURRENT_UNID = "196";
            } else if (loginType == 1) {
                // Trace: after type 2 has turned SINA_URL_DEMO into TENCENT_URL_DEMO, type 1 fails
                // the first two tests, matches the third, restores SINA_URL_DEMO and sets
                // CURRENT_SID back to SINA_SID.
                if (TENCENT_URL.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL;
                } else if (TENCENT_URL_NO3.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL_NO3;
                } else if (TENCENT_URL_DEMO.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL_DEMO;
                }
                CURRENT_SID = SINA_SID;
                CURRENT_API = SINA_API;
                CURRENT_UNID = SINA_UNID;
            } else if (loginType == 0) {
                if (TENCENT_URL.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL;
                } else if (TENCENT_URL_NO3.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL_NO3;
                } else if (TENCENT_URL_DEMO.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL_DEMO;
                }
                // CURRENT_SID_GUEST is declared further down, but as a compile-time constant its
                // value is already in place when this runs.
                CURRENT_SID = CURRENT_SID_GUEST;
                CURRENT_API = SINA_API;
                CURRENT_UNID = SINA_UNID;
            } else if (loginType == 3) {
                if (TENCENT_URL.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL;
                } else if (TENCENT_URL_NO3.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL_NO3;
                } else if (TENCENT_URL_DEMO.equals(CURRENT_URL)) {
                    CURRENT_URL = SINA_URL_DEMO;
                }
                CURRENT_SID = WEIXIN_SID;
                CURRENT_API = SINA_API;
                CURRENT_UNID = SINA_UNID;
            }
            // Stored for any loginType under a SINA login, including values other than 0 to 3,
            // which change no CURRENT_ field. CURRENT_DATA, CURRENT_KEY and CURRENT_FAQ_APPID are
            // never touched by this method.
            LanveriaApp.getInstance().counterR = loginType;
        }
    }

    /**
     * Reads the server settings for the given login method from the
     * constants named after it (e.g. SINA_URL, SINA_SID).
     */
    public static void init(LoginMethod method) {
        // Run by the static block and callable again later. Each call overwrites CURRENT_URL
        // through CURRENT_FAQ_APPID and VERSION, which discards anything changeLoginType set.
        // CURRENT_PAY_ID is left alone.
        Class<PHPCMDConstants> clazz = PHPCMDConstants.class;
        // The enum constant's name() is the exact field prefix: LoginMethod.SINA yields "SINA", so
        // the lookups below hit SINA_URL, SINA_DATA and so on up to SINA_FAQ_APPID. A null method
        // throws NullPointerException here, before any field is changed.
        String prefix = method.name();
        // Only the plain _URL field is read. The _URL_NO3 and _URL_DEMO variants are never chosen
        // by init.
        CURRENT_URL = ConstantLookup.getStaticString(clazz, prefix + "_URL");
        CURRENT_DATA = ConstantLookup.getStaticString(PHPCMDConstants.class, prefix + "_DATA");
        CURRENT_SID = ConstantLookup.getStaticString(PHPCMDConstants.class, prefix + "_SID");
        CURRENT_API = ConstantLookup.getStaticString(PHPCMDConstants.class, prefix + "_API");
        CURRENT_UNID = ConstantLookup.getStaticString(PHPCMDConstants.class, prefix + "_UNID");
        CURRENT_KEY = ConstantLookup.getStaticString(PHPCMDConstants.class, prefix + "_KEY");
        CURRENT_FAQ_APPID = ConstantLookup.getStaticInt(PHPCMDConstants.class, prefix + "_FAQ_APPID");
        VERSION = AppVersionInfo.getVersionName();
        // Applied last, so the custom URL wins over the group's _URL. It replaces only
        // CURRENT_URL; DATA, SID, API, UNID and KEY still come from the group.
        String custom = customUrl();
        // An empty string means no custom server is saved. customUrl also returns "" when reading
        // Prefs throws.
        if (custom.length() > 0) {
            CURRENT_URL = custom;
        }
    }

    /** Preference key of the custom server URL that the test-URL dialog saves. */
    public static final String CUSTOM_URL_KEY = "myDefaultUrl";

    /** The custom server saved by the test-URL dialog (LanveriaActivity.showTestAlert), or "". */
    private static String customUrl() {
        // This read can run during class initialization through the static block, where an
        // uncaught exception would surface as ExceptionInInitializerError and leave the class
        // unusable. Catching RuntimeException turns such a failure into "no custom server".
        try {
            // Read fresh on every call, with no caching. A URL saved after init therefore affects
            // onServerHost at once, but CURRENT_URL picks it up only on the next init.
            return Prefs.getString(CUSTOM_URL_KEY, "");
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The given config, gate-list or policy-page URL, moved to the custom server's host and port when one is
     * saved, so that the whole game talks to that server.
     */
    public static String onServerHost(String url) {
        String custom = customUrl();
        // With no custom server, or a null url, the input comes back as is, so callers can pass
        // every URL through without checking first.
        if (custom.length() == 0 || url == null) {
            return url;
        }
        try {
            java.net.URL from = new java.net.URL(url);
            java.net.URL to = new java.net.URL(custom);
            // Protocol, host and port come from the custom URL, and getFile keeps the given URL's
            // path and query: a path such as /texas/data/system_en.gz is kept under the custom
            // host. If the custom URL has no explicit port, getPort gives -1, the result uses the
            // protocol's default port, and any port the input had (such as 8080) is dropped.
            return new java.net.URL(to.getProtocol(), to.getHost(), to.getPort(), from.getFile()).toString();
        } catch (java.net.MalformedURLException e) {
            // If either string fails to parse, the input comes back unchanged. init still copies
            // such a saved value into CURRENT_URL, since it checks only the length.
            return url;
        }
    }

    /**
     * for login_type
     */
    public static final String CURRENT_SID_GUEST = "79";

	public static final String CURRENT_GET_KEY = "YOUR_GET_KEY";

	public static final String MGETFEEDBACKMETHOD = "Feedback.mGetFeedback";
	public static final int MGETFEEDBACKMETHOD_TIMEOUT = 15000;
    public static final String Misc_sendFcWin = "Misc.sendFcWin";

	/**
	 * Fixed endpoints outside the region groups. init does not touch them, and they reach the
	 * custom server only if passed through onServerHost.
	 */
	public static final String SENDFEETBACK_URL = "http://feedback.example/api/api.php";

	public static final String GETUSERPAYMENT_URL = "http://local38.example/texas/api/api.php";

	public static final String SENDFEETBACK_NEW_URL = "http://feedback.example/api2/api.php";

	public static final String PAYMENT_URL = "http://pay.example/pay_order.php";

	public static final String E2PAY_URL = "http://pay.example/card_create_order.php";

	/**
	 * Their names pair them with CURRENT_URL, SENDFEETBACK_URL and GETUSERPAYMENT_URL. The three
	 * values are distinct.
	 */
	public static final int CURRENT_TAG = 1000;
	public static final int SENDFEETBACK_TAG = 1001;
	public static final int GETUSERPAYMENT_TAG = 1002;

	/**
	 * Sits just below the per-group FAQ app ids, which all lie between 4001 and 4020 with none
	 * repeated.
	 */
	public static final int APPID_FAQ = 4000;

    /**
     * TIMEOUT_UNIT is 10*1000 = 10000, the same as MIDDLE_TIMEOUT. The tiers are SHORT 5000,
     * MIDDLE 10000 and LONG 15000.
     */
    public static final int TIMEOUT_UNIT = 10*1000;
    public static final int SHORT_TIMEOUT = 5000;
    public static final int MIDDLE_TIMEOUT = 10000;
    public static final int LONG_TIMEOUT = 15000;

    /**
     * Each alias copies its tier's value at compile time. Changing LONG_TIMEOUT updates every
     * alias here on the next build, but other classes that read them keep the old numbers until
     * they are recompiled too.
     */
    public static final int Tables_getGameZoneTables_TIMEOUT = LONG_TIMEOUT;
    public static final int Tables_getSngtablesInfo_TIMEOUT = LONG_TIMEOUT;
    public static final int Topboard_get_TIMEOUT = SHORT_TIMEOUT;
    public static final int Members_phone_TIMEOUT = MIDDLE_TIMEOUT;
    public static final int Members_PhotoUpload_TIMEOUT = MIDDLE_TIMEOUT;
    public static final int Members_TIMEOUT = MIDDLE_TIMEOUT;
    public static final int Members_getUserNewInfo_TIMEOUT = LONG_TIMEOUT;
    public static final int Members_getNoticeForPhone_TIMEOUT = LONG_TIMEOUT;
    public static final int Members_getWin_TIMEOUT = LONG_TIMEOUT;
    public static final int Members_getCon_TIMEOUT = MIDDLE_TIMEOUT;
    public static final int Members_setCols_TIMEOUT = MIDDLE_TIMEOUT;
    public static final int Gifts_getCardList_TIMEOUT = LONG_TIMEOUT;
    public static final int Bankrupt_getSavechannel_TIMEOUT = LONG_TIMEOUT;
    public static final int Bankrupt_save_TIMEOUT = LONG_TIMEOUT;
    public static final int Tutorial_getReward_TIMEOUT = LONG_TIMEOUT;
    /**
     * Written as the literal 20000, above LONG_TIMEOUT, so it does not follow changes to the
     * tiers.
     */
    public static final int System_loadInit_TIMEOUT = 20000;

    /**
     * 锦标赛
     */
    public static final String Tables_getOneGameZoneSng = "Tables.getOneGameZoneSng";
    /**
     * Follows LONG_TIMEOUT, unlike Tables_getOneGameZone_TIMEOUT near the top, which is a
     * non-final literal 15000.
     */
    public static final int Tables_getOneGameZoneSng_TIMEOUT = LONG_TIMEOUT;

    public static final String Gifts_getCardList = "Gifts.getCardList";

    public static final String Tutorial_getReward = "Gifts.playTask";


    public static final String Gifts_getUserFaces = "Gifts.getUserFaces";
    public static final String Gifts_buyCard = "Gifts.buyCard";

    /* Presents */
    public static final String Presents_count = "Presents.count";

    public static final String Presents_lists = "Presents.lists";

    public static final String Presents_get = "Presents.get";

    public static final String Presents_post = "Presents.post";

    public static final String Presents_del = "Presents.del";

    public static final String Presents_receivable = "Presents.receivable";

    /* Members */
    public static final String OnlineReward = "Members.onlineReward";
    public static final int OnlineReward_TIMEOUT = LONG_TIMEOUT;

    public static final String Members_getMedal = "Members.getMedal";

    public static final String Members_addFriend = "Members.addFriend";
    /**
     * A literal 5000 rather than SHORT_TIMEOUT. It equals that tier today but will not follow a
     * change to it.
     */
    public static final int Members_addFriend_TIMEOUT = 5000;
    public static final String Members_friendRequest = "Members.friendRequest";


    public static final String Members_PhotoUpload = "Members.PhotoUpload";
    public static final String Members_setCols = "Members.setCols";
    public static final String Members_setMoney = "Members.setMoney";
    public static final int Members_setMoney_TIMEOUT = LONG_TIMEOUT;

    public static final String Members_phoneContinuous = "Members.phoneContinuous";
    public static final String Members_getContinuousConf = "Members.getContinuousConf";
    public static final String Members_getWin = "Members.getWin";


    public static final String Members_getFriendList = "Members.getFriendList";
    public static final String Members_getUserNewInfo = "Members.getUserNewInfo";
    public static final String Members_getNoticeForPhone = "Members.getNoticeForPhone";
    public static final String RewardExp = "Members.rewardExp";
    public static final int RewardExp_TIMEOUT = LONG_TIMEOUT;

    public static final String Members_prelogin = "Members.prelogin";
    public static final int Members_prelogin_TIMEOUT = SHORT_TIMEOUT;
    public static final String Members_Create = "Members.Create";
    public static final int Members_Create_TIMEOUT = LONG_TIMEOUT;

    public static final String Members_getNoticeNum = "Members.getNoticeNum";
    public static final int Members_getNoticeNum_TIMEOUT = LONG_TIMEOUT;

    public static final String Members_medalCount = "Members.medalCount";
    public static final String Members_getRegGifts = "Members.getRegGifts";
    public static final String Members_earnMedal = "Members.earnMedal";
    public static final String Members_OneKeyLogin = "Members.oneKeyLogin";
    public static final int Members_OneKeyLogin_TIMEOUT = MIDDLE_TIMEOUT;

    public static final String Slots_initSlots = "Slots.initSlots";
    public static final String Slots_playSlots = "Slots.playSlots";
    public static final String Slots_getRewardList = "Slots.getRewardList";
    public static final String Slots_getLogs = "Slots.getLogs";
    public static final String Slots_setLuckyIcon = "Slots.setLuckyIcon";
    public static final String Invite_sendInvite = "Invite.sendInvite";
    public static final String Invite_getConfig = "Invite.getConfig";
    public static final String Icon_getProsecut = "Icon.getProsecut";
    public static final String Icon_prosecutImg = "Icon.prosecutImg";

    /* User Parameters */
    public static final String Misc_getUserField = "Misc.getUserField";
    public static final int Misc_getUserField_TIMEOUT = MIDDLE_TIMEOUT;

    public static final String Misc_setUserField = "Misc.setUserField";
    public static final int Misc_setUserField_TIMEOUT = MIDDLE_TIMEOUT;

    public static final String Table_getTableConf = "Tables.getTableConf";

    public static final String Act_getLotteryInfo = "Act.getLotteryInfo";
    /**
     * The Act timeouts are literal 10000s. They match MIDDLE_TIMEOUT now but are not tied to it.
     */
    public static final int Act_getLotteryInfo_TIMEOUT = 10000;

    public static final String Act_lotteryStart = "Act.lotteryStart";
    public static final int Act_lotteryStart_TIMEOUT = 10000;

    public static final String Act_getAward = "Act.getAward";
    public static final int Act_getAward_TIMEOUT = 10000;

    public static final String Act_saveAnswer = "Act.saveAnswer";
    public static final int Act_saveAnswer_TIMEOUT = 10000;

    public static final String Act_getHallAct = "Act.getHallAct";
    public static final int Act_getHallAct_TIMEOUT = 10000;

    public static final String Act_saveUserInfo = "Act.saveUserInfo";
    public static final int Act_saveUserInfo_TIMEOUT = 10000;

    public static final String Act_getNowAct = "Act.getNowAct";
    public static final int Act_getNowAct_TIMEOUT = 10000;

    public static final String Act_yanshiAward = "Act.yanshiAward";

    public static final String Act_getJxLiHeTicket = "Act.getJxLiHeTicket";
    public static final String Act_getDzpTicket = "Act.getDzpTicket";

    public static final String Gifts_getUserPropList = "Gifts.getUserPropList";
    public static final int Gifts_getUserPropList_TIMEOUT = LONG_TIMEOUT;
    /**
     * Argument values for Gifts.getUserPropList. useing_type and pg are both 1 but belong to
     * different parameters, so they are not interchangeable.
     */
    public static final int Gifts_getUserPropList_unuse_type = 0;
    public static final int Gifts_getUserPropList_useing_type = 1;
    public static final int Gifts_getUserPropList_pg = 1; // page

    public static final String Gifts_useProperty = "Gifts.useProperty";
    public static final int Gifts_useProperty_TIMEOUT = MIDDLE_TIMEOUT;

    public static final int Gifts_getTencet_TIMEOUT = 20000;

    public static final String Payment_getRoomPtype = "Payment.getRoomPtype";
    public static final String Act_getHancardList = "Act.getHancardList";
    public static final String Act_getPlaylogStatis = "Act.getPlaylogStatis";
    /**
     * The field name and value differ: Act_buyhandCard holds Act.getBuyHancard. Search by the
     * value when tracing this command.
     */
    public static final String Act_buyhandCard = "Act.getBuyHancard";

    public static final String Payment_getUserPayment = "Payment.getUserPayment";
    public static final int Payment_getUserPayment_TIMEOUT = LONG_TIMEOUT;

    public static final String SENDFEEDBACKMETHOD = "Feedback.sendFeedBack";
    public static final String Feedback_sendFeedBackPicture = "Feedback.mSendFeedBackPicture";

    public static final String CAN_USE_INTERRPROP = "Gifts.useInterProp";

    public static final String Misc_getInteractive = "Misc.getInteractive";

    /**
     * The value, Misc.getLoginOutState, is spelled differently from the field name.
     */
    public static final String Misc_getLogoutState = "Misc.getLoginOutState";
    public static final int Misc_getLogoutState_TIMEOUT = 10000;

    public static final String Misc_saveErrorLogs = "Misc.saveErrorLogs";
    public static final int Misc_saveErrorLogs_TIMEOUT = 10000;

    public static final String Feedback_replyCount = "Feedback.replyCount";

    public static final String Tables_getRecomTable = "Tables.getRecomTable";

    public static final String Stats_countInstallInfo = "Stats.countInstallInfo";
    public static final int Stats_countInstallInfo_TIMEOUT = MIDDLE_TIMEOUT;

    public static final String Stats_countStartInfo = "Stats.countStartInfo";
    public static final int Stats_countStartInfo_TIMEOUT = MIDDLE_TIMEOUT;

    public static final String Tables_getServersInfoByTid = "Tables.getServersInfoByTid";
    public static final int Tables_getServersInfoByTid_TIMEOUT = LONG_TIMEOUT;

    public static final String Topboard_getSummary = "Topboard.getSummary";

    public static final String Missions_shareForPhone = "Missions.shareForPhone";
    public static final String Topboard_get = "Topboard.get";
    public static final String Topboard_getDailyWinRank = "Topboard.getDailyWinRank";

    public static final String Tables_getGameZoneInfo = "Tables.getGameZoneInfo";

    public static final String Tables_getMatchZoneTables = "Tables.getMatchZoneTables";
    public static final int Tables_getMatchZoneTables_TIMEOUT = MIDDLE_TIMEOUT;

    public static final String Tables_getOnlineInfo = "Tables.getOnlineInfo";
    public static final int Tables_getOnlineInfo_TIMEOUT = MIDDLE_TIMEOUT;

    public static final String Goods_get = "Goods.get";
    public static final int Goods_getPayMent_TIMEOUT = LONG_TIMEOUT;

    public static final String Missions_getById = "Missions.getById";
    public static final String Goods_getCoinGoods = "Goods.getCoinGoods";
    public static final int Goods_getCoinGoods_TIMEOUT = LONG_TIMEOUT;

    public static final String Bankrupt_getSavechannel = "Bankrupt.getSavechannel";
    public static final String Bankrupt_useSave = "Bankrupt.useSave";
    public static final int Bankrupt_useSave_TIMEOUT = LONG_TIMEOUT;

    public static final String Missions_newHandTask = "Missions.newHandTask";
    public static final String Missions_getNewHandReward = "Missions.getNewHandReward";
    public static final String Missions_getNewHandBagReward = "Missions.getNewHandBagReward";


    /**
     * Pairs by name with GiftStore_getGiftData_TIMEOUT (10000) near the top, while its command
     * text is Gifts.getShopDataList.
     */
    public static final String GiftStore_getGiftData = "Gifts.getShopDataList";

    /**
     * Bankrupt
     */
    public static final String Bankrupt_dole = "Bankrupt.dole";
    public static final String Bankrupt_save = "Bankrupt.save";
    public static final String Bankrupt_show = "Bankrupt.show";

    /**
     * hall task
     */
    public static final String Missions_getHuaFeiInfo = "Missions.getHuaFeiInfo";
    public static final String Missions_getBxHuaFei = "Missions.getBxHuaFei";
    public static final String Missions_operRoomTask = "Missions.operRoomTask";
    public static final String Missions_dzpToBaoXiang = "Missions.dzpToBaoXiang";

    /**
     * Pairs with Tables_getOneGameZone_TIMEOUT near the top, the timeout that is not final, so
     * this command's timeout can be changed at run time.
     */
    public static final String Tables_getOneGameZone = "Tables.getOneGameZone";

}
