package com.telvatra.hgjc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: the API server stand-in, waiting, and reading the screen. */
public final class Screen {
    private static ApiServer server;

    /** The API server stand-in at the port of the api_base_url setting; one for the whole run. */
    public static synchronized ApiServer server() throws Exception {
        // One server for the whole JVM. The port comes from api_base_url, so that URL needs an
        // explicit port: URI.getPort() gives -1 without one.
        if (server == null) {
            server = new ApiServer(URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort());
        }
        return server;
    }

    /** Runs the main looper, 20 ms of its clock a step, until the condition holds or 10 s have passed. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is in real time, not in the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Moves the looper's clock on so posted delays fire; the sleep gives server threads
            // real time to answer.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        return true;
    }

    /** Runs the main looper for about the given real time, so that answers from the server arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition ignores the looper, so this always runs for the time given. Times above 10
        // s are cut to waitFor's limit.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The activity that from started last, opened as the system would open it. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Takes the started intent off the shadow; with nothing started it is null and this
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity's fragment of this type. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // null when the activity has no fragment of this type.
        return null;
    }

    /** The texts of the activity's screen. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the shown views under root, one a line; an image shows its description in brackets. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden or fully off-screen views are skipped with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (text != null && text.length() > 0) {
            boolean checkable = view instanceof CompoundButton;
            // A switch or checkbox adds its state, as "Text (on)".
            out.append(text).append(checkable ? (((CompoundButton) view).isChecked() ? " (on)" : " (off)") : "").append('\n');
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            out.append('(').append(((TextView) view).getHint()).append(")\n");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out.append('[').append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown view with this id name, or else with this text, made clickable through its parents. */
    public static View find(View root, String name) {
        // getIdentifier gives 0 for an unknown id name, and then the text is searched.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View view = id == 0 ? null : root.findViewById(id);
        // A view found by id but not shown also falls back to the text search.
        return view != null && view.isShown() ? view : clickable(byText(root, name));
    }

    private static View byText(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // The whole text must match; the first match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View clickable = view;
        while (clickable != null && !clickable.isClickable() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        // With no clickable ancestor the matched view itself is returned.
        return clickable != null && clickable.isClickable() ? clickable : view;
    }
}
