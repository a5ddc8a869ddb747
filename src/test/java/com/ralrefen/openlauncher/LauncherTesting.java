package com.ralrefen.openlauncher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.capture.FloatingViewManager;
import com.ralrefen.openlauncher.capture.ScreenCapture;
import com.ralrefen.openlauncher.service.AccessibilityServiceExt;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.service.OverlayService;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppUtils;
import com.ralrefen.openlauncher.util.DatabaseManager;
import com.ralrefen.openlauncher.widget.AppIconView;
import com.ralrefen.openlauncher.widget.CellContainer;
import com.trueboxtv.launcher.ios16.free.R;

import app.support.BackgroundExecutor;
import app.support.Prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * What every test shares. A test runs the app as the system runs it: the Application named in
 * the manifest, apps installed through the package manager, screens and services started from
 * intents. Frames are drawn only as the clock moves on, so endless animations (the tutorial's
 * pulse, the edit-mode shake, a focused field's cursor) never keep the main looper busy. The app
 * keeps its state in static singletons, as in a process; a test ends as its process would, so the
 * next test's Application builds them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTesting {
    private static final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void startProcess() {
        ShadowChoreographer.setPaused(true);
        waitForAppStart();
    }

    @After
    public void endProcess() {
        for (ServiceController<?> service : services) service.unbind().destroy();
        services.clear();
        forgetSingletons();
    }

    public static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    // ---------------------------------------------------------------- the process

    /**
     * Waits until the application has finished its background start-up, which opens the database
     * and ends by registering the receiver of screen on/off.
     */
    private static void waitForAppStart() {
        waitFor(() -> {
            for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
                IntentFilter filter = wrapper.getIntentFilter();
                if (filter != null && filter.hasAction(Intent.ACTION_SCREEN_OFF)) return true;
            }
            return false;
        });
    }

    /**
     * Lets the work handed to the app's three background threads finish (once each runs one of
     * these, all queued before has run), then drops what a process holds in static fields.
     */
    private static void forgetSingletons() {
        CountDownLatch busy = new CountDownLatch(3), done = new CountDownLatch(1);
        for (int i = 0; i < 3; i++) {
            BackgroundExecutor.execute(() -> {
                busy.countDown();
                try {
                    done.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        try {
            busy.await(15, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        } finally {
            done.countDown();
        }
        DatabaseManager items = ReflectionHelpers.getStaticField(DatabaseManager.class, "instance");
        if (items != null) items.close();
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
        ReflectionHelpers.setStaticField(Prefs.class, "prefs", null);
        ReflectionHelpers.setStaticField(FloatingViewManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        for (String field : new String[]{"resultData", "mediaProjection", "virtualDisplay", "imageReader", "mediaRecorder", "savedImageUri", "savedVideoUri"})
            ReflectionHelpers.setStaticField(ScreenCapture.class, field, null);
        ScreenCapture.recordState = 0;
        Home.instance = Home.launcher = null;
        OverlayService.overlayService = null;
        NotificationServiceCustom.myService = null;
        AccessibilityServiceExt.instance = null;
        Application.isReady = false;
    }

    /**
     * Runs an action that ends the process (a restart). The exit is stopped and reported, so the
     * test goes on as the relaunched process would. Only a SecurityManager can stop System.exit.
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            action.run();
            // Dialog buttons hand their clicks to the main looper.
            idle(100);
            return false;
        } catch (ExitCalled e) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static final class ExitCalled extends SecurityException {
    }

    /**
     * The relaunched process: fresh singletons, Prefs opened as the app starts, and the apps the
     * application loads as it starts.
     */
    public static void restartProcess() {
        forgetSingletons();
        EventBus.builder().addIndex(new com.ralrefen.openlauncher.util.EventBusIndex()).installDefaultEventBus();
        Prefs.init(app());
        AppManager.getInstance(app()).loadApps();
    }

    // ---------------------------------------------------------------- the device

    /**
     * Installs a launcher app and sends the broadcast the system sends for it. Extra filters are
     * the other intents its activity answers (a camera's IMAGE_CAPTURE, say).
     */
    public static void install(String packageName, String className, String label, IntentFilter... extra) {
        ComponentName component = new ComponentName(packageName, className);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
        for (IntentFilter f : extra) shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, f);
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    public static void installApps() {
        install("com.example.mail", "com.example.mail.Inbox", "Mail");
        install("com.example.camera", "com.example.camera.Shoot", "Camera");
        install("com.example.notes", "com.example.notes.NoteList", "Notes");
    }

    /**
     * Starts and shows the activity the intent resolves to, as the system would.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        String name = app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts what the HOME intent resolves to, past the first run, once its desktop has loaded.
     */
    public static Home startHome() {
        AppUtils.onSetupComplete();
        Home home = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        View loading = home.findViewById(R.id.activity_home_loading);
        waitFor(() -> loading.getVisibility() != View.VISIBLE);
        idle(100);
        return home;
    }

    /**
     * Creates one of the app's services as the system does; it is destroyed when the test ends.
     */
    public static <T extends Service> ServiceController<T> createService(Class<T> type) {
        ServiceController<T> controller = Robolectric.buildService(type).create();
        services.add(controller);
        return controller;
    }

    /**
     * Starts OverlayService with each action in turn, as the settings screens do, with the
     * overlay permission granted, and runs its delayed window attaches.
     */
    public static OverlayService startOverlays(String... actions) {
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<OverlayService> controller = createService(OverlayService.class);
        for (String action : actions) {
            controller.withIntent(new Intent(app(), OverlayService.class).setAction(action)).startCommand(0, 1);
        }
        idle(2000);
        return controller.get();
    }

    /**
     * Hands the intents the app sent with startService to the OverlayService started last, as
     * the system would.
     */
    public static void deliverStartedServices() {
        ServiceController<?> overlays = null;
        for (ServiceController<?> controller : services) {
            if (controller.get() instanceof OverlayService) overlays = controller;
        }
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (overlays != null && OverlayService.class.getName().equals(intent.getComponent().getClassName())) {
                overlays.withIntent(intent).startCommand(0, 1);
            }
        }
        idle(1000);
    }

    // ---------------------------------------------------------------- time

    /**
     * Moves the main looper's clock on frame by frame, running what falls due, animations too.
     */
    public static void idle(long millis) {
        for (long step; millis > 0; millis -= step) {
            step = Math.min(millis, 16);
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs the main looper until the condition holds, giving background threads time to work.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not reached");
            idle(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- the screen

    /**
     * The first view of the tree (its root included) that passes the test, or null.
     */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * The row of a list that holds the text.
     */
    public static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The button with this text among the dialogs on screen.
     */
    public static View dialogButton(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
            if (found != null) return found;
        }
        throw new AssertionError("no dialog button " + text);
    }

    /**
     * The windows on screen besides activities' own: overlays, popups, the last added last.
     */
    public static List<View> windows() {
        return ((ShadowWindowManagerImpl) shadowOf((WindowManager) app().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * The window of exactly this class added last.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T window(Class<T> type) {
        T found = null;
        for (View view : windows()) if (view.getClass() == type) found = (T) view;
        assertNotNull("no " + type.getSimpleName() + " window", found);
        return found;
    }

    public static List<AppIconView> desktopIcons(Home home) {
        List<AppIconView> icons = new ArrayList<>();
        for (CellContainer page : home.desktop.getPages())
            for (View view : page.getAllCells()) if (view instanceof AppIconView) icons.add((AppIconView) view);
        for (View view : home.dock.getAllCells()) if (view instanceof AppIconView) icons.add((AppIconView) view);
        return icons;
    }

    public static AppIconView findIcon(Home home, String label) {
        for (AppIconView icon : desktopIcons(home)) if (label.equals(icon.getLabel())) return icon;
        return null;
    }

    public static AppIconView icon(Home home, String label) {
        AppIconView icon = findIcon(home, label);
        assertNotNull(label, icon);
        return icon;
    }

    // ---------------------------------------------------------------- touch

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Types the code on a PIN keyboard, which hands it on a moment after the last digit.
     */
    public static void typePin(View keyboard, String pin) {
        int[] keys = {R.id.ll0, R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9};
        for (char c : pin.toCharArray()) keyboard.findViewById(keys[c - '0']).performClick();
        idle(1000);
    }

    /**
     * Draws through the dots (0 1 2 / 3 4 5 / 6 7 8) as a finger would, from the first to the
     * last.
     */
    public static void drawPattern(PatternLockView view, int... dots) {
        idle(100);
        assertTrue("pattern view laid out", view.getWidth() > 0);
        float cellW = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellH = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        for (int i = 0; i < dots.length; i++) {
            float x = view.getPaddingLeft() + cellW * (dots[i] % 3 + 0.5f);
            float y = view.getPaddingTop() + cellH * (dots[i] / 3 + 0.5f);
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == dots.length - 1) touch(view, MotionEvent.ACTION_UP, x, y);
        }
        idle(100);
    }

    // ---------------------------------------------------------------- media

    /**
     * The host has no media provider: this one stands in for MediaStore. Rows keep the values
     * they were inserted with; each row's file lies under the external storage directory at its
     * relative path, as the system's provider keeps it.
     */
    public static class TestMediaStore extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();
        private long lastId = 0;

        public static TestMediaStore install() {
            return Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.MediaColumns._ID, ++lastId);
            row.put("volume_uri", uri.toString());
            if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
                row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
            }
            rows.add(row);
            // The row's file is handed out as plain streams: closing a descriptor the provider
            // opened needs access the test JVM does not grant (java.io.FileDescriptor).
            Uri item = ContentUris.withAppendedId(uri, lastId);
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            resolver.registerOutputStreamSupplier(item, () -> {
                try {
                    fileOf(item).getParentFile().mkdirs();
                    return new FileOutputStream(fileOf(item));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            resolver.registerInputStreamSupplier(item, () -> {
                try {
                    return new FileInputStream(fileOf(item));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            });
            return item;
        }

        /** The file behind a row, null when there is no such row. */
        public File fileOf(Uri uri) {
            ContentValues row = rowOf(uri);
            if (row == null) return null;
            File dir = new File(Environment.getExternalStorageDirectory(), row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            return new File(dir, row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        }

        /** The values a row was inserted with, null when there is no such row. */
        public ContentValues rowOf(Uri uri) {
            for (ContentValues row : rows) {
                if (row.getAsLong(MediaStore.MediaColumns._ID) == ContentUris.parseId(uri)) return row;
            }
            return null;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = fileOf(uri);
            if (file == null) throw new FileNotFoundException(uri.toString());
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        /** The rows of the queried volume, newest first when the order asks for it. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<ContentValues> found = new ArrayList<>();
            for (ContentValues row : rows) {
                if (row.getAsString("volume_uri").equals(uri.toString())) found.add(row);
            }
            if (sortOrder != null && sortOrder.endsWith("DESC")) {
                found.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_ADDED), a.getAsLong(MediaStore.MediaColumns.DATE_ADDED)));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : found) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            ContentValues row = rowOf(uri);
            if (row == null) return 0;
            fileOf(uri).delete();
            rows.remove(row);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
