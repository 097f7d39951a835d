/*
 * Drives a swipe-menu RecyclerView of memory curves: each MemoryCurveBean row shows its name,
 * optional detail, total days and a panel of its intervals, and one extra last row is the
 * add-curve footer. What a row's select or default control does depends on card_id and type: with
 * a card id, choosing a curve rewrites that card in the database, starts the sync service and
 * closes the screen; with type 0 it makes the curve the user default; with type 1 or 2 it hands
 * the chosen period id back as an activity result. Several click handlers cast the context to
 * MemorySettingActivity, so the adapter must be created with that activity.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravinix.memory_butler.Activity.EditMemoryCurveActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.View.CurrencyDialog;
import com.dravinix.memory_butler.View.MemoryPanel;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MemorySettingAdapter extends SwipeMenuAdapter {

    private static final String TAG = "MemorySettingAdapter";
    private Context mContext;
    private List<MemoryCurveBean> mDataList;
    /**
     * Only read when card_id is 0: 0 selects default-curve mode, while 1 and 2 both select
     * package-curve mode.
     */
    private int type;
    /**
     * 0 means no card was given; any other value is looked up as a CardBean id when a row is
     * bound.
     */
    private long card_id;
    /**
     * Footer types are 3 and 4, while curve rows use 1 and 2, so the two kinds never share a type.
     */
    private static final int FOOTER_VIEW = 3;

    //记忆包的id
    private String package_uuid;

    //记忆包自带的id
    private int package_period_id;


    /**
     * The list reference is kept, not copied, so the add-curve flow and the default-switch
     * reordering act on the caller's list; it may be null, which leaves only the footer.
     */
    public MemorySettingAdapter(List dataList, Context context, long card_id, int type,int package_period_id) {
        this.mDataList = dataList;
        this.mContext = context;
        this.card_id =card_id;
        this.type=type;
        this.package_period_id=package_period_id;

    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Both footer types use the same layout; type 4 differs only in FooterViewHolder hiding
        // the add text.
        if (viewType==FOOTER_VIEW||viewType==FOOTER_VIEW+1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_add_curve, null, false);
            return view;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_memory_curve, null, false);
            return view;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        if (viewType==FOOTER_VIEW||viewType==FOOTER_VIEW+1) {

            return new FooterViewHolder(mContext,realContentView,viewType);
        } else {
            return new MemorySettingViewHolder(realContentView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no binding here because FooterViewHolder sets itself up in its
        // constructor.
        if(getItemViewType(position)!=FOOTER_VIEW&&getItemViewType(position)!=FOOTER_VIEW+1){
            ((MemorySettingViewHolder) holder).setData(mDataList.get(position));
        }

    }

    @Override
    public int getItemCount() {
        // One extra position is reserved for the footer, e.g. 3 curves give 4 items with the
        // footer at position 3.
        if (mDataList != null)
            return mDataList.size() + 1;
        else return 1;
    }

    @Override
    public int getItemViewType(int position) {
        //最后一个position分配为footview 类型
        if (position == getItemCount() - 1){
            // The count includes the footer, so 5 or more curves give type 4 and hide the add
            // action, e.g. 5 curves make 6 items and type 4, while 4 curves make 5 items and type
            // 3.
            if (getItemCount() > 5){
                return FOOTER_VIEW+1;
            }else {
                return FOOTER_VIEW;
            }

        }
        // Both row types inflate the same layout and holder; the type only separates curves by
        // their belong value.
        if(mDataList.get(position).getBelong()==1){
            return 2;
        }else {
            return 1;
        }
    }

    /**
     * One curve row; initData caches the bound bean and its fields, so click listeners created
     * there act on whichever bean was bound to this holder last.
     */
    class MemorySettingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_memory_curve_tv_name)
        TextView itemMemoryCurveTvName;
        @BindView(R.id.item_memory_curve_tv_days)
        TextView itemMemoryCurveTvDays;
        @BindView(R.id.item_memory_curve_tv_default)
        TextView itemMemoryCurveTvDefault;
        @BindView(R.id.item_memory_curve_tv_default_no)
        TextView itemMemoryCurveTvDefaultNo;
        @BindView(R.id.item_memory_curve_iv_select)
        ImageView itemMemoryCurveIvSelect;
        @BindView(R.id.item_memory_curve_iv_not_select)
        ImageView itemMemoryCurveIvNotSelect;
        @BindView(R.id.item_memory_curve_tv_detail)
        TextView itemMemoryCurveTvDetail;
        @BindView(R.id.item_memory_curve_memory_panel)
        MemoryPanel itemMemoryCurveMemoryPanel;
        @BindView(R.id.item_memory_curve_ll_main)
        LinearLayout itemMemoryCurveLlMain;


        private long id;
        private String title;
        private String detail;
        private String rawValue;
        private int belong;
        private int defaultValue;

        /**
         * DAOs are fetched once per holder from the application's shared session and reused on
         * every rebind.
         */
        private MemoryCurveBeanDao memoryCurveBeanDao;
        private CardBeanDao cardBeanDao;
        private MemoryCurveBean memoryCurveBean;

        public MemorySettingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
            cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();

        }

        public void setData(MemoryCurveBean memoryCurveBean) {
            itemMemoryCurveTvName.setText(memoryCurveBean.getTitle());
            initData(memoryCurveBean);
        }


        /**
         * 初始化数据
         *
         * @param memoryCurveBean
         */
        private void initData(MemoryCurveBean memoryCurveBean) {
            id=memoryCurveBean.getId();
            title = memoryCurveBean.getTitle();
            detail = memoryCurveBean.getDetail();
            rawValue = memoryCurveBean.getRawValue();
            belong = memoryCurveBean.getBelong();
            defaultValue = memoryCurveBean.getDefaultValue();
            this.memoryCurveBean=memoryCurveBean;
            itemMemoryCurveTvName.setText(title);
            if (TextUtils.isEmpty(detail)) {
                itemMemoryCurveTvDetail.setVisibility(View.GONE);
            } else {
                itemMemoryCurveTvDetail.setVisibility(View.VISIBLE);
                itemMemoryCurveTvDetail.setText(detail);
            }
            // The stored value is a bracketed comma list, e.g. "[1,2,4]" becomes "1,2,4", splits
            // into 1, 2 and 4, and sums to 7 days; any part that is not a plain integer throws
            // NumberFormatException.
            rawValue = rawValue.replace("[", " ").trim();
            rawValue = rawValue.replace("]", " ").trim();
            final String[] dataResource = rawValue.split(",").clone();
            int[] dataInt = new int[dataResource.length];
            int allDays = 0;
            for (int i = 0; i < dataResource.length; i++) {
                dataInt[i] = Integer.valueOf(dataResource[i]);
                allDays = allDays + dataInt[i];
            }
            //设置总周期天数
            itemMemoryCurveTvDays.setText(CommonUtil.getGlobalizationString(mContext,R.string.total_time) + allDays + CommonUtil.getGlobalizationString(mContext,R.string.day));
            //设置面板记忆系数集合
            itemMemoryCurveMemoryPanel.setScore(dataInt, -1);


            //设置点击事件
            itemMemoryCurveLlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EditMemoryCurveActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putLong("curveId",id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            });
            //设置是否选中状态
            setSelectState();
        }

        /**
         * Holders are recycled, so every indicator is hidden first; otherwise a check mark or
         * label left by an earlier bind would stay visible. With card_id 0 and a type other than
         * 0, 1 or 2, all four stay hidden.
         */
        private void setSelectState() {
            hideAll();
            if (card_id == 0) {
                //未指定卡片，设置默认周期或卡片包周期
                if (type==0){
                    setUserDefaultCurve();
                }else if(type==1){
                    createPackageCurve();
                }else if(type==2){
                    createPackageCurve();
                }
            } else {
                //指定了卡片，设置卡片周期
                changeCardCurve();
            }

        }

        private void hideAll() {
            itemMemoryCurveIvSelect.setVisibility(View.GONE);
            itemMemoryCurveIvNotSelect.setVisibility(View.GONE);
            itemMemoryCurveTvDefault.setVisibility(View.GONE);
            itemMemoryCurveTvDefaultNo.setVisibility(View.GONE);
        }


        /**
         * Returns the row's period id and title to MemorySettingActivity with result code 4 and
         * closes it; nothing is written to the database here.
         */
        private void  setResultData(){
            Intent intent=new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("curveId",memoryCurveBean.getPeriodId());
            bundle.putString("curveName",memoryCurveBean.getTitle());
            intent.putExtras(bundle);
            MemorySettingActivity activity=  (MemorySettingActivity)mContext;
            activity.setResult(4,intent);
            activity.finish();

        }

        /**
         * A curve with defaultValue 1 only shows the default label; any other curve shows a
         * tappable label that makes it the new default.
         */
        private void setUserDefaultCurve() {

            if (defaultValue == 1) {
                itemMemoryCurveTvDefault.setVisibility(View.VISIBLE);
            } else {
                itemMemoryCurveTvDefaultNo.setVisibility(View.VISIBLE);
                itemMemoryCurveTvDefaultNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //将原来的正在使用的默认记忆周期取消
                        MemoryCurveBean originBean = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.DefaultValue.eq(1)).list().get(0);
                        Log.i(TAG, "onClick: "+memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.DefaultValue.eq(1)).list().size());
                        originBean.setDefaultValue(0);
                        memoryCurveBeanDao.update(originBean);
                        memoryCurveBean.setDefaultValue(1);
                        // Only the new default gets its sync flag touched; the old default is
                        // saved with its isSync unchanged.
                        if (memoryCurveBean.getIsSync()!=1){
                            memoryCurveBean.setIsSync(3);
                        }
                        memoryCurveBeanDao.update(memoryCurveBean);
                        // Removing and re-inserting moves this bean to the top, and the full
                        // refresh rebinds every row, so the previous default now shows the
                        // tappable label.
                        mDataList.remove(memoryCurveBean);
                        mDataList.add(0,memoryCurveBean);
                        notifyDataSetChanged();
                        //通知服务，对新方案进行同步
                        Intent intent = new Intent(mContext,SyncUpDataService.class);
                        mContext.startService(intent);
                        showHintDialog();

                    }
                });
            }
        }

        /**
         * Asks whether every package should switch to the new default curve; only packages with a
         * different period id are changed and marked for the settings sync (setSync 1).
         */
        private void showHintDialog() {
            final CurrencyDialog hintDialog=new CurrencyDialog(mContext);
            hintDialog.setPositiveClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将所有套餐的记忆方案修改为当前使用的方案
                    PackageBeanDao packageBeanDao=MyApplication.getApplication().getDaoSession().getPackageBeanDao();
                    List<PackageBean> list=packageBeanDao.loadAll();
                    // Packages already on this period id are skipped, so they are neither
                    // rewritten nor marked for sync.
                    if (list.size()>0){
                        for (PackageBean bean:list){
                            if (bean.getPackage_period_id()!=memoryCurveBean.getPeriodId()){
                                bean.setPackage_period_id(memoryCurveBean.getPeriodId());
                                bean.setSetSync(1);
                                packageBeanDao.update(bean);
                            }
                        }
                    }
                    hintDialog.dismiss();

                }
            });

            hintDialog.getTitle().getPaint().setFakeBoldText(true);
            hintDialog.initUI(R.string.set_new_password_success,R.string.apply_to_all_card_packages,R.string.yes,R.string.no);

        }

        private void setDefault() {
        }

        private void changeCardCurve() {
            // Assumes the card exists; an unknown card_id makes get(0) throw while the row is
            // being bound.
            final CardBean cardBean=cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Id.eq(card_id)).list().get(0);
            //当前周期等于本周期 显示已经选定
            if (cardBean.getCard_period_id()==memoryCurveBean.getPeriodId()){
                itemMemoryCurveIvSelect.setVisibility(View.VISIBLE);
            }else {
                itemMemoryCurveIvNotSelect.setVisibility(View.VISIBLE);
                itemMemoryCurveIvNotSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardBean.setCard_period_id(memoryCurveBean.getPeriodId());
                        // The card is marked with isChangeCurve 1 before saving, and the sync
                        // service is started after the save, so it finds the new period id.
                        cardBean.setIsChangeCurve(1);
                        cardBeanDao.update(cardBean);
                        notifyDataSetChanged();
                        //通知服务，对新方案进行同步
                        Intent intent = new Intent(mContext,SyncUpDataService.class);
                        mContext.startService(intent);
                        ((MemorySettingActivity)mContext).finish();
                    }
                });
            }
        }

        /**
         * Marks the row whose period id equals the one passed to the constructor; tapping any
         * other row returns its period id through setResultData.
         */
        private void createPackageCurve() {

            if (memoryCurveBean.getPeriodId()==package_period_id){
                itemMemoryCurveIvSelect.setVisibility(View.VISIBLE);
            }else {
                itemMemoryCurveIvNotSelect.setVisibility(View.VISIBLE);
                itemMemoryCurveIvNotSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResultData();
                    }
                });
            }
        }


    }

    /**
     * Footer row whose add action asks MemorySettingActivity to add a curve; with viewType 4, that
     * is 5 or more curves, the add text is hidden so it cannot be tapped.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddCurve;
        Context mContext;

        public FooterViewHolder(Context context, View itemView, int viewType) {
            super(itemView);
            this.mContext = context;
            tvAddCurve = (TextView) itemView.findViewById(R.id.memory_setting_tv_add_curve);
            if (viewType==FOOTER_VIEW+1){
                tvAddCurve.setVisibility(View.GONE);
            }
            tvAddCurve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MemorySettingActivity) mContext).addCurve();
                }
            });
        }
    }

}
