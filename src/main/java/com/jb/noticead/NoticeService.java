/*
 * Runs a background ad-notification service: it schedules periodic ad fetches on a HandlerThread,
 * filters each fetched ad, shows it as a custom notification, and counts shows, clicks, installs
 * and skip reasons for upload. All timed work goes through ServiceHandler. A notification tap
 * comes back into onStartCommand, which logs the click time in the "EffectiveInstallation3" file.
 * PackageReceiver, or a ClickCollect message one hour later, later reads that file to credit an
 * install. Counters live both in showDataHashMap/noShowDataList and in the strings stored through
 * NoticeUtils. These are rebuilt on every change, loaded at start and cleared after a successful
 * upload.
 */
package com.jb.noticead;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 统计数据：
 * 1 点击量
 * 2 展示量
 * 3.安装量
 * 3.1每个通知对应点击或展示数的集合都单独统计
 * 3.3每个通知的安装量单独统计 有效时间是1小时
 */
public class NoticeService extends Service {
    
	public static final boolean DEBUG = false;
	/**
	 * Guards the one-time setup in onStartCommand so repeated start commands on a running instance
	 * do not reschedule the fetch or register a second receiver.
	 */
	private boolean isStart = false;
	
	public static final String TAG = NoticeService.class.getSimpleName();
	/*获取广告消息命令*/
	public static final int MSG_GET_NOTICE_DATA = 1000;
	/*该通知已经显示过*/
	public static final int HAVEDDIS = 1;
	/*sdcard未挂载*/
	public static final int NOSDCARD = 2;
	/*已安装当前通知中配置的软件*/
	public static final int HAVEDINSTALL = 3;
	/*低像素机器不显示通知*/
	public static final int LOWPIXEL = 4;
	/*没有获取到通知中的应用图标*/
	public static final int NOBITMAP = 5;
	/*上传数据的时间间隔 2小时*/
	public static final long UPLOAD_DATA_INTERVAL = 1000 * 60 * 60 * 2;
	/*ONCREATE 之后延迟的时间 10分钟*/
	public static final int DELAY_TIME_ONCREATE = 1000 * 60 * 10;
	/**
	 * Retry delay of 15 minutes, used after a fetch gave no ad and at startup when the fail flag
	 * is still set.
	 */
	public static final long FAILE_AGAIN_INTERVAL = 1000 * 60 * 15;
	
	private Looper mServiceLooper = null;
	private ServiceHandler mServiceHandler;
	/** 通知中心 */
	private NotificationManager mNotificationManager;
	/**
	 * Last ad handled by MSG_RECEIVE_NOTIFIAD_DATA; showNotificaiton and the image-task callbacks
	 * read this field rather than a parameter, so a newer ad replaces it for them.
	 */
	private NoticeAdData mNoticeAdData = null;
	private int mFirstInterval = 0;
	String productId =  "";
	/**
	 * Actions put on the PendingIntents built in showNotificaiton; onStartCommand matches them to
	 * decide what a tapped notification opens.
	 */
	public static final String ACITON_START_MARKET = "com.action.start_market";
	public static final String ACITON_START_URL = "com.action.start_url";
	public static final String ACITON_START_ACTIVITY = "com.action.start_activity";
	
	/**
	 * Five small icons; showNotificaiton picks one at random with nextInt(5), so the index range
	 * 0..4 must match the array length.
	 */
	private int[] drawables = {
			R.drawable.noticead_nofityicon1,
			R.drawable.noticead_nofityicon2,
			R.drawable.noticead_nofityicon3,
			R.drawable.noticead_nofityicon4,
			R.drawable.noticead_nofityicon5
	};
	private final IBinder mBinder = new LocalBinder();
	private PackageReceiver packageManReceiver;
	
	/**
	 * Lets a component in the same process bind and reach this instance directly.
	 */
	public class LocalBinder extends Binder {
		NoticeService getService() {
			return NoticeService.this;
		}
	}	

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
	
	@Override
	public void onCreate() {
		//init thread
		HandlerThread thread = new HandlerThread(NoticeService.TAG, Process.THREAD_PRIORITY_BACKGROUND);
		// The thread must be started before getLooper, which waits for the looper to exist; every
		// ServiceHandler message then runs off the main thread.
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Setup runs once per instance, and not at all when checkIsStart finds a copy of this
		// service running under another package, in which case that call has already stopped this
		// one.
		if (!isStart && !checkIsStart()) {
			isStart = true;
			
			// Both values come from resources looked up by name; mFirstInterval is in milliseconds
			// since it is passed straight to sendEmptyMessageDelayed.
			mFirstInterval = getResources().getInteger(NoticeUtils.getResourceId(this, "notice_firstInterval", "integer"));
			productId = getResources().getString(NoticeUtils.getResourceId(this, "noticead_productId", "string"));
			// The counter stores must be loaded here, before any statistices method, because those
			// methods dereference showDataHashMap and noShowDataList without null checks.
			initShowData();
			initNoShowData();
			// Creating the receiver also registers it, in its constructor.
			packageManReceiver = new PackageReceiver();
			removeInvalidInstall();
			// Clears any fetch already queued so that only the delay chosen below stays pending.
			mServiceHandler.removeMessages(MSG_GET_NOTICE_DATA);
			/**如果上次获取广告失败 15分钟后再次获取 */
			if (NoticeUtils.getFailGetNotice(this)) {
				mServiceHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_DATA, FAILE_AGAIN_INTERVAL);
			} else {
				long lastGetAdTime = NoticeUtils.getTimeNoticead(this);
				long nextGetAdTime = NoticeUtils.getNextTimeNoticead(this);
				// A next-time value of zero means no ad has been received yet, so the schedule is
				// based on the first-run time instead of the last fetch.
				if (nextGetAdTime == 0) {//还没有成功获取过广告
					long firstMsgTime = NoticeUtils.getFirstNoticead(this);
					// Zero first-run time means the service never ran before: wait the full first
					// interval and record now as the start.
					if (firstMsgTime == 0) {//第一次运行,等到首次间隔之后执行
						mServiceHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_DATA, mFirstInterval);
						NoticeUtils.setFirstNoticead(this, System.currentTimeMillis());
					} else {
						if (System.currentTimeMillis() >= firstMsgTime + mFirstInterval) {//已过首次间隔 10分钟后开始请求广告
							mServiceHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_DATA, DELAY_TIME_ONCREATE);
						} else {
							long interval = mFirstInterval + firstMsgTime - System.currentTimeMillis();
							// The delay never goes below 10 minutes; for example, with
							// mFirstInterval 30 min and the first run 25 min ago, the 5 min left
							// is raised to 10 min, while 20 min left is kept.
							interval = interval < DELAY_TIME_ONCREATE ? DELAY_TIME_ONCREATE : interval;
							mServiceHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_DATA, interval); 
						}
					}
				} else {
					if (System.currentTimeMillis() >= lastGetAdTime + nextGetAdTime) {//已经到了再次获取广告的时间 10分钟后申请广告
						mServiceHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_DATA, DELAY_TIME_ONCREATE); 
					} else {//没到再次获取广告的时间
						// Remaining wait until the server-given next time; for example, last fetch
						// 1 h ago and next time 3 h gives 2 h, again floored at 10 minutes.
						long interval = lastGetAdTime + nextGetAdTime - System.currentTimeMillis();
						interval = interval < DELAY_TIME_ONCREATE ? DELAY_TIME_ONCREATE : interval;
						mServiceHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_DATA, interval); 
					}
				}
			}
		}
		
		if (intent!=null) {
			NoticeAdData noticeAdData = (NoticeAdData) intent.getSerializableExtra(NoticeAdData.class.getSimpleName());
			// A NoticeAdData extra is present only on intents from a tapped notification, so this
			// block records a click.
			if (noticeAdData != null) {
				/**登记安装 有效时间设置 */
				@SuppressWarnings("unchecked")
				HashMap<NoticeAdData, Long> mEffectiveInstallation = (HashMap<NoticeAdData, Long>) FileUtils.readSerializeFile("EffectiveInstallation3", this);
				if (mEffectiveInstallation == null) {
					mEffectiveInstallation = new HashMap<NoticeAdData, Long>();
				}
				// Stores the click time keyed by the ad; this entry is what makes a later install
				// count within one hour.
				mEffectiveInstallation.put(noticeAdData, System.currentTimeMillis());
				FileUtils.writeSerializeFile("EffectiveInstallation3", this, mEffectiveInstallation);
				// The map can still be null when setup was skipped above, and statisticesClickData
				// needs it.
				if (showDataHashMap == null) {
					initShowData();
				}
				statisticesClickData(noticeAdData);
				if (mServiceHandler != null) {
					// Each recorded event queues an upload two hours out; queued duplicates are
					// dropped when the first one runs.
					mServiceHandler.sendEmptyMessageDelayed(UPLOAD_DATA, UPLOAD_DATA_INTERVAL);
					Message msg = Message.obtain();
					msg.what = ClickCollect;
					msg.obj = noticeAdData;
					// One hour later the ClickCollect case checks whether the ad's package got
					// installed and then drops the click entry.
					mServiceHandler.sendMessageDelayed(msg, 60 * 60 * 1000);
				}
			}
			
			// The market action opens the ad URI only when the Play Store package is present,
			// starting the activity from the context NoticeUtils returns for that package.
			if (intent.getAction() != null && intent.getAction().equals(ACITON_START_MARKET)) {
				Context outContext = NoticeUtils.isInstallOuterPackage(this, "com.android.vending");
				if (outContext != null) {
					Intent marketIntent = new Intent(Intent.ACTION_VIEW,intent.getData());
					marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					outContext.startActivity(marketIntent);
				}
			} else if (intent.getAction() != null && intent.getAction().equals(ACITON_START_URL)) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW,intent.getData());
				webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(webIntent);
			} else if (intent.getAction() != null && intent.getAction().equals(ACITON_START_ACTIVITY)) {
				// The ad object is passed on to NoticeActivity under the same extra key used here.
				Intent activityIntent = new Intent(this, NoticeActivity.class); 
				activityIntent.putExtra(NoticeAdData.class.getSimpleName(), noticeAdData);
				activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(activityIntent);
			}
			
			
		}
		// START_STICKY asks the system to recreate the service after it is killed; onStartCommand
		// then runs again with a null intent, which the check above allows.
		return START_STICKY;
	}
	
	/**
	 * 删除已经超过有效时间的安装量 intervalTime 1小时
	 */
	public void removeInvalidInstall() {
		// Prunes click entries older than one hour at startup so that stale clicks cannot later be
		// matched to an install.
		@SuppressWarnings("unchecked")
		HashMap<NoticeAdData, Long> mEffectiveInstallation = (HashMap<NoticeAdData, Long>) FileUtils.readSerializeFile("EffectiveInstallation3", this);
		if (mEffectiveInstallation != null) {
			long curTime = System.currentTimeMillis();
			Set<NoticeAdData> keySet = mEffectiveInstallation.keySet();
			Iterator<NoticeAdData> iterator = keySet.iterator();
			while (iterator.hasNext()) {
				NoticeAdData item = iterator.next();
				long clickTime = mEffectiveInstallation.get(item);
				/**超过有效时间 */
				if (curTime - clickTime > 1000 * 60 * 60) {
					// Removal through the iterator avoids a ConcurrentModificationException. For
					// example, a click 61 minutes ago is dropped and one 59 minutes ago is kept.
					iterator.remove();
				}
			}
			// The file is rewritten even when nothing was removed.
			FileUtils.writeSerializeFile("EffectiveInstallation3", this, mEffectiveInstallation);
		}
	}
	/**
	* Service是否已经运行
	*/
	public boolean checkIsStart() {
		boolean check = false;
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 255 running services for one whose class name equals this class but whose
		// package differs from this app.
		List<RunningServiceInfo> services = am.getRunningServices(255);
		int length = services.size();
		for (int i = 0; i < length; i++) {
			RunningServiceInfo _serviceInfo = services.get(i);
			ComponentName componentName = _serviceInfo.service;
			String _pkgName = componentName.getPackageName();
			String _clsName = componentName.getClassName(); 
			// A match in another package stops this instance and makes onStartCommand skip setup.
			if (!_pkgName.equals(getPackageName())) {
				if (_clsName.equals(NoticeService.class.getName())){
					check = true;
					stopSelf();
					break;
				}
			} 
		}
		
		return check;
	}

	@Override
	public void onDestroy() {
		// Resetting the flag lets a later onStartCommand on a new instance run setup again.
		isStart = false;
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
		}
		
		// Pending messages are removed before the looper quits so that no scheduled fetch, upload
		// or install check runs afterward.
		if (mServiceHandler != null && mServiceHandler.getLooper() != null) {
			mServiceHandler.removeMessages(MSG_GET_NOTICE_DATA);
			mServiceHandler.removeMessages(MSG_RECEIVE_NOTIFIAD_DATA);
			mServiceHandler.removeMessages(UPLOAD_DATA);
			mServiceHandler.removeMessages(ClickCollect);
			mServiceLooper.quit();
		}
		
		if(showDataHashMap != null) {
			showDataHashMap.clear();
		}
		
		// Unregistering pairs with the registration in PackageReceiver's constructor; the null
		// check covers instances that never ran setup.
		if (packageManReceiver != null) {
			unregisterReceiver(packageManReceiver);
		}
		
		super.onDestroy();
	}

	/**
	 * These message codes come from NoticeUtils, so they must not collide with
	 * MSG_GET_NOTICE_DATA.
	 */
	private static final int MSG_RECEIVE_NOTIFIAD_DATA = NoticeUtils.MSG_RECEIVE_NOTIFIAD_DATA;
	private static final int UPLOAD_DATA = NoticeUtils.MSG_UPLOAD_DATA;
	private static final int ClickCollect = NoticeUtils.MSG_CHECK_EFFECTINSTALL;
	/**
	 * Handles all timed and result messages on the service's background looper, so work done here
	 * runs off the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private class ServiceHandler extends Handler {

		public ServiceHandler() {
		}

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_NOTICE_DATA:{
				getNoticeData();
				// Records the fetch time, which onStartCommand later uses as the last-fetch time.
				NoticeUtils.saveCurentTime(NoticeService.this);
			}
				break;
				
			case MSG_RECEIVE_NOTIFIAD_DATA:{
				// A null obj means no ad was received; that branch sets the fail flag and retries
				// in 15 minutes.
				mNoticeAdData = (NoticeAdData) msg.obj;
				if (mNoticeAdData != null) {
					NoticeUtils.setFailGetNotice(NoticeService.this, false);
					/**get next display interval time */
					NoticeUtils.setNextTimeNoticead(NoticeService.this, mNoticeAdData.getNextTime());
					// Replaces any pending fetch with one at the ad's next-time delay, so there is
					// only one fetch chain.
					mServiceHandler.removeMessages(MSG_GET_NOTICE_DATA);
					mServiceHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_DATA, mNoticeAdData.getNextTime());/**下次显示广告的时间 */
					String packagename = mNoticeAdData.getPackageName();
					@SuppressWarnings("unchecked")
					ArrayList<String> tempRead = (ArrayList<String>) FileUtils.readObjectFile("temp");
					// Skip checks run in order and the first match is counted: already shown (id
					// in "temp"), target app installed, low-pixel ad on a low-pixel device, then
					// external storage not mounted.
					if (tempRead != null && tempRead.contains(mNoticeAdData.getId())) {
						/**该通知已经显示过*/
						statisticesNoShow(mNoticeAdData, HAVEDDIS);
					} else if (packagename != null && NoticeUtils.isInstallOuterPackage(NoticeService.this,packagename) != null) {
						statisticesNoShow(mNoticeAdData, HAVEDINSTALL);
					} else if (mNoticeAdData.isLowPixel() && NoticeUtils.isLowPixel(NoticeService.this)) {
						statisticesNoShow(mNoticeAdData, LOWPIXEL);
					} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						statisticesNoShow(mNoticeAdData, NOSDCARD);
					} else {
						if (mNoticeAdData.getPushType() != null) {
							// Push types 1 to 3 need only the app icon, while type 4 also
							// downloads the preview images; other values show nothing and count
							// nothing.
							final int push_type = Integer.parseInt(mNoticeAdData.getPushType());
							switch (push_type) {
							case 1:
							case 2:
							case 3:{
								new NoticeUtils.LoadIconTask(NoticeService.this){
									@Override
									protected void onPostExecute(Bitmap result) {
										super.onPostExecute(result);
										if (result != null) {
											showNotificaiton(push_type, result);
										} else {
											statisticesNoShow(mNoticeAdData, NOBITMAP);
										}
									}
								}.execute(mNoticeAdData.getAppIcon());
							}
								break;
							case 4:{
								// Copies the preview list before appending the icon URL, so the
								// ad's own list is not changed.
								List<String> previewList = new ArrayList<String>(mNoticeAdData.getAppPreview());
								previewList.add(mNoticeAdData.getAppIcon());
								String[] bitmapUrls = new String[previewList.size()];
								previewList.toArray(bitmapUrls);
								new NoticeUtils.LoadPreviewTask(NoticeService.this){
									@Override
									protected void onPostExecute(Boolean result) {
										if (result) {
											Bitmap bitmap = NoticeUtils.getBitmap(NoticeService.this,
													mNoticeAdData.getAppIcon());
											// On success the icon is read back through
											// NoticeUtils.getBitmap rather than taken from the
											// task result.
											showNotificaiton(push_type, bitmap);
										} else {
											statisticesNoShow(mNoticeAdData, NOBITMAP);
										}
									}
								}.execute(bitmapUrls);
							}
								break;
							}
						}
					}
				} else {
					// Without an ad, the normal schedule is replaced by the 15-minute retry and
					// the fail flag is saved so that a restart uses the same retry.
					mServiceHandler.removeMessages(MSG_GET_NOTICE_DATA);
					mServiceHandler.sendEmptyMessageDelayed(MSG_GET_NOTICE_DATA, FAILE_AGAIN_INTERVAL);
					NoticeUtils.setFailGetNotice(NoticeService.this, true);
				}
			}
				break;
				
			case UPLOAD_DATA:
				/**上传统计数据 */
				mServiceHandler.removeMessages(UPLOAD_DATA);
				// Removing queued UPLOAD_DATA first collapses the many uploads queued by each
				// counter change into this one run.
				boolean upResult = NoticeService.this.uploadStaticesData();
				if (upResult) {//如果上传成功 删除已经上传的值
					// Locks the same monitor as the synchronized statistices methods, so no count
					// is added between the upload and the clear.
					synchronized (NoticeService.this) {
						NoticeUtils.setStatisticesNoticead(NoticeService.this, "");
						NoticeUtils.setStatisticesNoShow(NoticeService.this, "");
						if (showDataHashMap != null) {
							showDataHashMap.clear();
						}
						if (noShowDataList != null) {
							noShowDataList.clear();
						}
					}
				}
				break;
			case ClickCollect:
				// Runs one hour after a click; an install found now is counted even if the
				// broadcast was missed.
				NoticeAdData tempData = (NoticeAdData) msg.obj;
				if (tempData!=null) {
					String packageName = tempData.getPackageName();
					Context outContext = NoticeUtils.isInstallOuterPackage(NoticeService.this,packageName);
					if (outContext != null) {/**安装了一有效时间的下载量 */
						statisticesInstallData(tempData);
					}
				}
				
				/**有效时间上已经过去 删除已安装的 有效时间集合 无论安没安装 都删除 */
				@SuppressWarnings("unchecked")
				HashMap<NoticeAdData, Long> mEffectiveInstallation = (HashMap<NoticeAdData, Long>) FileUtils.readSerializeFile("EffectiveInstallation3", NoticeService.this);
				if (mEffectiveInstallation != null) {
					// The click entry is deleted whether or not the app was installed, so each
					// click can yield at most one install.
					if (mEffectiveInstallation.containsKey(tempData)) {
						mEffectiveInstallation.remove(tempData);
						FileUtils.writeSerializeFile("EffectiveInstallation3", NoticeService.this, mEffectiveInstallation);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 广播接受者 相应程序包安装 有效时间的监听 统计安装量
	 *
	 */
	public class PackageReceiver extends BroadcastReceiver {

		/**
		 * Listens only for package additions; the "package" data scheme is required for this
		 * broadcast to match.
		 */
		public PackageReceiver() {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addDataScheme("package");
			NoticeService.this.registerReceiver(this, filter);
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				// The data string has the form "package:name", and removing the first 8 characters
				// leaves the package name.
				String installPackageName = intent.getDataString().substring(8);
				HashMap<NoticeAdData, Long> mEffectiveInstallation = (HashMap<NoticeAdData, Long>) FileUtils.readSerializeFile("EffectiveInstallation3", NoticeService.this);
				if (mEffectiveInstallation != null) {
					Set<NoticeAdData> keySet = mEffectiveInstallation.keySet();
					Iterator<NoticeAdData> iterator = keySet.iterator();
					while (iterator.hasNext()) {
						NoticeAdData item = iterator.next();
						if (item.package_name.equals(installPackageName)) {
							long clickTime = mEffectiveInstallation.get(item);
							long curTime = System.currentTimeMillis();
							/**有效期内安装了应用 */
							if (curTime - clickTime <= 1000 * 60 * 60) {
								// Counts the install only within one hour of the click, then
								// queues an upload.
								statisticesInstallData(item);
								if (mServiceHandler!=null) {
									mServiceHandler.sendEmptyMessageDelayed(UPLOAD_DATA, UPLOAD_DATA_INTERVAL);
									// Drops the pending one-hour check for this ad so that the
									// same install is not counted twice.
									mServiceHandler.removeMessages(ClickCollect,item);
								}
							}
								
							// The matched entry is removed and the file saved even if the click
							// was older than an hour; the loop stops at the first ad for this
							// package.
							iterator.remove();
							FileUtils.writeSerializeFile("EffectiveInstallation3", NoticeService.this, mEffectiveInstallation);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the fetch as an async task that receives mServiceHandler, through which results reach
	 * this service.
	 */
	public void getNoticeData() {
		String url = NoticeUtils.addParams(this, "http://notice-ads.example/adsys/get_notify_id.php?",
				productId, NoticeUtils.getLang());
		NoticeUtils.AdDataTask adDataTask = new NoticeUtils.AdDataTask(NoticeService.this, mServiceHandler);
		adDataTask.execute(url);
	}

	public void showNotificaiton(int push_type, Bitmap appIcon) {
		PendingIntent contentIntent = null;
		NoticeAdData noticeData = mNoticeAdData;
		// Maps push types to tap actions: 1 and 3 open the push URL, 2 opens it in the market, 4
		// opens NoticeActivity; each routes through this service so the click gets counted.
		switch (push_type) {
		case HAVEDDIS:
		case HAVEDINSTALL:{
			//start webboard
			Intent startUrlIntent = new Intent(this, NoticeService.class); 
			startUrlIntent.setData(Uri.parse(noticeData.getPushUrl()));
			startUrlIntent.setAction(ACITON_START_URL);
			startUrlIntent.putExtra(NoticeAdData.class.getSimpleName(), noticeData);
			contentIntent = PendingIntent.getService(this, 0, startUrlIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
			break;
		case NOSDCARD://start market
		{
			Intent startMarketIntent = new Intent(this, NoticeService.class); 
			startMarketIntent.putExtra(NoticeAdData.class.getSimpleName(), noticeData);
			startMarketIntent.setAction(ACITON_START_MARKET);
			startMarketIntent.setData(Uri.parse(noticeData.getPushUrl()));
			contentIntent = PendingIntent.getService(this, 0, startMarketIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
			break;
		case LOWPIXEL:{
			//start app activity
			Intent startAppIntent = new Intent(this, NoticeService.class); 
			startAppIntent.putExtra(NoticeAdData.class.getSimpleName(), noticeData);
			startAppIntent.setAction(ACITON_START_ACTIVITY);
			contentIntent = PendingIntent.getService(this, 0, startAppIntent, 
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
			break;
		}
		
		// nextInt(5) gives 0..4, one of the five icons.
		int randomNum = (new Random()).nextInt(5);
		Notification notification = new Notification(drawables[randomNum],
				noticeData.getNotifyTitle(), System.currentTimeMillis());
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.noticead_layout);
		notification.contentView = remoteViews;
		remoteViews.setBitmap(R.id.app_icon, "setImageBitmap", appIcon);
        remoteViews.setTextViewText(R.id.app_title, noticeData.getAppTitle());
        remoteViews.setTextViewText(R.id.notice_content, noticeData.getNotifyContent());
        Time date = new Time();
        date.setToNow();
        String datestring = DateUtils.formatDateTime(this, date.toMillis(true),
        		DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_CAP_AMPM);
        remoteViews.setTextViewText(R.id.notice_time, datestring);
        notification.contentIntent = contentIntent;
        // FLAG_AUTO_CANCEL removes the notification when tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        String id = noticeData.getId();
        // The ad id doubles as the notification id, so it must parse as an int, and the same id
        // replaces an earlier notification.
        int numberID = Integer.parseInt(id);
        mNotificationManager.notify(numberID, notification);
        statisticesShowData(noticeData);
        @SuppressWarnings("unchecked")
		ArrayList<String> tempList = (ArrayList<String>) FileUtils.readObjectFile("temp");
        if (tempList != null) {
        	tempList.add(id);
        	FileUtils.writeObjectFile(tempList, "temp");
        } else {
        	tempList = new ArrayList<String>();
        	tempList.add(id);
        	FileUtils.writeObjectFile(tempList, "temp");
        }
        // Queues an upload two hours after the show is counted.
        mServiceHandler.sendEmptyMessageDelayed(UPLOAD_DATA, UPLOAD_DATA_INTERVAL);
	}
	
	/** 广告显示统计数据*/
	private static class NoticeData {
		/**
		 * One record per ad id; the three counts together form one entry of the stored string.
		 */
		String date = "";
		int showNumber = 0;
		int clickNumber = 0;
		int installNumber = 0;
	}
	
	/** 广告不显示统计 */
	private static class NoShowData {
		/**
		 * One record per skipped ad; cause holds one of HAVEDDIS to NOBITMAP.
		 */
		String nowtime;
		String id;
		int type;
		int cause;
	}
	
	/**
	 * Maps ad id to its counts; it is filled by initShowData and cleared after a successful
	 * upload.
	 */
	HashMap<String, NoticeData> showDataHashMap;
	/**
	 * 展示统计
	 * @param noticeData
	 */
	public synchronized void statisticesShowData(NoticeAdData noticeData) {
		String id = noticeData.getId();
		NoticeData entry = null;
		// An unseen id gets a new record dated from the ad with its count at 1; otherwise the
		// existing count is increased. The whole store string is then rebuilt.
		if (showDataHashMap.containsKey(id)) {
			entry = showDataHashMap.get(id);
			entry.showNumber = entry.showNumber + 1;
			
		} else {
			entry = new NoticeData();
			entry.date = noticeData.getDate();
			entry.showNumber = entry.showNumber + 1;
			showDataHashMap.put(id, entry);
		}
		buildShowDataStr();
	}
	
	/**
	 * 点击量统计
	 * @param noticeData
	 */
	public synchronized void statisticesClickData(NoticeAdData noticeData) {
		String id = noticeData.getId();
		NoticeData entry = null;
		if (showDataHashMap.containsKey(id)) {
			entry = showDataHashMap.get(id);
			entry.clickNumber = entry.clickNumber + 1;
		} else {
			entry = new NoticeData();
			entry.date = noticeData.getDate();
			entry.clickNumber = entry.clickNumber + 1;
			showDataHashMap.put(id, entry);
		}
		buildShowDataStr();
	}
	/**
	 * 安装量统计
	 * @param noticeData
	 */
	public synchronized void statisticesInstallData(NoticeAdData noticeData) {
		String id = noticeData.getId();
		NoticeData entry = null;
		if (showDataHashMap.containsKey(id)) {
			entry = showDataHashMap.get(id);
			entry.installNumber = entry.installNumber + 1;
		} else {
			entry = new NoticeData();
			entry.date = noticeData.getDate();
			entry.installNumber = entry.installNumber + 1;
			showDataHashMap.put(id, entry);
		}
		buildShowDataStr();
	}
	
	/**
	 * Serializes records as "date,id,show,click,install" joined by "|"; for example, one ad shown
	 * twice and clicked once gives "d,42,2,1,0".
	 */
	public void buildShowDataStr() {
		StringBuilder stringBuilder = new StringBuilder();
		Set<String> keySet = showDataHashMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			NoticeData entry = showDataHashMap.get(key);
			stringBuilder.append(entry.date).append(",");
			stringBuilder.append(key).append(",");
			stringBuilder.append(entry.showNumber).append(",");
			stringBuilder.append(entry.clickNumber).append(",");
			stringBuilder.append(entry.installNumber);
			if (iterator.hasNext()) {
				stringBuilder.append("|");
			}
		}
		
		NoticeUtils.setStatisticesNoticead(NoticeService.this, stringBuilder.toString());
	}
	
	/**
	 * Parses the stored string back into records; each record must have five comma fields with
	 * numeric counts, or parseInt or indexing throws.
	 */
	public void initShowData() {
		if (showDataHashMap == null) {
			showDataHashMap = new HashMap<String, NoticeService.NoticeData>();
		}
		String showDataStr = NoticeUtils.getStatisticesNoticead(this);
		// An empty store leaves the map empty.
		if (!showDataStr.equals("")) {
			String[] stringArray = showDataStr.split("\\|");
			int length = stringArray.length;
			for (int i = 0; i < length; i++) {
				String[] itemStr = stringArray[i].split("\\,");
				NoticeData entry = new NoticeData();
				entry.date = itemStr[0];
				entry.showNumber = Integer.parseInt(itemStr[2]);
				entry.clickNumber = Integer.parseInt(itemStr[3]);
				entry.installNumber = Integer.parseInt(itemStr[4]);
				showDataHashMap.put(itemStr[1], entry);
			}
		}
	}
	
	/**
	 * Skip records awaiting upload, in the order they happened; duplicates are kept.
	 */
	ArrayList<NoShowData> noShowDataList;
	/**
	 * 没有显示 统计
	 * @param noticeData 通知广告数据
	 * @param cause 原因 1已经显示过 2sdcard未挂载 3当前的应用已经安装 4低清屏不显示 5没有取到图标
	 */
	public synchronized void statisticesNoShow(NoticeAdData noticeData, int cause) {
		NoShowData noShowData = new NoShowData();
		noShowData.nowtime = noticeData.getDate();
		noShowData.id = noticeData.getId();
		// The type is always 1 here.
		noShowData.type = 1;
		noShowData.cause = cause;
		noShowDataList.add(noShowData);
		buildNoShowDataStr();
		// Each skip also queues an upload two hours out.
		mServiceHandler.sendEmptyMessageDelayed(UPLOAD_DATA, UPLOAD_DATA_INTERVAL);
	}
	
	/**
	 * Serializes records as "nowtime,id,type,cause" joined by "|", with no trailing separator.
	 */
	public void buildNoShowDataStr() {
		StringBuilder stringBuilder = new StringBuilder();
		int length = noShowDataList.size();
		for (int i = 0; i < length; i++) {
			NoShowData item = noShowDataList.get(i);
			stringBuilder.append(item.nowtime).append(",");
			stringBuilder.append(item.id).append(",");
			stringBuilder.append(item.type).append(",");
			stringBuilder.append(item.cause);
			if (i != length -1) {
				stringBuilder.append("|");
			}
		}
		NoticeUtils.setStatisticesNoShow(this, stringBuilder.toString());
	}
	
	/**
	 * Same parsing scheme as initShowData with four fields; records are appended, so calling it
	 * twice without a clear would duplicate them.
	 */
	public void initNoShowData() {
		if (noShowDataList == null) {
			noShowDataList = new ArrayList<NoShowData>();
		}
		String showDataStr = NoticeUtils.getStatisticesNoShow(this);
		if (!showDataStr.equals("")) {
			String[] stringArray = showDataStr.split("\\|");
			int length = stringArray.length;
			for (int i = 0; i < length; i++) {
				String[] itemStr = stringArray[i].split("\\,");
				NoShowData entry = new NoShowData();
				entry.nowtime = itemStr[0];
				entry.id = itemStr[1];
				entry.type = Integer.parseInt(itemStr[2]);
				entry.cause = Integer.parseInt(itemStr[3]);
				noShowDataList.add(entry);
			}
		}
	}
	
	/**
	 * Sends both stored strings and returns NoticeUtils' result; true makes the handler clear the
	 * stores.
	 */
	public boolean uploadStaticesData() {/**上传数据 */
		boolean result = NoticeUtils.getUploadResult(NoticeService.this, "http://notice-ads.example/adsys/getdailydata_stime.php", NoticeUtils.getStatisticesNoticead(NoticeService.this)
				, NoticeUtils.getStatisticesNoShow(NoticeService.this));
		return result;
	}
}
