/*
 * Small replacement for the drag-sort list library's list view, which cannot be had here: a
 * ListView that, when a row is pressed and released over another row, hands the move to its
 * SimpleDragSortCursorAdapter's drop(from, to).
 */
package com.talronex.musicdownloader.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class DragSortListView extends ListView {

	private int mDragFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!(getAdapter() instanceof SimpleDragSortCursorAdapter)) {
			return super.onTouchEvent(ev);
		}
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDragFrom = position;
			break;
		case MotionEvent.ACTION_UP:
			if (mDragFrom != INVALID_POSITION && position != INVALID_POSITION && position != mDragFrom) {
				((SimpleDragSortCursorAdapter) getAdapter()).drop(mDragFrom, position);
			}
			mDragFrom = INVALID_POSITION;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragFrom = INVALID_POSITION;
			break;
		}
		return true;
	}
}
