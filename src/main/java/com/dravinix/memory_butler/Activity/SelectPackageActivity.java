/*
 * Lets the user pick a destination package, or a group inside one, from the user-built packages
 * with status 2, shown as an expandable list with package headers and a pinned header that follows
 * scrolling. The intent picks one of two modes. If it carries a pending card, tapping a group
 * stores that card into the chosen package and group, copies its HTML files, and may open a
 * learning-period record. Otherwise the chosen package and group row ids are returned to the
 * caller with result code 5 and the screen closes. onResume rebuilds the list and then attaches
 * the click handler for the active mode, so it must run after initIntent.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dravinix.memory_butler.Adapter.SelectPackageGroundAdapter;
import com.dravinix.memory_butler.Beans.GroupPackageBean;
import com.dravinix.memory_butler.Beans.GroupSelectGroupBean;
import com.dravinix.memory_butler.Beans.SavePackageSelectBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.ActivityManagerUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.View.GroupDialog;
import com.dravinix.memory_butler.View.VIPDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectPackageActivity extends BaseActivity {

    private static final String TAG = "SelectPackageActivity";
    @BindView(R.id.toolbar_tv_left)
    TextView toolbarTvLeft;
    @BindView(R.id.toolbar_tv_title_name)
    TextView toolbarTvTitleName;
    @BindView(R.id.toolbar_tv_title_right)
    TextView toolbarTvTitleRight;
    @BindView(R.id.toolbar_tv_title_right_text)
    TextView toolbarTvTitleRightText;
    @BindView(R.id.select_package_recycler_view)
    RecyclerView selectPackageRecyclerView;
    @BindView(R.id.select_package_ll_create)
    LinearLayout selectPackageLlCreate;


    private PackageBeanDao packageBeanDao;
    private CardBeanDao cardBeanDao;
    /**
     * Pending card to be filed; when non-null the screen runs in save-card mode instead of select
     * mode.
     */
    private CardBean cardBean;
    private GroupBeanDao groupBeanDao;
    private UserBeanDao userBeanDao;
    /**
     * Needed only to insert a CardLearnPeriod when a saved card starts in learning status.
     */
    private CardLearnPeriodDao cardLearnPeriodDao;

    private SelectPackageGroundAdapter selectPackageGroundAdapter;
    // 第0层为组类型 第一层为卡包类型
    private static final int GROUP = 0;
    private static final int PACKAGE = 1;
    /**
     * Flat list given to the adapter: one GroupPackageBean per package, each holding
     * GroupSelectGroupBean sub items that expand and collapse under it.
     */
    private ArrayList<MultiItemEntity> dataList = new ArrayList<>();


    /**
     * Values of the "cardType" extra sent to AddPackageActivity_v2; FINISH_PACKAGE is used when a
     * pending card travels along.
     */
    public static final String SELECT_PACKAGE = "select_package";
    public static final String FINISH_PACKAGE = "finish_package";

    private LinearLayoutManager linearLayoutManager;
    /**
     * Pinned header view laid over the list; its image, name and arrow are the three views below.
     */
    private View selectGroupSuspension;
    private ImageView itemSelectPackagePackageIvMore;
    private TextView itemSelectPackagePackageTvName;
    private RoundedImageView itemSelectPackagePackageImage;

    // 自定义的吸顶栏
    private int suspensionPosition;

    /**
     * Header height in pixels, read on each scroll-state change; it stays 0 until the first such
     * change.
     */
    private int suspensionHeight;
    /**
     * Whether the pending card should enter learning (status 1); the VIP limit dialog can still
     * force it to 0.
     */
    private boolean canAddLearning;
    private String cardInPackageUuid;
    /**
     * Package named by the "packageUuid" extra, or null when no row has that uuid; initData places
     * it first.
     */
    private PackageBean cardInPackageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_package);
        ButterKnife.bind(this);
        toolbarTvLeft.setVisibility(View.GONE);
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.choose_deck));
        toolbarTvTitleRight.setVisibility(View.GONE);
        toolbarTvTitleRightText.setVisibility(View.VISIBLE);
        toolbarTvTitleRightText.setText(CommonUtil.getGlobalizationString(this, R.string.memory_cancel));
        // All DAOs come from the application's shared session, so every write here lands in the
        // same local database.
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        userBeanDao = MyApplication.getApplication().getDaoSession().getUserBeanDao();
        groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
        // The header views are looked up by hand because they are not ButterKnife-bound fields.
        selectGroupSuspension = findViewById(R.id.select_package_suspension);
        itemSelectPackagePackageIvMore = (ImageView) findViewById(R.id.item_select_package_package_iv_more);
        itemSelectPackagePackageTvName = (TextView) findViewById(R.id.item_select_package_package_tv_name);
        itemSelectPackagePackageImage = (RoundedImageView) findViewById(R.id.item_select_package_package_image);

        initIntent();
    }

    /**
     * Reads the launch mode; the card bundle wins over "packageUuid", so both are never applied
     * together.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getBundleExtra("cardBeanNoPackage") != null) {
            Bundle bundle = intent.getBundleExtra("cardBeanNoPackage");
            cardBean = (CardBean) bundle.getSerializable("cardBean");
            canAddLearning = bundle.getBoolean("canAddLearning");
            Log.i(TAG, "initIntent: " + cardBean);
        } else if (intent != null && intent.getStringExtra("packageUuid") != null) {
            cardInPackageUuid = intent.getStringExtra("packageUuid");
            // Only the first match is kept; with no match cardInPackageBean stays null and no
            // package is pinned.
            List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(cardInPackageUuid)).list();
            if (list.size() > 0) {
                cardInPackageBean = list.get(0);
            }
        }
    }

    /**
     * Reloading on every resume lets groups or packages created in dialogs or
     * AddPackageActivity_v2 show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        initRecyclerView();
        // The mode is chosen here and not in onCreate because the adapter that gets the listener
        // is rebuilt just above.
        if (cardBean != null) {
            initSaveCardClick();
        } else {
            initSelectClick();
        }
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        selectPackageRecyclerView.setLayoutManager(linearLayoutManager);
        selectPackageRecyclerView.setHasFixedSize(true);
        selectPackageGroundAdapter = new SelectPackageGroundAdapter(this, dataList);
        selectPackageRecyclerView.setAdapter(selectPackageGroundAdapter);
        //设置 默认全部折叠 只有第一个展开
        selectPackageGroundAdapter.expandAll();
        // Position 0 stays expanded; every later position is passed to collapse, and the bound is
        // re-read on each pass.
        for (int i = 1; i < dataList.size(); i++) {
            selectPackageGroundAdapter.collapse(i);
        }
        initStickyRecyclerView();
    }

    /**
     * Fills the pinned header once for position 0 when there is data, then keeps it in sync with
     * scrolling.
     */
    private void initStickyRecyclerView() {
        if (dataList.size() > 0) {
            showSuspensionView();
        }
        selectPackageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                suspensionHeight = selectGroupSuspension.getHeight();

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Type 2 marks a package header, as the cast in showSuspensionView shows. When the
                // next header reaches the pinned one it pushes it up: with height 120 and next top
                // 80, Y becomes -(120-80) = -40.
                if (selectPackageGroundAdapter.getItemViewType(suspensionPosition + 1) == 2) {
                    View view = linearLayoutManager.findViewByPosition(suspensionPosition + 1);
                    if (view != null) {
                        if (view.getTop() <= suspensionHeight) {
                            selectGroupSuspension.setY(-(suspensionHeight - view.getTop()));
                        } else {
                            selectGroupSuspension.setY(0f);
                        }
                    }
                }
                // A new first visible item resets the push offset and redraws the header for that
                // item's package.
                if (suspensionPosition != linearLayoutManager.findFirstVisibleItemPosition()) {
                    suspensionPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    selectGroupSuspension.setY(0f);
                    showSuspensionView();
                }
            }
        });
    }


    /**
     * Resolves which package the header shows: a package row shows itself, a group row (type 0)
     * shows its parent. Any other type, or a parent that is not a GroupPackageBean, leaves the
     * header as it was.
     */
    private void showSuspensionView() {
        selectGroupSuspension.setVisibility(View.VISIBLE);
        if (selectPackageGroundAdapter.getItem(suspensionPosition) != null) {
            if (selectPackageGroundAdapter.getItem(suspensionPosition).getItemType() == 2) {
                GroupPackageBean groupPackageBean = (GroupPackageBean) selectPackageGroundAdapter.getItem(suspensionPosition);
                showPackageView(groupPackageBean, groupPackageBean.getPackageBean());
            } else if (selectPackageGroundAdapter.getItem(suspensionPosition).getItemType() == 0) {
                GroupSelectGroupBean groupSelectGroupBean = (GroupSelectGroupBean) selectPackageGroundAdapter.getItem(suspensionPosition);
                // A negative parent position means no parent was found, and the header is not
                // redrawn.
                int parentPosition = selectPackageGroundAdapter.getParentPosition(groupSelectGroupBean);
                if (parentPosition >= 0) {
                    if (dataList.get(parentPosition) instanceof GroupPackageBean) {
                        PackageBean packageBean = ((GroupPackageBean) dataList.get(parentPosition)).getPackageBean();
                        showPackageView((GroupPackageBean) dataList.get(parentPosition), packageBean);
                    }
                }
            }
        }

    }

    /**
     * Draws the package image and name into the header and rebinds its click handler to expand or
     * collapse that package.
     */
    private void showPackageView(GroupPackageBean groupPackageBean, PackageBean packageBean) {
        String image = packageBean.getImage();
        String local_image = packageBean.getLocal_image();
        String name = packageBean.getName();
        if (!TextUtils.isEmpty(local_image)) {
            // local_image is first tried as a numeric resource id; a non-numeric value makes
            // Integer.valueOf throw, and the catch loads it as a Uri instead.
            try {
                Glide.with(this).load(Integer.valueOf(local_image)).error(R.mipmap.error_image).into(itemSelectPackagePackageImage);
            } catch (Exception e) {
                Glide.with(this).load(Uri.parse(local_image)).error(R.mipmap.error_image).into(itemSelectPackagePackageImage);
            }
        } else {
            // A remote image name is only used when there is no local image; with both empty the
            // header keeps its previous picture.
            if (!TextUtils.isEmpty(image)) {
                Glide.with(this).load("http://images.example/" + image).error(R.mipmap.error_image).into(itemSelectPackagePackageImage);
            }
        }
        itemSelectPackagePackageTvName.setText(name);
        // The package's list position is taken once, when the header is drawn, and the listener
        // uses that value until the header is redrawn.
        int position = dataList.indexOf(groupPackageBean);
        // 吸顶栏点击事件
        selectGroupSuspension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow turns to 180 before collapsing and back to 0 before expanding; the
                // list only changes once the 100 ms rotation ends.
                if (groupPackageBean.isExpanded()) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(itemSelectPackagePackageIvMore, "rotation", 180f);
                    animator.setDuration(100);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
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
                    ObjectAnimator animator = ObjectAnimator.ofFloat(itemSelectPackagePackageIvMore, "rotation", 0f);
                    animator.setDuration(100);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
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
     * Select mode: a tap on a group-type row answers the caller with packageId and groupId under
     * "selectPackage" and result code 5. Taps on package headers are ignored.
     */
    private void initSelectClick() {
        selectPackageGroundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.i(TAG, "onItemClick: " + position + "**" + dataList.get(position).getItemType());
                if (dataList.get(position).getItemType() == GROUP) {
                    GroupSelectGroupBean groupSelectGroupBean = (GroupSelectGroupBean) dataList.get(position);
                    PackageBean packageBean = groupSelectGroupBean.getPackageBean();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The trailing "add group" row opens the create-group dialog instead of
                    // returning a result.
                    if (groupSelectGroupBean.isLast()) {
                        showAddGroupDialog(packageBean);
                    } else {
                        // 选择卡包时 需要传的数据
                        if (groupSelectGroupBean.isShow_select_package()) {
                            bundle.putLong("packageId", packageBean.getId());
                            bundle.putLong("groupId", 0);
                            intent.putExtra("selectPackage", bundle);
                            SelectPackageActivity.this.setResult(5, intent);
                            SelectPackageActivity.this.finish();
                        } else {
                            bundle.putLong("packageId", packageBean.getId());
                            bundle.putLong("groupId", groupSelectGroupBean.getGroupBean().getId());
                            intent.putExtra("selectPackage", bundle);
                            SelectPackageActivity.this.setResult(5, intent);
                            SelectPackageActivity.this.finish();
                        }
                    }

                }
            }
        });
    }


    /**
     * Save-card mode: the same row kinds, but a pick files the pending card. Type 1 means the
     * package itself, type 0 means a specific group.
     */
    private void initSaveCardClick() {
        selectPackageGroundAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (dataList.get(position).getItemType() == GROUP) {
                    GroupSelectGroupBean groupSelectGroupBean = (GroupSelectGroupBean) dataList.get(position);
                    PackageBean packageBean = groupSelectGroupBean.getPackageBean();
                    if (groupSelectGroupBean.isLast()) {
                        showAddGroupDialog(packageBean);
                    } else {
                        if (groupSelectGroupBean.isShow_select_package()) {
                            showVipDialog(canAddLearning, 1, groupSelectGroupBean);
                        } else {
                            showVipDialog(canAddLearning, 0, groupSelectGroupBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * Gates learning status. Non-VIP users past the learning-card limit get the VIP dialog, whose
     * "no" button saves the card outside learning. When learning was not requested, the card is
     * saved at once.
     */
    private void showVipDialog(final boolean canAddLearning, final int type, GroupSelectGroupBean groupSelectGroupBean) {
        if (canAddLearning) {
            if (CommonUtil.isVIP() || CommonUtil.isBeyondLearningCardLimit() == false) {
                saveCardBean(type, groupSelectGroupBean, canAddLearning);
            } else {
                showLimitedDialog(type, groupSelectGroupBean);
            }
        } else {
            saveCardBean(type, groupSelectGroupBean, canAddLearning);
        }

    }

    /**
     * Files the pending card: it sets the package and optional group and moves the stored texts.
     * It then inserts the card, updates the package and remembers the choice. Last, it closes the
     * card editors, starts a sync and finishes.
     */
    private void saveCardBean(int type, GroupSelectGroupBean groupSelectGroupBean, boolean canAddLearning) {
        PackageBean packageBean = groupSelectGroupBean.getPackageBean();
        String card_uuid = cardBean.getCard_uuid();
        String package_uuid = packageBean.getPackage_uuid();
        GroupBean groupBean;
        if (type == 0) {
            groupBean = groupSelectGroupBean.getGroupBean();
        } else {
            groupBean = null;
        }
        cardBean.setPackage_uuid(package_uuid);
        // For type 1 the card's existing group id is left untouched.
        if (groupBean != null) {
            cardBean.setCard_group_id(groupBean.getGroup_id());
        }
        // Texts are read from the card's package-less storage (null package) and rewritten under
        // the target package; the card fields then keep only the card uuid as a file key.
        if (!TextUtils.isEmpty(cardBean.getDetail())) {
            String detail = TextReadWriteUtil.readStringFromSD(card_uuid, "detail", this, null);
            TextReadWriteUtil.saveStringToSD(card_uuid, detail, "detail", this, package_uuid);
            cardBean.setDetail(card_uuid);
        }
        String front_html = TextReadWriteUtil.readStringFromSD(card_uuid, "front_html", this, null);
        String back_html = TextReadWriteUtil.readStringFromSD(card_uuid, "back_html", this, null);
        TextReadWriteUtil.saveStringToSD(card_uuid, front_html, "front_html", this, package_uuid);
        TextReadWriteUtil.saveStringToSD(card_uuid, back_html, "back_html", this, package_uuid);
        cardBean.setFront_html(card_uuid);
        cardBean.setBack_html(card_uuid);
        if (canAddLearning) {
            cardBean.setCard_status(1);
        } else {
            cardBean.setCard_status(0);
        }
        // The review curve follows the target package, found by its uuid.
        cardBean.setCard_period_id(CommonUtil.getPackageCurveId(package_uuid));
        cardBeanDao.insert(cardBean);
        // The learn-period record is only created for status 1, after the insert so the card
        // already exists.
        if (cardBean.getCard_status() == 1) {
            saveCardLearnPeriod(cardBean);
        }
        savePackage(packageBean.getPackage_uuid());
        // The picked package and group names are saved to preferences; the group name becomes
        // empty when the card went straight into the package.
        SavePackageSelectBean savePackageSelectBean = SharePrePUtil.readSelectPackageInfo();
        savePackageSelectBean.setPackageName(packageBean.getName());
        if (groupBean != null) {
            savePackageSelectBean.setGroupName(groupBean.getTitle());
        } else {
            savePackageSelectBean.setGroupName("");
        }
        SharePrePUtil.saveSelectPackageInfo(savePackageSelectBean);
        Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.create_one_card), Toast.LENGTH_SHORT).show();
        // The card editing screens are closed so that finishing here does not return to them.
        ActivityManagerUtil.getInstance().finishActivity(AddCardActivity.class);
        ActivityManagerUtil.getInstance().finishActivity(EditDraftActivity.class);
        Intent intent = new Intent(this, SyncUpDataService.class);
        startService(intent);
        finish();

    }

    private void showAddGroupDialog(PackageBean packageBean) {
        GroupDialog groupDialog = new GroupDialog(this, packageBean.getPackage_uuid(), 0, 0, 0, "");
        groupDialog.showDialogAndKeyboard();
    }

    /**
     * Expects at least one package row with this uuid and updates the first one.
     */
    private void savePackage(String package_uuid) {
        List<PackageBean> list = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
        PackageBean packageBean = list.get(0);
        // Status 3 or 4 is reset to 2 and the row flagged for update.
        if (packageBean.getStatus() == 4 || packageBean.getStatus() == 3) {
            // 状态为3或4的卡包改为2并标记需要更新
            packageBean.setStatus(2);
            packageBean.setIsUpdate(1);
        }
        packageBean.setPackageOnlyCard(1);
        // 设置更新时间
        packageBean.setRank_number(System.currentTimeMillis() / 1000);
        packageBeanDao.update(packageBean);
    }

    /**
     * Runs only when a user row exists; the first user's period id becomes the card's learning
     * period. All the other counters start at fixed values.
     */
    private void saveCardLearnPeriod(CardBean cardBean) {
        if (userBeanDao.loadAll().size() != 0) {
            UserBean userBean = userBeanDao.loadAll().get(0);
            if (cardBean != null) {
                CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
                cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
                cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
                cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
                cardLearnPeriod.setPeriod_id(userBean.getPeriod_id());
                cardLearnPeriod.setReview_action("12");
                cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
                cardLearnPeriod.setPackage_learn_times(0);
                cardLearnPeriod.setPackage_version_no(0);
                cardLearnPeriod.setIs_finished(0);
                cardLearnPeriod.setAdd_way(1);
                cardLearnPeriod.setIsSync(2);
                cardLearnPeriodDao.insert(cardLearnPeriod);
            }
        }

    }

    /**
     * Builds dataList from scratch: user-built packages (DIY 1) with status 2, each with its
     * groups that are not of up-type 4, oldest first.
     */
    private void initData() {
        dataList.clear();
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.eq(1)).
                where(PackageBeanDao.Properties.Status.eq(2)).list();
        // 处理初始化已经选择的卡包的位置到前列
        List<PackageBean> tempList = new ArrayList<>();
        // The pinned package goes first even if it does not match the DIY and status filter above.
        if (cardInPackageBean != null) {
            packageBeanList.remove(cardInPackageBean);
            tempList.add(cardInPackageBean);
        }
        tempList.addAll(packageBeanList);
        for (PackageBean packageBean : tempList) {
            GroupPackageBean groupPackageBean = new GroupPackageBean(packageBean);
            List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                    .where(GroupBeanDao.Properties.GroupUpType.notEq(4)).orderAsc(GroupBeanDao.Properties.Create_at).list();
            if (groupBeanList.size() == 0) {
                // 无小组时添加一个直接选择卡包的条目
                groupPackageBean.addSubItem(new GroupSelectGroupBean(null, packageBean, false, true));
            } else {
                for (GroupBean groupBean : groupBeanList) {
                    groupPackageBean.addSubItem(new GroupSelectGroupBean(groupBean, packageBean, false, false));
                }
            }
            // 在每个大组最后添加添加小组item
            groupPackageBean.addSubItem(new GroupSelectGroupBean(null, packageBean, true, false));
            dataList.add(groupPackageBean);
        }
    }

    /**
     * The right toolbar text acts as cancel; the create row opens the new-package screen with
     * request code 1.
     */
    @OnClick({R.id.toolbar_tv_title_right_text, R.id.select_package_ll_create})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_tv_title_right_text:
                finish();
                break;
            case R.id.select_package_ll_create:
                // The activity is registered with the app's activity manager before the
                // new-package screen opens.
                MyApplication.getActivityManager().pushActivity(this);
                Intent intent = new Intent(this, AddPackageActivity_v2.class);
                // In card mode the pending card is forwarded under the same bundle keys that
                // initIntent reads.
                if (cardBean != null) {
                    intent.putExtra("cardType", FINISH_PACKAGE);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardBean", cardBean);
                    bundle.putBoolean("canAddLearning", canAddLearning);
                    intent.putExtra("cardBeanNoPackage", bundle);
                } else {
                    intent.putExtra("cardType", SELECT_PACKAGE);
                }
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * AddPackageActivity_v2 answers FINISH_PACKAGE with the new package's row id: the pending card
     * goes into it as into a picked package without groups.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; any OK result with data reaches this point, but only
        // card mode reacts. A missing packageId extra defaults to 0.
        if (resultCode == RESULT_OK && cardBean != null && data != null) {
            showVipDialog(canAddLearning, 1, new GroupSelectGroupBean(null, packageBeanDao.load(data.getLongExtra("packageId", 0)), false, true));
        }
    }

    /**
     * Shown when the learning limit is reached; only the "no" button has a handler here, and it
     * saves the card with learning turned off.
     */
    private void showLimitedDialog(final int type, final GroupSelectGroupBean groupSelectGroupBean) {
        final VIPDialog vipDialog = new VIPDialog(this);
        vipDialog.show();
        vipDialog.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipDialog.dismiss();
                saveCardBean(type, groupSelectGroupBean, false);
            }
        });
    }

    /**
     * Returns the same "selectPackage" result as a select-mode tap, for a package found by uuid
     * and the given group id. An unknown uuid yields packageId 0.
     */
    public void notifyDataSetChanged(String package_uuid, long groupId) {
        PackageBean packageBeanById = CommonUtil.getPackageBean(package_uuid);
        long packageId;
        if (packageBeanById != null) {
            packageId = packageBeanById.getId();
        } else {
            packageId = 0;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("packageId", packageId);
        bundle.putLong("groupId", groupId);
        intent.putExtra("selectPackage", bundle);
        SelectPackageActivity.this.setResult(5, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
