/*
 * Shows the memory package categories as rows in a RecyclerView, one per ClassifyPackageBean in a
 * list supplied by the caller. onBindViewHolder fills each row with the package name and card
 * count and marks selected rows with an icon and a different text colour. Clicks on a row's main
 * layout go through the holder to the adapter's OnItemClickListener, along with the row's current
 * adapter position. The listener is copied into each holder on every bind, so
 * setOnItemClickListener should be called before the list is shown.
 */
package com.dravinix.memory_butler.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravinix.memory_butler.Beans.ClassifyPackageBean;
import com.dravinix.memory_butler.R;

import java.util.List;

//记忆背包分类的adapter
public class ClassifyPackageAdapter extends RecyclerView.Adapter<ClassifyPackageAdapter.ClassifyViewHolder> {

    /**
     * Held as given and read on every bind and count, so the caller's later changes to this list
     * show up after a notify call.
     */
    private List<ClassifyPackageBean> classifyPackageBeanList;

    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public ClassifyPackageAdapter(Context context, List<ClassifyPackageBean> classifyPackageBeanList) {
        this.mContext = context;
        this.classifyPackageBeanList = classifyPackageBeanList;
    }


    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_width and layout_height of the item root are not applied.
        View  view = LayoutInflater.from(mContext).inflate(R.layout.item_classify_package,null);
        ClassifyViewHolder classifyViewHolder = new ClassifyViewHolder(view);
        return classifyViewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        // The listener is copied into the holder on every bind, so a listener set after a holder
        // was created only reaches it once that row is bound again.
        holder.setOnItemClickListener(this.onItemClickListener);
        ClassifyPackageBean classifyPackageBean = classifyPackageBeanList.get(position);
        holder.itemClassifyPackageTvName.setText(classifyPackageBean.getPackageName());
        holder.itemClassifyPackageTvCardNumber.setText(classifyPackageBean.getCardNumber());
        // Selected rows show the check icon and the highlight colour. The other branch uses
        // INVISIBLE rather than GONE, so the icon's space is kept and the text does not shift when
        // the selection changes.
        if(classifyPackageBean.isSelect()){
            holder.itemClassifyPackageIvSelected.setVisibility(View.VISIBLE);
            holder.itemClassifyPackageTvName.setTextColor(Color.parseColor("#8cce53"));
            holder.itemClassifyPackageTvCardNumber.setTextColor(Color.parseColor("#8cce53"));
        }else{
            holder.itemClassifyPackageIvSelected.setVisibility(View.INVISIBLE);
            holder.itemClassifyPackageTvName.setTextColor(Color.parseColor("#ffffff"));
            holder.itemClassifyPackageTvCardNumber.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return classifyPackageBeanList.size();
    }




    /**
     * Takes effect for each row the next time it is bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //记忆背包分类文件夹键。记忆背包分类文件夹名字，记忆背包分类文件夹用户拥有的卡片条数
    class ClassifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.item_classify_package_iv_selected)
        ImageView itemClassifyPackageIvSelected;
        @BindView(R.id.item_classify_package_tv_name)
        TextView itemClassifyPackageTvName;
        @BindView(R.id.item_classify_package_tv_card_number)
        TextView itemClassifyPackageTvCardNumber;
        @BindView(R.id.item_classify_package_rl_main)
        RelativeLayout itemClassifyPackageRlMain;

        private OnItemClickListener onItemClickListener;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Only the main layout takes clicks, so a tap elsewhere in the row does not reach the
            // listener.
            itemClassifyPackageRlMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(onItemClickListener != null){
                // The position is read when the click happens, not when the row was bound, so it
                // matches the row's place at that moment.
                onItemClickListener.onItemClick(view,getAdapterPosition());
            }
        }
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
    }


}
