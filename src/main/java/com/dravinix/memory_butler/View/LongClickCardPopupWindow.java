/*
 * A full-screen PopupWindow that shows a small menu of two or three text options after a long
 * press, with labels chosen from popupType. The constructor inflates the layout, finds the views,
 * fills the labels in setData and starts a 200 ms scale-and-fade entrance. A click on the backdrop
 * plays the reverse animation and dismisses when it ends. setSingleEntry can be called afterwards
 * to cut the menu down to one option.
 */
package com.dravinix.memory_butler.View;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

/**
 * 长按卡片图片弹出的PopupWindow
 */
public class LongClickCardPopupWindow extends PopupWindow {

    /**
     * Views found in initView from the inflated layout; public, so code holding the popup can read
     * them or change them after construction.
     */
    public RelativeLayout popupLongClickOptionsMain;
    public LinearLayout popupLongClickOptionsLlMain;
    public TextView popupLongClickOptionsTvFirst;
    public TextView popupLongClickOptionsTvSecond;
    public TextView popupLongClickOptionsTvThree;
    /**
     * Shown and hidden together with the third option; popupLongClickOptionsViewFrist is hidden
     * together with the second option in setSingleEntry.
     */
    public View popupLongClickOptionsView;
    public View popupLongClickOptionsViewFrist;
    private Context mContext;
    private int position;

    //决定弹出选项的类型
    private int popupType;
    private PackageBean packageBean;

    /**
     * Values for popupType. Only POPUP_GROUP and the codes 10 to 17 have a case in setData, so
     * POPUP_CARD and POPUP_PACKAGE leave the texts and visibility that the layout itself sets.
     */
    public static final int POPUP_CARD = 0;
    public static final int POPUP_GROUP = 1;
    public static final int POPUP_PACKAGE = 2;
    /**
     * Codes 10 to 17 combine three choices: IGNORE or NO_IGNORE picks the first label, FINISH or
     * RELEARN picks the second, and a DELETE suffix shows the third option with its divider.
     */
    public static final int IGNORE_FINISH_DELETE = 10;
    public static final int IGNORE_RELEARN_DELETE = 11;
    public static final int NO_IGNORE_FINISH_DELETE = 12;
    public static final int NO_IGNORE_RELEARN_DELETE = 13;
    public static final int IGNORE_FINISH = 14;
    public static final int IGNORE_RELEARN = 15;
    public static final int NO_IGNORE_FINISH = 16;
    public static final int NO_IGNORE_RELEARN = 17;

    /**
     * popupType must be assigned before initView, because initView calls setData, which reads it.
     * initView must also run before the animation and click setup, since both use the views it
     * finds.
     */
    public LongClickCardPopupWindow(final Context context, int position, int popupType) {
        super(context);
        this.position = position;
        mContext = context;
        this.popupType = popupType;
        // The layout is inflated with no parent, so the popup's size comes only from the setWidth
        // and setHeight calls below.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_long_click_options, null, false);
        setContentView(contentView);
        // Filling the window lets the root RelativeLayout act as a backdrop, so a tap anywhere
        // outside the option list reaches its click listener.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.anim_popup_in_alpha_scale);
        // A ColorDrawable built with no argument has colour 0, giving the popup a fully
        // transparent background drawable.
        this.setBackgroundDrawable(new ColorDrawable());
        initView(contentView);
        // The entrance animation starts here in the constructor, not when the popup is shown.
        initCardLongClickPopupAnimation();
        initCardLongClickPopupCancelClick(popupLongClickOptionsMain);
    }

    private void initView(View contentView) {
        popupLongClickOptionsTvFirst = (TextView) contentView.findViewById(R.id.popup_long_click_options_tv_edit);
        popupLongClickOptionsTvSecond = (TextView) contentView.findViewById(R.id.popup_long_click_options_tv_delete);
        popupLongClickOptionsView = contentView.findViewById(R.id.popup_long_click_options_view);
        popupLongClickOptionsViewFrist = contentView.findViewById(R.id.popup_long_click_options_view_frist);

        popupLongClickOptionsTvThree = (TextView) contentView.findViewById(R.id.popup_long_click_options_tv_three);
        popupLongClickOptionsLlMain = (LinearLayout) contentView.findViewById(R.id.popup_long_click_options_ll_main);
        popupLongClickOptionsMain = (RelativeLayout) contentView.findViewById(R.id.popup_long_click_options_rl_main);
        // Runs last, because it needs every text view and divider already found.
        setData();
    }

    /**
     * 单个按钮的Popup
     */
    public void setSingleEntry() {
        popupLongClickOptionsTvSecond.setVisibility(View.GONE);
        popupLongClickOptionsViewFrist.setVisibility(View.GONE);
        popupLongClickOptionsTvFirst.setText(R.string.group_manage);
        popupLongClickOptionsTvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click acts only when the popup was built with that activity as its context;
                // with any other context it does nothing and does not dismiss.
                if (mContext instanceof PackageDetailActivity_v2) {
                    ((PackageDetailActivity_v2) mContext).enterPackageManager();
                    dismiss();
                }
            }
        });
    }

    private void setData() {
        switch (popupType) {
            // Group menu: two options (edit and delete), with the third option and its divider
            // removed.
            case POPUP_GROUP:
                popupLongClickOptionsView.setVisibility(View.GONE);
                popupLongClickOptionsTvThree.setVisibility(View.GONE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.group_popup_edit));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext,R.string.group_popup_delete));
                break;
            // For example, NO_IGNORE_RELEARN_DELETE (13) takes the un_hide, relearn and delete
            // strings and shows all three options.
            case IGNORE_FINISH_DELETE:
                popupLongClickOptionsView.setVisibility(View.VISIBLE);
                popupLongClickOptionsTvThree.setVisibility(View.VISIBLE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.hided));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext,R.string.finished_yi_xue_hui));
                popupLongClickOptionsTvThree.setText(CommonUtil.getGlobalizationString(mContext,R.string.delete));
                break;
            case IGNORE_RELEARN_DELETE:
                popupLongClickOptionsView.setVisibility(View.VISIBLE);
                popupLongClickOptionsTvThree.setVisibility(View.VISIBLE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.hided));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext,R.string.relearn));
                popupLongClickOptionsTvThree.setText(CommonUtil.getGlobalizationString(mContext,R.string.delete));
                break;
            case NO_IGNORE_FINISH_DELETE:
                popupLongClickOptionsView.setVisibility(View.VISIBLE);
                popupLongClickOptionsTvThree.setVisibility(View.VISIBLE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.un_hide));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext,R.string.finished_yi_xue_hui));
                popupLongClickOptionsTvThree.setText(CommonUtil.getGlobalizationString(mContext,R.string.delete));
                break;
            case NO_IGNORE_RELEARN_DELETE:
                popupLongClickOptionsView.setVisibility(View.VISIBLE);
                popupLongClickOptionsTvThree.setVisibility(View.VISIBLE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.un_hide));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext,R.string.relearn));
                popupLongClickOptionsTvThree.setText(CommonUtil.getGlobalizationString(mContext,R.string.delete));
                break;
            // Cases 14 to 17 give the same first and second labels as cases 10 to 13 but hide the
            // delete option and its divider.
            case IGNORE_FINISH:
                popupLongClickOptionsView.setVisibility(View.GONE);
                popupLongClickOptionsTvThree.setVisibility(View.GONE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.hided));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext,R.string.finished_yi_xue_hui));
                break;
            case IGNORE_RELEARN:
                popupLongClickOptionsView.setVisibility(View.GONE);
                popupLongClickOptionsTvThree.setVisibility(View.GONE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.hided));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext,R.string.relearn));
                break;
            case NO_IGNORE_FINISH:
                popupLongClickOptionsView.setVisibility(View.GONE);
                popupLongClickOptionsTvThree.setVisibility(View.GONE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.un_hide));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext,R.string.finished_yi_xue_hui));
                break;
            case NO_IGNORE_RELEARN:
                popupLongClickOptionsView.setVisibility(View.GONE);
                popupLongClickOptionsTvThree.setVisibility(View.GONE);
                popupLongClickOptionsTvFirst.setText(CommonUtil.getGlobalizationString(mContext,R.string.un_hide));
                popupLongClickOptionsTvSecond.setText(CommonUtil.getGlobalizationString(mContext, R.string.relearn));
                break;
        }

    }

    /**
     * @description popup窗口弹出时Animation动画
     */
    private void initCardLongClickPopupAnimation() {
        // The option list grows from half size to full size while fading in, and the backdrop
        // fades in alongside it.
        ObjectAnimator popupNameScaleX = ObjectAnimator.ofFloat(popupLongClickOptionsLlMain, "scaleX", 0.5f, 1f);
        ObjectAnimator popupNameScaleY = ObjectAnimator.ofFloat(popupLongClickOptionsLlMain, "scaleY", 0.5f, 1f);
        ObjectAnimator popupNameAlpha = ObjectAnimator.ofFloat(popupLongClickOptionsLlMain, "alpha", 0f, 1f);
        ObjectAnimator popupNameAlphaTest = ObjectAnimator.ofFloat(popupLongClickOptionsMain, "alpha", 0f, 1f);
        AnimatorSet popupNameSet = new AnimatorSet();
        // All four animators play at the same time for 200 ms.
        popupNameSet.play(popupNameScaleX).with(popupNameScaleY).with(popupNameAlpha).with(popupNameAlphaTest);
        popupNameSet.setDuration(200);
        popupNameSet.start();
    }

    /**
     * @param popupRlMain popup的背景视图
     * @description 点击popup的背景视图取消popup，popup消失动画
     */
    private void initCardLongClickPopupCancelClick(RelativeLayout popupRlMain) {
        // A final local, so the anonymous listener below can capture it.
        final RelativeLayout popupRlMainTemp = popupRlMain;
        popupRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reverse of the entrance: the list shrinks to 0.6 and fades out, and the
                // backdrop fades out too.
                ObjectAnimator popupNameScaleX = ObjectAnimator.ofFloat(popupLongClickOptionsLlMain, "scaleX", 1f, 0.6f);
                ObjectAnimator popupNameScaleY = ObjectAnimator.ofFloat(popupLongClickOptionsLlMain, "scaleY", 1f, 0.6f);
                ObjectAnimator popupNameScaleAlpha = ObjectAnimator.ofFloat(popupLongClickOptionsLlMain, "alpha", 1f, 0f);
                ObjectAnimator popupNameAlpha = ObjectAnimator.ofFloat(popupRlMainTemp, "alpha", 1f, 0f);
                AnimatorSet popupNameSet = new AnimatorSet();
                popupNameSet.play(popupNameScaleX).with(popupNameScaleY).with(popupNameScaleAlpha).with(popupNameAlpha);
                popupNameSet.setDuration(200);
                popupNameSet.start();
                // dismiss is called only in onAnimationEnd, so the popup stays on screen until the
                // 200 ms exit animation finishes.
                popupNameSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        });
    }
}
