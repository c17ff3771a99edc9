/*
 * Gives every screen test the same start. Before each test it registers Picasso's content provider
 * and replaces the database with a fresh copy of the sample tree, so writes from one test never
 * reach the next. start() sets a screen up and then runs the main looper for 300 ms, which
 * delivers the queued database values. tap() runs nothing, so a test can observe a screen before
 * those values arrive.
 */
package com.oblavex.resourceshub;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

/** The host's part for the screen tests: Picasso's provider, a fresh sample tree, and ways to look and tap. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Before
    public void host() throws Exception {
        // Robolectric does not create manifest providers by itself, and Picasso takes its context
        // from this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Reading the file anew for each test gives a new tree object, so set() calls and screen
        // writes from an earlier test are gone.
        FirebaseDatabase.reset(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")))));
    }

    static void set(String path, String value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs tasks due within the next 300 ms of looper time; anything scheduled later stays
        // queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps the view showing this text, as a person would, without letting the main looper run. */
    static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches case-insensitive substrings and only the first match is
        // clicked, so the text must single out the intended view.
        found.get(0).performClick();
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Throws NullPointerException for a row that has no laid-out holder, such as one off
        // screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int visibility(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    static Intent nextStarted() {
        // Each call removes one intent, so the next call sees the following start, or null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String toastText() {
        return text(ShadowToast.getLatestToast().getView(), R.id.custom_toast_text);
    }

    /** Picasso decodes on its own threads and hands the result to the main looper. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Waits up to 500 rounds of a 20 ms sleep plus an idle, about 10 s of real time, before
        // the assert fails.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(view.getDrawable());
    }
}
