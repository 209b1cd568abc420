package com.jalvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.PopupWindow;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The host that starts the app as a phone would, with Robolectric as the phone. It is not part of
 * the app. It starts the stand-in server, then the launcher activity from the manifest (or the
 * declared activity that the system property start.activity names), runs the main looper, follows
 * each activity that is started, and for every screen prints the activity's name and visible texts
 * and saves a PNG in target/screens. Like a phone, it binds the services the app binds and makes
 * the surface of each SurfaceView that shows. The user's taps come from the system property
 * start.taps: view id names separated by commas (or a shown text, for a view without an id; a view
 * that only listens to touches gets a finger's down and up), "name#n" for item n of the list or
 * grid in that view, "name=text" to type the text into that field, or "back"; a tap ending in "!"
 * shows the screen at once, as the tap leaves it. When a screen finishes, the one under it comes
 * back, as on a phone. Screens get copies of the intents' extras, and results come back to the
 * screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartApp.PageKept.class)
public class StartApp {
    /** A web view keeps the page it loads (its scripts' javascript: loads left aside), for the screen's texts. */
    @Implements(WebView.class)
    public static class PageKept extends ShadowWebView {
        String page;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (!url.startsWith("javascript:")) {
                page = url;
            }
            super.loadUrl(url);
        }
    }

    private static final int QUIET_STEPS = 60;

    private final File screens = new File("target/screens");
    private PrintStream log;
    private ActivityController<? extends Activity> current;
    private final LinkedList<ActivityController<? extends Activity>> backStack = new LinkedList<>();
    private int screenCount;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;
    private final Set<View> surfaces = new HashSet<>();
    /** The intent each screen was started with, which its request for a result is known by (a screen may rewrite its own). */
    private final Map<Activity, Intent> startedWith = new HashMap<>();

    @Test
    public void start() throws Exception {
        // a bound service is made and bound as Android does it (Robolectric binds nothing by default)
        System.setProperty("robolectric.bindRealServices", "true");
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
        // start.activity names a declared activity to start in place of the launcher, as Android starts one by its component
        String activity = System.getProperty("start.activity", "");
        Intent launch = activity.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_MAIN).setClassName(app, activity);
        open(launch);
        int quiet = 0;
        boolean shown = false;
        while (current != null) {
            runStartedServices(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            createSurfaces(current.get().getWindow().getDecorView());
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
            if (current.get().isFinishing() && !backStack.isEmpty()) {
                Activity finished = current.get();
                current.pause().stop().destroy();
                current = backStack.pop();
                giveResult(finished, startedWith.remove(finished), current.get());
                current.restart().resume().windowFocusChanged(true);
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
            String tap = taps.removeFirst();
            tap(tap.replaceFirst("!$", ""));
            quiet = 0;
            // "name!": the screen as the tap leaves it, before its timers run (controls that hide again)
            shown = tap.endsWith("!") && shadowOf(app).peekNextStartedActivity() == null;
            if (shown) {
                shadowOf(Looper.getMainLooper()).idle();
                show();
            }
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

    /** The screen below gets the result of a screen that it started for one, as on a phone. */
    private static void giveResult(Activity finished, Intent request, Activity below) {
        Intent data = shadowOf(finished).getResultIntent();
        try {
            shadowOf(below).receiveResult(request, shadowOf(finished).getResultCode(),
                    data == null ? null : Phone.delivered(data));
        } catch (NullPointerException notStartedForResult) {
            // Robolectric knows no request code for that intent
        }
    }

    /** Android makes the surface of a SurfaceView once it shows; Robolectric leaves it to the host. */
    private void createSurfaces(View view) {
        if (view instanceof SurfaceView && shows(view) && surfaces.add(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Whether the view and all around it are visible (the window need not be attached yet). */
    private static boolean shows(View view) {
        for (; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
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
                backStack.push(current);
            }
            current = Robolectric.buildActivity(type, Phone.delivered(intent)).create().start().postCreate(null).resume();
            startedWith.put(current.get(), intent);
            // a service that the screen starts is created before the screen's messages run, as on a phone
            runStartedServices(app);
            // the window's surfaces are there by its first layout (as the demo screens want them)
            createSurfaces(current.get().getWindow().getDecorView());
            current.visible().topActivityResumed(true).windowFocusChanged(true);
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
        int item = -1;
        if (tap.contains("#")) {
            item = Integer.parseInt(tap.substring(tap.indexOf('#') + 1));
            tap = tap.substring(0, tap.indexOf('#'));
        }
        String typed = null;
        if (tap.indexOf('=') > 0) {
            typed = tap.substring(tap.indexOf('=') + 1);
            tap = tap.substring(0, tap.indexOf('='));
        }
        int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
        View view = null;
        Dialog dialog = dialogOf(activity);
        if (dialog != null) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing() && popup.getContentView() != null) {
            view = popup.getContentView().findViewById(id);
        }
        if (view == null) {
            // the shown view with that id (a hidden page's view with the same id is passed over)
            view = first(activity.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
        }
        if (view == null) {
            view = activity.getWindow().getDecorView().findViewById(id);
        }
        if (view == null && id == 0) {
            view = clickableWithText(activity.getWindow().getDecorView(), tap);
        }
        if (item >= 0) {
            // the list or grid that is this view or inside it
            view = first(view, v -> v instanceof AdapterView);
        }
        if (view == null) {
            say("no view " + tap);
        } else if (item >= 0) {
            // scrolled to the item, which is tapped as a phone does: its own listener, if it has
            // one, or the list's
            AdapterView<?> list = (AdapterView<?>) view;
            list.setSelection(item);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View row = list.getChildAt(item - list.getFirstVisiblePosition());
            if (row == null || !row.hasOnClickListeners() || !row.performClick()) {
                list.performItemClick(row, item, list.getItemIdAtPosition(item));
            }
        } else if (typed != null && view instanceof TextView) {
            ((TextView) view).setText(typed);
        } else if (!view.performClick() && !(view instanceof Checkable)) {
            // a view that only listens to touches (a checkbox's click has already toggled it) gets a finger's down and up
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
    }

    private void show() throws IOException {
        Activity activity = current.get();
        View root = activity.getWindow().getDecorView();
        Dialog dialog = dialogOf(activity);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // the screen's own popup window (a player's controls) shows over it
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View over = popup != null && popup.isShowing() && popup.getContentView() != null
                && popup.getContentView().getContext() == activity ? popup.getContentView().getRootView() : null;
        if (over != null) {
            texts.add("| popup:");
            collect(over, texts);
        }
        if (dialog != null) {
            texts.add("| dialog:");
            collect(dialog.getWindow().getDecorView(), texts);
        }
        screenCount++;
        String name = activity.getClass().getName();
        say(String.format("== screen %d: %s", screenCount, name));
        say("   " + String.join(" | ", texts));
        File png = new File(screens, String.format("%02d-%s.png", screenCount, activity.getClass().getSimpleName()));
        save(root, over, dialog, png);
    }

    /** The first view of this tree (the view itself included) that matches, depth first. */
    private static View first(View view, Predicate<View> match) {
        if (view == null || match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view with that text (or the clickable view holding it), for views that have no id. */
    private static View clickableWithText(View root, String text) {
        View view = first(root, v -> v instanceof TextView && v.isShown()
                && text.equals(String.valueOf(((TextView) v).getText()).trim()));
        View clickable = view;
        while (clickable != null && !clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        return clickable != null && clickable.hasOnClickListeners() ? clickable : view;
    }

    /** The latest dialog if it is showing on this screen (a dialog of a screen left behind is not). */
    private static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return null;
        }
        for (Context context = dialog.getContext(); context instanceof ContextWrapper;
                context = ((ContextWrapper) context).getBaseContext()) {
            if (context == activity) {
                return dialog;
            }
        }
        return null;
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
        if (view instanceof WebView && Shadow.<PageKept>extract(view).page != null) {
            texts.add("web page " + Shadow.<PageKept>extract(view).page);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, View over, Dialog dialog, File file) throws IOException {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (over != null) {
            over.draw(canvas);
        }
        if (dialog != null) {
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
