/*
 * Binds each media-store cursor row to the music row layout. It reads artist, album id, id, title
 * and duration from the cursor, and looks up the genre in the app's genre map by track id. Text is
 * styled with spans, album art is loaded by album id, and the row of the track playing locally is
 * highlighted. The menu button carries the track id as its tag, and clicking it opens
 * MenuMusicActivity for that track.
 */
package com.talronex.musicdownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.MediaStore.Audio.Media;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.submenu.MenuMusicActivity;
import com.talronex.musicdownloader.util.MyImageUtil;
import com.talronex.musicdownloader.util.MyUtils;
import com.musicmp3downloader.ilovemusic.R;

import java.util.HashMap;

public class MusicCursorAdapter extends MultiplySelectableCursorAdapter implements OnClickListener {

	/**
	 * Layout inflated by newView; inside bindView a parameter also named row shadows this field,
	 * so there row means the inflated View.
	 */
	private int row = R.layout.row_music;
	private MyApp mApp = MyApp.getInstance();
	private MyImageUtil mMyImageUtil = mApp.getMyImageUtil();
	/**
	 * Taken from the app singleton when the adapter is created; this map is consulted on every
	 * bind, keyed by the track's Media._ID string.
	 */
	private HashMap<String, String> mGenres = mApp.getGenreMap();
	protected LayoutInflater mInflater;

	/**
	 * Hands the music row layout, MediaType.MEDIA, the column bindings, flags 0 and the
	 * favorite/playlist settings to the superclass; only the inflater is kept here.
	 */
	public MusicCursorAdapter(Activity context, String[] uiBindFrom, int[] uiBindTo, boolean isFromFavorite, String playlistName,AbsListView grid) {
		super(context, R.layout.row_music, MediaType.MEDIA, uiBindFrom, uiBindTo, 0, isFromFavorite, playlistName);
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Only inflates; all field filling happens in bindView, which runs for new and recycled rows
	 * alike.
	 */
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return mInflater.inflate(row, null);
	}

	@Override
	public void bindView(View row, Context context, Cursor cursor) {
		// The superclass binding runs before this row's own views are filled below.
		super.bindView(row, context, cursor);

		ImageButton menuToggleButton = (ImageButton) row.findViewById(R.id.menuButton);
		menuToggleButton.setImageResource(MyTheme.menu);
		TextView timeText = (TextView) row.findViewById(R.id.time);
		TextView songText = (TextView) row.findViewById(R.id.title);
		ImageView image = (ImageView) row.findViewById(R.id.image);
		TextView artistText = (TextView) row.findViewById(R.id.desc);
		TextView desc2 = (TextView) row.findViewById(R.id.desc2);

		songText.setTextColor(MyTheme.currentColor);
		
		// Columns are looked up by name on each bind, so the cursor's projection must include
		// ARTIST, ALBUM_ID, _ID, TITLE and DURATION.
		String artistName = cursor.getString(cursor.getColumnIndex(Media.ARTIST));
		long albumId = cursor.getLong(cursor.getColumnIndex(Media.ALBUM_ID));
		String id = cursor.getString(cursor.getColumnIndex(Media._ID));
		String trackName = cursor.getString(cursor.getColumnIndex(Media.TITLE));
		Long duration = cursor.getLong(cursor.getColumnIndex(Media.DURATION));

		// A track missing from the genre map, or mapped to an empty string, shows "?".
		String genreStr = mGenres.get(id);
		if (TextUtils.isEmpty(genreStr))
			genreStr = "?";

		// The whole title is bold, and italic starts at index 1, so for "Song" the S is bold only
		// and "ong" is bold italic.
		SpannableString title = new SpannableString(trackName);
		title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
		title.setSpan(new StyleSpan(Typeface.ITALIC), 1, title.length(), 1);
		songText.setText(title);
	
		artistText.setTextColor(MyTheme.currentColortext);
		// The view held in artistText shows the genre; the artist name goes to desc2 below.
		artistText.setText(genreStr);
		SpannableString desc = new SpannableString(artistName);
		// Underline and italic start at index 1 while bold covers everything, so the artist's
		// first letter is bold only.
		desc.setSpan(new UnderlineSpan(), 1, desc.length(), 0);
		desc.setSpan(new StyleSpan(Typeface.BOLD), 0, desc.length(), 0);
		desc.setSpan(new StyleSpan(Typeface.ITALIC), 1, desc.length(), 1);
		desc2.setText(desc);
	
		// MediaStore durations are in milliseconds; dividing by 1000 gives whole seconds, e.g.
		// 215400 ms becomes 215 before formatting.
		SpannableString spanString1 = new SpannableString(MyUtils.secondsToString(duration / 1000));
		// The color span covers the whole time string, while underline and italic skip its first
		// character as in the other fields.
		spanString1.setSpan(new ForegroundColorSpan(MyTheme.currentColor),0, spanString1.length(),0);
		spanString1.setSpan(new UnderlineSpan(), 1, spanString1.length(), 0);
		spanString1.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString1.length(), 0);
		spanString1.setSpan(new StyleSpan(Typeface.ITALIC), 1, spanString1.length(), 1);
		timeText.setText(spanString1);

		// Artwork is looked up by album id, not by URL.
		mMyImageUtil.loadImageLocal(albumId, image);

		// The tag carries the track id so onClick knows which track the tapped button belongs to.
		menuToggleButton.setTag(id);
		menuToggleButton.setOnClickListener(this);

		// The cast assumes the button sits in a RelativeLayout; 140 is in pixels, so the button's
		// physical size varies with screen density.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuToggleButton.getLayoutParams();
		params.height = 140;
		params.width = 140;
		menuToggleButton.setLayoutParams(params);
		menuToggleButton.setScaleType(ScaleType.FIT_XY);
		
		// Rows are recycled, so both branches must set a background; otherwise a row reused after
		// showing the playing track would keep the shadow.
		if (mApp.isPlayingSongLocal(id)) {
			row.setBackgroundResource(R.drawable.drop_shadow_row);
		} else {
			row.setBackgroundResource(R.drawable.selector_row);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.menuButton) {
			String trackId = (String) v.getTag();
			// The id comes from the tag set in bindView; if MenuMusicActivity is already in the
			// task, CLEAR_TOP removes the activities above it rather than stacking another copy.
			ctx.startActivity(new Intent(ctx, MenuMusicActivity.class).putExtra("EXTRA_TRACK", trackId).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		}
	}

}
