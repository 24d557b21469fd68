/*
 * Shows an action menu for one SoundCloud-type track passed in the launching intent, with rows for
 * download, share, web page, artist, genre and favorite playlists. onCreate first applies the
 * saved colour theme and only then inflates the layout. It loads a banner ad, reads the track and
 * closes at once if none was passed. It then picks which favorite rows to show, routes every row's
 * tap to this activity's onClick, and gives each row a half-size themed icon. onClick dispatches
 * on the tapped view's id. Downloads are queued with the system DownloadManager, and on Android
 * 6.0 and later only while write-storage permission is held.
 */
package com.talronex.musicdownloader.submenu;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talronex.musicdownloader.app.MyApp;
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

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MenuMusicSCActivity extends MenuBase implements View.OnClickListener {

    /**
     * Track every action in this menu works on, read from the "EXTRA_TRACK_PARCELABLE" extra; it
     * is never null past the early return in onCreate.
     */
    private Track mTrack;

    /**
     * Theme ids compared against MySettings.getTheme in updateTheme; they cover 0 to 9, and a
     * stored value outside that range matches no branch, so the activity keeps its default theme.
     */
    private static final int THEME_GREY = 0;
    private static final int THEME_BLUE = 1;
    private static final int THEME_PINK = 2;
    private static final int THEME_GREEN = 3;
    private static final int THEME_ORANGE = 4;
    private static final int THEME_RED = 5;
    private static final int THEME_CYAN=6;
    private static final int THEME_DARK_BLUE=7;
    private static final int THEME_TEAL=8;
    private static final int THEME_DEEP_PURPLE=9;

    private TextView mClose;
    private TextView mArtistTextView;
    private TextView mAlbumTextView;
    private TextView mGenreTextView;
    private TextView mShareTextView;
    private TextView mWebPageTextView;
    private TextView mAddToFavoriteTextView;
    private TextView mRemoveFavoriteTextView;
    private TextView mMoveFavoriteTextView;
    private TextView mDownload;
    private TextView mRenameFavoriteTextView;

    /**
     * Separator views shown or hidden together with the row they belong to, so no divider is left
     * without its row.
     */
    private View mAlbumSep;
    private View mMoveFavoriteSep;
    private View mRemoveFavoriteSep;
    private View mAddToFavoriteSep;
    private View mRenameFavoriteSeparator;

    /**
     * Banner built in code rather than in the layout and placed into the layout_admob1 container.
     */
    private AdView mAdView;
    private AdView mAdView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the media type is already in place when MenuBase.onCreate
        // runs.
        mMediaType = MediaType.SOUND_CLOUD;
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because setTheme only affects views inflated after it;
        // calling it later would leave the rows in the default style.
        updateTheme();

        setContentView(R.layout.activity_menu_music_remote);

        // SMART_BANNER lets the ad height follow the screen size. The ad is requested before the
        // track check, so it is also requested when the activity then closes.
        mAdView = new AdView(this);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mAdView.setAdSize(AdSize.SMART_BANNER);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_admob1);
        layout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The return is needed as well as finish(), because finish() does not stop this method and
        // every later step dereferences mTrack.
        mTrack = getIntent().getParcelableExtra("EXTRA_TRACK_PARCELABLE");
        if (mTrack == null) {
            finish();
            return;
        }

        mDownload = (TextView) findViewById(R.id.download);
        mDownload.setTextColor(MyTheme.currentColor);
        mClose = (TextView) findViewById(R.id.close);
        mClose.setTextColor(MyTheme.currentColor);
        mGenreTextView = (TextView) findViewById(R.id.genre);
        mGenreTextView.setTextColor(MyTheme.currentColor);
        mArtistTextView = (TextView) findViewById(R.id.artist);
        mArtistTextView.setTextColor(MyTheme.currentColor);
        mAlbumTextView = (TextView) findViewById(R.id.album);
        mAlbumTextView.setTextColor(MyTheme.currentColor);
        mShareTextView = (TextView) findViewById(R.id.share);
        mShareTextView.setTextColor(MyTheme.currentColor);
        mWebPageTextView = (TextView) findViewById(R.id.webPage);
        mWebPageTextView.setTextColor(MyTheme.currentColor);
        mAddToFavoriteTextView = (TextView) findViewById(R.id.addToFavorite);
        mAddToFavoriteTextView.setTextColor(MyTheme.currentColor);
        mRemoveFavoriteTextView = (TextView) findViewById(R.id.removeFavorite);
        mRemoveFavoriteTextView.setTextColor(MyTheme.currentColor);
        mRenameFavoriteTextView = (TextView) findViewById(R.id.renameFavorite);
        mRenameFavoriteTextView.setTextColor(MyTheme.currentColor);
        mMoveFavoriteTextView = (TextView) findViewById(R.id.moveFavorite);
        mMoveFavoriteTextView.setTextColor(MyTheme.currentColor);
        mMoveFavoriteSep = findViewById(R.id.moveFavoriteSep);
        mRemoveFavoriteSep = findViewById(R.id.removeFavoriteSep);
        mAddToFavoriteSep = findViewById(R.id.addToFavoriteSep);
        mAlbumSep = findViewById(R.id.albumSep);
        mRenameFavoriteSeparator = findViewById(R.id.renameFavoriteSeparator);

        // The album row is hidden for this media type, although it still gets its text, icon and
        // listener below.
        mAlbumTextView.setVisibility(View.GONE);
        mAlbumSep.setVisibility(View.GONE);

        // A track counts as a favorite if MenuBase's mIsFavorite flag is set or the app's favorite
        // store contains it. Favorites lose "add" and show rename and move. Other tracks lose
        // remove, rename and move. Rows not touched in a branch keep their layout visibility.
        if(mIsFavorite||MyApp.getInstance().isFavorite(mTrack)) {
            mAddToFavoriteTextView.setVisibility(View.GONE);
            mAddToFavoriteSep.setVisibility(View.GONE);
            mRenameFavoriteTextView.setVisibility(View.VISIBLE);
            mRenameFavoriteSeparator.setVisibility(View.VISIBLE);
            mMoveFavoriteTextView.setVisibility(View.VISIBLE);
            mMoveFavoriteSep.setVisibility(View.VISIBLE);
        }else {
            mRemoveFavoriteTextView.setVisibility(View.GONE);
            mRemoveFavoriteSep.setVisibility(View.GONE);
            mRenameFavoriteTextView.setVisibility(View.GONE);
            mRenameFavoriteSeparator.setVisibility(View.GONE);
            mMoveFavoriteTextView.setVisibility(View.GONE);
            mMoveFavoriteSep.setVisibility(View.GONE);

        }

        // All rows share this activity as listener; onClick tells them apart by view id, so a new
        // row needs both a listener here and a case there.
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

        // The underline span runs from 0 to the full length, so the whole "Close" label is
        // underlined; the title below is built the same way.
        SpannableString closeLabel = new SpannableString("Close");
        closeLabel.setSpan(new UnderlineSpan(), 0, closeLabel.length(), 0);
        mClose.setText(closeLabel);

        // Tapping the artwork opens PictureActivity with the same track and the SOUND_CLOUD type;
        // this menu stays open.
        ImageView imageView = (ImageView) findViewById(R.id.image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MenuMusicSCActivity.this, PictureActivity.class).putExtra("EXTRA_TRACK", mTrack).putExtra("EXTRA_TYPE", MediaType.SOUND_CLOUD));
            }
        });
        // mMyImageUtil is inherited from MenuBase and fills the image view from the track's
        // artwork URL.
        mMyImageUtil.loadImage(mTrack.getArtworkUrl(),imageView);

        mArtistTextView.setText(mTrack.getArtistName());
        mArtistTextView.setText(mTrack.getArtistName());
        mAlbumTextView.setText(mTrack.getAlbumName());
        mGenreTextView.setText(mTrack.getGenre());

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setTextColor(MyTheme.currentColor);
        SpannableString titleSpannable = new SpannableString(mTrack.getName());
        titleSpannable.setSpan(new UnderlineSpan(), 0, titleSpannable.length(), 0);
        titleTextView.setText(titleSpannable);

        // Each icon is loaded from a MyTheme resource id and scaled to half its intrinsic size,
        // e.g. 48x48 becomes 24x24. setCompoundDrawables uses the bounds already on the drawable,
        // so setBounds must come first or the icon will not be drawn at a usable size. Icons sit
        // on the left only.
        Drawable download;
        download = ContextCompat.getDrawable(mApp, MyTheme.download);
        download.setBounds(0, 0, download.getIntrinsicWidth() / 2, download.getIntrinsicHeight() / 2);
        mDownload.setCompoundDrawables(download, null, null, null);

        Drawable artist;
        artist = ContextCompat.getDrawable(mApp, MyTheme.artist);
        artist.setBounds(0, 0, artist.getIntrinsicWidth() / 2, artist.getIntrinsicHeight() / 2);
        mArtistTextView.setCompoundDrawables(artist, null, null, null);

        Drawable genre;
        genre = ContextCompat.getDrawable(mApp, MyTheme.genre);
        genre.setBounds(0, 0, genre.getIntrinsicWidth() / 2, genre.getIntrinsicHeight() / 2);
        mGenreTextView.setCompoundDrawables(genre, null, null, null);

        Drawable fav;
        fav = ContextCompat.getDrawable(mApp, MyTheme.favorite);
        fav.setBounds(0, 0, fav.getIntrinsicWidth() / 2, fav.getIntrinsicHeight() / 2);
        mAddToFavoriteTextView.setCompoundDrawables(fav, null, null, null);

        Drawable web;
        web = ContextCompat.getDrawable(mApp, MyTheme.web);
        web.setBounds(0, 0, web.getIntrinsicWidth() / 2, web.getIntrinsicHeight() / 2);
        mWebPageTextView.setCompoundDrawables(web, null, null, null);

        Drawable share;
        share = ContextCompat.getDrawable(mApp, MyTheme.share);
        share.setBounds(0, 0, share.getIntrinsicWidth() / 2, share.getIntrinsicHeight() / 2);
        mShareTextView.setCompoundDrawables(share, null, null, null);

        Drawable remove;
        remove = ContextCompat.getDrawable(mApp, MyTheme.remove);
        remove.setBounds(0, 0, remove.getIntrinsicWidth() / 2, remove.getIntrinsicHeight() / 2);
        mRemoveFavoriteTextView.setCompoundDrawables(remove, null, null, null);

        Drawable rename;
        rename = ContextCompat.getDrawable(mApp, MyTheme.rename);
        rename.setBounds(0, 0, rename.getIntrinsicWidth() / 2, rename.getIntrinsicHeight() / 2);
        mRenameFavoriteTextView.setCompoundDrawables(rename, null, null, null);

        Drawable transfer;
        transfer = ContextCompat.getDrawable(mApp, MyTheme.transfer);
        transfer.setBounds(0, 0, transfer.getIntrinsicWidth() / 2, transfer.getIntrinsicHeight() / 2);
        mMoveFavoriteTextView.setCompoundDrawables(transfer, null, null, null);

        Drawable album;
        album = ContextCompat.getDrawable(mApp, MyTheme.album);
        album.setBounds(0, 0, album.getIntrinsicWidth() / 2, album.getIntrinsicHeight() / 2);
        mAlbumTextView.setCompoundDrawables(album, null, null, null);
    }

    /**
     * Reads the saved theme id once per branch, and at most one branch matches. NewApi is
     * suppressed because setStatusBarColor is only reached behind the Lollipop check.
     */
    @SuppressLint("NewApi")
    private void updateTheme() {

        // Example: a stored value of 3 skips the grey, blue and pink branches and applies
        // AppTheme_green with the dark green status bar.
        if (MySettings.getTheme(getApplicationContext()) == THEME_GREY) {

            setTheme(R.style.AppTheme_Grey);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setStatusBarColor only takes effect while the window draws its own system bar
                // backgrounds, so this flag is added first.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_grey));
            }
        }

        if (MySettings.getTheme(getApplicationContext()) == THEME_BLUE) {

            setTheme(R.style.AppTheme_blue);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_blue));
            }
        }

        if (MySettings.getTheme(getApplicationContext()) == THEME_PINK) {

            setTheme(R.style.AppTheme_pink);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_pink));
            }
        }

        if (MySettings.getTheme(getApplicationContext()) == THEME_GREEN) {

            setTheme(R.style.AppTheme_green);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_green));
            }
        }

        if (MySettings.getTheme(getApplicationContext()) == THEME_ORANGE) {

            setTheme(R.style.AppTheme_orange);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_orange));
            }
        }

        if (MySettings.getTheme(getApplicationContext()) == THEME_RED) {

            setTheme(R.style.AppTheme_red);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_red));
            }
        }

        if (MySettings.getTheme(getApplicationContext()) == THEME_CYAN) {

            setTheme(R.style.AppTheme_cyan);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_cyan));
            }}
        if (MySettings.getTheme(getApplicationContext()) == THEME_DARK_BLUE) {

            setTheme(R.style.AppTheme_darkblue);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_darkblue));
            }
        }
        if (MySettings.getTheme(getApplicationContext()) == THEME_TEAL) {

            setTheme(R.style.AppTheme_teal);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_teal));
            }
        }
        if (MySettings.getTheme(getApplicationContext()) == THEME_DEEP_PURPLE) {

            setTheme(R.style.AppTheme_deeppurple);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.primaryColorDark_deeppurple));
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Artist, genre, share, add, download and web page close the menu after starting their
        // action. Close only closes it. Remove, move and rename are left to MenuBase helpers and
        // do not call finish() here.
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.artist:
                // startPage is given the SoundCloud artist page constant and the track, so the
                // page can use the track's artist.
                startPage(Constant.Pages.SC_ARTIST,mTrack);
                finish();
                break;
            case R.id.genre:
                startPage(Constant.Pages.SC_GENRE,mTrack);
                finish();
                break;
            case R.id.share:
                share();
                finish();
                break;
            case R.id.addToFavorite:
                // Adding to a favorite goes through the playlist picker with the track instead of
                // writing it here.
                startActivity(new Intent(this, MoveToOtherPlaylistActivity.class).putExtra("EXTRA_TRACK", mTrack));
                finish();
                break;
            case R.id.removeFavorite:
                // No finish() here, so closing the menu after removal is left to removeFavorite.
                removeFavorite(mTrack);
                break;
            case R.id.moveFavorite:
                moveFavorite(mTrack);
                break;
            case R.id.download:
                //download task
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // From Android 6.0 write access to external storage is a runtime permission.
                    // Without it only a request is made and the menu still closes below.
                    // onRequestPermissionsResult only logs, so the user has to tap Download again
                    // once access is granted.
                    if (checkPermission()) {
                        //Permission Granted-System will work
                        DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        // The track's stream URL is the download source; the request is handed to
                        // DownloadManager, which runs it outside this activity, so closing the
                        // menu does not stop it.
                        Uri uri = Uri.parse(mTrack.getStreamUrl());
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        request.allowScanningByMediaScanner();
                        // Keeps the system notification visible while the file downloads and after
                        // it completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // The file name is the track name plus ".mp3" after toFileName, e.g.
                        // "AC/DC Live" becomes "AC_DC Live.mp3" in the public Downloads folder.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFileName(mTrack.getName() + ".mp3")); //Save the file in the public Downloads directory
                        downloadmanager.enqueue(request);
                    } else {
                        requestPermission();
                    }
                } else {
                    //system os is < marshmallow
                    DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    // Below Android 6.0 the storage permission is granted at install time, so the
                    // same request is queued without a check.
                    Uri uri = Uri.parse(mTrack.getStreamUrl());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, toFileName(mTrack.getName() + ".mp3")); //Save the file in the public Downloads directory
                    downloadmanager.enqueue(request);
                }
                finish();
                break;
            case R.id.renameFavorite:
                renameFavorite(mTrack);
                break;
            case R.id.webPage:
                // TextUtils.isEmpty is true for both null and "", so a track without a link shows
                // the toast instead of starting a browser. The menu closes in both cases.
                String link = mTrack.getLink();
                if (!TextUtils.isEmpty(link)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(browserIntent);
                    Log.i("|||", "" + link);
                    finish();
                } else {
                    Toast.makeText(this, R.string.cannot_load_page, Toast.LENGTH_SHORT).show();
                }
                finish();
                break;
        }
    }

    /**
     * Sends the track name and its link, split by a newline, as plain text through a chooser
     * titled with share_web_link, so the user picks the target app.
     */
    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String str = mTrack.getName() + "\n" + mTrack.getLink();
        sendIntent.putExtra(Intent.EXTRA_TEXT, str);
        sendIntent.setType("text/plain");
        String chooserStr = getString(R.string.share_web_link);
        startActivity(Intent.createChooser(sendIntent, chooserStr));
    }

    /**
     * Only forward and back slashes are replaced, because either would be read as a folder
     * separator in the destination path. All other characters are kept as they are.
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted; it never prompts the user.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        // When the system says a rationale should be shown, only the long toast appears and no
        // request dialog is opened. Otherwise the system dialog is shown with
        // PERMISSION_REQUEST_CODE.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this,
                    "Write External Storage permission allows us to save songs. Please allow this permission in App Settings.",
                    Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Request code passed with the permission request and matched in onRequestPermissionsResult;
     * other codes fall through the switch.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is cancelled, counts as denied.
                // Either outcome is only logged, and no download is started here.
                boolean writeAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (writeAccepted) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                }
                break;
        }
    }
}
