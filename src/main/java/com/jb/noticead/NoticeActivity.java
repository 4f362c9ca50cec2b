/*
 * Shows the detail page for one advertised app. onCreate finds the views and reads a NoticeAdData
 * from the launching intent. It fills in the title, rating, date, download count, size and
 * description through NoticeUtils formatters. Then it starts async tasks for the icon and for each
 * preview image. Every task goes into loadTasks so onDestroy can cancel those still running. The
 * download button opens the ad's push URL in whatever app handles ACTION_VIEW for it.
 */
package com.jb.noticead;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends Activity {

	public static final int APP_PREVIEW_WIDTH = 225;
	public static final int APP_PREVIEW_HEIGHT = 125;
	private ImageView appIcon;
	private TextView appTitle;
	private RatingBar ratingBar;
	private ImageButton dowloadBtn;
	private NoticeAdData noticeAdData;
	private TextView dateText;
	private TextView appNumber;
	private TextView appSize;
	private TextView gameContent;
	private LinearLayout appPreviewContainer;
	private float density;
	/**
	 * Every icon and preview task started by this activity is kept here so onDestroy can cancel
	 * all of them.
	 */
	private List<AsyncTask<String, Integer, Bitmap>> loadTasks = new ArrayList<AsyncTask<String, Integer, Bitmap>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.noticead_detail_layout);
		appIcon = (ImageView) this.findViewById(R.id.app_icon);
		appTitle = (TextView) this.findViewById(R.id.app_title);
		dowloadBtn = (ImageButton) this.findViewById(R.id.downloadBtn);
		ratingBar = (RatingBar) this.findViewById(R.id.ratingBar);
		dateText = (TextView) this.findViewById(R.id.date_text);
		appNumber = (TextView) this.findViewById(R.id.app_number);
		appSize = (TextView) this.findViewById(R.id.app_size);
		gameContent = (TextView) this.findViewById(R.id.game_content);
		appPreviewContainer = (LinearLayout) this.findViewById(R.id.AppPreview_container);
		// Used to turn the 10 dp preview margin into pixels.
		density = this.getResources().getDisplayMetrics().density;
		Intent intent = this.getIntent();
		if(null != intent){
			// The extra is keyed by the simple class name, so the sender must put the data under
			// that same key.
			noticeAdData = (NoticeAdData) intent.getSerializableExtra(NoticeAdData.class.getSimpleName());
			appTitle.setText(noticeAdData.getAppTitle());
			ratingBar.setRating(NoticeUtils.formatGrade(noticeAdData.getGrade()));
			dateText.setText(NoticeUtils.formatDate(noticeAdData.getUpdateTime()));
			appNumber.setText(NoticeUtils.formatNumber(noticeAdData.getNumber()));
			appSize.setText(NoticeUtils.formatFileSize(NoticeActivity.this, noticeAdData.getSize()));
			gameContent.setText(noticeAdData.getAppContent());

			// Each task's onPostExecute runs on the UI thread, so it may set the bitmap on the
			// view directly; a null result leaves the view empty.
			loadTasks.add(new NoticeUtils.LoadIconTask(NoticeActivity.this){
				@Override
				protected void onPostExecute(Bitmap result) {
					super.onPostExecute(result);
					if(result != null){
						appIcon.setImageBitmap(result);
					}

				}
			}.execute(noticeAdData.getAppIcon()));

			loadAppPreview();
		}
		dowloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent downIntent = new Intent(Intent.ACTION_VIEW);
				downIntent.setData(Uri.parse(noticeAdData.getPushUrl()));
				// FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task instead of stacking it
				// on this one.
				downIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(downIntent);
			}
		});
	}

	public void loadAppPreview(){
		// Clearing first means a second call replaces the previews instead of adding a second set.
		appPreviewContainer.removeAllViews();
		final List<String> appPreview = noticeAdData.getAppPreview();
		
		int size = appPreview.size();
		
		for(int i=0; i<size; i++){
			final ImageView imageView = new ImageView(NoticeActivity.this);
			// The view ID is the image's position in the preview list.
			imageView.setId(i);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Left margin only. For example, density 1.5 gives 15 pixels between images.
			params.setMargins((int)(density*10), 0, 0, 0);
			imageView.setLayoutParams(params);
			// Each image loads on its own task; the final imageView captured here lets the
			// callback update the matching view. onDestroy cancels the tasks still loading.
			loadTasks.add(new NoticeUtils.LoadIconTask(NoticeActivity.this){
				@Override
				protected void onPostExecute(Bitmap result) {
					if(result != null){
						imageView.setImageBitmap(result);
					}
				}
			}.execute(appPreview.get(i)));
			appPreviewContainer.addView(imageView);
		}
	}

	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt a running load, and a cancelled AsyncTask skips
		// onPostExecute, so no bitmap is set on views of a destroyed activity.
		for (AsyncTask<String, Integer, Bitmap> task : loadTasks) {
			task.cancel(true);
		}
		super.onDestroy();
	}
}
