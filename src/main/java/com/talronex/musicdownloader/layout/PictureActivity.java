/*
 * Shows a track's cover art full screen, choosing where the image comes from by the media type
 * passed with the track. updateTheme applies the saved colour theme before the layout is inflated.
 * onCreate then reads EXTRA_TRACK and EXTRA_TYPE, closes with a toast if the track is missing, and
 * otherwise calls loadImage. Local media art is decoded directly, while remote art is fetched on a
 * worker thread and handed to the UI through mHandler. In each path a missing image shows a toast
 * and closes the screen.
 */
package com.talronex.musicdownloader.layout;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talronex.musicdownloader.api.JamAPI;
import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.base.BaseActivity;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.util.MyImageUtil;
import com.musicmp3downloader.ilovemusic.R;

public class PictureActivity extends BaseActivity {

	/**
	 * Indices compared with MySettings.getTheme; in updateTheme each index maps to one style and
	 * one dark status bar colour.
	 */
	private static final int THEME_GREY = 0;
	private static final int THEME_BLUE = 1;
	private static final int THEME_PINK = 2;
	private static final int THEME_GREEN = 3;
	private static final int THEME_ORANGE = 4;
	private static final int THEME_RED = 5;
	private static final int THEME_CYAN = 6;
	private static final int THEME_DARK_BLUE = 7;
	private static final int THEME_TEAL = 8;
	private static final int THEME_DEEP_PURPLE = 9;

	/**
	 * Created on the main thread with the activity, so bitmaps posted here from download threads
	 * are applied on the UI thread.
	 */
	private Handler mHandler = new Handler();

	private ImageView mImage;

	private Track mTrack;

	private MediaType mType;

	private String mAlbumId;
	private String mArtwork;
	private ProgressBar mProgressBar;

	private MyImageUtil mMyImageUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and theme are set before setContentView so the inflated views use
		// them; this order must be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		updateTheme();
		setContentView(R.layout.activity_picture);

		super.onCreate(savedInstanceState);
		
		mTrack = getIntent().getParcelableExtra("EXTRA_TRACK");
		mType = (MediaType) getIntent().getSerializableExtra("EXTRA_TYPE");

		if (mTrack == null) {
			Toast.makeText(this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			mImage = (ImageView) findViewById(R.id.image);
			mProgressBar = (ProgressBar) findViewById(R.id.progress);
			mMyImageUtil = MyApp.getInstance().getMyImageUtil();

			ImageView cloze = (ImageView) findViewById(R.id.cloze);
			cloze.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			loadImage();
		}
	}
	
	@SuppressLint("NewApi")
	private void updateTheme() {
		// The blocks are independent, and since the constants differ at most one can match; a
		// stored value outside 0 to 9 leaves the theme and status bar unchanged.
		if (MySettings.getTheme(getApplicationContext())==THEME_GREY) {
			setTheme(R.style.AppTheme_Grey);
			// Status bar colouring needs API 21 or later, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
			// must be set for setStatusBarColor to take effect; older versions get only the style.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_grey));
			}
		}
		if (MySettings.getTheme(getApplicationContext())==THEME_BLUE) {
			setTheme(R.style.AppTheme_blue);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_blue));
			}
		}
		if (MySettings.getTheme(getApplicationContext())==THEME_PINK) {
			setTheme(R.style.AppTheme_pink);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_pink));
			}
		}
		if (MySettings.getTheme(getApplicationContext())==THEME_GREEN) {
			setTheme(R.style.AppTheme_green);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_green));
			}
		}
		if (MySettings.getTheme(getApplicationContext())==THEME_ORANGE) {
			setTheme(R.style.AppTheme_orange);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_orange));
			}
		}
		if (MySettings.getTheme(getApplicationContext())==THEME_RED) {
			setTheme(R.style.AppTheme_red);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_red));
			}
		}
		if (MySettings.getTheme(getApplicationContext())==THEME_CYAN) {
			setTheme(R.style.AppTheme_cyan);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_cyan));
			}
		}
		if (MySettings.getTheme(getApplicationContext())==THEME_DARK_BLUE) {
			setTheme(R.style.AppTheme_darkblue);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_darkblue));
			}
		}
		if (MySettings.getTheme(getApplicationContext())==THEME_TEAL) {
			setTheme(R.style.AppTheme_teal);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_teal));
			}
		}
		
		if (MySettings.getTheme(getApplicationContext())==THEME_DEEP_PURPLE) {
			setTheme(R.style.AppTheme_deeppurple);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_deeppurple));
			}
		}
		
		
		
	}

	private void loadImage() {
		Bitmap bmp;

		// The media type picks the source: local album art, a SoundCloud artwork URL, or a Jamendo
		// cover looked up by album id.
		switch (mType) {
		case MEDIA:
			// For local media the album id string is parsed as a long, and the art is requested at
			// 600 by 600 on the main thread, so no progress wait is involved.
			bmp = MyImageUtil.getArtworkAudio(this,
					Long.valueOf(mTrack.getAlbumId()), 600, 600);
			if (bmp != null) {
				mProgressBar.setVisibility(View.GONE);
				mImage.setImageBitmap(bmp);
			}
			else{
				Toast.makeText(this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
				finish();
			}

			break;

		case SOUND_CLOUD:
			String image = mTrack.getArtworkUrl();
			if (TextUtils.isEmpty(image)) {
				Toast.makeText(this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Swaps the size token in the artwork URL, so for example ".../art-abc-large.jpg"
				// becomes ".../art-abc-t500x500.jpg"; every occurrence of "large" is replaced, not
				// only the suffix.
				String imageUrl = image.replace("large", "t500x500");
				loadImage(imageUrl);
			}

			break;

		case JAMENDO:

			// The cover URL lookup runs on its own thread, and loadImage(String) then starts a
			// second thread for the download.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String imageUrl = JamAPI.instance.getCoverTrack(
							mTrack.getAlbumId());
					// Unlike the SoundCloud path, the URL is not checked for emptiness before it
					// is handed to the download.
					loadImage(imageUrl);
				}
			}).start();

			break;
		}
	}

	/**
	 * Downloads a bitmap from imageUrl on a worker thread and posts the result to mHandler,
	 * because the progress bar, image view, toast and finish must be touched on the UI thread; a
	 * null bitmap counts as failure.
	 */
	private void loadImage(final String imageUrl) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Bitmap bmp = mMyImageUtil.loadRemoteImageBig(imageUrl);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (bmp != null) {
							mProgressBar.setVisibility(View.GONE);
							mImage.setImageBitmap(bmp);
						} else {							
							Toast.makeText(PictureActivity.this, R.string.cannot_load_image, Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				});

			}
		}).start();
	}
}
