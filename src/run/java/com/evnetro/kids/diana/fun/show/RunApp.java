/*
 * run() drives one session: startApi points youtube.api.url at a YouTubeDataApiStub, MainActivity
 * is pushed onto screens, and each user step then runs act, settle, follow and show, in that
 * order. screens mirrors the back stack with the shown activity at its head, and act, follow and
 * show all work through top(). ShadowTaskActivity and follow() share the static affinityFinished
 * set, and lastToast keeps show() from printing the same toast twice. The static helpers startApi,
 * settle, waitFor and network are also used by tests.
 */
package com.evnetro.kids.diana.fun.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import youtubedataapi.YouTubeDataApiStub;

/**
 * The app's start under Robolectric, its host here. Starts the YouTube Data API stand-in on
 * loopback, points the app at it, launches MainActivity, lets the main looper run and prints what
 * the screen shows, then acts as a user would for each step of -Dsteps, separated by ';':
 * tap ID or tap TEXT, type ID TEXT, scroll ID (to the bottom), back, rotate, network off|on, wait.
 * Not a test: the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunApp.ShadowTaskActivity.class)
public class RunApp {

    /**
     * Newest screen at the head: push adds a started activity, peek is the one shown, and pop
     * closes it. It must be non-empty whenever top() is called.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * The last toast printed. ShadowToast keeps returning the latest one, so comparing against
     * this prints each toast only once.
     */
    private Toast lastToast;

    /** The activities that called finishAffinity(), which Robolectric only marks as finishing. */
    private static final Set<Activity> affinityFinished = new HashSet<>();

    /** Records finishAffinity(), so that follow() closes the screens below the caller, as Android does. */
    @Implements(Activity.class)
    public static class ShadowTaskActivity extends ShadowActivity {
        @Implementation
        @Override
        protected void finishAffinity() {
            // super runs first so the activity is already marked finishing when follow() finds it
            // in the set.
            super.finishAffinity();
            // Static, so it is shared with follow(), which removes the activity again when it pops
            // it.
            affinityFinished.add(realActivity);
        }
    }

    /**
     * After the launch is printed, the slider title is sampled six times, 4 s apart. Each step
     * then runs. Blank steps and steps after the app has closed are skipped; with no -Dsteps the
     * split yields one empty step, so only the launch and the slider are printed.
     */
    @Test
    public void run() throws Exception {
        YouTubeDataApiStub api = startApi();
        // setup() creates, starts, resumes and makes the activity visible, so its views exist
        // before settle runs the looper.
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        settle();
        show();
        // idleFor moves the paused main looper's clock, so the slider's timed changes fire without
        // real waiting. A missing title view prints (empty).
        for (int page = 0; page < 6; page++) {
            TextView slide = top().findViewById(R.id.tv_auto_image_slider);
            System.out.println("slider page " + (page + 1) + ": " + (slide == null ? "(empty)" : slide.getText()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.trim().isEmpty() || screens.isEmpty()) {
                continue;
            }
            System.out.println("\n> " + step.trim());
            // The line splits only at the first space: "tap Home" gives verb tap and argument
            // Home, "type query red car" keeps "query red car" together, and a verb on its own
            // gets an empty argument.
            String[] words = step.trim().split(" ", 2);
            act(words[0], words.length > 1 ? words[1] : "");
            settle();
            // follow comes after settle, so activities that the step's results started or finished
            // are handled before anything is printed.
            follow();
            // A step can close the last screen, and top() would then have nothing to peek.
            if (!screens.isEmpty()) {
                show();
            }
        }
        api.stop();
    }

    /** Starts the API stand-in on a free loopback port and points the app's setting at it. */
    static YouTubeDataApiStub startApi() throws Exception {
        // The path is relative to the working directory, so the run must start in the folder that
        // holds stubs.
        return startApi(Paths.get("stubs/server/youtubedataapi"));
    }

    /** As startApi(), with channel.tsv and thumbnail.png read from dataDir. */
    static YouTubeDataApiStub startApi(Path dataDir) throws Exception {
        // Port 0 takes a free port. baseUrl() reports the one chosen, and it is written to
        // youtube.api.url before any activity builds a Retrofit client, because getRetrofit reads
        // the property on each call.
        YouTubeDataApiStub api = new YouTubeDataApiStub(dataDir, 0);
        System.setProperty("youtube.api.url", api.baseUrl());
        return api;
    }

    /** Lets requests to the stand-in come back and the main looper run for three seconds. */
    static void settle() throws InterruptedException {
        // The condition never holds, so all 30 rounds run: 30 × 100 ms of looper time gives the
        // three seconds, plus about 30 × 30 ms of real time for answers.
        waitFor(30, () -> false);
    }

    /**
     * Runs the main looper 100 ms at a time, with a pause for requests to the stand-in to come
     * back, until done holds or steps have run. Returns whether done holds.
     */
    static boolean waitFor(int steps, BooleanSupplier done) throws InterruptedException {
        // done is checked before each round, so a condition that already holds costs nothing. With
        // steps = 300 the limit is 30 s of looper time.
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            // Real sleep gives the network threads time to deliver responses, which RetrofitApi
            // then posts to the main looper for the next idle.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drawing after each round lets movement that only advances while drawn keep pace with
            // the looper clock.
            drawFrame();
        }
        // Checked once more after the loop, so an answer that lands in the last round still
        // counts.
        return done.getAsBoolean();
    }

    /**
     * Draws every window, as the display does each frame and Robolectric does not: what moves by
     * scrolling while drawn, like the drawer sliding open, moves only then.
     */
    static void drawFrame() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The list covers every attached window root, so dialog windows are drawn as well as
        // activity windows.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            // Bitmap.createBitmap rejects a zero width or height, so windows not yet laid out are
            // skipped.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                // The bitmap is discarded; only the side effects of draw() matter.
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /**
     * Sets the network state and delivers the connectivity broadcast once to each of these
     * activities' own registered receiver (its mReceiver), with the activity as its context, as
     * Android does (Robolectric would hand it a ContextImpl, and matches every activity's context).
     */
    static void network(boolean connected, Activity... activities) throws ReflectiveOperationException {
        // Off is a null active network, which ConnectivityManager then reports as no active
        // network.
        NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (Activity activity : activities) {
            // The field is looked up on the activity's own runtime class. If that class does not
            // declare mReceiver, NoSuchFieldException ends the step.
            Field field = activity.getClass().getDeclaredField("mReceiver");
            field.setAccessible(true);
            BroadcastReceiver receiver = (BroadcastReceiver) field.get(activity);
            // The receiver gets the broadcast only while it is registered with a filter that has
            // CONNECTIVITY_ACTION; one that is not registered now gets nothing.
            for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
                if (wrapper.broadcastReceiver == receiver && wrapper.intentFilter.hasAction(intent.getAction())) {
                    receiver.onReceive(activity, intent);
                    // break delivers the broadcast once even when the same receiver appears in
                    // more than one registration.
                    break;
                }
            }
        }
    }

    private Activity top() {
        return screens.peek().get();
    }

    /** The shown dialog that this activity opened, or null. */
    private static Dialog dialogOf(Activity activity) {
        // If several shown dialogs belong to this activity, the last one in ShadowDialog's list is
        // returned.
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps ContextWrapper layers, such as a theme wrapper around the activity, until
            // the activity itself is reached or a context that is not a wrapper remains.
            while (context != activity && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // isShowing skips dialogs that were shown once but have since been dismissed or
            // hidden.
            if (context == activity && dialog.isShowing()) {
                shown = dialog;
            }
        }
        return shown;
    }

    private boolean landscape() {
        return top().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void act(String verb, String arg) throws ReflectiveOperationException {
        // While this activity's dialog is open, find, tap, type and scroll search only the
        // dialog's views, just as a touch would land on the dialog.
        Dialog dialog = dialogOf(top());
        View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        switch (verb) {
            case "tap":
                View view = find(root, arg);
                // A key often matches a child without a listener, such as a title inside a
                // clickable row, so the code climbs to the nearest ancestor with a click listener.
                // If none has one, the climb stops at the root, which is clicked anyway.
                while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                if (view == null) {
                    System.out.println("nothing shows " + arg);
                } else {
                    view.performClick();
                }
                break;
            case "type":
                // The id must name a shown EditText. The text after the first space is set, and no
                // text clears the field.
                String[] field = arg.split(" ", 2);
                ((EditText) find(root, field[0])).setText(field.length > 1 ? field[1] : "");
                break;
            case "scroll":
                // The scroll is far larger than any content, so the view goes as far as it can
                // toward its bottom in one call.
                find(root, arg).scrollBy(0, 100000);
                break;
            case "back":
                top().onBackPressed();
                break;
            case "rotate":
                int requested = top().getRequestedOrientation();
                // A screen that fixed its orientation is not turned. Any other requested value,
                // such as unspecified, lets the device turn.
                if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    System.out.println("the screen is locked to its orientation");
                } else {
                    turn(!landscape());
                }
                break;
            case "network":
                // Every activity on the stack gets the broadcast, since each may hold its own
                // receiver. Any argument other than "on" means off.
                network(arg.equals("on"), screens.stream().map(ActivityController::get).toArray(Activity[]::new));
                break;
            // Unknown verbs do nothing, but run still settles, follows and prints afterwards.
            default:
                break;
        }
    }

    /** Turns the device and tells every open screen, as Android does. */
    private void turn(boolean land) {
        // The "+" qualifiers change only the orientation and keep every other current qualifier.
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        for (ActivityController<? extends Activity> screen : screens) {
            // Each ActivityController either delivers onConfigurationChanged or recreates its
            // activity, depending on whether the activity declares that it handles the change.
            screen.configurationChange();
        }
    }

    /** Starts the activities that the app asked for, closes the ones it finished, and turns the device to a locked orientation. */
    private void follow() throws InterruptedException {
        // Drains every start request made so far. Each new screen settles before the next request
        // is read, so an activity started during that settle is handled in the same loop.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Only this app's own activities are built and pushed. Others, such as a chooser, are
            // just printed along with the intent they wrap.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(top().getPackageName())) {
                System.out.println("starts " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
                // The old top is paused and stopped but kept below the new one, so back can later
                // restart it.
                screens.peek().pause().stop();
                screens.push(Robolectric.buildActivity(activityClass(intent), intent).setup());
            } else {
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("starts " + intent + (inner != null ? " with " + inner + " " + inner.getExtras() : ""));
            }
            settle();
        }
        // Finished screens are popped from the top down. A screen underneath that is also
        // finishing is popped in the same pass and never resumed.
        while (!screens.isEmpty() && top().isFinishing()) {
            System.out.println(top().getClass().getSimpleName() + " finishes");
            // finishAffinity() closes every screen under the caller. Those not yet finishing are
            // told to finish here, so this loop then pops them all.
            if (affinityFinished.remove(top())) {
                screens.stream().map(ActivityController::get).filter(activity -> !activity.isFinishing()).forEach(Activity::finish);
            }
            screens.pop().pause().stop().destroy();
            if (!screens.isEmpty() && !top().isFinishing()) {
                // The screen uncovered is restarted and resumed, then settled so that reloads it
                // starts can arrive.
                screens.peek().restart().resume();
                settle();
            }
        }
        if (screens.isEmpty()) {
            System.out.println("the app is closed");
            return;
        }
        int requested = top().getRequestedOrientation();
        // && binds before ||, so this reads as (landscape wanted while portrait is shown) or
        // (portrait wanted while landscape is shown). Either case turns the device, as Android
        // would for a locked screen.
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !landscape() || requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && landscape()) {
            turn(!landscape());
            settle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The component's class must load here. Otherwise the unchecked IllegalStateException
            // ends the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first shown view whose id name or text is key, in layout order. */
    private static View find(View view, String key) {
        // A hidden or gone view and all of its children are skipped, so a key that matches only
        // something not shown is not found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches on its resource entry name or, for any TextView including buttons and
        // EditTexts, on its whole text. For example, "tap Home" hits a view with id Home or a view
        // labelled exactly Home.
        if (key.equals(idName(view)) || view instanceof TextView && ((TextView) view).getText().toString().equals(key)) {
            return view;
        }
        // The search is depth-first in child order, and the first match wins, even if a later view
        // matches too.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // Ids made at runtime have no resource entry, so getResourceEntryName throws and the
            // view counts as unnamed.
            return view.getId() == View.NO_ID ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void show() {
        // The header names the top activity and adds a mark for landscape or for an immersive
        // system UI flag.
        System.out.println("== " + top().getClass().getSimpleName()
                + (landscape() ? " (landscape)" : "")
                + ((top().getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE) != 0 ? " (immersive)" : ""));
        print(top().getWindow().getDecorView(), "");
        Dialog dialog = dialogOf(top());
        if (dialog != null) {
            System.out.println("-- dialog" + (shadowOf(dialog).isCancelable() ? "" : " (not cancelable)"));
            print(dialog.getWindow().getDecorView(), "");
        }
        // Two toasts shown within one step print only the later one, since only the latest is
        // read.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("-- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    /** Prints each shown view that has an id or text, one line each, in layout order. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        String text = null;
        // EditText is tested before TextView because it is one. An empty field prints its hint
        // instead.
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            text = edit.getText().length() > 0 ? "\"" + edit.getText() + "\"" : "hint \"" + edit.getHint() + "\"";
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text = "\"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // The adapter's item count is printed, not the rows laid out. A 50-item list prints
            // "50 rows" while only the rows on screen print below it.
            text = ((RecyclerView) view).getAdapter().getItemCount() + " rows";
        } else if (view instanceof LinearLayout && id != null) {
            // Orientation is printed only for LinearLayouts that have an id, to avoid a line for
            // every anonymous container.
            text = ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL ? "horizontal" : "vertical";
        }
        // A view with neither id nor text prints nothing and adds no indent, so its children
        // appear at its own depth.
        if (id != null || text != null) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " " + id : "") + (text != null ? " " + text : ""));
            indent += "  ";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
