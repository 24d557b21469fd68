/*
 * Menu list whose items are drawable resource ids. Each row shows the id's image and, via
 * ArrayAdapter, the item's text form in R.id.title.
 */
package com.talronex.musicdownloader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.musicmp3downloader.ilovemusic.R;

public class MenuAdapter extends ArrayAdapter<Integer>{
	
	private LayoutInflater mInflater;

	public MenuAdapter(Context context) {
		super(context, R.layout.row_menu, R.id.title);
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // A fresh row is inflated on every call; the base getView then fills R.id.title in it.
	    View rowView = mInflater.inflate(R.layout.row_menu, parent, false);
	    ImageView image = (ImageView) rowView.findViewById(R.id.image);
	    Integer item = getItem(position);
	    image.setImageResource(item);
		return super.getView(position, rowView, parent);
	}
}
