/*
 * Plain mutable holder with four public fields and no logic. The price is kept as a String, not a
 * number.
 */
package com.jb.alipay;

/**
 * 实体商品类,可自行添加更多商品,根据实际需求设计实体类
 * 
 * 
 */
public class Product {

	public String subject;
	public String body;
	public String price;
	public int resId;
}
