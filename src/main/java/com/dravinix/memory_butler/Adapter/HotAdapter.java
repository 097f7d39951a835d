/*
 * Supplies a list widget with a fixed list of nine city names, built once in the constructor and
 * never changed afterwards. getCount, getItem and getView all read that one list by position, and
 * each row is a freshly inflated view used as a single TextView.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravinix.memory_butler.R;

import java.util.ArrayList;

public class HotAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> hotCities;

    public HotAdapter(Context context) {
        this.context=context;
        this.hotCities = new ArrayList<>();
        // Insertion order fixes the positions, so position 0 is always the first name added here.
        hotCities.add("北京");
        hotCities.add("上海");
        hotCities.add("广州");
        hotCities.add("深圳");
        hotCities.add("杭州");
        hotCities.add("南京");
        hotCities.add("天津");
        hotCities.add("武汉");
        hotCities.add("重庆");
    }
    @Override
    public int getCount() {
        return hotCities.size();
    }

    @Override
    public Object getItem(int position) {
        return hotCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id is enough because the list never changes after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView= LayoutInflater.from(context).inflate(R.layout.layout_hot_item, null);

        // the item layout's root view is the TextView itself
        TextView cityName = (TextView) convertView;
        cityName.setText(hotCities.get(position));
        return convertView;
    }

}
