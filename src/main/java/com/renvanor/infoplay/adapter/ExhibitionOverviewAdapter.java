/*
 * Binds exhibition time slots (Periods) to cards in a RecyclerView. Each row shows the slot's
 * "HH:mm - HH:mm" time, a card colour based on occupancy, and a grey card once the slot's end is
 * before the current clock time. onBindViewHolder works out a status code and stores it on the
 * Periods item: 0 past, 1 free, 2 nearly full, 3 full. applyStatusTextColor then reads that code
 * back to choose text colours. Display options are read from Prefs: filled or outlined slot style
 * (cached in slotTypeFilled), whether status text is shown, and whether capacity is judged as
 * remaining or occupied.
 */
package com.renvanor.infoplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.Periods;
import com.renvanor.infoplay.enums.ExhibitionDisplay;
import com.renvanor.infoplay.enums.ThemeOptions;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.widget.CustomTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExhibitionOverviewAdapter extends RecyclerView.Adapter<ExhibitionOverviewAdapter.ItemHolder> {

    private Context context;
    private List<Periods> periods;
    /**
     * Parses the slot's from and until values. simHour and simMinute then format the parsed Date
     * again to extract hour and minute as numbers.
     */
    private SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private SimpleDateFormat simHour = new SimpleDateFormat("HH");
    private SimpleDateFormat simMinute = new SimpleDateFormat("mm");
    /**
     * Starts at 0 and is inflated as given in onCreateViewHolder, so setItemLayoutRes has to be
     * called before any row is created.
     */
    private int itemLayoutRes;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;
    private boolean isTablet;
    /**
     * true selects filled card backgrounds with white text; false selects outlined cards with
     * coloured status text. It defaults to true when the preference is missing.
     */
    private boolean slotTypeFilled = true;
    public ExhibitionOverviewAdapter(Context context, List<Periods> periods) {
        this.context = context;
        this.periods = periods;
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
        slotTypeFilled = Prefs.getBoolean2(context.getResources().getString(R.string.pref_exhi_slot_type),
                true);
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The chosen layout's root must be a RelativeLayout, because ItemHolder takes one.
        RelativeLayout v = (RelativeLayout) LayoutInflater.from(context)
                .inflate(itemLayoutRes, parent, false);
        return new ItemHolder(v);
    }

    public void setItemLayoutRes(int itemLayoutRes) {
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        Periods eachItem = periods.get(position);
        String startTime = null;
        String endTime = null;
        String curTime = null;
        // Builds three "HH:mm" strings: slot start, slot end and the device's current time. A from
        // value whose time part is 09:05:00 gives "09:05". The strings are assigned only after
        // every parse succeeds. A parse failure therefore leaves all three null, which blanks the
        // time text and makes both time checks below return false.
        try {
            Calendar cal = Calendar.getInstance();
            int startHour = Integer.parseInt(simHour.format(sim.parse(eachItem.getFrom())));
            int endHour = Integer.parseInt(simHour.format(sim.parse(eachItem.getUntil())));

            int startMinute = Integer.parseInt(simMinute.format(sim.parse(eachItem.getFrom())));
            int endMinute = Integer.parseInt(simMinute.format(sim.parse(eachItem.getUntil())));
            int intCurrentHour = cal.get(Calendar.HOUR_OF_DAY);
            int intCurrentMinute = cal.get(Calendar.MINUTE);
            startTime = twoDigits(startHour) + ":" + twoDigits(startMinute);
            endTime = twoDigits(endHour) + ":" + twoDigits(endMinute);
            curTime = twoDigits(intCurrentHour) + ":" + twoDigits(intCurrentMinute);

        } catch (ParseException exc) {
            exc.printStackTrace();
        }

        holder.timeView.setText(startTime != null ? startTime + " - " + endTime : "");
        boolean enableDigitalDisplay = Prefs.getBoolean2(context.getResources().getString(R.string
                .pref_exhi_disp_toggle), false);
        int displayType = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_exhi_disp),
                ExhibitionDisplay.AVAILABLE.getValue());
        // -1 means no percentage is available, which happens when the maximum is 0 or below. That
        // sends the code into the later branches.
        int percentageRemaining = -1;
        int percentageOccupied = -1;

        // Integer division truncates. Remaining 10 of a maximum of 50 gives 20, while remaining 1
        // of 200 gives 100/200 = 0, which the checks below treat as full.
        if (eachItem.getOccupancy().getMaximum() > 0) {
            percentageRemaining = (eachItem.getOccupancy().getRemaining() * 100) / eachItem.getOccupancy()
                    .getMaximum();
            percentageOccupied = (eachItem.getOccupancy().getCurrent() * 100) / eachItem.getOccupancy()
                    .getMaximum();
        }

        // The current-time icon is white in filled style. In outlined style it follows the theme,
        // and a theme value not listed leaves whatever image the recycled holder already had.
        if (slotTypeFilled) {
            holder.currentIcon.setImageResource(R.drawable.ic_exhi_current_time_white);
        } else {
            int selectedTheme = Prefs.getIntOrDefault(context.getResources().getString(R.string.pref_theme),
                    ThemeOptions.Theme_Regal_Blue_Light.getValue());

            if (selectedTheme == ThemeOptions.Theme_Regal_Blue_Dark.getValue()) {
                holder.currentIcon.setImageResource(R.drawable.ic_exhi_current_blue);
            } else if (selectedTheme == ThemeOptions.Theme_Regal_Blue_Light.getValue()) {
                holder.currentIcon.setImageResource(R.drawable.timer_icon_regal_blue);
            } else if (selectedTheme == ThemeOptions.Theme_Martinique_Light.getValue()) {
                holder.currentIcon.setImageResource(R.drawable.timer_icon_martinique);
            } else if (selectedTheme == ThemeOptions.Theme_Teal_Light.getValue()) {
                holder.currentIcon.setImageResource(R.drawable.timer_icon_teal);
            }

        }
        if (percentageRemaining != -1) {
            String statusValue = "";
            // Remaining mode: 1–30% gives yellow and status 2, below 1 gives red and status 3, and
            // 31% or more gives green and status 1. For example, 20% turns the card yellow and,
            // with digital display on, shows the available text followed by " - 20%".
            if (displayType == ExhibitionDisplay.AVAILABLE.getValue()) {

                if (percentageRemaining <= 30 && percentageRemaining >= 1) {
                    if (slotTypeFilled)
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_yellow_fill);
                    else
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_yellow);
                    eachItem.setCurrentStatus(2);
                    if (enableDigitalDisplay)
                        statusValue = context.getString(R.string.available_caps) + " - " + String.valueOf(percentageRemaining) + "%";
                } else if (percentageRemaining < 1) {
                    if (slotTypeFilled)
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_red_fill);
                    else
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_red);
                    eachItem.setCurrentStatus(3);
                    if (enableDigitalDisplay)
                        statusValue = context.getString(R.string.full_caps);
                } else {
                    if (slotTypeFilled)
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_green_fill);
                    else
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_green);
                    eachItem.setCurrentStatus(1);
                    if (enableDigitalDisplay)
                        statusValue = context.getString(R.string.available_caps) + " - " + String.valueOf(percentageRemaining) + "%";
                }
            } else {
                // Occupied mode: 70–99% gives yellow and status 2, above 99 gives red and status
                // 3, and anything below 70 gives green and status 1. For example, a current count
                // of 40 out of 50 gives 80% and a yellow card.
                if (percentageOccupied >= 70 && percentageOccupied <= 99) {
                    if (slotTypeFilled)
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_yellow_fill);
                    else
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_yellow);
                    eachItem.setCurrentStatus(2);
                    if (enableDigitalDisplay)
                        statusValue = context.getString(R.string.occupied_caps) + " - " + String.valueOf(percentageOccupied) + "%";
                } else if (percentageOccupied > 99) {
                    if (slotTypeFilled)
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_red_fill);
                    else
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_red);
                    eachItem.setCurrentStatus(3);
                    if (enableDigitalDisplay)
                        statusValue = context.getString(R.string.full_caps);
                } else {
                    if (slotTypeFilled)
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_green_fill);
                    else
                        holder.cardView.setBackgroundResource(R.drawable.rectangle_green);
                    eachItem.setCurrentStatus(1);
                    if (enableDigitalDisplay)
                        statusValue = context.getString(R.string.occupied_caps) + " - " + String.valueOf(percentageOccupied) + "%";
                }
            }
            // statusValue stays "" when digital display is off, but the view is hidden in that
            // case.
            if (enableDigitalDisplay) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(statusValue);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            applyStatusTextColor(eachItem.getCurrentStatus(), holder);
        } else if (eachItem.getOccupancy().getMaximum() == 0) {
            // change to green when max capacity 0
            if (slotTypeFilled)
                holder.cardView.setBackgroundResource(R.drawable.rectangle_green_fill);
            else
                holder.cardView.setBackgroundResource(R.drawable.rectangle_green);
            eachItem.setCurrentStatus(1);
            // With digital display off, this branch leaves statusView alone; the visibility check
            // further down decides it.
            if (enableDigitalDisplay) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(context.getString(R.string.available_caps));
            }
            applyStatusTextColor(eachItem.getCurrentStatus(), holder);
        } else {
            // A negative maximum sets no colour or status here, so the card keeps its previous
            // background.
            holder.statusView.setVisibility(View.GONE);
        }


        // Only hour and minute are compared, and the test is strict. A slot ending at 14:30 is
        // still current at 14:30 and turns grey at 14:31. The grey background replaces the
        // occupancy colour set above, and the status becomes 0.
        if (isBeforeTime(endTime, curTime)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                holder.cardView.setBackground(ContextCompat.getDrawable(context, R.drawable.rectangle_gray));
            else
                holder.cardView.setBackgroundResource(R.drawable.rectangle_gray);
            holder.statusView.setVisibility(View.GONE);
            eachItem.setCurrentStatus(0);
            applyStatusTextColor(eachItem.getCurrentStatus(), holder);
            holder.currentIcon.setVisibility(View.GONE);
        } else {
            // The slot is current when the time now lies between start and end, both ends
            // included; this shows the current-time icon.
            if (isTimeInRange(startTime, endTime, curTime)) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.currentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.currentIcon.setVisibility(View.GONE);
            }
            // The final statusView visibility is set here and overrides the VISIBLE set just
            // above. The status shows only when digital display is on and the maximum is not
            // negative.
            if (eachItem.getOccupancy().getMaximum() >= 0) {
                if (enableDigitalDisplay) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    // Re-applies the colour from the status stored on the item earlier in this
                    // bind.
                    applyStatusTextColor(eachItem.getCurrentStatus(), holder);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                }
            } else
                holder.statusView.setVisibility(View.GONE);
        }
        // Only tablets fade rows in.
        if (isTablet) {
            animateItem(holder.cardView, position);
        }
    }

    /**
     * Filled style: past slots get black time and status text, and statuses 1–3 get white text.
     * Outlined style: past slots get black text, and statuses 1, 2 and 3 get green, yellow and red
     * status text while the time text is left unchanged. Any code outside 0–3 changes nothing.
     */
    private void applyStatusTextColor(int slotCurrentStatus, @NonNull ItemHolder holder) {
        int selectedTheme = Prefs.getIntOrDefault(context.getResources().getString(R.string
                .pref_theme), ThemeOptions.Theme_Regal_Blue_Light.getValue());

        if (slotTypeFilled) {
            switch (slotCurrentStatus) {
                case 0:// for completed slots
                    holder.timeView.setTextColor(Color.BLACK);
                    if (selectedTheme >= 2) {
                        holder.statusView.setTextColor(Color.BLACK);
                    } else {
                        holder.statusView.setTextColor(Color.BLACK);
                    }
                    break;
                case 1: // Free slots
                case 2: // going to full
                case 3: // full

                    if (selectedTheme >= 2) {
                        holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    } else {
                        holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white));
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.white));
                    }
                    break;
            }
        } else {
            switch (slotCurrentStatus) {
                case 0:// for completed slots
                    holder.timeView.setTextColor(Color.BLACK);
                    if (selectedTheme >= 2) {
                        holder.statusView.setTextColor(Color.BLACK);
                    } else {
                        holder.statusView.setTextColor(Color.BLACK);
                    }
                    break;
                case 1: // Free slots
                    if (selectedTheme >= 2) {
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.exhi_slot_green));
                    } else {
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.exhi_slot_green));
                    }
                    break;
                case 2: // going to full
                    if (selectedTheme >= 2) {
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.exhi_slot_text_yellow));
                    } else {
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.exhi_slot_text_yellow));
                    }
                    break;
                case 3: // full

                    if (selectedTheme >= 2) {
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.exhi_slot_red));
                    } else {
                        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.exhi_slot_red));
                    }
                    break;
            }
        }
    }

    /**
     * Parses all three values as HH:mm on the same base day and returns true when the check time
     * falls between start and end, both included. For 09:00–10:00, a check time of 10:00 gives
     * true and 10:01 gives false. A slot running from 22:00 to 01:00 never matches, because its
     * end parses earlier than its start. Null or unparsable input gives false.
     */
    private boolean isTimeInRange(String stTime, String enTime, String chkTime) {
        if (stTime == null || enTime == null || chkTime == null)
            return false;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        try {

            Date d1 = simpleDateFormat.parse(stTime);
            Date d2 = simpleDateFormat.parse(enTime);

            Date curTime = simpleDateFormat.parse(chkTime);

            if ((curTime.after(d1) && curTime.before(d2)) || (curTime.compareTo(d2) == 0) || (curTime.compareTo(d1) == 0))
                return true;
            else
                return false;

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Zero-pads to at least two digits: 5 becomes "05" and 12 stays "12".
     */
    private String twoDigits(int n) {
        String strFormat = "%0" + String.valueOf(2) + "d";
        return String.format(strFormat, n);
    }

    /**
     * Returns true only when time is strictly earlier than otherTime. Null or unparsable input
     * gives false.
     */
    private boolean isBeforeTime(String time, String otherTime) {
        boolean isBefore = false;
        if (time == null || otherTime == null)
            return isBefore;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date1 = null;
        try {
            date1 = sdf.parse(time);
            Date date2 = sdf.parse(otherTime);
            isBefore = date1.before(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isBefore;
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    /**
     * lastAnimatedPosition is not reset here, so positions that already faded in do not animate
     * again after new data arrives.
     */
    public void setPeriods(List<Periods> periods) {
        this.periods = periods;
        notifyDataSetChanged();
    }

    /**
     * Re-reads the filled or outlined preference without notifying, so rows already on screen keep
     * their old look until they are rebound.
     */
    public void reloadSlotType(){
        slotTypeFilled = Prefs.getBoolean2(context.getResources().getString(R.string.pref_exhi_slot_type),
                true);
    }

    private void animateItem(View pView, int position) {
        // Animates a row only when its position is beyond every position animated so far, so
        // scrolling back up does not replay the fade.
        if (position > lastAnimatedPosition) {
            AnimationUtils.loadAnimation(context, R.anim.alpha_in);
            pView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.alpha_in));
            lastAnimatedPosition = position;
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        CustomTextView timeView;
        CustomTextView statusView;
        RelativeLayout cardView;
        ImageView currentIcon;
        ItemHolder(@NonNull RelativeLayout convertView) {
            super(convertView);
            statusView = convertView.findViewById(R.id.txtExhiCurrentStatus);
            timeView = convertView.findViewById(R.id.txtExhiTime);
            cardView = convertView.findViewById(R.id.cardExpoItem);
            currentIcon = convertView.findViewById(R.id.ivIsCurrent);
            LinearLayout mainView = convertView.findViewById(R.id.mainLl);
        }
    }


}
