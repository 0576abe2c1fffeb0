/*
 * Controls a local management server run by RemoteManagementService and shows the device's network
 * connectivity. While the fragment is started it stays bound to the service. On connect it reads
 * the service state and shows either the server address as a link with Stop and Restart, or an
 * offline message with Start. While resumed, it registers a NetworkStateReceiver for connectivity
 * broadcasts and refreshes the network icon and text on each change. Start sends a start intent,
 * while Stop and Restart call the bound instance directly, so they rely on managementService
 * having been delivered by the connection.
 */
package com.renvanor.infoplay.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.receiver.NetworkStateReceiver;
import com.renvanor.infoplay.remote.management.RemoteManagementService;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomTextView;

import java.sql.DriverManager;

public class RemoteConfigFragment extends Fragment implements View.OnClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * ButterKnife assigns these in onCreateView through RemoteConfigFragment_ViewBinding; before
     * that they are null.
     */
    @BindView(R.id.txtServerUrl)
    CustomTextView txtServerUrl;
    @BindView(R.id.btnStart)
    CustomButton btnStart;
    @BindView(R.id.btnRestart)
    CustomButton btnRestart;
    @BindView(R.id.btnStop)
    CustomButton btnStop;
    @BindView(R.id.imgServerStatus)
    ImageView imgServerStatus;
    @BindView(R.id.imgNetworkStatus)
    ImageView imgNetworkStatus;
    @BindView(R.id.txtNetworkUrl)
    CustomTextView txtNetworkUrl;
    private Activity activity;
    private String title;
    private CustomTextView toolbarTitleView;
    private RemoteManagementService managementService;
    private NetworkStateReceiver networkReceiver;
    /**
     * serviceBound tracks whether managementService may be used, and bindRequested tracks whether
     * bindService was called and so whether onStop must unbind.
     */
    private boolean serviceBound = false;
    private boolean bindRequested = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RemoteManagementService.LocalBinder binder = (RemoteManagementService.LocalBinder) service;
            managementService = binder.getService();
            // Hands the current activity to the service on every connect.
            managementService.setActivity(getActivity());
            serviceBound = true;
            if (managementService.getServiceState().isServerRunning()) {
                // Wraps the address in an anchor so that Html.fromHtml renders it as a link, with
                // spaces padding the text inside the tag.
                String url = "<a href='" + managementService.getServiceState().getAddress() + "'> "
                        + managementService.getServiceState().getAddress() + " </a>";
                txtServerUrl.setText(Html.fromHtml(url));
                imgServerStatus.setImageResource(R.drawable.ic_online);
                btnStart.setVisibility(View.GONE);
                btnStop.setVisibility(View.VISIBLE);
                btnRestart.setVisibility(View.VISIBLE);
            } else {
                imgServerStatus.setImageResource(R.drawable.ic_offline);
                txtServerUrl.setText(getResources().getString(R.string.server_offline));
                btnStop.setVisibility(View.GONE);
                btnRestart.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

            // Called when the connection is lost, not on unbindService; only the status image and
            // text reset, and the buttons keep their last state.
            serviceBound = false;
            imgServerStatus.setImageResource(R.drawable.ic_offline);
            txtServerUrl.setText(getResources().getString(R.string.server_offline));
        }
    };

    /**
     * Calls onDestroy on the bound instance and then sends a start intent, so it needs
     * managementService from an earlier connection.
     */
    private void restartService() {
        managementService.onDestroy();
        startService();
        serviceBound = true;
    }

    private void startService() {
        Intent intent = new Intent(getActivity(), RemoteManagementService.class);
        // A started service keeps running beyond the binding, so it survives the unbind in onStop.
        getActivity().startService(intent);
        serviceBound = true;
    }

    private void stopService() {
        // Calls onDestroy on the bound instance directly; no stop request or unbind is sent, so
        // the binding stays in place.
        managementService.onDestroy();
    }

    private void updateNetworkStatus() {
        // The text and icon reflect the connectivity check at call time, which happens at view
        // creation and on each receiver callback.
        if (Utility.newInstance().isNetworkConnected()) {
            txtNetworkUrl.setText(AppController.getResourceString(R.string.online));
            imgNetworkStatus.setImageResource(R.drawable.ic_online);
        } else {
            txtNetworkUrl.setText(AppController.getResourceString(R.string.offline));
            imgNetworkStatus.setImageResource(R.drawable.ic_offline);
        }
    }

    public static RemoteConfigFragment newInstance(String title) {
        RemoteConfigFragment fragment = new RemoteConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onNetworkConnected() {
        updateNetworkStatus();
    }

    @Override
    public void onNetworkDisconnected() {
        updateNetworkStatus();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; onClick itself does not refresh the buttons or status.
        switch (view.getId()) {
            case R.id.btnRestart:
                restartService();
                break;
            case R.id.btnStart:
                startService();
                break;
            case R.id.btnStop:
                stopService();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_config, container, false);
        // Must run before any field below is touched, since it assigns every @BindView field.
        ButterKnife.bind(this, view);
        title = getArguments().getString("title");
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbarTitleView = (CustomTextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitleView.setText(title);
        btnStart.setOnClickListener(this);
        btnRestart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        // Sets the network line once at creation; later changes arrive through the receiver
        // registered in onResume.
        updateNetworkStatus();

        EventLogManager.getInstance()
                .trace(EventLogManager.FRAGMENT_OPEN, RemoteConfigFragment.class.getSimpleName());
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the activity's shared toolbar title to the settings string; this runs after
        // onDestroyView.
        toolbarTitleView.setText(getResources().getString(R.string.settings));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventLogManager.getInstance()
                .trace(EventLogManager.FRAGMENT_CLOSE, RemoteConfigFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; clearing the reference lets the next onResume
        // register a fresh receiver.
        getActivity().unregisterReceiver(networkReceiver);
        networkReceiver.removeListener(this);
        networkReceiver = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utility.trackScreen(this);
        // The null check keeps the receiver from being registered twice.
        if (null == networkReceiver) {
            networkReceiver = new NetworkStateReceiver();
            networkReceiver.addListener(this);
            getActivity().registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent serviceIntent = new Intent(getActivity(), RemoteManagementService.class);
        // BIND_AUTO_CREATE creates the service if needed; the result arrives asynchronously
        // through serviceConnection, so managementService stays null until onServiceConnected
        // runs.
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinds only after onStart asked to bind, because unbindService on an unregistered
        // connection throws IllegalArgumentException.
        if (bindRequested) {
            getActivity().unbindService(serviceConnection);
            bindRequested = false;
            serviceBound = false;
        }

    }

    /**
     * Public entry for refreshing the server controls. It does nothing unless serviceBound is set.
     */
    public void updateServerStatus() {
        if (serviceBound) {
            // Reads the state once and mirrors the connect-time display, adding a log line through
            // DriverManager.println.
            RemoteManagementService.ServiceState state = managementService.getServiceState();
            if (state.isServerRunning()) {
                DriverManager.println("Starging HTTPD");
                String url = state.getAddress();
                String urlDesc = "<a href='" + url + "'> " + url + " </a>";
                txtServerUrl.setText(Html.fromHtml(urlDesc));
                btnStart.setVisibility(View.GONE);
                btnStop.setVisibility(View.VISIBLE);
                btnRestart.setVisibility(View.VISIBLE);
                imgServerStatus.setImageResource(R.drawable.ic_online);
            } else {
                DriverManager.println("Stopping HTTPD");
                imgServerStatus.setImageResource(R.drawable.ic_offline);
                txtServerUrl.setText(getResources().getString(R.string.server_offline));
                btnStop.setVisibility(View.GONE);
                btnRestart.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
            }
        }
    }
}
