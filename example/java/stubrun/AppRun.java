/*
 * Boots the app in a Robolectric test and walks through its screens one at a time. run starts
 * StubServer before it first asks for the Application, so the app's start-up requests find the
 * server. It then resolves the launcher intent. For each screen it builds the activity, alternates
 * real sleeps with simulated looper time until the activity starts another, reports the screen and
 * pauses it. report draws the window, plus any dialog of that activity that is showing, into one
 * 1080x1920 bitmap, prints the visible texts and saves the PNG in OUT.
 */
package stubrun;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part and no more. Starts the stand-in server (the app reaches it through the JVM's proxy
 * settings), creates the manifest's Application, launches the manifest's launcher activity, lets the main looper run,
 * and for each screen reached prints the activity and its visible texts and saves a screenshot to target/run/.
 * Run with: mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)   // the Application is created after the server is up
public class AppRun {
    /**
     * The walk ends after this many screens, even if the last one started another activity.
     */
    private static final int MAX_SCREENS = 8;
    /**
     * Each screen waits at most 10 steps. Each step is a 300 ms real sleep plus 1 s of looper
     * time, so about 3 s real and 10 s simulated before the screen counts as a dead end.
     */
    private static final int STEPS_PER_SCREEN = 10;
    private static final Duration STEP = Duration.ofSeconds(1);
    private static final long REAL_WAIT_MS = 300;   // lets network threads answer between looper steps
    private static final File OUT = new File("target/run");

    @Test
    public void run() throws Exception {
        System.setProperty("stubserver.log", "true");
        // Must come before getApplication below: in the lazy mode the Application is created only
        // there, so anything it requests at start-up finds the server already listening.
        int port = StubServer.start();
        say("stand-in server on 127.0.0.1:" + port + ", set as the JVM's http proxy");
        prepareOutput();

        Application app;
        try {
            // The first call creates the Application. A failure in its creation or class loading
            // is logged and rethrown, so the test fails with the cause printed.
            app = RuntimeEnvironment.getApplication();
        } catch (RuntimeException | LinkageError e) {
            say("the app did not start: the manifest's Application could not be created: " + e);
            throw e;
        }
        shadowOf(getMainLooper()).idle();
        say("app started: " + app.getClass().getName() + " (" + app.getPackageName() + ")");

        Intent next = launcherIntent(app);
        if (next == null) {
            for (int step = 0; step < 3; step++) {   // lets the app's start-up requests show in the log
                Thread.sleep(REAL_WAIT_MS);
                shadowOf(getMainLooper()).idleFor(STEP);
            }
            say("no launcher activity is declared in the manifest yet: only the Application was started");
            return;
        }
        for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> type = activityClass(app, next);
            if (type == null) {
                say("next intent leaves the app or names no activity of it: " + next);
                break;
            }
            // setup moves the activity through create, start, post-create, resume and visible, so
            // its layout is attached before the looper steps run.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            Intent started = null;
            for (int step = 0; step < STEPS_PER_SCREEN && started == null; step++) {
                Thread.sleep(REAL_WAIT_MS);
                shadowOf(getMainLooper()).idleFor(STEP);
                // Takes the oldest intent the app has started and removes it from the queue; the
                // first non-null one ends the wait for this screen.
                started = shadowOf(app).getNextStartedActivity();
            }
            report(n, controller.get());
            next = started;
            if (next != null) {
                // A screen is left only when another follows, so the last screen is never paused.
                leave(controller);
            }
        }
        if (next != null) {
            say("stopped after " + MAX_SCREENS + " screens; the next would be " + next);
        }
    }

    private static Intent launcherIntent(Application app) {
        PackageManager pm = app.getPackageManager();
        // Tried first. The query below is a fallback that takes the first MAIN/LAUNCHER activity
        // of this package and names it explicitly, so activityClass can find the component.
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            return intent;
        }
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(query, 0);
        if (found.isEmpty()) {
            return null;
        }
        ActivityInfo a = found.get(0).activityInfo;
        return query.setClassName(a.packageName, a.name);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Application app, Intent intent) throws ClassNotFoundException {
        // An explicit intent gives the class directly. An implicit one is resolved, and null is
        // returned when nothing resolves or the match lies in another package.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            name = info.activityInfo.name;
        }
        // initialize false loads the class without running its static initializers. The app's
        // class loader is used so that the app's classes are found.
        return (Class<? extends Activity>) Class.forName(name, false, app.getClassLoader());
    }

    private static void leave(ActivityController<? extends Activity> controller) {
        // Pauses and then stops, as when a new activity covers this one. Destroy follows only when
        // the activity finished itself, so one that stays in the back stack keeps its state.
        controller.pause().stop();
        if (controller.get().isFinishing()) {
            controller.destroy();
        }
    }

    private void report(int n, Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = draw(decor, View.MeasureSpec.EXACTLY);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only when it is showing, has a window and its context unwraps to this
        // activity, so a dialog left over from an earlier screen is not drawn here.
        boolean withDialog = dialog != null && dialog.isShowing() && dialog.getWindow() != null
                && activityOf(dialog.getContext()) == activity;
        say("screen " + n + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        say("  texts: " + texts(decor));
        if (withDialog) {
            View dialogDecor = dialog.getWindow().getDecorView();
            Bitmap box = draw(dialogDecor, View.MeasureSpec.AT_MOST);
            Canvas canvas = new Canvas(screen);
            // Alpha 0x99 is 153 of 255, about 60% black laid over the screen. The dialog box is
            // then centred: a 900x600 decor, for example, is drawn at (90, 660).
            canvas.drawColor(0x99000000);
            canvas.drawBitmap(box, (1080 - dialogDecor.getWidth()) / 2f, (1920 - dialogDecor.getHeight()) / 2f, null);
            say("  dialog " + dialog.getClass().getName() + ": " + texts(dialogDecor));
        }
        // Nothing here clears the latest toast, so the same toast can be printed again for later
        // screens.
        if (ShadowToast.getTextOfLatestToast() != null) {
            say("  latest toast: " + ShadowToast.getTextOfLatestToast());
        }
        File file = new File(OUT, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("  screenshot: " + file.getPath());
    }

    private static Activity activityOf(Context context) {
        // Walks down base contexts, such as a theme wrapper around the activity, until it reaches
        // an Activity or a context that is not a wrapper; it returns null in the second case.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Lays the view out on a 1080x1920 screen (EXACTLY: filling it; AT_MOST: at its own size) and draws it. */
    private static Bitmap draw(View root, int mode) {
        // EXACTLY forces 1080x1920, while AT_MOST lets the view take its own size up to those
        // bounds. layout then places the view at the origin with its measured size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, mode), View.MeasureSpec.makeMeasureSpec(1920, mode));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts of the TextViews (buttons, edits, ...) shown on screen, in view order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edits are TextViews too. getGlobalVisibleRect is false when no part of the
        // view is on screen, so off-screen texts are left out.
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private static void prepareOutput() {
        // Only PNG files are removed, so other files there stay. listFiles returns null when the
        // directory does not exist, for example when it could not be made.
        OUT.mkdirs();
        File[] old = OUT.listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.getName().endsWith(".png")) {
                    f.delete();
                }
            }
        }
    }

    private static void say(String line) {
        System.out.println("[AppRun] " + line);
    }
}
