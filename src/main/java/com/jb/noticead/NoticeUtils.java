/*
 * Fetches notice-ad data from an HTTP server as XML, uploads shown and not-shown statistics,
 * caches ad images on disk and formats ad fields for display. Every network call builds a fresh
 * client through createHttpClient, and the XML replies are read with a pull parser in
 * parseNoticeAdData and parseResult. AdDataTask runs the ad fetch off the main thread and hands
 * the result to a Handler, while LoadIconTask and LoadPreviewTask load images through getBitmap.
 * Scheduling and statistics state lives in the default SharedPreferences under the KEY_ constants,
 * behind paired getters and setters. getVpsStr builds the pipe-separated device profile that
 * getUploadResult sends.
 */
package com.jb.noticead;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.text.format.Time;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class NoticeUtils {

	/**
	 * First field of the string built by getVpsStr.
	 */
	public static final int protocol = 2;
	/**
	 * Sent unchanged as the "pversion" form field by getUploadResult.
	 */
	public static final String pversion = "1";
	/**
	 * Preference key for the time stored by SetUpdateUseInfotime.
	 */
	private static final String KEY_UPLOAD_DATA = "key_upload_data";
	public static final String HOST = "http://notice-server.example/adsys/";
	public static final String URL_UPLOAD_DATA = HOST + "getdailydata_stime.php";
	/**
	 * Ends with "?" so that addParams can append "pid=" straight after it with no separator.
	 */
	public static final String URL_PUSH_NOTIFY = HOST + "get_notify_id.php?";
	public static final String REMOVEAD_PLUGIN_PACKAGENAME = "com.jb.gokeyboard.plugin.removeads";
	/**
	 * Form field name that carries the shown-ad statistics string in getUploadResult.
	 */
	public static final String SHOWPARAMS_NAME = "rst";
	/**
	 * Form field name that carries the not-shown statistics string in getUploadResult.
	 */
	public static final String NO_SHOWPARAMS_NAME = "est";
	/**
	 * Time of the last notice in milliseconds, which compareNoticTime compares with the current
	 * time.
	 */
	public static final String KEY_TIME_NOTICEAD = "key5_time_noticead";
	public static final String KEY_STATISTICES_NOTICEAD = "key5_statistices_noticead";
	public static final String KEY_STATISTICES_NOSHOW = "key5_statistices_noshow";
	public static final String KEY_NEXTTIME_NOTICEAD = "key5_nexttime_noticead";
	public static final String KEY_FIRST_NOTICE_TIME = "key5_first_notice_time";
	public static final String KEY_FAIL_GETNOTICE = "key5_fail_getnotice";
	/**
	 * Message.what value used by AdDataTask when it posts the parsed NoticeAdData.
	 */
	public static final int MSG_RECEIVE_NOTIFIAD_DATA = 1001;
	public static final int MSG_UPLOAD_DATA = 1002;
	public static final int MSG_CHECK_EFFECTINSTALL = 2002;

	// 保存移除广告app的
	private static final String REMOVE_AD_WITH_LOCAL_KEY = "Remove_Ad_With_Local";

	public NoticeUtils() {
	}

	/**
	 * Downloads the XML at url and fills one NoticeAdData by matching element names at any depth,
	 * ignoring unknown tags. A repeated tag overwrites the earlier value, except app_preview,
	 * whose text is passed to addAppPreviewUrls each time. Returns null when an "err" element
	 * appears or when any exception is thrown during download or parsing.
	 */
	public static NoticeAdData parseNoticeAdData(String url) {

		try {
			NoticeAdData noticeAdData = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			Reader reader = getReaderForNet(url);
			parser.setInput(reader);

			int eventType = parser.getEventType();
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The object is created only on START_DOCUMENT, so no tag is recorded before
					// it exists. Each nextText call consumes the element's text and its end tag,
					// and parser.next at the bottom of the loop then moves past it.
					noticeAdData = new NoticeAdData();
					break;
				case XmlPullParser.START_TAG:
					if (noticeAdData != null) {
						if (parser.getName().equals("id")) {
							noticeAdData.setId(parser.nextText());
						} else if (parser.getName().equals(
								"push_type")) {
							noticeAdData.setPushType(parser.nextText());
						} else if (parser.getName().equals(
								"package_name")) {
							noticeAdData.setPackageName(parser.nextText());
						} else if (parser.getName().equals("url")) {
							noticeAdData.setPushUrl(parser.nextText());
						} else if (parser.getName().equals(
								"app_title")) {
							noticeAdData.setAppTitle(parser.nextText());
						} else if (parser.getName().equals(
								"app_content")) {
							noticeAdData.setAppContent(parser.nextText());
						} else if (parser.getName().equals(
								"notify_title")) {
							noticeAdData.setNotifyTitle(parser.nextText());
						} else if (parser.getName().equals(
								"notify_content")) {
							noticeAdData.setNotifyContent(parser.nextText());
						} else if (parser.getName().equals("app_icon")) {
							noticeAdData.setAppIcon(parser.nextText());
						} else if (parser.getName().equals("size")) {
							noticeAdData.setSize(parser.nextText());
						} else if (parser.getName().equals("number")) {
							noticeAdData.setNumber(parser.nextText());
						} else if (parser.getName().equals(
								"update_time")) {
							noticeAdData.setUpdateTime(parser.nextText());
						} else if (parser.getName().equals(
								"app_preview")) {
							// Passes the "app_preview" text to NoticeAdData.addAppPreviewUrls.
							noticeAdData.addAppPreviewUrls(parser.nextText());
						} else if (parser.getName().equals("grade")) {
							noticeAdData.setGrade(parser.nextText());
						} else if (parser.getName().equals(
								"ntime")) {
							// Long.parseLong throws on empty or non-numeric text, and the outer
							// catch turns that into a null result for the whole document.
							noticeAdData.setNextTime(Long.parseLong(parser
									.nextText()));
						} else if (parser.getName().equals(
								"pixel")) {
							// parseBoolean gives true only for "true" in any letter case, so any
							// other text means false.
							noticeAdData.setLowPixel(Boolean
									.parseBoolean(parser.nextText()));
						} else if (parser.getName().equals("date")) {
							noticeAdData.setDate(parser.nextText());
						} else if (parser.getName().equals("err")) {
							// Returns at once and drops every field already read.
							return null;
						}
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				case XmlPullParser.TEXT:

					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			return noticeAdData;
		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * Returns the whole response body as bytes on status 200 only. Any other status, or an I/O or
	 * protocol failure, gives null.
	 */
	public static byte[] GetByteBufferFormNet(String url_str) {
		try {
			HttpGet httpGet = new HttpGet(url_str);
			DefaultHttpClient httpClient = createHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity httpEntity = httpResponse.getEntity();
				byte[] res = EntityUtils.toByteArray(httpEntity);
				return res;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the entire body into memory as UTF-8 before parsing, so the connection is finished by
	 * the time the parser runs. Returns null on a non-200 status or a network error.
	 */
	public static Reader getReaderForNet(String url) {
		HttpGet httpGet = new HttpGet(url);
		DefaultHttpClient httpClient = createHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String res = EntityUtils.toString(httpResponse.getEntity(),
						"utf-8");
				return new StringReader(res);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each call creates a new connection manager and client, so no connections are shared between
	 * calls. Only the "http" scheme on port 80 is registered, so this client cannot execute
	 * requests for other schemes.
	 */
	public static final DefaultHttpClient createHttpClient() {
		final HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		// 10 * 1000 ms gives a 10-second limit for connecting and another 10 seconds of socket
		// inactivity while reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		final SchemeRegistry supportedSchemes = new SchemeRegistry();

		final SocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, 80));

		final ClientConnectionManager ccm = new ThreadSafeClientConnManager(
				httpParams, supportedSchemes);

		return new DefaultHttpClient(ccm, httpParams);
	}

	/**
	 * Posts vps, pversion, rst and est as a UTF-8 form. Returns true only when the status is 200
	 * and the "respond" element reads exactly "success". A missing respond element, another value,
	 * an HTTP error or an exception all give false.
	 */
	public static boolean getUploadResult(Context context, String url,
			String rst, String est) {
		try {
			HttpPost httpPost = new HttpPost(url);
			DefaultHttpClient httpClient = createHttpClient();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("vps", getVpsStr(context)));
			params.add(new BasicNameValuePair("pversion", pversion));
			params.add(new BasicNameValuePair(SHOWPARAMS_NAME, rst));
			params.add(new BasicNameValuePair(NO_SHOWPARAMS_NAME, est));
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				HttpEntity httpEntity = httpResponse.getEntity();
				// No charset is given here, so HttpClient uses the charset the entity declares, or
				// ISO-8859-1 when it declares none.
				String res = EntityUtils.toString(httpEntity);

				String result = parseResult(res);
				if (result != null) {
					if (result.equals("success")) {
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the text of the last "respond" element, or null when there is none. A null res makes
	 * the StringReader constructor throw, and the catch also turns that into null.
	 */
	public static String parseResult(String res) {
		try {
			String result = null;
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			Reader reader = new StringReader(res);
			parser.setInput(reader);

			int eventType = parser.getEventType();
			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("respond")) {
						result = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				case XmlPullParser.TEXT:

					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads until end of stream in 4096-byte chunks and decodes each chunk with the platform
	 * default charset. The stream is not closed here.
	 */
	public static String inputStream2String(InputStream in) throws IOException {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.append(new String(b, 0, n));
		}
		return out.toString();
	}

	/**
	 * For one hard-coded host package, the service starts only when the remove-ads flag has not
	 * been stored and the remove-ads plugin package cannot be found. Any other package starts the
	 * service unconditionally.
	 */
	public static void StartNoticeService(Context ct) {
		if (ct.getPackageName().equals("com.jb.gokeyboard")) {
			if ((!checkRemoveAdWithLocal(ct) && isInstallOuterPackage(ct,
					REMOVEAD_PLUGIN_PACKAGENAME) == null)) {
				Intent server = new Intent(ct, NoticeService.class);
				ct.startService(server);
			}
		} else {
			Intent server = new Intent(ct, NoticeService.class);
			ct.startService(server);
		}
	}

	/**
	 * The cache file is named after the URL from its last "/" onward, placed in the app-private
	 * "noticead" directory. For example, a URL ending in "/img/icon.png" maps to "<dir>/icon.png",
	 * so URLs that share their last segment share one file. The url must contain "/", because
	 * substring(-1) throws.
	 */
	public static Bitmap getBitmap(Context context, String url) {
		File gostore = context.getDir("noticead", Context.MODE_PRIVATE);
		String imagePath = gostore.getAbsolutePath()
				+ url.substring(url.lastIndexOf("/"));
		boolean exist = FileUtils.isFileExists(imagePath);
		byte image[];
		if (exist) {
			image = FileUtils.openFile(imagePath);

		} else {
			image = GetByteBufferFormNet(url);

		}
		Bitmap bitmap = null;
		if (image != null) {
			bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, null);
			// Only freshly downloaded bytes that decode to a bitmap are saved, so a failed or
			// non-image download never enters the cache.
			if (bitmap != null && !exist) {
				FileUtils.saveFile(imagePath, image);
			}
		}
		return bitmap;
	}

	/**
	 * Downloads or reads from cache every URL passed to execute, and returns true only if each one
	 * decodes to a bitmap.
	 */
	public static class LoadPreviewTask extends
			AsyncTask<String, Integer, Boolean> {
		private Context context;
		private Handler handler;
		/**
		 * Set to the number of URLs, then decremented once per decoded bitmap. For example, 3 URLs
		 * with one failure leave 1, which gives false.
		 */
		int bitmapCount = -1;

		public LoadPreviewTask(Context context) {
			super();
			this.context = context;
		}

		public LoadPreviewTask(Context context, Handler handler) {
			super();
			this.context = context;
			this.handler = handler;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			int length = params.length;
			// Calling execute with no URLs gives false.
			if (length == 0) {
				return false;
			} else {
				bitmapCount = length;
				for (int i = 0; i < length; i++) {
					Bitmap bitmap = getBitmap(context, params[i]);
					if (bitmap != null) {
						bitmapCount--;
					}
				}
				if (bitmapCount == 0) {
					return true;
				} else {
					return false;
				}

			}
		}

	}

	/**
	 * Loads only the first URL and needs at least one argument; the result may be null if loading
	 * or decoding fails.
	 */
	public static class LoadIconTask extends AsyncTask<String, Integer, Bitmap> {
		private Context context;

		public LoadIconTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = getBitmap(context, params[0]);
			return bitmap;
		}

	}

	/**
	 * Splits on a literal "|", which has to be escaped because split takes a regex. For example,
	 * "a.png|b.png" gives two entries; trailing empty pieces are dropped by split. Null or empty
	 * input gives null.
	 */
	public static String[] parseBitmapUrl(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		String[] str = url.split("\\|");
		return str;

	}

	/**
	 * Appends pid, lang and userid without URL-encoding them, so url must already end in "?" or
	 * "&", as URL_PUSH_NOTIFY does.
	 */
	public static String addParams(Context context, String url,
			String productId, String lang) {

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(url).append("pid=" + productId)
				.append("&lang=" + lang)
				.append("&userid=" + DeviceUuidFactory.getDeviceId(context));

		return stringBuilder.toString();
	}

	/**
	 * Builds the same query as the other overload and then appends rp=1.
	 */
	public static String addParams(Context context, String url,
			String productId, String lang, boolean isNoad) {

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(url).append("pid=" + productId)
				.append("&lang=" + lang)
				.append("&userid=" + DeviceUuidFactory.getDeviceId(context))
				.append("&rp=1");

		return stringBuilder.toString();
	}

	/**
	 * Compares whole Locale objects, so only exact matches count. Locale.CHINESE is "zh" with no
	 * country and CHINA is "zh_CN", so for example zh_TW falls through to "en".
	 */
	public static String getLang() {
		if (Locale.getDefault().equals(Locale.CHINESE)
				|| Locale.getDefault().equals(Locale.CHINA)) {
			return "zh";
		} else if (Locale.getDefault().equals(Locale.JAPANESE)
				|| Locale.getDefault().equals(Locale.JAPAN)) {
			return "ja";

		} else if (Locale.getDefault().equals(Locale.KOREAN)
				|| Locale.getDefault().equals(Locale.KOREA)) {
			return "ko";
		} else {
			return "en";
		}
	}

	/**
	 * Parses the server's "yyyy-MM-dd HH:mm:ss" text and falls back to the current time when str
	 * is null or cannot be parsed. The numeric pattern is used only when the default locale equals
	 * the bare Locale.CHINESE, so zh_CN gets the month-name pattern.
	 */
	public static CharSequence formatDate(String str) {

		SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			if (str != null) {
				date = DATE_FORMAT.parse(str);
			} else {
				date = new Date();
			}
		} catch (ParseException e) {
			date = new Date();
		}
		if (Locale.CHINESE.equals(Locale.getDefault())) {
			return DateFormat.format("yyyy-MM-dd", date);
		}
		return DateFormat.format("MMM,dd,yyyy", date);

	}

	/**
	 * Null or empty input gives 4.0. Non-numeric text throws NumberFormatException to the caller.
	 */
	public static float formatGrade(String number) {
		if (number == null || number.length() <= 0) {
			return 4.0f;
		}
		return Float.parseFloat(number);

	}

	/**
	 * Strings shorter than 6 characters are replaced by "100000". For example, "500" becomes
	 * "100,000+" followed by the suffix. The English suffix has no leading space, and a value
	 * beyond int range makes parseInt throw.
	 */
	public static String formatNumber(String number) {
		if (number == null || number.length() < 6) {
			number = "100000";
		}
		if (getLang().equals("zh")) {
			return formatTxt(Integer.parseInt(number)) + "下载";
		} else {
			return formatTxt(Integer.parseInt(number)) + "downloads";
		}

	}

	/**
	 * Keeps only the leading digit and pads it with zeros. For example, 2345678 gives "2million+"
	 * (or "200万+"), 12345678 gives "10million+", and 45678 gives "40,000+". Exactly 1000000 is not
	 * above the first limit and gives "1000,000+".
	 */
	private static String formatTxt(int cou) {
		String result = String.valueOf(cou);

		if (cou > 1000000) {
			if (getLang().equals("zh")) {
				result = result.substring(0, 1) + filling(result.length() - 6)
						+ "00万+";
			} else {
				result = result.substring(0, 1) + filling(result.length() - 6)
						+ "million+";
			}

		} else if (cou > 1000) {
			result = result.substring(0, 1) + filling(result.length() - 3)
					+ ",000+";
		}

		return result;
	}

	/**
	 * Returns length - 1 zeros, so 3 gives "00" and a value of 1 or less gives "".
	 */
	private static String filling(int length) {
		String str = "";
		for (int i = 1; i < length; i++) {
			str += "0";
		}
		return str;
	}

	/**
	 * Null or empty input gives "1M". Otherwise the text is read as a byte count and formatted
	 * with units by the Android Formatter; non-numeric text throws.
	 */
	public static String formatFileSize(Context context, String string) {
		if (string == null || string.length() <= 0) {
			string = "1M";
		} else {
			long size = Long.parseLong(string);
			string = Formatter.formatFileSize(context, size);
		}
		return string;
	}

	/**
	 * Looks up the resource by name at runtime in the running app's own package, so this code can
	 * reach resources the host app defines. getIdentifier returns 0 when no resource matches.
	 */
	public static int getResourceId(Context context, String resName,
			String resType) {
		int resId = context.getResources().getIdentifier(resName, resType,
				context.getPackageName());
		return resId;
	}

	public static void saveCurentTime(Context context) {
		setTimeNoticead(context, System.currentTimeMillis());
	}

	/**
	 * Returns true when no notice time is stored (0), or when the current local time is after
	 * 22:59:59 on the calendar day of the last notice. For example, a notice at 10:00 makes this
	 * true from 23:00 that same day.
	 */
	public static boolean compareNoticTime(Context context) {
		long lastNoticeTime = getTimeNoticead(context);
		boolean result = false;
		if (lastNoticeTime == 0) {
			result = true;
		} else {
			Time curTime = new Time();
			curTime.setToNow();
			Time lastTime = new Time();
			lastTime.set(lastNoticeTime);
			Time endTime = new Time();

			// Time.set takes second, minute, hour first, so this is 22:59:59 on the day of
			// lastTime.
			endTime.set(59, 59, 22, lastTime.monthDay, lastTime.month,
					lastTime.year);
			result = curTime.after(endTime);
		}
		return result;

	}

	public static long getTimeNoticead(Context context) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Gives 0 when nothing has been saved, which compareNoticTime treats as no previous
		// notice.
		return Sp.getLong(KEY_TIME_NOTICEAD, 0);
	}

	public static void setTimeNoticead(Context context, long value) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes to disk synchronously on the calling thread; its boolean result is
		// ignored.
		Sp.edit().putLong(KEY_TIME_NOTICEAD, value).commit();
	}

	public static long getNextTimeNoticead(Context context) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return Sp.getLong(KEY_NEXTTIME_NOTICEAD, 0);
	}

	public static void setNextTimeNoticead(Context context, long value) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Sp.edit().putLong(KEY_NEXTTIME_NOTICEAD, value).commit();
	}

	public static long getFirstNoticead(Context context) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return Sp.getLong(KEY_FIRST_NOTICE_TIME, 0);
	}

	public static void setFirstNoticead(Context context, long value) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Sp.edit().putLong(KEY_FIRST_NOTICE_TIME, value).commit();
	}
	
	public static boolean getFailGetNotice(Context context) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to false when the flag was never stored.
		return Sp.getBoolean(KEY_FAIL_GETNOTICE, false);
	}

	public static void setFailGetNotice(Context context, Boolean value) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Sp.edit().putBoolean(KEY_FAIL_GETNOTICE, value).commit();
	}

	public static String getStatisticesNoticead(Context context) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Gives an empty string when no statistics have been stored.
		return Sp.getString(KEY_STATISTICES_NOTICEAD, "");
	}

	public static void setStatisticesNoticead(Context context, String value) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Sp.edit().putString(KEY_STATISTICES_NOTICEAD, value).commit();
	}

	public static String getStatisticesNoShow(Context context) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return Sp.getString(KEY_STATISTICES_NOSHOW, "");
	}

	public static void setStatisticesNoShow(Context context, String value) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		Sp.edit().putString(KEY_STATISTICES_NOSHOW, value).commit();
	}

	/**
	 * 功能：保存上次更新使用数据的时间到sharepreference文件中
	 */
	public static void SetUpdateUseInfotime(Context ct, long time) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(ct);
		Sp.edit().putLong(KEY_UPLOAD_DATA, time).commit();
	}

	/**
	 * 功能：到sharepreference取保存的上次更新使用数据的时间
	 */
	public static long GetUpdateUseInfotime(Context ct) {
		SharedPreferences Sp = PreferenceManager
				.getDefaultSharedPreferences(ct);
		// Gives 0 when no upload time has been saved.
		long lasttime = Sp.getLong(KEY_UPLOAD_DATA, 0);
		return lasttime;
	}

	/**
	 * 是否安装了某个应用
	 * 
	 * @param context
	 * 
	 * @param pName
	 *            package name
	 * @return the package's context, or {@code null} if it is not installed.
	 */
	public static Context isInstallOuterPackage(Context context, String pName) {

		Context ct = null;
		try {
			// Only NameNotFoundException is caught; it means the package is not installed.
			ct = context.createPackageContext(pName,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (NameNotFoundException e) {
			ct = null;
		}
		return ct;
	}

	/*
	 * 判断本地是否安装免广告app
	 */
	public static boolean checkRemoveAdWithLocal(Context context) {
		// The flag is set to true by addRemoveAdWithLocal, and nothing in this class clears it.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getBoolean(REMOVE_AD_WITH_LOCAL_KEY, false);
	}

	/*
	 * 本地存放安装状态
	 */
	public static void addRemoveAdWithLocal(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		sp.edit().putBoolean(REMOVE_AD_WITH_LOCAL_KEY, true).commit();
	}

	/**
	 * Returns heightPixels in landscape, so the result is the width the screen has in portrait
	 * whatever the rotation. An undefined orientation falls back to widthPixels.
	 */
	public static int getScreenWidth(Context context) {
		int screenWidth = 0;
		Resources r = context.getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		if (Configuration.ORIENTATION_PORTRAIT == r.getConfiguration().orientation) {
			screenWidth = dm.widthPixels;
		} else if (Configuration.ORIENTATION_LANDSCAPE == r.getConfiguration().orientation) {
			screenWidth = dm.heightPixels;
		} else {
			screenWidth = dm.widthPixels;
		}

		return screenWidth;
	}

	public static boolean isLowPixel(Context context) {
		Resources r = context.getResources();
		DisplayMetrics dm = r.getDisplayMetrics();
		// True when the pixel count is at most 153,600 (480 × 320). For example, 480x320 gives
		// true and 800x480, with 384,000 pixels, gives false.
		return (dm.widthPixels * dm.heightPixels) <= (480 * 320);
	}

	public static String getVpsStr(Context context) {
		StringBuilder stringBuilder = new StringBuilder();

		// Joins 13 fields with "|" in a fixed order: protocol, platform, maker and model, device
		// id, product id, resolution, version name, SDK level, IMSI, market flag, storage flag,
		// language and region. An empty field, such as a missing IMSI, shows up as "||".
		stringBuilder.append(NoticeUtils.protocol).append("|")
				.append(Get_platformversion()).append("|")
				.append(getMachineUID()).append("|").append(getIMEI(context))
				.append("|").append(getProduceId(context)).append("|")
				.append(getResolution(context)).append("|")
				.append(getVersionName(context)).append("|")
				.append(getSdkLevel()).append("|").append(getImsi(context))
				.append("|").append(isInstallMarket(context)).append("|")
				.append(getExternalStorageState()).append("|")
				.append(getLaugage()).append("|").append(getRegion(context));
		return stringBuilder.toString();
	}

	public static String getProduceId(Context context) {
		// Requires a string resource named noticead_productId in the host package. Without it the
		// id is 0 and getString throws Resources.NotFoundException.
		return context.getResources().getString(
				getResourceId(context, "noticead_productId", "string"));
	}

	public static String Get_platformversion() {
		return "android" + android.os.Build.VERSION.RELEASE;
	}

	public static String getMachineUID() {
		String factory = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		return factory + " " + model;
	}

	public static String getIMEI(Context context) {
		// Returns the same identifier that addParams sends as userid.
		return DeviceUuidFactory.getDeviceId(context);
	}

	public static String getResolution(Context context) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		// Uses the current orientation, for example "480_800" in portrait.
		return displayMetrics.widthPixels + "_" + displayMetrics.heightPixels;
	}

	public static String getVersionName(Context context) {
		// Stays "1.0" when the package lookup fails.
		String versionName = "1.0";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;

	}

	public static int getSdkLevel() {

		return android.os.Build.VERSION.SDK_INT;

	}

	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Reads the subscriber id only when the SIM is ready, and returns "" otherwise.
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return telephonyManager.getSubscriberId();
		}
		return "";
	}

	/**
	 * Returns 1 when the package named in pName can be found, 0 otherwise.
	 */
	public static int isInstallMarket(Context context) {
		int flag = 0;
		String pName = "com.android.vending";
		try {
			context.createPackageContext(pName, Context.CONTEXT_IGNORE_SECURITY);
			flag = 1;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;

	}

	public static int getExternalStorageState() {
		int flag = 0;
		String status = android.os.Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only or absent storage gives 0.
		if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
			flag = 1;
		}
		return flag;
	}

	public static String getLaugage() {
		// Language code only, for example "en", with no country.
		return Locale.getDefault().getLanguage();
	}

	public static String getRegion(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Uses the SIM country code when the SIM is ready, which is lowercase such as "us", and
		// otherwise the locale country, which is uppercase such as "US".
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			return telephonyManager.getSimCountryIso();
		} else {
			return Locale.getDefault().getCountry();
		}
	}

	/**
	 * Takes one URL as the first execute argument and parses it on a background thread.
	 * onPostExecute runs on the UI thread and posts the result to handler with what set to
	 * MSG_RECEIVE_NOTIFIAD_DATA.
	 */
	public static class AdDataTask extends
			AsyncTask<String, Integer, NoticeAdData> {

		Handler handler;
		Context context;

		public AdDataTask(Context context, Handler handler) {
			super();
			this.handler = handler;
			this.context = context;
		}

		@Override
		protected NoticeAdData doInBackground(String... params) {
			String url = params[0];
			NoticeAdData noticeAdData = parseNoticeAdData(url);
			return noticeAdData;
		}

		@Override
		protected void onPostExecute(NoticeAdData result) {
			super.onPostExecute(result);
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = MSG_RECEIVE_NOTIFIAD_DATA;
				// The result is null whenever parsing failed or the server replied with err, so
				// receivers must check it. With a null handler the result is dropped.
				msg.obj = result;
				msg.sendToTarget();
			}
		}
	}

}
