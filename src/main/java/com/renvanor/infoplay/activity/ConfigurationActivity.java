/*
 * Android screen that collects a service URL, shop id, password and socket IP and port, either
 * typed in or read from a QR code through the camera preview. When the user submits,
 * ConfigurationPresenter validates the input through this activity's ConfigurationView methods,
 * which read and cache the current field text. launchSetup sends the configuration request and
 * hands the response to the presenter. setServiceVersion stores the values in Prefs and starts the
 * next fetch, and hideProgress finally restarts the app at SplashActivity. Camera state shared
 * between the preview callbacks and releaseCamera is cleared whenever the form fields or scroll
 * area are touched, on pause and on destroy. While started and holding the storage and camera
 * permissions, the activity binds to RemoteManagementService and shows its HTTP server address.
 */
package com.renvanor.infoplay.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvanor.infoplay.AppController;
import com.renvanor.infoplay.R;
import com.renvanor.infoplay.entities.ServiceContext;
import com.renvanor.infoplay.enums.Orientation;
import com.renvanor.infoplay.fragment.CustomDialogFragment;
import com.renvanor.infoplay.log.ExceptionHandler;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.manager.Manager;
import com.renvanor.infoplay.manager.Prefs;
import com.renvanor.infoplay.manager.ServiceUrlManager;
import com.renvanor.infoplay.network.ApiClient;
import com.renvanor.infoplay.network.ApiInterface;
import com.renvanor.infoplay.remote.management.RemoteManagementService;
import com.renvanor.infoplay.request.ConfigurationRequest;
import com.renvanor.infoplay.response.ConfigurationResponse;
import com.renvanor.infoplay.utility.Utility;
import com.renvanor.infoplay.widget.CameraPreview;
import com.renvanor.infoplay.widget.CustomButton;
import com.renvanor.infoplay.widget.CustomEditText;
import com.renvanor.infoplay.widget.CustomTextView;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the presenter's view, as the click and touch listener for its own widgets, as the
 * CustomDialogFragment button listener and as the EasyPermissions callback target.
 */
public class ConfigurationActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        CustomDialogFragment.DialogClickListener, ConfigurationView, EasyPermissions.PermissionCallbacks {

    static {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * ButterKnife fills these fields in onCreate, after setContentView; they are null before that.
     */
    @BindView(R.id.edtUrl)
    CustomEditText edtUrl;
    @BindView(R.id.edtWebshopId)
    CustomEditText edtWebshopId;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    /**
     * Set on the camera in startCameraPreview and also passed to CameraPreview; it runs for every
     * preview frame until a code is found or the callback is cleared.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        /**
         * On preview frame.
         *
         * @param data   the data
         * @param camera the camera
         */
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Wraps the raw frame in a ZBar image of the current preview size with the "Y800"
            // format and runs the scanner configured in startCameraPreview.
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);
            // scanImage returns the number of symbols decoded; zero means this frame is ignored
            // and the next frame is tried.
            int symbolCount = scanner.scanImage(barcode);
            if (symbolCount != 0) {
                // Clearing scanning and detaching the callback first stops the autofocus loop and
                // keeps later frames from overwriting the fields; releaseCamera then clears the
                // preview view and restores the bright icon.
                scanning = false;
                if (ConfigurationActivity.this.camera != null) {
                    ConfigurationActivity.this.camera.setPreviewCallback(null);
                    ConfigurationActivity.this.camera.stopPreview();
                    releaseCamera();
                }
                SymbolSet symbolSet = scanner.getResults();
                // Only the first decoded symbol is used, because the loop breaks after one pass.
                for (Symbol sym : symbolSet) {
                    String scannedValue = sym.getData();
                    if (scannedValue.contains("|")) {
                        String value[] = scannedValue.split("\\|");
                        if (value.length > 0) {
                            edtUrl.setText(value[0]);
                        }
                        if (value.length > 1) {
                            edtWebshopId.setText(value[1]);
                            edtWebshopId.setSelection(edtWebshopId.getText().toString().trim().length());
                        }
                    } else {
                        // Without a separator the whole value is taken as the URL, and focus moves
                        // to the shop id so it can be typed next.
                        edtWebshopId.requestFocus();
                        edtUrl.setText(scannedValue);
                    }
                    break;
                }
                // Focus moves on to the socket IP field once a shop id, scanned or already
                // present, is in place.
                if (edtWebshopId != null && edtWebshopId.getText() != null &&
                        edtWebshopId.getText().toString() != null && !edtWebshopId.getText().toString().isEmpty()) {
                    edtSocketIp.requestFocus();
                }
            }
        }
    };
    @BindView(R.id.frameLayoutCamera)
    FrameLayout frameLayoutCamera;
    /**
     * Called when an autofocus pass finishes, whether or not it succeeded. CameraPreview receives
     * it too.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        /**
         * On auto focus.
         *
         * @param success whether the focus succeeded
         * @param camera  the camera
         */
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Schedules autoFocusRunnable one second later, which starts another autofocus, so
            // focusing repeats every second while scanning. previewHandler must exist before the
            // first pass, which startCameraPreview ensures by creating it before opening the
            // camera.
            previewHandler.postDelayed(autoFocusRunnable, 1000);
        }
    };
    @BindView(R.id.edtPassword)
    CustomEditText edtPassword;
    @BindView(R.id.edtSocketIp)
    CustomEditText edtSocketIp;
    @BindView(R.id.edtSocketPort)
    CustomEditText edtSocketPort;
    /**
     * Rebuilt on every preview start and used only from previewCallback.
     */
    private ImageScanner scanner;
    private Camera camera;
    private CameraPreview cameraPreview;
    /**
     * Created in startCameraPreview on the thread that runs it; it drives the autofocus loop.
     */
    private Handler previewHandler;
    /**
     * True from preview start until a code is read or the camera is released; the autofocus loop
     * checks it before each pass.
     */
    private boolean scanning;
    /**
     * Set in onPrepareOptionsMenu; it stays null when no menu item exists, for example when the
     * device has no camera and the menu is not inflated, and the icon helpers then do nothing.
     */
    private MenuItem barcodeMenuItem;
    /**
     * Decides whether the barcode menu item starts the preview or releases the camera.
     */
    private boolean cameraActive;
    private Runnable autoFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends by itself once scanning is false or the camera is gone, because the
            // callback is then never requested again.
            if (scanning) {
                if (camera != null) {
                    camera.autoFocus(autoFocusCallback);
                }
            }
        }
    };
    @BindView(R.id.imgServerStatus)
    ImageView imgServerStatus;
    @BindView(R.id.txtServerUrl)
    CustomTextView txtServerUrl;
    /**
     * Set in onServiceConnected. serviceBound is true only between connection and disconnection or
     * onStop. bindRequested holds bindService's result, so onStop unbinds only after an accepted
     * bind.
     */
    private RemoteManagementService remoteService;
    private boolean serviceBound = false;
    private boolean bindRequested = false;
    /**
     * These cache the last values loaded from Prefs or read by the getters; onRetry resends url,
     * webShopId and password from this cache instead of re-reading the fields.
     */
    private String url;
    private String webShopId;
    private String password;
    private String socketIp;
    private String socketPort;
    /**
     * Replaced by a new dialog on each showProgress call.
     */
    private ProgressDialog progressDialog = null;
    private ApiInterface apiInterface;
    private ConfigurationPresenter presenter;
    private Utility utility;
    /**
     * Passed into the retry dialog and checked by onRetry. It is set true on submit and on
     * network, no-internet, data and message errors, and set false on IP or port validation errors
     * and on success.
     */
    private boolean errorOccurred = false;

    /**
     * Appends a red "*" to the field's existing hint. For hint "URL" the builder holds "URL*" with
     * the span from 3 to 4. The exclusive bounds keep text added at either edge from taking the
     * red color.
     */
    private void addRequiredHint(CustomEditText edtText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(edtText.getHint());
        final int start = builder.length();
        builder.append("*");
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        edtText.setHint(builder);
    }

    private void setBarcodeIconDim() {
        if (barcodeMenuItem != null) {
            // mutate gives this drawable its own state, so the filter does not tint other users of
            // the same resource. Alpha 0x66 (102 of 255, about 40 percent white) marks the camera
            // as on.
            Drawable barcodeIcon = getResources().getDrawable(R.drawable.setting_barcode_white);
            barcodeIcon.mutate().setColorFilter(Color.parseColor("#66FFFFFF"), PorterDuff.Mode.SRC_IN);
            barcodeMenuItem.setIcon(barcodeIcon);
        }
    }

    private void setBarcodeIconBright() {
        if (barcodeMenuItem != null) {
            // Fully opaque white marks the camera as off, undoing the dim tint.
            Drawable barcodeIcon = getResources().getDrawable(R.drawable.setting_barcode_white);
            barcodeIcon.mutate().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
            barcodeMenuItem.setIcon(barcodeIcon);
        }
    }

    private void startCameraPreview() {
        // The Handler is bound to the calling thread's looper, so the setup runs as a later
        // message on that thread rather than inline.
        final Handler camHandler = new Handler();
        camHandler.post(new Runnable() {
            @Override
            public void run() {
                if (barcodeMenuItem != null) {
                    barcodeMenuItem.setEnabled(true);
                }
                // The flag is set before the camera check, so if opening fails the frame is hidden
                // but cameraActive stays true, and the next menu press goes to releaseCamera.
                setCameraActive(true);
                frameLayoutCamera.setVisibility(View.VISIBLE);
                setBarcodeIconDim();
                if (hasCamera()) {
                    previewHandler = new Handler();
                    // openCamera returns null on failure; the early return leaves the scanner and
                    // preview uncreated.
                    camera = openCamera();
                    if (camera == null) {
                        Utility.showLongToast(ConfigurationActivity.this, getResources().getString(R.string.cam_not_start));
                        frameLayoutCamera.setVisibility(View.GONE);
                        return;
                    }
                    scanner = new ImageScanner();
                    // Symbology 0 applies a setting to all symbol types. Density 3 sets the
                    // scan-line spacing on both axes, and QR decoding is switched on explicitly.
                    scanner.setConfig(0, Config.X_DENSITY, 3);
                    scanner.setConfig(0, Config.Y_DENSITY, 3);
                    scanner.setConfig(Symbol.QRCODE, Config.ENABLE, 1);
                    cameraPreview = new CameraPreview(ConfigurationActivity.this, camera, previewCallback, autoFocusCallback);
                    frameLayoutCamera.addView(cameraPreview);
                    camera.setPreviewCallback(previewCallback);
                    camera.startPreview();
                    // Set after startPreview so the autofocus loop only acts on a running preview.
                    scanning = true;
                    hideKeyboard();
                    // Touching any of the four fields calls onTouch, which releases the camera, so
                    // scanning ends as soon as the user starts typing.
                    edtUrl.setOnTouchListener(ConfigurationActivity.this);
                    edtWebshopId.setOnTouchListener(ConfigurationActivity.this);
                    edtSocketIp.setOnTouchListener(ConfigurationActivity.this);
                    edtSocketPort.setOnTouchListener(ConfigurationActivity.this);
                } else {
                    Utility.showLongToast(ConfigurationActivity.this, getResources().getString(R.string.cam_not));
                    if (barcodeMenuItem != null) {
                        barcodeMenuItem.setEnabled(true);
                    }
                    frameLayoutCamera.setVisibility(View.GONE);
                }
                // Stop handler from repeated execution
                camHandler.removeCallbacks(this);
            }
        });
    }

    private void goToSplash() {
        // CLEAR_TASK together with NEW_TASK makes the splash screen the only activity in a fresh
        // task, so Back cannot return here; finish also ends this instance.
        final Intent intent = new Intent(ConfigurationActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Open camera camera.
     *
     * @return the camera
     */
    public static Camera openCamera() {
        // Camera.open() opens the first back-facing camera and returns null if there is none. Any
        // exception, such as the camera being in use, is printed and also yields null, which
        // startCameraPreview treats as failure.
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * hasPermissions method checks all the required permissions are available or not
     *
     * @return boolean value
     */
    private boolean hasPermissions() {
        // True only when all three permissions are held. The list must stay equal to the one in
        // requestPermissions, or onStart could keep requesting without ever binding.
        return (EasyPermissions.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA));
    }

    private void hideKeyboard() {
        // Hides the keyboard for each field because any of them may hold focus.
        Utility.hideKeyboard(this, edtUrl);
        Utility.hideKeyboard(this, edtWebshopId);
        Utility.hideKeyboard(this, edtSocketIp);
        Utility.hideKeyboard(this, edtSocketPort);
    }

    /**
     * Can be called from any thread. dismiss() removes the dialog's window, and showProgress creates
     * a new one each time.
     */
    private void dismissProgress() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The guard skips the call when no dialog was ever shown or it is already hidden.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private void initViews() {

        // Touching the scroll area releases an open camera and hides the keyboard; returning false
        // lets the scroll view still handle the gesture.
        findViewById(R.id.scrollView).setOnTouchListener(
                (v, event) -> {
                    if (camera != null) {
                        releaseCamera();
                    }
                    hideKeyboard();
                    return false;
                });

        Button btnSubmit = (CustomButton) findViewById(R.id.btnOk);
        addRequiredHint(edtUrl);
        addRequiredHint(edtWebshopId);
        // Touches on the root layout are consumed, returning true, after the keyboard is hidden.
        rootLayout.setOnTouchListener(
                (v, event) -> {
                    hideKeyboard();
                    return true;
                });

        setupToolbar();
        btnSubmit.setOnClickListener(this);
        // Loads the saved values. The port is stored as an int where 0 means "not set" and is
        // shown as an empty field. setSelection below needs url to be non-null.
        url = Prefs.getEncryptedString(getResources().getString(R.string.pref_url));
        webShopId = Prefs.getEncryptedString(getResources().getString(R.string.pref_web_shop_id));
        password = Prefs.getEncryptedString(getResources().getString(R.string.pref_webservice_password));
        socketIp = Prefs.getEncryptedString(getResources().getString(R.string.pref_socket_ip));
        socketPort = String.valueOf(Prefs.getIntOrDefault(getResources().getString(R.string.pref_socket_port), 0));
        edtUrl.setText(url);
        edtWebshopId.setText(webShopId);
        edtPassword.setText(password);
        edtUrl.setSelection(url.length());
        edtSocketIp.setText(socketIp);
        if (socketPort.equals("0"))
            socketPort = "";
        edtSocketPort.setText(socketPort);
        edtUrl.requestFocus();

        url.equalsIgnoreCase("");
        // Disables selection on the password field. Returning false from onCreateActionMode
        // cancels the action mode, so the copy and cut menu never appears.
        edtPassword.setTextIsSelectable(false);
        edtPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;
            }
        });

        // On devices whose model name contains "msm8960", ignoring case, the preview does not
        // start automatically and can only be opened from the menu item; on other devices it
        // starts as soon as the screen opens.
        if (Build.MODEL.toLowerCase().contains("Msm8960".toLowerCase())) {
            releaseCamera();
        } else {
            startCameraPreview();
        }
    }

    private void releaseCamera() {
        // stop and release camera
        if (camera != null) {
            scanning = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        // The UI reset runs even when no camera is open, so this method can be called at any time,
        // for example from several touches in a row.
        setCameraActive(false);
        frameLayoutCamera.removeAllViews();
        frameLayoutCamera.setVisibility(View.GONE);
        setBarcodeIconBright();
    }

    private void requestPermissions() {
        // Request code 210 matches @AfterPermissionGranted(210), so EasyPermissions calls
        // bindRemoteService once all three permissions are granted.
        EasyPermissions.requestPermissions(this, getResources().getString(R.string.msg_additional_permission),
                210, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    private void applyOrientation() {
        // The default depends on the device: landscape on tablets and portrait on phones. A saved
        // preference overrides it. Any stored value other than Portrait's value gives landscape.
        int orientationType = (Utility.isTablet()) ? Orientation.Landscape.getValue() : Orientation.Portrait.getValue();
        int orientation = Prefs.getIntOrDefault(
                getResources().getString(R.string.pref_layout_orientation), orientationType);

        if (orientation == Orientation.Portrait.getValue()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setupToolbar() {
        Toolbar mtoolbar = findViewById(R.id.toolbar);
        // The built-in title is hidden in favor of the toolbar's own text view, and the back arrow
        // is tinted with the toolbar text color.
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        CustomTextView textToolbarTitle = mtoolbar.findViewById(R.id.txtToolbarTitle);
        textToolbarTitle.setText(getResources().getString(R.string.config_sett));
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.text_toolbar), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showErrorDialog(String message) {
        /*
         * Close the progress dialog
         * if it not closed before.
         */
        dismissProgress();
        // errorOccurred is passed into the retry dialog, and its Retry button leads to onRetry.
        CustomDialogFragment customDialogFragment =
                CustomDialogFragment.newRetryInstance(null, message, errorOccurred, this);
        customDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    private void startRemoteService() {
        Intent remoteManagement = new Intent(ConfigurationActivity.this, RemoteManagementService.class);
        // Starting the service, as well as binding it, keeps it running independently of this
        // activity's binding; it is called only when the bound service reports that it is not
        // running.
        startService(remoteManagement);
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. bindRequested stays false when bindService
     * refuses, so onStop will not try to unbind.
     */
    @AfterPermissionGranted(210)
    private void bindRemoteService() {
        Intent intent = new Intent(this, RemoteManagementService.class);
        bindRequested = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.renvanor.infoplay.activity.ConfigurationView#showNetworkError()
     */
    @Override
    public void showNetworkError() {
        // A network failure leaves Retry enabled, so the same request can be sent again.
        errorOccurred = true;
        showErrorDialog(getResources().getString(R.string.config_res_err));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showInvalidSocketIp()
     */
    @Override
    public void showInvalidSocketIp() {
        // Retry is disabled here because resending would not change the invalid IP; the user has
        // to edit the field.
        errorOccurred = false;
        showErrorDialog(getResources().getString(R.string.invalid_socket_ip));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#isSocketPortOutOfRange()
     */
    @Override
    public boolean isSocketPortOutOfRange() {
        // Accepts ports from 1025 to 65535 inclusive. For example, "80" and "70000" are out of
        // range and "8080" is not. The field must hold digits, or Integer.parseInt throws
        // NumberFormatException.
        return Integer.parseInt(getSocketPort()) < 1025 || Integer.parseInt(getSocketPort()) > 65535;
    }

    /*
     * (non-Javadoc)
     *
     * @see pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks#
     * onPermissionsDenied(int, java.util.List)
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If any permission was denied with "don't ask again", the app settings screen is offered.
        // Otherwise the request is repeated, so the screen keeps asking until it is granted or
        // permanently denied.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            requestPermissions();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.renvanor.infoplay.activity.ConfigurationView#launchSetup(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public void launchSetup(final String baseUrl, final String webShopId, final String pswd) {
        // The global base URL is set before ApiClient is reset, so the rebuilt client and
        // apiInterface target the new URL. setServiceVersion later reuses this apiInterface.
        Utility.hideKeyboard(this, edtUrl);
        showProgress();

        ServiceUrlManager.getInstance().setBaseUrl(baseUrl);
        String language = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_lang),
                getResources().getString(R.string.en));
        // The request context carries the saved language (defaulting to the "en" resource), the
        // shop id, the fixed client type "Desktop" and the password.
        ServiceContext context = new ServiceContext(language,
                webShopId, "Desktop", pswd);
        ConfigurationRequest configurationRequest = new ConfigurationRequest(context);
        ApiClient.resetClient();
        apiInterface = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl()).create(ApiInterface.class);

        Call<ConfigurationResponse> call = apiInterface.getCurrentWsdlVersion(configurationRequest);
        call.enqueue(new Callback<ConfigurationResponse>() {
            @Override
            public void onResponse(Call<ConfigurationResponse> call, Response<ConfigurationResponse> response) {
                // Retrofit gives a null body for non-success HTTP responses, so the presenter may
                // receive null. The progress dialog stays up until the presenter reports back
                // through this view.
                presenter.handleConfigurationResponse(response.body());
            }

            @Override
            public void onFailure(Call<ConfigurationResponse> call, Throwable t) {
                // errorOccurred is not changed here, so whether Retry resends depends on its
                // earlier value, which is true after a submit.
                dismissProgress();
                showErrorDialog(getResources().getString(R.string.config_res_err));
            }
        });
    }

    /**
     * Shows whether the remote management HTTP server is online.
     */
    public void updateServerStatus() {

        // Runs only while bound, since remoteService is null or stale otherwise. When the server
        // is running, its address is shown as both the link target and the link text through
        // Html.fromHtml, with the online icon; otherwise the offline icon and text are shown.
        if (serviceBound) {
            RemoteManagementService.ServiceState serviceState = remoteService.getServiceState();
            if (serviceState.isServerRunning()) {
                logServerMessage("Starging HTTPD");
                String serverStatus = "<a href='" + serviceState.getAddress() + "'> " +
                        serviceState.getAddress() +
                        " </a>";
                txtServerUrl.setText(Html.fromHtml(serverStatus));
                imgServerStatus.setImageResource(R.drawable.ic_online);
            } else {
                logServerMessage("Stopping HTTPD");
                imgServerStatus.setImageResource(R.drawable.ic_offline);
                txtServerUrl.setText(getResources().getString(R.string.server_offline));
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#getServerUrl()
     */
    @Override
    public String getServerUrl() {
        url = edtUrl.getText().toString().trim();
        String[] tempUrl = url.split("/");
        if (!tempUrl[tempUrl.length - 1].equalsIgnoreCase("json")) {
            url += "/json";
        }
        return url;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#getSocketPort()
     */
    @Override
    public String getSocketPort() {
        // Reads the port text as typed, without trimming, and caches it in socketPort.
        socketPort = edtSocketPort.getText().toString();
        return socketPort;
    }

    /**
     * Checks for camera.
     *
     * @return true, if successful
     */
    public boolean hasCamera() {
        // Checks the package manager for the back-camera feature; this decides whether the preview
        // can start and whether the barcode menu is inflated.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showSocketUnreachable()
     */
    @Override
    public void showSocketUnreachable() {
        // Posted to the UI thread because it can be called from the thread that ran the
        // reachability check.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utility.showShortToast(ConfigurationActivity.this, getResources().getString(R.string.config_res_err));
            }
        });
    }

    /**
     * Log server message.
     *
     * @param message the message
     */
    public void logServerMessage(final String message) {
        // Logging runs on the UI thread. If Utility.logInfo throws, the message goes to Logcat
        // under the tag "HTTP" instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utility.logInfo("Remote server log:" + message + "\n");

                } catch (Exception e) {
                    Log.i("HTTP", message);
                }
            }
        });
    }

    /**
     * Sets the camera active.
     *
     * @param cameraActive the new camera active
     */
    public void setCameraActive(boolean cameraActive) {
        this.cameraActive = cameraActive;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks#onPermissionsGranted
     * (int, java.util.List)
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Binds to the remote service whenever EasyPermissions reports newly granted permissions.
        bindRemoteService();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#setServiceVersion(java.
     * lang.String)
     */
    @Override
    public void setServiceVersion(String wsdlVersion) {
        /*
         * Close the progress dialog.
         */
        dismissProgress();
        // Success path. Every field is read again through the getters, so the values stored are
        // the current field contents, with the URL ending in "/json".
        errorOccurred = false;
        Prefs.putString2(getResources().getString(R.string.pref_url), getServerUrl());
        Prefs.putString2(getResources().getString(R.string.pref_web_shop_id), getShopCode());
        Prefs.putString2(getResources().getString(R.string.pref_webservice_password), getPassword());
        Prefs.putString2(getResources().getString(R.string.pref_socket_ip), getSocketIp());
        Prefs.putString2(getResources().getString(R.string.pref_wsdl_version), wsdlVersion);

        // An empty port is stored as 0, the same "not set" value that initViews and
        // onConfigurationSaved turn back into an empty field. A non-empty port must be numeric for
        // parseInt.
        socketPort = (getSocketPort().isEmpty()) ? "0" : getSocketPort();
        Prefs.putInt2(getResources().getString(R.string.pref_socket_port), Integer.parseInt(socketPort));

        // When the presenter reports that the app was not configured before, the saved login name,
        // password and remember flag are cleared.
        if (!presenter.configured) {
            Prefs.putString2(getResources().getString(R.string.pref_uname), "");
            Prefs.putString2(getResources().getString(R.string.pref_pswd), "");
            Prefs.putBoolean2(getResources().getString(R.string.pref_rem_chk), false);

        }
        String language = Prefs.getEncryptedStringOrDefault(getResources().getString(R.string.pref_lang),
                getResources().getString(R.string.en));
        // Manager is initialised from the values just written, read back from Prefs.
        // fetchInfoTypeData needs the apiInterface built in launchSetup.
        Manager.getInstance().init(language, Prefs.getEncryptedString(getResources().getString(R.string.pref_web_shop_id)), "Desktop", Prefs.getEncryptedString(getResources().getString(R.string.pref_webservice_password)));
        presenter.fetchInfoTypeData(this, apiInterface);

        utility.sendDeviceInfoLog();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showNoInternet()
     */
    @Override
    public void showNoInternet() {
        // No connection leaves Retry enabled.
        errorOccurred = true;
        showErrorDialog(getResources().getString(R.string.no_internet));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#getSocketIp()
     */
    @Override
    public String getSocketIp() {
        // Trims the IP text and caches it in socketIp; both isSocketIpValid and isSocketReachable
        // read the IP through this method.
        socketIp = edtSocketIp.getText().toString().trim();
        return socketIp;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#onConfigurationSaved()
     */
    @Override
    public void onConfigurationSaved() {
        // Repeats the Prefs loading from initViews to show the saved configuration; the two copies
        // must stay in step, including the rule that port 0 shows as empty.
        url = Prefs.getEncryptedString(getResources().getString(R.string.pref_url));
        webShopId = Prefs.getEncryptedString(getResources().getString(R.string.pref_web_shop_id));
        password = Prefs.getEncryptedString(getResources().getString(R.string.pref_webservice_password));
        socketIp = Prefs.getEncryptedString(getResources().getString(R.string.pref_socket_ip));
        socketPort = String.valueOf(Prefs.getIntOrDefault(getResources().getString(R.string.pref_socket_port), 0));
        edtUrl.setText(url);
        edtWebshopId.setText(webShopId);
        edtPassword.setText(password);
        edtUrl.setSelection(url.length());
        edtSocketIp.setText(socketIp);
        if (socketPort.equals("0"))
            socketPort = "";
        edtSocketPort.setText(socketPort);
        edtUrl.requestFocus();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#getPassword()
     */
    @Override
    public String getPassword() {
        password = edtPassword.getText().toString().trim();
        return password;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showProgress()
     */
    @Override
    public void showProgress() {
        // Each call creates a new dialog. The content view is set after show, the window
        // background is made transparent so only the custom layout appears, and
        // setCancelable(false) keeps Back from closing it while the request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
        progressDialog.setCancelable(false);
        Drawable d = new ColorDrawable(Color.TRANSPARENT );
        progressDialog.getWindow().setBackgroundDrawable(d);
        progressDialog.setContentView(R.layout.dialog_progress);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#hideProgress()
     */
    @Override
    public void hideProgress() {
        // Final step of a successful setup: the dialog is closed, the presenter registers its file
        // listener, and the app restarts at the splash screen.
        dismissProgress();
        presenter.registerFileListener();
        goToSplash();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showNoMemory()
     */
    @Override
    public void showNoMemory() {

        // A Handler on the main looper lets this be called from any thread; the toast is shown
        // when the empty message is handled on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                Utility.showLongToast(ConfigurationActivity.this,
                        getResources().getString(R.string.no_memory));
            }
        };
        handler.sendEmptyMessage(0);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#isConnected()
     */
    @Override
    public boolean isConnected() {
        return utility.isNetworkConnected();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showPermissionRequired()
     */
    @Override
    public void showPermissionRequired() {
        /* Show confirmation dialog for user */
        Utility.showAlertDialog(ConfigurationActivity.this, getString(R.string.title_permission_required),
                getString(R.string.msg_additional_permission), R.drawable.ic_launcher,
                getString(R.string.action_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continue asks AppController to request the permissions again; the
                        // negative button closes this screen.
                        AppController.getInstance().requestPermissions(ConfigurationActivity.this);
                    }
                }, getString(R.string.action_permission_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showInvalidSocketPort()
     */
    @Override
    public void showInvalidSocketPort() {
        // An invalid port disables Retry, as with an invalid IP.
        errorOccurred = false;
        showErrorDialog(getResources().getString(R.string.port_err));
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.renvanor.infoplay.activity.ConfigurationView#showSocketPortMissing()
     */
    @Override
    public void showSocketPortMissing() {
        // The red error hint replaces the normal one and is visible only while the field is empty.
        edtSocketPort.setHintTextColor(Color.RED);
        edtSocketPort.setHint(getResources().getString(R.string.error_port));
        edtSocketPort.requestFocus();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showDataError()
     */
    @Override
    public void showDataError() {
        // Only closes the progress dialog and enables Retry; no message is shown here.
        dismissProgress();
        errorOccurred = true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showWebShopIdEmpty()
     */
    @Override
    public void showWebShopIdEmpty() {
        // The hint replaces the one with the red "*" added in initViews.
        edtWebshopId.setHintTextColor(Color.RED);
        edtWebshopId.setHint(getResources().getString(R.string.error_webshopid));
        edtWebshopId.requestFocus();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // errorOccurred is set before validation so that a later network failure offers Retry;
        // validation errors set it back to false.
        if (id == R.id.btnOk) {
            errorOccurred = true;
            presenter.validateAndSubmit();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onConfigurationChanged(android.content.res.
     * Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Locale settings are applied again after a configuration change.
        super.onConfigurationChanged(newConfig);

        // Apply locale configuration change.
        Utility.applyLocaleConfig(ConfigurationActivity.this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation, theme and locale are applied before setContentView so that the inflated
        // views use them. setDefaultUncaughtExceptionHandler replaces the handler for every thread
        // in the process that has none of its own.
        super.onCreate(savedInstanceState);
        applyOrientation();
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        utility = Utility.newInstance();
        Utility.applyTheme(this);
        // Apply locale configuration change.
        Utility.applyLocaleConfig(ConfigurationActivity.this);
        setContentView(R.layout.activity_configuration);
        // Binding must follow setContentView, and the presenter must exist before initViews,
        // because initViews uses bound views and may start the camera.
        ButterKnife.bind(this);

        EventLogManager.getInstance().trace(EventLogManager.SCREEN_OPEN, ConfigurationActivity.class.getSimpleName());

        presenter = new ConfigurationPresenter(this);
        // apiInterface is created here only if a base URL is already known; otherwise launchSetup
        // creates it.
        if (!ServiceUrlManager.getInstance().getBaseUrl().isEmpty()) {
            apiInterface = ApiClient.getClient(ServiceUrlManager.getInstance().getBaseUrl())
                    .create(ApiInterface.class);
        }
        initViews();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateOptionsMenu(android
     * .view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The barcode menu exists only on devices with a camera.
        if (hasCamera()) {
            getMenuInflater().inflate(R.menu.menu_config_settings, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseCamera is called on destroy as well as on pause.
        releaseCamera();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onOptionsItemSelected(android.
     * view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.miBarcode:
                // The barcode item toggles the preview after a 500 ms delay: it starts the preview
                // and keeps the soft keyboard hidden when the camera is inactive, and releases the
                // camera otherwise.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!cameraActive) {
                            startCameraPreview();
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            edtUrl.requestFocus();
                        } else {
                            releaseCamera();
                        }
                    }
                }, 500);
                break;
            default:
                break;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, and onResume does not restart it; the preview
        // comes back only through the barcode menu item.
        releaseCamera();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onPrepareOptionsMenu(android
     * .view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Captures the barcode item for the icon helpers and dims it each time the menu is
        // prepared, whatever the camera state.
        barcodeMenuItem = menu.findItem(R.id.miBarcode);
        setBarcodeIconDim();
        return super.onPrepareOptionsMenu(menu);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onRequestPermissionsResult(
     * int, java.lang.String[], int[])
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and the method annotated for request 210.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is applied again on resume so that a changed preference takes effect.
        applyOrientation();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Binding happens only with all permissions held; otherwise the request leads back to
        // binding through the permission callbacks.
        if (hasPermissions()) {
            bindRemoteService();
        } else {
            requestPermissions();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Unbinds only after an accepted bind. Resetting both flags lets the next onStart bind
        // again.
        if (bindRequested) {
            unbindService(serviceConnection);
            bindRequested = false;
            serviceBound = false;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Used for the four form fields; returning false lets the field still take focus and show
        // the keyboard.
        releaseCamera();
        return false;
    }

    /**
     * Repeats the configuration request with the last entered values if a retry is allowed.
     */
    @Override
    public void onRetry() {
        // Resends using the cached url, webShopId and password from the last getter calls or Prefs
        // load, not freshly read field text.
        if (errorOccurred) {
            launchSetup(url, webShopId, password);
        }
    }

    /* (non-Javadoc)
     * @see com.renvanor.infoplay.activity.ConfigurationView#getShopCode()
     */
    @Override
    public String getShopCode() {
        // Trims the shop id text and caches it in webShopId, which onRetry resends.
        webShopId = edtWebshopId.getText().toString().trim();
        return webShopId;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.renvanor.infoplay.activity.ConfigurationView#showSocketIpMissing()
     */
    @Override
    public void showSocketIpMissing() {
        // The red hint is visible only while the field is empty.
        edtSocketIp.setHintTextColor(Color.RED);
        edtSocketIp.setHint(getResources().getString(R.string.error_ip));
        edtSocketIp.requestFocus();
    }

    /**
     * Defines callbacks for service binding, passed to bindService().
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Registers this activity with the service, then either starts the service if it reports
        // not running or shows the server status at once.
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // We've bound to LocalService, cast the IBinder and get
            // LocalService instance
            RemoteManagementService.LocalBinder localBinder = (RemoteManagementService.LocalBinder) binder;
            remoteService = localBinder.getService();
            remoteService.setActivity(ConfigurationActivity.this);
            serviceBound = true;
            if (!remoteService.getServiceState().isServiceRunning()) {
                startRemoteService();
            } else {
                updateServerStatus();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only serviceBound is cleared; bindRequested stays set, so onStop still unbinds.
            serviceBound = false;
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see
     * com.renvanor.infoplay.fragment.CustomDialogFragment.DialogClickListener#onConfirm
     * ()
     */
    @Override
    public void onConfirm() {
        // Called when the restore dialog from showExistingConfig is confirmed.
        presenter.saveConfiguration();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showMessage(java.lang.String)
     */
    @Override
    public void showMessage(String message) {
        // A null message shows the invalid-credentials text, and Retry is enabled.
        dismissProgress();
        errorOccurred = true;
        if (message != null) {
            showErrorDialog(message);
        } else {
            showErrorDialog(getResources().getString(R.string.invalid_cre));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#isSocketIpValid()
     */
    @Override
    public boolean isSocketIpValid() {
        // Validates the trimmed IP text through Utility.isValidIpAddress.
        return Utility.isValidIpAddress(getSocketIp());
    }

    /* (non-Javadoc)
     * @see com.renvanor.infoplay.activity.ConfigurationView#isSocketReachable()
     */
    @Override
    public boolean isSocketReachable() {
        // The Socket constructor connects to the IP and port and blocks until it succeeds or
        // fails; the socket is closed at once. Any IOException gives false. On Android this must
        // run on a background thread, because a network call on the main thread throws
        // NetworkOnMainThreadException, which is not caught here. The port text must be numeric.
        Socket socket = null;
        boolean reachable;
        try {
            socket = new Socket(getSocketIp(), Integer.parseInt(getSocketPort()));
            socket.close();
            reachable = true;
        } catch (IOException e1) {
            e1.printStackTrace();
            reachable = false;
        }
        return reachable;
    }

    /* (non-Javadoc)
     * @see com.renvanor.infoplay.activity.ConfigurationView#showExistingConfig()
     */
    @Override
    public void showExistingConfig() {
        // Offers to restore the existing configuration; confirming leads to onConfirm.
        CustomDialogFragment customDialogFragment =
                CustomDialogFragment.newRestoreInstance(null,
                        AppController.getResourceString(R.string.restore_msg), true, this);
        customDialogFragment.show(getSupportFragmentManager(), "tag");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.renvanor.infoplay.activity.ConfigurationView#showInvalidUrl()
     */
    @Override
    public void showInvalidUrl() {
        // Both the hint and the field error are set, so the message shows whether the field is
        // empty or holds text.
        edtUrl.setHintTextColor(Color.RED);
        edtUrl.setHint(getResources().getString(R.string.error_url));
        // The hint shows only while the field is empty; a malformed URL gets the error on the field.
        edtUrl.setError(getResources().getString(R.string.error_url));
        edtUrl.requestFocus();
    }
}
