package com.jalvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The host that starts the app as a phone would, with Robolectric as the phone. It is not part of
 * the app. It starts the stand-in server, then the launcher activity from the manifest, runs the
 * main looper, follows each activity that is started, and for every screen prints the activity's
 * name and visible texts and saves a PNG in target/screens. The user's taps come from the system
 * property start.taps: view id names separated by commas, "id:n" for the n-th item of a list or
 * grid or else the n-th shown view with that id (from 0), or "back".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final int QUIET_STEPS = 60;

    private final File screens = new File("target/screens");
    private PrintStream log;
    private ActivityController<? extends Activity> current;
    private int screenCount;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    @Test
    public void start() throws Exception {
        StubServer.start();
        Phone.onWifi();
        Phone.storage();
        Phone.mediaPlays(600000);
        screens.mkdirs();
        log = new PrintStream(new FileOutputStream(new File(screens, "screens.txt")), true, "UTF-8");
        Application app = RuntimeEnvironment.getApplication();
        LinkedList<String> taps = new LinkedList<>();
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        int quiet = 0;
        boolean shown = false;
        while (current != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            runStartedServices(app);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                if (!shown) {
                    show();
                }
                open(next);
                quiet = 0;
                shown = false;
                continue;
            }
            if (++quiet < QUIET_STEPS) {
                continue;
            }
            if (!shown) {
                show();
                shown = true;
            }
            if (taps.isEmpty()) {
                break;
            }
            tap(taps.removeFirst());
            quiet = 0;
            shown = false;
        }
    }

    /** Android runs each service that the app starts; Robolectric only records the intent. */
    private void runStartedServices(Application app) throws ClassNotFoundException {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            ServiceController<? extends Service> service = services.get(name);
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            if (service == null) {
                service = Robolectric.buildService(type, intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private void open(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                say("no activity for " + intent);
                return;
            }
            name = info.activityInfo.name;
        }
        if (name.startsWith(".")) {
            name = app.getPackageName() + name;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            if (current != null && current.get().isFinishing()) {
                current.pause().stop().destroy();
            } else if (current != null) {
                current.pause().stop();
            }
            current = Robolectric.buildActivity(type, intent).setup();
            current.windowFocusChanged(true);
        } catch (ClassNotFoundException e) {
            say("not in the build: " + name);
        }
    }

    private void tap(String tap) {
        Activity activity = current.get();
        say("tap " + tap);
        if (tap.equals("back")) {
            activity.onBackPressed();
            return;
        }
        // "id:n" taps the n-th item of a list or grid, or the n-th view with that id (from 0)
        int at = tap.indexOf(':');
        int position = at < 0 ? -1 : Integer.parseInt(tap.substring(at + 1));
        int id = activity.getResources().getIdentifier(at < 0 ? tap : tap.substring(0, at), "id",
                activity.getPackageName());
        List<View> views = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            find(dialog.getWindow().getDecorView(), id, views);
        }
        find(activity.getWindow().getDecorView(), id, views);
        View view = views.isEmpty() ? null : views.get(0);
        if (view == null) {
            say("no view " + tap);
        } else if (position >= 0 && view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                    list.getItemIdAtPosition(position));
        } else if (position < 0) {
            view.performClick();
        } else {
            views.removeIf(v -> !v.isShown());
            if (position < views.size()) {
                views.get(position).performClick();
            } else {
                say("no view " + tap);
            }
        }
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), id, found);
            }
        }
    }

    private void show() throws IOException {
        Activity activity = current.get();
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            texts.add("| dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        screenCount++;
        String name = activity.getClass().getName();
        say(String.format("== screen %d: %s", screenCount, name));
        say("   " + String.join(" | ", texts));
        File png = new File(screens, String.format("%02d-%s.png", screenCount, activity.getClass().getSimpleName()));
        save(root, dialog, png);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, Dialog dialog, File file) throws IOException {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((width - top.getWidth()) / 2f, (height - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void say(String line) {
        System.out.println(line);
        log.println(line);
    }
}
