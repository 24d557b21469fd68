package com.talronex.musicdownloader.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talronex.musicdownloader.AppSettings;
import com.musicmp3downloader.ilovemusic.R;

/**
 * A screen with the player bar; a subclass sets its layout, which holds the bar, before calling
 * onCreate here.
 */
public class PlayerActivity extends BaseActivity {

	protected View mPlayerBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlayerBar = findViewById(R.id.playerBar);
	}

	/**
	 * Puts a banner into the ad slot when the flag and AppSettings allow it.
	 */
	protected void initAds(String adUnitId, boolean isFirst) {
		if (isFirst ? !AppSettings.IS_SHOW_FIRST_BANNER : !AppSettings.IS_SHOW_SECOND_BANNER) {
			return;
		}
		AdView adView = new AdView(this);
		adView.setAdUnitId(adUnitId);
		adView.setAdSize(AdSize.SMART_BANNER);
		((LinearLayout) findViewById(R.id.layout_admob1)).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
