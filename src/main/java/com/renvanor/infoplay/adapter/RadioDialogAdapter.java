/*
 * Backs a dialog's radio list of TitleData items with the same split between allItems and
 * visibleItems and the same substring filter. It adds an optional second line that shows a saved
 * custom date range, plus configurable click callbacks. setShowCustomTime both turns the range
 * line on and snapshots the saved zone summary filter. getView checks that snapshot and reads the
 * saved from and until values on every bind. A click rewrites checked flags only within
 * visibleItems, by filtered position, then refreshes the list.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.ZoneSummaryFilter;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.DateUtils;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Radio button list adapter.
 */

public class RadioDialogAdapter extends BaseAdapter implements Filterable {
    private ArrayList<TitleData> allItems;
    private ArrayList<TitleData> visibleItems;
    private DataFilter filter = new DataFilter();
    private LayoutInflater inflater;
    private RadioClickListener clickListener;
    /**
     * With showCustomTime false, the range line is hidden on every row.
     */
    private boolean showCustomTime = false;
    private boolean notifyOnSelect = false;
    /**
     * zoneFilter is set only inside setShowCustomTime and stays 0 until then. getView reads it
     * only when showCustomTime is true, and both are set by the same call.
     */
    private int zoneFilter;

    /**
     * This constructor leaves clickListener null. setNotifyOnSelect(true) therefore needs the
     * other constructor, because that path calls the listener directly.
     */
    public RadioDialogAdapter(Context context, ArrayList<TitleData> items) {
        this.allItems = items;
        this.visibleItems = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public RadioDialogAdapter(Context context, ArrayList<TitleData> items, RadioClickListener clickListener) {
        this.allItems = items;
        this.visibleItems = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
    }

    public void setShowCustomTime(final boolean showCustomTime) {
        this.showCustomTime = showCustomTime;
        // The saved filter is read once per call, with LAST_12_HOUR as the default. A later change
        // to the preference is seen only after setShowCustomTime runs again.
        zoneFilter = Prefs.getIntOrDefault(AppController.getResourceString(R.string.pref_zone_summary_filter),
                ZoneSummaryFilter.LAST_12_HOUR.getValue());
    }

    public void setNotifyOnSelect(final boolean notifyOnSelect) {
        this.notifyOnSelect = notifyOnSelect;
    }


    private class DataFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint must be non-null. An empty string keeps every title, and the
            // comparison uses lower case in the default locale.
            String searchString = constraint.toString().toLowerCase();

            FilterResults filterResults = new FilterResults();

            ArrayList<TitleData> tempList = allItems;
            int count = tempList.size();
            ArrayList<TitleData> nlist = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                String filterData = tempList.get(i).getTitle().toLowerCase();
                if (filterData.contains(searchString)) {
                    nlist.add(tempList.get(i));
                }
            }
            filterResults.values = nlist;
            filterResults.count = nlist.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The new list shares the TitleData objects held in allItems, so checked flags set
            // here are visible through both lists.
            visibleItems = (ArrayList<TitleData>) results.values;

            // calls DataSetObservers which in turn calls getView()
            notifyDataSetChanged();
        }
    }

    @Override
    public TitleData getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TitleData item = getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_radio_dialog, parent, false);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.main);
            holder.nameView = (CustomTextView) convertView.findViewById(R.id.tvName);
            holder.customTimeView = (CustomTextView) convertView.findViewById(R.id.tvCustomTime);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rbSelection);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.showCustomTime) {
            //  Handle Visibility Of Custom Time
            if (zoneFilter == ZoneSummaryFilter.CUSTOM.getValue() && Integer.parseInt(item.getId()) == ZoneSummaryFilter.CUSTOM.getValue()) {
                holder.customTimeView.setVisibility(View.VISIBLE);

                //  Put The Date/Time Strings
                String from = Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_zone_summary_from), DateUtils.getDefaultDateTime());
                // Both ends fall back to DateUtils' default date-time when nothing is saved. They
                // are formatted separately and joined as "<from> To <until>".
                String until = Prefs.getEncryptedStringOrDefault(AppController.getResourceString(R.string.pref_zone_summary_until), DateUtils.getDefaultDateTime());
                holder.customTimeView.setText(DateUtils.formatDateTime(from) + " To " + DateUtils.formatDateTime(until));
            } else {
                // An explicit GONE is needed because a recycled row may still show the line from
                // an earlier bind.
                holder.customTimeView.setVisibility(View.GONE);
            }
        } else {
            holder.customTimeView.setVisibility(View.GONE);
        }
        holder.nameView.setText(item.getTitle());
        holder.radioButton.setChecked(item.getIsChecked());
        holder.container.setOnClickListener(v -> {
            // The loop covers visibleItems only. Items hidden by the filter keep their checked
            // flags, so an item checked before filtering stays checked alongside the new choice.
            int size = visibleItems.size();
            for (int i = 0; i < size; i++) {
                // Example with notifyOnSelect false: clicking position 2 calls onItemClick(2), and
                // any other position calls nothing. With notifyOnSelect true, clicking position 0
                // calls onItemClick(0).
                if (position == i) {
                    visibleItems.get(i).setIsChecked(true);
                    // Index 2 always notifies when a listener exists. With notifyOnSelect also
                    // set, index 2 notifies once through the check below.
                    if (clickListener != null && i == 2 && !notifyOnSelect) {
                        clickListener.onItemClick(i);
                    }
                    if (notifyOnSelect) {
                        clickListener.onItemClick(i);
                    }
                } else {
                    visibleItems.get(i).setIsChecked(false);
                }
            }
            notifyDataSetChanged();      // refreshes the list rows
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout container;
        CustomTextView nameView;
        CustomTextView customTimeView;
        RadioButton radioButton;
    }

    public interface RadioClickListener {
        /**
         * which is the position in the filtered list, not an index into allItems.
         */
        void onItemClick(int which);
    }
}
