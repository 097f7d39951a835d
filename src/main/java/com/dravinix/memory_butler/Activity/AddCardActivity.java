/*
 * Edits one new card on screen and turns it into a stored row. onCreate binds the views, then
 * initCard builds the card and picks its package and group, and showCard draws every part from the
 * editor's fields. Later changes go through the same fields and end in another showCard: onClick,
 * the dialogs, and the results that come back to onActivityResult. Confirming runs
 * refuseEmptyFront, the card limit and fillCard, which writes the side files. The card then goes
 * to saveCard, to a VIP prompt, or to SelectPackageActivity when there is no package. loadCard
 * fills the same fields from a stored row instead.
 */
package com.dravinix.memory_butler.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Beans.SavePackageSelectBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Service.UpImageService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.HtmlUtil;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.MaxTextLengthFilter;
import com.dravinix.memory_butler.Utils.PhotoUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.View.VIPDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card editor: front and back text and images, detail (AddDetailActivity, result 6), refer
 * link, package and group (SelectPackageActivity, result 5) and "join learning". A new card is
 * saved with cardUpType 2 into its package, which gets packageOnlyCard 1, so SyncUpDataService
 * creates it on the server and UpImageService uploads the images flagged isUpQiNiu 2. Without a
 * package SelectPackageActivity picks one and saves the card there; cancelling with content keeps
 * the card as a draft (draft 1, cardUpType 0). While the editor is in the background its content
 * is kept with SharePrePUtil.saveKillData, so MainActivity can reopen it (extra "kill") after the
 * process was killed. EditCardActivity and EditDraftActivity are this editor on a stored card.
 */
public class AddCardActivity extends BaseActivity {
    /**
     * onActivityResult takes a result with this request code and RESULT_OK as an album pick.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * onActivityResult tells these two replies apart by result codes 5 and 6, not by these request
     * codes.
     */
    private static final int SELECT_PACKAGE = 5;
    private static final int ADD_DETAIL = 6;
    /**
     * The length MaxTextLengthFilter lets a side's text reach, as AddDetailActivity allows detail.
     */
    private static final int MAX_TEXT_LENGTH = 2000;

    /**
     * Filled by ButterKnife.bind in onCreate, and null before it.
     */
    TextView addCardTvPackage;
    ImageButton addCardIbJoin;
    EditText addCardEtContent;
    ImageView addCardIvImage;
    ImageButton addCardIbDelete;
    EditText addCardEtContentBack;
    ImageView addCardIvImageBack;
    ImageButton addCardIbDeleteBack;
    TextView addCardTitleTvCancel;
    TextView addCardTitleTvConfirm;
    RelativeLayout addCardRlImage;
    View addCardView;
    RelativeLayout addCardRlImageBack;
    FrameLayout addCardFlMask;
    RelativeLayout addCardRlRefer;
    TextView addCardTvDetail;
    RelativeLayout addCardRlDetail;
    TextView addCardTvRefer;
    TextView addCardTvWebAdd;
    TextView addCardTvGroup;
    RelativeLayout addCardRlSelect;

    /**
     * cardBean is the card being edited; initCard makes a fresh one and loadCard swaps in a stored
     * row.
     */
    protected CardBeanDao cardBeanDao;
    protected CardBean cardBean;
    /**
     * A null packageBean makes onConfirm send the card to SelectPackageActivity. A null groupBean
     * stores group id 0.
     */
    protected PackageBean packageBean;
    protected GroupBean groupBean;
    /**
     * The detail text is stored in a file, not in the row; fillCard keeps only the card uuid in
     * the detail column.
     */
    protected String detail;
    protected String referUrl;
    /**
     * Per side: the picked image's uri (shown), its file (uploaded) and its key on the media host.
     */
    protected String localImage, imagePath, imageKey;
    protected String localImageBack, imagePathBack, imageKeyBack;
    /**
     * join decides whether saveCard puts the card into learning. It starts from the stored
     * auto-learn choice.
     */
    protected boolean join;
    /**
     * The album result carries no side, so the side is recorded here before the pick starts.
     */
    private boolean pickingBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // Must come before the filters and initCard, which use the bound view fields.
        ButterKnife.bind(this);
        MyApplication.getActivityManager().pushActivity(this);
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        // setFilters replaces any filters from the layout with this single length limit.
        addCardEtContent.setFilters(new InputFilter[]{new MaxTextLengthFilter(MAX_TEXT_LENGTH)});
        addCardEtContentBack.setFilters(new InputFilter[]{new MaxTextLengthFilter(MAX_TEXT_LENGTH)});
        initCard();
        showCard();
    }

    /**
     * A new card in the package the caller names ("packageName", "firstGroupName"), else in the
     * one chosen last; with the content kept before a kill when started with "kill".
     */
    protected void initCard() {
        cardBean = new CardBean();
        // Not "c…": the sync tells server uuids, which start with c, from client ids.
        cardBean.setCard_uuid(String.valueOf(System.currentTimeMillis()));
        cardBean.setAddWay(1);
        // Newer cards get a smaller sequence: a card made one second later gets a value one lower.
        cardBean.setSequence(-(int) (System.currentTimeMillis() / 1000));
        SavePackageSelectBean select = SharePrePUtil.readSelectPackageInfo();
        join = select.isAutoLearn();
        Intent intent = getIntent();
        // A package named by the caller wins over the last choice. If that package can't take
        // cards, the editor has no package and does not fall back to the last choice.
        if (intent.getStringExtra("packageName") != null) {
            choosePackage(intent.getStringExtra("packageName"), intent.getStringExtra("firstGroupName"));
        } else {
            choosePackage(select.getPackageName(), select.getGroupName());
        }
        if (intent.getStringExtra("kill") != null) {
            Map<String, Object> kill = SharePrePUtil.readKillData();
            // Cleared right after reading, so a later start with "kill" finds nothing to restore
            // again.
            SharePrePUtil.clearKillData();
            addCardEtContent.setText((String) kill.get("content"));
            addCardEtContentBack.setText((String) kill.get("content_back"));
            detail = (String) kill.get("detail");
            referUrl = (String) kill.get("refer");
            // setImage gives a restored image a fresh key, because host keys are never kept with
            // the kill data.
            setImage(false, (String) kill.get("local_image"), (String) kill.get("mImagePath"));
            setImage(true, (String) kill.get("local_image_back"), (String) kill.get("mImagePathBack"));
        }
    }

    /**
     * Only own packages in use (DIY 1, status 2) can take a card, as in SelectPackageActivity.
     */
    private void choosePackage(String packageName, String groupName) {
        // An empty name skips the query. A package that fails the check leaves packageBean and
        // groupBean as they were.
        PackageBean chosen = TextUtils.isEmpty(packageName) ? null : CommonUtil.getPackageBeanByName(packageName);
        if (chosen == null || chosen.getDIY() != 1 || chosen.getStatus() != 2) {
            return;
        }
        packageBean = chosen;
        // Groups are matched by title inside the package, skipping groupUpType 4. With repeated
        // titles the first row wins; with no match the card goes in without a group.
        if (!TextUtils.isEmpty(groupName)) {
            List<GroupBean> groups = MyApplication.getApplication().getDaoSession().getGroupBeanDao().queryBuilder()
                    .where(GroupBeanDao.Properties.Package_uuid.eq(chosen.getPackage_uuid()))
                    .where(GroupBeanDao.Properties.Title.eq(groupName))
                    .where(GroupBeanDao.Properties.GroupUpType.notEq(4))
                    .list();
            groupBean = groups.size() > 0 ? groups.get(0) : null;
        }
    }

    /**
     * The stored card with this id, its package, group, detail file and images, into the editor.
     */
    protected void loadCard(long id) {
        // The id must name a stored card, since its fields are read straight away.
        cardBean = cardBeanDao.load(id);
        packageBean = TextUtils.isEmpty(cardBean.getPackage_uuid()) ? null : CommonUtil.getPackageBean(cardBean.getPackage_uuid());
        Integer groupId = cardBean.getCard_group_id();
        // A group id of null or 0 means the card has no group.
        if (packageBean != null && groupId != null && groupId != 0) {
            List<GroupBean> groups = MyApplication.getApplication().getDaoSession().getGroupBeanDao().queryBuilder()
                    .where(GroupBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                    .where(GroupBeanDao.Properties.Group_id.eq(groupId))
                    .list();
            groupBean = groups.size() > 0 ? groups.get(0) : null;
        }
        // A non-empty detail column means fillCard wrote a detail file under this card and package
        // uuid.
        if (!TextUtils.isEmpty(cardBean.getDetail())) {
            detail = TextReadWriteUtil.readStringFromSD(cardBean.getCard_uuid(), "detail", this, cardBean.getPackage_uuid());
        }
        referUrl = cardBean.getRefer_url();
        localImage = cardBean.getLocal_image();
        imagePath = cardBean.getQiNiuBytePath();
        imageKey = cardBean.getImage();
        localImageBack = cardBean.getLocal_image_back();
        imagePathBack = cardBean.getQiNiuBytePathBack();
        imageKeyBack = cardBean.getBack_image();
        // The title column holds the front text and the content column holds the back text.
        addCardEtContent.setText(cardBean.getTitle());
        addCardEtContentBack.setText(cardBean.getContent());
    }

    /**
     * Redraws everything from the fields. With no package the deck prompt shows and the group line
     * is empty; with a package but no group the package-only text shows.
     */
    protected void showCard() {
        addCardTvPackage.setText(packageBean != null ? packageBean.getName()
                : CommonUtil.getGlobalizationString(this, R.string.choose_deck));
        if (groupBean != null) {
            addCardTvGroup.setText(groupBean.getTitle());
        } else {
            addCardTvGroup.setText(packageBean != null ? CommonUtil.getGlobalizationString(this, R.string.no_group_only_package) : "");
        }
        addCardTvDetail.setText(detail);
        addCardTvRefer.setText(referUrl);
        addCardIbJoin.setSelected(join);
        showImage(addCardIvImage, addCardIbDelete, localImage, imageKey);
        showImage(addCardIvImageBack, addCardIbDeleteBack, localImageBack, imageKeyBack);
    }

    /**
     * A local uri wins over a host key, and a host key wins over the placeholder. Glide.clear
     * stops a pending load from covering the placeholder later. Delete shows whenever either
     * source is set.
     */
    private void showImage(ImageView imageView, ImageButton delete, String local, String key) {
        if (!TextUtils.isEmpty(local)) {
            ImageUtil.glideLoadLocal(this, Uri.parse(local), imageView);
        } else if (!TextUtils.isEmpty(key)) {
            Glide.with(this).load(CommonURL.getImageURL(key)).error(R.mipmap.make_add_image).into(imageView);
        } else {
            Glide.clear(imageView);
            imageView.setImageResource(R.mipmap.make_add_image);
        }
        delete.setVisibility(TextUtils.isEmpty(local) && TextUtils.isEmpty(key) ? View.GONE : View.VISIBLE);
    }

    /**
     * A picked image gets a new key on the media host; a null uri takes the side's image away.
     */
    private void setImage(boolean back, String local, String path) {
        // The key is built from the file's extension. For uuid "123", the back side, time 456 and
        // path "/a.png", '.' is at 2 and '/' at 0, so the key is "123_back_456.png". For "/d.x/f",
        // '.' is at 2 and '/' at 3, so the key ends in ".jpg".
        String key = null;
        if (!TextUtils.isEmpty(local)) {
            String name = path == null ? "" : path;
            key = cardBean.getCard_uuid() + (back ? "_back_" : "_front_") + System.currentTimeMillis()
                    + (name.lastIndexOf('.') > name.lastIndexOf('/') ? name.substring(name.lastIndexOf('.')) : ".jpg");
        } else {
            // An empty uri counts as removal, so all three values become null. fillCard then sees
            // the key differ from the stored one.
            local = null;
            path = null;
        }
        if (back) {
            localImageBack = local;
            imagePathBack = path;
            imageKeyBack = key;
        } else {
            localImage = local;
            imagePath = path;
            imageKey = key;
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_card_title_tv_cancel:
                onCancel();
                break;
            case R.id.add_card_title_tv_confirm:
                onConfirm();
                break;
            case R.id.add_card_ib_join:
                // The toggle is saved at once, so the next new card starts with the same choice.
                join = !join;
                addCardIbJoin.setSelected(join);
                SavePackageSelectBean select = SharePrePUtil.readSelectPackageInfo();
                select.setAutoLearn(join);
                SharePrePUtil.saveSelectPackageInfo(select);
                break;
            case R.id.add_card_iv_image:
            case R.id.add_card_iv_image_back:
                pickingBack = view.getId() == R.id.add_card_iv_image_back;
                PhotoUtil.selectPicturesByAlbum(this);
                break;
            case R.id.add_card_ib_delete:
            case R.id.add_card_ib_delete_back:
                // Null values clear the side's uri, path and key together.
                setImage(view.getId() == R.id.add_card_ib_delete_back, null, null);
                showCard();
                break;
            case R.id.add_card_rl_detail:
                Intent detailIntent = new Intent(this, AddDetailActivity.class);
                detailIntent.putExtra("detail", detail);
                startActivityForResult(detailIntent, ADD_DETAIL);
                break;
            case R.id.add_card_rl_refer:
                showReferDialog();
                break;
            case R.id.add_card_rl_select:
                Intent selectIntent = new Intent(this, SelectPackageActivity.class);
                if (packageBean != null) {
                    // The current package goes along so the selection screen can start from it.
                    selectIntent.putExtra("packageUuid", packageBean.getPackage_uuid());
                }
                startActivityForResult(selectIntent, SELECT_PACKAGE);
                break;
            default:
                break;
        }
    }

    private void showReferDialog() {
        final EditText referText = new EditText(this);
        referText.setText(referUrl);
        new AlertDialog.Builder(this)
                .setTitle(CommonUtil.getGlobalizationString(this, R.string.add_card_refer))
                .setView(referText)
                .setPositiveButton(CommonUtil.getGlobalizationString(this, R.string.memory_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed text. An empty result is stored as "", which fillCard turns into
                        // a null column. The negative button leaves referUrl as it was.
                        referUrl = referText.getText().toString().trim();
                        showCard();
                    }
                })
                .setNegativeButton(CommonUtil.getGlobalizationString(this, R.string.memory_cancel), null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bundle.getLong gives 0 for a missing "groupId", which is read as no group.
        if (resultCode == 5 && data != null && data.getBundleExtra("selectPackage") != null) {
            Bundle select = data.getBundleExtra("selectPackage");
            packageBean = MyApplication.getApplication().getDaoSession().getPackageBeanDao().load(select.getLong("packageId"));
            long groupId = select.getLong("groupId");
            groupBean = groupId == 0 ? null : MyApplication.getApplication().getDaoSession().getGroupBeanDao().load(groupId);
        } else if (resultCode == 6 && data != null) {
            detail = data.getStringExtra("editDetail");
        } else if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The uri string is kept for display and the real file path is kept for the upload.
            setImage(pickingBack, data.getData().toString(), ImageUtil.getRealFilePath(this, data.getData()));
        }
        // Runs after every result, cancelled ones included, so the screen always matches the
        // fields.
        showCard();
    }

    /**
     * The front needs non-blank text, a picked image or a stored key; the back may be empty.
     * Whitespace-only text counts as empty here.
     */
    protected boolean refuseEmptyFront() {
        if (TextUtils.isEmpty(addCardEtContent.getText().toString().trim()) && TextUtils.isEmpty(localImage)
                && TextUtils.isEmpty(imageKey)) {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.add_card_front_empty), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    protected void onConfirm() {
        if (refuseEmptyFront()) {
            return;
        }
        if (!CommonUtil.canCreateCard()) {
            new AlertDialog.Builder(this).setMessage(CommonUtil.getGlobalizationString(this, R.string.create_card_limit))
                    .setNegativeButton(CommonUtil.getGlobalizationString(this, R.string.memory_confirm), null)
                    .create().show();
            return;
        }
        // Filled before branching, so both the copy sent to SelectPackageActivity and a directly
        // saved card carry the written files and current content.
        fillCard();
        if (packageBean == null) {
            // SelectPackageActivity saves a copy of the card into the package picked there and
            // closes this editor; a draft keeps its own row until then.
            CardBean copy;
            try {
                // A CloneNotSupportedException is rethrown unchecked, so it is never silently
                // ignored.
                copy = (CardBean) cardBean.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            // A null id makes the receiver insert a new row, rather than replace this card's row.
            copy.setId(null);
            copy.setDraft(0);
            copy.setCardUpType(2);
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardBean", copy);
            bundle.putBoolean("canAddLearning", join);
            Intent intent = new Intent(this, SelectPackageActivity.class);
            intent.putExtra("cardBeanNoPackage", bundle);
            startActivity(intent);
        } else if (join && !CommonUtil.isVIP() && CommonUtil.isBeyondLearningCardLimit()) {
            final VIPDialog vipDialog = new VIPDialog(this);
            vipDialog.show();
            // As in SelectPackageActivity: without VIP the card is saved outside learning.
            vipDialog.no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vipDialog.dismiss();
                    saveCard(false);
                }
            });
        } else {
            saveCard(join);
        }
    }

    /**
     * The editor's content into cardBean, with the front, back and detail files the card views
     * and the sync read under the card's uuid.
     */
    protected void fillCard() {
        String uuid = cardBean.getCard_uuid();
        String packageUuid = packageBean == null ? null : packageBean.getPackage_uuid();
        String front = addCardEtContent.getText().toString();
        String back = addCardEtContentBack.getText().toString();
        cardBean.setTitle(front);
        cardBean.setContent(back);
        cardBean.setRefer_url(TextUtils.isEmpty(referUrl) ? null : referUrl);
        // Image columns change only when the key differs. Re-saving a card with an untouched image
        // therefore keeps its upload flag and paths. Removing an image (key null, stored "k")
        // clears all three and sets the flag to 0.
        if (!TextUtils.equals(imageKey, cardBean.getImage())) {
            cardBean.setImage(imageKey);
            cardBean.setLocal_image(localImage);
            cardBean.setQiNiuBytePath(imagePath);
            cardBean.setIsUpQiNiu(imageKey == null ? 0 : 2);
        }
        if (!TextUtils.equals(imageKeyBack, cardBean.getBack_image())) {
            cardBean.setBack_image(imageKeyBack);
            cardBean.setLocal_image_back(localImageBack);
            cardBean.setQiNiuBytePathBack(imagePathBack);
            cardBean.setIsUpQiNiuBack(imageKeyBack == null ? 0 : 2);
        }
        // An empty detail nulls the column, so loadCard reads no file. The file itself is not
        // deleted here.
        if (TextUtils.isEmpty(detail)) {
            cardBean.setDetail(null);
        } else {
            TextReadWriteUtil.saveStringToSD(uuid, detail, "detail", this, packageUuid);
            cardBean.setDetail(uuid);
        }
        // Both side files are rewritten on every fill, and their columns hold the card uuid as the
        // file name.
        TextReadWriteUtil.saveStringToSD(uuid, sideHtml(front, localImage, imageKey), "front_html", this, packageUuid);
        TextReadWriteUtil.saveStringToSD(uuid, sideHtml(back, localImageBack, imageKeyBack), "back_html", this, packageUuid);
        cardBean.setFront_html(uuid);
        cardBean.setBack_html(uuid);
        cardBean.setLast_edit_time((int) (System.currentTimeMillis() / 1000));
    }

    /**
     * The image source is the local uri first, then the host URL built from the key. createHtml
     * gets 1 when there is no image and 3 when there is one.
     */
    private static String sideHtml(String text, String local, String key) {
        String image = !TextUtils.isEmpty(local) ? local : TextUtils.isEmpty(key) ? null : CommonURL.getImageURL(key);
        return HtmlUtil.createHtml(text, image, image == null ? 1 : 3);
    }

    /**
     * Stores the filled card in the chosen package and group, for the sync to create.
     */
    protected void saveCard(boolean learn) {
        // Needs a package; onConfirm calls this only when packageBean is set.
        String packageUuid = packageBean.getPackage_uuid();
        cardBean.setPackage_uuid(packageUuid);
        if (groupBean != null) {
            cardBean.setCard_group_id(groupBean.getGroup_id());
            cardBean.setCardRemove(2);
        } else {
            cardBean.setCard_group_id(0);
        }
        cardBean.setDraft(0);
        cardBean.setCardUpType(2);
        cardBean.setCard_status(learn ? 1 : 0);
        cardBean.setCard_period_id(CommonUtil.getPackageCurveId(packageUuid));
        // insertOrReplace inserts a new card and replaces the row of a stored one that has the
        // same id.
        cardBeanDao.insertOrReplace(cardBean);
        if (learn) {
            // The learn record is written only for a card that goes into learning, and after its
            // row exists.
            saveCardLearnPeriod();
        }
        markPackage();
        SavePackageSelectBean select = SharePrePUtil.readSelectPackageInfo();
        // The package and group are remembered so the next new card opens in them. An empty group
        // name makes choosePackage skip the group.
        select.setPackageName(packageBean.getName());
        select.setGroupName(groupBean != null ? groupBean.getTitle() : "");
        SharePrePUtil.saveSelectPackageInfo(select);
        // Started after the row and the package mark are stored, so the services find them.
        sync();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The learn record of a card that joins learning, as SelectPackageActivity writes it.
     */
    private void saveCardLearnPeriod() {
        // With no user row, no learn record is written. The period comes from the first user.
        List<UserBean> users = MyApplication.getApplication().getDaoSession().getUserBeanDao().loadAll();
        if (users.size() != 0) {
            CardLearnPeriod cardLearnPeriod = new CardLearnPeriod();
            cardLearnPeriod.setCard_uuid(cardBean.getCard_uuid());
            cardLearnPeriod.setPackage_uuid(cardBean.getPackage_uuid());
            cardLearnPeriod.setFinish_at(cardBean.getFinish_at());
            cardLearnPeriod.setPeriod_id(users.get(0).getPeriod_id());
            cardLearnPeriod.setReview_action("12");
            cardLearnPeriod.setFinish_period(cardBean.getFinish_period());
            cardLearnPeriod.setPackage_learn_times(0);
            cardLearnPeriod.setPackage_version_no(0);
            cardLearnPeriod.setIs_finished(0);
            cardLearnPeriod.setAdd_way(1);
            cardLearnPeriod.setIsSync(2);
            MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao().insert(cardLearnPeriod);
        }
    }

    /**
     * The package has card changes for the sync to send, and moves up as the one used last.
     */
    protected void markPackage() {
        if (packageBean != null) {
            packageBean.setPackageOnlyCard(1);
            // rank_number is set in seconds.
            packageBean.setRank_number(System.currentTimeMillis() / 1000);
            MyApplication.getApplication().getDaoSession().getPackageBeanDao().update(packageBean);
        }
    }

    /**
     * Starts both the data sync and the image upload, so the row and its flagged images go up.
     */
    protected void sync() {
        startService(new Intent(this, SyncUpDataService.class));
        startService(new Intent(this, UpImageService.class));
    }

    /**
     * Text counts even when blank, unlike in refuseEmptyFront. Images count only by local uri, not
     * by a stored key.
     */
    protected boolean hasContent() {
        return addCardEtContent.getText().length() > 0 || addCardEtContentBack.getText().length() > 0
                || !TextUtils.isEmpty(detail) || !TextUtils.isEmpty(referUrl)
                || !TextUtils.isEmpty(localImage) || !TextUtils.isEmpty(localImageBack);
    }

    /**
     * Leaving with content asks whether to keep the card as a draft.
     */
    protected void onCancel() {
        // Three choices: save as a draft, abandon, or the neutral button, which keeps editing.
        if (!hasContent()) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(CommonUtil.getGlobalizationString(this, R.string.add_card_keep_draft))
                .setPositiveButton(CommonUtil.getGlobalizationString(this, R.string.add_card_save_draft), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDraft();
                    }
                })
                .setNegativeButton(CommonUtil.getGlobalizationString(this, R.string.abandon), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNeutralButton(CommonUtil.getGlobalizationString(this, R.string.memory_cancel), null)
                .show();
    }

    /**
     * Unlike saveCard, the package may be null here. cardUpType 0 and no service start leave the
     * draft off the server.
     */
    protected void saveDraft() {
        fillCard();
        cardBean.setPackage_uuid(packageBean == null ? null : packageBean.getPackage_uuid());
        cardBean.setCard_group_id(groupBean == null ? 0 : groupBean.getGroup_id());
        cardBean.setDraft(1);
        cardBean.setCardUpType(0);
        cardBeanDao.insertOrReplace(cardBean);
        Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.add_card_draft_saved), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as cancel, so content is never dropped without the prompt.
        onCancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs each time the screen goes to the background without finishing, overwriting earlier
        // kept data.
        if (!isFinishing() && hasContent()) {
            keepForRestore(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finishing editor clears the kept data, so a card that was saved, drafted or abandoned
        // is not offered again. A destroy without finishing keeps it.
        if (isFinishing()) {
            keepForRestore(false);
        }
    }

    /**
     * Keeps (or drops) the unsaved new card for MainActivity to reopen after the process is
     * killed. The editors of stored cards keep nothing.
     */
    protected void keepForRestore(boolean keep) {
        // These keys are the ones initCard reads back. Package and group are not kept; a restored
        // editor takes them from the intent or from the last choice.
        if (!keep) {
            SharePrePUtil.clearKillData();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("content", addCardEtContent.getText().toString());
        map.put("content_back", addCardEtContentBack.getText().toString());
        map.put("detail", detail);
        map.put("refer", referUrl);
        map.put("local_image", localImage);
        map.put("local_image_back", localImageBack);
        map.put("mImagePath", imagePath);
        map.put("mImagePathBack", imagePathBack);
        SharePrePUtil.saveKillData(map);
    }
}
