/*
 * Backs a drag-and-drop list of PageSequence rows, each row showing a page name and a checkbox for
 * whether the page is enabled. The drag library owns mItemList and moves entries in it as rows are
 * dragged. This adapter gives stable ids from page ids, binds the name and checkbox, and handles
 * row clicks. A click toggles the box, saves the new state to Prefs under a key taken from
 * PageSequenceEnum by current position, and copies it into the item.
 */
package com.renvanor.infoplay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.PageSequence;
import com.renvanor.infoplay.enums.PageSequenceEnum;
import com.renvanor.infoplay.manager.Prefs;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class ScreenSequenceItemAdapter
        extends DragItemAdapter<PageSequence, ScreenSequenceItemAdapter.ViewHolder> {

    private int layoutRes;
    /**
     * grabHandleId and dragOnLongPress are handed to each library holder as its drag handle view
     * id and long-press mode.
     */
    private int grabHandleId;
    private boolean dragOnLongPress;
    private Activity activity;

    public ScreenSequenceItemAdapter(Activity activity, ArrayList<PageSequence> list, int layoutRes, int grabHandleId, boolean dragOnLongPress) {
        super();
        this.layoutRes = layoutRes;
        this.grabHandleId = grabHandleId;
        this.dragOnLongPress = dragOnLongPress;
        this.activity = activity;
        // Stable ids are the page ids from getUniqueItemId, so page ids must be unique within the list.
        setHasStableIds(true);
        // Stable ids must be set before the adapter is attached to a RecyclerView, which throws if
        // they change while observers are registered.
        setItemList(list);
    }

    public boolean isEnabledAt(int position) {
        return mItemList.get(position).isEnable();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The super call keeps the library's own binding, which this method only extends.
        super.onBindViewHolder(holder, position);
        String text = mItemList.get(position).getPageName();
        long itemId = mItemList.get(position).getPageId();
        boolean isChecked = mItemList.get(position).isEnable();
        holder.nameView.setText(text);
        holder.itemView.setTag(text);
        // The checkbox is set from the item's flag on every bind, so a recycled row never shows
        // another page's state.
        holder.checkBox.setChecked(isChecked);
    }

    @Override
    public ScreenSequenceItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).getPageId();
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        public TextView nameView;
        public CheckBox checkBox;

        public ViewHolder(final View itemView) {
            super(itemView, grabHandleId, dragOnLongPress);
            nameView = (TextView) itemView.findViewById(R.id.text);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        @Override
        public void onItemClicked(View view) {

            CheckBox c = (CheckBox) view.findViewById(R.id.checkbox);
            if (c.isChecked()) {
                c.setChecked(false);
            } else {
                c.setChecked(true);
            }

            // The current position, which follows the row when it is dragged.
            int position = getAdapterPosition();

            PageSequenceEnum[] items = PageSequenceEnum.values();
            // The preference key comes from the enum constant at the row's current position, so
            // the position must be below the number of PageSequenceEnum constants. Example:
            // position 3 uses the status key of the fourth constant.
            Prefs.putBoolean2(activity.getResources().getString(items[position].getStatusResId()), c.isChecked());

            // Updating the item as well means a later rebind, after scrolling or dragging, shows
            // the state just saved.
            mItemList.get(position).setEnable(c.isChecked());
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true marks the long press as handled.
            return true;
        }
    }
}
