/*
 * Holds one static HTTPS endpoint string for client requests to the payment server.
 */
package com.jb.alipay;

/**
 * 配置客户端请求参数
 * 
 */
public class Constant {
	
	public static final String server_url = "https://msp.alipay.com/x.htm";
}
