/*
 * Turns a list of Track objects into music rows using a view holder, so recycled rows skip
 * repeated view lookups. getView fills title, genre, artist, duration and URL-loaded artwork, and
 * picks the background from whether the app reports the track as playing. Each menu button is
 * tagged with its Track and routed to this adapter's onClick, which subclasses must supply.
 * startPage lets subclasses open NewWindowActivity with a page and a track.
 */
package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronex.musicdownloader.app.MyApp;
import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.base.BaseActivity;
import com.talronex.musicdownloader.base.NewWindowActivity;
import com.talronex.musicdownloader.model.Constant;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.util.MyImageUtil;
import com.talronex.musicdownloader.util.MyUtils;
import com.musicmp3downloader.ilovemusic.R;

import java.util.ArrayList;

/**
 * Implements OnClickListener without defining onClick, so each concrete subclass must handle the
 * menu button clicks wired up in getView.
 */
public abstract class MyBaseAdapter extends ArrayAdapter<Track> implements OnClickListener {
	protected static final String TAG = "MyBaseAdapter";
	/**
	 * Row layout inflated in getView; protected so a subclass can change it before rows are
	 * created.
	 */
	protected int mLayoutId = R.layout.row_music;

	protected BaseActivity ctx;
	protected LayoutInflater mInflater;
	protected MyImageUtil mMyImageUtil;
	protected MyApp app;
	/**
	 * Resolved once from R.color.white in the constructors and applied to every row whose track is
	 * not playing.
	 */
	protected int mNotActiveBackground;

	public MyBaseAdapter(Context context) {
		super(context, 0);
		// The cast requires an Activity extending BaseActivity; any other Context throws
		// ClassCastException here.
		this.ctx = (BaseActivity) context;
		
		this.mInflater = LayoutInflater.from(context);
		this.app = MyApp.getInstance();
		mNotActiveBackground = ctx.getResources().getColor(R.color.white);
		mMyImageUtil = app.getMyImageUtil();
	}

	/**
	 * Same setup as the single-argument constructor, but the adapter starts with the given list as
	 * its items.
	 */
	public MyBaseAdapter(Context context, ArrayList<Track> list) {
		super(context, 0, list);
		this.ctx = (BaseActivity) context;
		
		this.mInflater = LayoutInflater.from(context);
		this.app = MyApp.getInstance();
		mNotActiveBackground = ctx.getResources().getColor(R.color.white);
		mMyImageUtil = app.getMyImageUtil();
	}

	@Override
	public View getView(int position, View v, ViewGroup av) {
		ViewHolder holder;

		// A null v means no recycled row: inflate against the parent without attaching, look up
		// each child once and keep the holder as the row's tag.
		if (v == null) {
			v = mInflater.inflate(mLayoutId, av, false);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.title);
			holder.desc = (TextView) v.findViewById(R.id.desc);
			holder.desc2 = (TextView) v.findViewById(R.id.desc2);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.menuToggleButton = (ImageButton) v.findViewById(R.id.menuButton);
			holder.image = (ImageView) v.findViewById(R.id.image);
			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();

		}

		Track track = getItem(position);

		holder.title.setTextColor(MyTheme.currentColor);
		holder.menuToggleButton.setImageResource(MyTheme.menu);

		// Listener and tag are reset on every call because a recycled button may still point at
		// the track of an earlier position.
		holder.menuToggleButton.setOnClickListener(this);
		holder.menuToggleButton.setTag(track);

		// Requires the button's parent to be a RelativeLayout; these 120 pixels are smaller than
		// the 140 used by MusicCursorAdapter.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.menuToggleButton
				.getLayoutParams();
		params.height = 120;
		params.width = 120;
		holder.menuToggleButton.setLayoutParams(params);
		holder.menuToggleButton.setScaleType(ScaleType.FIT_XY);
		
		SpannableString title = new SpannableString(track.getName());
		title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);		
		holder.title.setText(title);
		
		holder.desc.setTextColor(MyTheme.currentColortext);
		// desc shows the genre and desc2 the artist; in desc2 the first character is bold only,
		// while the rest is bold, italic and underlined.
		holder.desc.setText(track.getGenre());
		SpannableString desc = new SpannableString(track.getArtistName());
		desc.setSpan(new UnderlineSpan(), 1, desc.length(), 0);
		desc.setSpan(new StyleSpan(Typeface.BOLD), 0, desc.length(), 0);
		desc.setSpan(new StyleSpan(Typeface.ITALIC), 1, desc.length(), 1);
		holder.desc2.setText(desc);

		// Both branches set a background so a recycled row does not keep the playing-track shadow.
		if (app.isPlayingSong(track.getId())) {
			v.setBackgroundResource(R.drawable.drop_shadow_row);
		} else {
			// set row style not active
			v.setBackgroundColor(mNotActiveBackground);
		}
		
		// The duration is formatted as returned, with no millisecond division; both spans start at
		// 0, so the whole time is bold italic.
		SpannableString spanString1 = new SpannableString(MyUtils.secondsToString(track.getDurationInt()));
	
		spanString1.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString1.length(), 0);
		spanString1.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString1.length(), 0);
		holder.time.setText(spanString1);
		 // Artwork is fetched from the track's URL, unlike the cursor adapter's album-id lookup.
		 mMyImageUtil.loadImage(track.getArtworkUrl(), holder.image);

		return v;
	}

	/**
	 * Opens NewWindowActivity on the given page.
	 */
	protected void startPage(Constant.Pages page, Track track) {
		ctx.startActivity(new Intent(ctx, NewWindowActivity.class).putExtra("EXTRA_PAGE", page).putExtra("EXTRA_TRACK",track));
        // Called right after startActivity so the fade animations replace the default transition
        // for this launch.
        ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	// layout objects
	protected static class ViewHolder {
		/**
		 * Filled once when a row is inflated and stored as the row's tag.
		 */
		TextView title;
		TextView desc;
		TextView time;
		TextView desc2;
		ImageView image;
		ImageButton menuToggleButton;
	}
}
