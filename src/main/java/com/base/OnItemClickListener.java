/*
 * Callback for taps and long presses on an item, given the parent, view, item and position.
 */
package com.base;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
	public void onItemClick(ViewGroup parent, View view, T item, int position);

	public boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
}
