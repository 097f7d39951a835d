/*
 * Presents a package's sample cards as a horizontal list of PreviewCardView rows, with a space row
 * at each end. The card index chosen by the caller is shifted by one for the leading space, and on
 * first bind that row becomes the active row (tracked through ActivePositionHolder). Each card row
 * wraps its bean in a SampleCard, a Card with a front only: no audio, no back and no learning.
 * Rows share one ExoPlayerManagerImpl, and a row releases its card data when it is recycled.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ActivePositionHolder;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.Utils.HtmlUtil;
import com.dravinix.memory_butler.View.CardView;
import com.dravinix.memory_butler.View.PreviewCardView;
import com.dravinix.memory_butler.model.Card;

import java.util.List;

/**
 * The preview of a shop package's sample cards (PackageInfoAdapter): position 0 and the last
 * position are spaces before the first and after the last card, positions 1..n the cards, each
 * showing its front (the samples have no back and can't be learned before the package is got).
 * The card that was tapped plays its media first. A tap on the spaces closes the preview through
 * its close view.
 */
public class PreViewAdapter_packageInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ActivePositionHolder {

    /**
     * View types: SPACE for the two end rows, CARD for the rows in between.
     */
    private static final int SPACE = 1;
    private static final int CARD = 0;

    private final String packageUuid;
    private final String packageName;
    private final List<PackageInfoActivityBean.DataBean.PreviewCardsBean> previewCards;
    private final Context mContext;
    private final ExoPlayerManagerImpl exoPlayerManager;
    /** Adapter position of the tapped card; cleared once it has been shown. */
    private int clickPosition;
    /**
     * -1 means no row is active yet.
     */
    private int activePosition = -1;
    private View closeView;

    public PreViewAdapter_packageInfo(String packageUuid, String packageName,
                                      List<PackageInfoActivityBean.DataBean.PreviewCardsBean> previewCards,
                                      Context context, ExoPlayerManagerImpl exoPlayerManager, int position) {
        this.packageUuid = packageUuid;
        this.packageName = packageName;
        this.previewCards = previewCards;
        this.mContext = context;
        this.exoPlayerManager = exoPlayerManager;
        // Adds 1 to skip the leading space; tapping sample 2 makes adapter position 3 the current
        // row.
        this.clickPosition = position + 1;
    }

    /** The preview's close button. */
    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    @Override
    public int getActivePosition() {
        return activePosition;
    }

    @Override
    public void setActivePosition(int position) {
        activePosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        // With no cards, the count is 2 and both rows are spaces.
        return position == 0 || position == getItemCount() - 1 ? SPACE : CARD;
    }

    @Override
    public int getItemCount() {
        // A null card list counts as empty, so only the two space rows are shown.
        return (previewCards == null ? 0 : previewCards.size()) + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == SPACE) {
            View view = inflater.inflate(R.layout.item_preview_footer, parent, false);
            CardSizeUtil.initHeaderViewLayoutParams(view);
            // Tapping a space acts as a tap on the close view; before setCloseView is called, the
            // tap does nothing.
            view.setOnClickListener(v -> {
                if (closeView != null) {
                    closeView.performClick();
                }
            });
            // RecyclerView.ViewHolder is abstract, so the space row gets an empty anonymous
            // subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new PreviewHolder(inflater.inflate(R.layout.item_preview_v2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Space rows have nothing to bind.
        if (!(holder instanceof PreviewHolder)) {
            return;
        }
        PreviewHolder previewHolder = (PreviewHolder) holder;
        // The card index is the adapter position minus one, because position 0 is the leading
        // space.
        previewHolder.cardView.setData(new SampleCard(previewCards.get(position - 1)), false);
        // clickPosition is cleared at once, so only the first bind of the tapped row makes it
        // current; scrolling back to it later binds it as an ordinary row.
        if (position == clickPosition) {
            clickPosition = -1;
            activePosition = position;
            previewHolder.setIsCurrent(true);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The card's data is released before the holder is reused for another card.
        if (holder instanceof PreviewHolder) {
            ((PreviewHolder) holder).cardView.releaseData();
        }
    }

    /**
     * One holder per card row; it is the card view's callback and relays setIsCurrent to it.
     */
    class PreviewHolder extends RecyclerView.ViewHolder implements CardView.Callback, SwitchListener {
        final PreviewCardView cardView;

        PreviewHolder(View itemView) {
            super(itemView);
            cardView = (PreviewCardView) itemView.findViewById(R.id.card_view);
            // The callback and shared player are set once per holder, not on every bind.
            cardView.setCallback(this);
            cardView.setExoPlayerManager(exoPlayerManager);
            CardSizeUtil.initCardLayoutParams(itemView);
        }

        @Override
        public void setIsCurrent(boolean isCurrent) {
            cardView.setIsCurrent(isCurrent);
        }

        /**
         * Samples have no back, so a flip needs no handling.
         */
        @Override
        public void onFlip(boolean isBack) {
        }

        // A sample card offers no learning (canAddLearning is false), so the learning actions
        // below are never asked for.

        @Override
        public boolean isUserVIP() {
            // Always false for samples; it is never consulted, because learning is off.
            return false;
        }

        @Override
        public void showLimitedDialog() {
        }

        @Override
        public void addCardAction() {
        }

        @Override
        public void saveCardLearnPeriod(CardBean cardBean) {
        }

        @Override
        public void quitLearning() {
        }
    }

    /** A sample card: its title with its image, or its video, on the front. */
    private class SampleCard implements Card {
        private final PackageInfoActivityBean.DataBean.PreviewCardsBean bean;

        SampleCard(PackageInfoActivityBean.DataBean.PreviewCardsBean bean) {
            this.bean = bean;
        }

        @Override
        public String getTitle() {
            return bean.getTitle();
        }

        @Override
        public String getImage() {
            return bean.getImage();
        }

        @Override
        public String getAudio() {
            // Samples carry no audio, on either side.
            return null;
        }

        @Override
        public String getVideo() {
            return bean.getVideo();
        }

        @Override
        public boolean isOnlyImage(boolean back) {
            // True only for a front that has an image, no title and no video; the back always
            // gives false.
            return !back && TextUtils.isEmpty(bean.getTitle()) && !TextUtils.isEmpty(bean.getImage()) && TextUtils.isEmpty(bean.getVideo());
        }

        @Override
        public boolean isOnlyVideo(boolean back) {
            // True only for a front that has a video, no title and no image.
            return !back && TextUtils.isEmpty(bean.getTitle()) && TextUtils.isEmpty(bean.getImage()) && !TextUtils.isEmpty(bean.getVideo());
        }

        @Override
        public boolean isOnlyImageOrVideo(boolean back) {
            return isOnlyImage(back) || isOnlyVideo(back);
        }

        @Override
        public boolean canAddLearning() {
            // This false is what keeps the learning callbacks in PreviewHolder from being used.
            return false;
        }

        @Override
        public int getAllPeriod() {
            return 0;
        }

        @Override
        public int getNowPeriod() {
            return 0;
        }

        @Override
        public boolean hasBackContent() {
            // With no back content and an empty back HTML, the card has only a front to show.
            return false;
        }

        @Override
        public String getFrontHtml() {
            String image = bean.getImage();
            // Without an image, the HTML is built from the title alone; with one, the image name
            // is turned into a URL through CommonURL, and the two cases pass different modes to
            // HtmlUtil.
            return TextUtils.isEmpty(image) ? HtmlUtil.createHtml(bean.getTitle(), null, 1)
                    : HtmlUtil.createHtml(bean.getTitle(), CommonURL.getImageURL(image), 3);
        }

        @Override
        public String getBackHtml() {
            return "";
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public String getContent() {
            return null;
        }

        @Override
        public String getBack_image() {
            return null;
        }

        @Override
        public String getBack_audio() {
            return null;
        }

        @Override
        public String getBack_video() {
            return null;
        }

        @Override
        public String getCard_uuid() {
            return null;
        }

        @Override
        public String getPackage_uuid() {
            // The package uuid and name come from the adapter; the card has no uuid of its own.
            return packageUuid;
        }

        @Override
        public String getRefer_url() {
            return null;
        }

        @Override
        public String getDetail() {
            return null;
        }

        @Override
        public int getStatus() {
            return 0;
        }
    }
}
