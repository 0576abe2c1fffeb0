/*
 * Stand-in for the device under Robolectric: it plays the parts of the launcher and of the system that
 * Robolectric only records. It starts the activities the app starts (and finishes the ones it finishes,
 * handing results back), creates, starts, binds and stops its services, grants the permissions the
 * manifest asks for, and finds views by their id names so that a person or a test can tap and type. Its main
 * thread hands what it lets out to the app's default handler, its alarms go off, and where the app ends its
 * process, the app's activities and services end and the device goes on.
 * Settings (system properties): device.proxy (its Wi-Fi proxy, HOST:PORT), device.storage (a folder of this
 * machine as its external storage, kept from one start to the next), device.tablet (true: a landscape tablet).
 */
package host;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renvanor.infoplay.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    /** The qualifiers of a landscape tablet. */
    public static final String TABLET = "sw800dp-w1280dp-h800dp-land";

    /** Where screenshots go when set (the start sets it; tests leave it null). */
    public File screenshots;
    public boolean printScreens;

    /** What the app handed to other apps (a viewer, the installer), in the order it started them. */
    public final List<Intent> otherApps = new ArrayList<>();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Activity> requestedBy = new HashMap<>();
    // What each caller asked for (Robolectric's note of its target and request code), kept from the start.
    private final Map<Activity, Object> requests = new HashMap<>();
    private final Map<Activity, List<Object[]>> results = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final ServiceInfo[] declared;
    private android.net.NetworkInfo network;
    private String lastScreen = "";
    private int toastsShown;
    private int screenCount;

    public Device() throws Exception {
        // Libraries such as Retrofit tell Android by the VM's name and then answer on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        // Animator duration scale 0, the device's "animations off": each frame an animator asks for moves
        // Robolectric's clock, so a progress ring restarted on every page of a slideshow ran it on forever.
        ValueAnimator.setDurationScale(0f);
        // Its Wi-Fi proxy (the setting device.proxy, HOST:PORT), set as Android sets one: requests go through it,
        // except those to this machine (localhost, 127.*), which are sent directly.
        String proxy = System.getProperty("device.proxy");
        if (proxy != null) {
            System.setProperty("http.proxyHost", proxy.substring(0, proxy.lastIndexOf(':')));
            System.setProperty("http.proxyPort", proxy.substring(proxy.lastIndexOf(':') + 1));
        }
        if (System.getProperty("device.storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("device.storage")).toAbsolutePath());
        }
        if (Boolean.getBoolean("device.tablet")) {
            RuntimeEnvironment.setQualifiers(TABLET);
        }
        PackageManager pm = app.getPackageManager();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as Android: only a lost service tells
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        declared = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        createServices();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowAlarmManager.setAutoSchedule(true); // alarms go off when the device's clock reaches them
        // Its storage has room (Robolectric's StatFs reports none): 2 GB free of 4 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /** Creates the app's services, each ready to be bound, as a process of the app starts. */
    private void createServices() {
        for (ServiceInfo info : declared == null ? new ServiceInfo[0] : declared) {
            ComponentName name = new ComponentName(app, info.name);
            shadowOf(app).setComponentNameAndServiceForBindService(name,
                    service(info.name).get().onBind(new Intent().setComponent(name)));
        }
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null);
        return current();
    }

    /** Takes the device's network away or gives it back, and tells the app as the system does. */
    public void setConnected(boolean connected) {
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        if (network == null) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(connected ? network : org.robolectric.shadows.ShadowNetworkInfo
                .newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI,
                        0, true, android.net.NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Sends the app a broadcast, as another app or the system does; each extra is NAME=VALUE. */
    public void broadcast(String action, String... extras) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        for (String extra : extras) {
            intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        app.sendBroadcast(intent);
        run(100);
    }

    /** The camera the current screen holds open (a field of its class), or null. */
    public Camera camera() {
        for (Field field : current() == null ? new Field[0] : current().getClass().getDeclaredFields()) {
            if (field.getType() == Camera.class && field(current(), field.getName()) != null) {
                return (Camera) field(current(), field.getName());
            }
        }
        return null;
    }

    /** The camera the current screen holds open sees a QR code of the text, in one preview frame; false without one. */
    public boolean qr(String text) throws WriterException {
        Camera camera = camera();
        if (camera == null || !shadowOf(camera).isPreviewing()) {
            return false;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = frame(text, size.width, size.height);
        input(() -> shadowOf(camera).invokePreviewCallback(frame));
        run(100);
        return true;
    }

    /** A camera preview frame (luminance rows) showing the QR code of the text. */
    private static byte[] frame(String text, int width, int height) throws WriterException {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /** Closes what the app left open: its activities, then its services. */
    public void shutDown() {
        while (!stack.isEmpty()) {
            remove(stack.get(stack.size() - 1));
        }
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the app run for the given time on its clock, carrying out what it asks of the system. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step(50);
        }
    }

    /** Runs until the current activity is of the given class; false if the time runs out. */
    public boolean waitFor(Class<? extends Activity> cls, long maxMillis) {
        return waitUntil(() -> cls.isInstance(current()), maxMillis);
    }

    public boolean waitUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long t = 0; t < maxMillis && !condition.getAsBoolean(); t += 50) {
            step(50);
            try {
                Thread.sleep(5); // lets the app's network and worker threads answer
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Hands the app what a finger, a key or the system gives it as Android does: a message to its main thread. */
    private static void input(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }

    private void step(long millis) {
        try {
            mainThread(millis);
        } catch (RuntimeException | Error e) {
            // What the main thread lets out (other than the app's System.exit) goes to its default handler, as on
            // Android, which logs it first; without one set by the app, it ends the run.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (System.getProperty("host.exit") == null) {
                if (handler == null) {
                    throw e;
                }
                e.printStackTrace();
                try {
                    handler.uncaughtException(Thread.currentThread(), e);
                } catch (RuntimeException ignored) {
                    // as the VM ignores what a handler throws (here the System.exit that ends the process)
                }
            }
        }
        // The app ended its process (System.exit, on any thread): its activities and services go, the device stays.
        String status = System.getProperty("host.exit");
        if (status != null) {
            System.clearProperty("host.exit");
            shutDown();
            createServices(); // for the app's next start
            System.out.println("(the app's process ended with status " + status + ")");
        }
        showIfChanged();
    }

    /** The main thread's work for this time, then what the app asked of the system meanwhile. */
    private void mainThread(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            start(started, current());
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            service(service.getComponent().getClassName()).startCommand(0, 1);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).get().isFinishing()) {
                finish(stack.get(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(Intent intent, Activity from) {
        int flags = intent.getFlags();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            System.out.println("(no activity here for " + intent + (intent.getData() != null ? " " + intent.getData() : "") + ")");
            otherApps.add(intent);
            return;
        }
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                remove(stack.get(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (cls.isInstance(stack.get(i).get())) {
                    while (stack.size() > i) {
                        remove(stack.get(stack.size() - 1));
                    }
                    break;
                }
            }
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) {
                top.pause().stop();
            }
        }
        Object request = requestFor(intent);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        if (from != null && !from.isFinishing()) {
            requestedBy.put(controller.get(), from);
            requests.put(controller.get(), request);
        } else if (from != null && (flags & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && requestedBy.containsKey(from)) {
            requestedBy.put(controller.get(), requestedBy.remove(from)); // the reply goes to the first caller
            requests.put(controller.get(), requests.remove(from));
        }
        stack.add(controller);
    }

    private void finish(ActivityController<? extends Activity> controller) {
        Activity done = controller.get();
        boolean wasTop = current() == done;
        remove(controller);
        Activity caller = requestedBy.remove(done);
        Object request = requests.remove(done);
        ShadowActivity shadow = shadowOf(done);
        if (caller != null && request != null && (Integer) field(request, "requestCode") >= 0) {
            // Android hands the reply over when the caller comes back on top, before it resumes.
            results.computeIfAbsent(caller, c -> new ArrayList<>()).add(new Object[]{field(request, "target"),
                    field(request, "requestCode"), shadow.getResultCode(), shadow.getResultIntent()});
        }
        if (!stack.isEmpty() && wasTop) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            top.restart().start();
            List<Object[]> replies = results.remove(top.get());
            for (Object[] reply : replies == null ? new ArrayList<Object[]>() : replies) {
                shadowOf(top.get()).internalCallDispatchActivityResult((String) reply[0], (Integer) reply[1],
                        (Integer) reply[2], (Intent) reply[3]);
            }
            top.resume();
        }
    }

    /** Robolectric's note of who started this intent with which request code, or null. */
    private static Object requestFor(Intent intent) {
        try {
            Object thread = RuntimeEnvironment.getActivityThread();
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                    thread.getClass().getMethod("getInstrumentation").invoke(thread));
            java.lang.reflect.Method lookup = instrumentation.getClass()
                    .getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
            lookup.setAccessible(true);
            return lookup.invoke(instrumentation, intent);
        } catch (ReflectiveOperationException | RuntimeException notNoted) {
            return null;
        }
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void remove(ActivityController<? extends Activity> controller) {
        stack.remove(controller);
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException alreadyGone) {
            // pausing a paused activity: only the later steps are due
            controller.destroy();
        }
    }

    private ServiceController<? extends Service> service(String className) {
        return services.computeIfAbsent(className, name -> {
            try {
                return Robolectric.buildService(Class.forName(name).asSubclass(Service.class),
                        new Intent().setClassName(app, name)).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The windows on screen, the top one last: the activity's and, above it, its dialogs'. */
    public List<View> windows() {
        List<View> shown = new ArrayList<>();
        if (current() == null) {
            return shown;
        }
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root == current().getWindow().getDecorView()) {
                shown.add(0, root); // even when a dialog shown from onCreate was added first
            } else if (root.isShown() && ownedByCurrent(root)) {
                shown.add(root);
            }
        }
        return shown;
    }

    private boolean ownedByCurrent(View root) {
        android.content.Context context = root.getContext();
        while (context instanceof android.content.ContextWrapper && context != current()) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context == current();
    }

    /** The shown view with this id name, looked up from the top window down. */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && id != 0; i--) {
            View found = find(windows.get(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view, or else the menu item, with this id name. */
    public boolean tap(String idName) {
        View view = view(idName);
        if (view != null) {
            boolean done = view.isClickable() || view.hasOnClickListeners(); // a check box has no listener
            input(view::performClick);
            run(100);
            return done;
        }
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Activity activity = current();
        MenuItem item = find(shadowOf(activity).getOptionsMenu(), id);
        if (item != null) {
            MenuItem selected = item;
            input(() -> activity.onOptionsItemSelected(selected));
        } else {
            for (View root : windows()) {
                for (NavigationView nav : navigationViews(root, new ArrayList<>())) {
                    item = find(nav.getMenu(), id);
                    if (item != null) {
                        input(() -> nav.getMenu().performIdentifierAction(id, 0));
                    }
                }
            }
        }
        run(100);
        return item != null;
    }

    /** Taps the shown text (a row of a list, a label), from the top window down, as a finger would. */
    public boolean tapText(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = findText(windows.get(i), text);
            for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof android.widget.AdapterView
                        && ((android.widget.AdapterView<?>) v.getParent()).getOnItemClickListener() != null) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    View row = v;
                    input(() -> list.performItemClick(row, position, list.getItemIdAtPosition(position)));
                    run(100);
                    return true;
                }
                if (v.hasOnClickListeners()) {
                    input(v::performClick);
                    run(100);
                    return true;
                }
            }
        }
        return false;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) { // the children drawn last lie on top
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown views of this type in the top window, in layout order. */
    public <T extends View> List<T> shown(Class<T> type) {
        List<View> windows = windows();
        List<T> found = new ArrayList<>();
        if (!windows.isEmpty()) {
            collect(windows.get(windows.size() - 1), type, found);
        }
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Drags with one finger from the middle of one view to the middle of another, in small steps. */
    public void drag(View from, View to) {
        View root = from.getRootView();
        int[] start = new int[2];
        int[] end = new int[2];
        from.getLocationInWindow(start);
        to.getLocationInWindow(end);
        float x0 = start[0] + from.getWidth() / 2f, y0 = start[1] + from.getHeight() / 2f;
        float x1 = end[0] + to.getWidth() / 2f, y1 = end[1] + to.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        input(() -> root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0)));
        run(50);
        for (int i = 1; i <= 10; i++) {
            android.view.MotionEvent move = android.view.MotionEvent.obtain(down, down + i * 20, android.view.MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0);
            input(() -> root.dispatchTouchEvent(move));
            run(20);
        }
        input(() -> root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 300, android.view.MotionEvent.ACTION_UP, x1, y1, 0)));
        run(1000);
    }

    /** Drags the row showing one text onto the row showing another; false if either isn't shown. */
    public boolean drag(String fromText, String toText) {
        View from = null, to = null;
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            from = from != null ? from : findText(windows.get(i), fromText);
            to = to != null ? to : findText(windows.get(i), toText);
        }
        if (from == null || to == null) {
            return false;
        }
        drag(from, to);
        return true;
    }

    /** Turns the shown number wheels, in layout order, to these values (a time dialog's hours, minutes, seconds). */
    public boolean wheels(int... values) {
        List<NumberPicker> wheels = shown(NumberPicker.class);
        if (wheels.size() < values.length) {
            return false;
        }
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        run(100);
        return true;
    }

    /** Hands the current activity what another app answers to a request of otherApps (a picked picture). */
    public void answer(Intent request, int resultCode, Intent data) {
        input(() -> shadowOf(current()).receiveResult(request, resultCode, data));
        run(100);
    }

    /** Holds a finger on the view with this id name. */
    public boolean longPress(String idName) {
        View view = view(idName);
        if (view == null) {
            return false;
        }
        input(view::performLongClick);
        run(100);
        return true;
    }

    private static MenuItem find(Menu menu, int id) {
        return menu == null || id == 0 ? null : menu.findItem(id);
    }

    /** The NavigationViews under the view, shown or not: a closed drawer's menu still takes taps. */
    private static List<NavigationView> navigationViews(View view, List<NavigationView> found) {
        if (view instanceof NavigationView) {
            found.add((NavigationView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                navigationViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Types the text into the field with this id name, replacing what it held. */
    public boolean type(String idName, String text) {
        View view = view(idName);
        if (!(view instanceof EditText)) {
            return false;
        }
        input(() -> {
            view.requestFocus();
            ((EditText) view).setText(text);
        });
        run(100);
        return true;
    }

    public void back() {
        input(current()::onBackPressed);
        run(100);
    }

    /** The texts shown in the top window, one per line. */
    public String texts() {
        StringBuilder out = new StringBuilder();
        for (TextView view : shown(TextView.class)) {
            // An empty field shows its hint, where the app also puts a field's error.
            CharSequence text = view.getText().length() == 0 && view.getHint() != null && view instanceof EditText
                    ? "(hint) " + view.getHint() : view.getText();
            if (text.length() > 0) {
                String idName = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
                out.append(idName).append(text).append('\n');
            }
        }
        return out.toString();
    }

    private void showIfChanged() {
        Activity top = current();
        if (!printScreens || top == null) {
            return;
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("(toast: " + field(shadowOf(toasts.get(toastsShown)), "text") + ")");
        }
        String screen = top.getClass().getSimpleName() + "\n" + texts();
        if (screen.equals(lastScreen)) {
            return;
        }
        lastScreen = screen;
        System.out.println("---- " + screen);
        List<View> windows = windows();
        if (screenshots != null && !windows.isEmpty()) {
            View root = windows.get(windows.size() - 1);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                screenshots.mkdirs();
                File file = new File(screenshots, String.format("%03d-%s.png", ++screenCount,
                        top.getClass().getSimpleName()));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    System.out.println("(screen: " + file + ")");
                } catch (java.io.IOException e) {
                    System.out.println("(no screenshot: " + e + ")");
                }
            }
        }
    }
}
