/*
 * Lets the user list, add, edit and delete reminder times kept in a greenDao table, shown in a
 * list whose rows swipe open to a delete item. Each onResume reloads all RemindBean rows sorted by
 * their time string, builds a new adapter and starts RemindService. Tapping a row or the toolbar
 * add text opens a full-screen TimePicker popup. Its confirm button inserts or updates a row, and
 * the swipe delete asks for confirmation first. After every write the code calls onResume again,
 * so the list is rebuilt from the database and the service is started once more.
 */
package com.dravinix.memory_butler.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravinix.memory_butler.Adapter.OnRecyclerViewItemClickListener;
import com.dravinix.memory_butler.Adapter.RemindAdapter;
import com.dravinix.memory_butler.Beans.greenDao.RemindBean;
import com.dravinix.memory_butler.Beans.greenDao.RemindBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.RemindService;
import com.dravinix.memory_butler.Service.UserInfoService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.View.ListViewDecoration;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RemindActivity extends BaseActivity {

    private static final String TAG = "RemindActivity";
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.remind_lv)
    SwipeMenuRecyclerView remindLv;
    @BindView(R.id.remind_mask)
    FrameLayout remindMask;

    /**
     * Replaced on every showTimePopup call; PopupTimeListener reads the chosen time from the most
     * recently built picker.
     */
    private TimePicker timePicker;
    private TextView popupTimeTvCancel;
    private TextView popupTimeTvConfirm;
    private PopupWindow timePopup;
    /**
     * Filled by PopupTimeListener on confirm just before addTime or editTime is called, so these
     * fields only carry the picked time between those two steps.
     */
    private int hour;
    private int minute;
    private RemindBeanDao remindBeanDao;

    private HashMap<Integer, Boolean> isOpen;
    private RemindAdapter mAdapter;
    /**
     * Positions from the adapter, the swipe menu and the edit popup all index into this list, so
     * it must hold the same rows, in the same order, as the adapter shows.
     */
    private List<RemindBean> dataList = new ArrayList<>();

    /**
     * 菜单项的点击监听
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // Closes the swiped row's menu before menuClick opens the delete dialog.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            Log.i("PackFragment", "被点击菜单项点击行 : " + adapterPosition + " 点击菜单 : " + menuPosition);
            menuClick(menuPosition, adapterPosition); // 调用执行器。
        }
    };

    /**
     * 创建菜单：
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Pixel sizes from dimension resources; the delete item takes width_delete as its
            // width and width_delete_more as its height.
            int width_delete = getResources().getDimensionPixelSize(R.dimen.item_menu_width_delete_width);
            int width_plus = getResources().getDimensionPixelSize(R.dimen.item_menu_width_plus);
            int width_delete_more = getResources().getDimensionPixelSize(R.dimen.item_menu_width_delete);

            showMenu(rightMenu, width_delete, width_delete_more, width_plus);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        ButterKnife.bind(this);
        // The DAO comes from the application-wide greenDao session held by MyApplication.
        remindBeanDao = MyApplication.getApplication().getDaoSession().getRemindBeanDao();
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this,R.string.remind_time_setting));
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleRightText.setVisibility(View.VISIBLE);
        toolbarTvTitleRightText.setText(CommonUtil.getGlobalizationString(this,R.string.add_remind_time));

        Log.i("Remind","开启服务");
        // Calling startService on a service that is already running only delivers another start
        // request, so the repeated starts in onResume and later are allowed.
        Intent intent = new Intent(this, RemindService.class);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Remind","*****OnResume");
        // Reloads rows from the database and installs a fresh adapter each time the screen returns
        // to the front, including the manual onResume calls after a write.
        initData();
        Intent intent = new Intent(this, RemindService.class);
        startService(intent);
    }

    /**
     * 初始化adapter及对adapter进行设置
     */
    private void initData() {
        // Sorting on the Time string gives clock order because times are stored zero-padded as
        // HH:mm, e.g. "07:05" sorts before "19:30".
        dataList = remindBeanDao.queryBuilder().orderAsc(RemindBeanDao.Properties.Time).list();
        mAdapter = new RemindAdapter(this,(ArrayList<RemindBean>) dataList);
        remindLv.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                Log.e(TAG, "onItemClick: ssss   ss");
                // data is parsed to an int and used as an index into dataList by the Edit path of
                // the popup.
                showTimePopup("Edit",Integer.parseInt(data));
            }
        });
        remindLv.setLayoutManager(new LinearLayoutManager(this));
        remindLv.setHasFixedSize(true);
        remindLv.setItemAnimator(new DefaultItemAnimator());
        remindLv.addItemDecoration(new ListViewDecoration());
        remindLv.setSwipeMenuCreator(swipeMenuCreator);
        remindLv.setSwipeMenuItemClickListener(menuItemClickListener);
    }

    /**
     * 菜单点击，唯一的菜单项是删除。
     *
     * @param menuPosition 菜单位置。
     * @param itemPosition 被点击的条目。
     */
    private void menuClick(int menuPosition, int itemPosition) {
        // menuPosition is ignored because the right menu holds a single delete item, so any menu
        // click leads to the delete dialog for that row.
        deletePackage(itemPosition);
    }

    /**
     * 弹出删除提醒的确认对话框。
     *
     * @param position item位置。
     */
    private void deletePackage(int position) {
        showMyDialog(position);
    }

    /**
     * 创建菜单 删除
     *
     * @param rightMenu  创建右侧菜单的回调。
     * @param deleteW    删除菜单的宽。
     * @param deleteMoreW 删除菜单的高。
     * @param plusW      加号菜单的宽（未使用）。
     */
    private void showMenu(SwipeMenu rightMenu, int deleteW, int deleteMoreW, int plusW) {
        // Only the delete item is built; plusW is not passed on.
        showClosePackage(rightMenu, deleteW, deleteMoreW);
    }


    @SuppressWarnings("UnnecessaryLocalVariable")
    private void showClosePackage(SwipeMenu rightMenu, int deleteW, int deleteMoreW) {
        // One white-text delete item on the right side, sized from the pixel values passed in.
        SwipeMenuItem deleteItem = new SwipeMenuItem(this).setText(CommonUtil.getGlobalizationString(this,R.string.delete))
                .setTextColor(Color.WHITE)
                .setBackgroundDrawable(R.color.item_delete)
                .setWidth(deleteW)
                .setHeight(deleteMoreW);
        rightMenu.addMenuItem(deleteItem);
    }


    @OnClick({R.id.toolbar_tv_left, R.id.toolbar_tv_title_right_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_tv_left:
                finish();
                break;
            case R.id.toolbar_tv_title_right_text:
                // Adding is refused only when more than five rows exist: with 6 rows the toast
                // appears, while with 5 the popup still opens.
                if (dataList.size() > 5) {
                    Toast.makeText(this, CommonUtil.getGlobalizationString(this,R.string.remind_times_up), Toast.LENGTH_SHORT).show();
                } else {
                    // The mask is shown only on this create path; both popup buttons hide it
                    // again.
                    remindMask.setVisibility(View.VISIBLE);
                    Log.e(TAG, "onClick: show poputWindow");
                    showTimePopup("Create", 0);
                }

                break;
        }
    }

    /**
     * 弹出TimePicker
     */
    private void showTimePopup(String act,int position) {
        // A new popup and picker are built on each call and overwrite timePopup and timePicker,
        // which the button listener later dismisses and reads.
        View contentView = getLayoutInflater().inflate(R.layout.popup_time, null, false);
        // The popup fills the screen and is focusable, so it takes input until dismissed.
        timePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT  , true);
        timePopup.setContentView(contentView);
        timePopup.setClippingEnabled(false);
        timePopup.setTouchable(true);
        timePopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        timePicker = (TimePicker) contentView.findViewById(R.id.popup_time_picker);
        timePicker.setIs24HourView(true);
        // For "Edit" the stored time is read as HH:mm: characters 0-1 give the hour and 3-4 the
        // minute, e.g. "08:45" yields 8 and 45.
        if (act.equals("Edit")){
            RemindBean remindBean = dataList.get(position);
            String s = remindBean.getTime();
            int hour = Integer.valueOf(s.substring(0,2));
            int minute = Integer.valueOf(s.substring(3,5));
            // setHour and setMinute exist from API 23; on older devices the picker is not preset
            // and shows its own default time.
            if (Build.VERSION.SDK_INT>=23) {
                timePicker.setHour(hour);
                timePicker.setMinute(minute);
            }
        }

        popupTimeTvCancel = (TextView) contentView.findViewById(R.id.popup_time_tv_cancel);
        popupTimeTvConfirm = (TextView) contentView.findViewById(R.id.popup_time_tv_confirm);
        // Both buttons share one listener class, which tells them apart by view id and carries act
        // and position to the confirm path.
        popupTimeTvCancel.setOnClickListener(new PopupTimeListener(act, position));
        popupTimeTvConfirm.setOnClickListener(new PopupTimeListener(act, position));
        timePopup.setAnimationStyle(R.style.anim_popupwindow_in);
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_per, null);
        timePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 添加闹钟
     */
    private void addTime(int hour,int minute, boolean isOpen ) {
        // Only the hour and minute of this Date matter; the HH:mm pattern drops the fixed date
        // part, so hour 7 and minute 5 give "07:05".
        Date date = new Date(115, 11, 30, hour, minute);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = simpleDateFormat.format(date);
        Log.i("Remind", "时间 : " + time);
        RemindBean remindBean = new RemindBean();
        remindBean.setTime(time);
        remindBean.setIsOpen(isOpen);
        // Hour and minute are parsed back from the formatted string, so they always match the
        // stored Time text.
        remindBean.setHour(Integer.parseInt(time.substring(0,2)));
        remindBean.setMinute(Integer.parseInt(time.substring(3,5)));
        Log.e(TAG, "addTime: " + time);
        remindBeanDao.insert(remindBean);
    }


    /**
     * 更新闹钟
     */
    private void editTime(int hour,int minute, boolean isOpen , int position){
        Date date = new Date(115, 11, 30, hour, minute);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String time = simpleDateFormat.format(date);
        Log.i("Remind", "时间 : " + time);
        // Changes the bean already held at position in dataList, so position must refer to the
        // list that was shown when the popup opened; only the time text and isOpen are updated.
        RemindBean remindBean = dataList.get(position);
        remindBean.setTime(time);
        remindBean.setIsOpen(isOpen);
        remindBeanDao.update(remindBean);
    }

    /**
     * Handles the popup's cancel and confirm buttons; action "Edit" updates the row at position,
     * and any other action creates a new row.
     */
    class PopupTimeListener implements View.OnClickListener {
        String action;
        int position;

        public PopupTimeListener(String action, int position) {
            this.action = action;
            this.position = position;
        }

        /**
         * The SDK checks below choose getHour/getMinute on API 23 and up (SDK_INT > 22) and
         * getCurrentHour/getCurrentMinute otherwise.
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.popup_time_tv_cancel:
                    // Cancel closes the popup and hides the mask without writing anything.
                    timePopup.dismiss();
                    remindMask.setVisibility(View.GONE);
                    break;
                case R.id.popup_time_tv_confirm:
                    timePopup.dismiss();
                    remindMask.setVisibility(View.GONE);
                    if (action.equals("Edit")){
                        Log.e(TAG, "onClick: TimePicker得到时间" + String.valueOf(Build.VERSION.SDK_INT > 22));
                        if (Build.VERSION.SDK_INT > 22) {
                            hour = timePicker.getHour();
                            minute = timePicker.getMinute();
                        } else {
                            hour = timePicker.getCurrentHour();
                            minute = timePicker.getCurrentMinute();
                        }
                        // A confirmed edit always leaves the reminder switched on.
                        editTime(hour, minute, true ,position);
                    }else {
                        Log.e(TAG, "onClick: TimePacker得到时间" + String.valueOf(Build.VERSION.SDK_INT > 22));
                        if (Build.VERSION.SDK_INT > 22) {
                            hour = timePicker.getHour();
                            minute = timePicker.getMinute();
                        } else {
                            hour = timePicker.getCurrentHour();
                            minute = timePicker.getCurrentMinute();
                        }
                        addTime(hour, minute,true);
                    }

                    // After the write, the service is started again, the list is reloaded and the
                    // adapter notified, and onResume then rebuilds the adapter from the database.
                    Intent intent = new Intent(RemindActivity.this, RemindService.class);
                    startService(intent);
                    dataList = remindBeanDao.queryBuilder().orderAsc(RemindBeanDao.Properties.Time).list();
                    mAdapter.notifyDataSetChanged();
                    onResume();
                    break;
            }
        }
    }

    /**
     * pos must index the current dataList; the positive button deletes that row by primary key,
     * drops it from the list, then onResume reloads everything, while the negative button only
     * logs.
     */
    public void showMyDialog(final int pos) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(CommonUtil.getGlobalizationString(this,R.string.prompt))//设置对话框的标题
                .setMessage(CommonUtil.getGlobalizationString(this,R.string.delete_remind))//设置对话框的内容
                //设置对话框的按钮
                .setNegativeButton(CommonUtil.getGlobalizationString(this,R.string.memory_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("Remind","取消删除");
                    }
                })
                .setPositiveButton(CommonUtil.getGlobalizationString(this,R.string.memory_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        remindBeanDao.deleteByKey(dataList.get(pos).getId());
                        dataList.remove(pos);
                        onResume();
                    }
                }).create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts both RemindService and UserInfoService again as the screen is destroyed.
        Intent intentR = new Intent(RemindActivity.this, RemindService.class);
        startService(intentR);
        Intent info = new Intent(RemindActivity.this, UserInfoService.class);
        startService(info);
    }


}
