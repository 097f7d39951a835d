/*
 * Callback for an item click, given the clicked view and its position.
 */
package com.dravinix.memory_butler.Listener;

import android.view.View;

public interface MyItemClickListener {
	boolean onItemClick(View view, int position);
}
