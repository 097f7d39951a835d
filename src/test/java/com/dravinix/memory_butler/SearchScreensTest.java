/*
 * Drives the search screens under Robolectric and checks what they show and which screen each tap
 * opens. Each test first seeds data, either as local packages and cards through the greenDAO
 * session or as a log-in against the server that TestApp prepares. It then enters a word with
 * search() and polls with texts() until the expected text appears anywhere in the visible view
 * tree. Taps go through clickInRow() or find(), and the test reads the Intent the tap recorded
 * from TestApp.nextStarted(). Often it launches that Intent itself as the next screen, so each
 * step can be checked in turn.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.MoreResultActivity;
import com.dravinix.memory_butler.Activity.NetMoreResult;
import com.dravinix.memory_butler.Activity.PackageDetailedActivity;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Activity.SearchActivity;
import com.dravinix.memory_butler.Activity.SearchClassifyActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
import com.dravinix.memory_butler.Service.DownCardByIdService;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.View.PreviewDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The search result screens and the search screen's ways into them, on a screen tall
 * enough to show every result.
 */
@Config(qualifiers = "h4000dp")
public class SearchScreensTest extends AppProcess {

    @Test
    public void aWordFoundLocallyInTheShopAndInTheDictionary() throws Exception {
        // The word search needs the cards' titles in the database, so fetchCardContents must run
        // after the log-in's sync and before the screen opens.
        logIn();
        fetchCardContents();
        SearchActivity search = TestApp.launch(SearchActivity.class, new Intent().putExtra("InputKey", "findFragment"));
        search(search, "Japan");
        // The "My cards" section is awaited before reading, so the checks below never see a list
        // that is only partly filled.
        TestApp.waitFor("the results", () -> texts(search).contains("My cards"));

        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.containsAll(List.of("Dictionary", "Store decks", "World capitals", "My cards")));
        // Counting equal texts, rather than using contains, fails on a missing row and on a
        // duplicated one alike; the whole list is the message, so a failure shows what was on
        // screen.
        assertEquals(shown.toString(), 2, shown.stream().filter("Japan"::equals).count());
    }

    @Test
    public void moreShowsAllTheLocalCards() throws Exception {
        // A blank user row stands for a signed-in user; this test never contacts the server, and
        // its packages and cards are local only.
        session.getUserBeanDao().insert(new UserBean());
        // No title contains "colour", so all six cards match the search through the "a colour"
        // content that ownPackage gives every card.
        ownPackage("paint", "Paint box", "red", "green", "blue", "yellow", "black", "white");
        List<String> colours = List.of("red", "green", "blue", "yellow", "black", "white");
        SearchActivity search = TestApp.launch(SearchActivity.class, new Intent().putExtra("InputKey", "packFragment"));
        ((EditText) search.findViewById(R.id.TextSearch)).setText("colour");
        TestApp.waitFor("the results", () -> texts(search).contains("More"));
        // Six cards match but only five are listed, and the sixth is reached through "More".
        assertEquals(5, texts(search).stream().filter(colours::contains).count());

        clickInRow(search, "More", R.id.textView_right);
        Intent more = TestApp.nextStarted();
        // The "Type" extra is 2 for the list of cards, against 1 for packages in the next test.
        assertEquals(2, more.getIntExtra("Type", 0));
        MoreResultActivity all = TestApp.launch(MoreResultActivity.class, more);
        TestApp.waitFor("the cards", () -> texts(all).stream().filter(colours::contains).count() == 6);
        // The count covers all six matches, not the five shown on the search screen.
        assertEquals("6 found", ((TextView) all.findViewById(R.id.textView3)).getText().toString());
        clickInRow(all, "blue", R.id.item_detail_rl_main);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PreviewDialog);
    }

    @Test
    public void moreForPackagesListsThemAllAndOpensOne() throws Exception {
        // Four packages named "Paint box 1" to "Paint box 4" all match "Paint", enough for the
        // search screen to offer "More".
        for (int i = 1; i <= 4; i++) {
            ownPackage("paint" + i, "Paint box " + i, "red");
        }
        SearchActivity search = TestApp.launch(SearchActivity.class, new Intent().putExtra("InputKey", "packFragment"));
        ((EditText) search.findViewById(R.id.TextSearch)).setText("Paint");
        TestApp.waitFor("the results", () -> texts(search).contains("More"));

        clickInRow(search, "More", R.id.textView_right);
        Intent more = TestApp.nextStarted();
        assertEquals(1, more.getIntExtra("Type", 0));
        MoreResultActivity all = TestApp.launch(MoreResultActivity.class, more);
        TestApp.waitFor("the packages", () -> texts(all).contains("Paint box 4"));
        // find returns the TextView itself, so the loop climbs to the nearest ancestor with a
        // click listener, which is the row that opens the package.
        View row = find(all.getWindow().getDecorView(), "Paint box 4");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent detail = TestApp.nextStarted();
        assertEquals(PackageDetailedActivity.class.getName(), detail.getComponent().getClassName());
        // The extra carries the uuid given to ownPackage, not the shown name.
        assertEquals("paint4", detail.getStringExtra("package_id"));
    }

    @Test
    public void moreShowsTheDictionaryResultsOfAChineseSearch() throws Exception {
        logIn();
        SearchActivity search = TestApp.launch(SearchActivity.class, new Intent().putExtra("InputKey", "findFragment"));
        // A Chinese word is searched, so the dictionary section fills with its Chinese results.
        search(search, "学");
        TestApp.waitFor("the results", () -> texts(search).contains("Dictionary"));

        clickInRow(search, "Dictionary", R.id.rela_all);
        Intent more = TestApp.nextStarted();
        // The "TYPE" extra tells NetMoreResult which list to load.
        assertEquals("cardCH", more.getStringExtra("TYPE"));
        NetMoreResult all = TestApp.launch(NetMoreResult.class, more);
        TestApp.waitFor("the cards", () -> texts(all).contains("学"));
        assertEquals("1 found", ((TextView) all.findViewById(R.id.textView_2)).getText().toString());
        // With a result found, the no-result frame must be gone rather than merely covered.
        assertEquals(View.GONE, all.findViewById(R.id.frame_net_no_result).getVisibility());
    }

    @Test
    public void aChineseWordFoundOnlyInAShopPackageShowsThePackage() throws Exception {
        // The server must be running before logInAsDemo.
        TestApp.server();
        logInAsDemo();
        SearchActivity search = TestApp.launch(SearchActivity.class, new Intent().putExtra("InputKey", "findFragment"));
        search(search, "苹果");
        TestApp.waitFor("the results", () -> texts(search).contains("Fruit words"));
        // The word matches neither the dictionary nor an own card, yet a package match alone keeps
        // the no-result frame hidden.
        assertEquals(View.GONE, search.findViewById(R.id.frame_net_no_result).getVisibility());
    }

    /** A search of the whole site after a word search lists the packages found in place of the word's results. */
    @Test
    public void aSearchOfTheWholeSiteAfterAWordSearchShowsThePackages() throws Exception {
        TestApp.server();
        logInAsDemo();
        SearchActivity search = TestApp.launch(SearchActivity.class, new Intent().putExtra("InputKey", "findFragment"));
        search(search, "Japan");
        TestApp.waitFor("the word's results", () -> texts(search).contains("Dictionary"));
        // The second search is for a package name, so the Dictionary section has to disappear.
        search(search, "World capitals");
        // Requiring "Dictionary" to be gone proves the packages replaced the word's results
        // instead of being added below them.
        TestApp.waitFor("the packages", () -> texts(search).contains("World capitals") && !texts(search).contains("Dictionary"));
    }

    @Test
    public void moreShowsTheShopPackagesASearchHandsOver() throws Exception {
        TestApp.server();
        // The same query a search sends is made directly, and its answer is parsed with GsonUtil
        // into the type NetMoreResult reads.
        JsonObject answer = RetroUtil.getMemoryService().searchResult(TestApp.token(), "package", "a", 1, 20, "stat,category,pack").execute().body();
        // The cast is unchecked; it holds because Gson builds an ArrayList for a List field.
        ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> found = (ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean>)
                GsonUtil.parseJsonWithGson(answer.toString(), SearchBeanWithClassification.class).getData().getPackageX().getList();
        // NetMoreResult takes its packages from this static in MyApplication, and the Intent
        // carries only the search text.
        MyApplication.setPackageBean(found);
        NetMoreResult all = TestApp.launch(NetMoreResult.class, new Intent().putExtra("TextInfo", "a"));

        TestApp.waitFor("the packages", () -> texts(all).containsAll(List.of("Fruit words", "World capitals")));
        // The label is derived from the list size, so two packages give "2 found".
        assertEquals(found.size() + " found", ((TextView) all.findViewById(R.id.textView_2)).getText().toString());
        all.findViewById(R.id.imageView3).performClick();
        // imageView3 acts as the back control, and tapping it finishes the screen.
        assertTrue(all.isFinishing());
    }

    @Test
    public void aCategoryEntrySearchesOnlyItsKind() throws Exception {
        logIn();
        SearchActivity search = TestApp.launch(SearchActivity.class, new Intent().putExtra("InputKey", "findFragment"));
        search.findViewById(R.id.search_package).performClick();
        // The tap only records an Intent, and launchNext launches it as the packages-only screen.
        SearchClassifyActivity packages = (SearchClassifyActivity) TestApp.launchNext();
        search(packages, "apple");
        TestApp.waitFor("the results", () -> texts(packages).contains("Fruit words"));
        // "apple" is a card title the other modes list, so its absence shows that only packages
        // were searched.
        assertTrue(texts(packages).toString(), !texts(packages).contains("apple"));

        clickInRow(packages, "Fruit words", R.id.search_item);
        assertEquals(PackageInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aDictionaryCardJoinsLearningFromAResult() throws Exception {
        logIn();
        SearchClassifyActivity english = TestApp.launch(SearchClassifyActivity.class, new Intent().putExtra("InputKey", "searchEnglish"));
        search(english, "apple");
        TestApp.waitFor("the results", () -> texts(english).contains("apple"));

        // The learn icon of the first result row saves the dictionary card locally.
        english.findViewById(R.id.item_detail_iv_learn).performClick();
        // The "Cached" toast marks the save as done, so the database is queried only after it
        // appears.
        TestApp.waitFor("the saved card", () -> "Cached".equals(ShadowToast.getTextOfLatestToast()));
        List<CardBean> saved = session.getCardBeanDao().queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq("cde0001")).list();
        assertEquals(1, saved.size());
        // The saved card has status 1 and keeps the dictionary package's uuid.
        assertEquals(1, saved.get(0).getCard_status());
        assertEquals("ldemo_en", saved.get(0).getPackage_uuid());
        // The progress overlay must be hidden again once the save ends.
        assertEquals(View.GONE, english.findViewById(R.id.progress_fl).getVisibility());
    }

    @Test
    public void anEmptySearchAsksForAWordAndNothingFoundOffersFeedback() throws Exception {
        logIn();
        SearchClassifyActivity dictionary = TestApp.launch(SearchClassifyActivity.class, new Intent().putExtra("InputKey", "searchDictionary"));
        // An empty word is stopped with a toast before any request is made.
        search(dictionary, "");
        assertEquals("Enter a search word", ShadowToast.getTextOfLatestToast());

        search(dictionary, "龙");
        View nothing = dictionary.findViewById(R.id.frame_net_no_result);
        // A word with no match in any section shows the no-result frame.
        TestApp.waitFor("the answer", () -> nothing.getVisibility() == View.VISIBLE);
        dictionary.findViewById(R.id.feedback_rl).performClick();
        // The feedback row opens the next screen with feedbackType "1", the value FeedbackActivity
        // is opened with in the server tests.
        assertEquals("1", TestApp.nextStarted().getStringExtra("feedbackType"));
    }

    /** An own package in the local database, with a card of each title about a colour. */
    private void ownPackage(String uuid, String name, String... titles) {
        // The package is written straight into the local database, and the fields set here are the
        // only ones the search tests need.
        PackageBean own = new PackageBean();
        own.setPackage_uuid(uuid);
        own.setName(name);
        own.setDIY(1);
        own.setStatus(2);
        own.setShow_type(2);
        session.getPackageBeanDao().insert(own);
        for (String title : titles) {
            CardBean card = new CardBean();
            // Each card uuid is the package uuid, a dash and the title, so titles must be unique
            // within a package to keep uuids unique.
            card.setCard_uuid(uuid + "-" + title);
            card.setPackage_uuid(uuid);
            card.setTitle(title);
            card.setContent("a colour");
            card.setShow_type(1);
            session.getCardBeanDao().insert(card);
        }
    }

    /** Logs the seeded account in and waits for MainActivity's sync. */
    private static void logIn() throws Exception {
        TestApp.server();
        TestApp.logInAndSync();
    }

    /** Runs the card download MainActivity started after the sync, which fills the cards' texts. */
    private void fetchCardContents() throws Exception {
        Intent service;
        // Every recorded service start is drained until the queue is empty, but only the card
        // download is actually run; the others are dropped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(DownCardByIdService.class.getName())) {
                // The service is created and given one start command with flags 0 and start id 1,
                // much as the system would start it.
                Robolectric.buildService(DownCardByIdService.class, service).create().startCommand(0, 1);
            }
        }
        // Exactly one card titled "Japan" marks the end of the download's database writes.
        TestApp.waitFor("the card texts", () -> session.getCardBeanDao().queryBuilder()
                .where(CardBeanDao.Properties.Title.eq("Japan")).count() == 1);
    }

    /** Taps the search box, types the word and presses the keyboard's search key. */
    private static void search(Activity activity, String word) {
        EditText box = activity.findViewById(R.id.TextSearch);
        // A press and a release at (1, 1) reach the box as a user's tap would, before any text is
        // typed.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        box.setText(word);
        shadowOf(activity).setCurrentFocus(box); // Robolectric keeps the activity's focus apart
        // requestFocus is kept in addition to the shadow's focus, so both the view and the
        // activity see the box as focused.
        box.requestFocus();
        // Calling onEditorAction with the search action runs the screen's editor listener, just as
        // the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The texts of the shown TextViews (not the search box), in the order of the view tree. */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that are GONE or INVISIBLE are skipped along with their whole subtree, so hidden
        // sections add no texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts are left out so the typed word never counts as a result; otherwise "Japan" in
        // the box would raise the count from 2 to 3.
        if (view instanceof TextView && !(view instanceof EditText)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the view with that id in the row that shows the text. */
    private static void clickInRow(Activity activity, String text, int id) {
        View row = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, row != null);
        // The loop climbs from the matched text to its nearest ancestor that holds the id, so the
        // click lands in that row and not on the first such id on screen.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
    }

    /**
     * Only visible views are searched, depth first in child order, and the first exact text match
     * is returned, so with duplicate texts the earliest row wins.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
