/*
 * Binds one order per row through BaseQuickAdapter, which calls convert for each row. The name
 * shown depends on the order type, the time is formatted from a millisecond string, and the status
 * is looked up by index in a string array. A bad time or status produces an empty field rather
 * than a crash.
 */
package com.dravinix.memory_butler.Adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravinix.memory_butler.Beans.OrderListBean;
import com.dravinix.memory_butler.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user's bill (MyBillActivity): one row an order, with what was bought (VIP, walnuts, or the
 * package or topic by name), its price, its time and whether it was paid.
 */
public class MyBillAdapter extends BaseQuickAdapter<OrderListBean, BaseViewHolder> {

    public MyBillAdapter(int layoutResId, List<OrderListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean item) {
        String name;
        // The constant is on the left of equals, so a null type falls through to the item's own
        // name.
        if (OrderListBean.TYPE_MEMBER.equals(item.getType())) {
            name = mContext.getString(R.string.bill_type_member);
        } else if (OrderListBean.TYPE_COIN.equals(item.getType())) {
            name = mContext.getString(R.string.bill_type_coin);
        } else {
            name = item.getName();
        }
        ((TextView) helper.getView(R.id.item_my_bill_tv_name)).setText(name);
        ((TextView) helper.getView(R.id.item_my_bill_tv_cost)).setText("￥" + item.getCost());
        // Stays empty whenever created_at does not parse.
        String time = "";
        // Long.parseLong throws NumberFormatException for null as well as non-numeric text, so
        // both cases leave the time blank.
        try {
            // created_at holds milliseconds as text.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(Long.parseLong(item.getCreated_at())));
        } catch (NumberFormatException e) {
            // no time given: the row shows none
        }
        ((TextView) helper.getView(R.id.item_my_bill_tv_time)).setText(time);
        // The status is used as an index into this array; with three entries, a status of 3 or -1
        // shows an empty label.
        String[] states = mContext.getResources().getStringArray(R.array.bill_status);
        int status = item.getStatus();
        ((TextView) helper.getView(R.id.item_my_bill_tv_status)).setText(status >= 0 && status < states.length ? states[status] : "");
    }
}
