/*
 * Shows the user's card packages as a swipeable list, lets the user filter them by state, and runs
 * the actions on a package: review, open, close, relearn, edit and delete. Each filter is a
 * greenDao query on PackageBeanDao, and its result goes into itemPacList, which refreshFragment
 * wraps in a new PackageRecyclerAdapter with fresh click, long-click, swipe-menu and footer
 * listeners. The current filter is held as its localized title text in title_name, and the scroll
 * row in clickPosition. Both are copied into map on pause or hide and read back by initData on
 * resume or show, so every reappearance reruns the saved query. Actions change the package and
 * card rows in place, remove the row from itemPacList and the adapter at the same position, and
 * usually start SyncUpDataService or DownCardByIdService to push or fetch changes.
 */
package com.dravinix.memory_butler.Fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Activity.AddPackageActivity_v2;
import com.dravinix.memory_butler.Activity.EditPackageActivity_v2;
import com.dravinix.memory_butler.Activity.HomeReviewActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Activity.PackageLearnActivity;
import com.dravinix.memory_butler.Activity.SearchActivity;
import com.dravinix.memory_butler.Adapter.OnItemClickListener;
import com.dravinix.memory_butler.Adapter.OnItemLongClickListener;
import com.dravinix.memory_butler.Adapter.PackageRecyclerAdapter;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.DownCardByIdService;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.View.ListViewDecoration;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡包界面
 * 从数据库查询卡包数据，用adapter填充列表
 */

public class PackFragment extends Fragment {
    private static final String TAG = "PackFragment";
    @BindView(R.id.pack_title)
    Toolbar packTitle;
    @BindView(R.id.pack_rv_pack)
    SwipeMenuRecyclerView packRvPack;
    @BindView(R.id.pack_tv_name)
    TextView packTvName;
    @BindView(R.id.pack_iv_icon)
    ImageView packIvIcon;
    @BindView(R.id.package_iv_add)
    ImageView packageIvAdd;
    private boolean isClick;//标识箭头是否被点击了
    private PopupWindow packagePopup;//展开的pop
    private PackageBeanDao dao;
    private PackageRecyclerAdapter mPackageAdapter;
    /**
     * Dimming overlay taken from the host activity's layout, not this fragment's. It is shown
     * while the filter popup is open, and tapping it closes the popup.
     */
    private FrameLayout mask;
    /**
     * Keeps "title" (the filter title text) and "clickPosition" while the fragment is paused or
     * hidden. initData treats a non-empty map as a request to restore that filter instead of the
     * default.
     */
    private Map<String, Object> map = new HashMap<>();
    private String title_name;
    private FragmentManager fragmentManager;
    private int clickPosition;//点击的位置，用来保存当前状态的
    /**
     * Packages shown by the current adapter. Every row action indexes it with the adapter position
     * and then removes that same index, so the list and the adapter must stay in step.
     */
    private ArrayList<PackageBean> itemPacList;
    private CardBeanDao cardBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;
    private GroupBeanDao grounpBeanDao;
    private View footer;
    private RelativeLayout popupRlMain;
    private LinearLayout popupLlMain;
    private PopupWindow longClickPopup;
    private static final int LOAD_EDIT_CLOSE = 1;
    /**
     * Only EDIT_CLOSE, OPEN_DELETE and RELEARN_DELETE are passed to showLongClickPopup. They pick
     * the labels and handlers of its two buttons.
     */
    private static final int EDIT_CLOSE = 2;
    private static final int LOAD_CLOSE = 3;
    private static final int CLOSE = 4;
    private static final int OPEN_DELETE = 5;
    private static final int RELEARN_DELETE = 6;
    /**
     * Adds one right-side swipe action, labelled "复习" (review), 200 pixels wide and as tall as the
     * row, to every row whatever its position. Its clicks are handled by the listener set in
     * refreshFragment.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem item = new SwipeMenuItem(getActivity())
                    .setWidth(200)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setText("复习")
                    .setTextColor(Color.WHITE)
                    .setBackgroundColor(Color.RED)
                    .setTextSize(16);
            rightMenu.addMenuItem(item);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gets each DAO from the application's shared greenDao session before ButterKnife binds
        // the views. On Lollipop and newer it also lets the layout extend under a transparent
        // status bar.
        View view = inflater.inflate(R.layout.fragment_pack, container, false);
        dao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        grounpBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        ButterKnife.bind(this, view);
        packRvPack.addItemDecoration(new ListViewDecoration());
        fragmentManager = getFragmentManager();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // LAYOUT_FULLSCREEN together with LAYOUT_STABLE draws content behind the status bar
            // without hiding it. The transparent colour set next makes that area show the
            // fragment's own header.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return view;
    }

    /**
     * 每次显示时重新加载卡包数据
     */
    @Override
    public void onResume() {
        // The order matters: initData picks title_name and itemPacList, initViews sets the title
        // and scroll position, and refreshFragment builds the adapter from that list. Reversing
        // the steps would bind a stale or null list.
        super.onResume();
        initData();
        initViews();
        refreshFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets the support Fragment's private mChildFragmentManager field to null after detaching.
        // A missing field or denied access is rethrown as RuntimeException, so detach crashes if
        // the field cannot be reached.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 当Fragment不显示的时候保存当前的状态
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again reloads from the saved filter just as onResume does. Hiding
        // only records the state, because onPause may not run when a fragment is merely hidden.
        if (!hidden) {
            Log.i(TAG, "onHiddenChanged: 显示Fragment");
            initData();
            initViews();
            refreshFragment();
        } else {
            Log.i(TAG, "onHiddenChanged: 隐藏Fragment");
            map.put("title", title_name);
            map.put("clickPosition", clickPosition);
        }
    }

    /**
     * 保存当前标题和点击位置
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "执行 onPause 保存当前状态");
        map.put("title", title_name);
        map.put("clickPosition", clickPosition);
    }

    /**
     * 初始化数据问题
     * 若是最开始进来，则默认为all_deck
     */
    private void initData() {
        // The filter is chosen by comparing the saved title with each localized filter label. All,
        // DIY and download need status 2 (DIY adds DIY 1, download adds DIY 0), closed needs
        // status 4 and finished needs status 3. Every query drops rows with PackageUpType 5 or
        // ShopCardDelete 1, which are the marks the delete paths set, and sorts by Rank_number
        // from high to low. If the saved title matches none of the labels, itemPacList keeps its
        // previous value.
        if (!map.isEmpty()) {
            Log.i(TAG, "初始化数据: " + map.get("title"));
            title_name = (String) map.get("title");
            // Both keys are written together by onPause and by hiding, so a non-empty map is
            // expected to hold a clickPosition as well as a title.
            clickPosition = (int) map.get("clickPosition");
            if (title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.all_deck))) {
                itemPacList = (ArrayList<PackageBean>) dao.queryBuilder()
                        .where(PackageBeanDao.Properties.Status.eq(2))
                        .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                        .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                        .orderDesc(PackageBeanDao.Properties.Rank_number).list();
            } else if (title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.diy_deck))) {
                itemPacList = (ArrayList<PackageBean>) dao.queryBuilder()
                        .where(PackageBeanDao.Properties.Status.eq(2))
                        .where(PackageBeanDao.Properties.DIY.eq(1))
                        .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                        .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                        .orderDesc(PackageBeanDao.Properties.Rank_number).list();
            } else if (title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.download_deck))) {
                itemPacList = (ArrayList<PackageBean>) dao.queryBuilder()
                        .where(PackageBeanDao.Properties.Status.eq(2))
                        .where(PackageBeanDao.Properties.DIY.eq(0))
                        .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                        .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                        .orderDesc(PackageBeanDao.Properties.Rank_number).list();
            } else if (title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.closed_deck))) {
                itemPacList = (ArrayList<PackageBean>) dao.queryBuilder()
                        .where(PackageBeanDao.Properties.Status.eq(4))
                        .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                        .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                        .orderDesc(PackageBeanDao.Properties.Rank_number).list();
            } else if (title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.finished_deck))) {
                itemPacList = (ArrayList<PackageBean>) dao.queryBuilder()
                        .where(PackageBeanDao.Properties.Status.eq(3))
                        .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                        .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                        .orderDesc(PackageBeanDao.Properties.Rank_number).list();
            }
        } else {//数据为空的话，使用全部卡包的数据
            // On the first load the map is empty, so the "all" filter is used. Only the title is
            // stored here; clickPosition keeps its default of 0 until onPause or hiding records
            // it.
            title_name = CommonUtil.getGlobalizationString(getContext(), R.string.all_deck);
            itemPacList = (ArrayList<PackageBean>) dao.queryBuilder()
                    .where(PackageBeanDao.Properties.Status.eq(2))
                    .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                    .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                    .orderDesc(PackageBeanDao.Properties.Rank_number).list();
            map.put("title", title_name);
        }
    }

    /**
     * 给布局设置各种属性
     */
    private void initViews() {
        // Looked up again on each call because initViews runs on every resume or show. Its click
        // listener assumes packagePopup already exists, which holds because the mask only becomes
        // visible in the same branch that calls showPackage.
        mask = (FrameLayout) getActivity().findViewById(R.id.main_fy_mask);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mask.setVisibility(View.GONE);
                packagePopup.dismiss();
                isClick = false;
            }
        });
        packTvName.setText(title_name);
        packRvPack.setLayoutManager(new LinearLayoutManager(getActivity()));
        packRvPack.setHasFixedSize(true);
        packRvPack.setItemAnimator(new DefaultItemAnimator());
        // clickPosition is set when a package is opened for detail or edit, so coming back scrolls
        // to that row. It is applied before refreshFragment attaches the new adapter.
        packRvPack.scrollToPosition(clickPosition);//定位到点击的条目
        footer = LayoutInflater.from(getContext()).inflate(R.layout.item_foot, packRvPack, false);//由于刷新数据，所有脚布局仍然需要重新添加
    }

    @OnClick({R.id.pack_tv_name, R.id.package_iv_add, R.id.pack_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pack_tv_name:
                // isClick stops a second filter popup from being stacked on the first. It is
                // cleared by a mask tap or by any choice in PopupOnClick.
                if (!isClick) {
                    mask.setVisibility(View.VISIBLE);
                    showPackage();
                    isClick = true;
                } else {
                    Log.i("PackageFragment", "展开中.....");
                }
                break;
            case R.id.package_iv_add:
                Intent intent = new Intent(getActivity(), AddPackageActivity_v2.class);
                startActivity(intent);
                break;
            case R.id.pack_search:
                Log.e(TAG, "onClick: 从PackFragment进入SearchActivity");
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("InputKey", "packFragment");//标识从卡包界面进入
                startActivity(intent);
                break;
        }
    }

    /**
     * 展开卡包布局
     */
    public void showPackage() {
        // Builds a new popup each time, sized to the full width and wrapped to its content, and
        // drops it below the toolbar. Every option shares the PopupOnClick logic, which switches
        // on the clicked view's id.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.popup_package, null, false);
        // The last argument makes the popup non-focusable. Touches outside it therefore fall
        // through to the mask, which closes it.
        packagePopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        TextView tvAll = (TextView) inflate.findViewById(R.id.pack_popup_tv_all);
        TextView tvSelf = (TextView) inflate.findViewById(R.id.pack_popup_tv_self);
        TextView tvDownload = (TextView) inflate.findViewById(R.id.pack_popup_tv_download);
        TextView tvClose = (TextView) inflate.findViewById(R.id.pack_popup_tv_close);
        TextView tvFinish = (TextView) inflate.findViewById(R.id.pack_popup_tv_finish);

        tvAll.setOnClickListener(new PopupOnClick());
        tvSelf.setOnClickListener(new PopupOnClick());
        tvDownload.setOnClickListener(new PopupOnClick());
        tvClose.setOnClickListener(new PopupOnClick());
        tvFinish.setOnClickListener(new PopupOnClick());
        packagePopup.showAsDropDown(packTitle);
    }

    /**
     * 卡包某一项的长按操作
     *
     * @param showType 2 编辑/关闭，5 打开/删除，6 重新学习/删除
     * @param position
     */
    private void showLongClickPopup(int showType, int position) {
        // Builds a full-screen options overlay for one row. popupRlMain is the backdrop and
        // popupLlMain the option panel. Both are kept in fields so clickBack can run the same
        // close animation later.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popup_long_click_options, null, false);
        longClickPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画效果
        longClickPopup.setAnimationStyle(R.style.anim_popup_in_alpha_scale);
        longClickPopup.showAsDropDown(inflate);
        popupRlMain = (RelativeLayout) inflate.findViewById(R.id.popup_long_click_options_rl_main);
        popupLlMain = (LinearLayout) inflate.findViewById(R.id.popup_long_click_options_ll_main);
        TextView tvEdit = (TextView) inflate.findViewById(R.id.popup_long_click_options_tv_edit);
        TextView tvDelete = (TextView) inflate.findViewById(R.id.popup_long_click_options_tv_delete);
        // Opening animation over 200 ms: the panel scales from 0.6 to 1.0 and fades in while the
        // backdrop fades in. All four animators start together because they are chained with
        // with().
        ObjectAnimator popupLlMainScaleX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 0.6f, 1.0f);
        ObjectAnimator popupLlMainScaleY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 0.6f, 1.0f);
        ObjectAnimator popupLlMainAlpha = ObjectAnimator.ofFloat(popupLlMain, "alpha", 0.0f, 1.0f);
        ObjectAnimator popupRlMainAlpha = ObjectAnimator.ofFloat(popupRlMain, "alpha", 0.0f, 1.0f);
        AnimatorSet popupAnimatorSet = new AnimatorSet();
        popupAnimatorSet.play(popupLlMainScaleX).with(popupLlMainScaleY).with(popupLlMainAlpha)
                .with(popupRlMainAlpha);
        popupAnimatorSet.setDuration(200);
        popupAnimatorSet.start();
        // Tapping the backdrop runs the reverse animation and dismisses the popup only in
        // onAnimationEnd, so the fade-out is visible before the window goes away.
        popupRlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator popupLlMainScaleX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1.0f, 0.6f);
                ObjectAnimator popupLlMainScaleY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1.0f, 0.6f);
                ObjectAnimator popupLlMainAlpha = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1.0f, 0.0f);
                ObjectAnimator popupRlMainAlpha = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1.0f, 0.0f);
                AnimatorSet popupAnimatorSet = new AnimatorSet();
                popupAnimatorSet.play(popupLlMainScaleX).with(popupLlMainScaleY).with(popupLlMainAlpha).with(popupRlMainAlpha);
                popupAnimatorSet.setDuration(200);
                popupAnimatorSet.start();
                popupAnimatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        longClickPopup.dismiss();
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
        // 判断当前状态
        if (showType == EDIT_CLOSE) {
            tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.edit_deck));
            tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete_deck));
        } else if (showType == OPEN_DELETE) {
            tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.open_deck));
            tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete_deck));
        } else if (showType == RELEARN_DELETE) {
            tvEdit.setText(CommonUtil.getGlobalizationString(getContext(), R.string.relearn_deck));
            tvDelete.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete_deck));
        }
        // The first button closes the popup and then runs edit, open or relearn on the captured
        // position, depending on showType.
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickPopup.dismiss();
                if (showType == EDIT_CLOSE) {
                    editPackage(position);
                } else if (showType == OPEN_DELETE) {
                    openPackage(position);
                } else if (showType == RELEARN_DELETE) {
                    reLearnPackage(position);
                }
            }
        });
        // For EDIT_CLOSE the second button opens the close-or-delete dialog. Open or finished
        // lists go straight to the delete flow.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longClickPopup.dismiss();
                if (showType == EDIT_CLOSE) {
                    closePackage(position);
                } else {
                    deletePackage(position);
                }
            }
        });
        //监听返回键
        popupRlMain.setFocusable(true);
        popupRlMain.setFocusableInTouchMode(true);
        // Consumes every key event, including Back, while the backdrop has focus. Closing on Back
        // is left to clickBack, which the host can call.
        popupRlMain.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //这里由于使用的是showAsDropDown方法，故不执行任何操作
                    Log.i(TAG, "onDismiss: ");
                }
                return true;
            }
        });
    }

    public void learnFirstPackage() {
        // Starts learning for the first package in the current list, passing its id as a long. The
        // list must be non-empty, or get(0) throws.
        Intent intent = new Intent(getActivity(), PackageLearnActivity.class);
        intent.putExtra("id", itemPacList.get(0).getId().longValue());
        getActivity().startActivity(intent);
    }

    public void refreshFragment() {
        packTvName.setText(title_name);
        // Runs after every filter change and on every resume. Each call makes a new adapter over
        // itemPacList and attaches the listeners again, so no listener carries a stale list
        // reference.
        packRvPack.setSwipeMenuCreator(mSwipeMenuCreator);
        mPackageAdapter = new PackageRecyclerAdapter(getContext(), itemPacList);
        packRvPack.setAdapter(mPackageAdapter);
        // 菜单点击监听。
        packRvPack.setSwipeMenuItemClickListener(new OnSwipeMenuItemClickListener() {
            @Override
            public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
                // Loads the swiped package's review candidates: not marked CardUpType 5, not
                // ignored, not a draft, and Card_status 1. needToShow then keeps only those due
                // today.
                List<CardBean> cardBeanList = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(itemPacList.get(adapterPosition).getPackage_uuid()))
                        .where(CardBeanDao.Properties.CardUpType.notEq(5)) // 不取出删除的卡片
                        .where(CardBeanDao.Properties.Ignore.eq(0))
                        .where(CardBeanDao.Properties.Draft.notEq(1))
                        .where(CardBeanDao.Properties.Card_status.eq(1))
                        .list();
                // The review screen opens only when at least one card is due. Otherwise a toast
                // reports that there is nothing to review.
                List<CardBean> newCardList = needToShow(cardBeanList);
                boolean needShow = newCardList.size() > 0;
                if (needShow) {
                    //进入复习
                    intoReviewPage(newCardList);
                } else {
                    ToastUtil.show("暂无复习卡片");
                }
            }
        });
        // 单击
        mPackageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("点击事件3", "onItemClick: ");
                // Clicks on the learn icon inside a row are skipped here. Positions at or past
                // itemPacList.size() have no package behind them and are ignored as well.
                if (view.getId() != R.id.item_pack_iv_learn && position < itemPacList.size()) {
                    clickPosition = position;
                    Intent intent = new Intent(getActivity(), PackageDetailActivity_v2.class);
                    Bundle bundle = new Bundle();//跳转详情界面
                    bundle.putLong("id", itemPacList.get(position).getId());
                    intent.putExtra("package", bundle);
                    startActivity(intent);
                }
            }
        });
        // 长按
        mPackageAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // The long-click menu depends on the current filter. Active filters (all, DIY,
                // download) get edit/close, closed gets open/delete, and finished gets
                // relearn/delete. A title matching none of these shows nothing.
                if (title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.all_deck)) ||
                        title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.diy_deck)) ||
                        title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.download_deck))) {
                    showLongClickPopup(EDIT_CLOSE, position);
                } else if (title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.closed_deck))) {
                    showLongClickPopup(OPEN_DELETE, position);
                } else if (title_name.equals(CommonUtil.getGlobalizationString(getContext(), R.string.finished_deck))) {
                    showLongClickPopup(RELEARN_DELETE, position);
                }
            }
        });
        mPackageAdapter.setmFooterView(footer);//添加脚布局
        // The footer is re-inflated by initViews on every resume, and its click is passed to the
        // host's onClick. This cast requires the host activity to be a MainActivity.
        footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "点击脚部");
                ((MainActivity) getActivity()).onClick(v);
            }
        });
    }

    /**
     * 进入复习页面
     */
    public void intoReviewPage(List<CardBean> cardBeanList) {
        // The same count (the number of due cards) is sent as learn, learning and review numbers,
        // both as intent extras and as static fields on HomeReviewActivity. The cards themselves
        // are passed through the application object, not the intent.
        Intent intent = new Intent(getActivity(), HomeReviewActivity.class);
        String packLearnNumber = String.valueOf(cardBeanList.size());
        intent.putExtra("learnCardNumber", packLearnNumber);
        intent.putExtra("learningCardNumber", packLearnNumber);
        intent.putExtra("reviewCardNumber", packLearnNumber);
        HomeReviewActivity.packLearnNumber = packLearnNumber;
        HomeReviewActivity.packLearningNumber = packLearnNumber;
        HomeReviewActivity.packReviewNumber = packLearnNumber;
        getActivity().startActivity(intent);
        //复习卡片放在全局变量中
        MyApplication.getApplication().setReviewCardBean(cardBeanList);
        // Cancels the transition animation only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            getActivity().overridePendingTransition(0, 0);//去掉跳转动画
        }
        // Runs once a day: when the stored first_review_time is earlier than today's value from
        // TimeUtil.timeToDay, the current time is saved with the unchanged first_time.
        // DownCardByIdService is then started with a "review" extra. Later calls on the same day
        // skip this block.
        Long first_review_time = SharePrePUtil.readFirstLoginTime().get("first_review_time");
        if (first_review_time < TimeUtil.timeToDay(System.currentTimeMillis())) {
            SharePrePUtil.saveFirstLoginTime(SharePrePUtil.readFirstLoginTime().get("first_time"), System.currentTimeMillis());
            Intent i = new Intent(getActivity(), DownCardByIdService.class);
            i.putExtra("review", "review");
            getActivity().startService(i);
        }
    }

    /**
     * 筛选需要复习的卡片
     *
     * @param cardBeanList 今天学习或复习的所有卡片
     * @return 返回处理过的卡片
     */
    private List<CardBean> needToShow(List<CardBean> cardBeanList) {
        // Returns a new list. Null or empty input gives an empty list, and the input is never
        // changed.
        List<CardBean> newCardList = new ArrayList<>();
        if (cardBeanList != null && cardBeanList.size() > 0) {
            for (CardBean cardBean : cardBeanList) {
                // Both values become whole day counts. finish_at is in seconds, so it is
                // multiplied by 1000, passed through TimeUtil.timeToDay, and divided by 86,400,000
                // milliseconds per day. For example, finish day 19000 and today 19003 give period
                // 3.
                int finishTime = (int) (TimeUtil.timeToDay(((long) cardBean.getFinish_at()) * 1000) / 1000 / 24 / 3600);//完成时间
                int thisTime = (int) (TimeUtil.timeToDay(System.currentTimeMillis()) / 1000 / 24 / 3600);//当前时间
                int period = thisTime - finishTime;//时间差，就是从完成到现在过了几天
                int finishPeriod = cardBean.getFinish_period();//卡片的完成阶段
                // A null card_period_id is looked up as 0. Cards whose period string is empty are
                // never shown.
                String periods = QueryUtil.getPeriods(cardBean.getCard_period_id() == null ? 0 : cardBean.getCard_period_id());
                int inversionTime = cardBean.getInversion_time();
                if (!TextUtils.isEmpty(periods)) {
                    int[] periodArray = CommonUtil.stringToArray(periods);//手动转成int数组
                    // finish_period indexes the interval array. A card whose stage has reached or
                    // passed the array length, such as stage 4 with intervals [1,2,4,7], is never
                    // due again.
                    if (finishPeriod < periodArray.length) {
                        // The card is due when the days since finishing reach the interval for its
                        // stage. With [1,2,4,7], stage 2 and period 3, 3 < 4 means not yet due,
                        // while stage 1 gives 3 >= 2, so it is due. A non-zero inversion_time
                        // equal to today's day value in seconds excludes the card for today.
                        if (period >= periodArray[finishPeriod] && (inversionTime == 0 || inversionTime != TimeUtil.timeToDay(System.currentTimeMillis()) / 1000)) {
                            newCardList.add(cardBean);
                        }
                    }
                }
            }
        }
        return newCardList;
    }

    /**
     * 编辑卡包
     */
    private void editPackage(int position) {
        // The package id goes in the intent's extras directly. The detail screen instead receives
        // it inside a "package" bundle. clickPosition is stored so the list scrolls back to this
        // row on return.
        Intent intent = new Intent(getActivity(), EditPackageActivity_v2.class);
        Bundle bundle = new Bundle();
        bundle.putLong("id", itemPacList.get(position).getId());
        intent.putExtras(bundle);
        clickPosition = position;
        startActivity(intent);
    }

    /**
     * 显示关闭或直接删除卡包的对话框
     * @param position 选中条目位置
     */
    private void closePackage(final int position) {
        // Full-screen two-option dialog with a close icon. The "no" button closes the package and
        // the "yes" button deletes it directly.
        final AlertDialog closeDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();
        Window window = closeDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        View closeDialogView = View.inflate(getActivity(), R.layout.dialog_two_option, null);
        TextView tvTitle = (TextView) closeDialogView.findViewById(R.id.dialog_two_option_tv_title);
        TextView tvContent = (TextView) closeDialogView.findViewById(R.id.dialog_two_option_tv_content);
        TextView tvYes = (TextView) closeDialogView.findViewById(R.id.dialog_two_option_tv_yes);
        TextView tvNo = (TextView) closeDialogView.findViewById(R.id.dialog_two_option_tv_no);
        FrameLayout fyClose = (FrameLayout) closeDialogView.findViewById(R.id.dialog_two_option_fl_close);
        fyClose.setVisibility(View.VISIBLE);
        tvTitle.setText(CommonUtil.getGlobalizationString(getContext(), R.string.confirm_delete_deck));
        tvContent.setText(itemPacList.get(position).getName());
        tvNo.setText(CommonUtil.getGlobalizationString(getContext(), R.string.close_deck));
        tvYes.setText(CommonUtil.getGlobalizationString(getContext(), R.string.delete_directly));
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sets status 4, which moves the package to the closed filter, sets
                // show_type 5, and flags isUpdate so SyncUpDataService uploads the change. The row
                // is removed from the current list straight away.
                PackageBean bean = itemPacList.get(position);
                bean.setStatus(4);
                bean.setShow_type(5);
                bean.setIsUpdate(1);//设置上传，将关闭任务上传
                dao.update(bean);
                itemPacList.remove(position);
                mPackageAdapter.notifyItemRemoved(position);
                Intent i = new Intent(getActivity(), SyncUpDataService.class);
                getActivity().startService(i);
                closeDialog.dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DIY packages can be deleted only when they hold no cards that are not marked
                // CardUpType 5. Otherwise a plain alert with the deck_cards message is shown.
                // Downloaded and other packages go to showDeleteDialog, which also removes cards.
                PackageBean packageBean = itemPacList.get(position);
                if (packageBean.getDIY() == 1) {
                    final List<CardBean> rateBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.CardUpType.notEq(5))
                            .where(CardBeanDao.Properties.Package_uuid.eq(itemPacList.get(position).getPackage_uuid())).list();
                    // The query here searches itemPacList again at the same position rather than
                    // using packageBean. Both refer to the same row, because nothing changes the
                    // list between the two reads.
                    if (rateBeanList.size() == 0) {
                        showDialog(position);//自定义卡包中没有卡片
                        closeDialog.dismiss();
                    } else {
                        new AlertDialog.Builder(getActivity()).setMessage(CommonUtil.getGlobalizationString(getContext(), R.string.deck_cards)).setNegativeButton
                                (CommonUtil.getGlobalizationString(getContext(), R.string.memory_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
                        closeDialog.dismiss();
                    }
                } else {
                    showDeleteDialog(position);//需要删除卡包+卡片
                    closeDialog.dismiss();
                }

            }
        });
        fyClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        closeDialog.setView(closeDialogView);
        closeDialog.show();
    }

    /**
     * 打开所选卡包
     *
     * @param position
     */
    private void openPackage(int position) {
        // Reopening sets status 2 and flags isUpdate. Rank_number becomes the current time in
        // seconds, so the package sorts to the top of the active lists under their high-to-low
        // order.
        PackageBean packageBean = itemPacList.get(position);
        Log.i("PackageFragment", "卡包类型" + packageBean.getDIY());
        packageBean.setStatus(2);
        packageBean.setIsUpdate(1);
        packageBean.setRank_number(System.currentTimeMillis() / 1000);
        dao.update(packageBean);
        itemPacList.remove(position);
        mPackageAdapter.notifyItemRemoved(position);
        // Starts DownCardByIdService for this package uuid and then SyncUpDataService to upload
        // the reopened state.
        Intent intent = new Intent(getActivity(), DownCardByIdService.class);
        intent.putExtra("package_uuid", packageBean.getPackage_uuid());
        getActivity().startService(intent);
        Intent i = new Intent(getActivity(), SyncUpDataService.class);
        getActivity().startService(i);
    }

    /**
     * 删除卡包
     *
     * @param position
     */
    private void deletePackage(int position) {
        PackageBean packageBean = itemPacList.get(position);
        // Same empty-card rule as the "delete directly" button in closePackage. Non-DIY packages
        // go straight to the confirm dialog, whatever cards they hold.
        if (packageBean.getDIY() == 1) {// 当卡包为自定义卡包
            List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.CardUpType.notEq(5))
                    .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).list();//查找该卡包下的卡片
            if (cardBeanList.size() == 0) { // 没有卡片时才可删除
                showDialog(position);
            } else {
                new AlertDialog.Builder(getActivity()).setMessage(CommonUtil.getGlobalizationString(getContext(), R.string.deck_cards)).setNegativeButton
                        (CommonUtil.getGlobalizationString(getContext(), R.string.memory_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        } else {
            showDialog(position);
        }
    }

    private void showDialog(final int position) {
        // Small confirm dialog that cannot be cancelled by touching outside. The delete runs only
        // from its yes button.
        final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();//创建AlertDialog
        Window dialogWindow = deleteDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        View view = View.inflate(getContext(), R.layout.dialog_delete, null);//创建自定义布局
        TextView tvDeleteText = (TextView) view.findViewById(R.id.dialog_delete_text);
        TextView tvDelDeck = (TextView) view.findViewById(R.id.dialog_delete_tv_yes);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_delete_tv_no);
        tvDeleteText.setText(CommonUtil.getGlobalizationString(getContext(), R.string.confirm_delete_deck));

        tvDelDeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageBean packageBean = itemPacList.get(position);
                String packageUuid = packageBean.getPackage_uuid();
                int isDIY = packageBean.getDIY();
                // Downloaded package (DIY 0): it is hidden with ShopCardDelete 1, and all of its
                // local cards are deleted in one transaction whatever their state. Then a sync is
                // started.
                if (isDIY == 0) {// 下载的卡包
                    packageBean.setShopCardDelete(1);
                    dao.update(packageBean);
                    itemPacList.remove(position);
                    mPackageAdapter.notifyItemRemoved(position);
                    List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageUuid)).list();
                    cardBeanDao.deleteInTx(cardBeanList);
                    Intent i = new Intent(getActivity(), SyncUpDataService.class);
                    getActivity().startService(i);
                } else if (isDIY == 1) {//自定义卡包
                    // A DIY package with PackageUpType 0 or 1 is only marked 5 and left for sync
                    // to send. Any other PackageUpType deletes the row locally without starting a
                    // sync.
                    if (packageBean.getPackageUpType() == 1 || packageBean.getPackageUpType() == 0) {
                        packageBean.setPackageUpType(5);//标记删除，等待同步
                        dao.update(packageBean);
                        Intent i = new Intent(getActivity(), SyncUpDataService.class);
                        getActivity().startService(i);
                    } else {//其他情况直接删除
                        dao.delete(packageBean);
                    }
                    itemPacList.remove(position);
                    mPackageAdapter.notifyItemRemoved(position);
                } else if (isDIY == 3) {
                    deleteOffcial(packageBean, position, packageUuid);
                }
                // For a DIY value other than 0, 1 or 3, nothing changes and the row stays in the
                // list; the dialog still closes.
                deleteDialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setView(view);
        // Blocks outside touches so a stray tap cannot close the dialog halfway through the
        // decision.
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    /**
     * 确认删除卡包及其卡片的对话框
     *
     * @param position 点击的条目位置
     */
    private void showDeleteDialog(final int position) {
        final AlertDialog deleteDialog = new AlertDialog.Builder(getActivity(), R.style.RoundDialog).create();//创建AlertDialog
        Window dialogWindow = deleteDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        View view = View.inflate(getActivity(), R.layout.dialog_two_option, null);//创建自定义布局
        TextView title = (TextView) view.findViewById(R.id.dialog_two_option_tv_title);
        TextView content = (TextView) view.findViewById(R.id.dialog_two_option_tv_content);
        // The view held in "cancel" is the dialog's yes button and is labelled yes. It runs the
        // delete, while "sure" is the no button and only dismisses.
        TextView cancel = (TextView) view.findViewById(R.id.dialog_two_option_tv_yes);
        TextView sure = (TextView) view.findViewById(R.id.dialog_two_option_tv_no);
        title.setText(CommonUtil.getGlobalizationString(getContext(), R.string.confirm_delete_empty));
        content.setText(itemPacList.get(position).getName());
        sure.setText(CommonUtil.getGlobalizationString(getContext(), R.string.no));
        cancel.setText(CommonUtil.getGlobalizationString(getContext(), R.string.yes));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branches as showDialog, except that a downloaded package (DIY 0) also goes
                // through deleteOffcial. Its groups and download record are then removed too, not
                // just its cards.
                PackageBean packageBean = itemPacList.get(position);
                String packageUuid = packageBean.getPackage_uuid();
                int isDIY = packageBean.getDIY();
                if (isDIY == 0) {// 下载的卡包
                    deleteOffcial(packageBean, position, packageUuid);
                } else if (isDIY == 1) {//自定义卡包
                    if (packageBean.getPackageUpType() == 1 || packageBean.getPackageUpType() == 0) {
                        packageBean.setPackageUpType(5);//标记删除，等待同步
                        dao.update(packageBean);
                        Intent i = new Intent(getActivity(), SyncUpDataService.class);
                        getActivity().startService(i);
                    } else {//其他情况直接删除
                        dao.delete(packageBean);
                    }
                    itemPacList.remove(position);
                    mPackageAdapter.notifyItemRemoved(position);
                } else if (isDIY == 3) {
                    deleteOffcial(packageBean, position, packageUuid);
                }
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setView(view);
        deleteDialog.show();
    }

    /**
     * 删除在线卡包及其卡片和分组
     *
     * @param packageBean 卡包
     * @param position    条目位置
     * @param packageUuid 卡包uuid
     */
    private void deleteOffcial(PackageBean packageBean, int position, String packageUuid) {
        // A null or 0 package_type is hidden with ShopCardDelete 1. Any other type is marked
        // PackageUpType 5. Either mark keeps the row out of every filter query.
        if (packageBean.getPackage_type() == null || packageBean.getPackage_type() == 0) {
            packageBean.setShopCardDelete(1);
        } else {
            packageBean.setPackageUpType(5);
        }
        dao.update(packageBean);
        itemPacList.remove(position);
        mPackageAdapter.notifyItemRemoved(position);
        // Removes any download record for this uuid through DownloadManager. After that, all local
        // cards and any groups for the package are deleted in transactions, and a sync is started.
        DownloadManager.getInstance().removeDowninginfo_String(packageUuid);

        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packageUuid)).list();
        cardBeanDao.deleteInTx(cardBeanList);

        List<GroupBean> groupBeanList = grounpBeanDao.queryBuilder().where(GroupBeanDao.Properties.Package_uuid.eq(packageUuid)).list();
        if (groupBeanList.size() > 0) {
            grounpBeanDao.deleteInTx(groupBeanList);
        }
        Intent i = new Intent(getActivity(), SyncUpDataService.class);
        getActivity().startService(i);
    }

    /**
     * 重新学习卡片，也就是把整个卡包完成的卡片都变成在学状态的
     *
     * @param position
     */
    private void reLearnPackage(int position) {
        // Moves a finished package back to the active lists. As with opening, it sets status 2,
        // flags isUpdate, bumps Rank_number to the current seconds and downloads the package's
        // cards, then resets its finished cards.
        PackageBean packageBean = itemPacList.get(position);
        Log.i("PackageFragment", "卡包类型" + packageBean.getDIY());
        packageBean.setStatus(2);
        packageBean.setIsUpdate(1);
        packageBean.setRank_number(System.currentTimeMillis() / 1000);
        dao.update(packageBean);
        itemPacList.remove(position);
        mPackageAdapter.notifyItemRemoved(position);
        Intent intent = new Intent(getActivity(), DownCardByIdService.class);
        intent.putExtra("package_uuid", packageBean.getPackage_uuid());
        getActivity().startService(intent);
        relearnPackageAllCard(packageBean);//将所有完成卡片变成等待复习的卡片
    }

    /**
     * 卡包重新学习，将完成状态变为学习状态
     *
     * @param packageBean
     */
    private void relearnPackageAllCard(PackageBean packageBean) {
        // Resets only cards with Card_status 2 that are not ignored. A null package or uuid does
        // nothing.
        if (packageBean != null && packageBean.getPackage_uuid() != null) {
            List<CardBean> cardBeanList = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                    .where(CardBeanDao.Properties.Card_status.eq(2))
                    .where(CardBeanDao.Properties.Ignore.eq(0))//过滤被忽略的卡片
                    .list();
            // Each card returns to status 1 with stage 0 and a finish time of now. needToShow
            // therefore makes it due once the days since now reach the first interval; if that
            // interval is 0, it is due the same day.
            for (CardBean cardBean : cardBeanList) {
                cardBean.setCard_status(1);
                cardBean.setFinish_period(0);
                cardBean.setFinish_at((int) (System.currentTimeMillis() / 1000));
                cardBeanDao.update(cardBean);
                //CardLearnPeriod的更新
                if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                        .list().size() == 0) {//该卡片还没有学习记录，则新建一条
                    // A card with no learn-period row gets a new row. It carries the reset stage
                    // and time, the user's period id, the package version number, review action
                    // "11", unfinished state and isSync 2.
                    CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                    cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setPeriod_id(CommonUtil.getUserPeriodId());
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setPackage_learn_times(0);
                    cardLearnPeriod.setPackage_version_no(CommonUtil.getPackageVersionNo(cardBean.getPackage_uuid()));
                    cardLearnPeriod.setReview_action("11");
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setAdd_way(1);
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.insert(cardLearnPeriod);
                } else {
                    // An existing learn-period row is read again with the same query. Only the
                    // first match is updated with the reset values, and isSync is set to 2.
                    CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder()
                            .where(CardLearnPeriodDao.Properties.Card_uuid.eq(cardBean.getCard_uuid())).list().get(0);
                    cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                    cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                    cardLearnPeriod.setIs_finished(0);
                    cardLearnPeriod.setReview_action("11");
                    cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                    cardLearnPeriod.setIsSync(2);
                    cardLearnPeriodDao.update(cardLearnPeriod);
                }
            }
        }
    }

    /**
     * 处理返回键：长按popup显示时先关闭popup
     *
     * @return popup未显示时返回true
     */
    public boolean clickBack() {
        // While the long-click popup is showing, runs the same 200 ms close animation as a
        // backdrop tap and returns false. The popup is dismissed when the animation ends. Returns
        // true when no such popup is showing.
        if (longClickPopup != null && longClickPopup.isShowing()) {
            ObjectAnimator popupLlMainScaleX = ObjectAnimator.ofFloat(popupLlMain, "scaleX", 1.0f, 0.6f);
            ObjectAnimator popupLlMainScaleY = ObjectAnimator.ofFloat(popupLlMain, "scaleY", 1.0f, 0.6f);
            ObjectAnimator popupLlMainAlpha = ObjectAnimator.ofFloat(popupLlMain, "alpha", 1.0f, 0.0f);
            ObjectAnimator popupRlMainAlpha = ObjectAnimator.ofFloat(popupRlMain, "alpha", 1.0f, 0.0f);
            AnimatorSet popupAnimatorSet = new AnimatorSet();
            popupAnimatorSet.play(popupLlMainScaleX).with(popupLlMainScaleY).with(popupLlMainAlpha).with(popupRlMainAlpha);
            popupAnimatorSet.setDuration(200);
            popupAnimatorSet.start();
            popupAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    longClickPopup.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            return false;
        }
        return true;
    }

    /**
     * Handles the filter popup's five options. Each one closes the popup, hides the mask, resets
     * isClick, sets the title and runs the same query initData uses for that title.
     */
    class PopupOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pack_popup_tv_all:
                    packagePopup.dismiss();
                    mask.setVisibility(View.GONE);
                    isClick = false;
                    title_name = CommonUtil.getGlobalizationString(getContext(), R.string.all_deck);
                    ArrayList<PackageBean> allList = (ArrayList<PackageBean>) dao.queryBuilder()
                            .where(PackageBeanDao.Properties.Status.eq(2))
                            .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                            .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                            .orderDesc(PackageBeanDao.Properties.Rank_number).list();
                    itemPacList = allList;
                    break;
                case R.id.pack_popup_tv_self:
                    packagePopup.dismiss();
                    mask.setVisibility(View.GONE);
                    isClick = false;
                    title_name = CommonUtil.getGlobalizationString(getContext(), R.string.diy_deck);
                    ArrayList<PackageBean> selfList = (ArrayList<PackageBean>) dao.queryBuilder()
                            .where(PackageBeanDao.Properties.Status.eq(2))
                            .where(PackageBeanDao.Properties.DIY.eq(1))
                            .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                            .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                            .orderDesc(PackageBeanDao.Properties.Rank_number).list();
                    itemPacList = selfList;
                    break;
                case R.id.pack_popup_tv_download:
                    packagePopup.dismiss();
                    mask.setVisibility(View.GONE);
                    isClick = false;
                    title_name = CommonUtil.getGlobalizationString(getContext(), R.string.download_deck);
                    ArrayList<PackageBean> downloadList = (ArrayList<PackageBean>) dao.queryBuilder()
                            .where(PackageBeanDao.Properties.Status.eq(2))
                            .where(PackageBeanDao.Properties.DIY.eq(0))
                            .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                            .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                            .orderDesc(PackageBeanDao.Properties.Rank_number).list();
                    itemPacList = downloadList;
                    break;
                case R.id.pack_popup_tv_close:
                    packagePopup.dismiss();
                    mask.setVisibility(View.GONE);
                    isClick = false;
                    title_name = CommonUtil.getGlobalizationString(getContext(), R.string.closed_deck);
                    ArrayList<PackageBean> closeList = (ArrayList<PackageBean>) dao.queryBuilder()
                            .where(PackageBeanDao.Properties.Status.eq(4))
                            .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                            .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                            .orderDesc(PackageBeanDao.Properties.Rank_number).list();
                    itemPacList = closeList;
                    break;
                case R.id.pack_popup_tv_finish:
                    packagePopup.dismiss();
                    mask.setVisibility(View.GONE);
                    isClick = false;
                    title_name = CommonUtil.getGlobalizationString(getContext(), R.string.finished_deck);
                    ArrayList<PackageBean> finishList = (ArrayList<PackageBean>) dao.queryBuilder()
                            .where(PackageBeanDao.Properties.Status.eq(3))
                            .where(PackageBeanDao.Properties.PackageUpType.notEq(5))
                            .where(PackageBeanDao.Properties.ShopCardDelete.notEq(1))
                            .orderDesc(PackageBeanDao.Properties.Rank_number).list();
                    itemPacList = finishList;
                    break;
            }
            // Always rebuilds the adapter, even for an id not matched above. In that case the old
            // title and list are shown again.
            refreshFragment();
        }
    }
}
