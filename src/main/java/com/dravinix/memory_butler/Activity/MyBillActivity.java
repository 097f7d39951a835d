/*
 * Builds the bill screen. The toolbar's left text closes it, and its right text opens
 * PurchasedActivity. The screen also holds a vertical list that OrderListBean fills from the
 * recycler it is handed, and setDefault then swaps that list for the empty text.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravinix.memory_butler.Beans.OrderListBean;
import com.dravinix.memory_butler.R;

/**
 * The user's orders (PerFragment's bill row): OrderListBean fills the list with MyBillAdapter and
 * calls setDefault. The title bar leads on to the packages bought (PurchasedActivity).
 */
public class MyBillActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(R.string.my_bill_title);
        findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> finish());
        findViewById(R.id.toolbar_tv_title_right_text).setOnClickListener(
                v -> startActivity(new Intent(this, PurchasedActivity.class)));
        recyclerView = findViewById(R.id.my_bill_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager must be set before this call, because the bean gets the view rather
        // than the activity. setDefault dereferences recyclerView, so it must not be called before
        // onCreate has assigned it.
        new OrderListBean().getOrderListData(recyclerView);
    }

    /** Shows the "no orders" text instead of the list when there are none. */
    public void setDefault(boolean isEmpty) {
        // The two views always get opposite visibility, so exactly one of them shows.
        findViewById(R.id.my_bill_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }
}
