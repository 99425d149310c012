/*
 * Runs a scripted session under Robolectric and keeps its own back stack of activity controllers
 * next to the intents that started them. open pauses and stops the top activity before setting up
 * the next one. perform acts on a view in the showing dialog or the top activity, then opens any
 * newly started activity and unwinds finished ones, handing each result to the activity below.
 * show prints the top activity's class, its visible texts and any new toast.
 */
package com.telvatra.hgjc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: opens an activity of the manifest (-Dactivity, default the launcher) with the
 * API server stand-in running, carries out -Dsteps (tap:NAME, type:NAME=TEXT, back; NAME is a view's
 * id name or its text; steps are separated by ';') and prints what the screen shows after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The two stacks stay parallel: the top intent started the top activity, and receiveResult
     * needs that intent once the activity finishes.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Deque<Intent> intents = new ArrayDeque<>();
    /**
     * This is the toast show saw last, so each toast is printed once.
     */
    private Toast lastToast;

    @Test
    public void start() throws Exception {
        // The shared ApiServer starts before the first activity, so requests made while that
        // activity opens find it running.
        Screen.server();
        open(new Intent(Intent.ACTION_MAIN).setClassName("com.telvatra.hgjc",
                "com.telvatra.hgjc." + System.getProperty("activity", "newactivity.MainActivity")));
        show("start");
        // When the property is unset, split gives one empty step. That step, like any blank piece
        // between ';', is skipped.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                perform(step.trim());
                show(step.trim());
            }
        }
    }

    private void open(Intent intent) throws Exception {
        // Only intents naming a component class can be opened here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!activities.isEmpty()) {
            activities.peek().pause().stop();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        intents.push(intent);
        // This runs the looper for about 1.5 s of real time, so the new screen's requests can
        // finish before anything is read.
        Screen.settle(1500);
    }

    private View root() {
        // A showing dialog takes precedence, so steps act on the dialog while it is open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activities.peek().get().getWindow().getDecorView();
    }

    private void perform(String step) throws Exception {
        // For example, 'type:et_x=a=b' gives action 'type', name 'et_x' and text 'a=b', since both
        // splits stop at two pieces. A plain 'back' has no ':' and gets an empty name.
        String[] parts = step.split(":", 2);
        String name = parts.length > 1 ? parts[1].split("=", 2)[0] : "";
        View view = name.isEmpty() ? null : Screen.find(root(), name);
        // Only back may run without a found view.
        if (!parts[0].equals("back") && view == null) {
            throw new IllegalArgumentException("no view " + name + " on the screen");
        }
        // A type step with no '=' fails with an array index error, and every action other than tap
        // and type falls through to a back press.
        if (parts[0].equals("tap")) {
            view.performClick();
        } else if (parts[0].equals("type")) {
            ((TextView) view).setText(parts[1].split("=", 2)[1]);
        } else {
            activities.peek().get().onBackPressed();
        }
        Screen.settle(1500);
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // only once.
        Intent next = shadowOf(activities.peek().get()).getNextStartedActivity();
        if (next != null) {
            open(next);
        }
        // Finished activities are popped from the top down, but the root is never popped. Each
        // popped activity's result code and data go to the one below through receiveResult, and
        // then that activity is restarted and resumed.
        while (activities.size() > 1 && activities.peek().get().isFinishing()) {
            Activity done = activities.pop().pause().stop().destroy().get();
            Intent started = intents.pop();
            shadowOf(activities.peek().get()).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            activities.peek().restart().resume();
            Screen.settle(1000);
        }
    }

    private void show(String step) {
        System.out.println("== " + step + " -> " + activities.peek().get().getClass().getSimpleName());
        System.out.print(Screen.texts(root()));
        Toast toast = ShadowToast.getLatestToast();
        // The comparison is by identity, so a toast already printed after an earlier step is not
        // printed again.
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        lastToast = toast;
    }
}
