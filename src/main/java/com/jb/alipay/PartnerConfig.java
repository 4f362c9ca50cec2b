/*
 * Holds only static final String constants, read directly by other classes with no instance, setup
 * or call order. The merchant key and the payment service's public key sit in plain literals next
 * to the partner and seller IDs.
 */
package com.jb.alipay;

/**
 * 该类定义了商户的商家ID、商户的收款账号、商家私钥、支付宝公钥以及快捷支付apk文件名称
 * 
 * 
 */
public class PartnerConfig {

	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	
	// 收款支付宝账号
	public static final String SELLER = "YOUR_SELLER_ID";
	
	// 商户私钥，自助生成
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	
	
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFtYP+8zOR2WPJe/0c0w3kf3vmzcDksDPFgaqI psR+587tPm5YgZc53ii90wXsmjwVedU8yM8aZYpg7ZZALAximTR/JnK3A/+ffQG7lmNM0zC9StsD S3rD9bNIj0jGHUBT5Dxf98+TnEojWECeg5ZibZ51xzN8tChqB7MmApBIGwIDAQAB";

	public static final String ALIPAY_PLUGIN_NAME = "alipay/alipay_plugin223_0309.apk";
	
}
