/*
 * Renders a list with two row types: group rows, which show a label and a selection dot, and
 * package rows, which show a cover, a name and an arrow that expands or collapses the row. Each
 * convert call takes its branch and its item cast from the row's view type. It first finds the
 * row's views into adapter fields and then fills them from the item, so for the same row the find
 * step must run before the data step. A click on a package row turns the arrow over 100 ms, and
 * only when that animation ends does it expand or collapse the row at the position read at click
 * time.
 */
package com.dravinix.memory_butler.Adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Beans.GroupPackageBean;
import com.dravinix.memory_butler.Beans.GroupSelectGroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class SelectPackageGroundAdapter extends
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type values that the items report. The constructor maps each one to its layout, and
     * convert uses it to pick the branch and the cast; a package row is type 2 and a group row is
     * type 0.
     */
    public static final int GROUP=0;
    public static final int PACKAGE=2;

    /**
     * Used only for Glide loads. The group labels read their strings through MyApplication's
     * context.
     */
    private Context mContext;

    /**
     * These are overwritten on every group-row bind and are read straight away by initGroupData,
     * so they refer to the row being bound only until the next bind.
     */
    private TextView itemSelectPackageGroupTvGroupName;
    private ImageView itemSelectPackageGroupIvPoint;

    /**
     * Set by initPackageView on every package-row bind and read at once by initPackageData and
     * showPackageImage.
     */
    private RoundedImageView itemSelectPackagePackageImage;
    private TextView itemSelectPackagePackageTvName;
    private ImageView itemSelectPackagePackageIvMore;

    public SelectPackageGroundAdapter(Context mContext, List<MultiItemEntity> data) {
        super(data);
        this.mContext = mContext;
        // Links each view type to the layout that is inflated for rows of that type.
        addItemType(PACKAGE, R.layout.item_select_package_package);
        addItemType(GROUP, R.layout.item_select_package_group);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        int viewType = helper.getItemViewType();
        switch (viewType){
            case PACKAGE:
                // An item whose type is PACKAGE must be a GroupPackageBean, or this cast throws
                // ClassCastException. The same rule ties GROUP to GroupSelectGroupBean.
                final GroupPackageBean groupPackageBean= (GroupPackageBean) item;
                initPackageView(helper.itemView);
                initPackageData(helper,groupPackageBean);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, not when the row was bound,
                        // so the row is still addressed correctly if it has moved since binding.
                        // It is captured before the animation so the end callback uses that value.
                        final int pos = helper.getAdapterPosition();
                        // An expanded row turns its arrow to 180 and then collapses. This matches
                        // initPackageData, where collapsed rows rest at 180 and expanded rows rest
                        // at 0.
                        if (groupPackageBean.isExpanded()) {
                            // The arrow is looked up from this row's holder, so the clicked row's
                            // arrow is the one that rotates.
                            ObjectAnimator animator=ObjectAnimator.ofFloat(helper.getView(R.id.item_select_package_package_iv_more), "rotation",180).setDuration(100);
                            animator.start();
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The collapse runs only once the 100 ms turn has finished, so
                                    // the list changes after the arrow has reached its new angle.
                                    collapse(pos);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        } else {
                            // A collapsed row turns its arrow back to 0 and then expands when the
                            // animation ends.
                            ObjectAnimator animator=ObjectAnimator.ofFloat(helper.getView(R.id.item_select_package_package_iv_more), "rotation",0).setDuration(100);
                            animator.start();
                            animator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    expand(pos);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }
                    }
                });
                break;
            case GROUP:
                final GroupSelectGroupBean groupSelectGroupBean = (GroupSelectGroupBean) item;
                initGroupView(helper.itemView);
                initGroupData(helper,groupSelectGroupBean);
                break;
        }

    }

    private void initGroupData(BaseViewHolder helper, GroupSelectGroupBean groupSelectGroupBean) {
        // The last row is an add-group entry with a leading "+". It and the no-group entry use an
        // alpha of a3, which is less opaque than the de used for real group titles.
        if(groupSelectGroupBean.isLast()){
            itemSelectPackageGroupTvGroupName.setTextColor(Color.parseColor("#a3030303"));
            itemSelectPackageGroupTvGroupName.setText("+"+ CommonUtil.getGlobalizationString(MyApplication.getContext(),R.string.group_add_title));
        }else{
            // This flag marks the entry for keeping the package outside any group, so it has no
            // GroupBean title to show.
            if(groupSelectGroupBean.isShow_select_package()){
                itemSelectPackageGroupTvGroupName.setTextColor(Color.parseColor("#a3030303"));
                itemSelectPackageGroupTvGroupName.setText(CommonUtil.getGlobalizationString(MyApplication.getContext(),R.string.no_group_only_package));
            }else {
                GroupBean groupBean=groupSelectGroupBean.getGroupBean();
                itemSelectPackageGroupTvGroupName.setTextColor(Color.parseColor("#de030303"));
                itemSelectPackageGroupTvGroupName.setText(groupBean.getTitle());
            }
        }

        // The dot uses GONE rather than INVISIBLE, so an unselected row frees its space.
        if(groupSelectGroupBean.isIs_selected()){
            itemSelectPackageGroupIvPoint.setVisibility(View.VISIBLE);
        }else {
            itemSelectPackageGroupIvPoint.setVisibility(View.GONE);
        }

    }

    private void initGroupView(View view) {
        itemSelectPackageGroupTvGroupName= (TextView) view.findViewById(R.id.item_select_package_group_tv_group_name);
        itemSelectPackageGroupIvPoint= (ImageView) view.findViewById(R.id.item_select_package_group_iv_point);
    }

    private void initPackageData(BaseViewHolder helper, GroupPackageBean groupPackageBean) {
        helper.getAdapterPosition();

        PackageBean packageBean=groupPackageBean.getPackageBean();
        // The local image wins; the remote name is used only when the local value is null or
        // empty.
        showPackageImage(packageBean.getLocal_image(),packageBean.getImage());
        itemSelectPackagePackageTvName.setText(packageBean.getName());

        // A duration of 1 ms sets the arrow almost at once. Every bind writes the angle, so a
        // reused view never keeps the previous row's rotation.
        if (groupPackageBean.isExpanded()) {
            ObjectAnimator animator=ObjectAnimator.ofFloat(itemSelectPackagePackageIvMore, "rotation",0).setDuration(1);
            animator.start();
        } else {
            ObjectAnimator animator=ObjectAnimator.ofFloat(itemSelectPackagePackageIvMore, "rotation",180).setDuration(1);
            animator.start();
        }

    }


    /**
     * 展示卡包封面
     *
     * @param localImage
     * @param remoteImage 网络图片
     */
    private void showPackageImage(String localImage, String remoteImage) {
        // A numeric string, such as "12", is loaded as a resource id. Any other string makes
        // Integer.valueOf throw NumberFormatException, and it is then loaded as a Uri. When both
        // values are empty, nothing is loaded and the view is left as it is.
        if (localImage != null && !TextUtils.isEmpty(localImage)) {
            try {
                Glide.with(mContext).load(Integer.valueOf(localImage)).error(R.mipmap.error_image).into(itemSelectPackagePackageImage);
            } catch (Exception e) {
                Glide.with(mContext).load(Uri.parse(localImage)).error(R.mipmap.error_image).into(itemSelectPackagePackageImage);
            }
        } else if (remoteImage != null && !TextUtils.isEmpty(remoteImage)) {
            // The remote image name is appended to a fixed base address. Load failures show
            // R.mipmap.error_image.
            Glide.with(mContext).load("http://files.example/" + remoteImage).error(R.mipmap.error_image).into(itemSelectPackagePackageImage);
        }
    }

    /**
     * This must run before showPackageImage and initPackageData for the same row, because they
     * write to these fields.
     */
    private void initPackageView(View view) {
        itemSelectPackagePackageImage= (RoundedImageView) view.findViewById(R.id.item_select_package_package_image);
        itemSelectPackagePackageTvName= (TextView) view.findViewById(R.id.item_select_package_package_tv_name);
        itemSelectPackagePackageIvMore= (ImageView) view.findViewById(R.id.item_select_package_package_iv_more);
    }
}
