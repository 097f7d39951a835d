/*
 * Fills in AddCardActivity's hooks for a draft card. The draft row is loaded by id, the auto-learn
 * choice comes from the saved package selection, and the draft row is removed once a published
 * copy of it exists.
 */
package com.dravinix.memory_butler.Activity;

import android.widget.TextView;

import com.dravinix.memory_butler.Beans.SavePackageSelectBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;

/**
 * The card editor on a draft (extra "id", from DraftAdapter): confirming publishes it into its
 * package like a new card (through SelectPackageActivity when it has none), cancelling can keep
 * the changes in the draft.
 */
public class EditDraftActivity extends AddCardActivity {
    TextView toolbarTvTitleName;

    @Override
    protected void initCard() {
        loadCard(getIntent().getExtras().getLong("id"));
        SavePackageSelectBean select = SharePrePUtil.readSelectPackageInfo();
        // A draft carries no join state of its own, so the last saved selection decides.
        join = select.isAutoLearn();
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.edit_draft_title));
    }

    /**
     * SelectPackageActivity stores a published copy and closes this editor; the draft then goes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing leaves out a mere recreation; the query looks for another, non-draft row
        // with the same card_uuid, the published copy.
        if (isFinishing() && cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Card_uuid.eq(cardBean.getCard_uuid()))
                .where(CardBeanDao.Properties.Draft.eq(0))
                .where(CardBeanDao.Properties.Id.notEq(cardBean.getId()))
                .count() > 0) {
            cardBeanDao.deleteByKey(cardBean.getId());
        }
    }

    @Override
    protected void keepForRestore(boolean keep) {
    }
}
