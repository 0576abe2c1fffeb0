/*
 * Lists theme options as radio rows, each with a colour swatch and a separator, with the same
 * substring filter as the other list adapters. allItems keeps the full list and visibleItems the
 * filtered rows, and both start as the same list. Each row's id is parsed as a theme value that
 * picks the swatch colour and the separator's visibility. A click checks the clicked row, unchecks
 * the other visible rows, and refreshes the list.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;

/**
 * Theme adapter
 */

public class ThemeAdapter extends BaseAdapter implements Filterable {
    private ArrayList<TitleData> allItems;
    private ArrayList<TitleData> visibleItems;
    private DataFilter filter = new DataFilter();
    private LayoutInflater inflater;
    private RadioClickListener clickListener;

    public ThemeAdapter(Context context, ArrayList<TitleData> items) {
        this.allItems = items;
        this.visibleItems = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private class DataFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint must be non-null. An empty string keeps every theme, because
            // contains("") is always true.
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
            // The filtered list shares the TitleData objects held in allItems, so a checked flag
            // shows in both.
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
        // The id is the position in visibleItems, so it shifts whenever the filter changes.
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
        // A new row is inflated only when there is no view to recycle. Its holder is stored in the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_theme_option, parent, false);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.main);
            holder.nameView = (CustomTextView) convertView.findViewById(R.id.txtThemeName);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rbTheme);
            holder.palletView = convertView.findViewById(R.id.vwThemePallet);
            holder.separatorView = convertView.findViewById(R.id.vwSeparator);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(item.getTitle());
        holder.radioButton.setChecked(item.getIsChecked());
        // Every item id must parse as an int, or parseInt throws NumberFormatException.
        int themeId = Integer.parseInt(item.getId());
        // Both Regal Blue variants, dark and light, share the R.color.primary swatch. An id
        // matching none of the branches leaves the swatch colour and separator visibility as a
        // recycled row last had them.
        if (themeId == ThemeOptions.Theme_Regal_Blue_Dark.getValue() || themeId == ThemeOptions.Theme_Regal_Blue_Light.getValue()) {
            holder.palletView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.primary));
            holder.separatorView.setVisibility(View.GONE);
        } else if (themeId == ThemeOptions.Theme_Martinique_Light.getValue()) {
            holder.palletView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.martinique_primary));
            holder.separatorView.setVisibility(View.GONE);
        } else if (themeId == ThemeOptions.Theme_Teal_Light.getValue()) {
            holder.palletView.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.teal_primary));
            // Teal uses INVISIBLE, which keeps the separator's space. The other themes use GONE,
            // which collapses it.
            holder.separatorView.setVisibility(View.INVISIBLE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop covers visibleItems only. Themes hidden by the filter keep their
                // checked flags.
                int size = visibleItems.size();
                for (int i = 0; i < size; i++) {
                    // Example: with three visible rows, clicking position 1 checks row 1 and
                    // clears rows 0 and 2. The listener is reached only at position 2, and only
                    // when clickListener is non-null.
                    if (position == i) {
                        visibleItems.get(i).setIsChecked(true);
                        if (clickListener != null && i == 2) {
                            clickListener.onThemeSelected();
                        }
                    } else {
                        visibleItems.get(i).setIsChecked(false);
                    }
                }
                // The refresh redraws each radio button from the updated flags.
                notifyDataSetChanged();      // refreshes the list rows
            }
        });
        return convertView;
    }

    static class ViewHolder {
        View container;
        CustomTextView nameView;
        RadioButton radioButton;
        View palletView;
        View separatorView;
    }

    public interface RadioClickListener {
        void onThemeSelected();
    }
}
