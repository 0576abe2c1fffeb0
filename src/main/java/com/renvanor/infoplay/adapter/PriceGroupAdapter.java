/*
 * Binds a list of Price entities to RecyclerView rows, each showing a price group name and an
 * amount prefixed with the euro sign. The constructor keeps the list as given and reads a tablet
 * flag from a boolean resource. Each holder finds its two text views once by id, and binding only
 * writes text into them.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.Price;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.List;

public class PriceGroupAdapter extends RecyclerView.Adapter<PriceGroupAdapter.ItemHolder> {

    //region variables
    private LayoutInflater inflater;
    private List<Price> prices;
    private boolean isTablet;
    //endregion

    //region constructor
    public PriceGroupAdapter(Context context, List<Price> prices) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so rows and getItemCount follow whatever the caller later
        // does to it. The RecyclerView only redraws after a notify call.
        this.prices = prices;
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        int orientation = context.getResources().getConfiguration().orientation;
    }
    //endregion

    //region overridden methods
    @Override
    public void onBindViewHolder(PriceGroupAdapter.ItemHolder holder, int position) {
        Price price = this.prices.get(position);
        holder.groupNameView.setText(price.getPriceGroupName());
        // The amount is joined by plain string concatenation, with no locale or decimal
        // formatting. Whatever string form getPrice yields follows "€ " unchanged.
        holder.priceView.setText("\u20ac " + price.getPrice());
    }

    @Override
    public int getItemCount() {
        return this.prices.size();
    }

    @Override
    public PriceGroupAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_price_view, parent, false);
        return new PriceGroupAdapter.ItemHolder(view);
    }
    //endregion

    class ItemHolder extends RecyclerView.ViewHolder {

        //region variables
        CustomTextView groupNameView, priceView;
        //endregion

        //region constructor
        ItemHolder(final View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.viewCurrent);
            // Both ids must point to CustomTextView widgets in item_price_view, or these casts
            // throw ClassCastException when the holder is built.
            this.groupNameView = (CustomTextView) itemView.findViewById(R.id.txtPriceGroupName);
            this.priceView = (CustomTextView) itemView.findViewById(R.id.txtPriceGroupPrice);
        }
        //endregion
    }
}
