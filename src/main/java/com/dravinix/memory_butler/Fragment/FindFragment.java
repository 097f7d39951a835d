/*
 * Shows a shop screen for one channel: a looping banner header above a list of entries, both
 * fetched over the network, with a channel picker when no channel is stored. onActivityCreated
 * reads the saved channel; without one, selectChannel inflates the picker once, and a pick arrives
 * in onChannelSelected, which saves it and calls loadData. loadData checks connectivity, then
 * NetWork requests the topic list; parsed entry 0 feeds the banner and the rest go to ShopAdapter,
 * with the list widgets built on the first success. Loading, list and error views are toggled so
 * one of them shows at a time. A static list of image retry listeners is filled by loadImageView,
 * called back on pull to refresh, and cleared in onDestroy.
 */
package com.dravinix.memory_butler.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.CommonHeader;
import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Activity.SearchActivity;
import com.dravinix.memory_butler.Activity.ShopAllActivity;
import com.dravinix.memory_butler.Adapter.ShopAdapter;
import com.dravinix.memory_butler.Adapter.ShopChannelAdapter;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.Listener.MyItemClickListener;
import com.dravinix.memory_butler.Listener.UserRetryListener;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.JsonUtils;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.View.ColorPointHintView;
import com.dravinix.memory_butler.View.FindView;
import com.dravinix.memory_butler.View.LoadingHeaderWithProgressbarView;
import com.dravinix.memory_butler.View.LoopPagerAdapter;
import com.dravinix.memory_butler.View.OnItemClickListener;
import com.dravinix.memory_butler.View.RollPagerView;
import com.dravinix.memory_butler.model.PagingList;
import com.dravinix.memory_butler.model.Result;
import com.dravinix.memory_butler.model.ShopChannel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindFragment extends Fragment  implements View.OnClickListener, MyItemClickListener ,ShopChannelAdapter.Callback{
    public static final String TAG = "FindFragment";

    ConnectivityManager connectivityManager;

    /**
     * Static, so it is shared by every instance and outlives any one fragment; onDestroy clears
     * it. Every element must be a UserRetryListener, because add and delete cast each one.
     */
    public static LinkedList<ImageRefreshListener> imageRefreshListenerLinkedList = new LinkedList<>();

    private RollPagerView packageViewPager;

    private View shopView;
    private ViewStub selectChannelStub;
    /**
     * Null until the first selectChannel call inflates the picker.
     */
    private SelectChannelController selectChannelController;
    private TextView tbTitle;

    private ShopAdapter hotAdapter;

    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private LRecyclerView lRecyclerView;

    private View loadingView;
    private View errorView;

    LinearLayoutManager linearLayoutManager;

    /**
     * Entries of the last successful response. Entry 0 is read by the banner adapter and its click
     * handler, so it must be a JsonUtils.DataBean by the time the banner asks for it.
     */
    private ArrayList<Object> ShopList;

    public ViewGroup mContain;

    /**
     * Null until a channel is read from preferences or picked; it is sent with the topic list
     * request.
     */
    private Integer channelId;
    /**
     * Set by initLRecyclerView so the adapters, headers and refresh listener are built only once
     * per instance.
     */
    private boolean lRecyclerViewInitialized;

    public interface ImageRefreshListener{
        void onImageRefresh(ImageRefreshListener imageRefreshListener);
    }

    /**
     * Adds the listener only if that instance is not already held and no held listener has an
     * equal view image. For example, a second listener for the same image key is dropped and the
     * first one is kept. Each element and the argument are cast to UserRetryListener, so another
     * implementation throws ClassCastException.
     */
    public static void addImageRefresh(ImageRefreshListener imageRefreshListener) {
        boolean temp = false;
        for (int i = 0; i < imageRefreshListenerLinkedList.size(); i++){
            if (((UserRetryListener)imageRefreshListenerLinkedList.get(i)).getViewImage().equals(((UserRetryListener)imageRefreshListener).getViewImage())){
                temp = true;
            }
        }
        if (!imageRefreshListenerLinkedList.contains(imageRefreshListener) && temp == false){
            imageRefreshListenerLinkedList.add(imageRefreshListener);
        }
    }

    /**
     * Removes held listeners that are the same instance or have an equal view image.
     */
    public static void deleteImageRefresh(ImageRefreshListener imageRefreshListener) {
        for (int i = 0; i < imageRefreshListenerLinkedList.size(); i++){
            if (((UserRetryListener)imageRefreshListenerLinkedList.get(i)).getViewImage().equals(((UserRetryListener)imageRefreshListener).getViewImage())
                ||imageRefreshListenerLinkedList.get(i) == imageRefreshListener){
                imageRefreshListenerLinkedList.remove(imageRefreshListenerLinkedList.get(i));
            }
        }
    }

    /**
     * Each listener is passed itself as the argument; the size is read again on every pass of the
     * loop.
     */
    public void refreshListener(){
        for (int i = 0; i < imageRefreshListenerLinkedList.size(); i++){
            imageRefreshListenerLinkedList.get(i).onImageRefresh(imageRefreshListenerLinkedList.get(i));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContain = container;
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        // Butter Knife is bound here, but initView still looks up this fragment's views with
        // findViewById.
        ButterKnife.bind(this, view);
        // On API 21 and later, content is laid out under the status bar and the bar is made
        // transparent; setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // initView must run here, because onActivityCreated uses tbTitle, the stub and the list
        // views it looks up.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stored channel decides the first screen: none opens the picker, otherwise the stored
        // title is shown and topics load.
        channelId = SharePrePUtil.getShopChannelId();
        if (channelId == null) {
            selectChannel();
        } else {
            tbTitle.setText(SharePrePUtil.getShopChannelTitle());
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter stays null until the first successful load. After that, returning to the
        // screen rebinds every row.
        if (lRecyclerViewAdapter != null) {
            lRecyclerViewAdapter.getInnerAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the shared listener list and unregisters the adapter's FindView observers from
        // the download manager, then empties that static collection, which drops the references
        // held there.
        imageRefreshListenerLinkedList.clear();
        for (FindView findView : ShopAdapter.findViewsOberver){
            DownloadManager.getInstance().deleteObserver(findView);
        }
        ShopAdapter.findViewsOberver.clear();
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the support library's child fragment manager so a later attach gets a fresh one
        try {
            // The field is looked up by name. If the support library in use has no such field, the
            // RuntimeException crashes the detach.
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void initView(View view) {
        shopView = view.findViewById(R.id.shop_view);
        initFindTitle(view);
        lRecyclerView = (LRecyclerView) view.findViewById(R.id.lRecyclerView);
        loadingView = view.findViewById(R.id.find_progress);
        initErrorView(view);
        // Kept until the first selectChannel call inflates it.
        selectChannelStub = view.findViewById(R.id.select_channel_stub);
    }

    private void initFindTitle(View view) {
        LinearLayout titleLayout = view.findViewById(R.id.package_title);
        TextView back = titleLayout.findViewById(R.id.package_back);
        TextView setting = titleLayout.findViewById(R.id.package_setting);
        tbTitle = titleLayout.findViewById(R.id.shop_checked_title);
        // The back button is hidden, and the settings button is reused as a search icon and
        // handled by onClick. Both the title text and the down arrow open the picker.
        back.setVisibility(View.GONE);
        setting.setVisibility(View.VISIBLE);
        setting.setBackgroundResource(R.mipmap.find_nav_search);
        setting.setOnClickListener(this);

        tbTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChannel();
            }
        });

        titleLayout.findViewById(R.id.find_title_down_arrow).setOnClickListener(v -> selectChannel());
    }

    private void initErrorView(View view) {
        errorView = view.findViewById(R.id.error_rl);
        // Tapping the error view retries loadData with the current channelId.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * The first call inflates the stub, builds the controller and drops the stub, since a ViewStub
     * can be inflated only once. Every call hides the shop view, shows the picker and fetches the
     * channels again.
     */
    private void selectChannel() {
        if (selectChannelController == null) {
            View rootView = selectChannelStub.inflate();
            selectChannelController = new SelectChannelController(rootView, this);
            selectChannelStub = null;
        }
        shopView.setVisibility(View.GONE);
        selectChannelController.rootView.setVisibility(View.VISIBLE);
        selectChannelController.loadData();
    }

    @Override
    public void onChannelSelected(@NotNull ShopChannel channel) {
        shopView.setVisibility(View.VISIBLE);
        selectChannelController.rootView.setVisibility(View.GONE);
        channelId = channel.getId();
        tbTitle.setText(channel.getTitle());
        SharePrePUtil.saveShopChannel(channel.getId(), channel.getTitle());
        loadData();
    }

    /**
     * Static nested class, so it holds no implicit reference to the fragment; it reports back only
     * through the callback.
     */
    private static class SelectChannelController {
        View rootView;
        RecyclerView recyclerView;
        ProgressBar progressBar;
        View errorView;
        private ShopChannelAdapter.Callback callback;

        SelectChannelController(View rootView, ShopChannelAdapter.Callback callback) {
            this.callback = callback;
            this.rootView = rootView;
            recyclerView = rootView.findViewById(R.id.recycler_view);
            progressBar = rootView.findViewById(R.id.progress_bar);
            errorView = rootView.findViewById(R.id.error_view);

            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            // Tapping the picker's error view fetches the channel list again.
            errorView.setOnClickListener(view -> loadData());
        }

        /**
         * Resets the picker to its loading state, with only the progress bar showing, before each
         * request.
         */
        void loadData() {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            sendRequest();
        }

        private void sendRequest() {
            // The request is sent with the stored access token.
            String accessToken = SharePrePUtil.getAccessToken();
            RetroUtil.getMemoryService().getShopChannelIndex(accessToken).enqueue(new Callback<Result<PagingList<ShopChannel>>>() {
                @Override
                public void onResponse(Call<Result<PagingList<ShopChannel>>> call, Response<Result<PagingList<ShopChannel>>> response) {
                    // An unsuccessful response shows the error view. The body, its data and its
                    // list must be non-null here.
                    if (response.isSuccessful()) {
                        List<ShopChannel> list = response.body().getData().getList();
                        showChannels(list);
                    } else {
                        showErrorView();
                    }
                }

                @Override
                public void onFailure(Call<Result<PagingList<ShopChannel>>> call, Throwable t) {
                    showErrorView();
                }
            });
        }

        /**
         * errorView is not touched here; it is still GONE from loadData, which ran before the
         * request.
         */
        void showChannels(List<ShopChannel> list) {
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // A new adapter is built on each successful fetch, and it reports picks through the
            // callback.
            recyclerView.setAdapter(new ShopChannelAdapter(list, callback));
        }

        void showErrorView() {
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(TAG, "onLowMemory: FindFragment 的 onLowMemory 方法被调用了！！！" );
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Rebinds all rows whenever the hidden state flips, in either direction, once the adapter
        // exists.
        if (lRecyclerViewAdapter != null) {
            lRecyclerViewAdapter.getInnerAdapter().notifyDataSetChanged();
        }
    }

    private void addNetWorkListener() {
        lRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });
    }

    /**
     * The ConnectivityManager is fetched through getContext on every call, so the fragment must be
     * attached. With no active network, or one that is not available, the error view shows and no
     * request is sent.
     */
    private void loadData() {
        connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()) {
            loading();
        } else {
            lRecyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the spinner, then sends the request.
     */
    private void loading() {
        loadingView.setVisibility(View.VISIBLE);
        lRecyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        NetWork();
    }

    private void NetWork() {
        // The access token is read from the login info map under "access_token", and the current
        // channelId goes with it.
        Call<JsonObject> call = RetroUtil.getMemoryService().getShopChannelTopicList((String)SharePrePUtil.readLoginInfo().get("access_token"), channelId, "topicValues");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e(TAG, "onResponse: " );
                if (response.isSuccessful()){
                    // Inside a successful response, any code other than 200 shows the same toast
                    // as a failed response, and both then show the error view.
                    if (response.code() == 200){
                        JsonUtils jsonUtils = null;
                        try {
                            // The response body is turned back into a JSON string and parsed by
                            // JsonUtils.
                            jsonUtils = new JsonUtils(response.body().toString());
                            Log.e(TAG, "onResponse: " );
                            // If parsing throws or the data array is empty, the error view is
                            // shown instead.
                            if (jsonUtils.getArrayDataBean().isEmpty()) {
                                lRecyclerView.setVisibility(View.GONE);
                                loadingView.setVisibility(View.GONE);
                                errorView.setVisibility(View.VISIBLE);
                                return;
                            }
                            // ShopList must be set before initLRecyclerView builds the banner,
                            // because the banner adapter reads entry 0 from it.
                            ShopList = jsonUtils.getArrayDataBean();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            lRecyclerView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.GONE);
                            errorView.setVisibility(View.VISIBLE);
                            return;
                        }
                        Log.e(TAG, "onResponse: ");
                        // Only the first successful load builds the list widgets;
                        // initLRecyclerView checks the same flag again.
                        if (!lRecyclerViewInitialized) {
                            initLRecyclerView();
                        }
                        // Entry 0 feeds the banner and the rest fill the list; e.g. 5 parsed
                        // entries give a list of 4. An empty array never reaches here.
                        ArrayList<Object> subList = new ArrayList<>(jsonUtils.getArrayDataBean().subList(1, jsonUtils.getArrayDataBean().size()));
                        // Replaces the adapter's rows with the new sublist and redraws them.
                        hotAdapter.setData(subList);
                        hotAdapter.notifyDataSetChanged();
                        loadingView.setVisibility(View.GONE);
                        lRecyclerView.setVisibility(View.VISIBLE);
                        errorView.setVisibility(View.GONE);
                    }else {
                        Toast.makeText(getContext(), CommonUtil.getGlobalizationString(getContext(),R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
                        // Reuses the failure path with a null throwable; onFailure never reads it.
                        onFailure(call, null);
                    }
                }else {
                    Toast.makeText(getContext(), CommonUtil.getGlobalizationString(getContext(),R.string.network_poor_retry), Toast.LENGTH_SHORT).show();
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Hides the list and spinner and shows the error view, which retries on tap.
                lRecyclerView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Returns null until the first successful load.
     */
    public LRecyclerViewAdapter getAdapter() {
        return this.lRecyclerViewAdapter;
    }

    /**
     * Builds a vertical layout manager, wraps ShopAdapter in an LRecyclerViewAdapter, and sets a
     * refresh header. It also adds the banner as a header view and turns load more off.
     * ShopAdapter is given its context through a WeakReference.
     */
    private void initLRecyclerView() {
        if (lRecyclerViewInitialized) {
            return;
        }
        lRecyclerViewInitialized = true;

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lRecyclerView.setLayoutManager(linearLayoutManager);
        hotAdapter = new ShopAdapter(new WeakReference<Context>(getContext()));
        lRecyclerViewAdapter = new LRecyclerViewAdapter(hotAdapter);

        LoadingHeaderWithProgressbarView header = new LoadingHeaderWithProgressbarView(getActivity());
        lRecyclerView.setRefreshHeader(header);

        CommonHeader headerView = new CommonHeader(getContext(), R.layout.find_fragment_viewpager);
        // The banner is set up before it is added as a header, so its adapter and click handler
        // are in place.
        initShopPager(headerView);
        lRecyclerViewAdapter.addHeaderView(headerView);
        lRecyclerView.setAdapter(lRecyclerViewAdapter);
        lRecyclerView.setLoadMoreEnabled(false);
        // Installs the pull to refresh listener.
        LoadAndRefresh();
        lRecyclerView.setVisibility(View.VISIBLE);
    }

    public void LoadAndRefresh() {
        onRefresh();
    }


    /**
     * On each pull, failed images are retried and the topics are requested again. The refresh is
     * marked complete at once, without waiting for the asynchronous request.
     */
    private void onRefresh() {
        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListener();
                NetWork();
                lRecyclerView.refreshComplete(10);
                lRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    public void loadImageView(String media, ImageView imageView) {
        // Each image gets its own listener; when it reports an exception on refresh, it loads the
        // same image key into the same view again.
        UserRetryListener<String> userRetryListener = new UserRetryListener<String>(media, imageView, getClass().getSimpleName()) {
            @Override
            public void onImageRefresh(ImageRefreshListener listener) {
                super.onImageRefresh(listener);
                if (getIsException()){
                    loadImageView(((UserRetryListener<String>) listener).getViewImage(), imageView);
                }
            }
        };
        // The URL is a fixed prefix followed by the media key.
        String url_media = "http://media.example/" + media;
        try {
            Glide.with(getContext())
                .load(url_media)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .listener(userRetryListener)
                .error(R.mipmap.error_image)
                .into(imageView);
            // Checked right after into() returns: a listener flagged with an exception is removed
            // from the shared list, and otherwise it is added.
            if (userRetryListener.getIsException()){
                deleteImageRefresh(userRetryListener);
            }else {
                addImageRefresh(userRetryListener);
            }
        } catch (Exception e) {
            Log.e(TAG, "Glide load" + e.getMessage());

        }
    }

    /**
     * The banner autoplays with a 2000 ms delay and an 800 ms animation, with 6 by 6 hint dots.
     * Its page count is the size of entry 0's topicValues, read each time the pager asks.
     */
    private void initShopPager(View view) {
        packageViewPager = view.findViewById(R.id.package_viewPager);
        packageViewPager.setPlayDelay(2000);
        packageViewPager.setAnimationDurtion(800);
        ColorPointHintView colorPointHintView = new ColorPointHintView(getContext(), Color.WHITE, R.color.pagerView_hintColor);
        colorPointHintView.setDrawable(6,6);
        packageViewPager.setHintView(colorPointHintView);
        LoopPagerAdapter adapter = new LoopPagerAdapter(packageViewPager) {
            @Override
            public View getView(ViewGroup container, int position) {
                ImageView simpleDraweeView = new ImageView(container.getContext());
                // Each page is a new ImageView that fills the pager and is cropped to center.
                loadImageView(((JsonUtils.DataBean) ShopList.get(0)).getTopicValues().get(position).getView_image(), simpleDraweeView);
                simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                simpleDraweeView.setLayoutParams(layoutParams);
                return simpleDraweeView;
            }

            @Override
            public int getRealCount() {
                return ((JsonUtils.DataBean)ShopList.get(0)).getTopicValues().size();
            }
        };

        packageViewPager.setAdapter(adapter);

        packageViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.e(TAG, "onItemClick: " + position + "     这里点击了RollViewpager");
                // A topic with no shop package opens ShopAllActivity with its name, its entity id
                // and entry 0's style. Otherwise PackageInfoActivity opens with the package uuid
                // and version.
                if ( (((JsonUtils.DataBean)ShopList.get(0)).getTopicValues().get(position).getShopPackage()) == null){
                    Intent intent = new Intent(getContext(), ShopAllActivity.class);
                    intent.putExtra("name", ((JsonUtils.DataBean) ShopList.get(0)).getTopicValues().get(position).getName());
                    intent.putExtra("id", ((JsonUtils.DataBean) ShopList.get(0)).getTopicValues().get(position).getEntity_id());
                    intent.putExtra("style", ((JsonUtils.DataBean)ShopList.get(0)).getStyle());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), PackageInfoActivity.class);
                    intent.putExtra("packageUUid", ((JsonUtils.DataBean) (ShopList.get(0))).getTopicValues().get(position).getShopPackage().getPackage_uuid());
                    intent.putExtra("version", ((JsonUtils.DataBean) (ShopList.get(0))).getTopicValues().get(position).getShopPackage().getVersion());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled; it opens SearchActivity with the key "findFragment".
        switch (v.getId()){
            case R.id.package_setting:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("InputKey", "findFragment");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // Item clicks are never consumed.
        return false;
    }
}
