/*
 * Binds album rows from a MediaStore cursor. The base class fills the mapped columns, then
 * bindView reads ALBUM_ID from the current row and loads that album's local art into R.id.image
 * through the app-wide MyImageUtil.
 */
package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.util.MyImageUtil;
import com.musicmp3downloader.ilovemusic.R;

public class MusicAlbumCursorAdapter extends SimpleCursorAdapter {

    protected LayoutInflater mInflater;

    private MyImageUtil mMyImageUtil;

    private int row;

    public MusicAlbumCursorAdapter(Context context, int layout, Cursor c, String[] uiBindFrom, int[] uiBindTo, AbsListView grid) {
        super(context, layout, c, uiBindFrom, uiBindTo, 0);

        row = layout;

        mInflater = LayoutInflater.from(context);

        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates the layout resource passed to the constructor.
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);

        // The cursor's projection must include MediaStore.Audio.Media.ALBUM_ID for this lookup to
        // find a column.
        long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

        ImageView image = (ImageView) row.findViewById(R.id.image);

        mMyImageUtil.loadImageLocal(albumId, image);
    }
}
