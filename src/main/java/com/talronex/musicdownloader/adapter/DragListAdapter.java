/*
 * Adapter for a drag-to-reorder list of tracks, built on SimpleDragSortCursorAdapter. The
 * constructor copies every row's "_id" into dragModels in cursor order. Each drop() moves one id
 * the same way the row moved, so getDragModel() gives the new order to whoever saves it. getView
 * builds rows with a ViewHolder and loads artwork from a local album id when the type is MEDIA,
 * otherwise from the artwork URL.
 */
package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.dragsortlist.SimpleDragSortCursorAdapter;
import com.talronex.musicdownloader.model.MediaType;
import com.talronex.musicdownloader.util.MyImageUtil;
import com.musicmp3downloader.ilovemusic.R;

import java.util.LinkedList;

public class DragListAdapter extends SimpleDragSortCursorAdapter {
    private static final String TAG = "DragListAdapter";

    /**
     * Row ids in display order: entry i is the id of the row shown at position i after any drops.
     */
    final LinkedList<String> dragModels = new LinkedList<String>();

    private int mLayoutId;
    protected LayoutInflater mInflater;
    private Context ctx;

    private MyImageUtil mMyImageUtil;

    public DragListAdapter(Context context, int layout, Cursor c, String[] cols, int[] ids, int flags) {
        super(context, layout, c, cols, ids, flags);

        ctx = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layout;

        mMyImageUtil = MyApp.getInstance().getMyImageUtil();

        // moveToFirst returns false on an empty cursor, which leaves the list empty. After the
        // loop the cursor sits past its last row; getView repositions it through getItem.
        if (c.moveToFirst()) {
            do {
                dragModels.add(c.getString(c.getColumnIndex("_id")));
            } while (c.moveToNext());
        }
    }

    /**
     * Returns the live list, not a copy, so later drops are visible to the caller.
     */
    public LinkedList<String> getDragModel() {
        return dragModels;
    }

    @Override
    public void drop(int from, int to) {
        // The base class reorders the rows first. Example: ids [a,b,c,d] with drop(0,2) remove a
        // to give [b,c,d], then insert it at index 2 to give [b,c,a,d].
        super.drop(from, to);
        Log.i("drop old", dragModels.toString());
        // keep the id order in step with the reordered rows
        final String dm = dragModels.remove(from);
        dragModels.add(to, dm);
        Log.i("drop new", dragModels.toString());
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (row == null) {
            row = mInflater.inflate(mLayoutId, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) row.findViewById(R.id.title);
            viewHolder.desc = (TextView) row.findViewById(R.id.desc);
            viewHolder.image = (ImageView) row.findViewById(R.id.image);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }

        // getItem returns the cursor moved to the row for this list position.
        Cursor cursor = (Cursor) this.getItem(position);
        String artistName = cursor.getString(cursor.getColumnIndex("artist_name"));
        long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
        String trackName = cursor.getString(cursor.getColumnIndex("track_name"));

        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));

        viewHolder.title.setText(trackName);
        viewHolder.title.setTextColor(MyTheme.currentColor);
        viewHolder.desc.setText(artistName);

        if (MediaType.MEDIA.name().equals(type)) {
            mMyImageUtil.loadImageLocal(albumId, viewHolder.image);
        } else {
            mMyImageUtil.loadImage(artwork, viewHolder.image);
        }

        return row;
    }

    private static class ViewHolder {
        private TextView desc;
        private TextView title;
        private ImageView image;
    }
}
