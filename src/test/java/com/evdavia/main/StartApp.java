/*
 * Finds the launcher activity through the package manager instead of naming it, builds it through
 * the full lifecycle, and waits until the institute field has an adapter before printing. Typing
 * "M" then filters the suggestions, and a second wait ends once the list has shrunk.
 */
package com.evdavia.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListAdapter;

import com.evdavia.manipalidbi.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its launcher does, under Robolectric with the stand-in server, and prints what
 * the first screen shows once the institute list has loaded. The README's start command runs it;
 * a plain `mvn test` leaves it out.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws a ClassCastException at once if the launch component is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        final AutoCompleteTextView field = screen.findViewById(R.id.autoTextView);
        // The adapter is set only when the list arrives, so its presence marks the load as done.
        waitUntil(() -> field.getAdapter() != null);
        System.out.println("Screen: " + launcher.getSimpleName() + " (stand-in server at " + server.getUrl() + ")");
        System.out.println("Field hint: " + field.getHint());
        System.out.println("Button: " + ((Button) screen.findViewById(R.id.select)).getText());
        printSuggestions("Institutes loaded", field.getAdapter());
        field.requestFocus();
        field.setText("M");
        // Android's Filter runs on a worker thread, so the count is polled until filtering has
        // applied.
        waitUntil(() -> field.getAdapter().getCount() < 3);
        printSuggestions("Suggestions for \"M\"", field.getAdapter());
    }

    private static void printSuggestions(String title, ListAdapter adapter) {
        System.out.println(title + ":");
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("  " + adapter.getItem(i));
        }
    }
}
