package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.BookingFields;

import java.util.ArrayList;

/**
 * Shows one text row per booking field. Whole-row clicks are reported through an optional
 * listener.
 */
public class BookingFieldsAdapter extends RecyclerView.Adapter<BookingFieldsAdapter.ViewHolder> {

    private ArrayList<BookingFields> items;
    private LayoutInflater inflater;
    private BookingFieldClickListener clickListener;

    // data is passed into the constructor
    public BookingFieldsAdapter(Context context, ArrayList<BookingFields> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_booking_fields, parent, false);
        return new ViewHolder(view);
    }

    // allows clicks events to be caught
    public void setClickListener(BookingFieldClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void setItems(ArrayList<BookingFields> items) {
        // The adapter keeps the caller's list, not a copy. Later changes to that list need another
        // notify call to show up.
        this.items = items;
        // Rebinds every row, because no per-item change information is computed here.
        notifyDataSetChanged();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return items.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtBookingField);
            // The whole row view is the click target, not just the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped while no listener is set.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookingFields item = items.get(position);
        holder.nameView.setText(item.getName());
    }

    public interface BookingFieldClickListener {
        void onItemClick(View view, int position);
    }
}
