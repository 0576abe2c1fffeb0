/*
 * Backs an Android list widget with radio rows for TitleData items and supports a case-insensitive
 * substring filter. allItems holds the full list and visibleItems the rows currently shown. Both
 * start as the same list, and each filter run swaps visibleItems for a new list of matches. Rows
 * draw their title and checked flag from visibleItems. A row click rewrites the checked flags
 * across allItems, may notify the listener, and refreshes the list.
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

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Radio button list adapter.
 */

public class RadioAdapter extends BaseAdapter implements Filterable {
    private ArrayList<TitleData> allItems;
    private ArrayList<TitleData> visibleItems;
    private DataFilter filter = new DataFilter();
    private LayoutInflater inflater;
    private RadioClickListener clickListener;
    /**
     * Nothing in this class changes multiSelect from true, so a click takes the first branch of
     * the loop below.
     */
    private boolean multiSelect = true;

    public RadioAdapter(Context context, ArrayList<TitleData> items, RadioClickListener clickListener) {
        this.allItems = items;
        this.visibleItems = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
    }

    /**
     * Linear search comparing ids without regard to case. It returns the first match, or 0 when
     * nothing matches. Example: with ids "a", "B", "b", an item whose id is "b" maps to index 1.
     */
    private int indexOf(TitleData currentData) {
        int index = 0;
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getId().equalsIgnoreCase(currentData.getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

    private class DataFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint must be non-null. An empty constraint matches every title, because
            // contains("") is always true.
            String searchString = constraint.toString().toLowerCase();

            FilterResults filterResults = new FilterResults();

            // Android's Filter runs performFiltering on a worker thread, so allItems is read off
            // the UI thread here.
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
            // The new list holds the same TitleData objects as allItems, so checked flags written
            // through allItems show in filtered rows too.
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
        // The id is the position in visibleItems, so the same item gets a different id after the
        // filter changes.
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
            convertView = inflater.inflate(R.layout.item_list_radio, parent, false);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.main);
            holder.titleView = (CustomTextView) convertView.findViewById(R.id.textView);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioB);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleView.setText(item.getTitle());
        holder.radioButton.setChecked(item.getIsChecked());
        // A fresh listener is attached on every bind, replacing the one a recycled row carried, so
        // the captured item always matches the row.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = allItems.size();
                for (int i = 0; i < size; i++) {
                    // The comparison uses indexes into allItems, not filtered positions. Example:
                    // the filter shows one row that is allItems index 2, and the user clicks
                    // visible position 0. Index 2 is then checked, the listener fires, and every
                    // other item is unchecked.
                    if ((indexOf(item) == i && multiSelect)) {
                        allItems.get(i).setIsChecked(true);
                        if (clickListener != null && i == 2) {
                            clickListener.onItemSelected();
                        }
                    } else if (!multiSelect) {
                        allItems.get(i).setIsChecked(true);
                        if (clickListener != null && i == 2) {
                            clickListener.onItemSelected();
                        }
                    } else {
                        allItems.get(i).setIsChecked(false);
                    }
                }
                notifyDataSetChanged();      // refreshes the list rows
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout container;
        CustomTextView titleView;
        RadioButton radioButton;
    }

    /**
     * The callback carries no argument, so a receiver only learns that the item at allItems index
     * 2 was chosen.
     */
    public interface RadioClickListener {
        void onItemSelected();
    }
}
