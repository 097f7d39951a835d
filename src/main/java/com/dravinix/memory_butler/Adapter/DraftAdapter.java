/*
 * Lists draft cards (CardBean) in a swipe-menu RecyclerView. onCreateContentView inflates each row
 * and onCompatCreateViewHolder wraps it in a DraftAdapterViewHolder. Binding passes the card at
 * the given position to setData, which fills in the package name, an optional image and the title,
 * and attaches an edit button. That button opens EditDraftActivity with the card's id, read from
 * the list at the row's current position.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravinix.memory_butler.Activity.EditDraftActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

/**
 *@description 草稿箱记忆数据源的adapter
 */

public class DraftAdapter extends SwipeMenuAdapter {
    private final static String TAG = "MemorySettingAdapter";
    private List<CardBean> mDataList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    public DraftAdapter(List<CardBean> mDataList, Context mContext){
        this.mDataList = mDataList;
        this.mContext = mContext;

    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to the parent, and the swipe adapter then hands
        // it back as realContentView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, null, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // Every holder this adapter creates is a DraftAdapterViewHolder, which is what the cast in
        // onBindViewHolder relies on.
        return new DraftAdapterViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DraftAdapterViewHolder) holder).setData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the data is loaded.
        return mDataList == null ? 0 : mDataList.size();
    }
    class DraftAdapterViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_draft_iv_image)
        ImageView itemDraftIvImage;
        @BindView(R.id.item_draft_tv_content)
        TextView itemDraftTvContent;
        @BindView(R.id.item_draft_rl_top)
        LinearLayout itemDraftRlTop;
        @BindView(R.id.item_draft_ib_edit)
        ImageButton itemDraftIbEdit;
        @BindView(R.id.item_draft_tv_package_name)
        TextView itemDraftTvPackageName;
        @BindView(R.id.item_draft_rl_main)
        RelativeLayout itemDraftRlMain;

        public DraftAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        /**
         * Every view is set on each call, because the holder may still show values from a card it
         * displayed earlier.
         */
        public void setData(final CardBean cardBean) {
            String image = cardBean.getLocal_image();
            String title = cardBean.getTitle();
            // The package name is set only when a uuid is present and resolves to a package;
            // otherwise it is left empty.
            itemDraftTvPackageName.setText("");
            if (!TextUtils.isEmpty(cardBean.getPackage_uuid())) {
                PackageBean packageBean = CommonUtil.getPackageBean(cardBean.getPackage_uuid());
                if(packageBean!=null){
                    String packageName = packageBean.getName();
                    itemDraftTvPackageName.setText(packageName);
                }

            }
            // Non-empty local_image values are parsed as a Uri and loaded by Glide. Glide keeps
            // the source data in its disk cache and shows the error image if loading fails.
            // Without an image the view is GONE, so it takes no room in the row.
            if(!TextUtils.isEmpty(cardBean.getLocal_image())){
                Glide.with(mContext).load(Uri.parse(image)).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.error_image).into(itemDraftIvImage);
                itemDraftIvImage.setVisibility(View.VISIBLE);
            }else{
                itemDraftIvImage.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(title)){
                itemDraftTvContent.setText(title);
            }
            itemDraftTvContent.setText(cardBean.getTitle());
            // A new listener is attached on each bind, replacing the one set for the card the
            // holder showed before.
            itemDraftIbEdit.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EditDraftActivity.class);
                    Bundle bundle = new Bundle();
                    // The id comes from mDataList at the row's current adapter position, not from
                    // the cardBean passed to setData. It is sent under the key "id" for
                    // EditDraftActivity to read.
                    bundle.putLong("id",mDataList.get(getAdapterPosition()).getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
