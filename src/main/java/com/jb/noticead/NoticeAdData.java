/*
 * Serializable holder for one pushed notice or ad entry: ids, push type, package name, URL, app
 * and notification texts, icon and listing details, preview image URLs, a next time, a date and a
 * low-pixel flag. Getters and setters store and return values as they are. The preview list starts
 * empty and is filled by addAppPreviewUrls, which splits one string with
 * NoticeUtils.parseBitmapUrl.
 */
package com.jb.noticead;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoticeAdData implements Serializable{
	/**
	 * Keeping this value fixed lets Java serialization read stored instances after compatible
	 * field changes; changing it makes older data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields are package-private, so classes in this package can read or write them directly
	 * without the accessors.
	 */
	String id;
	String push_type;
	String package_name;
	String push_url;
	String app_title;
	String app_content;
	String notify_title;
	String notify_content;
	
	String app_icon;
	String size;
	String number;
	String update_time;
	String grade;

	/**
	 * Starts as an empty list, so getAppPreviewSize returns 0 and addAppPreviewUrls can append
	 * before any setter call.
	 */
	List<String> app_preview = new ArrayList<String>();
	
	/**
	 * Defaults to 0 until setNextTime is called; isLowPixel likewise defaults to false.
	 */
	long nextTime;
	String date;

	boolean isLowPixel;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public boolean isLowPixel() {
		return isLowPixel;
	}
	public void setLowPixel(boolean isLowPixel) {
		this.isLowPixel = isLowPixel;
	}
	public long getNextTime() {
		return nextTime;
	}
	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPushType() {
		return push_type;
	}
	public void setPushType(String push_type) {
		this.push_type = push_type;
	}
	public String getPackageName() {
		return package_name;
	}
	public void setPackageName(String package_name) {
		this.package_name = package_name;
	}
	public String getPushUrl() {
		return push_url;
	}
	public void setPushUrl(String push_url) {
		this.push_url = push_url;
	}
	public String getAppTitle() {
		return app_title;
	}
	public void setAppTitle(String app_title) {
		this.app_title = app_title;
	}
	public String getAppContent() {
		return app_content;
	}
	public void setAppContent(String app_content) {
		this.app_content = app_content;
	}
	public String getNotifyTitle() {
		return notify_title;
	}
	public void setNotifyTitle(String notify_title) {
		this.notify_title = notify_title;
	}
	public String getNotifyContent() {
		return notify_content;
	}
	public void setNotifyContent(String notify_content) {
		this.notify_content = notify_content;
	}
	public String getAppIcon() {
		return app_icon;
	}
	public void setAppIcon(String app_icon) {
		this.app_icon = app_icon;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getUpdateTime() {
		return update_time;
	}
	public void setUpdateTime(String update_time) {
		this.update_time = update_time;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	/**
	 * Returns the live list, so changes made by the caller show up in this object.
	 */
	public List<String> getAppPreview() {
		return app_preview;
	}
	/**
	 * The passed list is stored by reference, and a null here makes getAppPreviewSize and
	 * addAppPreviewUrls throw NullPointerException.
	 */
	public void setAppPreview(List<String> app_preview) {
		this.app_preview = app_preview;
	}
	public int getAppPreviewSize() {
		return app_preview.size();
	}
	/**
	 * Appends to app_preview, so calling it twice duplicates the URLs. If parseBitmapUrl returns
	 * null, the list is left unchanged.
	 */
	public void addAppPreviewUrls(String appPreviewUrls) {
		String[] urls = NoticeUtils.parseBitmapUrl(appPreviewUrls);
		if (urls != null) {
			// The first entry is a prefix joined to each of the following entries
			for (int i = 1; i < urls.length; i++) {
				app_preview.add(urls[0] + urls[i]);
			}
		}
	}
}
