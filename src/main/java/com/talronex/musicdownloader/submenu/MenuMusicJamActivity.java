/*
 * Shows a pop-up action menu for one track of type MediaType.JAMENDO, passed in through the
 * launching intent. onCreate sets the media type before the base setup and applies the saved theme
 * before inflating the layout. It then loads a banner ad and reads the Track, finishing at once if
 * the Track is absent. Otherwise it binds and tints each row, shows the favorite rows that suit
 * the track's state, and loads artwork and half-size themed icons. Every row click goes to
 * onClick, which routes by view id to another page, a share chooser, a playlist screen, a favorite
 * operation, the system DownloadManager or a browser. All of these read the shared mTrack.
 */
package com.talronex.musicdownloader.submenu;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.AppSettings;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.layout.MoveToOtherPlaylistActivity;
import com.talronex.musicdownloader.layout.PictureActivity;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.musicmp3downloader.ilovemusic.R;

public class MenuMusicJamActivity extends MenuBase implements OnClickListener {

	/**
	 * Theme indices compared against MySettings.getTheme in updateTheme. Each value from 0 to 9
	 * selects one style and one status bar colour; any other stored value matches no branch and
	 * leaves the activity's default theme.
	 */
	private static final int	THEME_GREY		= 0;

	private static final int	THEME_BLUE		= 1;

	private static final int	THEME_PINK		= 2;

	private static final int	THEME_GREEN		= 3;

	private static final int	THEME_ORANGE	= 4;

	private static final int	THEME_RED		= 5;

	private static final int	THEME_CYAN		= 6;

	private static final int	THEME_DARK_BLUE	= 7;

	private static final int	THEME_TEAL		= 8;

	private static final int	THEME_DEEP_PURPLE	= 9;

	private TextView			mDownload;

	/**
	 * Read from the EXTRA_TRACK_PARCELABLE extra. A null track finishes the activity before any
	 * listener is attached, so every click handler can use it without a null check.
	 */
	private Track				mTrack;

	private TextView			mClose;

	private TextView			mShareTextView;

	private TextView			mWebPageTextView;

	private TextView			mAlbumTextView;

	private TextView			mGenreTextView;

	private TextView			mArtistTextView;

	private TextView			mAddToFavoriteTextView;

	private AdView				mAdView;

	private AdView				mAdView2;

	/**
	 * Divider views are hidden together with their matching favorite rows, so no stray line is
	 * left between rows that are GONE.
	 */
	private View				mAddToFavoriteSep;

	private View				mRemoveFavoriteSep;

	private View				mRenameFavoriteSeparator;

	private TextView			mRemoveFavoriteTextView;

	private TextView			mRenameFavoriteTextView;

	private TextView			mMoveFavoriteTextView;

	private View				mMoveFavoriteSep;

	/**
	 * Order matters here: media type, then super.onCreate, then theme, then layout. Only after
	 * that are views looked up, which would return null before setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate, so the value is already in place while the base class's
		// onCreate runs.
		mMediaType = MediaType.JAMENDO;
		super.onCreate(savedInstanceState);
		// setTheme inside updateTheme has to run before setContentView; views inflated earlier
		// would keep the old style.
		updateTheme();
		setContentView(R.layout.activity_menu_music_remote);

		// The banner is created in code rather than declared in the layout, and added to the
		// layout_admob1 container. SMART_BANNER sizes it to the screen width.
		mAdView = new AdView(this);
		mAdView.setAdUnitId(AppSettings.sAdMobBannerIdFirst);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		final LinearLayout layout = (LinearLayout)this.findViewById(R.id.layout_admob1);
		layout.addView(mAdView);

		final AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		// The key must match the one the launching screen used; a different key yields null and
		// closes the menu at once.
		mTrack = getIntent().getParcelableExtra("EXTRA_TRACK_PARCELABLE");

		if (mTrack == null) {
			// finish does not return from onCreate, but the else branch holds all binding, so
			// nothing below touches a null track. The ad request above has already been sent.
			finish();
		} else {
			mDownload = (TextView)findViewById(R.id.download);
			mDownload.setTextColor(MyTheme.currentColor);
			mClose = (TextView)findViewById(R.id.close);
			mClose.setTextColor(MyTheme.currentColor);
			mGenreTextView = (TextView)findViewById(R.id.genre);
			mGenreTextView.setTextColor(MyTheme.currentColor);
			mArtistTextView = (TextView)findViewById(R.id.artist);
			mArtistTextView.setTextColor(MyTheme.currentColor);
			mAlbumTextView = (TextView)findViewById(R.id.album);
			mAlbumTextView.setTextColor(MyTheme.currentColor);
			mShareTextView = (TextView)findViewById(R.id.share);
			mShareTextView.setTextColor(MyTheme.currentColor);
			mWebPageTextView = (TextView)findViewById(R.id.webPage);
			mWebPageTextView.setTextColor(MyTheme.currentColor);
			mAddToFavoriteTextView = (TextView)findViewById(R.id.addToFavorite);
			mAddToFavoriteTextView.setTextColor(MyTheme.currentColor);
			mRemoveFavoriteTextView = (TextView)findViewById(R.id.removeFavorite);
			mRemoveFavoriteTextView.setTextColor(MyTheme.currentColor);
			mRenameFavoriteTextView = (TextView)findViewById(R.id.renameFavorite);
			mRenameFavoriteTextView.setTextColor(MyTheme.currentColor);
			mRemoveFavoriteSep = findViewById(R.id.removeFavoriteSep);
			mAddToFavoriteSep = findViewById(R.id.addToFavoriteSep);
			mRenameFavoriteSeparator = findViewById(R.id.renameFavoriteSeparator);
			mMoveFavoriteTextView = (TextView)findViewById(R.id.moveFavorite);
			mMoveFavoriteTextView.setTextColor(MyTheme.currentColor);
			mMoveFavoriteSep = findViewById(R.id.moveFavoriteSep);

			final ImageView typeImg = (ImageView)findViewById(R.id.typeImg);
			typeImg.setImageResource(R.drawable.ic_jamendor_small);

			// A track counts as a favorite if the base class flag says so or the app-wide
			// favorites lookup finds it. Favorites get rename and move rows instead of the add
			// row. The remove row and its separator keep the visibility the layout gives them.
			// Non-favorites lose every favorite row except add.
			if (mIsFavorite || MyApp.getInstance().isFavorite(mTrack)) {
				mAddToFavoriteTextView.setVisibility(View.GONE);
				mAddToFavoriteSep.setVisibility(View.GONE);
				mRenameFavoriteTextView.setVisibility(View.VISIBLE);
				mRenameFavoriteSeparator.setVisibility(View.VISIBLE);
				mMoveFavoriteTextView.setVisibility(View.VISIBLE);
				mMoveFavoriteSep.setVisibility(View.VISIBLE);
			} else {
				mRemoveFavoriteTextView.setVisibility(View.GONE);
				mRemoveFavoriteSep.setVisibility(View.GONE);
				mRenameFavoriteTextView.setVisibility(View.GONE);
				mRenameFavoriteSeparator.setVisibility(View.GONE);
				mMoveFavoriteTextView.setVisibility(View.GONE);
				mMoveFavoriteSep.setVisibility(View.GONE);
			}

			// One listener serves every row; onClick tells them apart by view id, so a new row
			// needs both this call and a case there.
			mDownload.setOnClickListener(this);
			mWebPageTextView.setOnClickListener(this);
			mShareTextView.setOnClickListener(this);
			mRenameFavoriteTextView.setOnClickListener(this);
			mAlbumTextView.setOnClickListener(this);
			mAddToFavoriteTextView.setOnClickListener(this);
			mRemoveFavoriteTextView.setOnClickListener(this);
			mMoveFavoriteTextView.setOnClickListener(this);
			mArtistTextView.setOnClickListener(this);
			mGenreTextView.setOnClickListener(this);
			mClose.setOnClickListener(this);
			mClose.setTextColor(MyTheme.currentColor);
			// The underline span runs from 0 to the label length, so all five characters of
			// "Close" are underlined.
			final SpannableString closeLabel = new SpannableString("Close");
			closeLabel.setSpan(new UnderlineSpan(), 0, closeLabel.length(), 0);
			mClose.setText(closeLabel);
			final ImageView imageView = (ImageView)findViewById(R.id.image);

			// Tapping the artwork opens PictureActivity with the same track and media type, while
			// the menu stays open.
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v)
				{
					startActivity(new Intent(MenuMusicJamActivity.this, PictureActivity.class).putExtra(
							"EXTRA_TRACK", mTrack).putExtra("EXTRA_TYPE", MediaType.JAMENDO));
				}
			});

			// Loading goes through the base class's image helper using the track's artwork URL.
			mMyImageUtil.loadImage(mTrack.getArtworkUrl(), imageView);

			mArtistTextView.setText(mTrack.getArtistName());
			mAlbumTextView.setText(mTrack.getAlbumName());
			mGenreTextView.setText(mTrack.getGenre());

			TextView titleTextView = (TextView)findViewById(R.id.title);
			titleTextView.setTextColor(MyTheme.currentColor);
			titleTextView.setText(mTrack.getName());

			// Each icon is drawn at half its intrinsic size; a 48x48 drawable, for example, gets
			// bounds of 24x24. setCompoundDrawables uses the bounds already set rather than
			// intrinsic ones, so setBounds must come first. The resource ids come from MyTheme, so
			// the icons follow the current theme.
			Drawable drawable = ContextCompat.getDrawable(mApp, MyTheme.download);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mDownload.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.artist);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mArtistTextView.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.genre);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mGenreTextView.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.favorite);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mAddToFavoriteTextView.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.web);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mWebPageTextView.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.share);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mShareTextView.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.remove);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mRemoveFavoriteTextView.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.rename);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mRenameFavoriteTextView.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.transfer);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mMoveFavoriteTextView.setCompoundDrawables(drawable, null, null, null);

			drawable = ContextCompat.getDrawable(mApp, MyTheme.album);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
			mAlbumTextView.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Each if re-reads the stored theme. Because the ten constants differ, a single stored value
	 * matches at most one branch. The NewApi lint warning is suppressed because the SDK_INT check
	 * guards the window calls.
	 */
	@SuppressLint("NewApi")
	private void updateTheme()
	{
		if (MySettings.getTheme(getApplicationContext()) == THEME_GREY) {
			setTheme(R.style.AppTheme_Grey);
			// setStatusBarColor exists from API 21 on, and the FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
			// flag is needed for the window to paint the colour.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_grey));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_BLUE) {
			setTheme(R.style.AppTheme_blue);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_blue));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_PINK) {
			setTheme(R.style.AppTheme_pink);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_pink));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_GREEN) {
			setTheme(R.style.AppTheme_green);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_green));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_ORANGE) {
			setTheme(R.style.AppTheme_orange);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_orange));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_RED) {
			setTheme(R.style.AppTheme_red);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_red));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_CYAN) {
			setTheme(R.style.AppTheme_cyan);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_cyan));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_DARK_BLUE) {
			setTheme(R.style.AppTheme_darkblue);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_darkblue));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_TEAL) {
			setTheme(R.style.AppTheme_teal);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_teal));
			}
		}
		if (MySettings.getTheme(getApplicationContext()) == THEME_DEEP_PURPLE) {
			setTheme(R.style.AppTheme_deeppurple);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(R.color.primaryColorDark_deeppurple));
			}
		}
	}

	/**
	 * Most actions launch something and then finish so the menu closes. The remove, move and
	 * rename cases do not call finish here and leave closing to the methods they call.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.close:
				finish();
				break;
			case R.id.artist:
				// startPage receives a page constant plus the track, so the same track opens its
				// artist, album or genre page depending on the row tapped.
				startPage(Constant.Pages.JAM_ARTIST, mTrack);
				finish();
				break;
			case R.id.album:
				startPage(Constant.Pages.JAM_ALBUM, mTrack);
				finish();
				break;
			case R.id.genre:
				startPage(Constant.Pages.JAM_GENRE, mTrack);
				finish();
				break;
			case R.id.share:
				share();
				finish();
				break;
			case R.id.addToFavorite:
				// Adding a favorite does not write to the favorites directly; it hands the track
				// to MoveToOtherPlaylistActivity.
				startActivity(new Intent(MenuMusicJamActivity.this, MoveToOtherPlaylistActivity.class)
						.putExtra("EXTRA_TRACK", mTrack));
				finish();
				break;
			case R.id.removeFavorite:
				removeFavorite(mTrack);
				break;
			case R.id.moveFavorite:
				moveFavorite(mTrack);
				break;
			case R.id.download:
				final DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

				// The file is saved in the public Downloads folder under the track name, its slashes
				// replaced, plus ".mp3". It is passed to the media scanner so it can be indexed as
				// media, and a notification shows while downloading and after completion.
				final Uri uri = Uri.parse(mTrack.getStreamUrl());
				// The stream URL is the download source. The id returned by enqueue is not kept,
				// so this screen cannot follow progress after it closes.
				final Request request = new Request(uri);
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				// Slashes and backslashes would otherwise act as path separators. A track named
				// AC/DC Live, for example, is saved as AC_DC Live.mp3 in Downloads.
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mTrack.getName().replace('/', '_').replace('\\', '_') + ".mp3");
				downloadManager.enqueue(request);
				finish();
				break;
			case R.id.webPage:
				// A null or empty link shows a toast instead of starting a browser with an empty
				// URI.
				final String link = mTrack.getLink();
				if (!TextUtils.isEmpty(link)) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
					startActivity(browserIntent);
					Log.i("|||", "" + link);
					finish();
				} else {
					Toast.makeText(this, R.string.cannot_load_page, Toast.LENGTH_SHORT).show();
				}
				// This finish runs for both branches, so the menu closes even when the page could
				// not be opened.
				finish();
				break;
			case R.id.renameFavorite:
				renameFavorite(mTrack);
				break;
			default:
				break;
		}
	}

	/**
	 * The shared text is the track name, a newline, then the link; a null link is appended as the
	 * text null by string concatenation. The chooser lets the user pick any app that accepts plain
	 * text, titled with the share_web_link string.
	 */
	private void share()
	{
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, mTrack.getName() + "\n" + mTrack.getLink());
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_web_link)));
	}
}
