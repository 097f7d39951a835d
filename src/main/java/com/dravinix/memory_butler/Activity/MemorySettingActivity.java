/*
 * Shows the stored memory curves in a swipeable list, lets the user delete a curve that nothing
 * uses, and opens the screens for creating a curve or joining VIP. onCreate stores the intent
 * extras as either an id and position pair or a type and package_period_id pair. onResume then
 * calls init, which reloads the curves from the database on every resume and builds a fresh
 * adapter carrying those values. Confirmed deletion either marks the curve with sync state 4 and
 * starts SyncUpDataService, or deletes the row outright when its sync state is 1. The public
 * addCurve enforces a two-curve limit for users who are not VIP.
 */
package com.dravinix.memory_butler.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Adapter.MemorySettingAdapter;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.CurveDialog;
import com.dravinix.memory_butler.View.SpaceItemDecoration;
import com.dravinix.memory_butler.View.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * Screen listing memory curves, sorted by DefaultValue from highest to lowest, with delete and
 * create actions.
 */
public class MemorySettingActivity extends BanHorizontalScreenActivity{

    private static final String TAG = "MemorySettingActivity";
    @BindView(R.id.memory_setting_tv_cancel_add)
    TextView memorySettingTvCancel;
    @BindView(R.id.memory_setting_tv_title_name)
    TextView memorySettingTvTitleName;
    @BindView(R.id.memory_setting_title)
    Toolbar memorySettingTitle;
    @BindView(R.id.memory_setting_rv_curves)
    SwipeMenuRecyclerView memorySettingRvCurves;
    /**
     * The three DAOs are fetched from the application's DaoSession in init, so they are null until
     * the first onResume.
     */
    private MemoryCurveBeanDao memoryCurveBeanDao;
    /**
     * Holds the curves whose IsSync is not 4; it is the list that adapter positions index into,
     * and the delete and limit checks read it.
     */
    private List<MemoryCurveBean> dataList;
    private MemorySettingAdapter adapter;
    private PackageBeanDao packageBeanDao;
    private CardBeanDao cardBeanDao;
    /**
     * Set only when the incoming "position" extra is -1, together with package_period_id;
     * otherwise it stays 0.
     */
    private int type;
    /**
     * Set only when the incoming "position" extra is anything other than -1; otherwise it stays 0.
     */
    private long id;
    private int[] score = {0, 1, 2, 3, 4, 5, 6, 7};
    private int package_period_id;
    /**
     * Stays -1 when there are no extras or the extra "position" is -1, and otherwise copies that
     * extra.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_setting);
        ButterKnife.bind(this);
        memorySettingRvCurves.addItemDecoration(new SpaceItemDecoration(UiUtil.dip2px(8), 1));
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.shop_class));
        }
        Intent intent = getIntent();
        // With no extras, type, package_period_id and id all stay 0, and the adapter receives
        // zeros.
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            // Bundle.getInt returns 0 for a missing key, so a bundle without "position" takes the
            // else branch, and id becomes 0 if "id" is also absent.
            int position = bundle.getInt("position");
            if (position == -1) {
                type = bundle.getInt("type");
                package_period_id = bundle.getInt("package_period_id");
            } else {
                id = bundle.getLong("id");
                this.position = position;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on each resume means a curve created on another screen, or one marked
        // deleted, is reflected when this screen comes back to the front.
        init();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-reads the curves and attaches a new layout manager, swipe menu, click listener and
     * adapter to the list, replacing whatever the previous call set up.
     */
    private void init() {
        memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        // 按默认值的顺序，由大到小进行排列
        dataList = memoryCurveBeanDao.queryBuilder()
                .where(MemoryCurveBeanDao.Properties.IsSync.notEq(4))
                .orderDesc(MemoryCurveBeanDao.Properties.DefaultValue).list();
        int modelNum;
        if (dataList.size() >= 2) {
            modelNum = 2;
        } else {
            modelNum = dataList.size();
        }
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        memorySettingRvCurves.setLayoutManager(layoutManager);
        memorySettingRvCurves.setHasFixedSize(true);
        memorySettingRvCurves.setItemAnimator(new DefaultItemAnimator());
        memorySettingRvCurves.setSwipeMenuCreator(swipeMenuCreator);
        memorySettingRvCurves.setSwipeMenuItemClickListener(menuItemClickListener);
        // Only one of id and the type/package_period_id pair was filled in onCreate, and the other
        // side reaches the adapter as zeros.
        adapter = new MemorySettingAdapter(dataList, this, id, type, package_period_id);
        memorySettingRvCurves.setAdapter(adapter);
    }


    /**
     * create menu, include left menu and right menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Builds the swipe menu for each row as it is created.
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_menu_width);
            // Only the row at adapter position 1 gets a right-side delete item: with three curves,
            // the first and third rows cannot be swiped to delete.
            if (position == 1) {
                SwipeMenuItem addItem = new SwipeMenuItem(MemorySettingActivity.this)
                        .setBackgroundDrawable(R.color.item_delete) // 设置背景。
                        .setText(CommonUtil.getGlobalizationString(MemorySettingActivity.this, R.string.delete))
                        .setTextColor(Color.WHITE) // 设置颜色。
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(addItem); // 在Item右侧添加一个菜单。
            }
        }
    };

    /**
     * 点击菜单的监听
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        // 点击事件
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // Closes the swiped-open menu before any dialog appears, whichever branch follows.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            // The curve's period id is the key for all three usage checks below: packages, cards,
            // and the default curve.
            int period_id = dataList.get(adapterPosition).getPeriodId();
            List<PackageBean> packageBeans = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_period_id.eq(period_id)).list();
            List<CardBean> cardBeans = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_period_id.eq(period_id)).list();
            // 若规则正在被使用，无法删除，提示用户。
            if (cardBeans.size() == 0 && packageBeans.size() == 0&&CommonUtil.getDefaultCurve()!=period_id) {
                showTipDialog(adapterPosition);
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MemorySettingActivity.this);
                // Not cancelable, so the notice closes only through its confirm button, whose
                // handler does nothing else.
                dialog.setCancelable(false);
                dialog.setTitle(CommonUtil.getGlobalizationString(MemorySettingActivity.this, R.string.app_tip))
                        .setMessage(CommonUtil.getGlobalizationString(MemorySettingActivity.this, R.string.curve_using))
                        .setPositiveButton(CommonUtil.getGlobalizationString(MemorySettingActivity.this, R.string.memory_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();

            }
        }
    };


    /**
     * Only the cancel text finishes the screen; clicks on the title, the toolbar or the list fall
     * through without action.
     */
    @OnClick({R.id.memory_setting_tv_cancel_add, R.id.memory_setting_tv_title_name, R.id.memory_setting_title, R.id.memory_setting_rv_curves})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.memory_setting_title:
            case R.id.memory_setting_tv_title_name:
                break;
            case R.id.memory_setting_tv_cancel_add:
                this.finish();
                break;
        }
    }

    /**
     * Needs at least one stored UserBean; loadAll().get(0) throws when the user table is empty.
     * Example: a non-VIP user with 2 visible curves gets the limit dialog, and with 1 curve gets
     * the create dialog.
     */
    public void addCurve() {
        boolean isVIP = MyApplication.getApplication().getDaoSession().getUserBeanDao().loadAll().get(0).getIsVIP();
        //用户非VIP，只能定义2条记忆曲线。用户为VIP，可定义多条记忆曲线
        if (!isVIP) {
            // dataList excludes curves marked IsSync 4, so a soft-deleted curve no longer counts
            // toward the limit.
            if (dataList.size() < 2) {
                showCreateCurveDialog();
            } else {
                showLimitedDialog();
            }
        } else {
            //VIP可定义任意多条曲线。
            showCreateCurveDialog();
        }
    }

    /**
     * Both dialog buttons open CreateMemoryCurveActivity; the left one passes createType 1 and the
     * right one passes createType 2.
     */
    private void showCreateCurveDialog() {
        CurveDialog.Builder dialogBuilder = new CurveDialog.Builder(this);
        dialogBuilder.setDialogInfo(CommonUtil.getGlobalizationString(MemorySettingActivity.this, R.string.create_curve_modle)
                , CommonUtil.getGlobalizationString(MemorySettingActivity.this, R.string.btn_wrong)
                , CommonUtil.getGlobalizationString(MemorySettingActivity.this, R.string.btn_right)
                , false
                , new CurveDialog.ButtonCallBack() {
                    @Override
                    public void leftClick() {
                        Intent intent1 = new Intent(MemorySettingActivity.this, CreateMemoryCurveActivity.class);
                        intent1.putExtra("createType", 1);
                        MemorySettingActivity.this.startActivity(intent1);
                    }

                    @Override
                    public void rightClick() {
                        Intent intent2 = new Intent(MemorySettingActivity.this, CreateMemoryCurveActivity.class);
                        intent2.putExtra("createType", 2);
                        MemorySettingActivity.this.startActivity(intent2);
                    }
                });

        CurveDialog curveDialog = dialogBuilder.create();
        curveDialog.show();
    }

    /*
 定义已经达到限定，提示用户开通VIP。
 */
    private void showLimitedDialog() {
        final UserBean userBean = MyApplication.getApplication().getDaoSession().getUserBeanDao().loadAll().get(0);
        // The RoundDialog style plus zero decor padding and MATCH_PARENT size let the inflated
        // two-option layout fill the window.
        final AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window window = alertDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        View view = View.inflate(this, R.layout.dialog_two_option, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
        TextView tv_yes = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tv_no = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout fl_close = (FrameLayout) view.findViewById(R.id.dialog_two_option_fl_close);
        //点击关闭，直接关闭弹窗，不做别的操作
        fl_close.setVisibility(View.VISIBLE);
        title.setText(CommonUtil.getGlobalizationString(this, R.string.curve_limit));
        tv_content.setText(CommonUtil.getGlobalizationString(this, R.string.curve_vip_limit));
        tv_no.setText(CommonUtil.getGlobalizationString(this, R.string.memory_cancel));
        tv_yes.setText(CommonUtil.getGlobalizationString(this, R.string.join_vip));
        //弹窗事件
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        // Opens the VIP screen and then dismisses the dialog.
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MemorySettingActivity.this, MyVIPActivity.class);
                MemorySettingActivity.this.startActivity(intent);
                alertDialog.dismiss();
            }
        });
        fl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Confirms deletion of the curve at adapterPosition, which must still index the same curve in
     * dataList when the yes button is pressed.
     */
    private void showTipDialog(final int adapterPosition) {
        final AlertDialog deleteDialog = new AlertDialog.Builder(this, R.style.RoundDialog).create();
        Window window = deleteDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        // WRAP_CONTENT keeps this confirmation sized to its layout, unlike the full-window limit
        // dialog.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        View view = View.inflate(this, R.layout.dialog_delete, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView yesButton = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView noButton = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
        textView.setText(CommonUtil.getGlobalizationString(this, R.string.confirm_delete));

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                // Read from dataList by the same index the swipe listener gave, before that entry
                // is removed.
                MemoryCurveBean memoryCurveBean = dataList.get(adapterPosition);
                // A curve whose IsSync is not 1 is kept in the database with IsSync 4 and the sync
                // service is started; one with IsSync 1 is deleted from the database directly.
                if (memoryCurveBean.getIsSync() != 1) {
                    memoryCurveBean.setIsSync(4);
                    memoryCurveBeanDao.update(memoryCurveBean);
                    // Removing from dataList before notifying keeps the list's size consistent
                    // with the one row the adapter is told is gone.
                    dataList.remove(adapterPosition);
                    adapter.notifyItemRemoved(adapterPosition);
                    //同步
                    Intent intent = new Intent(MemorySettingActivity.this, SyncUpDataService.class);
                    startService(intent);
                } else {
                    memoryCurveBeanDao.delete(memoryCurveBean);
                    dataList.remove(adapterPosition);
                    // Rebinds every row after the direct delete, whereas the other branch animates
                    // just the removed row.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        deleteDialog.setView(view);
        // Touching outside does not close the confirmation, so the user must pick yes or no.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        int p = position;
    }
}
