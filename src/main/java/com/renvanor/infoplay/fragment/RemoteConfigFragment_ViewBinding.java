/*
 * Assigns RemoteConfigFragment's @BindView fields from its inflated layout; ButterKnife.bind finds
 * and builds this class for that fragment.
 */
package com.renvanor.infoplay.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

public class RemoteConfigFragment_ViewBinding implements Unbinder {
    /**
     * Each call finds the view by id in source and casts it to the field's type, and throws
     * IllegalStateException naming the field if the view is missing.
     */
    public RemoteConfigFragment_ViewBinding(RemoteConfigFragment target, View source) {
        target.txtServerUrl = Utils.findRequiredViewAsType(source, R.id.txtServerUrl, "field 'txtServerUrl'", CustomTextView.class);
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", CustomButton.class);
        target.btnRestart = Utils.findRequiredViewAsType(source, R.id.btnRestart, "field 'btnRestart'", CustomButton.class);
        target.btnStop = Utils.findRequiredViewAsType(source, R.id.btnStop, "field 'btnStop'", CustomButton.class);
        target.imgServerStatus = Utils.findRequiredViewAsType(source, R.id.imgServerStatus, "field 'imgServerStatus'", ImageView.class);
        target.imgNetworkStatus = Utils.findRequiredViewAsType(source, R.id.imgNetworkStatus, "field 'imgNetworkStatus'", ImageView.class);
        target.txtNetworkUrl = Utils.findRequiredViewAsType(source, R.id.txtNetworkUrl, "field 'txtNetworkUrl'", CustomTextView.class);

    }

    /**
     * Does nothing, so the fields stay assigned.
     */
    @Override
    public void unbind() {
    }
}
