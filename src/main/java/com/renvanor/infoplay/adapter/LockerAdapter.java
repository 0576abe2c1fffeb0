/*
 * Shows a list of locker strings in a RecyclerView, one text row per string, with the text style
 * chosen from a saved booking text size. The constructor reads that preference once and resolves
 * it to a style resource. Each holder applies the style when it is created, and only on tablets.
 * Binding sets only the text, and blank entries show as "--".
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.enums.TextSize;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.List;

public class LockerAdapter extends RecyclerView.Adapter<LockerAdapter.ItemHolder> {

    //region variables
    private LayoutInflater inflater;
    private List<String> items;
    /**
     * textStyle is a style resource id derived from textSize in the constructor. Holders read it
     * when they are built, so it has to be set before the first onCreateViewHolder.
     */
    private int textSize, textStyle;
    //endregion

    //region constructor
    public LockerAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // Falls back to MEDIUM when nothing is saved. Any stored value other than MEDIUM or LARGE,
        // including unknown numbers, ends in the small style branch.
        textSize = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_booking_text_size), TextSize.MEDIUM.getValue());
        if (textSize == TextSize.MEDIUM.getValue()){
            textStyle = R.style.Booking_Main_Text;
        } else if (textSize == TextSize.LARGE.getValue()){
            textStyle = R.style.Booking_Main_Text_Large;
        } else {
            textStyle = R.style.Booking_Main_Text_Small;
        }
    }
    //endregion

    //region overridden methods
    @Override
    public LockerAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_locker, parent, false);
        return new LockerAdapter.ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // Entries must be non-null because trim is called on each. Whitespace-only strings such as
        // "   " trim to length 0 and show "--". Other strings are shown untrimmed.
        if (items.get(position).trim().length() > 0)
            holder.textView.setText(items.get(position));
        else
            holder.textView.setText("--");
    }
    //endregion

    //region viewholder class
    class ItemHolder extends RecyclerView.ViewHolder {

        //region variables
        CustomTextView textView;
        //endregion

        //region constructor
        ItemHolder(final View itemView) {
            super(itemView);
            this.textView = (CustomTextView) itemView.findViewById(R.id.txtLocker);
            if (Utility.isTablet()){
                // The style is applied once per holder, not on each bind, so recycled rows keep
                // it. On phones the row keeps the appearance set in its layout.
                TextViewCompat.setTextAppearance(textView, textStyle);
            }
        }
        //endregion
    }
    //endregion
}
