/*
 * Shows a package's preview cards as list rows, each either title-only or image-plus-title, using
 * card data read once from PackageInfoActivity when the adapter is built. A row tap is forwarded
 * to the adapter-level listener and the holder-level listener. When the clicked view's id is
 * card_fl and that holder has no dialog open, the tap also opens a full-screen dialog holding a
 * horizontally paging RecyclerView over the same cards. Every dialog shares the adapter's single
 * ExoPlayerManagerImpl. Closing the dialog rebinds the list, clears the holder's dialog reference,
 * stops audio and releases every player of that manager.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Listener.MyItemClickListener;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CardAudioPlayer;
import com.dravinix.memory_butler.Utils.CardListCommonUtil;
import com.dravinix.memory_butler.Utils.CardSizeUtil;
import com.dravinix.memory_butler.Utils.ExoPlayerManagerImpl;
import com.dravinix.memory_butler.View.PreviewRecyclerViewOnScrollListener;

import java.util.List;

public class PackageInfoAdapter extends RecyclerView.Adapter<PackageInfoAdapter.ViewHolder> {
    private AppCompatActivity activity;
    private Context packageInfoContext;
    /**
     * Starts as an empty bean but the constructor replaces it. The preview dialogs read this same
     * reference for the package uuid, name and cards.
     */
    private PackageInfoActivityBean.DataBean infoAdapterList = new PackageInfoActivityBean.DataBean();
    private LayoutInflater layoutInflater;
    /**
     * One manager per adapter, handed to each preview dialog's adapter. The close button releases
     * all of its players at once.
     */
    private final ExoPlayerManagerImpl exoPlayerManager;
    private static final String TAG = "PackageInfoAdapter";
    private MyItemClickListener mItemClickListener;

    public PackageInfoAdapter(AppCompatActivity packageInfoContext) {
        this.packageInfoContext = packageInfoContext;
        exoPlayerManager = new ExoPlayerManagerImpl(packageInfoContext);
        layoutInflater = LayoutInflater.from(this.packageInfoContext);
        // Card data is read only here, so a later notifyDataSetChanged rebinds whatever this
        // reference holds rather than fetching again.
        infoAdapterList = PackageInfoActivity.getGetPackageInfoFormNet();
        activity = packageInfoContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.package_info_adapter, parent, false);
        // The listener is captured at creation, so holders made before setOnItemClickListener keep
        // the listener that was current then, possibly null.
        return new ViewHolder(view, mItemClickListener, packageInfoContext);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        List<PackageInfoActivityBean.DataBean.PreviewCardsBean> previewCards = infoAdapterList.getPreviewCards();
        if (position <= previewCards.size()) {
            PackageInfoActivityBean.DataBean.PreviewCardsBean previewCardsBean = previewCards.get(position);
            String image1 = previewCardsBean.getImage();
            String card_video = previewCardsBean.getVideo();

            // A card with neither image nor video gets the title-only layout. Both layouts are
            // toggled on every bind because recycled holders keep the visibility from their
            // previous card.
            if (image1 == null && card_video == null) {
                //说明是无图片
                holder.onlyTextFront.setText(previewCardsBean.getTitle());
                holder.onlyTextFrontRl.setVisibility(View.VISIBLE);
                holder.iconandtextFrontRl.setVisibility(View.GONE);
            } else {
                String url = null;
                // The image name is appended to a fixed base, so an image "a.png" loads base +
                // "a.png". The video branch is used only when image is null.
                if (image1 != null) {//优先image，如果卡片没有image但是有video的话，就显示video的预览图
                    url = "http://images.example/" + image1;
                } else {
                    url = CommonURL.getVideoPreviewUrl(card_video);
                }
                // A failed load shows error_image in the icon view instead of leaving the previous
                // card's picture.
                Glide.with(packageInfoContext)
                        .load(url)
                        .error(R.mipmap.error_image)
                        .into(holder.icon_front);

                holder.itemFront.setText(previewCardsBean.getTitle());
                holder.onlyTextFrontRl.setVisibility(View.GONE);
                holder.iconandtextFrontRl.setVisibility(View.VISIBLE);
            }

        } else {
            Log.e(TAG, "onBindViewHolder: 此position超过了infoAdapterList.getPreviewCards().size()的长度");
        }
    }

    @Override
    public int getItemCount() {
        // A null card list yields zero rows, so onBindViewHolder is never reached with no data.
        return infoAdapterList.getPreviewCards() == null ? 0 : infoAdapterList.getPreviewCards().size();
    }

    /**
     * This only reaches holders created after the call, since each holder copies the listener in
     * its constructor.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }




    /**
     * Inner class, so it reads the adapter's card data and player manager and calls the adapter's
     * notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView itemFront;
        private ImageView icon_front;
        private TextView onlyTextFront;//仅文字正面
        private RelativeLayout iconandtextFrontRl;
        private RelativeLayout onlyTextFrontRl;
        private Context mContext;
        private OnItemClickListener onItemClickListener;
        private MyItemClickListener itemClickListener;
        /**
         * Non-null only while this holder's dialog is open. onClick checks it so repeated taps do
         * not stack dialogs.
         */
        private AlertDialog previewDialog;//预览对话框

        public ViewHolder(View itemView, MyItemClickListener listener, Context context) {
            super(itemView);
            itemFront = itemView.findViewById(R.id.packageInfo_item_front);
            onlyTextFront = itemView.findViewById(R.id.packageInfo_item_front_text);
            icon_front = itemView.findViewById(R.id.packageInfo_itemFront_icon);
            iconandtextFrontRl = itemView.findViewById(R.id.icon_and_text_front_rl);
            onlyTextFrontRl = itemView.findViewById(R.id.only_text_front_rl);
            mContext = context;
            itemClickListener = listener;
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The adapter's listener comes with the constructor; onItemClickListener is set on the
            // holder itself.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
            if (view.getId() == R.id.card_fl) {
                if (previewDialog == null) {
                    // The dialog index is the row position minus one. Tapping row 3 opens preview
                    // card 2, and tapping row 0 passes -1, which initPreViewRecyclerView clamps to
                    // 0.
                    showPreviewDialog(getAdapterPosition() - 1);
                }
            }

        }


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * 预览对话框
         */
        private void showPreviewDialog(int position) {
            //加载视图
            View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_preview_all, null, false);
            // The dialog is created and assigned first so that previewDialog is set before the
            // close button's listener can run and dismiss it.
            initPreviewDialog(rootView);
            closePreviewDialog(rootView);//关闭对话框
            initPreViewRecyclerView(rootView, position);
        }


        private void initPreViewRecyclerView(View rootView, int position) {
            // Clamps the -1 that a tap on row 0 produces.
            if (position < 0) {
                position = 0;
            }
            RecyclerView preview_rv = rootView.findViewById(R.id.preview_rv);
            CardSizeUtil.initCardListLayoutParams(preview_rv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setRecycleChildrenOnDetach(true);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            preview_rv.setLayoutManager(layoutManager);
            // Snapping makes each swipe settle on exactly one card, giving a page-by-page preview.
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(preview_rv);
            //将RecyclerView滑动到点击的位置
            CardListCommonUtil.scrollToCenter(preview_rv, position);
            // The start position goes both to the scroll call above and to the adapter, along with
            // the shared player manager so its players can be released on close.
            PreViewAdapter_packageInfo adapter = new PreViewAdapter_packageInfo(infoAdapterList.getPackage_uuid(),infoAdapterList.getName(), infoAdapterList.getPreviewCards(), mContext, exoPlayerManager, position);
            adapter.setCloseView(rootView.findViewById(R.id.preview_close));
            preview_rv.setAdapter(adapter);
            // The scroll listener gets both the layout manager and the adapter so it can relate
            // the visible position to the adapter's cards.
            preview_rv.addOnScrollListener(new PreviewRecyclerViewOnScrollListener(layoutManager, adapter));

        }


        /**
         * @param rootView 关闭对话框
         */
        private void closePreviewDialog(View rootView) {
            ImageView preview_close = rootView.findViewById(R.id.preview_close);
            preview_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinds the outer list after the preview is closed.
                    notifyDataSetChanged();
                    previewDialog.dismiss();
                    // Cleared so the next card_fl tap on this holder can open a fresh dialog.
                    previewDialog = null;
                    // Audio and video are stopped here because dismissing the dialog alone leaves
                    // the shared player instances alive.
                    CardAudioPlayer.getInstance().stopAudio();//停用所有的音频
                    exoPlayerManager.releaseAllPlayers();//释放所有的视频
                }
            });


        }


        /**
         * 初始化弹出框
         */
        private void initPreviewDialog(View rootView) {
            // The PreviewDialog style is applied when the builder creates the dialog. The window
            // is then stretched to full screen below.
            previewDialog = new AlertDialog.Builder(mContext, R.style.PreviewDialog)
                    .create();

            //获取窗口
            Window window = previewDialog.getWindow();
            //去除padding
            window.getDecorView().setPadding(0, 0, 0, 0);
            //设置宽高
            WindowManager.LayoutParams attributes = window.getAttributes();
            // MATCH_PARENT on both axes plus the zero decor padding makes the dialog cover the
            // whole window.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            //加载自定义布局
            previewDialog.setView(rootView);
            //点击后弹框后点击外部弹框不消失
            previewDialog.setCancelable(false);
            previewDialog.show();
        }


    }

}
