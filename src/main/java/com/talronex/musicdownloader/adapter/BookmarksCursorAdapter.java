/*
 * Shows bookmark rows from a cursor with "type" and "name" columns and lets the user remove one.
 * bindView picks an icon by matching the type string against Constant.Pages names, sets the title,
 * and stores the (type, name) pair in the row's menu button tag. The single shared click listener
 * reads that pair back and shows a confirmation dialog. On OK, the bookmark is deleted through
 * MySql.removeFromBookmark on a new background thread.
 */
package com.talronex.musicdownloader.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.db.MySql;
import com.talronex.musicdownloader.model.Constant;
import com.musicmp3downloader.ilovemusic.R;

public class BookmarksCursorAdapter extends SimpleCursorAdapter {

    protected LayoutInflater mInflater;
    private Context ctx;
    private Handler mHandler;
    /**
     * Layout resource id from the constructor; newView inflates it for each new row.
     */
    private int row;

    public BookmarksCursorAdapter(Context context, int layout, Cursor c, String[] uiBindFrom, int[] uiBindTo) {
        super(context, layout, c, uiBindFrom, uiBindTo, 0);

        row = layout;

        this.ctx = context;
        this.mInflater = LayoutInflater.from(context);
        this.mHandler = new Handler();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        // The base class first copies the mapped columns into their views; the lines below then
        // set the icon and overwrite the title text with the "name" column.
        super.bindView(row, context, cursor);

        ImageView image = (ImageView) row.findViewById(R.id.image);
        ImageButton menuButton = (ImageButton) row.findViewById(R.id.menuButton);
        TextView title = (TextView) row.findViewById(R.id.title);
        // The color is read from MyTheme.currentColor on every bind, so rows bound after a theme
        // change use the new color.
        title.setTextColor(MyTheme.currentColor);

        String type = cursor.getString(cursor.getColumnIndex("type"));
        String name = cursor.getString(cursor.getColumnIndex("name"));

        // Artist and user types get ic_artist, album and group types get ic_album_blue, and genre
        // types get ic_genre; for example "SC_USER" gets ic_artist. A null or empty type falls
        // back to ic_genre. A non-empty type that matches no case leaves the image the view
        // already had.
        if (!TextUtils.isEmpty(type)) {
            if (Constant.Pages.MEDIA_ARTIST.name().equals(type)) {
                image.setImageResource(R.drawable.ic_artist);
            } else if (Constant.Pages.MEDIA_ALBUM.name().equals(type)) {
                image.setImageResource(R.drawable.ic_album_blue);
            } else if (Constant.Pages.MEDIA_GENRE.name().equals(type)) {
                image.setImageResource(R.drawable.ic_genre);
            } else if (Constant.Pages.SC_ARTIST.name().equals(type)) {
                image.setImageResource(R.drawable.ic_artist);
            } else if (Constant.Pages.SC_USER.name().equals(type)) {
                image.setImageResource(R.drawable.ic_artist);
            } else if (Constant.Pages.SC_GENRE.name().equals(type)) {
                image.setImageResource(R.drawable.ic_genre);
            } else if (Constant.Pages.SC_GROUP.name().equals(type)) {
                image.setImageResource(R.drawable.ic_album_blue);
            } else if (Constant.Pages.JAM_ALBUM.name().equals(type)) {
                image.setImageResource(R.drawable.ic_album_blue);
            } else if (Constant.Pages.JAM_ARTIST.name().equals(type)) {
                image.setImageResource(R.drawable.ic_artist);
            } else if (Constant.Pages.JAM_GENRE.name().equals(type)) {
                image.setImageResource(R.drawable.ic_genre);
            }
        } else {
            image.setImageResource(R.drawable.ic_genre);
        }

        title.setText(name);

        // The tag carries both values the listener needs, so the click handler never touches the
        // cursor. It is reset on each bind because row views are recycled.
        menuButton.setTag(Pair.create(type, name));
        menuButton.setOnClickListener(mMenuListener);
    }

    private View.OnClickListener mMenuListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            @SuppressWarnings("unchecked")
            Pair<String, String> val = (Pair<String, String>) v.getTag();
            // Final copies so the dialog callback and the worker thread can capture them.
            final String type = val.first;
            final String title = val.second;
            final Context context = ctx;
            if (context != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The message is the resource text followed by the title and " ?", for example the
                // prompt then "Rock ?".
                String msg = new StringBuilder(context.getString(R.string.remove_to_bookmark_msg)).append(title)
                        .append(" ?").toString();

                builder.setTitle(R.string.remove_to_bookmark_title);
                builder.setMessage(msg);

                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The database delete runs off the UI thread, and the dialog closes
                        // without waiting for it to finish.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                MySql.removeFromBookmark(context, type, title);
                            }
                        }).start();
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                Dialog dialog = builder.create();
                dialog.show();
            }
        }
    };
}
