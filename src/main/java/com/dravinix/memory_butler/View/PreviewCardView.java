/*
 * A two-sided flashcard view whose front and back halves are each wrapped in a `CardSingleSide`,
 * which fills that half's HTML, video, audio, detail and refer links and learning-progress
 * control. `setData` records which side is shown, fills the front and, when the card has back
 * content, the back, then chooses the image overlay. A tap runs `flipAction`, which animates the
 * sides, swaps whose buttons are enabled, autoplays audio and reports the flip to the `Callback`.
 * `setIsCurrent` starts or stops audio and video for the card the host treats as current. The
 * `ExoPlayerManager` and `Callback` are used directly, so the host must set them before data or
 * taps arrive.
 */
package com.dravinix.memory_butler.View;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.ShowDetailActivity;
import com.dravinix.memory_butler.Activity.ShowHtmlAllActivity;
import com.dravinix.memory_butler.Activity.ShowImageActivity;
import com.dravinix.memory_butler.Activity.ShowReferUrlActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Global;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ExoPlayerManager;
import com.dravinix.memory_butler.Utils.ExoPlayerUtil;
import com.dravinix.memory_butler.Utils.Settings;
import com.dravinix.memory_butler.model.Card;

import java.util.List;

public class PreviewCardView extends CardView {

    private static final String TAG = "CardView";

    /**
     * `frontView` and `backView` are bound in `onFinishInflate` and become the root views of the
     * two `CardSingleSide` objects.
     */
    @BindView(R.id.front)
    ViewGroup frontView;

    @BindView(R.id.back)
    ViewGroup backView;

    /**
     * Full-size image overlay; `showCheckImage` shows at most one of this and the small overlay
     * for the visible side.
     */
    @BindView(R.id.item_preview_fl_check)
    FrameLayout itemPreviewFlCheck;

    @BindView(R.id.item_preview_fl_check_small)
    FrameLayout itemPreviewFlCheckSmall;

    private Context mContext;
    private Card card;

    private AnimatorSet cardInAnimator;
    private AnimatorSet cardOutAnimator;

    /**
     * True while the back is the visible side. It decides which side `getCurrentSide` returns,
     * where the animators are aimed, whose buttons are enabled and whose audio plays.
     */
    private boolean mIsShowBack;

    /**
     * Created in `onFinishInflate`, so they are null until inflation has finished.
     */
    CardSingleSide front;
    CardSingleSide back;

    // manager resource
    private ExoPlayerManager exoPlayerManager;

    private Callback callback;

    /**
     * `audioFinishReceiver` resets this to false after it unregisters itself, so the next
     * `playAudio` registers again.
     */
    private boolean isBroadcastReceiverAlreadyRegister = false;  // 音频播放完成的广播是否已经注册

    public PreviewCardView(@NonNull Context context) {
        this(context, null);
    }

    public PreviewCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first because both `CardSingleSide` constructors read `backView` and
        // `frontView`.
        ButterKnife.bind(this);

        back = new CardSingleSide(backView);
        front = new CardSingleSide(frontView);

        initAnimatorH();
        // Camera distance is set on the side roots because those are what the flip animators
        // rotate.
        setCameraDistance(front.rootView, back.rootView);

        // A tap anywhere on the card flips it; `flipAction` ignores cards without back content.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipAction();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setExoPlayerManager(ExoPlayerManager exoPlayerManager) {
        this.exoPlayerManager = exoPlayerManager;
    }

    /**
     * The two animators serve both flip directions, and `flipAction` retargets them before each
     * start. Clicks are blocked from the in-animation's start until the out-animation's end, so a
     * second flip cannot begin halfway through another.
     */
    private void initAnimatorH() {
        cardInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.card_in_h);
        cardOutAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.card_out_h);
        cardInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setClickable(false);
            }
        });

        cardOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setClickable(true);
                // `flipAction` has already toggled `mIsShowBack` by the time this runs, so the
                // side to hide is the one that is not now shown.
                ViewGroup hideView = mIsShowBack ? front.rootView : back.rootView;
                hideView.setVisibility(GONE);
            }
        });
    }

    private void setCameraDistance(ViewGroup rootA, ViewGroup rootB) {
        // Scaled by screen density, so at density 2.0 the distance is 32000 pixels. A large camera
        // distance keeps the Y-axis rotation from showing strong perspective.
        float distance = 16000 * mContext.getResources().getDisplayMetrics().density;
        rootA.setCameraDistance(distance);
        rootB.setCameraDistance(distance);

    }

    private CardSingleSide getCurrentSide() {
        return mIsShowBack ? back : front;
    }

    /**
     * When `showBack` differs from the current side, this switches sides without animation. It
     * resets alpha and rotation on the newly shown side, since a previous flip animation may have
     * left them changed. The back is filled only when the card has back content; otherwise the
     * back views keep whatever they held before. `card` is assigned before any filling because the
     * fill methods read it.
     */
    public void setData(Card card, boolean showBack) {
        if (mIsShowBack != showBack) {
            mIsShowBack = showBack;
            if (mIsShowBack) {
                front.rootView.setVisibility(GONE);

                back.rootView.setVisibility(VISIBLE);
                back.rootView.setAlpha(1);
                back.rootView.setRotationY(0);

                hideFrontShowBack();
            } else {
                front.rootView.setVisibility(VISIBLE);
                front.rootView.setAlpha(1);
                front.rootView.setRotationY(0);

                back.rootView.setVisibility(GONE);

                hideBackShowFront();
            }
        }

        this.card = card;
        setFrontData();

        if (card.hasBackContent()) {
            setBackData();
        }

        showCheckImage();
    }

    /**
     * For the visible side, the small overlay is shown when there is both an image and text, and
     * the full overlay when there is an image but no text. Neither is shown without an image. For
     * example, a back with an image and empty content gets the full overlay. The listeners are
     * rebuilt on each call because they capture this card's image paths.
     */
    private void showCheckImage() {
        String localImage = card.getImage();
        String imageBack = card.getBack_image();
        String frontText = card.getTitle();
        String backText = card.getContent();

        itemPreviewFlCheck.setVisibility(GONE);
        itemPreviewFlCheckSmall.setVisibility(GONE);

        if (mIsShowBack) {
            if (!TextUtils.isEmpty(imageBack) && !TextUtils.isEmpty(backText)) {
                //如果背面有图片 同时有文字
                itemPreviewFlCheckSmall.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(imageBack) && TextUtils.isEmpty(backText)) {
                //如果背面有图片 并且没有文字
                itemPreviewFlCheck.setVisibility(View.VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(localImage) && !TextUtils.isEmpty(frontText)) {
                //如果正面有图片，同时正面有文字。
                itemPreviewFlCheckSmall.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(localImage) && TextUtils.isEmpty(frontText)) {
                //如果正面有图片，同时正面没有文字。
                itemPreviewFlCheck.setVisibility(View.VISIBLE);
            }
        }

        // A long press opens the visible side's image in `ShowImageActivity`. `mIsShowBack` is
        // read at press time, while the two paths were captured when `showCheckImage` last ran.
        OnLongClickListener l1 = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(mContext, ShowImageActivity.class);
                if (mIsShowBack) {
                    intent.putExtra("localImage", "");
                    intent.putExtra("image", imageBack);
                } else {
                    intent.putExtra("localImage", "");
                    intent.putExtra("image", localImage);
                }
                mContext.startActivity(intent);

                return true;
            }
        };

        // A plain tap on either overlay flips the card, the same as a tap elsewhere on the card.
        OnClickListener l2 = new OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewCardView.this.flipAction();
            }
        };

        itemPreviewFlCheckSmall.setOnLongClickListener(l1);
        itemPreviewFlCheckSmall.setOnClickListener(l2);

        itemPreviewFlCheck.setOnLongClickListener(l1);
        itemPreviewFlCheck.setOnClickListener(l2);
    }

    /**
     * Returns at once when the card has no back content. The incoming side is made visible before
     * animating, because the out-animation's end listener only hides the outgoing side.
     * `mIsShowBack` is updated before `showCheckImage` and `playAudio` so both act on the new
     * side.
     */
    private void flipAction() {
        if (!card.hasBackContent()) return;

        if (!mIsShowBack) {

            back.rootView.setVisibility(VISIBLE);
            cardInAnimator.setTarget(back.rootView);
            cardOutAnimator.setTarget(front.rootView);
            cardInAnimator.start();
            cardOutAnimator.start();

            mIsShowBack = true;

            showCheckImage();

            hideFrontShowBack();

        } else {
            front.rootView.setVisibility(VISIBLE);
            cardInAnimator.setTarget(front.rootView);
            cardOutAnimator.setTarget(back.rootView);
            cardInAnimator.start();
            cardOutAnimator.start();

            mIsShowBack = false;

            showCheckImage();

            hideBackShowFront();
        }

        playAudio();

        // Tells the host which side is now shown; `callback` must be set before the first tap.
        callback.onFlip(mIsShowBack);

    }

    // update UI
    private void hideBackShowFront() {
        // Only one side's controls are enabled at a time: the shown side's.
        front.setButtonsEnabled(true);
        back.setButtonsEnabled(false);
    }

    // update UI
    private void hideFrontShowBack() {
        front.setButtonsEnabled(false);
        back.setButtonsEnabled(true);
    }

    /**
     * Mirrors `setFrontData` with the back fields; the `true` arguments ask the card about its
     * back side.
     */
    private void setBackData() {
        back.packageNameTv.setText(card.getPackageName());
        back.showItemPeriod(card.canAddLearning(), card.getStatus(), card.getAllPeriod(), card.getNowPeriod());
        back.setHtml(card.getBackHtml(), card.isOnlyImage(true));
        back.setDetail(card.getDetail());
        back.setReferUrl(card.getRefer_url());
        // The second argument is true when this side also has audio, and it is passed on to
        // `ExoPlayerUtil.initPlayer`.
        back.setVideo(card.getBack_video(), !TextUtils.isEmpty(card.getBack_audio()));
        back.showAudio(card.getBack_audio(), card.isOnlyImageOrVideo(true));
    }

    private void setFrontData() {
        front.packageNameTv.setText(card.getPackageName());
        front.showItemPeriod(card.canAddLearning(), card.getStatus(), card.getAllPeriod(), card.getNowPeriod());
        front.setHtml(card.getFrontHtml(), card.isOnlyImage(false));
        front.setDetail(card.getDetail());
        front.setReferUrl(card.getRefer_url());
        front.setVideo(card.getVideo(), !TextUtils.isEmpty(card.getAudio()));
        front.showAudio(card.getAudio(), card.isOnlyImageOrVideo(false));
    }

    /**
     * Updates both sides together, so the progress control matches whichever side is visible after
     * a later flip.
     */
    private void showItemPeriod(int status, int allPeriod, int nowPeriod) {
        front.showItemPeriod(card.canAddLearning(), status, allPeriod, nowPeriod);
        back.showItemPeriod(card.canAddLearning(), status, allPeriod, nowPeriod);
    }

    /**
     * Each side returns early when it holds no player, so a repeated call does nothing further.
     */
    public void releaseData() {
        front.releaseData();
        back.releaseData();
    }

    /**
     * One face of the card. Its views are bound from the layout under `rootView`, and its
     * `hasVideo` flag gates `playVideo` and `stopVideo`.
     */
    class CardSingleSide {

        ViewGroup rootView;

        @BindView(R.id.package_name)
        TextView packageNameTv;

        @BindView(R.id.period_circle_progress)
        PeriodCircle periodCircleProgress;

        @BindView(R.id.learn_btn)
        ImageView learnBtn;

        @BindView(R.id.web_view)
        NoClickWebView webView;

        @BindView(R.id.video_view)
        PlayerView videoView;

        @BindView(R.id.video_preview_iv)
        ImageView videoPreviewIv;

        @BindView(R.id.video_loading)
        ProgressBar videoLoading;

        @BindView(R.id.audio_btn)
        ImageView audioBtn;

        @BindView(R.id.detail_btn)
        View detailBtn;

        @BindView(R.id.refer_btn)
        View referBtn;

        @BindView(R.id.full_text_btn)
        View fullTextBtn;

        /**
         * Set only by `setVideo`; while it is false, `playVideo` and `stopVideo` return at once.
         */
        private boolean hasVideo;

        public CardSingleSide(ViewGroup view) {
            rootView = view;
            ButterKnife.bind(this, view);

            // On each draw, the content height scaled by the zoom is compared with the view height
            // plus an allowance from `CardSizeUtil`. For example, content of 600 at scale 1.5 is
            // 900 pixels, which shows the full-text button when the view is 700 tall and the
            // allowance is 100.
            webView.setOnDrawListener(new OnDrawListener() {
                @Override
                public void onDraw() {
                    //判断内容是否超过了布局 来确定是否显示"全文"控件
                    int height = (int) (webView.getContentHeight() * webView.getScale());
                    if (height > webView.getHeight() + CardSizeUtil.getWebViewExtraHeight()) {
                        fullTextBtn.setVisibility(VISIBLE);
                    } else {
                        fullTextBtn.setVisibility(GONE);
                    }
                }
            });

        }

        /**
         * With no filename, this hides the video views and releases any player this side still
         * holds, returning it to the manager. Otherwise it loads the preview image through Glide,
         * with white as the placeholder, and sets up a player through `ExoPlayerUtil`. The preview
         * stays visible until `playVideo` finds the player ready.
         */
        void setVideo(String filename, boolean isMusic) {
            videoLoading.setVisibility(GONE);

            if (TextUtils.isEmpty(filename)) {
                hasVideo = false;
                videoPreviewIv.setVisibility(GONE);
                videoView.setVisibility(GONE);
                releaseData();
            } else {
                hasVideo = true;
                videoPreviewIv.setVisibility(VISIBLE);
                String url = CommonURL.getVideoPreviewUrl(filename);
                Glide.with(mContext).load(url)
                        .placeholder(R.color.white)
                        .into(videoPreviewIv);

                videoView.setVisibility(VISIBLE);
                ExoPlayerUtil.initPlayer(exoPlayerManager, videoView, filename, isMusic);

            }
        }

        /**
         * Rewinds to the start and plays. If the player is already ready, the preview is hidden at
         * once. Otherwise a loading spinner shows, and a one-shot listener hides the spinner and
         * preview when playback is ready.
         */
        void playVideo() {
            if (!hasVideo) return;

            final Player player = videoView.getPlayer();
            player.seekTo(0);
            ExoPlayerUtil.setRepeatMode(player);
            player.setPlayWhenReady(true);

            int playState = player.getPlaybackState();
            if (playState == Player.STATE_READY) {
                // player is ready
                videoPreviewIv.setVisibility(INVISIBLE);
                videoLoading.setVisibility(GONE);
            } else {
                videoLoading.setVisibility(VISIBLE);

                player.addListener(new Player.DefaultEventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        if (playWhenReady && playbackState == Player.STATE_READY) {
                            videoPreviewIv.setVisibility(INVISIBLE);
                            videoLoading.setVisibility(GONE);
                        }

                        // The listener removes itself after its first state change.
                        player.removeListener(this);
                    }
                });
            }

        }

        /**
         * Pauses and rewinds without releasing, so `playVideo` can start the same player again.
         */
        void stopVideo() {
            if (!hasVideo) return;

            Player player = videoView.getPlayer();
            if (player == null) return;

            player.setPlayWhenReady(false);
            player.seekTo(0);
        }


        /**
         * The full-text button is included, so a hidden side cannot open its full HTML.
         */
        private void setButtonsEnabled(boolean enabled) {
            periodCircleProgress.setEnabled(enabled);
            learnBtn.setEnabled(enabled);
            detailBtn.setEnabled(enabled);
            referBtn.setEnabled(enabled);
            fullTextBtn.setEnabled(enabled);
        }

        /**
         * Stops the player, hands it back to `exoPlayerManager`, then detaches it from the view.
         * The cast requires the attached player to be a `SimpleExoPlayer`.
         */
        private void releaseData() {
            if (videoView == null || videoView.getPlayer() == null) return;

            videoView.getPlayer().stop();

            exoPlayerManager.releasePlayer((SimpleExoPlayer) videoView.getPlayer());

            videoView.setPlayer(null);
            videoView.setVisibility(GONE);
        }

        /**
         * 显示查看 detail 按钮
         */
        private void setDetail(final String detail) {
            // The literal string "null" counts as no detail, the same as null or empty.
            if (detail == null || TextUtils.isEmpty(detail) || detail.equals("null")) {
                detailBtn.setVisibility(GONE);
            } else {
                detailBtn.setVisibility(VISIBLE);
                detailBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, ShowDetailActivity.class);
                        intent.putExtra("detail", detail);
                        context.startActivity(intent);
                    }
                });
            }
        }

        /**
         * 显示查看 refer_url 按钮
         */
        private void setReferUrl(final String referUrl) {
            if (referUrl == null || TextUtils.isEmpty(referUrl)) {
                referBtn.setVisibility(GONE);
            } else {
                referBtn.setVisibility(VISIBLE);
                referBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, ShowReferUrlActivity.class);
                        intent.putExtra("referUrl", referUrl);
                        context.startActivity(intent);
                    }
                });
            }
        }

        /**
         * Image-only content ties the web view's bottom to the parent, since 0 is
         * `ConstraintLayout`'s parent id, and clears the link to the refer/detail row. Other
         * content ends above that row. -1 marks a constraint as unset.
         */
        private void adjustWebViewLayout(boolean isOnlyImage) {
            View view = webView;
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();

            if (isOnlyImage) {
                params.bottomToBottom = 0;
                params.bottomToTop = -1;
            } else {
                params.bottomToTop = R.id.refer_detail;
                params.bottomToBottom = -1;
            }
            view.setLayoutParams(params);
        }

        private void setHtml(String html, boolean isOnlyImage) {
            adjustWebViewLayout(isOnlyImage);

            webView.setVisibility(View.VISIBLE);

            // Loaded with no base URL, so relative links in the HTML have no page to resolve
            // against.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            showHtmlAll(html);
        }

        /**
         * Hides the full-text button until the web view's draw listener finds overflow. The click
         * listener captures this side's HTML for `ShowHtmlAllActivity`.
         */
        private void showHtmlAll(final String html) {
            fullTextBtn.setVisibility(View.GONE);
            fullTextBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, ShowHtmlAllActivity.class);
                    intent.putExtra("html_all", html);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * The icon variant follows `isOnlyImageOrVideo`: white icons for sides that show only an
         * image or video, day icons otherwise.
         */
        private void showAudio(final String audio, final boolean isOnlyImageOrVideo) {
            if (!TextUtils.isEmpty(audio)) {
                audioBtn.setVisibility(View.VISIBLE);

                audioBtn.setImageResource(getAudioImageRes(isOnlyImageOrVideo));
                audioBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(audio, isOnlyImageOrVideo);
                    }
                });

            } else {
                audioBtn.setVisibility(View.GONE);
            }
        }

        /**
         * Swaps in the animated icon and starts it; `audioFinishReceiver` later puts back the
         * static icon. The cast requires the animated resource to be an `AnimationDrawable`.
         */
        private void playAudio(String filename, boolean isOnlyImageOrVideo) {
            audioBtn.setImageResource(getAudioAnimationImageRes(isOnlyImageOrVideo));
            ((AnimationDrawable) audioBtn.getDrawable()).start();

            PreviewCardView.this.playAudio(filename);
        }


        /**
         * Cards that cannot be added to learning hide both controls whatever their status. Status
         * 1 shows progress at `nowPeriod` of `allPeriod`, and status 0 shows the learn button.
         * Status 2 shows full progress, so with `allPeriod` 8 the circle gets 8 of 8. Any other
         * status leaves both views as they were.
         */
        private void showItemPeriod(boolean canAddLearning, int status, int allPeriod, int nowPeriod) {
            if (!canAddLearning) {
                learnBtn.setVisibility(GONE);
                periodCircleProgress.setVisibility(GONE);
            } else if (status == 1) {
                // 正在学习中
                learnBtn.setVisibility(GONE);
                periodCircleProgress.setVisibility(VISIBLE);
                periodCircleProgress.setData(allPeriod, nowPeriod);
            } else if (status == 0) {
                // 没有学习过
                learnBtn.setVisibility(VISIBLE);
                periodCircleProgress.setVisibility(GONE);

                // Joining goes through `joinLearn`, which may refuse and show the limit dialog
                // instead.
                learnBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinLearn();
                    }
                });

            } else if (status == 2) {
                // 已经学习过
                learnBtn.setVisibility(GONE);
                periodCircleProgress.setVisibility(VISIBLE);
                periodCircleProgress.setData(allPeriod, allPeriod);
            }
        }


    }

    private void playAudio(String filename) {
        // Slashes become underscores in the name passed alongside the original filename, so
        // "a/b.mp3" is passed as "a_b.mp3" and "a/b.mp3".
        String processedName = filename.replaceAll("/", "_");
        CardAudioPlayer.getInstance().playAudio(mContext, processedName, filename);

        // The finish receiver is registered at most once between finish broadcasts; the flag is
        // set after the registration attempt whether or not it threw.
        if (!isBroadcastReceiverAlreadyRegister) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.dravinix.memory_butler.audio_finish");
                mContext.registerReceiver(audioFinishReceiver, filter);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

            isBroadcastReceiverAlreadyRegister = true;
        }

    }

    /**
     * Does nothing unless auto-play is on in `Settings`. Otherwise it plays the visible side's
     * audio, chosen by `mIsShowBack`, and is skipped when that side has none.
     */
    private void playAudio() {
        if (!Settings.isAudioAutoPlay()) return;

        // manually play audio again when card flip
        String audio;

        if (!mIsShowBack) {
            audio = card.getAudio();
        } else {
            audio = card.getBack_audio();
        }

        if (!TextUtils.isEmpty(audio)) {
            CardSingleSide side = mIsShowBack ? back : front;
            side.playAudio(audio, card.isOnlyImageOrVideo(mIsShowBack));
        }
    }

    private void playVideo() {
        CardSingleSide side = getCurrentSide();
        side.playVideo();
    }

    private void stopVideo() {
        front.stopVideo();
        back.stopVideo();
    }

    // 做为 center card ，
    public void setIsCurrent(boolean isCurrent) {
        // Becoming current autoplays audio, subject to the setting, and plays only the visible
        // side's video. Losing that role stops video on both sides and stops `CardAudioPlayer`.
        if (isCurrent) {
            playAudio();
            playVideo();
        } else {
            stopVideo();
            CardAudioPlayer.getInstance().stopAudio();
        }
    }

    /**
     * The intent's contents are not read, so each side whose audio button is visible gets its
     * static icon back. The receiver then unregisters itself and clears the flag so the next
     * playback registers again.
     */
    private BroadcastReceiver audioFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (front.audioBtn.getVisibility() == VISIBLE) {
                front.audioBtn.setImageResource(getAudioImageRes(card.isOnlyImageOrVideo(false)));
            }
            if (back.audioBtn.getVisibility() == VISIBLE) {
                back.audioBtn.setImageResource(getAudioImageRes(card.isOnlyImageOrVideo(true)));
            }

            try {
                // Unregistering can throw if the receiver is no longer registered; the exception
                // is swallowed so the flag is still cleared.
                mContext.unregisterReceiver(audioFinishReceiver);
            } catch (Exception e) {
                // empty code
            }

            isBroadcastReceiverAlreadyRegister = false;
        }
    };

    /**
     * Animated counterpart of `getAudioImageRes`, using the same choice between the white and day
     * variants.
     */
    public static int getAudioAnimationImageRes(boolean isImageOrVideo) {
        return isImageOrVideo ? R.drawable.audio_white_animation : R.drawable.audio_day_animation;
    }

    public static int getAudioImageRes(boolean isImageOrVideo) {
        return isImageOrVideo ? R.drawable.audio_white : R.drawable.audio_day;
    }

    private void joinLearn() {
        // Non-VIP users whose card is blocked by `CommonUtil.canNotLearnCard` get the limit
        // dialog. Otherwise both sides switch to status 1 at period 0, and then the callback adds
        // the card.
        if (!callback.isUserVIP() && CommonUtil.canNotLearnCard(card)) {

            callback.showLimitedDialog();

        } else {
            showItemPeriod(1, card.getAllPeriod(), 0);

            callback.addCardAction();

        }
    }

    /**
     * Shows a full-screen popup for the card's learning progress. It loads the stored `CardBean`
     * by the card's uuid, shows the memory curve for its period id, and offers changing the curve,
     * restarting and quitting. The first query result is taken, so the card must already be
     * stored.
     */
    private void showProgressPopup_v2(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_progress_v2, null, false);
        final PopupWindow progressPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        progressPopup.setAnimationStyle(R.style.reviewPopup);//设置弹出窗的样式
        // The anchor view supplies the window, and `CENTER` with zero offsets places the popup in
        // the middle.
        progressPopup.showAtLocation(front.packageNameTv, Gravity.CENTER, 0, 0);

        final CardBeanDao cardBeanDao = Global.getDaoSession().getCardBeanDao();
        List<CardBean> list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(card.getCard_uuid())).list();

        final CardBean cardBean = list.get(0);
        if (cardBean == null) return;

        final int finishPeriod = cardBean.getFinish_period();
        int period = cardBean.getCard_period_id();

        TextView changeTv = view.findViewById(R.id.popup_progress_v2_curve_tv_change);
        TextView curveTv = view.findViewById(R.id.popup_progress_v2_curve_tv_name);
        ImageView closeTv = view.findViewById(R.id.popup_progress_v2_curve_iv_close);
        TextView quitLearningTv = view.findViewById(R.id.popup_progress_v2_tv_quite);
        TextView restartTv = view.findViewById(R.id.popup_progress_v2_tv_restart);

        MemoryPanel memoryPanel = view.findViewById(R.id.popup_progress_v2_curve_memory_panel);

        List<MemoryCurveBean> curveBeanList = Global.getDaoSession().getMemoryCurveBeanDao().queryBuilder()
                .where(MemoryCurveBeanDao.Properties.PeriodId.eq(period)).list();

        // When no curve exists for this period, the title and chart stay as the layout defines
        // them.
        if (curveBeanList.size() != 0) {
            MemoryCurveBean curveBean = curveBeanList.get(0);

            String title = curveBean.getTitle();
            curveTv.setText(title);

            // The curve's raw string is turned into an array by `CommonUtil` and passed with the
            // finished period count.
            memoryPanel.setScore(CommonUtil.stringToArray(curveBean.getRawValue()), finishPeriod);
        }

        changeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MemorySettingActivity.class);
                Bundle bundle = new Bundle();
                // Passes the database id and the position given to this method to
                // `MemorySettingActivity`.
                bundle.putLong("id", cardBean.getId());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

                progressPopup.dismiss();
            }
        });

        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                progressPopup.dismiss();
            }
        });

        // Restart is offered only once at least one period is finished.
        if (finishPeriod == 0) {
            restartTv.setVisibility(GONE);
        } else {
            restartTv.setVisibility(VISIBLE);
            restartTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restarting zeroes the finished period, inversion period and inversion time,
                    // and sets the sequence to the current time in whole seconds, cast to int. It
                    // then resets both progress circles to 0 of `allPeriod` and hands the saved
                    // bean to the callback.
                    cardBean.setFinish_period(0);
                    cardBean.setInversion_period(0);
                    cardBean.setInversion_time(0);
                    cardBean.setSequence((int) (System.currentTimeMillis() / 1000));
                    cardBeanDao.update(cardBean);

                    front.periodCircleProgress.setData(card.getAllPeriod(), 0);
                    back.periodCircleProgress.setData(card.getAllPeriod(), 0);

                    callback.saveCardLearnPeriod(cardBean);

                    progressPopup.dismiss();
                }
            });
        }

        quitLearningTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the confirm dialog opens. Confirming sets both sides to
                // status 0, which shows the learn button again, then asks the callback to quit
                // learning.
                progressPopup.dismiss();

                final DeleteCardDialog quitLearningDialog = new DeleteCardDialog(mContext);
                quitLearningDialog.setComfirmListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showItemPeriod(0, card.getAllPeriod(), 0);
                        callback.quitLearning();

                        quitLearningDialog.dismiss();
                    }
                });
                quitLearningDialog.initDeleteText();
                quitLearningDialog.show();
            }
        });
    }

}
