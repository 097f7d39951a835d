/*
 * Adapter for a shop list whose items are DataBean sections or plain lists. getItemViewType picks
 * a view type from each item: a List gives a horizontal topic row, a DataBean with style 3 gives a
 * grid of class icons built in code, style 4 gives a two-row block of up to eight package cells,
 * and anything else gives an empty placeholder. onCreateViewHolder makes the matching holder, and
 * onBindViewHolder fills it from the shared item list set by setData. Taps open ShopAllActivity
 * with a name, id and style. Package cells get a DownloadInfo from makeDownLoadInfo, and each
 * package holder registers its cells as DownloadManager observers when it is created.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dravinix.memory_butler.Activity.ShopAllActivity;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Fragment.FindFragment;
import com.dravinix.memory_butler.Listener.UserRetryListener;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.JsonUtils;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.UiUtil;
import com.dravinix.memory_butler.View.FindView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ShopAdapter";

    /**
     * The class and list values double as DataBean style numbers, because getItemViewType compares
     * getStyle() with them directly.
     */
    private static final int BANNER_STYLE_1 = 1;
    private static final int TOPIC_STYLE_2 = 2;
    private static final int CLASS_STYLE_3 = 3;
    private static final int LIST_STYLE_4 = 4;

    /**
     * Icons get ids 10, 11, 12 and so on (the icon at i = 2 gets 12), so each title can be placed
     * BELOW its own icon. An id only has to be unique inside its own cell layout.
     */
    private static final int CLASS_ICON_ID = 10;// first view id of the class icons
    ShopListAdapter shopListAdapter;
    /**
     * Holds the most recent TopicListAdapter created in onBindViewHolder; each topic row keeps its
     * own instance as its RecyclerView adapter.
     */
    TopicListAdapter topicAdapter;

    private LayoutInflater layoutInflater;
    /**
     * Label for the display-all link, read in setData; it is empty until setData runs.
     */
    private String ToMore = "";
    /**
     * Context used for inflating, Glide loads, sizing and starting ShopAllActivity; it is null
     * when the constructor received null or a cleared reference.
     */
    private Context packContext ;
    /**
     * Language-country tag such as "zh-CN", set only by the WeakReference constructor. With the
     * Context constructor it stays empty, so the English i18n type is chosen whenever i18n exists.
     */
    private String SystemLanguageType = "";
    /**
     * Static, so every ShopAdapter instance shares it and shows whichever list was passed to
     * setData last.
     */
    private static List<Object> ShopList = new ArrayList<>();

    /**
     * Every FindView cell of each NewHotViewHolder created, appended in the holder constructor;
     * this class only adds to it.
     */
    public static ArrayList<FindView> findViewsOberver = new ArrayList<FindView>();
    /**
     * Scratch list that onBindViewHolder uses to walk one holder's eight cells by index; it is
     * emptied at the end of each such bind.
     */
    ArrayList<FindView> findViews = new ArrayList<FindView>();

    /**
     * Leaves layoutInflater null for a null context and leaves SystemLanguageType empty.
     */
    public ShopAdapter(Context context) {
        packContext = context;
        if(context != null)layoutInflater = LayoutInflater.from(packContext);
        else layoutInflater = null;
    }


    /**
     * Calls get() on the reference each time it needs the context; if the referent is already
     * cleared, the adapter keeps a null context and a null inflater.
     */
    public ShopAdapter(WeakReference<Context> mContext) {
        this.packContext = mContext.get();
        if(mContext.get() != null)
            this.layoutInflater = LayoutInflater.from(mContext.get());
        else this.layoutInflater = null;

        // Example: an English US default locale gives "en-US", while a simplified Chinese default
        // gives "zh-CN", which contains "zh".
        SystemLanguageType = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }


    /**
     * Stores the caller's list itself rather than a copy, and loads the localized display-all
     * label. No notify call is made here, so the caller must refresh the adapter.
     */
    public void setData(List<Object> list) {
        this.ShopList = list;
        this.ToMore = CommonUtil.getGlobalizationString(packContext, R.string.display_all);

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == CLASS_STYLE_3)
        {
            // The grid itself is built in onBindViewHolder, where the row's position is known.
            RelativeLayout relativeLayout = new RelativeLayout(packContext);
            // WRAP_CONTENT height lets the row grow with however many icon rows are added at bind
            // time.
            relativeLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new ShopAdapter.ClassViewHolderStyle_3(relativeLayout,packContext);
        }
        else if(viewType == TOPIC_STYLE_2)
        {
            // Inflated against the parent but not attached to it, leaving RecyclerView to add it.
            View view = layoutInflater.inflate(R.layout.shop_topic,parent,false);
            return new ShopAdapter.TopicViewHolderStyle_2(view,packContext);
        }
        else if(viewType == LIST_STYLE_4)
        {
            View view = layoutInflater.inflate(R.layout.shop_hot_new,parent,false);
            // Creating this holder also registers its eight cells with the DownloadManager and
            // with findViewsOberver.
            return new NewHotViewHolder(view,packContext);
        }
        // BANNER_STYLE_1 and any unmatched type get an empty placeholder holder here.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
    }

    /**
     * Dispatches on the holder class, not the view type. Each branch casts ShopList.get(position)
     * to the shape that getItemViewType found for that position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ClassViewHolderStyle_3) {
            ViewGroup classContainer = (ViewGroup) holder.itemView;
            // Holders are recycled, so the previous row's grid is removed before the new one is
            // built.
            classContainer.removeAllViews();
            classContainer.addView(getTypeClassView(classContainer,(JsonUtils.DataBean) ShopList.get(position)));
        }
        else if (holder instanceof NewHotViewHolder){
            // Declared final so both click listeners below capture this row's item.
            final JsonUtils.DataBean dataBean = (JsonUtils.DataBean) ShopList.get(position);
            // With "en-US" and an i18n object present, the English type is shown; with "zh-CN", or
            // with no i18n, the plain name is shown.
            if (SystemLanguageType.contains("zh")||dataBean.getI18n() == null)
                ((NewHotViewHolder) holder).titleLeft.setText(dataBean.getName());
            else ((NewHotViewHolder) holder).titleLeft.setText(dataBean.getI18n().getEnglish_type());
            ((NewHotViewHolder) holder).titleRight.setText(ToMore);

            ((NewHotViewHolder) holder).titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title link and the button send the same extras: the shown name, the item
                    // id and the item's style.
                    Intent intent1 = new Intent(packContext, ShopAllActivity.class);
                    if (SystemLanguageType.contains("zh")||dataBean.getI18n() == null)
                        intent1.putExtra("name", dataBean.getName());
                    else intent1.putExtra("name", dataBean.getI18n().getEnglish_type());
                    Log.e(TAG, "onClick:name1 "+intent1.getStringExtra("name"));
                    intent1.putExtra("id",dataBean.getId());
                    intent1.putExtra("style",dataBean.getStyle());
                    packContext.startActivity(intent1);
                }
            });
            ((NewHotViewHolder) holder).buttonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(packContext, ShopAllActivity.class);
                    if (SystemLanguageType.contains("zh")||dataBean.getI18n() == null)
                        intent1.putExtra("name", dataBean.getName());
                    else intent1.putExtra("name", dataBean.getI18n().getEnglish_type());
                    Log.e(TAG, "onClick:name2 "+intent1.getStringExtra("name"));
                    intent1.putExtra("id",dataBean.getId());
                    intent1.putExtra("style",dataBean.getStyle());
                    packContext.startActivity(intent1);
                }
            });


            // Collects the cells in row-major order, so index i maps to topic value i: cells 0 to
            // 3 form the first row and 4 to 7 the second.
            findViews.add(((NewHotViewHolder) holder).findViewRow1Column1);
            findViews.add(((NewHotViewHolder) holder).findViewRow1Column2);
            findViews.add(((NewHotViewHolder) holder).findViewRow1Column3);
            findViews.add(((NewHotViewHolder) holder).findViewRow1Column4);
            findViews.add(((NewHotViewHolder) holder).findViewRow2Column1);
            findViews.add(((NewHotViewHolder) holder).findViewRow2Column2);
            findViews.add(((NewHotViewHolder) holder).findViewRow2Column3);
            findViews.add(((NewHotViewHolder) holder).findViewRow2Column4);

            List<JsonUtils.TopicValuesBean> topicValues = dataBean.getTopicValues();
            // getTopicValues() must not be null here. With 5 values, cells 0 to 4 show and cells 5
            // to 7 become GONE; any values past the eighth are not shown.
            int topicValuesSize = topicValues.size();
            for (int i = 0; i < findViews.size(); i++) {
                FindView findViewTemp = findViews.get(i);
                if (i>= topicValuesSize) {
                    findViewTemp.setVisibility(View.GONE);
                } else {
                    // Set back to VISIBLE because a recycled holder may have hidden this cell
                    // while showing a shorter row.
                    findViewTemp.setVisibility(View.VISIBLE);
                    final JsonUtils.TopicValuesBean topicValuesBean = topicValues.get(i);
                    final JsonUtils.ShopPackageBean shopPackage = topicValuesBean.getShopPackage();
                    // 初始化数据
                    findViewTemp.setPackageUuid(shopPackage.getPackage_uuid());
                    findViewTemp.setVersion(shopPackage.getVersion());
                    // The package's image path is appended to a fixed host prefix; if the load
                    // fails, error_image is shown.
                    String view_image = "http://files.shop.example/" + shopPackage.getImage();
                    //设置图标

                    Glide.with(packContext) .load(view_image).error(R.mipmap.error_image).into(findViewTemp.imageViewItemRow1Column1.getIcon());
                    // Shows or hides the VIP badge according to the package type.
                    UiUtil.setVipIconVisibility(findViewTemp.vipIcon, shopPackage.getType());
                    //设置名称
                    findViewTemp.textViewNameRow1Column1.setText(shopPackage.getName());


                    //設置數據
                    try {
                        // Any failure is caught so that one
                        // bad item does not stop the rest of the row from binding; the cell then
                        // keeps whatever download info it had before.
                        findViewTemp.imageViewItemRow1Column1.setDownloadInfo(makeDownLoadInfo(topicValuesBean));
                    }catch(Exception E)
                    {
                        Log.e(TAG, "onBindViewHolder: TYR_CATCH:makeDownloadInfo方法出错了！！！ "+E.getMessage() );
                    }

                    // Progress starts at zero, and refreshDownloadProgress then updates the cell
                    // from its own state.
                    findViewTemp.imageViewItemRow1Column1.setProgress(0.0f);


                    findViewTemp.refreshDownloadProgress();
                }
            }
            // Without this clear, the next bind would find this holder's cells ahead of its own,
            // and index i would point at the wrong cell.
            findViews.clear();
        }
        else if(holder instanceof TopicViewHolderStyle_2)
        {
            // A new TopicListAdapter is created only when the nested RecyclerView has no adapter
            // or one of another kind, so a recycled row reuses its adapter.
            if(((TopicViewHolderStyle_2) holder).recycler.getAdapter() == null
                    || !(((TopicViewHolderStyle_2) holder).recycler.getAdapter() instanceof TopicListAdapter))
            {
                ShopAdapter.this.topicAdapter = new TopicListAdapter(packContext);
                ((TopicViewHolderStyle_2) holder).recycler.setAdapter(topicAdapter);
            }
            // A horizontal manager is built on every bind but installed only while the
            // RecyclerView has none.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(packContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            if (((TopicViewHolderStyle_2) holder).recycler.getLayoutManager() == null)
            {
                ((TopicViewHolderStyle_2) holder).recycler.setLayoutManager(linearLayoutManager);
            }
            ((TopicListAdapter)((TopicViewHolderStyle_2) holder).recycler.getAdapter()).upadateData((ArrayList) ShopList.get(position));
            ((TopicListAdapter)((TopicViewHolderStyle_2) holder).recycler.getAdapter()).notifyDataSetChanged();
        }
    }
    /**
     * Copies the package fields into a new DownloadInfo. Only the first category is used; with an
     * empty category list the category fields stay unset.
     */
    public  DownloadInfo makeDownLoadInfo(JsonUtils.TopicValuesBean topicValuesBean)
    {
        // Built fresh for each cell bind, so no download info is shared between cells.
        DownloadInfo downLoadInfoTemp = new DownloadInfo();
        final JsonUtils.ShopPackageBean shopPackage = topicValuesBean.getShopPackage();
        // Identity, version, image and price come from the package, while the display name comes
        // from the topic value itself.
        downLoadInfoTemp.packageuuid = shopPackage.getPackage_uuid();
        downLoadInfoTemp.version = shopPackage.getVersion();
        downLoadInfoTemp.version_no = shopPackage.getVersion_no();
        downLoadInfoTemp.name = topicValuesBean.getName();
        // Example: categories [A, B] give A's name and id.
        if (!topicValuesBean.getCategory().isEmpty()) {
            downLoadInfoTemp.category_name = topicValuesBean.getCategory().get(0).getName();
            downLoadInfoTemp.category_id = topicValuesBean.getCategory().get(0).getId();
        }
        downLoadInfoTemp.image = shopPackage.getImage();
        downLoadInfoTemp.price = shopPackage.getPrice();
        downLoadInfoTemp.cards_total = shopPackage.getCards_total();
        downLoadInfoTemp.time_rank = shopPackage.getTime_rank();
        downLoadInfoTemp.updated_at = shopPackage.getUpdated_at();
        downLoadInfoTemp.about = shopPackage.getAbout();
        downLoadInfoTemp.type =false;
        //从配置文件中获取用户的token
        downLoadInfoTemp.token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        // The access token is read from the stored login info; if no token is stored, the cast of
        // null yields a null token.
        String token1 = (String) SharePrePUtil.readLoginInfo().get("access_token");

        downLoadInfoTemp.setType(true);
        downLoadInfoTemp.setToken(token1);
        // The adapter's context is attached to the DownloadInfo before it is handed to the cell.
        downLoadInfoTemp.setContext(packContext);
        return downLoadInfoTemp;
    }

    @Override
    public int getItemCount() {

        // Counts the shared static list, so the count reflects the last setData from any instance.
        return ShopList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the runtime class of the item and, for a DataBean, on its
        // style number.
        if(ShopList.get(position) instanceof JsonUtils.DataBean)
        {
            if(((JsonUtils.DataBean)ShopList.get(position)).getStyle()==CLASS_STYLE_3)
            {
                return CLASS_STYLE_3;
            }
            else  if(((JsonUtils.DataBean)ShopList.get(position)).getStyle()==LIST_STYLE_4)
            {
                return LIST_STYLE_4;
            }
        }
        else if(ShopList.get(position) instanceof List)
        {
            // A List of any element type becomes a topic row; onBindViewHolder later casts it to
            // ArrayList.
            return TOPIC_STYLE_2;
        }
        // A DataBean with a style other than 3 or 4 falls through to the default type 0, and so
        // does any other object; onCreateViewHolder gives 0 an empty placeholder.
        return super.getItemViewType(position);
    }

    /**
     * Holds only the empty RelativeLayout; the context argument is not stored.
     */
    public class ClassViewHolderStyle_3 extends RecyclerView.ViewHolder {

        public ClassViewHolderStyle_3 (View itemView,Context context) {

            super(itemView);
        }
    }

    /**
     * Looks up the nested RecyclerView once, when the holder is created, so each bind reuses it.
     */
    public class TopicViewHolderStyle_2 extends RecyclerView.ViewHolder {


        RecyclerView recycler;
        public TopicViewHolderStyle_2(View itemView,Context context) {

            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }


    /**
     * Loads an image path into a view through Glide, caching the transformed result on disk and
     * falling back to error_image. The listener joins FindFragment's refresh list unless it
     * already reports an exception, in which case it is removed. A later onImageRefresh call
     * reloads the image through this same method.
     */
    public  void loadImageView(String imageView_URL,final ImageView imageView){
        final UserRetryListener userListener = new UserRetryListener(imageView_URL,imageView,ShopAdapter.this.getClass().getSimpleName()) {
            @Override
            public void onImageRefresh(FindFragment.ImageRefreshListener imageRefreshListener) {
                super.onImageRefresh(imageRefreshListener);
                // The image is reloaded only when this listener saw a load exception, using the
                // path carried by the refresh listener.
                if (this.getIsException())
                    loadImageView(((UserRetryListener)imageRefreshListener).getViewImage(), imageView);//如果图片失效再刷新
            }
        };

        String view_image = "http://files.shop.example/"+imageView_URL;
        try {
            Glide.with(packContext)
                    .load(view_image)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .listener(userListener)
                    .error(R.mipmap.error_image)
                    .into(imageView);
            // The exception flag is checked right after into() returns, and that result decides
            // whether the listener is added or removed.
            if (userListener.getIsException())
                FindFragment.deleteImageRefresh(userListener);
            else
                FindFragment.addImageRefresh(userListener);

        }
        catch (Exception e) {
            // A Glide exception is logged and swallowed, so the caller's grid building continues
            // with an empty icon.
            Log.e("ShopAdapter", "Glide load"+e.getMessage());
        }
    }


    /**
     * Builds the class grid in code: one cell per topic value, four cells to a row, each cell an
     * icon above its title. Cells are placed by left and top margins inside a container that is
     * centred horizontally.
     */
    public View getTypeClassView(ViewGroup parent,JsonUtils.DataBean shopList)
    {
        RelativeLayout.LayoutParams relativeLayoutParameters = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeLayoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        RelativeLayout relativeLayout = new RelativeLayout(packContext);
        relativeLayout.setLayoutParams(relativeLayoutParameters);

        int mUpDownLineHeight = ImageUtil.dip2px(packContext, 47.5f);
        int titleHeight = ImageUtil.dip2px(packContext, 13.4f);
        // Spacing values are given in dp and converted to pixels for the current screen density.
        int margintopDip =  ImageUtil.dip2px(packContext, 20.0f);
        int titleinterval = ImageUtil.dip2px(packContext, 8.0f);
        int marginDip = ImageUtil.dip2px(packContext, 20.0f);

        WindowManager wm = (WindowManager) packContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Each icon is a 44 dp square, and the cell width matches it.
        int realwidth = ImageUtil.dip2px(packContext, 44);
        int realHeight =ImageUtil.dip2px(packContext, 44);
        int interval1 =ImageUtil.dip2px(packContext, 40);
        // horizontal and vertical step between the grid cells
        int mX = realwidth + interval1;
        // The vertical step adds the icon's top margin, the icon height, the title gap and two 20
        // dp margins: 20+44+8+20+20 = 112 dp. The horizontal step is 44+40 = 84 dp. Both are
        // summed from separately converted pixel values.
        int mY = margintopDip+realHeight+titleinterval+marginDip+marginDip;

        // Sized to its content and centred, so the whole grid is centred however many columns it
        // fills.
        RelativeLayout relativeLayoutTopic = new RelativeLayout(packContext);
        RelativeLayout.LayoutParams relativeLayoutParametersTopic = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParametersTopic.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayoutTopic.setLayoutParams(relativeLayoutParametersTopic);

        // An empty topic list leaves the container empty, giving a row with no cells.
        for(int i = 0;i<shopList.getTopicValues().size();i++)
        {
            //父容器
            RelativeLayout relativeLayoutBase = new RelativeLayout(packContext);

            //圆图标
            RoundedImageView imageViewclass = new RoundedImageView(packContext);
            imageViewclass.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewclass.setCornerRadius(10f);
            imageViewclass.mutateBackground(true);
            imageViewclass.setTileModeX(Shader.TileMode.REPEAT);
            imageViewclass.setTileModeY(Shader.TileMode.REPEAT);
            // Starts the Glide load now; the icon fills in when the image arrives.
            loadImageView(shopList.getTopicValues().get(i).getView_image(),imageViewclass);
            imageViewclass.setId(CLASS_ICON_ID + i);
            // Example: i = 5 gives row 1, column 1, so the cell's margins are 84 dp left and 112
            // dp top.
            int row = i / 4;
            int cloumn = i % 4;
            RelativeLayout.LayoutParams relativeLayoutParametersClass = new RelativeLayout.LayoutParams(realwidth,
                    realHeight);
            relativeLayoutParametersClass.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParametersClass.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // This top margin spaces the icon from the cell's top edge; the cell's own margins set
            // its place in the grid.
            relativeLayoutParametersClass.setMargins(0, margintopDip, 0, 0);
            imageViewclass.setLayoutParams(relativeLayoutParametersClass);
            imageViewclass.setTag("round");

            // Copied to a final local so the click listeners read this cell's topic value.
            final int finalI = i;
            imageViewclass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick: ImageVIew 动态布局，点击事件" );
                    Intent intent1 = new Intent(packContext,ShopAllActivity.class);
                    // Falls back to the name when i18n or its English type is missing.
                    if (SystemLanguageType.contains("zh")||shopList.getTopicValues().get(finalI).getI18n() == null||shopList.getTopicValues().get(finalI).getI18n().getEnglish_type() == null)
                        intent1.putExtra("name",shopList.getTopicValues().get(finalI).getName());
                    else
                        intent1.putExtra("name",shopList.getTopicValues().get(finalI).getI18n().getEnglish_type());
                    Log.e(TAG, "onClick:name3 "+intent1.getStringExtra("name"));
                    // The entity id arrives as a string; a non-numeric id makes parseInt throw
                    // NumberFormatException when the icon is tapped.
                    intent1.putExtra("id",Integer.parseInt(shopList.getTopicValues().get(finalI).getEntity_id()));
                    // The style sent is the whole section's style, not a per-topic value.
                    intent1.putExtra("style",shopList.getStyle());
                    packContext.startActivity(intent1);
                }
            });

            //实例化文字
            final  TextView title=new TextView(packContext);
            // Uses the same language choice as the click handlers, so the label shown matches the
            // name passed on.
            if (SystemLanguageType.contains("zh")||shopList.getTopicValues().get(i).getI18n() == null||shopList.getTopicValues().get(i).getI18n().getEnglish_type() == null)
                title.setText(shopList.getTopicValues().get(i).getName());
            else  title.setText(shopList.getTopicValues().get(i).getI18n().getEnglish_type());
            title.setTextSize(13.3f);
            title.setTextColor(packContext.getResources().getColor(R.color.shop_class));

            RelativeLayout.LayoutParams relativeLayoutParametersTitle = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Places the title under this cell's icon, using the id set above.
            relativeLayoutParametersTitle.addRule(RelativeLayout.BELOW,CLASS_ICON_ID+i);
            relativeLayoutParametersTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // The cell is already shifted by mX * column, so the title centres in it with no
            // left margin.
            relativeLayoutParametersTitle.setMargins(0, titleinterval, 0, marginDip);

            title.setLayoutParams(relativeLayoutParametersTitle);
            title.setTag("text");

            // Tapping the title opens the same screen with the same extras as tapping the icon.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(TAG, "onClick: TextView 动态布局，点击事件" );
                    Intent intent1 = new Intent(packContext,ShopAllActivity.class);
                    if (SystemLanguageType.contains("zh")||shopList.getTopicValues().get(finalI).getI18n() == null||shopList.getTopicValues().get(finalI).getI18n().getEnglish_type() == null)
                        intent1.putExtra("name",shopList.getTopicValues().get(finalI).getName());
                    else
                        intent1.putExtra("name",shopList.getTopicValues().get(finalI).getI18n().getEnglish_type());
                    Log.e(TAG, "onClick:name4 "+intent1.getStringExtra("name"));
                    intent1.putExtra("id",Integer.parseInt(shopList.getTopicValues().get(finalI).getEntity_id()));
                    intent1.putExtra("style",shopList.getStyle());
                    packContext.startActivity(intent1);
                }
            });


            // The cell is as wide as the icon, and its height wraps the icon and the title.
            RelativeLayout.LayoutParams relativeLayoutParametersBase = new RelativeLayout.LayoutParams(
                    realwidth ,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayoutParametersBase.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeLayoutParametersBase.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The left margin is column × horizontal step and the top margin is row × vertical
            // step; for example, column 3 of row 0 sits 3 × 84 = 252 dp from the left.
            relativeLayoutParametersBase.setMargins(mX * cloumn, mY * row, 0, 0);
            relativeLayoutBase.setLayoutParams(relativeLayoutParametersBase);




            relativeLayoutBase.addView(imageViewclass);
            relativeLayoutBase.addView(title);
            // Each cell goes into the centred container, and that container goes into the
            // full-width layout returned to onBindViewHolder.
            relativeLayoutTopic.addView(relativeLayoutBase);
        }

        relativeLayout.addView(relativeLayoutTopic);
        return relativeLayout;
    }

    /**
     * Holder for a style-4 section; Butter Knife fills these fields from shop_hot_new through the
     * generated binding.
     */
    public class NewHotViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_left)
        TextView titleLeft;
        @BindView(R.id.title_right)
        TextView titleRight;
        @BindView(R.id.button_more)
        Button buttonMore;
        @BindView(R.id.rela_right_shop)
        RelativeLayout relaRightShop;
        @BindView(R.id.title)
        LinearLayout title;

        @BindView(R.id.find_view_row_1_column_1)
        FindView findViewRow1Column1;
        @BindView(R.id.find_view_row_1_column_2)
        FindView findViewRow1Column2;
        @BindView(R.id.find_view_row_1_column_3)
        FindView findViewRow1Column3;
        @BindView(R.id.find_view_row_1_column_4)
        FindView findViewRow1Column4;
        @BindView(R.id.linear_layout_1)
        LinearLayout linearLayout1;
        @BindView(R.id.find_view_row_2_column_1)
        FindView findViewRow2Column1;
        @BindView(R.id.find_view_row_2_column_2)
        FindView findViewRow2Column2;
        @BindView(R.id.find_view_row_2_column_3)
        FindView findViewRow2Column3;

        @BindView(R.id.find_view_row_2_column_4)
        FindView findViewRow2Column4;
        @BindView(R.id.linear_layout_2)
        LinearLayout linearLayout2;

        public  NewHotViewHolder(View itemView,Context context)
        {
            super(itemView);
            // Must run before the registrations below, because they read the bound fields.
            ButterKnife.bind(this,itemView);
            Log.e(TAG, "NewHotViewHolder: 创建FindView！！！" );

            // Adds the cells to the shared static list once per holder created, not once per bind.
            findViewsOberver.add(this.findViewRow1Column1);
            findViewsOberver.add(this.findViewRow1Column2);
            findViewsOberver.add(this.findViewRow1Column3);
            findViewsOberver.add(this.findViewRow1Column4);
            findViewsOberver.add(this.findViewRow2Column1);
            findViewsOberver.add(this.findViewRow2Column2);
            findViewsOberver.add(this.findViewRow2Column3);
            findViewsOberver.add(this.findViewRow2Column4);

            // Each cell is registered with the DownloadManager singleton through a WeakReference,
            // so the registration itself does not keep the view strongly reachable.
            DownloadManager.getInstance().addObserver(new WeakReference(this.findViewRow1Column1));
            DownloadManager.getInstance().addObserver(new WeakReference(this.findViewRow1Column2));
            DownloadManager.getInstance().addObserver(new WeakReference(this.findViewRow1Column3));
            DownloadManager.getInstance().addObserver(new WeakReference(this.findViewRow1Column4));
            DownloadManager.getInstance().addObserver(new WeakReference(this.findViewRow2Column1));
            DownloadManager.getInstance().addObserver(new WeakReference(this.findViewRow2Column2));
            DownloadManager.getInstance().addObserver(new WeakReference(this.findViewRow2Column3));
            DownloadManager.getInstance().addObserver(new WeakReference(this.findViewRow2Column4));
        }
    }
 
}
