package com.renvanor.infoplay.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanor.infoplay.R;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

public class RemoteConfigFragment_ViewBinding implements Unbinder {
    public RemoteConfigFragment_ViewBinding(RemoteConfigFragment target, View source) {
        target.txtServerUrl = Utils.c(source, R.id.txtServerUrl, "field 'txtServerUrl'", CustomTextView.class);
        target.btnStart = Utils.c(source, R.id.btnStart, "field 'btnStart'", CustomButton.class);
        target.btnRestart = Utils.c(source, R.id.btnRestart, "field 'btnRestart'", CustomButton.class);
        target.btnStop = Utils.c(source, R.id.btnStop, "field 'btnStop'", CustomButton.class);
        target.imgServerStatus = Utils.c(source, R.id.imgServerStatus, "field 'imgServerStatus'", ImageView.class);
        target.imgNetworkStatus = Utils.c(source, R.id.imgNetworkStatus, "field 'imgNetworkStatus'", ImageView.class);
        target.txtNetworkUrl = Utils.c(source, R.id.txtNetworkUrl, "field 'txtNetworkUrl'", CustomTextView.class);

    }
}
