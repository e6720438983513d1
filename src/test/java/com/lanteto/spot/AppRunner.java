/*
 * Drives the app like a user from the command line. run prepares the simulated device, opens the
 * launcher activity, and then alternates step, settle and show for each requested step. The stack
 * of activity controllers stands in for the back stack: open and settle keep it in line with
 * started and finishing activities, and every lookup works on its top entry plus the dialogs shown
 * over it. find and screenshot both walk one window list, with the activity first and its dialogs
 * in the order shown.
 */
package com.lanteto.spot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import stubserver.StubServer;

/**
 * The README's start command, not a test (its name matches none of the suite's patterns): starts
 * the stub server and the launcher activity in Robolectric, the app's host here, and runs the
 * steps of -Dsteps, separated by spaces: tap:NAME (the view with that id name, or that shows that
 * text), type:NAME=TEXT, back, wait:MS. After the start and after each step it writes
 * target/run/NN.png, the screen with its dialogs, and prints the texts shown.
 * The device it plays: permissions allowed, and three Wi-Fi networks around, one connected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRunner {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Top entry is the current activity; open pushes, and settle pops an entry once its activity
     * is finishing.
     */
    Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Compared by identity in show, so each new toast is printed once.
     */
    Toast lastToast;

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("Home", "11:11:11:11:11:11", "", -48, 2412),
                ShadowScanResult.newInstance("Office-5G", "22:22:22:22:22:22", "", -67, 5180),
                ShadowScanResult.newInstance("Cafe", "33:33:33:33:33:33", "", -84, 2437)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection's BSSID and SSID match the first scan result, so "Home" is the connected
        // network.
        shadowOf(info).setBSSID("11:11:11:11:11:11");
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);

        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        show("start", 0);
        // An empty property splits into one empty string, which the loop condition stops at, so
        // only the start screen is written.
        String[] steps = System.getProperty("steps", "").trim().split("\\s+");
        for (int i = 0; i < steps.length && !steps[i].isEmpty(); i++) {
            step(steps[i]);
            settle();
            // A step that finished the last activity leaves no window to draw, so the run ends
            // there.
            if (stack.isEmpty()) {
                System.out.println("== " + steps[i] + ": the app has closed");
                return;
            }
            // Start is 00.png, so step i is written as file i + 1.
            show(steps[i], i + 1);
        }
    }

    void show(String step, int index) throws Exception {
        File png = new File("target/run", String.format("%02d.png", index));
        png.getParentFile().mkdirs();
        System.out.println("== " + step + " -> " + png);
        screenshot(png);
        // getLatestToast is compared by identity so that one toast is not printed again after
        // later steps.
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("  (toast) " + ShadowToast.getTextOfLatestToast());
        }
    }

    void open(Intent intent) throws ClassNotFoundException {
        // A finishing top activity won't come back, so it is destroyed; otherwise it is only
        // paused and stopped beneath the new one.
        if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
        } else if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        // The component's class name must name an Activity subclass, or asSubclass throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.push(Robolectric.buildActivity(type, intent).setup());
    }

    void step(String step) throws Exception {
        // Limit 2 keeps every later colon in the argument, e.g. type:query=a:b sets the text
        // "a:b".
        String[] parts = step.split(":", 2);
        // Taken before the step, so back goes to the topmost dialog when one is showing.
        Dialog dialog = topDialog();
        if (parts[0].equals("back")) {
            if (dialog != null) {
                // Both down and up are sent because a Dialog acts on back only when the key is
                // released after being pressed.
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                stack.peek().get().onBackPressed();
            }
        } else if (parts[0].equals("wait")) {
            // Advances looper time in slices of at most 100 ms, sleeping 10 ms of real time after
            // each so other threads progress; wait:250 runs 100, 100 and 50.
            for (long ms = Long.parseLong(parts[1]); ms > 0; ms -= 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 100)));
                Thread.sleep(10);
            }
        } else if (parts[0].equals("tap")) {
            View view = find(parts[1]);
            // find has already printed that the view is missing, so the step does nothing.
            if (view == null) return;
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        } else if (parts[0].equals("type")) {
            String[] field = parts[1].split("=", 2);
            // Sets the text directly, with no key events; the found view must be a TextView.
            if (find(field[0]) != null) ((TextView) find(field[0])).setText(field[1]);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Lets the main thread and the requests on other threads run, then follows started and finished activities. */
    void settle() throws Exception {
        // Fifteen rounds of idling plus 20 ms sleeps give about 300 ms of real time; each round
        // follows at most one started or one finishing activity.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // getNextStartedActivity consumes the intent; intents with no component are skipped.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                // The activity below is restarted and resumed, as when returning to it.
                if (!stack.isEmpty()) stack.peek().restart().resume();
            }
        }
    }

    /** The dialogs showing over the top activity, the last shown last. */
    List<Dialog> dialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may wrap the activity, so wrappers are peeled until an Activity
            // or a plain context remains.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // Relies on a non-empty stack, which run ensures by returning before show once the
            // stack is empty.
            if (dialog.isShowing() && context == stack.peek().get()) dialogs.add(dialog);
        }
        return dialogs;
    }

    Dialog topDialog() {
        List<Dialog> dialogs = dialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    List<View> windows() {
        List<View> windows = new ArrayList<>();
        // Activity first and dialogs after it, so walking the list from the end visits the topmost
        // window first.
        windows.add(stack.peek().get().getWindow().getDecorView());
        for (Dialog dialog : dialogs()) windows.add(dialog.getWindow().getDecorView());
        return windows;
    }

    /** The shown view with that id name (the app's, then Android's), or else showing that text, topmost window first. */
    View find(String name) {
        List<View> windows = windows();
        for (String pkg : new String[]{app.getPackageName(), "android"}) {
            // getIdentifier returns 0 for an unknown name, and the loop condition then skips that
            // package.
            int id = app.getResources().getIdentifier(name, "id", pkg);
            for (int i = windows.size() - 1; id != 0 && i >= 0; i--) {
                View view = windows.get(i).findViewById(id);
                // isShown skips hidden views that share the id, so the search goes on to lower
                // windows.
                if (view != null && view.isShown()) return view;
            }
        }
        // Text matching is used only when no shown view has that id name.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = findText(windows.get(i), name);
            if (view != null) return view;
        }
        System.out.println("== " + name + ": no such view on the screen");
        return null;
    }

    View findText(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there.
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    void printTexts(View view) {
        if (!view.isShown()) return;
        // Empty texts are left out of the printed list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The activity's window, then each dialog centred over it on a dimmed ground. */
    void screenshot(File png) throws Exception {
        List<View> windows = windows();
        View screen = windows.get(0);
        // Sized to the activity's decor view, which the w360dp-h640dp qualifiers set.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows) {
            if (window != screen) {
                // Each dialog adds another dim layer, so a second dialog darkens everything below
                // it twice.
                canvas.drawColor(Color.argb(128, 0, 0, 0));
                canvas.save();
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            // Restoring undoes the translation, so the next dialog is centred from the origin
            // again.
            if (window != screen) canvas.restore();
            printTexts(window);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
