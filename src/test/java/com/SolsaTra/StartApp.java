/*
 * Gets the package's launch intent from the package manager, builds MainActivity from it through
 * the full lifecycle, and prints which component started. Then walks the window's decor view tree
 * depth-first, printing text views that have text and image views that have a drawable or a bitmap
 * background, each labelled by its resource entry name.
 */
package com.SolsaTra;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does and prints what its home screen shows. Run it with
 * mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is expected to point at MainActivity, since the activity is built from
        // it as that class.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Started " + launch.getComponent().getClassName() + ", showing:");
        print(home.getWindow().getDecorView(), home);
    }

    static void print(View view, MainActivity home) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Views without an id are printed with an empty name.
        String name = view.getId() == View.NO_ID ? "" : home.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  text    " + name + ": " + ((TextView) view).getText());
        // An ImageView counts as a picture if it has a drawable, or if its background is a
        // BitmapDrawable.
        if (view instanceof ImageView && (((ImageView) view).getDrawable() != null || view.getBackground() instanceof BitmapDrawable))
            System.out.println("  picture " + name);
        // Children are printed in child order, each through the same checks.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), home);
    }
}
