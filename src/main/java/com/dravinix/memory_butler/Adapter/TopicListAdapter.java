/*
 * Shows topic images as fixed-size rounded cards in a RecyclerView and opens a topic detail screen
 * when one is tapped. upadateData swaps in the list, onCreateViewHolder sizes each card from the
 * screen width, onBindViewHolder loads the image and stores the row position in the item view's
 * tag, and onClick reads that tag back to pick the topic whose id and name go into the start
 * intent.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.TopicDetailActivity;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.JsonUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicListViewHolder> implements View.OnClickListener {

    Context mContext;
    ArrayList<JsonUtils.DataBean> TopicList;

    public TopicListAdapter(Context Context) {
        mContext = Context;
    }

    /**
     * Only the reference is replaced; no notify call is made here, so the caller has to refresh
     * the adapter after this.
     */
    public void upadateData(ArrayList<JsonUtils.DataBean> dataList) {
        TopicList = dataList;
    }

    @Override
    public TopicListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // This width drives the card size set below: if the screen is 1080 px and 16 dp converts
        // to 48 px, each card is (1080 - 144) / 2 = 468 px wide and 468 * 88 / 156 = 264 px high.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        //设置布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.shop_topic_item, parent, false);
        //设置点击事件
        view.setOnClickListener(this);
        //拿到holderView用来设置layout params等
        TopicListViewHolder holder = new TopicListViewHolder(view);

        //拿到这个holderView的LinearLayout.LayoutParams
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.roundView.getLayoutParams();
        //因为每行只显示2个View，所以imageView的宽度为：(屏幕宽度-整个RecyclerView的padding-2个View之间的间距)/2
        params.width = (width - ImageUtil.dip2px(mContext, 16) * 3) / 2;
        //卡片高度
        params.height = params.width * 88 / 156;
        //设置margin
        params.rightMargin = ImageUtil.dip2px(mContext, 16);
        //设置好后params设置为holderView 的布局参数
        holder.roundView.setLayoutParams(params);

        //返回holder
        return holder;
    }

    @Override
    public void onBindViewHolder(TopicListViewHolder holder, int position) {
        //保存数据到holderView的Tag中
        holder.itemView.setTag(position);
        //加载图片，注意使用的是holder.roundView
        String URL = "http://static.example/" + TopicList.get(position).getImage();
        // If the image fails to load, the systemBackground colour resource is shown in its place.
        Glide.with(mContext).load(URL).error(R.color.systemBackground).into(holder.roundView);

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows.
        if (TopicList != null && TopicList.size() > 0) {
            return TopicList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        //通过我们之前在onBindViewHolder中设置给holderView的Tag拿到对应的点击item的数据
        final JsonUtils.DataBean topic = TopicList.get((int) v.getTag());
        int id = topic.getId();
        // The tapped topic's id and name go into TopicDetailActivity's start intent, which is
        // launched from the adapter's context.
        Intent intent = TopicDetailActivity.getStartIntent(mContext, id, topic.getName());
        mContext.startActivity(intent);
    }

    /**
     * linearLayout is looked up here, but the adapter only reads roundView.
     */
    public static class TopicListViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView roundView;
        LinearLayout linearLayout;

        public TopicListViewHolder(View itemView) {
            super(itemView);
            roundView = (RoundedImageView) itemView.findViewById(R.id.roundImageView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.root_linear);
        }
    }

}
