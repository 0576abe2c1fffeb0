/*
 * Feeds a list of TitleData into a spinner. The selected value is shown as a plain
 * item_spinner_emp TextView. Dropdown rows use the layout resource given to the constructor, fill
 * titleTv with the title, and make the bottom divider invisible on the final entry. A fresh view
 * is inflated on every call.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.TitleData;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.List;

public class EmployeeAdapter extends ArrayAdapter<TitleData>{
    LayoutInflater inflater;
    private int layoutResource;


    public EmployeeAdapter(Context context, int resource, List<TitleData> objects) {
        super(context, resource, objects);
        // Kept for getDropDownView, which inflates this layout for each dropdown row.
        layoutResource = resource;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(layoutResource, null);
        CustomTextView tv = view.findViewById(R.id.titleTv);
        tv.setText(getItem(position).getTitle());

        // The last position hides lineView, so the list ends without a trailing divider. With 5
        // items, this applies at position 4.
        if(position == getCount()-1){
            View lineView = view.findViewById(R.id.lineView);
            lineView.setVisibility(View.INVISIBLE);
        }
        return view;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The layout root must be a TextView for this cast. The result is created new each time
        // rather than recycled.
        TextView textView = (TextView) inflater.inflate(R.layout.item_spinner_emp, null);
        textView.setText(getItem(position).getTitle());
        return textView;
    }
}
