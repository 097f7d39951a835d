/*
 * Builds a flat list of display rows for a topic page from a TopicInfo and its package list, and
 * renders it in a RecyclerView. setData turns the packages into Item rows: an optional cover
 * header, then either one plain row per package or, when packages carry groups, a header for each
 * run of same-group packages, the first DEFAULT_GROUP_DISPLAY_COUNT packages of that run and a
 * footer standing for the rest. Rows hold only indexes into packageList, so items and packageList
 * must stay in step. Clicking a footer inserts or removes the hidden package rows in items in
 * place and notifies exactly the range that moved.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.JsonUtils_2;
import com.dravinix.memory_butler.model.Group;
import com.dravinix.memory_butler.model.TopicInfo;
import com.dravinix.memory_butler.widget.ShopPackageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Packages shown per group before a footer is needed; a group of 3 gets no footer, while a
     * group of 4 gets one hiding a single package.
     */
    public static final int DEFAULT_GROUP_DISPLAY_COUNT = 3;

    private final Context context;
    private TopicInfo topicInfo;
    private List<JsonUtils_2.ListBean> packageList;
    /**
     * Rows in display order; null until setData runs, which getItemCount treats as zero rows.
     * Footer clicks edit this list directly.
     */
    private ArrayList<Item> items;

    public TopicDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces both inputs and rebuilds every row, so any expanded footer goes back to folded. The
     * header row is added only when the topic's cover is non-null.
     */
    public void setData(final TopicInfo topicInfo, final List<JsonUtils_2.ListBean> packageList) {
        this.topicInfo = topicInfo;
        this.packageList = packageList;
        boolean hasHeader = topicInfo.getCover() != null;
        items = createExpandableItemList(hasHeader, packageList);
        notifyDataSetChanged();
    }

    // Each group shows at most DEFAULT_GROUP_DISPLAY_COUNT packages; a footer toggles the rest.
    private static ArrayList<Item> createExpandableItemList(boolean hasHeader, List<JsonUtils_2.ListBean> list) {
        // Example: group A at indexes 0 to 4 and group B at 5 to 6 give GroupHeader(0), Package 0,
        // 1, 2, GroupFooter(3, 5), GroupHeader(5), Package 5, 6; B gets no footer because it has
        // only two packages.
        ArrayList<Item> result = new ArrayList<>();
        if (hasHeader) {
            result.add(new Header());
        }

        if (list.isEmpty()) {
            return result;
        }

        // Grouping is decided by the first element alone; once it has a group, every later element
        // is read through getGroup() too, and a group is recognised only as a consecutive run of
        // equal ids.
        if (list.get(0).getGroup() == null) {
            for (int i = 0, count = list.size(); i < count; ++i) {
                result.add(new Package(i));
            }
        } else {
            // Long.MIN_VALUE is only a starting value; the toAdd == 0 test forces a header for the
            // first element whatever its id.
            long lastGroupId = Long.MIN_VALUE;
            Group group;
            // groupBegin is the index where the current group starts, and toAdd counts how many of
            // its packages have been seen so far, shown or not.
            int groupBegin = 0, toAdd = 0;
            for (int i = 0, count = list.size(); i < count; ++i) {
                group = list.get(i).getGroup();
                if (toAdd == 0 || group.getId() != lastGroupId) {
                    // Closing the previous group: its footer covers the packages past the first
                    // three, from groupBegin + 3 up to but not including i.
                    if (toAdd > DEFAULT_GROUP_DISPLAY_COUNT) {
                        groupBegin += DEFAULT_GROUP_DISPLAY_COUNT;
                        result.add(new GroupFooter(groupBegin, i));
                    }
                    result.add(new GroupHeader(i));
                    lastGroupId = group.getId();
                    groupBegin = i;
                    toAdd = 0;
                }
                // Packages past the limit are still counted but get no row; the footer adds them
                // back on expand.
                if (toAdd < DEFAULT_GROUP_DISPLAY_COUNT) {
                    result.add(new Package(i));
                }
                ++toAdd;
            }
            // The last group has no following group to close it, so its footer is added here with
            // the list size as its end.
            if (toAdd > DEFAULT_GROUP_DISPLAY_COUNT) {
                result.add(new GroupFooter(groupBegin + DEFAULT_GROUP_DISPLAY_COUNT, list.size()));
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal doubles as the view type, and Item.Type.from maps it back in
        // onCreateViewHolder.
        return items.get(position).type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final Item.Type type = Item.Type.from(viewType);
        switch (type) {
            case HEADER:
                return new TopicHeaderViewHolder(inflater.inflate(R.layout.topic_header, parent, false));
            case GROUP_HEADER:
                final View headerView = inflater.inflate(R.layout.topic_group_header, parent, false);
                return new GroupHeaderViewHolder(headerView);
            case PACKAGE:
                return new PackageViewHolder(inflater.inflate(R.layout.list_item_package_topic, parent, false));
            case GROUP_FOOTER:
                final View footerView = inflater.inflate(R.layout.topic_group_footer, parent, false);
                return new GroupFooterViewHolder(footerView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);
        switch (item.type) {
            case HEADER:
                bindTopicHeaderViewHolder((TopicHeaderViewHolder) holder);
                break;
            case GROUP_HEADER:
                // A group's title comes from the group of its first package, found at the header's
                // begin index.
                JsonUtils_2.ListBean headerBean = packageList.get(item.<GroupHeader>as().begin);
                ((GroupHeaderViewHolder) holder).nameTv.setText(headerBean.getGroup().getName());
                break;
            case PACKAGE:
                ((PackageViewHolder) holder).packageView.setData(packageList.get(item.<Package>as().index));
                break;
            case GROUP_FOOTER:
                final GroupFooter footer = item.as();
                // The label and arrow follow the footer's expanded flag, which onClick flips
                // before asking for this rebind.
                final boolean expand = footer.expanded;
                TextView btn = ((GroupFooterViewHolder) holder).btn;
                btn.setText(expand ? R.string.fold_packages : R.string.show_more_packages);
                btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, expand ? R.drawable.group_arrow_up : R.drawable.group_arrow_down, 0);
                break;
        }
    }

    /**
     * The cover URL is the fixed prefix plus the cover value; an empty or null detail hides the
     * text view and also clears its text.
     */
    private void bindTopicHeaderViewHolder(TopicHeaderViewHolder holder) {
        Glide.with(context).load("http://static.example/" + topicInfo.getCover()).into(holder.coverIv);
        String detail = topicInfo.getDetail();
        if (TextUtils.isEmpty(detail)) {
            holder.detailTv.setVisibility(View.GONE);
            holder.detailTv.setText("");
        } else {
            holder.detailTv.setVisibility(View.VISIBLE);
            holder.detailTv.setText(detail);
        }
    }

    /**
     * An inner class rather than a static one, so the click handler can edit the enclosing
     * adapter's items and send its notifications.
     */
    private class GroupFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView btn;

        GroupFooterViewHolder(View itemView) {
            super(itemView);
            // Only the btn child receives clicks, not the whole row.
            itemView = itemView.findViewById(R.id.btn);
            btn = (TextView) itemView;
            btn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            final Item item = TopicDetailAdapter.this.items.get(position);
            GroupFooter footer = item.as();
            boolean expand = footer.expanded;
            // The flag is flipped and the footer rebound first; expand holds the old state, so
            // true means the hidden rows are now being removed.
            footer.expanded = !expand;
            notifyItemChanged(position);
            // Number of hidden packages; for example begin 3 and end 5 give 2.
            int toAdd = footer.end - footer.begin;
            if (expand) {
                // Collapsing removes the rows just above the footer, which are the ones an earlier
                // expand inserted; a footer at position 6 hiding 2 packages clears positions 4 and
                // 5 and moves up to 4.
                TopicDetailAdapter.this.items.subList(position - toAdd, position).clear();
                notifyItemRangeRemoved(position - toAdd, toAdd);
            } else {
                Package[] packages = new Package[toAdd];
                for (int i = 0; i < toAdd; ++i) {
                    packages[i] = new Package(footer.begin + i);
                }
                // Expanding inserts the rows at the footer's own position, pushing the footer
                // below them.
                TopicDetailAdapter.this.items.addAll(position, Arrays.asList(packages));
                notifyItemRangeInserted(position, toAdd);
            }
        }

    }

    /**
     * begin and end form a half-open range of packageList indexes hidden while folded; expanded
     * starts false.
     */
    private static class GroupFooter extends Item {

        boolean expanded;
        int begin;
        int end;

        GroupFooter(int begin, int end) {
            super(Type.GROUP_FOOTER);
            this.begin = begin;
            this.end = end;
        }

    }

    private static class GroupHeaderViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;

        GroupHeaderViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.group_name);
        }

    }

    /**
     * begin is the packageList index of the group's first package.
     */
    private static class GroupHeader extends Item {

        int begin;

        GroupHeader(int begin) {
            super(Type.GROUP_HEADER);
            this.begin = begin;
        }

    }

    /**
     * index points into packageList, not into items.
     */
    private static class Package extends Item {

        int index;

        Package(int index) {
            super(Type.PACKAGE);
            this.index = index;
        }

    }

    private static class PackageViewHolder extends RecyclerView.ViewHolder {

        ShopPackageView packageView;

        PackageViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be a ShopPackageView for this cast to hold.
            packageView = (ShopPackageView) itemView;
        }

    }

    private static class Header extends Item {

        Header() {
            super(Type.HEADER);
        }

    }

    private static class TopicHeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView coverIv;
        TextView detailTv;

        TopicHeaderViewHolder(View itemView) {
            super(itemView);
            coverIv = (ImageView) itemView.findViewById(R.id.cover);
            detailTv = (TextView) itemView.findViewById(R.id.detail);
        }
    }

    private static abstract class Item {

        /**
         * from indexes values() directly, so only ordinals produced by getItemViewType are valid
         * input.
         */
        enum Type { HEADER, GROUP_HEADER, PACKAGE, GROUP_FOOTER; public static Type from(int i) { return values()[i]; } }

        Type type;

        Item(Type type) {
            this.type = type;
        }

        /**
         * An unchecked cast whose target is picked by the caller; a wrong target fails with
         * ClassCastException where the result is assigned.
         */
        @SuppressWarnings("unchecked")
        <T extends Item> T as() {
            return (T) this;
        }

    }

}
