/*
 * Supplies a ListView or spinner with one row per CardTypeBean, showing the type name and card
 * count. The selected bean's row gets the selected colour and its image is set to selected. Rows
 * are recycled through convertView, and every field is set on each call, so a reused row keeps
 * nothing from its last bean.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravinix.memory_butler.Beans.CardTypeBean;
import com.dravinix.memory_butler.R;

import java.util.List;

/**
 * The rows of the card status filter of a package's detail page: each status with its card count,
 * the selected one marked and coloured.
 */
public class SelectCardTypeAdapter extends BaseAdapter {

    private final List<CardTypeBean> cardTypeBeanList;
    private final Context mContext;

    public SelectCardTypeAdapter(List<CardTypeBean> cardTypeBeanList, Context context) {
        this.cardTypeBeanList = cardTypeBeanList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return cardTypeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardTypeBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not follow a bean when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one is inflated only when none is given.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_select_card_type, parent, false);
        CardTypeBean bean = cardTypeBeanList.get(position);
        // No holder is kept, so the views are found again on every call.
        TextView name = (TextView) view.findViewById(R.id.item_select_card_type_tv_name);
        TextView number = (TextView) view.findViewById(R.id.item_select_card_type_tv_number);
        ImageView selected = (ImageView) view.findViewById(R.id.item_select_card_type_iv_selected);
        name.setText(bean.getTypeName());
        number.setText(String.valueOf(bean.getCardNumber()));
        // The name and the count always share one colour, chosen by the bean's select flag.
        int color = ContextCompat.getColor(mContext, bean.isSelect() ? R.color.textSelected : R.color.textNormal);
        name.setTextColor(color);
        number.setTextColor(color);
        // The image is reset on every call, so a recycled row loses the previous row's mark.
        selected.setSelected(bean.isSelect());
        return view;
    }
}
