/*
 * Fills in AddCardActivity's hooks for an existing card. initCard loads it; onConfirm stops on an
 * empty front, copies the form into the card, applies any package or group move, sets the upload
 * type and stores it, then calls markPackage and sync. It finishes with RESULT_OK so the caller
 * can reload.
 */
package com.dravinix.memory_butler.Activity;

import android.widget.TextView;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;

/**
 * The card editor on a stored card (extra "id"): saving writes the changes to the card with
 * cardUpType 4 (a card the server has not created yet keeps 2) for SyncUpDataService to send, and
 * a move to another package or group with the flags the sync reads (cardRemove, isChangePackage).
 * Cancel leaves the card as it was.
 */
public class EditCardActivity extends AddCardActivity {
    TextView toolbarTvTitleName;

    @Override
    protected void initCard() {
        loadCard(getIntent().getExtras().getLong("id"));
        // join follows the card: any card_status other than 0 counts as joined.
        join = cardBean.getCard_status() != 0;
        toolbarTvTitleName.setText(CommonUtil.getGlobalizationString(this, R.string.edit_card_title));
    }

    @Override
    protected void onConfirm() {
        if (refuseEmptyFront()) {
            return;
        }
        fillCard();
        moveToChosenPackage();
        if (cardBean.getCardUpType() != 2) {
            cardBean.setCardUpType(4);
        }
        cardBeanDao.update(cardBean);
        markPackage();
        sync();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * As PackageDetailActivity_v2 moves cards: into a group, cardRemove 2 (had none) or 3; out of
     * its group within the package, 4; to another package without a group, isChangePackage 2.
     */
    private void moveToChosenPackage() {
        if (packageBean == null) {
            return;
        }
        // A null group id counts as 0, no group, on both sides.
        int oldGroup = cardBean.getCard_group_id() == null ? 0 : cardBean.getCard_group_id();
        int newGroup = groupBean == null || groupBean.getGroup_id() == null ? 0 : groupBean.getGroup_id();
        boolean packageChanged = !packageBean.getPackage_uuid().equals(cardBean.getPackage_uuid());
        // The same package and the same group mean no move, so no flags are set.
        if (!packageChanged && newGroup == oldGroup) {
            return;
        }
        cardBean.setPackage_uuid(packageBean.getPackage_uuid());
        cardBean.setCard_group_id(newGroup);
        // For example, a card in group 0 moved to group 5 gets cardRemove 2, and one moved from
        // group 3 to group 5 gets 3.
        if (newGroup != 0) {
            cardBean.setCardRemove(oldGroup == 0 ? 2 : 3);
        } else if (packageChanged) {
            cardBean.setIsChangePackage(2);
        } else {
            cardBean.setCardRemove(4);
        }
    }

    @Override
    protected void onCancel() {
        finish();
    }

    /**
     * Nothing is kept for a restore when a stored card is edited.
     */
    @Override
    protected void keepForRestore(boolean keep) {
    }
}
