/*
 * Looks up each settings view by its resource id inside the given root view and stores it in the
 * matching field of a SettingsActivity. The activity then uses these rows, toggles and the sync
 * icon and label without doing its own lookups. All of the work happens once, in the constructor.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomTextView;

/**
 * Implements Unbinder, so a caller can hold this object and call unbind without knowing the
 * activity type.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * source must already contain the inflated settings layout. Every lookup is required, so a
   * missing id or a view of the wrong class throws an exception that names the quoted field. The
   * constructor stops at the first failure and leaves the later fields unset. The values are
   * written straight into target's fields, so those fields cannot be private.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    // The rows from llConfiguration through llRemoteConfig are all plain LinearLayouts. Each
    // lookup is independent of the others, so their order here has no effect.
    target.llConfiguration = Utils.findRequiredViewAsType(source, R.id.llConfiguration, "field 'llConfiguration'", LinearLayout.class);
    target.llSyncData = Utils.findRequiredViewAsType(source, R.id.llSyncData, "field 'llSyncData'", LinearLayout.class);
    target.llLang = Utils.findRequiredViewAsType(source, R.id.llLang, "field 'llLang'", LinearLayout.class);
    target.llLoginAuth = Utils.findRequiredViewAsType(source, R.id.llLoginAuth, "field 'llLoginAuth'", LinearLayout.class);
    target.llIntDisplay = Utils.findRequiredViewAsType(source, R.id.llIntDisplay, "field 'llIntDisplay'", LinearLayout.class);
    target.llChangePin = Utils.findRequiredViewAsType(source, R.id.llChangePin, "field 'llChangePin'", LinearLayout.class);
    target.llChangeScreenNm = Utils.findRequiredViewAsType(source, R.id.llChangeScreenNm, "field 'llChangeScreenNm'", LinearLayout.class);
    target.llChangeTheme = Utils.findRequiredViewAsType(source, R.id.llChangeTheme, "field 'llChangeTheme'", LinearLayout.class);
    target.llSwitchScreen = Utils.findRequiredViewAsType(source, R.id.llSwitchScreen, "field 'llSwitchScreen'", LinearLayout.class);
    target.llAdvertisement = Utils.findRequiredViewAsType(source, R.id.llAdvertisement, "field 'llAdvertisement'", LinearLayout.class);
    target.llEventLogTrace = Utils.findRequiredViewAsType(source, R.id.llEventLogTrace, "field 'llEventLogTrace'", LinearLayout.class);
    target.llHomeScreen = Utils.findRequiredViewAsType(source, R.id.llHomeScreen, "field 'llHomeScreen'", LinearLayout.class);
    target.llLayoutOrit = Utils.findRequiredViewAsType(source, R.id.llLayoutOrit, "field 'llLayoutOrit'", LinearLayout.class);
    target.llAutoLaunchApp = Utils.findRequiredViewAsType(source, R.id.llAutoLaunchApp, "field 'llAutoLaunchApp'", LinearLayout.class);
    target.llVisInfoType = Utils.findRequiredViewAsType(source, R.id.llVisInfoType, "field 'llVisInfoType'", LinearLayout.class);
    target.llZoneSmmmInfoType = Utils.findRequiredViewAsType(source, R.id.llZoneSmmmInfoType, "field 'llZoneSmmmInfoType'", LinearLayout.class);
    target.llBookingInfoType = Utils.findRequiredViewAsType(source, R.id.llBookingInfoType, "field 'llBookingInfoType'", LinearLayout.class);
    target.llExhibitionInfoType = Utils.findRequiredViewAsType(source, R.id.llExhibitionInfoType, "field 'llExhibitionInfoType'", LinearLayout.class);
    target.llRemoteConfig = Utils.findRequiredViewAsType(source, R.id.llRemoteConfig, "field 'llRemoteConfig'", LinearLayout.class);
    // The sync icon and label are looked up by their own ids, not through llSyncData, so the
    // layout must keep both ids even if that row's children are rearranged.
    target.imgSyncData = Utils.findRequiredViewAsType(source, R.id.imgSyncData, "field 'imgSyncData'", ImageView.class);
    target.txtSyncData = Utils.findRequiredViewAsType(source, R.id.txtSyncData, "field 'txtSyncData'", CustomTextView.class);
    // These five toggles are requested as SwitchCompat, so the layout must use that widget; a
    // platform Switch is not a SwitchCompat and would fail the type check.
    target.scLoginAuth = Utils.findRequiredViewAsType(source, R.id.scLoginAuth, "field 'scLoginAuth'", SwitchCompat.class);
    target.scIntDisplay = Utils.findRequiredViewAsType(source, R.id.scIntDisplay, "field 'scIntDisplay'", SwitchCompat.class);
    target.scAutoLaunchApp = Utils.findRequiredViewAsType(source, R.id.scAutoLaunchApp, "field 'scAutoLaunchApp'", SwitchCompat.class);
    target.scChangeScreenNm = Utils.findRequiredViewAsType(source, R.id.scChangeScreenNm, "field 'scChangeScreenNm'", SwitchCompat.class);
    target.scEventLogTrace = Utils.findRequiredViewAsType(source, R.id.scEventLogTrace, "field 'scEventLogTrace'", SwitchCompat.class);
  }

  /**
   * The body is empty, so calling it any number of times changes nothing.
   */
  @Override
  public void unbind() {
  }
}
