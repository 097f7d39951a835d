/*
 * Lets the user pick a destination group, or a package with no group, among the packages whose DIY
 * is 1 and Status is 2. It then either moves every card of one group there and retires that group,
 * or returns the chosen ids to the caller. The launching intent sets the mode: a "delete_card"
 * bundle or a "move_card" bundle. onCreate resolves the DAOs and the source package. Each onResume
 * rebuilds an expandable list of package headers with group rows beneath them, adds a sticky
 * header that follows scrolling, and wires the clicks. The selection lives in the is_selected
 * flags of the row beans inside dataList, and checkGroup scans those flags on confirm.
 */
package com.dravinix.memory_butler.Activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Adapter.SelectPackageGroundAdapter;
import com.dravinix.memory_butler.Beans.GroupPackageBean;
import com.dravinix.memory_butler.Beans.GroupSelectGroupBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.dravinix.memory_butler.View.GroupDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupActivity extends BaseActivity {

    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_left_text)
    TextView toolbarTvLeftText;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.select_group_ll_create)
    LinearLayout selectGroupLlCreate;
    @BindView(R.id.select_group_recycler_view)
    RecyclerView selectGroupRecyclerView;
    @BindView(R.id.select_group_tv_top)
    TextView selectGroupTvTop;

    private PackageBeanDao packageBeanDao;
    private SelectPackageGroundAdapter selectPackageGroundAdapter;

    /**
     * Flat list of package headers (GroupPackageBean, item type 2) and their rows
     * (GroupSelectGroupBean, item type 0), shared with the adapter. initData clears and refills it
     * in place, so the adapter keeps the same list reference.
     */
    private ArrayList<MultiItemEntity> dataList = new ArrayList<>();

    private GroupBeanDao groupBeanDao;
    private PackageBean packageBean;
    private long packageId;
    /**
     * Group the cards come from in delete mode; initData hides it as a destination. It stays null
     * in move mode or when no group matches.
     */
    private GroupBean oldGroupBean;
    /**
     * Group_id of the source group in delete mode; it is used both to load its cards and to delete
     * or retire the group afterwards.
     */
    private long old_group_uuid;
    private CardBeanDao cardBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;
    private UserBeanDao userBeanDao;
    /**
     * Every card of the source group, including those with CardUpType 5. initTopView loads it and
     * moveGroupCard rewrites all of it.
     */
    private List<CardBean> cardBeanList = new ArrayList<>();
    /**
     * Stays MOVE_SELECTED_CARD (0) when the intent carries neither bundle, because 0 is the int
     * default.
     */
    private int type;
    public static final int MOVE_SELECTED_CARD = 0;
    public static final int DELETE_CARD = 1;

    private long selected_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        ButterKnife.bind(this);

        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();

        groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();


        // The sticky header and its image, name and arrow views are looked up by id here;
        // showPackageView fills them for whichever package is at the top.
        selectGroupSuspension = findViewById(R.id.select_group_suspension);
        itemSelectPackagePackageIvMore = (ImageView) findViewById(R.id.item_select_package_package_iv_more);
        itemSelectPackagePackageTvName = (TextView) findViewById(R.id.item_select_package_package_tv_name);
        itemSelectPackagePackageImage = (RoundedImageView) findViewById(R.id.item_select_package_package_image);
        // Must run before the first onResume, because initTopView and initData read type,
        // old_group_uuid, oldGroupBean and packageBean.
        initType();
        initTitleView();
    }

    /**
     * Reads the mode and ids from the launching intent and resolves the source package. A
     * "delete_card" bundle is checked before a "move_card" bundle, so it wins if both are present.
     */
    private void initType() {
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra("delete_card") != null) {
            Bundle bundle = intent.getBundleExtra("delete_card");
            type = DELETE_CARD;
            old_group_uuid = bundle.getInt("group_uuid");
            packageId = bundle.getLong("package_id");
            // Only the first matching group is kept. With no match, oldGroupBean stays null and
            // initData hides no row.
            List<GroupBean> list = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(old_group_uuid)).list();
            if (list.size() != 0) {
                oldGroupBean = list.get(0);
            }
        } else if (intent != null && intent.getBundleExtra("move_card") != null) {
            Bundle bundle = intent.getBundleExtra("move_card");
            type = MOVE_SELECTED_CARD;
            packageId = bundle.getLong("package_id");
        }

        // When no package has this id, a retry toast is shown, finish() is called and packageBean
        // stays null.
        List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Id.eq(packageId)).list();
        if (list.size() != 0) {
            packageBean = list.get(0);
        } else {
            ToastUtil.show(SelectGroupActivity.this, R.string.memory_retry);
            finish();
        }
    }

    /**
     * Swaps the toolbar's icon views for its text views, so the left and right slots read cancel
     * and confirm.
     */
    private void initTitleView() {
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(SelectGroupActivity.this, R.string.group_select_title_name));

        toolbarTvLeft.setVisibility(View.GONE);
        toolbarTvTitleRight.setVisibility(View.GONE);

        toolbarTvLeftText.setVisibility(View.VISIBLE);
        toolbarTvLeftText.setText(CommonUtil.getGlobalizationString(SelectGroupActivity.this, R.string.group_select_cancel));

        toolbarTvTitleRightText.setVisibility(View.VISIBLE);
        toolbarTvTitleRightText.setText(CommonUtil.getGlobalizationString(SelectGroupActivity.this, R.string.group_select_confirm));
    }

    @Override
    protected void onResume() {
        // Everything below runs on every resume, so coming back from AddPackageActivity_v2
        // rebuilds the list with any new package. Each resume also creates a fresh adapter and
        // registers one more scroll listener.
        super.onResume();
        initTopView();
        initRecyclerView();
        initClick();
    }

    /**
     * In delete mode, shows how many of the group's cards will move. Cards with CardUpType 5 are
     * left out of the count, though they are still moved: types 1, 5, 0, 5 give the number 2.
     */
    private void initTopView() {
        if (type == DELETE_CARD) {
            cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_group_id.eq(old_group_uuid)).list();
            String select_group_move_card = CommonUtil.getGlobalizationString(SelectGroupActivity.this, R.string.group_select_move_card_text);
            int number = 0;
            for (int i = 0; i < cardBeanList.size(); i++) {
                if (cardBeanList.get(i).getCardUpType() != 5) {
                    number++;
                }
            }
            selectGroupTvTop.setVisibility(View.VISIBLE);
            selectGroupTvTop.setText(String.format(select_group_move_card, number));
        } else {
            selectGroupTvTop.setVisibility(View.GONE);
        }
    }

    /**
     * expandAll opens every package so its group rows show. The sticky setup comes after
     * setAdapter because showSuspensionView reads the adapter item at suspensionPosition.
     */
    private void initRecyclerView() {
        initData();
        linearLayoutManager = new LinearLayoutManager(this);
        selectGroupRecyclerView.setLayoutManager(linearLayoutManager);
        selectGroupRecyclerView.setHasFixedSize(true);

        selectPackageGroundAdapter = new SelectPackageGroundAdapter(SelectGroupActivity.this, dataList);
        selectGroupRecyclerView.setAdapter(selectPackageGroundAdapter);
        selectPackageGroundAdapter.expandAll();

        initStickyRecyclerView();
    }

    /**
     * Builds one header per package, with the current package first and the other packages after
     * it. remove drops the current package from the query result (by equals) so it is not listed
     * twice.
     */
    private void initData() {
        dataList.clear();
        List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.eq(1)).where(PackageBeanDao.Properties.Status.eq(2)).list();
        list.remove(packageBean);

        List<PackageBean> data = new ArrayList<>();
        data.add(packageBean);
        data.addAll(list);

        for (PackageBean bean : data) {
            //添加包
            GroupPackageBean groupPackageBean = new GroupPackageBean(bean);

            //添加组
            List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.Package_uuid.eq(bean.getPackage_uuid()))
                    .where(GroupBeanDao.Properties.GroupUpType.notEq(4))
                    .orderAsc(GroupBeanDao.Properties.Create_at)
                    .list();
            // A package with no groups still gets one row with a null group. Choosing it moves the
            // cards into the package itself, and checkGroup then reports group_id 0.
            if (groupBeanList.size() == 0) {//没有分组时候，添加新的分组按钮
                groupPackageBean.addSubItem(new GroupSelectGroupBean(null, bean, false, true));
            } else {
                for (GroupBean groupBean : groupBeanList) {
                    // The source group is never offered. If it is the package's only group, the
                    // null-group row takes its place. If other groups exist, it is just skipped,
                    // so with groups A (source) and B the rows are B and then the add-group row.
                    if (oldGroupBean != null && oldGroupBean == groupBean && groupBeanList.size() == 1) {
                        groupPackageBean.addSubItem(new GroupSelectGroupBean(null, bean, false, true));
                    } else if (oldGroupBean != null && oldGroupBean == groupBean) {
                        continue;
                    } else {
                        groupPackageBean.addSubItem(new GroupSelectGroupBean(groupBean, bean, false, false));
                    }
                }
            }
            //添加新的分组按钮
            groupPackageBean.addSubItem(new GroupSelectGroupBean(null, bean, true, false));
            dataList.add(groupPackageBean);
        }
    }

    /**
     * Adapter position of the first visible item; the sticky header shows the package that item
     * belongs to. It starts at 0.
     */
    private LinearLayoutManager linearLayoutManager;
    private int suspensionPosition;
    private View selectGroupSuspension;
    private ImageView itemSelectPackagePackageIvMore;
    /**
     * Height of the sticky header. It stays 0 until the first scroll state change, which sets it.
     */
    private int suspensionHeight;
    private TextView itemSelectPackagePackageTvName;
    private RoundedImageView itemSelectPackagePackageImage;

    /**
     * Keeps the sticky header showing the package of the first visible item and pushes it up as
     * the next package header arrives.
     */
    private void initStickyRecyclerView() {
        showSuspensionView();
        selectGroupRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Read here rather than at setup because the view may not have been measured yet
                // when the listener is added.
                suspensionHeight = selectGroupSuspension.getHeight();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // When the item after the top one is a package header, the sticky view moves up by
                // their overlap. With a height of 120 and the next header's top at 80, Y becomes
                // -(120-80) = -40.
                if (selectPackageGroundAdapter.getItemViewType(suspensionPosition + 1) == 2) {//下一个视图是包视图
                    View nextSuspensionView = linearLayoutManager.findViewByPosition(suspensionPosition + 1);
                    if (null != nextSuspensionView) {
                        int top = nextSuspensionView.getTop();
                        if (top <= suspensionHeight) {//检查挂起视图是否需要推出
                            selectGroupSuspension.setY(-(suspensionHeight - top));
                        } else {
                            selectGroupSuspension.setY(0f);
                        }
                    }
                }

                // Once a new item becomes the first visible one, the offset is reset and the
                // header is rebound to that item's package.
                if (suspensionPosition != linearLayoutManager.findFirstVisibleItemPosition()) {//position有变化,Y=0
                    suspensionPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    selectGroupSuspension.setY(0f);

                    showSuspensionView();
                }
            }
        });
    }

    /**
     * A header item (type 2) shows its own package. A row (type 0) finds its parent header through
     * getParentPosition and shows that package. parentPos indexes dataList because it is the
     * adapter's list; a negative result leaves the old content.
     */
    private void showSuspensionView() {
        selectGroupSuspension.setVisibility(View.VISIBLE);
        if (selectPackageGroundAdapter.getItem(suspensionPosition).getItemType() == 2) {
            GroupPackageBean groupPackageBean = (GroupPackageBean) selectPackageGroundAdapter.getItem(suspensionPosition);
            showPackageView(groupPackageBean, groupPackageBean.getPackageBean());
        } else if (selectPackageGroundAdapter.getItem(suspensionPosition).getItemType() == 0) {
            GroupSelectGroupBean bean = (GroupSelectGroupBean) selectPackageGroundAdapter.getItem(suspensionPosition);
            int parentPos = selectPackageGroundAdapter.getParentPosition(bean);
            if (parentPos >= 0 && dataList.get(parentPos) instanceof GroupPackageBean) {
                GroupPackageBean groupPackageBean = (GroupPackageBean) dataList.get(parentPos);
                PackageBean packageBean = groupPackageBean.getPackageBean();
                showPackageView((GroupPackageBean) dataList.get(parentPos), packageBean);
            }
        }
    }

    /**
     * Fills the sticky header and sets its expand and collapse toggle. local_image is first read
     * as an integer resource id. If it is not a number, Integer.valueOf throws, the catch loads it
     * as a Uri, and otherwise a remote image is built from a fixed base address. If both are
     * empty, the previous picture stays.
     */
    private void showPackageView(final GroupPackageBean groupPackageBean, PackageBean packageBean) {
        String image = packageBean.getImage();
        String local_image = packageBean.getLocal_image();
        String name = packageBean.getName();

        if (!TextUtils.isEmpty(local_image)) {
            try {
                Glide.with(SelectGroupActivity.this)
                        .load(Integer.valueOf(local_image))
                        .error(R.mipmap.error_image)
                        .into(itemSelectPackagePackageImage);
            } catch (Exception e) {
                Glide.with(SelectGroupActivity.this)
                        .load(Uri.parse(local_image))
                        .error(R.mipmap.error_image)
                        .into(itemSelectPackagePackageImage);
            }
        } else if (!TextUtils.isEmpty(image)) {
            Glide.with(SelectGroupActivity.this)
                    .load("http://images.example/" + image)
                    .error(R.mipmap.error_image)
                    .into(itemSelectPackagePackageImage);
        }

        itemSelectPackagePackageTvName.setText(name);

        // The index is taken once, when the header is bound; the click toggles the header at that
        // index. The arrow turns to 180 before collapsing and to 0 before expanding, and the
        // adapter changes only when the 100 ms rotation ends.
        final int position = dataList.indexOf(groupPackageBean);
        selectGroupSuspension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupPackageBean.isExpanded()) {
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(itemSelectPackagePackageIvMore, "rotation", 180f);
                    rotation.setDuration(100);
                    rotation.start();

                    rotation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            selectPackageGroundAdapter.collapse(position);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                } else {
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(itemSelectPackagePackageIvMore, "rotation", 0f);
                    rotation.setDuration(100);
                    rotation.start();

                    rotation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            selectPackageGroundAdapter.expand(position);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Binds cancel, confirm, create-package and row clicks. The adapter listener is set on the
     * adapter made in this same resume.
     */
    private void initClick() {
        toolbarTvLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarTvTitleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkGroup();
            }
        });
        selectGroupLlCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is awaited here; the onResume that follows the return rebuilds the
                // list, so a new package appears.
                Intent intent = new Intent(SelectGroupActivity.this, AddPackageActivity_v2.class);
                startActivity(intent);
            }
        });
        selectPackageGroundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows (type 0) react. position is used directly as an index into dataList,
                // the list handed to the adapter.
                if (adapter.getItemViewType(position) == 0) {
                    if (dataList.get(position) instanceof GroupSelectGroupBean) {
                        GroupSelectGroupBean groupSelectGroupBean = (GroupSelectGroupBean) dataList.get(position);
                        // The add-group row opens the dialog for its package. Any other row
                        // becomes the one selected row: every other type-0 row across all packages
                        // is cleared.
                        if (groupSelectGroupBean.isLast()) {
                            showAddGroupDialog(groupSelectGroupBean.getPackageBean());
                        } else if (groupSelectGroupBean.isShow_select_package()) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i).getItemType() == 0) {
                                    if (i == position) {
                                        ((GroupSelectGroupBean) dataList.get(i)).setIs_selected(true);
                                    } else {
                                        ((GroupSelectGroupBean) dataList.get(i)).setIs_selected(false);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i).getItemType() == 0) {
                                    if (i == position) {
                                        ((GroupSelectGroupBean) dataList.get(i)).setIs_selected(true);
                                    } else {
                                        ((GroupSelectGroupBean) dataList.get(i)).setIs_selected(false);
                                    }
                                }
                            }
                        }
                    }
                }
                // expandAll after the refresh reopens any package the user collapsed.
                selectPackageGroundAdapter.notifyDataSetChanged();
                selectPackageGroundAdapter.expandAll();
            }
        });
    }

    /**
     * Finds the selected row; if more than one were flagged, the last in list order would win.
     * Picking group id 7 in package 3 gives group_id 7 and package_id 3. The null-group row gives
     * package_id 3 and group_id 0, and with nothing selected both stay 0 and a toast is shown.
     */
    private void checkGroup() {
        long group_id = 0;
        PackageBean packageBean = null;
        long package_id = 0;
        for (MultiItemEntity entity : dataList) {
            if (entity.getItemType() == 0 && entity instanceof GroupSelectGroupBean) {
                GroupSelectGroupBean groupSelectGroupBean = (GroupSelectGroupBean) entity;
                if (groupSelectGroupBean.isIs_selected()) {
                    if (groupSelectGroupBean.getGroupBean() != null) {
                        group_id = groupSelectGroupBean.getGroupBean().getId();
                    }
                    packageBean = groupSelectGroupBean.getPackageBean();
                    package_id = packageBean.getId();
                }
            }
        }
        if (package_id == 0 && group_id == 0) {
            Toast.makeText(SelectGroupActivity.this, CommonUtil.getGlobalizationString(SelectGroupActivity.this, R.string.group_select_no_select), Toast.LENGTH_SHORT).show();
        } else {
            if (type == DELETE_CARD) {
                moveGroupCard(packageBean, group_id);
            } else if (type == MOVE_SELECTED_CARD) {
                moveSelectedCard(package_id, group_id);
            }
        }
    }

    /**
     * Moves every card of the source group to the chosen target, then retires the source group.
     * With a group, the card gets that group's uuid from CommonUtil.getGroupUuid and CardRemove 3.
     * Without one, it gets CardRemove 4, group 0 and IsChangePackage 2. Each card is written with
     * its own update.
     */
    private void moveGroupCard(PackageBean packageBean, long group_id) {
        for (CardBean bean : cardBeanList) {
            bean.setPackage_uuid(packageBean.getPackage_uuid());
            if (group_id != 0) {
                bean.setCard_group_id(CommonUtil.getGroupUuid(group_id));
                bean.setCardRemove(3);
            } else {
                bean.setCardRemove(4);
                bean.setCard_group_id(0);
                bean.setIsChangePackage(2);
            }
            cardBeanDao.update(bean);
        }

        //删除旧的分组
        List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(old_group_uuid)).list();
        if (groupBeanList.size() != 0) {
            GroupBean groupBean = groupBeanList.get(0);
            if (groupBean.getGroupUpType() == 2) {
                groupBeanDao.delete(groupBean);
            } else {
                groupBean.setGroupUpType(4);
                groupBeanDao.update(groupBean);
            }
        }
        // Result code 2 with an empty intent marks the delete-mode outcome; code 1 is used by
        // moveSelectedCard.
        setResult(2, new Intent());
        finish();
    }

    /**
     * Changes no card here; it only hands the choice back under "moveGroup", with a groupId of 0
     * meaning no group.
     */
    private void moveSelectedCard(long package_id, long group_id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("packageId", package_id);
        bundle.putLong("groupId", group_id);
        intent.putExtra("moveGroup", bundle);
        setResult(1, intent);
        finish();
    }

    private void showAddGroupDialog(PackageBean packageBean) {
        // Passes the target package's uuid; the remaining arguments are fixed values.
        GroupDialog groupDialog = new GroupDialog(SelectGroupActivity.this, packageBean.getPackage_uuid(), 0, 0, 0, "");
        groupDialog.showDialogAndKeyboard();
    }

    /**
     * Rebuilds dataList from the database in place and refreshes the same adapter, with no new
     * adapter or listener. The row beans are new, so any earlier selection is cleared.
     */
    public void notifyDataSetChanged() {
        initData();
        selectPackageGroundAdapter.notifyDataSetChanged();
        selectPackageGroundAdapter.expandAll();
    }
}
