/*
 * Launches the app under Robolectric's native graphics and follows it from the launcher activity
 * through every activity it starts, writing one PNG per screen. The start method builds each
 * activity from the current intent and draws it with save. It then polls the application's
 * started-activity queue until a new in-app intent appears or the settle time runs out. The walk
 * ends after ten screens or when no next intent is found.
 */
package com.elvoro.iVMS4520.startup;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the host does: Robolectric creates the manifest's Application, the launcher
 * activity is started with the home screen's intent, and every activity the app then starts is
 * followed. Each screen reached is saved as target/screens/NN-Activity.png. Nothing is clicked.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /** How long the start may stay on one screen before it counts as settled. */
    private static final long SETTLE_MS = 6000;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only activities of this package matching MAIN plus LAUNCHER are returned, and the first
        // is taken; setting its class name makes the intent explicit, so getComponent() below is
        // not null on the first pass.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        assertFalse("no launcher activity in the manifest", launchers.isEmpty());
        intent.setClassName(app.getPackageName(), launchers.get(0).activityInfo.name);

        File dir = new File("target/screens");
        dir.mkdirs();
        List<String> reached = new ArrayList<String>();
        // The cap of ten screens ends the walk even if two activities keep starting each other.
        while (intent != null && reached.size() < 10) {
            // asSubclass throws ClassCastException when the component is not an Activity, which
            // fails the run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            // The index is one-based and zero-padded, so the first screen becomes e.g.
            // 01-LoadingActivity.png and the files sort in visiting order.
            String name = String.format("%02d-%s.png", reached.size() + 1, type.getSimpleName());
            save(activity, new File(dir, name));
            System.out.println("Screen " + (reached.size() + 1) + ": " + type.getName() + " -> target/screens/" + name);
            // Let the screen's own work run (tasks, posted messages) until it starts another
            // activity or settles.
            Intent next = null;
            long end = System.currentTimeMillis() + SETTLE_MS;
            // Each round sleeps 50 ms of real time for background threads and also advances the
            // paused looper clock by 50 ms for delayed messages, so at most about 120 rounds fit
            // in SETTLE_MS.
            while (next == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                }
            }
            reached.add(type.getName());
            // A component-less intent targets something outside the app and cannot be built here,
            // so it is logged and skipped; if only such intents were queued, next ends null and
            // the walk stops.
            while (next != null && next.getComponent() == null) {
                System.out.println("Started outside the app: " + next);
                next = shadowOf(app).getNextStartedActivity();
            }
            intent = next;
        }
        System.out.println("Reached: " + reached);
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view that has not been laid out reports zero size, so a fixed 480 by 800 bitmap
        // is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
