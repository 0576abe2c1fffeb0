/*
 * Lets DiffUtil compare an old and a new list of ReservationData so a RecyclerView can update only
 * the rows that changed. Two positions count as the same item when their reservation ids are
 * equal. Their contents count as unchanged only when all ten compared text fields match. No change
 * payload is produced, so a changed row is rebound in full.
 */
package com.renvanor.infoplay.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.renvanor.infoplay.entities.ReservationData;

import java.util.List;

public class BookingDiffCallback extends DiffUtil.Callback {

    private final List<ReservationData> oldList, newList;

    public BookingDiffCallback(List<ReservationData> oldList, List<ReservationData> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity is the reservation id alone, so a booking whose details were edited is reported
        // as the same item and then checked by areContentsTheSame.
        return oldList.get(oldItemPosition).getReservationId().equals(newList.get(newItemPosition).getReservationId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final ReservationData oldItem = oldList.get(oldItemPosition);
        final ReservationData newItem = newList.get(newItemPosition);

        // DiffUtil calls this only for pairs already matched by areItemsTheSame. A difference in
        // any one field, for example only the customer name, marks the row as changed.
        return oldItem.getActivityName().equals(newItem.getActivityName())
                && oldItem.getActivityDescription().equals(newItem.getActivityDescription())
                && oldItem.getTimeFrom().equals(newItem.getTimeFrom())
                && oldItem.getTimeTo().equals(newItem.getTimeTo())
                && oldItem.getInfrastructure().equals(newItem.getInfrastructure())
                && oldItem.getInfrastructureDesc().equals(newItem.getInfrastructureDesc())
                && oldItem.getPlace().equals(newItem.getPlace())
                && oldItem.getPlaceDesc().equals(newItem.getPlaceDesc())
                && oldItem.getCustomerName().equals(newItem.getCustomerName())
                && oldItem.getBookingDescription().equals(newItem.getBookingDescription());
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The default DiffUtil.Callback implementation returns null, so a changed row is rebound
        // without partial-update data.
        return super.getChangePayload(oldItemPosition, newItemPosition);

    }
}
