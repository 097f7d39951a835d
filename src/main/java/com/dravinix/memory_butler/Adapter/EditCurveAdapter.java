/*
 * Displays and edits a list of day counts in place: the list passed in is the one that changes, so
 * the caller reads the result straight from it. Every change ends in notifyDataSetChanged, which
 * renumbers all rows. The footer row exists only when editing is allowed, and askDays serves both
 * editing a row and appending one, depending on the index it is given.
 */
package com.dravinix.memory_butler.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.View.EditDataPopupWindow;

import java.util.List;

/**
 * The reviews of a memory curve being edited (EditMemoryCurveActivity): one row a review with the
 * days it waits after the one before, changed in the caller's own list. On a user's curve a tap on
 * a row sets its days, a row's delete takes it out (one review always stays) and the last row
 * adds a review; a curve that came with the app (belong 1) is only shown.
 */
public class EditCurveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Review rows take positions 0 to size - 1, and the add footer sits at position size.
     */
    private static final int DAY = 0;
    private static final int ADD = 1;

    private final List<Integer> daysList;
    private final Context mContext;
    private final boolean editable;

    public EditCurveAdapter(List<Integer> daysList, Context context, int belong) {
        this.daysList = daysList;
        this.mContext = context;
        // belong 1 marks a read-only curve; any other value allows editing.
        this.editable = belong != 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < daysList.size() ? DAY : ADD;
    }

    @Override
    public int getItemCount() {
        // With 3 reviews, an editable curve has 4 items and a read-only one has 3, so the footer
        // never exists for belong 1.
        return daysList.size() + (editable ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == ADD) {
            View view = inflater.inflate(R.layout.footer_add_curve, parent, false);
            TextView add = (TextView) view.findViewById(R.id.memory_setting_tv_add_curve);
            add.setText(R.string.edit_curve_add);
            // daysList.size() is read at click time, so the new review always goes after the
            // current last one.
            add.setOnClickListener(v -> askDays(daysList.size(), v));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new DayHolder(inflater.inflate(R.layout.item_edit_curve, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is fully set up when it is created, so only review rows need binding.
        if (!(holder instanceof DayHolder)) {
            return;
        }
        final DayHolder dayHolder = (DayHolder) holder;
        // Reviews are numbered from 1, so position 0 shows as review 1.
        dayHolder.name.setText(mContext.getString(R.string.edit_curve_review, position + 1));
        dayHolder.days.setText(daysList.get(position) + mContext.getString(R.string.day));
        // Delete is hidden when only one review remains, which keeps at least one on the curve.
        dayHolder.delete.setVisibility(editable && daysList.size() > 1 ? View.VISIBLE : View.GONE);
        if (!editable) {
            return;
        }
        // The position is taken at tap time, not at bind time, because rows move after a delete.
        dayHolder.itemView.setOnClickListener(v -> askDays(dayHolder.getAdapterPosition(), v));
        dayHolder.delete.setOnClickListener(v -> {
            int index = dayHolder.getAdapterPosition();
            // The checks run again at tap time: getAdapterPosition can return -1 while a layout is
            // pending, and the one-review rule must still hold.
            if (index >= 0 && index < daysList.size() && daysList.size() > 1) {
                daysList.remove(index);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for the days of review index (a new one at the end when index is the list's size), in a
     * popup over the window of the tapped view.
     */
    private void askDays(final int index, View anchor) {
        final EditDataPopupWindow popup = new EditDataPopupWindow(mContext, false);
        popup.editUI(R.string.edit_curve_days_title, R.string.memory_confirm, R.string.memory_cancel);
        popup.getUnit().setText(R.string.day);
        final EditText edit = popup.getEdit();
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // An existing review's days are filled in with the cursor at the end; a new review starts
        // empty.
        if (index < daysList.size()) {
            String days = String.valueOf(daysList.get(index));
            edit.setText(days);
            edit.setSelection(days.length());
        }
        popup.setConfirmOnclick(v -> {
            int days;
            try {
                // Empty text, or a number too large for an int such as 3000000000, throws here,
                // and the popup then stays open with nothing changed.
                days = Integer.parseInt(edit.getText().toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
            // An index below size replaces that review; an index equal to size, as the footer
            // passes, appends a new one.
            if (index < daysList.size()) {
                daysList.set(index, days);
            } else {
                daysList.add(days);
            }
            notifyDataSetChanged();
            popup.dismiss();
        });
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView days;
        final View delete;

        DayHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_edit_curve_tv_name);
            days = (TextView) itemView.findViewById(R.id.item_edit_curve_tv_days);
            delete = itemView.findViewById(R.id.item_edit_curve_tv_delete);
        }
    }
}
