/*
 * Base cursor adapter holding the state its subclasses share. That state covers multiple selection
 * (selected-id map, row backgrounds, colors, selection-mode flag) and the playlist context
 * (Context, playlist name, favorite flag, media type). The constructor passes a null cursor to
 * SimpleCursorAdapter, so rows appear only after a subclass's owner sets a cursor. Colors are
 * resolved once from resources at construction.
 */
package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.widget.SimpleCursorAdapter;

import com.talronex.musicdownloader.model.MediaType;
import com.musicmp3downloader.ilovemusic.R;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiplySelectableCursorAdapter extends SimpleCursorAdapter {

    protected static final String TAG = "MultiplySelectableCursorAdapter";
    public static final String ACTION_SHOW_MULTIPLY_BAR = "ACTION_SHOW_MULTIPLY_BAR";

    protected HashMap<String, String> mSelectedIds;
    /**
     * Background for a selected row; mUnSelectedRowResource is used for every other row.
     */
    protected int mSelectedRowResource = R.color.blue_opacity;
    protected int mUnSelectedRowResource = R.drawable.selector_row;

    protected int mBlueColor;
    protected int mWhiteColor;
    /**
     * Starts false; an AtomicBoolean lets the flag be read and switched from different threads
     * without extra locking.
     */
    protected AtomicBoolean isSelectedMode = new AtomicBoolean(false);
    protected Context ctx;
    protected String mPlaylistName;
    protected boolean mIsFromFavorite;
    private MediaType mMediaType;

    public MultiplySelectableCursorAdapter(Context context,
                                           int layout,
                                           MediaType type,
                                           String[] from,
                                           int[] to,
                                           int flags,
                                           boolean isFromFavorite,
                                           String playlistName) {

        super(context, layout, null, from, to, flags);

        mSelectedIds = new HashMap<String, String>();

        ctx = context;
        mMediaType = type;
        mIsFromFavorite = isFromFavorite;
        mPlaylistName = playlistName;

        // Resolved once here, so later resource changes do not affect these two values.
        mWhiteColor = context.getResources().getColor(R.color.white);
        mBlueColor = context.getResources().getColor(R.color.blue_light);
    }
}
