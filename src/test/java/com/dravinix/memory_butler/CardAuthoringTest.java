/*
 * Robolectric tests for writing cards. Before each test a demo user with a 200-card quota and one
 * own package are stored, and a token is saved. Screens are launched from the intents their
 * callers queued. Results from one screen are handed back to the caller with receiveResult, as
 * Android would. Started sync and upload services are run through TestApp. Each test checks the
 * stored CardBean and, where the change should leave the device, the server's card list or stored
 * media. The helpers at the end store a card with its front and back files, open the package's
 * card list, and find the first RecyclerView on a screen.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.AddCardActivity;
import com.dravinix.memory_butler.Activity.AddPackageActivity_v2;
import com.dravinix.memory_butler.Activity.DraftActivity;
import com.dravinix.memory_butler.Activity.EditCardActivity;
import com.dravinix.memory_butler.Activity.EditDraftActivity;
import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Activity.SelectPackageActivity;
import com.dravinix.memory_butler.Activity.ShowDetailActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Service.UpImageService;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.View.VIPDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Card authoring against the server stand-in: the signed-in demo account with its own
 * package "Demo words" (sdemo1) stored as the log-in sync stores it.
 */
public class CardAuthoringTest extends AppProcess {

    /**
     * A token from TestApp, saved as the login and sent with every direct server query in this
     * class.
     */
    private String token;
    /**
     * The package row is kept so openPackage can pass its generated id.
     */
    private PackageBean demoWords;
    private CardBeanDao cards;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        token = TestApp.token();
        SharePrePUtil.saveLoginInfo(token, Integer.MAX_VALUE);
        UserBean user = new UserBean();
        user.setEmail(TestApp.EMAIL);
        user.setPeriod_id(1);
        // 200 leaves room for the cards the tests add; theCardQuotaStopsANewCard lowers it to 1.
        user.setCreate_card_count(200);
        session.getUserBeanDao().insert(user);
        demoWords = new PackageBean();
        demoWords.setPackage_uuid("sdemo1");
        demoWords.setName("Demo words");
        // The tests treat this as the user's own package: DIY 1, status 2 and period 1, as the
        // log-in sync stores it.
        demoWords.setDIY(1);
        demoWords.setStatus(2);
        demoWords.setPackage_period_id(1);
        session.getPackageBeanDao().insert(demoWords);
        cards = session.getCardBeanDao();
    }

    @Test
    public void aCardAddedInAPackageShowsInItsListAndReachesTheServer() throws Exception {
        PackageDetailActivity_v2 detail = openPackage();
        TestApp.click(detail.findViewById(R.id.bottom_ib_add));
        Intent addIntent = TestApp.nextStarted();
        AddCardActivity add = TestApp.launch(AddCardActivity.class, addIntent);
        // Opened from the package, the card editor already names that package, so no package
        // picker appears.
        assertEquals("Demo words", ((TextView) add.findViewById(R.id.add_card_tv_package)).getText().toString());
        TestApp.typeCard(add, "bonjour", "hello");
        TestApp.click(add.findViewById(R.id.add_card_ib_join));
        TestApp.click(add.findViewById(R.id.add_card_title_tv_confirm));

        assertTrue(add.isFinishing());
        CardBean card = cards.queryBuilder().where(CardBeanDao.Properties.Title.eq("bonjour")).unique();
        assertEquals("sdemo1", card.getPackage_uuid());
        assertEquals(2, card.getCardUpType());
        // The result is handed back to the package screen by hand, as Android would on return, so
        // it can refresh its list.
        shadowOf(detail).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        TestApp.waitFor("the card in the package's list", () -> TestApp.rowWithText(list(detail), "bonjour") != null);

        TestApp.runStartedSync();
        // After the sync the local card carries the uuid the server gave it, which starts with
        // "c".
        TestApp.waitFor("the server's uuid", () -> cards.load(card.getId()).getCard_uuid().startsWith("c"));
        String onServer = serverCards();
        // The server's card list is passed as the assertion message, so a failure shows what the
        // server holds.
        assertTrue(onServer, onServer.contains("bonjour") && onServer.contains("hello"));
    }

    @Test
    public void aCardsOwnImageIsUploadedUnderItsKey() throws Exception {
        File picked = TestApp.picture();
        AddCardActivity add = TestApp.launch(AddCardActivity.class, new Intent().putExtra("packageName", "Demo words"));
        TestApp.click(add.findViewById(R.id.add_card_iv_image));
        Intent gallery = shadowOf(add).getNextStartedActivityForResult().intent;
        // The picked file comes back as the gallery result and becomes the card's image before the
        // text is typed.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestApp.typeCard(add, "apple", "pomme");
        TestApp.click(add.findViewById(R.id.add_card_title_tv_confirm));

        CardBean card = cards.queryBuilder().where(CardBeanDao.Properties.Title.eq("apple")).unique();
        TestApp.runStarted(UpImageService.class);
        TestApp.waitFor("the image's upload", () -> card.getIsUpQiNiu() == 1);
        // The server's copy, fetched under the card's image key, must match ImageUtil's bytes of
        // the picked file.
        assertArrayEquals(ImageUtil.bitmapToByte(picked.getPath()), TestApp.media(card.getImage()));
    }

    @Test
    public void editingABackSavesItForTheSync() throws Exception {
        CardBean card = storedCard("cdemo1a", "hello", "你好");
        Bundle bundle = new Bundle();
        // EditCardActivity finds the card by its row id under the key "id" in the bundle.
        bundle.putLong("id", card.getId());
        EditCardActivity edit = TestApp.launch(EditCardActivity.class, new Intent().putExtras(bundle));
        assertEquals("你好", ((EditText) edit.findViewById(R.id.add_card_et_content_back)).getText().toString());
        TestApp.type(edit, R.id.add_card_et_content_back, "hi there");
        TestApp.click(edit.findViewById(R.id.add_card_title_tv_confirm));

        assertTrue(edit.isFinishing());
        assertEquals("hi there", cards.load(card.getId()).getContent());
        // The test expects up type 4 after an edit and 1 once the sync has sent it.
        assertEquals(4, cards.load(card.getId()).getCardUpType());
        TestApp.runStartedSync();
        TestApp.waitFor("the edit sent", () -> cards.load(card.getId()).getCardUpType() == 1);
        assertTrue(serverCards().contains("hi there"));
    }

    @Test
    public void aDraftIsPublishedFromTheDraftsIntoThePackagePicked() throws Exception {
        AddCardActivity add = TestApp.launch(AddCardActivity.class, new Intent());
        TestApp.typeCard(add, "draft front", "draft back");
        TestApp.click(add.findViewById(R.id.add_card_title_tv_cancel));
        // Cancel with text typed asks first; the positive button keeps the text as a draft (Draft
        // = 1).
        TestApp.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(add.isFinishing());
        CardBean draft = cards.queryBuilder().where(CardBeanDao.Properties.Draft.eq(1)).unique();
        assertEquals("draft front", draft.getTitle());

        DraftActivity drafts = TestApp.launch(DraftActivity.class, new Intent());
        View row = TestApp.rowWithText(list(drafts), "draft front");
        TestApp.click(row.findViewById(R.id.item_draft_ib_edit));
        // A controller is kept so the draft editor can be taken through stop and destroy after the
        // package is picked.
        ActivityController<EditDraftActivity> editDraft = Robolectric.buildActivity(EditDraftActivity.class, TestApp.nextStarted()).setup();
        TestApp.click(editDraft.get().findViewById(R.id.add_card_title_tv_confirm));
        SelectPackageActivity select = TestApp.launch(SelectPackageActivity.class, TestApp.nextStarted());
        RecyclerView packages = list(select);
        // Picking the row labelled no_group_only_package files the card under the demo package, as
        // the assertions below show.
        TestApp.click(TestApp.rowWithText(packages, select.getString(R.string.no_group_only_package)));

        assertTrue(editDraft.get().isFinishing());
        editDraft.pause().stop().destroy();
        // Once published, no card is left with Draft = 1.
        assertEquals(0, cards.queryBuilder().where(CardBeanDao.Properties.Draft.eq(1)).count());
        CardBean card = cards.queryBuilder().where(CardBeanDao.Properties.Title.eq("draft front")).unique();
        assertEquals("sdemo1", card.getPackage_uuid());
        assertEquals("draft back", card.getContent());
        assertEquals(2, card.getCardUpType());
    }

    @Test
    public void aCardIsSavedIntoAPackageMadeOnTheWay() throws Exception {
        AddCardActivity add = TestApp.launch(AddCardActivity.class, new Intent());
        TestApp.typeCard(add, "merci", "thanks");
        TestApp.click(add.findViewById(R.id.add_card_title_tv_confirm));
        SelectPackageActivity select = TestApp.launch(SelectPackageActivity.class, TestApp.nextStarted());
        TestApp.click(select.findViewById(R.id.select_package_ll_create));
        Intent askPackage = TestApp.nextStarted();
        AddPackageActivity_v2 create = TestApp.launch(AddPackageActivity_v2.class, askPackage);
        TestApp.click(create.findViewById(R.id.add_package_v2_rl_name));
        View input = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.popup_add_curve_day_et_day)).setText("French");
        TestApp.click(input.findViewById(R.id.popup_add_curve_day_tv_confirm));
        TestApp.click(create.findViewById(R.id.add_package_v2_iv_finish));
        // The new package screen's result is handed back to the picker, which then closes itself
        // and the editor.
        shadowOf(select).receiveResult(askPackage, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());

        assertTrue(create.isFinishing() && select.isFinishing() && add.isFinishing());
        PackageBean french = session.getPackageBeanDao().queryBuilder().where(PackageBeanDao.Properties.Name.eq("French")).unique();
        CardBean card = cards.queryBuilder().where(CardBeanDao.Properties.Title.eq("merci")).unique();
        // The card takes the uuid of the package created on the way, found by its name.
        assertEquals(french.getPackage_uuid(), card.getPackage_uuid());
        assertEquals(2, card.getCardUpType());
    }

    @Test
    public void anEmptyFrontIsRefused() {
        AddCardActivity add = TestApp.launch(AddCardActivity.class, new Intent());
        // A front of blanks only is refused just like an empty one: a toast, the editor stays
        // open, nothing is stored.
        TestApp.typeCard(add, "  ", "only a back");
        TestApp.click(add.findViewById(R.id.add_card_title_tv_confirm));

        assertEquals(add.getString(R.string.add_card_front_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, cards.count());
    }

    @Test
    public void aCardsDetailOpensFromThePackageList() throws Exception {
        CardBean card = storedCard("cdemo1b", "thank you", "谢谢");
        // The detail text is written under the card's uuid in the "detail" folder of sdemo1, and
        // the card's detail field names that uuid.
        TextReadWriteUtil.saveStringToSD(card.getCard_uuid(), "said to thank someone", "detail", RuntimeEnvironment.getApplication(), "sdemo1");
        card.setDetail(card.getCard_uuid());
        cards.update(card);
        PackageDetailActivity_v2 detail = openPackage();
        View row = TestApp.rowWithText(list(detail), "thank you");
        TestApp.click(row.findViewById(R.id.item_group_card_ib_detail));

        Intent intent = TestApp.nextStarted();
        assertEquals(ShowDetailActivity.class.getName(), intent.getComponent().getClassName());
        ShowDetailActivity page = TestApp.launch(ShowDetailActivity.class, intent);
        assertEquals("said to thank someone", ((TextView) page.findViewById(R.id.show_detail_tv_detail)).getText().toString());
    }

    @Test
    public void theCardQuotaStopsANewCard() {
        UserBean user = session.getUserBeanDao().loadAll().get(0);
        // With a quota of 1 and one card already stored, the next card is refused with a dialog
        // and nothing new is written.
        user.setCreate_card_count(1);
        session.getUserBeanDao().update(user);
        storedCard("cdemo1a", "hello", "你好");
        AddCardActivity add = TestApp.launch(AddCardActivity.class, new Intent().putExtra("packageName", "Demo words"));
        TestApp.typeCard(add, "one too many", "back");
        TestApp.click(add.findViewById(R.id.add_card_title_tv_confirm));

        assertFalse(add.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, cards.count());
    }

    @Test
    public void pastTheLearningLimitWithoutVipACardIsSavedOutsideLearning() {
        List<CardBean> learning = new ArrayList<>();
        // 50 cards with status 1 in this package are enough for the editor to show VIPDialog when
        // a learning card is added.
        for (int i = 0; i < 50; i++) {
            CardBean card = new CardBean();
            card.setCard_uuid("clearn" + i);
            card.setPackage_uuid("sdemo1");
            card.setCard_status(1);
            learning.add(card);
        }
        cards.insertInTx(learning);
        AddCardActivity add = TestApp.launch(AddCardActivity.class, new Intent().putExtra("packageName", "Demo words"));
        // Opened on a package, the editor has join-learning selected by default.
        assertTrue(add.findViewById(R.id.add_card_ib_join).isSelected());
        TestApp.typeCard(add, "front", "back");
        TestApp.click(add.findViewById(R.id.add_card_title_tv_confirm));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VIPDialog);
        TestApp.click(((VIPDialog) dialog).no);

        CardBean card = cards.queryBuilder().where(CardBeanDao.Properties.Title.eq("front")).unique();
        // Declining VIP still saves the card, but with status 0 and no learning-period rows.
        assertEquals(0, card.getCard_status());
        assertEquals(0, session.getCardLearnPeriodDao().count());
    }

    @Test
    public void anEditorKilledInTheBackgroundComesBackWithItsContent() {
        ActivityController<AddCardActivity> controller = Robolectric.buildActivity(AddCardActivity.class, new Intent()).setup();
        TestApp.typeCard(controller.get(), "kept front", "kept back");
        controller.pause().stop();
        // Stopping an editor with content saves its text and sets kill to -1 in SharePrePUtil.
        assertEquals(-1, SharePrePUtil.readKillData().get("kill"));

        // MainActivity.notLoginAction opens the editor so after the process was killed.
        AddCardActivity restored = TestApp.launch(AddCardActivity.class, new Intent().putExtra("kill", "kill"));
        assertEquals("kept front", ((EditText) restored.findViewById(R.id.add_card_et_content)).getText().toString());
        assertEquals("kept back", ((EditText) restored.findViewById(R.id.add_card_et_content_back)).getText().toString());
        // Restoring the content resets kill to 0, so a later launch with the "kill" extra does not
        // bring the text back again.
        assertEquals(0, SharePrePUtil.readKillData().get("kill"));
    }

    /** A card of the demo package as the log-in sync stores it. */
    private CardBean storedCard(String uuid, String title, String content) {
        CardBean card = new CardBean();
        card.setCard_uuid(uuid);
        card.setPackage_uuid("sdemo1");
        card.setTitle(title);
        card.setContent(content);
        // front_html and back_html hold the uuid as a file key; the text itself is written to
        // those files in the package's folder below.
        card.setFront_html(uuid);
        card.setBack_html(uuid);
        TextReadWriteUtil.saveStringToSD(uuid, title, "front_html", RuntimeEnvironment.getApplication(), "sdemo1");
        TextReadWriteUtil.saveStringToSD(uuid, content, "back_html", RuntimeEnvironment.getApplication(), "sdemo1");
        cards.insert(card);
        return card;
    }

    /** The package's card list, as PackFragment opens it. */
    private PackageDetailActivity_v2 openPackage() throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putLong("id", demoWords.getId());
        // PackageDetailActivity_v2 takes the package's row id inside a nested bundle under the
        // "package" extra.
        PackageDetailActivity_v2 detail = TestApp.launch(PackageDetailActivity_v2.class, new Intent().putExtra("package", bundle));
        // The card list gets its adapter only after loading, so rows can't be looked up before
        // this wait.
        TestApp.waitFor("the card list", () -> list(detail).getAdapter() != null);
        return detail;
    }

    /** The own package's cards as the server has them. */
    private String serverCards() throws Exception {
        // The body lists the packages to fetch by uuid; the string and number after it are passed
        // through unchanged.
        return RetroUtil.getMemoryService().getUserPackageCardsList(token,
                RequestBody.create(MediaType.parse("application/json"), "{\"value\":[{\"package_uuid\":\"sdemo1\"}]}"), "", 1)
                .execute().body().toString();
    }

    private static RecyclerView list(Activity activity) {
        return findList(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the view tree for the first RecyclerView; returns null when there is
     * none, so a screen with two lists yields the earlier one in child order.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
