/*
 * Gives each payment channel a string code through getCode. Channels shared by all users are
 * grouped in CommonPayType, and channels tied to one mobile carrier are kept in separate enums.
 * Callers can handle any channel through the LanveriaPayType interface whichever enum it comes
 * from.
 */
package com.lanveria.texas.poker.pay;

public interface LanveriaPayType {
    String getCode();

    /**
     * Channels open to every user. The negative codes "-2" and "-1" sit next to "0" and the
     * "7_"-prefixed codes, so a code is an opaque string rather than a number.
     */
    enum CommonPayType implements LanveriaPayType {
        PAYMENT_METHOD_PAYWINDOW("-2"),
        PAYMENT_METHOD_LANVERIA_NULL("-1"),
        PAYMENT_METHOD_LANVERIA_PAY("0"),
        PAYMENT_METHOD_ALIPAY("7_265"),//普通支付宝
        PAYMENT_METHOD_CAIFUTONG("7_703"),//财付通
        PAYMENT_METHOD_WXPAY("7_431"),//微信
        PAYMENT_METHOD_NEW_UNION_PAY("7_198"),//新银联
        PAYMENT_METHOD_ALIPAY_NOSECRET("7_350"),//无秘钥
        PAYMENT_METHOD_JD_PAY("7_817"),//京东钱包
        PAYMENT_METHOD_YILIAN_PAY("7_237"),//易联
        PAYMENT_METHOD_SMS("0_1"); //短信
        /**
         * This is the value that getCode returns. Each constant fixes it once in the constructor.
         */
        final String code;

        CommonPayType(String code) {
            this.code = code;
        }
        @Override
        public String getCode() {
            return code;
        }
    }


    /**
     * 移动特有的支付渠道
     */
    enum ChinaMobileSmsPayType implements LanveriaPayType {
        PAYMENT_METHOD_LUOMA("7_217"), //骆马计费
        PAYMENT_METHOD_HFB("7_349"); //移动点卡
        final String code;

        ChinaMobileSmsPayType(String code) {
            this.code = code;
        }
        @Override
        public final String getCode() {
            return code;
        }
    }


    /**
     * 联通特有的支付渠道
     */
    enum UnicomSmsPayType implements LanveriaPayType {
        PAYMENT_METHOD_LT_SMS("7_28"), //联通话
        PAYMENT_METHOD_UNIPAY("7_109");
        final String code;

        UnicomSmsPayType(String code) {
            this.code = code;
        }
        @Override
        public final String getCode() {
            return code;
        }
    }


    /**
     * 电信特有的支付渠道
     */
    enum TelecomSmsPayType implements LanveriaPayType {
        /**
         * This code is also used by UnicomSmsPayType.PAYMENT_METHOD_LT_SMS, so a code on its own
         * does not tell the two channels apart; to look one up by code you must know which enum to
         * search.
         */
        PAYMENT_METHOD_DX_SMS("7_28"), //电信话
        PAYMENT_METHOD_DXADM("7_282"); //电信点卡
        final String code;

        TelecomSmsPayType(String code) {
            this.code = code;
        }
        @Override
        public final String getCode() {
            return code;
        }
    }


}
