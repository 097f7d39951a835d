/*
 * Callback for a row click that passes a string for the row instead of a position.
 */
package com.dravinix.memory_butler.Adapter;

import android.view.View;

//定制接口一定要是public 这样才能在外部调用定制的接口 
public interface OnRecyclerViewItemClickListener { 
    void onItemClick(View view, String data); 
}
