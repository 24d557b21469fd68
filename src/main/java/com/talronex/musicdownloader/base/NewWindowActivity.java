/*
 * Shows one browse page (an artist, album, genre, user or group list from one of several sources)
 * in its own window above the player bar inherited from PlayerActivity. onCreate applies the saved
 * theme, inflates the layout, reads a track and a page kind from the launching intent, builds the
 * matching list fragment and records a title and an id for it. That title and id, together with
 * the page kind, key a bookmark check posted to the main-thread handler, which reveals a bookmark
 * button only when no such bookmark exists and saves one after the user confirms. A toggle button
 * and the back key fade the player bar out and in, and updateBar refreshes the page's list so the
 * playing row is marked again.
 */
package com.talronex.musicdownloader.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronex.musicdownloader.AppSettings;
import com.talronex.musicdownloader.app.MySettings;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.jamendo.ByAlbumJam;
import com.talronex.musicdownloader.jamendo.ByArtistJam;
import com.talronex.musicdownloader.jamendo.GenreJam;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.music.ByAlbumMedia;
import com.talronex.musicdownloader.music.ByArtistMedia;
import com.talronex.musicdownloader.music.ByGenreMedia;
import com.talronex.musicdownloader.soundcloud.ByArtistSC;
import com.talronex.musicdownloader.soundcloud.ByGroupSC;
import com.talronex.musicdownloader.soundcloud.GenreSC;
import com.talronex.musicdownloader.util.MyUtils;
import com.musicmp3downloader.ilovemusic.R;

@SuppressWarnings("UnusedDeclaration")
public class NewWindowActivity extends PlayerActivity {

	/**
	 * Theme indexes compared against MySettings.getTheme in updateTheme; each one picks a style
	 * and a matching dark status-bar color.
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
	
	private ImageButton mSwitchPlayerBar;
    private TextView mLogo;
    /**
     * Track and page kind come from the intent extras; together they decide which fragment is
     * shown and what mTitle and mId hold.
     */
    private Track mTrack;
    private Constant.Pages mPage;

    private ImageButton mBookmarkButton;

    /**
     * Created during construction on the main thread, so posted runnables run there and may touch
     * views.
     */
    private Handler mHandler = new Handler();

    /**
     * Shown as the logo text and, with mPage and mId, used as the key for both the bookmark lookup
     * and the bookmark insert.
     */
    private String mTitle;
    private String mId;

    /**
     * Runs once after onCreate. It queries MySql for an existing bookmark matching page, title and
     * id, and only when none is found does it show the bookmark button and attach a confirm dialog
     * that adds one.
     */
    private Runnable mBookmarkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Activity ctx = NewWindowActivity.this;
                boolean result = MySql.checkIfBookmarkExist(ctx,
                        mPage, mTitle, mId);
                // When a bookmark already exists, the button is neither made visible nor given a
                // listener, so its visibility stays whatever the layout gives it.
                if (!result) {
                    if (mBookmarkButton != null) {
                        mBookmarkButton.setVisibility(View.VISIBLE);
                        mBookmarkButton.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                final Activity context = NewWindowActivity.this;
                                if (context != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    // The prompt is the resource text followed directly by the
                                    // title and " ?", for example "<add_to_bookmark_msg>Rock ?"
                                    // for a genre page titled Rock.
                                    String msg = context.getString(R.string.add_to_bookmark_msg) + mTitle + " ?";
                                    builder.setTitle(R.string.add_to_bookmark_title);
                                    builder.setMessage(msg);
                                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The insert runs on a new thread, and its result is
                                            // passed back through mHandler because the button may
                                            // only be changed on the main thread.
                                            new Thread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    final boolean result = MySql.addToBookmark(context,
                                                            mPage, mTitle, mId);
                                                    mHandler.post(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            // The button is hidden only when the insert reports
                                                            // success; on failure it stays visible, so the user
                                                            // can try again.
                                                            if (result) {
                                                                if (mBookmarkButton != null) {
                                                                    mBookmarkButton.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }).start();
                                        }
                                    });
                                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Any exception from the lookup or from wiring the button is printed and then
                // ignored, and the button is left untouched.
                e.printStackTrace();
            }
        }
    };

	//--------------------------------
	// SWITCH PLAYER BAR
	//--------------------------------

	protected void switchPlayerBar() {
		// The toggle follows the bar's current visibility, and each branch sets the icon to show
		// what the next tap will do.
		if (mPlayerBar.getVisibility() == View.VISIBLE) {
			MyUtils.setFadeOut(mPlayerBar);
			mSwitchPlayerBar.setImageResource(R.drawable.ic_open_bar);
		} else {
			MyUtils.setFadeIn(mPlayerBar);
			mSwitchPlayerBar.setImageResource(R.drawable.ic_close_bar);
		}
	}

	/**
	 * Closes the bar only if it is showing and reports whether it did. onBackPressed relies on
	 * this, so the first back press hides a visible bar and only a later press leaves the
	 * activity.
	 */
	protected boolean isClosePlayerBar() {
		boolean result = false;
		if (mPlayerBar.getVisibility() == View.VISIBLE) {
			MyUtils.setFadeOut(mPlayerBar);
			mSwitchPlayerBar.setImageResource(R.drawable.ic_open_bar);
			result = true;
		}
		return result;
	}
	
	//--------------------------------
	// ONCREATE
	//--------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// add theme, call before the layout is inflated so that its views take the theme
		updateTheme();

		// The layout is inflated after the theme is set, and super.onCreate comes only after that,
		// so the layout is already in place when the superclass runs.
		setContentView(R.layout.activity_new_window);

		super.onCreate(savedInstanceState);

		initAds(AppSettings.sAdMobBannerIdFirst, true);

		mSwitchPlayerBar = (ImageButton) findViewById(R.id.switchPlayerBar);
		mSwitchPlayerBar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switchPlayerBar();
			}
		});

		ImageView menuButton = (ImageView) findViewById(R.id.menuButton);
		mLogo = (TextView) findViewById(R.id.logo);
		RelativeLayout logoSection = (RelativeLayout) findViewById(R.id.logoSection);
		// Tapping the logo area finishes this window and returns to whatever launched it.
		logoSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // get extras
        Intent intent = getIntent();
        mTrack = intent.getParcelableExtra("EXTRA_TRACK");
        // The page kind must be present: a null value makes the switch below throw a
        // NullPointerException. A null track would likewise fail on the first getter call.
        mPage = (Constant.Pages) intent.getSerializableExtra("EXTRA_PAGE");

        FragmentManager fm = this.getFragmentManager();

        // Start value for the switch; a page kind with no case leaves whatever fragment R.id.main
        // holds.
        Fragment fragment = fm.findFragmentById(R.id.main);

        // Each case sets the header icon, builds the fragment and picks the title and id. For
        // example, JAM_ALBUM builds ByAlbumJam from the album id, with title = album name and id =
        // album id. SC_USER and SC_GROUP use the track's own id and name, and the genre pages use
        // one string for both title and id.
        switch (mPage) {
            case MEDIA_ARTIST: {
                menuButton.setImageResource(R.drawable.ic_artist);
                mTitle = mTrack.getArtistName();
                mId = mTrack.getArtistId();
                fragment = ByArtistMedia.newInstance(mTrack.getArtistId(), mTrack.getArtistName());
            } break;

            case MEDIA_ALBUM: {
                menuButton.setImageResource(R.drawable.ic_album_blue);
                mTitle = mTrack.getAlbumName();
                mId = mTrack.getAlbumId();
                fragment = ByAlbumMedia.newInstance(mTrack.getAlbumId(), mTrack.getAlbumName());
            } break;

            case MEDIA_GENRE: {
                menuButton.setImageResource(R.drawable.ic_genre);
                fragment = ByGenreMedia.createInstance(mTrack.getName());
                mTitle = mTrack.getName();
                mId = mTrack.getName();
            } break;

            case JAM_GENRE: {
                menuButton.setImageResource(R.drawable.ic_genre);
                fragment = GenreJam.newInstance(mTrack.getGenre());
                mTitle = mTrack.getGenre();
                mId = mTrack.getGenre();
            } break;

            case JAM_ARTIST: {
                menuButton.setImageResource(R.drawable.ic_artist);
                fragment = ByArtistJam.newInstance(mTrack.getArtistId());
                mTitle = mTrack.getArtistName();
                mId = mTrack.getArtistId();
            } break;

            case JAM_ALBUM: {
                menuButton.setImageResource(R.drawable.ic_album_blue);
                fragment = ByAlbumJam.newInstance(mTrack.getAlbumId());
                mTitle = mTrack.getAlbumName();
                mId = mTrack.getAlbumId();
            } break;

            case SC_GENRE: {
                menuButton.setImageResource(R.drawable.ic_genre);
                fragment = GenreSC.newInstance(mTrack.getGenre());
                mTitle = mTrack.getGenre();
                mId = mTrack.getGenre();
            } break;

            case SC_ARTIST: {
                menuButton.setImageResource(R.drawable.ic_artist);
                fragment = ByArtistSC.newInstance(mTrack.getArtistId());
                mTitle = mTrack.getArtistName();
                mId = mTrack.getArtistId();
            } break;

            case SC_USER: {
                menuButton.setImageResource(R.drawable.ic_artist);
                fragment = ByArtistSC.newInstance(mTrack.getId());
                mTitle = mTrack.getName();
                mId = mTrack.getId();
            } break;

            case SC_GROUP: {
                menuButton.setImageResource(R.drawable.ic_album_blue);
                fragment = ByGroupSC.newInstance(mTrack.getId());
                mTitle = mTrack.getName();
                mId = mTrack.getId();
            } break;
        }

        // An empty title falls back to the app name, which then also becomes the bookmark title,
        // while mId keeps its own value, possibly empty.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.app_name);
        }
        // Only when a fragment exists is the logo text set and the fragment placed into
        // containerNewWindow, which is also where updateBar looks it up.
        if (fragment != null) {
            setMyTitle(mTitle);
            fm.beginTransaction().replace(R.id.containerNewWindow, fragment)
                    .commit();
        }

        mBookmarkButton = (ImageButton) findViewById(R.id.bookmarkButton);
        // Posted rather than called directly, so the bookmark check runs on a later pass of the
        // main loop, after onCreate returns.
        mHandler.post(mBookmarkRunnable);
	}
	
	//--------------------------------
	// THEME UPDATE
	//--------------------------------

	@SuppressLint("NewApi")
	private void updateTheme() {

		// The settings value is read again for each comparison, and at most one branch matches.
		// For example, a stored 3 applies AppTheme_green and primaryColorDark_green, while a value
		// outside 0–9 leaves the manifest theme unchanged.
		if (MySettings.getTheme(getApplicationContext()) == THEME_GREY) {
			setTheme(R.style.AppTheme_Grey);
			// Status-bar coloring needs API 21 (Lollipop) or later; older devices get only the
			// style.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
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
			}
		}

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
	
	//--------------------------------
	// MY TITLE
	//--------------------------------
	
	private void setMyTitle(String text) {
		mLogo.setText(text);
	}

	/**
	 * The page's list marks the playing row anew when the track changes.
	 */
	@Override
	protected void updateBar() {
		// The superclass refresh runs first, and the page's list is then redrawn in place so its
		// rows pick up the current track.
		super.updateBar();
		Fragment page = getFragmentManager().findFragmentById(R.id.containerNewWindow);
		// Skipped while no fragment is attached or its view does not exist yet.
		if (page != null && page.getView() != null) {
			((ListView) page.getView().findViewById(R.id.list)).invalidateViews();
		}
	}
	
	//--------------------------------
	// BACK PRESSED
	//--------------------------------
	
	@Override
	public void onBackPressed() {
		// Back closes an open player bar first and performs the normal back action only when the
		// bar was already hidden.
		if (!isClosePlayerBar()) {
			super.onBackPressed();
		}
	}

    //--------------------------------
    // ON DESTROY
    //--------------------------------


    @Override
    public void onDestroy() {
        // Removes the bookmark check if it is still pending, so it cannot run against a destroyed
        // activity. Inserts already started on their own threads are not affected.
        mHandler.removeCallbacks(mBookmarkRunnable);
        super.onDestroy();
    }
}
