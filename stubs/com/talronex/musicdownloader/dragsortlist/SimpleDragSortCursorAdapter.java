/*
 * Small replacement for the drag-sort list library's cursor adapter, which cannot be had here: a
 * SimpleCursorAdapter that shows its rows in an order that drop(from, to) changes.
 */
package com.talronex.musicdownloader.dragsortlist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {

	/** The cursor position shown at each list position. */
	private final ArrayList<Integer> mOrder = new ArrayList<Integer>();

	public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		resetOrder(c);
	}

	@Override
	public Cursor swapCursor(Cursor c) {
		resetOrder(c);
		return super.swapCursor(c);
	}

	private void resetOrder(Cursor c) {
		mOrder.clear();
		for (int i = 0; c != null && i < c.getCount(); i++) {
			mOrder.add(i);
		}
	}

	/** Moves the row shown at from so that it is shown at to. */
	public void drop(int from, int to) {
		mOrder.add(to, mOrder.remove(from));
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(mOrder.get(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(mOrder.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(mOrder.get(position), convertView, parent);
	}
}
