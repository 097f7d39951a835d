/*
 * Flattens three result sections into one row list: rows holds each row's type, and titles holds
 * each title row's string resource. Package rows reuse SearchAdapter's holder and binding, with
 * positions shifted to the start of the package section. Each card section takes a single row,
 * which holds a nested LRecyclerView driven by a shared card adapter. setData rebuilds the rows
 * but does not notify, so the caller must refresh afterwards.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravinix.memory_butler.Beans.SearchBeanWithClassification;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Download.DownloadManager;
import com.dravinix.memory_butler.R;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The results of an English search (SearchActivity): the dictionary's cards, the shop's packages
 * (at most MAX_PACKAGES, the title's "more" opening them all) and the user's own cards, each
 * section under its title. The packages are rows of this list, bound as SearchAdapter binds them
 * and observing their downloads; the two card sections are lists of their own (the dictionary
 * cards through SearchAllEnCardAdapter, the own cards through SearchAllChSQLCardAdapter), each
 * with its rows counted from its own header as those adapters expect.
 */
public class Search_PA_EN_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The most package rows shown; the title's "more" appears only when there are more packages
     * than this.
     */
    private static final int MAX_PACKAGES = 20;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_PACKAGE = 1;
    private static final int TYPE_EN_CARDS = 2;
    private static final int TYPE_SQL_CARDS = 3;

    /** Every package row made, for SearchActivity to take them off DownloadManager at the end. */
    private static final ArrayList<PackageViewHolder> search_PA_EN_AllHolder = new ArrayList<>();

    private final Context mContext;
    /** Binds the package rows and keeps the packages for the title's "more". */
    private final SearchAdapter packageAdapter;
    private final SearchAllEnCardAdapter enCardAdapter;
    private final SearchAllChSQLCardAdapter sqlCardAdapter;
    /**
     * Replaced by the caller's list in setData, not copied.
     */
    private ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> packages = new ArrayList<>();
    /** The row types in order, and for title rows the title's text. */
    private final ArrayList<Integer> rows = new ArrayList<>();
    /**
     * Kept parallel to rows; non-title rows store 0.
     */
    private final ArrayList<Integer> titles = new ArrayList<>();

    public Search_PA_EN_Adapter(Context context) {
        this.mContext = context;
        packageAdapter = new SearchAdapter(context);
        enCardAdapter = new SearchAllEnCardAdapter(context);
        sqlCardAdapter = new SearchAllChSQLCardAdapter(context);
    }

    public static ArrayList<PackageViewHolder> getSearch_PA_EN_AllHolder() {
        return search_PA_EN_AllHolder;
    }

    public void setData(ArrayList<SearchBeanWithClassification.DataBean.PackageBean.ListBean> packageList,
                        ArrayList<SearchBeanWithClassification.DataBean.DictEnBean.ListBeanX> enList,
                        ArrayList<CardBean> cardList, String textInfo) {
        packages = packageList;
        packageAdapter.setData(packageList, textInfo);
        enCardAdapter.setData(enList);
        sqlCardAdapter.setDataGreenDao(cardList);
        // Both lists are rebuilt from scratch, in section order: dictionary, store, own cards.
        rows.clear();
        titles.clear();
        // Each card section is one row, however many cards it holds; for example, 3 dictionary
        // cards, 25 packages and no own cards give title, cards, title and 20 package rows, 23
        // rows in all.
        addSection(!enList.isEmpty(), R.string.dictionary_explanation, TYPE_EN_CARDS, 1);
        addSection(!packages.isEmpty(), R.string.store_deck, TYPE_PACKAGE, Math.min(packages.size(), MAX_PACKAGES));
        addSection(!cardList.isEmpty(), R.string.search_my_cards, TYPE_SQL_CARDS, 1);
    }

    private void addSection(boolean shown, int title, int type, int count) {
        if (!shown) {
            return;
        }
        // Every shown section starts with its title row, so an empty section shows neither title
        // nor rows.
        rows.add(TYPE_TITLE);
        titles.add(title);
        for (int i = 0; i < count; i++) {
            rows.add(type);
            titles.add(0);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_TITLE:
                // TitleViewHolder is an inner class of SearchAdapter, so it is created through the
                // packageAdapter instance.
                return packageAdapter.new TitleViewHolder(mContext, inflater.inflate(R.layout.package_card_searched, parent, false));
            case TYPE_PACKAGE: {
                PackageViewHolder holder = new PackageViewHolder(packageAdapter,
                        inflater.inflate(R.layout.list_item_package_search, parent, false), mContext);
                // DownloadManager gets only a weak reference; the static list is what holds the
                // holder strongly.
                DownloadManager.getInstance().addObserver(new WeakReference<DownloadManager.DownLoadObserver>(holder));
                search_PA_EN_AllHolder.add(holder);
                return holder;
            }
            default:
                // Each card row gets a new LRecyclerView, but every holder of one type shares the
                // same card adapter.
                return new CardListHolder(new LRecyclerView(mContext),
                        viewType == TYPE_EN_CARDS ? enCardAdapter : sqlCardAdapter);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchAdapter.TitleViewHolder) {
            SearchAdapter.TitleViewHolder title = (SearchAdapter.TitleViewHolder) holder;
            title.Title_left.setText(titles.get(position));
            // The "more" view appears only on the store title and only when there are more
            // packages than MAX_PACKAGES; it is hidden on every other title.
            boolean more = titles.get(position) == R.string.store_deck && packages.size() > MAX_PACKAGES;
            title.Title_right.setText(R.string.load_more);
            title.Title_right.setVisibility(more ? View.VISIBLE : View.GONE);
        } else if (holder instanceof PackageViewHolder) {
            // The first package row is found with indexOf; in the 23-row example it is at 3, so
            // position 5 binds package 2.
            packageAdapter.bindData((PackageViewHolder) holder, position - rows.indexOf(TYPE_PACKAGE));
        } else if (holder instanceof CardListHolder) {
            ((CardListHolder) holder).cardAdapter.notifyDataSetChanged();
        }
    }

    /** A package row: SearchAdapter's row, bound by packageAdapter. */
    public class PackageViewHolder extends SearchAdapter.ViewHolder {
        PackageViewHolder(SearchAdapter searchAdapter, View itemView, Context context) {
            // SearchAdapter.ViewHolder is an inner class, so its constructor is called on the
            // given SearchAdapter instance.
            searchAdapter.super(itemView, context);
        }
    }

    /** A section of cards: their own list, under that list's (empty) header row. */
    static class CardListHolder extends RecyclerView.ViewHolder {
        final RecyclerView.Adapter cardAdapter;

        CardListHolder(LRecyclerView list, RecyclerView.Adapter cardAdapter) {
            super(list);
            this.cardAdapter = cardAdapter;
            list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Nested scrolling is off, so the outer list does all the scrolling and the inner list
            // shows its full height.
            list.setNestedScrollingEnabled(false);
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
            list.setAdapter(new LRecyclerViewAdapter(cardAdapter));
            // Pull-to-refresh and load-more are both off, so the nested list shows only what it
            // was given.
            list.setPullRefreshEnabled(false);
            list.setLoadMoreEnabled(false);
        }
    }
}
