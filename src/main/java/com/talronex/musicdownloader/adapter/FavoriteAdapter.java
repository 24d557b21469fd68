/*
 * Shows the tracks of a favorites or playlist cursor and opens a per-source track menu. bindView
 * reads the display columns and styles the title, artist, genre and duration. It highlights the
 * row whose track id is currently playing and stores the cursor position in the menu button tag.
 * onClick uses that position in initTrack, which re-reads the full row into a Track. It then
 * starts the Jamendo, SoundCloud or local menu activity. The inherited ctx and mPlaylistName come
 * from MultiplySelectableCursorAdapter, which starts with a null cursor.
 */
package com.talronex.musicdownloader.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.submenu.MenuMusicActivity;
import com.talronex.musicdownloader.submenu.MenuMusicJamActivity;
import com.talronex.musicdownloader.submenu.MenuMusicSCActivity;
import com.talronex.musicdownloader.util.MyImageUtil;
import com.talronex.musicdownloader.util.MyUtils;
import com.musicmp3downloader.ilovemusic.R;

public class FavoriteAdapter extends MultiplySelectableCursorAdapter implements View.OnClickListener {

    private MyApp mApp;

    /**
     * Same layout as the one passed to the super constructor; newView inflates it directly.
     */
    private int mLayoutId = R.layout.row_music;
    private LayoutInflater mInflater;

    private MyImageUtil mMyImageUtil;

    public FavoriteAdapter(Activity context, String[] uiBindFrom, int[] uiBindTo, boolean isFromFavorite,
            String playlistName, AbsListView grid) {
        super(context, R.layout.row_music, MediaType.MEDIA, uiBindFrom, uiBindTo, 0, isFromFavorite, playlistName);

        mInflater = LayoutInflater.from(context);

        mApp = MyApp.getInstance();

        mMyImageUtil = mApp.getMyImageUtil();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(mLayoutId, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        // The base class binds the mapped columns first. The styled text set below replaces
        // whatever it put into the title, genre, artist and time views.
        super.bindView(row, context, cursor);

        ImageButton menuToggleButton = (ImageButton) row.findViewById(R.id.menuButton);
        // The menu icon comes from MyTheme.menu on every bind, so it follows the current theme.
        menuToggleButton.setImageResource(MyTheme.menu);

        TextView timeText = ((TextView) row.findViewById(R.id.time));
        TextView songText = (TextView) row.findViewById(R.id.title);
        ImageView image = (ImageView) row.findViewById(R.id.image);
        TextView desc2 = (TextView) row.findViewById(R.id.desc2);
        TextView desc1 = (TextView) row.findViewById(R.id.desc);
        songText.setTextColor(MyTheme.currentColor);

        String artistName = cursor.getString(cursor.getColumnIndex("artist_name"));
        long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
        String id = cursor.getString(cursor.getColumnIndex("track_id"));
        String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
        // Here the duration is read as a string for display. initTrack reads the same column as a
        // long.
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String genre = cursor.getString(cursor.getColumnIndex("genre"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));

        // The whole title, from index 0 to its length, is bold.
        SpannableString title = new SpannableString(trackName);
        {
            title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
            songText.setText(title);
        }
        desc1.setTextColor(MyTheme.currentColortext);
        desc1.setText(genre);

        SpannableString desc = new SpannableString(artistName);
        {
            // Underline and italic start at index 1 while bold starts at 0: for "Abc" all three
            // letters are bold, but only "bc" is underlined and italic; an empty name gets none.
            desc.setSpan(new UnderlineSpan(), Math.min(1, desc.length()), desc.length(), 0);
            desc.setSpan(new StyleSpan(Typeface.BOLD), 0, desc.length(), 0);
            desc.setSpan(new StyleSpan(Typeface.ITALIC), Math.min(1, desc.length()), desc.length(), 1);
            desc2.setText(desc);
        }

        // Width and height are set to 140 pixels on every bind, and FIT_XY stretches the icon to
        // fill that square.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuToggleButton.getLayoutParams();
        params.height = 140;
        params.width = 140;
        menuToggleButton.setLayoutParams(params);
        menuToggleButton.setScaleType(ImageView.ScaleType.FIT_XY);

        if (MediaType.MEDIA.name().equals(type)) {
            mMyImageUtil.loadImageLocal(albumId, image);
        } else {
            mMyImageUtil.loadImage(artwork, image);
        }

        // The formatted duration is colored and bold across its full length; underline and italic
        // start at index 1. For a text "3:25", the "3" is colored and bold, while ":25" is also
        // underlined and italic.
        SpannableString spanString = new SpannableString(MyUtils.secondsToString(duration));
        {
            spanString.setSpan(new ForegroundColorSpan(MyTheme.currentColor), 0, spanString.length(), 0);
            spanString.setSpan(new UnderlineSpan(), 1, spanString.length(), 0);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
            spanString.setSpan(new StyleSpan(Typeface.ITALIC), 1, spanString.length(), 1);
            timeText.setText(spanString);
        }

        // Only the cursor position is stored. onClick later moves the cursor back to it to rebuild
        // the Track.
        menuToggleButton.setTag(cursor.getPosition());
        menuToggleButton.setOnClickListener(this);

        // Both branches set a background because recycled rows keep the previous one. The playing
        // track gets drop_shadow_row and every other row gets the selector.
        if (mApp.isPlayingSong(id)) {
            row.setBackgroundResource(R.drawable.drop_shadow_row);
        } else {
            row.setBackgroundResource(R.drawable.selector_row);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.menuButton) {
            // The position Integer that bindView stored in the tag.
            final Integer pos = (Integer) v.getTag();

            Track track = initTrack(pos);

            if (track != null) {
                String type = track.getType();

                // Jamendo and SoundCloud menus receive the whole Track; the
                // local media menu receives only the track id. A type matching none of the three
                // starts nothing.
                if (MediaType.JAMENDO.name().equals(type)) {
                    // ctx is the Activity given to the constructor, so no new-task flag is needed.
                    // CLEAR_TOP removes activities stacked above an existing instance of the menu
                    // activity.
                    ctx.startActivity(new Intent(ctx, MenuMusicJamActivity.class)
                            .putExtra("EXTRA_TRACK_PARCELABLE", track)
                            .putExtra("EXTRA_IS_FAVORITE", true)
                            .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                } else if (MediaType.SOUND_CLOUD.name().equals(type)) {
                    ctx.startActivity(new Intent(ctx, MenuMusicSCActivity.class)
                            .putExtra("EXTRA_TRACK_PARCELABLE", track)
                            .putExtra("EXTRA_IS_FAVORITE", true)
                            .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                } else if (MediaType.MEDIA.name().equals(type)) {
                    ctx.startActivity(new Intent(ctx, MenuMusicActivity.class)
                            .putExtra("EXTRA_TRACK", track.getId())
                            .putExtra("EXTRA_IS_FAVORITE", true)
                            .putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        }
    }

    /**
     * Moves the adapter's shared cursor to pos as a side effect. It reads more columns than
     * bindView (album name, artist id, stream, link) so the menu activities get a complete Track.
     */
    private Track initTrack(Integer pos) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(pos);

        String artistName = cursor.getString(cursor.getColumnIndex("artist_name"));
        String albumName = cursor.getString(cursor.getColumnIndex("album_name"));
        String albumId = cursor.getString(cursor.getColumnIndex("album_id"));
        String artistId = cursor.getString(cursor.getColumnIndex("artist_id"));
        String file = cursor.getString(cursor.getColumnIndex("stream"));
        String id = cursor.getString(cursor.getColumnIndex("track_id"));
        String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
        // The long is boxed into a Long and unboxed again at the setDuration call.
        Long duration = cursor.getLong(cursor.getColumnIndex("track_duration"));
        String genre = cursor.getString(cursor.getColumnIndex("genre"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
        String link = cursor.getString(cursor.getColumnIndex("link"));

        Track track = new Track();
        track.setId(id);
        track.setName(trackName);
        track.setType(type);

        // The album id is kept as a string here, while bindView reads the same column as a long.
        track.setAlbumId(albumId);
        track.setAlbumName(albumName);
        track.setArtistId(artistId);
        track.setArtistName(artistName);
        track.setGenre(genre);
        track.setStreamUrl(file);
        track.setArtworkUrl(artwork);
        track.setLink(link);
        track.setDuration(MyUtils.secondsToString(duration.longValue()));

        return track;
    }
}
