/*
 * Full-screen review page whose only content is a CardSlideFragment placed in
 * home_review_container. The static fields carry the package counters and a flag between screens
 * without going through an instance of this activity.
 */
package com.dravinix.memory_butler.Activity;

import android.os.Bundle;

import com.dravinix.memory_butler.Fragment.CardSlideFragment;
import com.dravinix.memory_butler.R;

/**
 * 复习页: hosts CardSlideFragment, which takes the due cards from MyApplication.getReviewCardBean
 * and the counters and Type from this screen's extras.
 */
public class HomeReviewActivity extends BaseActivity {

    /** The due count of the package under review, set by PackFragment.intoReviewPage. */
    public static String packLearnNumber;
    /**
     * Static like packLearnNumber, so a value set here lasts until it is overwritten, across
     * instances of this screen.
     */
    public static String packLearningNumber;
    public static String packReviewNumber;
    /** Raised by CardSlideFragment when it closes a package review for the day/night switch. */
    public static boolean isPackageIn;

    private CardSlideFragment cardSlideFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_review);
        // Only a fresh start adds the fragment. After recreation the FragmentManager has already
        // restored it, so adding it again would stack a second deck; it is looked up by container
        // id instead.
        if (savedInstanceState == null) {
            cardSlideFragment = new CardSlideFragment();
            // learnCardNumber, learningCardNumber, reviewCardNumber and Type, as the starters put them.
            cardSlideFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.home_review_container, cardSlideFragment).commit();
        } else {
            cardSlideFragment = (CardSlideFragment) getSupportFragmentManager().findFragmentById(R.id.home_review_container);
        }
    }

    /** Back leaves the way the close button does, through the deck's exit animation. */
    @Override
    public void onBackPressed() {
        cardSlideFragment.closeFragment();
    }
}
