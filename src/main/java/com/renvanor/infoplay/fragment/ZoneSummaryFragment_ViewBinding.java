/*
 * Binds the zone summary fragment's views. The constructor looks up each layout view by id in
 * source, checks its type and stores it in the matching field of target. ButterKnife's
 * findRequiredViewAsType throws when a view is missing or has a different type. The field
 * description passed with each lookup is used in that error message. ZoneSummaryFragment calls
 * ButterKnife.bind(this, view), and ButterKnife finds this class by its name and builds it with
 * those two arguments.
 */
package com.renvanor.infoplay.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomTextView;
import com.renvanor.infoplay.zone.summary.Circle;

public class ZoneSummaryFragment_ViewBinding implements Unbinder {

    /**
     * Every view must already exist in the inflated fragment_zone_summary layout, because each
     * lookup is required rather than optional.
     */
    public ZoneSummaryFragment_ViewBinding(ZoneSummaryFragment target, View source) {
        target.llZoneInfo = Utils.findRequiredViewAsType(source, R.id.llZoneInfo, "field 'llZoneInfo'", RelativeLayout.class);
        target.llCurrentZoneInfo = Utils.findRequiredViewAsType(source, R.id.llCurrentZoneInfo, "field 'llCurrentZoneInfo'", LinearLayout.class);
        target.llTodayZoneInfo = Utils.findRequiredViewAsType(source, R.id.llTodayZoneInfo, "field 'llTodayZoneInfo'", LinearLayout.class);
        target.rvZoneTitle = Utils.findRequiredViewAsType(source, R.id.rvZoneTitle, "field 'rvZoneTitle'", RecyclerView.class);

        target.circleCurrentZone = Utils.findRequiredViewAsType(source, R.id.circleCurrentZone, "field 'circleCurrentZone'", Circle.class);
        target.circleTodayZone = Utils.findRequiredViewAsType(source, R.id.circleTodayZone, "field 'circleTodayZone'", Circle.class);
        target.tvMaxVis = Utils.findRequiredViewAsType(source, R.id.tvMaxVis, "field 'tvMaxVis'", CustomTextView.class);
        target.tvMaxVisTitle = Utils.findRequiredViewAsType(source, R.id.tvMaxVisTitle, "field 'tvMaxVisTitle'", CustomTextView.class);
        target.tvCurrentVis = Utils.findRequiredViewAsType(source, R.id.tvCurrentVis, "field 'tvCurrentVis'", CustomTextView.class);
        target.tvCurrentVisTitle = Utils.findRequiredViewAsType(source, R.id.tvCurrentVisTitle, "field 'tvCurrentVisTitle'", CustomTextView.class);
        target.tvCurrentZoneAvailable = Utils.findRequiredViewAsType(source, R.id.tvCurrentZoneAvailable, "field 'tvCurrentZoneAvailable'", CustomTextView.class);
        target.tvCurrentZoneAvailableTitle = Utils.findRequiredViewAsType(source, R.id.tvCurrentZoneAvailableTitle, "field 'tvCurrentZoneAvailableTitle'", CustomTextView.class);
        target.tvMaxVisPerDay = Utils.findRequiredViewAsType(source, R.id.tvMaxVisPerDay, "field 'tvMaxVisPerDay'", CustomTextView.class);
        target.tvMaxVisPerDayTitle = Utils.findRequiredViewAsType(source, R.id.tvMaxVisPerDayTitle, "field 'tvMaxVisPerDayTitle'", CustomTextView.class);
        target.tvVisPerDay = Utils.findRequiredViewAsType(source, R.id.tvVisPerDay, "field 'tvVisPerDay'", CustomTextView.class);
        target.tvVisPerDayTitle = Utils.findRequiredViewAsType(source, R.id.tvVisPerDayTitle, "field 'tvVisPerDayTitle'", CustomTextView.class);
        target.tvTodayAvailable = Utils.findRequiredViewAsType(source, R.id.tvTodayAvailable, "field 'tvTodayAvailable'", CustomTextView.class);
        target.tvTodayAvailableTitle = Utils.findRequiredViewAsType(source, R.id.tvTodayAvailableTitle, "field 'tvTodayAvailableTitle'", CustomTextView.class);

        target.txtZoneNumber = Utils.findRequiredViewAsType(source, R.id.txtZoneNumber, "field 'txtZoneNumber'", CustomTextView.class);
        target.txtCurrentZone = Utils.findRequiredViewAsType(source, R.id.txtCurrentZone, "field 'txtCurrentZone'", CustomTextView.class);
        target.txtTodayZone = Utils.findRequiredViewAsType(source, R.id.txtTodayZone, "field 'txtTodayZone'", CustomTextView.class);
    }

    /**
     * Does nothing, so the fragment's fields keep their view references after unbind is called.
     */
    @Override
    public void unbind() {

    }
}
