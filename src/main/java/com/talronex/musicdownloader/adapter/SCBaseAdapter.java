/*
 * Array adapter that shows Track rows and opens MenuMusicSCActivity when a row's menu button is
 * tapped. getView builds or reuses rows through the inherited view holder, inflater, image loader
 * and background color. Each menu button's tag holds its Track, which onClick sends to the menu
 * screen as a Parcelable extra.
 */
package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talronex.musicdownloader.app.MyTheme;
import com.talronex.musicdownloader.model.Track;
import com.talronex.musicdownloader.submenu.MenuMusicSCActivity;
import com.talronex.musicdownloader.util.MyUtils;
import com.musicmp3downloader.ilovemusic.R;

public class SCBaseAdapter extends MyBaseAdapter {

	/**
	 * Only the empty constructor exists, so items are added after creation through the
	 * ArrayAdapter methods.
	 */
	public SCBaseAdapter(Context context) {
		super(context);
	}

	/**
	 * Binds with the same steps as MyBaseAdapter.getView: holder reuse, a 120-pixel menu button,
	 * genre in desc, artist in desc2, background by play state and URL artwork.
	 */
	@Override
	public View getView(int position, View v, ViewGroup av) {
		ViewHolder holder;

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

		holder.menuToggleButton.setOnClickListener(this);
		// Storing the Track itself lets onClick pass the whole object on, without looking it up
		// again by position.
		holder.menuToggleButton.setTag(track);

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
		holder.desc.setText(track.getGenre());
		SpannableString desc = new SpannableString(track.getArtistName());
		desc.setSpan(new UnderlineSpan(), 1, desc.length(), 0);
		desc.setSpan(new StyleSpan(Typeface.BOLD), 0, desc.length(), 0);
		desc.setSpan(new StyleSpan(Typeface.ITALIC), 1, desc.length(), 1);
		holder.desc2.setText(desc);

		// Both branches set a background because rows are recycled between positions.
		if (app.isPlayingSong(track.getId())) {
			v.setBackgroundResource(R.drawable.drop_shadow_row);
		} else {
			// set row style not active
			v.setBackgroundColor(mNotActiveBackground);
		}
		
		// The duration value is formatted without conversion; both spans start at 0, so the entire
		// time text is bold italic.
		SpannableString spanString1 = new SpannableString(MyUtils.secondsToString(track.getDurationInt()));
	
		spanString1.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString1.length(), 0);
		spanString1.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString1.length(), 0);
		holder.time.setText(spanString1);
		 mMyImageUtil.loadImage(track.getArtworkUrl(), holder.image);
	
		return v;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.menuButton) {
			// The tag is the Track set in getView; the cast needs Track to implement Parcelable,
			// or it throws ClassCastException.
			Parcelable track = (Parcelable) v.getTag();
			// Sends the whole track under EXTRA_TRACK_PARCELABLE, where MusicCursorAdapter passes
			// only an id string; CLEAR_TOP removes activities above an existing
			// MenuMusicSCActivity in the task.
			ctx.startActivity(new Intent(ctx, MenuMusicSCActivity.class).putExtra("EXTRA_TRACK_PARCELABLE", track).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		}

	}

}
