/*
 * Shows checkable title rows in a list view and lets a text filter narrow them down. allItems
 * keeps the full list, and visibleItems holds the rows currently shown. The filter builds a new
 * subset from allItems, and publishResults swaps that subset into visibleItems. The checked flag
 * lives on the shared TitleData objects, so it survives filtering. A row click toggles the flag,
 * optionally updates the place selection in InfoTypeDataManager, and then notifies the
 * CheckChangeListener.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.manager.InfoTypeDataManager;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.ArrayList;

public class CheckBoxAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater inflater;
	private ArrayList<TitleData> allItems;
	/**
	 * Starts as the same list object as allItems, so until a filter runs, changes made through
	 * either field hit the same list.
	 */
	private ArrayList<TitleData> visibleItems;
	private CheckChangeListener checkChangeListener;

	private Context context;

	/**
	 * When true, each row gets a locker or location icon, and a click also updates the place
	 * selection.
	 */
	private boolean showLocationIcons = false;
	private DataFilter filter = new DataFilter();

	public interface CheckChangeListener {
		void onCheckChanged();
	}

	public CheckBoxAdapter(Context context, ArrayList<TitleData> items, boolean showLocationIcons, CheckChangeListener listener) {
		allItems = items;
		visibleItems = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showLocationIcons = showLocationIcons;
		checkChangeListener = listener;
		this.context = context;
	}
	
	/**
	 * Clears only the rows that are currently visible. Items hidden by the active filter keep
	 * their checked state.
	 */
	public void uncheckAll() {
		for (int i = 0; i < visibleItems.size(); i++) {
			visibleItems.get(i).setIsChecked(false);
		}
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final TitleData item = getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_checkbox, parent, false);
			holder = new ViewHolder();
			holder.rowLayout = convertView.findViewById(R.id.main);
			holder.titleView = convertView.findViewById(R.id.textView);
			holder.checkBox = convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// set values
		holder.titleView.setText(item.getTitle());

		// Icons are set only in this mode. Otherwise the text view's compound drawables are left
		// as they are.
		if(showLocationIcons) {
			if(item.getIsDressRoom()){
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_locker,0,0,0);
			} else {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location,0,0,0);
			}
			holder.titleView.setCompoundDrawablePadding(10);
		}

		holder.checkBox.setChecked(item.getIsChecked());
		final ViewHolder finalHolder = holder;
		// A click on anywhere in the row toggles the box. The new state is written back to the
		// model so that a later getView call redraws it the same way.
		holder.rowLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// toggle the checkbox of this row
				finalHolder.checkBox.setChecked(!finalHolder.checkBox.isChecked());

				// Uses the position captured at bind time, which indexes into the visibleItems
				// list that was current when the row was bound.
				visibleItems.get(position).setIsChecked(finalHolder.checkBox.isChecked());

				if(showLocationIcons) {
					InfoTypeDataManager.getInstance(context).updatePlaceSelection(item);
				}

				// Runs on every click, so the listener passed to the constructor must not be null.
				checkChangeListener.onCheckChanged();
			}
		});

		return convertView;
	}

	public ArrayList<TitleData> getAllItems() {
		return allItems;
	}

	@Override
	public TitleData getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever filtering reorders or drops rows.
		return position;
	}

	/**
	 * Like uncheckAll, this touches only visible items.
	 */
	public void checkAll() {
		for (int i = 0; i < visibleItems.size(); i++) {
			visibleItems.get(i).setIsChecked(true);
		}
		notifyDataSetChanged();
	}

	private static class ViewHolder {
		LinearLayout rowLayout;
		CustomTextView titleView;
		CheckBox checkBox;
	}

	private class DataFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// The match is a case-insensitive substring test on the title. An empty constraint
			// matches every item, because every string contains "".
			String typedText = constraint.toString().toLowerCase();
			FilterResults filterResults = new FilterResults();
			// Always filters from the full list, so narrowing and then widening the text brings
			// hidden rows back.
			final ArrayList<TitleData> origItemList = allItems;
			final int count = origItemList.size();
			final ArrayList<TitleData> mFilteredItemList = new ArrayList<TitleData>(count);
			for (int i = 0; i < count; i++) {
				if (origItemList.get(i).getTitle().toLowerCase().contains(typedText)) {
					mFilteredItemList.add(origItemList.get(i));
				}
			}

			filterResults.values = mFilteredItemList;
			filterResults.count = mFilteredItemList.size();
			return filterResults;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Replaces the visible list with the new list built in performFiltering; allItems
			// itself is never modified.
			visibleItems = (ArrayList<TitleData>) results.values;
			notifyDataSetChanged();
		}

	}

}
