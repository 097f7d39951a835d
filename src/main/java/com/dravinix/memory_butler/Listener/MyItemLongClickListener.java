/*
 * Callback for a long press on an item, given its view and position.
 */
package com.dravinix.memory_butler.Listener;

import android.view.View;

public interface MyItemLongClickListener {
	void onItemLongClick(View view, int position);
}
