/*
 * The host's part of starting the app: what Android would do, done under Robolectric (the app's host
 * here), beside the stand-in server. It holds no app logic. Run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false (README, "Starting the app").
 */
package com.dalneno.stub.host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.dalneno.stub.server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the stand-in server listens on 127.0.0.1:18080 (the API host of
 * assets/m_config.xml), Robolectric creates the Application that the manifest names, and the
 * launcher activity is started from the package's launch intent. The main looper then runs, its
 * clock moving on with real time so that the app's background tasks and delayed messages land,
 * until a list on screen shows items and the screen has stayed the same for a while (or a time
 * limit). The first run's channel picker waits for a tap: there the host taps Skip, as a new user
 * would. What the screen shows is written to target/screen.txt (the texts shown, window by window
 * in tree order) and target/screen.png (the windows drawn by Robolectric's native graphics).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static final long STEP_MS = 100;
    private static final long STABLE_MS = 2000;
    private static final long TIMEOUT_MS = 60000;

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // before the Application is created: its onCreate sends the startup requests
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity in the manifest", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        long start = System.currentTimeMillis();
        long changed = start;
        String texts = "";
        boolean loaded = false;
        while (!loaded && System.currentTimeMillis() - start < TIMEOUT_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Thread.sleep(STEP_MS);
            String now = String.join("\n", shownTexts());
            if (!now.equals(texts)) {
                texts = now;
                changed = System.currentTimeMillis();
            }
            boolean settled = System.currentTimeMillis() - changed >= STABLE_MS;
            View skip = activity.findViewById(com.dalneno.android.news.R.id.skip_btn);
            if (settled && skip != null && skip.isShown()) {
                // the first run's channel picker waits for the user: a new user in a hurry skips it
                skip.performClick();
                changed = System.currentTimeMillis();
                continue;
            }
            loaded = settled && listShown();
        }

        File target = new File(System.getProperty("basedir", "."), "target");
        target.mkdirs();
        Files.write(new File(target, "screen.txt").toPath(), (texts + "\n").getBytes(StandardCharsets.UTF_8));
        writePng(activity, new File(target, "screen.png"));
        System.out.println((loaded ? "Screen settled" : "Time limit reached") + " after "
                + (System.currentTimeMillis() - start) + " ms (launched " + launcher.getSimpleName()
                + "); wrote " + target + "/screen.txt and screen.png");
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("The app asked to start: " + started);
        }
    }

    /**
     * The root view of every window on screen, bottom to top: by window type (the activity's
     * window, then dialogs, popups, toasts), then in the order they were added.
     */
    private static List<View> windows() {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> roots = new ArrayList<>();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        roots.sort(Comparator.comparingInt(root -> params(root).type));
        return roots;
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static List<String> shownTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether a list on screen shows items. */
    private static boolean listShown() {
        for (View root : windows()) {
            if (listShown(root)) {
                return true;
            }
        }
        return false;
    }

    private static boolean listShown(View view) {
        if (!onScreen(view)) {
            return false;
        }
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listShown(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws the windows bottom to top, each at its place on screen and dimming what is below where
     * it asks to, over the size of the activity's window.
     */
    private static void writePng(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect frame = new Rect();
        for (View root : windows()) {
            WindowManager.LayoutParams params = params(root);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            // placed as the window manager places it: by its gravity and offsets
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), screen, params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
