package com.lorvevia.ergedd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;


/**
 * The README's start example (not one of the tests): starts the app from its manifest as Android would, follows
 * each activity the started one starts, and for each screen (and a dialog over it) saves a PNG under
 * target/screens/ and prints its visible texts. On a first start the privacy consent shows; it is agreed, and
 * the app goes on to the main screen. Run: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 1; next != null && step <= 6; step++) {
            Activity activity = start(next);
            idle(2000);
            show(step + "-" + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            Dialog d = dialog();
            if (d != null) {
                show(step + "-" + d.getClass().getSimpleName(), d.getWindow().getDecorView());
                View agree = d.findViewById(R.id.privacy_agree);
                if (agree != null) {
                    System.out.println("(agreeing to the privacy consent)");
                    tap(agree);
                }
            }
            idle(6000);
            next = nextStarted();
        }
    }

    private static void show(String name, View root) throws Exception {
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        System.out.println("== " + name + ":" + texts);
        drawPng(root, name);
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
