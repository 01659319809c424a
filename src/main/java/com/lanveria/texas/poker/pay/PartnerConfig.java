/*
 * Holds the Alipay merchant settings as string constants in two sets, a regular set and a
 * no-secret set. Each set has a partner ID, a seller account, a merchant RSA private key and
 * Alipay's RSA public key.
 */
package com.lanveria.texas.poker.pay;

public class PartnerConfig {
	// 合作身份者id，以2088开头的16位纯数字
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";

	// 收款支付宝账号
	public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";

	// 商户的私钥
	public static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

	// 支付宝的公钥
	public static final String RSA_ALIPAY_PUBLIC = "YOUR_ALIPAY_RSA_PUBLIC_KEY";

	// 无秘钥支付宝收款账号
	public static final String NEW_SELLER = "YOUR_NOSECRET_ALIPAY_PARTNER_ID";

	// 无秘钥支付宝合作者ID
	public static final String NEW_PARTNER = "YOUR_NOSECRET_ALIPAY_PARTNER_ID";


	// 无秘钥支付宝商户的私钥
	public static final String NEW_RSA_PRIVATE = "YOUR_NOSECRET_ALIPAY_RSA_PRIVATE_KEY";
	
	// 无秘钥支付宝支付宝的公钥
	public static final String NEW_RSA_ALIPAY_PUBLIC = "YOUR_NOSECRET_ALIPAY_RSA_PUBLIC_KEY";
	
}
