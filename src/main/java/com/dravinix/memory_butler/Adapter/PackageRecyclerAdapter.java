/*
 * Lists card packages in a swipe-menu RecyclerView, with per-row card counts read from the
 * greenDao card table. Row count and view types depend on the mode. When the context's class
 * simple name is MoreResultActivity, one extra last slot gets type FOOTERVIEW and a
 * FooterViewHolder. Otherwise an optional view set through setmFooterView takes the last slot with
 * type 0, wrapped in a PackageViewHolder that skips all setup. setData fills the name, DIY badge,
 * image and counts; most counts are queried on a background thread and posted back through a
 * per-holder Handler, tagged with a bind generation so results from an older bind are dropped. A
 * row click clears and persists the update dot, and the learn button and image open
 * PackageLearnActivity only when the package has cards to learn.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.Activity.PackageLearnActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * 卡包列表的Adapter
 */

public class PackageRecyclerAdapter extends SwipeMenuAdapter {


    /**
     * Holds the caller's list itself, not a copy, so the caller's later changes appear once the
     * adapter is notified.
     */
    private List<PackageBean> mDataList;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * When non-null and outside MoreResultActivity, adds one extra trailing slot that shows this
     * exact view.
     */
    private View mFooterView;

    /**
     * A view type, not a count. A bean whose show type is also 20 would be inflated with the
     * footer layout.
     */
    private static final int FOOTERVIEW = 20;

    public PackageRecyclerAdapter(Context context, List<PackageBean> dataList) {
        mDataList = dataList;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //绑定数据和监听器
        if (holder instanceof PackageViewHolder) {
            // With a footer view set, the last position reports type 0 outside the more-results
            // screen and is the footer,
            // which has no bean to bind; on the more-results screen the footer uses a
            // FooterViewHolder and is skipped by the instanceof check.
            if (getItemViewType(position) == 0) {
                return;
            }
            ((PackageViewHolder) holder).setData(mDataList.get(position));
            ((PackageViewHolder) holder).setOnItemClickListener(mOnItemClickListener);
            ((PackageViewHolder) holder).setOnItemLongClickListener(mOnItemLongClickListener);
        }
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        //使用自定义的item布局

        if (viewType != FOOTERVIEW) {
            // Inflated with a null parent, so the layout params of the XML root are not applied.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_package, null, false);
        } else if (viewType == FOOTERVIEW) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.search_more_package_footerview, null, false);
        }

        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        //使用自定义的ViewHolder
        if (mFooterView != null && viewType == 0) {//表明是最后一个item，为footerview
            // The preset footer view is wrapped as it is and realContentView is ignored. The
            // holder constructor returns early for this view.
            return new PackageViewHolder(mContext, mFooterView);
        } else {
            if (viewType != FOOTERVIEW) {
                return new PackageViewHolder(mContext, realContentView);
            } else if (viewType == FOOTERVIEW) {
                // The more-results footer gets a FooterViewHolder, which onBindViewHolder skips
                // through its instanceof check.
                return new FooterViewHolder(mContext, realContentView);
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        //展示更多搜索结果
        if (mContext.getClass().getSimpleName().equals("MoreResultActivity")) {
            // With 5 beans getItemCount is 6, so position 5 is the footer and positions 0–4 use
            // their bean's show type.
            if (position == getItemCount() - 1) {
                return FOOTERVIEW;
            }
            return mDataList.get(position).getShow_type();
        } else {
            // Only a set footer view takes the final slot with type 0; without one the last real
            // item maps to its bean's show type.
            if (mFooterView != null && position == getItemCount() - 1) {
                // With a footer view and 5 beans the count is 6, and position 5 reports type 0.
                return 0;
            }
            return mDataList.get(position).getShow_type();
        }

    }

    @Override
    public int getItemCount() {
        /*
            展示搜索结果更多时，需要增加一个footerview，此时需要特殊加载
         */
        if (mContext.getClass().getSimpleName().equals("MoreResultActivity")) {
            // In this mode the extra slot is added whether or not mFooterView is set, and
            // mDataList must be non-null.
            return mDataList.size() + 1;

        }
        if (mFooterView == null) {
            return mDataList == null ? 0 : mDataList.size();
        } else {
            // A null list with a footer view gives a single row holding only the footer.
            return mDataList == null ? 1 : mDataList.size() + 1;
        }
    }

    public View getmFooterView() {
        return mFooterView;
    }

    /**
     * No notify call is made here, so the caller must refresh the list for the count change to
     * show.
     */
    public void setmFooterView(View mFooterView) {
        this.mFooterView = mFooterView;
    }

    /**
     * 卡包列表项的ViewHolder
     */
    class PackageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        /**
         * Used to save the cleared update flag when a row is clicked.
         */
        private PackageBeanDao packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        private CardBeanDao cardBeanDao;
        private Context mContext;
        private RoundedImageView packageImage;
        private TextView packageName;
        private TextView packageLearnName;
        private TextView packageLearnNumber;
        private TextView packageLearningName;
        private TextView packageLearningNumber;
        private OnItemClickListener onItemClickListener;
        private OnItemLongClickListener onItemLongClickListener;
        private ImageView imageDIY;
        private ImageView ivPoint;
        private RelativeLayout itemPackRl;
        private ImageView learnButton;

        /**
         * Base for remote images, chosen in setData from the DIY value. For DIY values other than
         * 0, 1 or 3 it keeps the value from the previous bind, or null on the first.
         */
        private String IMAGE_URL;
        /**
         * The layout's original label text, saved so it can be restored after a status 3 or 4 bind
         * replaces it with the total-count label.
         */
        private CharSequence learnLabel;
        /**
         * Bumped on every setData. A background count carries the value from when it started, and
         * mHandler applies it only if it still matches.
         */
        private int bindGeneration;

        public PackageViewHolder(Context context, View itemView) {
            super(itemView);
            // The preset footer view skips all setup, so its fields stay null and it registers no
            // click listeners.
            if (itemView == mFooterView) {
                return;
            }
            mContext = context;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();

            packageImage = itemView.findViewById(R.id.item_pack_iv);
            packageName = itemView.findViewById(R.id.item_pack_tv_name);
            packageLearnName = itemView.findViewById(R.id.item_pack_tv_learn);
            packageLearningName = itemView.findViewById(R.id.item_pack_tv_learning);
            packageLearnNumber = itemView.findViewById(R.id.item_pack_tv_learn_number);
            packageLearningNumber = itemView.findViewById(R.id.item_pack_tv_learning_number);
            imageDIY = itemView.findViewById(R.id.item_pack_iv_self);
            ivPoint = itemView.findViewById(R.id.item_pack_iv_point);
            itemPackRl = itemView.findViewById(R.id.item_pack_rl);
            learnButton = itemView.findViewById(R.id.item_pack_iv_learn);
            learnLabel = packageLearnName.getText();
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // Returns true even without a listener, so a long press never also fires a normal
            // click.
            return true;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
                // The update dot is cleared only when a click listener is set. Its flag is written
                // to the database so the dot stays hidden on later loads.
                if (ivPoint.getVisibility() == View.VISIBLE) {
                    ivPoint.setVisibility(View.GONE);
                    PackageBean packageBean = mDataList.get(getAdapterPosition());
                    packageBean.setHasUpdate(0);
                    packageBeanDao.update(packageBean);
                }
            }

        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
            this.onItemLongClickListener = onItemLongClickListener;

        }


        /**
         * 给item设置数据
         */
        public void setData(PackageBean packageBean) {
            bindGeneration++;
            if (packageBean.getDIY() == 1) {//自建
                imageDIY.setVisibility(View.VISIBLE);
                IMAGE_URL = "http://images.example/";
            } else if (packageBean.getDIY() == 0) {
                imageDIY.setVisibility(View.GONE);
                IMAGE_URL = "http://images.example/";
            } else if (packageBean.getDIY() == 3) {
                imageDIY.setVisibility(View.GONE);
                IMAGE_URL = "http://images.example/";
            }
            packageName.setText(packageBean.getName());
            // Status 3 or 4 rows show only a total, excluding cards with upload type 5. This query
            // runs synchronously on the calling thread.
            if (packageBean.getStatus() == 4 || packageBean.getStatus() == 3) {
                //TODO 此处写一个异步，获取卡包的卡片总数
                List<CardBean> cardBeans_total = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                        .where(CardBeanDao.Properties.CardUpType.notEq(5))
                        .list();
                packageLearningName.setVisibility(View.GONE);
                packageLearningNumber.setVisibility(View.GONE);
                packageLearnName.setText("卡片总数");
                packageLearnNumber.setText(cardBeans_total.size() + "");
            } else {
                // The learning views and label are restored here because a recycled holder may
                // last have shown a status 3 or 4 row.
                packageLearningName.setVisibility(View.VISIBLE);
                packageLearningNumber.setVisibility(View.VISIBLE);
                packageLearnName.setText(learnLabel);
                final int generation = bindGeneration;
                // The query is built on the binding thread and holds its parameters by index: 0 is
                // the package uuid and 1 is the card status.
                Query query_toLearn = cardBeanDao.queryBuilder()
                        .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()),
                                CardBeanDao.Properties.Card_status.eq(0),
                                CardBeanDao.Properties.Ignore.eq(0),
                                CardBeanDao.Properties.CardUpType.notEq(5),
                                CardBeanDao.Properties.Draft.notEq(1))
                        .build();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //异步加载两个统计数值
                        List<CardBean> cardBeans_toLearn = query_toLearn.forCurrentThread().list();

                        //学习中的卡片：把Card_status参数改为1
                        Query query_learning = query_toLearn.forCurrentThread().setParameter(1, 1);

                        List<CardBean> cardBeans_learning = query_learning.list();
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = cardBeans_toLearn.size();
                        message.arg2 = cardBeans_learning.size();
                        // The generation is boxed as an Integer. handleMessage compares it with
                        // equals against the current counter, which is autoboxed.
                        message.obj = generation;
                        // Counts are sent back through the handler because views may only be
                        // touched on the main thread; if the holder was rebound meanwhile, the
                        // counts are dropped.
                        mHandler.sendMessage(message);
                    }
                }).start();


            }

            String image = packageBean.getLocal_image();
            String s3_image = packageBean.getImage();
            // A local image is first tried as a resource id. A non-numeric string makes
            // Integer.valueOf throw, and the catch then loads it as a Uri instead.
            if (!TextUtils.isEmpty(image)) {
                try {
                    Glide.with(mContext)
                            .load(Integer.valueOf(image))
                            .error(R.mipmap.error_image)
                            .centerCrop()//裁剪图片
                            .into(packageImage);
                } catch (Exception e) {
                    Log.e("Error", "Error: " + e);
                    Glide.with(mContext)
                            .load(Uri.parse(image))
                            .error(R.mipmap.error_image)
                            .centerCrop()//裁剪图片
                            .into(packageImage);
                }

            } else if (!TextUtils.isEmpty(s3_image)) {
                // A remote image name is appended to the base chosen from the DIY value above.
                Glide.with(mContext)
                        .load(IMAGE_URL + s3_image)
                        .error(R.mipmap.error_image)
                        .centerCrop()//裁剪图片
                        .into(packageImage);
            } else {
                // With no image at all, error_image is shown directly so a recycled row does not
                // keep the previous package's picture.
                Glide.with(mContext)
                        .load(R.mipmap.error_image)
                        .error(R.mipmap.error_image)
                        .centerCrop()//裁剪图片
                        .into(packageImage);
            }


            // This only shows the dot. It is hidden again in onClick, which also saves the cleared
            // flag.
            if (packageBean.getHasUpdate() == 1) {
                ivPoint.setVisibility(View.VISIBLE);
            }
            learnButton.setVisibility(View.VISIBLE);
            // The lambda captures this bind's bean and is replaced on every bind, so a recycled
            // row opens the package it currently shows.
            View.OnClickListener listener = v -> openLearnPage(packageBean);
            learnButton.setOnClickListener(listener);
            packageImage.setOnClickListener(listener);
        }

        /**
         * 异步加载学习卡片与学习中的卡片数量后，关于设置数值的操作
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 1 marks a count message, and the generation check drops counts from a bind
                // this holder has since replaced.
                if (msg.what == 1 && msg.obj.equals(bindGeneration)) {
                    packageLearnNumber.setText(msg.arg1 + "");
                    packageLearningNumber.setText(msg.arg2 + "");
                }
            }
        };

        /**
         * 打开学习界面
         *
         * @param packageBean
         */
        private void openLearnPage(PackageBean packageBean) {
            //TODO 此处写一个异步，查询卡包中的卡片
            List<CardBean> cardBeens = cardBeanDao.queryBuilder()
                    .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()),
                            CardBeanDao.Properties.Card_status.eq(0),
                            CardBeanDao.Properties.Ignore.eq(0),
                            CardBeanDao.Properties.CardUpType.notEq(5),
                            CardBeanDao.Properties.Draft.notEq(1))
                    .list();

            if (cardBeens != null && cardBeens.size() > 0) {
                Intent intent = new Intent(mContext, PackageLearnActivity.class);
                // The package's database id is passed as a long extra named "id".
                intent.putExtra("id", packageBean.getId().longValue());
                mContext.startActivity(intent);
            } else {
                ToastUtil.show("无可学习卡片");
            }
        }


    }

    /**
     * Holder for the more-results footer. It only keeps the context, and its onClick does nothing.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        Context mContext;

        public FooterViewHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;

        }

        @Override
        public void onClick(View v) {

        }
    }


}
