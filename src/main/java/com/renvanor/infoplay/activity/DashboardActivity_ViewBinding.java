/*
 * Binds the dashboard screen's toolbar, drawer, image and text views to fields of
 * DashboardActivity by looking each one up by resource id in the given root view. All lookups
 * happen once, in the constructor, so the fields are set only after a binding object is created.
 */
package com.renvanor.infoplay.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomTextView;

public class DashboardActivity_ViewBinding implements Unbinder {
    /**
     * Each Utils.findRequiredViewAsType call finds the view under source and casts it to the given
     * class; a missing id or a view of another type throws with the quoted field name in the
     * message, so the layout and these fields must match.
     */
    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
        target.imgDrawer = Utils.findRequiredViewAsType(source, R.id.imgDrawer, "field 'imgDrawer'", ImageView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", CustomTextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", CustomTextView.class);
        target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", CustomTextView.class);
        target.txtToolbarDate = Utils.findRequiredViewAsType(source, R.id.txtToolbarDate, "field 'txtToolbarDate'", CustomTextView.class);
        target.txtToolbarNoInternet = Utils.findRequiredViewAsType(source, R.id.txtToolbarNoInternet, "field 'txtToolbarNoInternet'", CustomTextView.class);
        target.imgFilter = Utils.findRequiredViewAsType(source, R.id.imgFilter, "field 'imgFilter'", ImageView.class);
        target.imgMenu = Utils.findRequiredViewAsType(source, R.id.imgMenu, "field 'imgMenu'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
