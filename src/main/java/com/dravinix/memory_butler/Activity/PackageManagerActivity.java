/*
 * Keeps one in-memory list, groupList, shared by this screen, the adapter and the drag helper;
 * loadGroups refills it from the database without replacing it. A drag only sets isChange, and
 * saveOrder later turns the list positions into ranks and clears the flag. saveOrder runs before
 * every path that reloads the list or leaves the screen: adding a group, starting a delete, and
 * finish. This ensures an unsaved drag is never thrown away by a reload.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.dravinix.memory_butler.Adapter.GroupItemAdapter;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Listener.RecyclerItemTouchHelper;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.GroupDialog;
import com.dravinix.memory_butler.View.LongClickCardPopupWindow;

import java.util.ArrayList;

/**
 * The groups of an own package in their order (rank), started by
 * PackageDetailActivity_v2.enterPackageManager with the package's uuid and row id. A group is
 * dragged by its handle (RecyclerItemTouchHelper), added or renamed through GroupDialog, and
 * deleted by moving its cards elsewhere (SelectGroupActivity's delete_card path). A changed order
 * is written as the groups' ranks (groupUpType 3 for groups the server has) before anything reloads
 * the list and on leaving, which answers RESULT_OK so the detail screen reloads; its sync sends
 * the groups (sync/package-group).
 */
public class PackageManagerActivity extends BanHorizontalScreenActivity {

    /**
     * Request code for SelectGroupActivity; onActivityResult reloads only for this code together
     * with result 2.
     */
    private static final int DELETE_GROUP = 1;

    private RecyclerView packageManagerRecyclerView;
    private GroupItemAdapter groupItemAdapter;
    /**
     * Final because the adapter and RecyclerItemTouchHelper are given this same list in onCreate;
     * it is cleared and refilled in place, never reassigned.
     */
    private final ArrayList<GroupBean> groupList = new ArrayList<>();
    private GroupBeanDao groupBeanDao;
    private String packageUuid;
    private long packageId;
    /**
     * Set by a drag and cleared by saveOrder; while it is false, saveOrder writes nothing.
     */
    private boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_manager);
        groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
        packageUuid = getIntent().getStringExtra("Package_uuid");
        // The row id arrives as a string extra; a missing or non-numeric value makes parseLong
        // throw, so onCreate fails.
        packageId = Long.parseLong(getIntent().getStringExtra("Package_id"));

        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(R.string.group_manage);
        TextView done = (TextView) findViewById(R.id.toolbar_tv_title_right_text);
        done.setText(R.string.group_finish);
        done.setOnClickListener(v -> finish());
        findViewById(R.id.toolbar_tv_left).setOnClickListener(v -> finish());
        findViewById(R.id.package_manager_tv_add).setOnClickListener(v ->
                new GroupDialog(this, packageUuid, GroupDialog.GROUP_DIALOG_ADD, 0, 0, "").showDialogAndKeyboard());

        packageManagerRecyclerView = (RecyclerView) findViewById(R.id.package_manager_recycler_view);
        packageManagerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupItemAdapter = new GroupItemAdapter(this, groupList);
        // The helper gets the shared list, so its moves reorder groupList directly; ranks are
        // written only later, by saveOrder.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new RecyclerItemTouchHelper(this, groupItemAdapter, groupList));
        itemTouchHelper.attachToRecyclerView(packageManagerRecyclerView);
        groupItemAdapter.setItemTouchHelper(itemTouchHelper);
        groupItemAdapter.setOnItemClickListener((view, position) -> showGroupPopup(position));
        packageManagerRecyclerView.setAdapter(groupItemAdapter);
        loadGroups();
    }

    private void loadGroups() {
        groupList.clear();
        // Groups whose groupUpType is 4 are left out, and ascending rank gives the saved order,
        // e.g. ranks 0, 1, 2 show top to bottom.
        groupList.addAll(groupBeanDao.queryBuilder()
                .where(GroupBeanDao.Properties.Package_uuid.eq(packageUuid))
                .where(GroupBeanDao.Properties.GroupUpType.notEq(4))
                .orderAsc(GroupBeanDao.Properties.Rank)
                .list());
        groupItemAdapter.notifyDataSetChanged();
    }

    /** A drag moved a group (RecyclerItemTouchHelper). */
    public void setIsChange() {
        isChange = true;
    }

    /** GroupDialog added a group. */
    public void notifyData() {
        // Saving first matters because loadGroups reads the ranks back from the database; an
        // unsaved drag would otherwise snap back to the old order.
        saveOrder();
        loadGroups();
    }

    /** Writes the shown order as the groups' ranks, once a drag changed it. */
    private void saveOrder() {
        if (!isChange) {
            return;
        }
        // The rank is the list index, so dragging C to the top of A, B, C writes C=0, A=1, B=2.
        // Every row is updated, not only the moved ones.
        for (int i = 0; i < groupList.size(); i++) {
            GroupBean groupBean = groupList.get(i);
            groupBean.setRank(i);
            // A new group (2) goes up with its rank when created.
            if (groupBean.getGroupUpType() == 0 || groupBean.getGroupUpType() == 1) {
                // Types 0 and 1 become 3 so that the next sync sends the new rank; any other type
                // is kept as it is.
                groupBean.setGroupUpType(3);
            }
            groupBeanDao.update(groupBean);
        }
        // Cleared only after all rows are written, so a second call with no new drag writes
        // nothing.
        isChange = false;
    }

    private void showGroupPopup(final int position) {
        // The bean is captured when the popup opens, so both handlers act on that group even if
        // loadGroups refills the list meanwhile.
        final GroupBean groupBean = groupList.get(position);
        final LongClickCardPopupWindow popup = new LongClickCardPopupWindow(this, position, LongClickCardPopupWindow.POPUP_GROUP);
        popup.popupLongClickOptionsTvFirst.setOnClickListener(v -> {
            popup.dismiss();
            // GroupDialog renames the stored group, the same instance as this list holds.
            GroupDialog groupDialog = new GroupDialog(this, packageUuid, GroupDialog.GROUP_DIALOG_EDIT, groupBean.getId(), position, groupBean.getTitle());
            // Redraws the rows whenever the dialog closes, whether or not a new name was saved.
            groupDialog.setOnDismissListener(dialog -> groupItemAdapter.notifyDataSetChanged());
            groupDialog.showDialogAndKeyboard();
        });
        popup.popupLongClickOptionsTvSecond.setOnClickListener(v -> {
            popup.dismiss();
            // Saved before leaving because the delete result reloads the list from the database.
            saveOrder();
            Intent intent = new Intent(this, SelectGroupActivity.class);
            Bundle bundle = new Bundle();
            // The int group id is stored with putInt under the key "group_uuid", so the reader has
            // to use getInt with that key.
            bundle.putInt("group_uuid", groupBean.getGroup_id());
            bundle.putLong("package_id", packageId);
            intent.putExtra("delete_card", bundle);
            startActivityForResult(intent, DELETE_GROUP);
        });
        popup.showAsDropDown(packageManagerRecyclerView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectGroupActivity answers 2 once the group's cards moved and the group is gone.
        if (requestCode == DELETE_GROUP && resultCode == 2) {
            loadGroups();
        }
    }

    @Override
    public void finish() {
        // Any pending drag is written before the result is set; both toolbar buttons end up here.
        saveOrder();
        // RESULT_OK is sent even when nothing changed, so the caller reloads every time.
        setResult(RESULT_OK);
        super.finish();
    }
}
