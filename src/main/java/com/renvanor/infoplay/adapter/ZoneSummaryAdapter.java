/*
 * Shows zones as clickable cards, each with a code, a description and a marker for the selected
 * zone. A tap passes the card's adapter position to the ZoneClickI listener given at construction.
 * selectZone marks only the zone at a given position in the held list and redraws every card.
 * setZones swaps in a new list.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.ZoneSummaryData;
import com.renvanor.infoplay.widget.CustomTextView;

import java.util.List;

/**
 * This class is the implementation of adapter to show zones in zone summary screen
 */
public class ZoneSummaryAdapter extends RecyclerView.Adapter<ZoneSummaryAdapter.ItemHolder> {
    
    private LayoutInflater inflater;
    private List<ZoneSummaryData> zones;
    private Context context;
    private ZoneClickI zoneClickListener;

    public ZoneSummaryAdapter(Context context, List<ZoneSummaryData> zones, ZoneClickI zoneClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.zones = zones;
        this.zoneClickListener = zoneClickListener;
    }

    /**
     * Registers itself as the card's click listener, so a tap on the card reports that card's
     * position.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomTextView zoneCodeText;
        CustomTextView zoneDescriptionText;
        View selectionView;

        private ItemHolder(CardView itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            zoneCodeText = (CustomTextView) itemView.findViewById(R.id.txtZoneCode);
            zoneDescriptionText = (CustomTextView) itemView.findViewById(R.id.txtZoneDescription);
            selectionView = itemView.findViewById(R.id.viewCurrentSelection);
        }

        /**
         * getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update is pending;
         * the value is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            zoneClickListener.onZoneSelected(getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Marking the holder not recyclable keeps its card view from going back to the recycled
        // pool for reuse at another position.
        holder.setIsRecyclable(false);
        holder.zoneCodeText.setText(zones.get(position).getZoneCode());
        holder.zoneCodeText.setVisibility(View.VISIBLE);
        holder.zoneDescriptionText.setText(zones.get(position).getZoneDescription());
        holder.zoneDescriptionText.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the marker's space, so selected and unselected cards share the same
        // layout.
        holder.selectionView.setVisibility(zones.get(position).isSelected()?View.VISIBLE:View.INVISIBLE);

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView cardView = (CardView) inflater.inflate(R.layout.zone_summary_cardview, parent, false);
        return new ItemHolder(cardView);
    }

    /**
     * Sets the selected flag on the zone at position and clears it on all others. With three
     * zones, selectZone(1) gives false, true, false, and an out-of-range position such as -1
     * clears them all. notifyDataSetChanged then redraws every card.
     */
    public void selectZone(int position){
        for(int i=0;i<zones.size();i++){
            if(i == position){
                zones.get(i).setSelected(true);
            }else{
                zones.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    /**
     * Replaces the list reference and redraws all cards; later selectZone and click positions
     * refer to the new list.
     */
    public void setZones(List<ZoneSummaryData> zones){
        this.zones = zones;
        notifyDataSetChanged();
    }

    public interface ZoneClickI {
        void onZoneSelected(int position);
    }
}
