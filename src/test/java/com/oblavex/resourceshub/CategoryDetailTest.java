/*
 * Drives CategoryDetail through Robolectric against the sample tree that ScreenTestBase loads
 * before each test. Each test builds the intent a Category row would send and starts the screen.
 * It then checks the rows, the intents their taps start, and what a first visit writes to the
 * database. The read helper lets a test inspect a node after the screen has written to it.
 */
package com.oblavex.resourceshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

public class CategoryDetailTest extends ScreenTestBase {

    /** The intent Category's row "Courses" gives. */
    static Intent courses(String banAd) {
        // Only BanAdInformation varies between tests; PopAdInformation stays "on" so the
        // forwarding test can see both ad extras carried on to DownloadPage.
        return new Intent(RuntimeEnvironment.getApplication(), CategoryDetail.class)
                .putExtra("title", "Courses").putExtra("pagetitle", "Free Courses")
                .putExtra("BanAdInformation", banAd).putExtra("PopAdInformation", "on");
    }

    @Test
    public void listsTheItemsWithAnAdOnEveryFourthRow() {
        CategoryDetail screen = start(CategoryDetail.class, courses("on"));
        assertEquals("Free Courses", text(screen.getWindow().getDecorView(), R.id.pageTitle));
        assertEquals("Java", text(row(screen, 0), R.id.category_title));
        assertEquals("SQL", text(row(screen, 3), R.id.category_title));
        for (int position = 0; position < 4; position++) {
            // Of the first four rows, only position 3 shows its ad card when BanAdInformation is
            // "on"; with "off", even row 3 keeps it gone.
            assertEquals(position == 3 ? View.VISIBLE : View.GONE, visibility(row(screen, position), R.id.aDCardView));
        }
        screen = start(CategoryDetail.class, courses("off"));
        assertEquals(View.GONE, visibility(row(screen, 3), R.id.aDCardView));
    }

    @Test
    public void opensAnItemOrTheLinkItsTitleHolds() {
        CategoryDetail screen = start(CategoryDetail.class, courses("on"));
        row(screen, 1).findViewById(R.id.cardView).performClick();
        Intent next = nextStarted();
        assertEquals(DownloadPage.class.getName(), next.getComponent().getClassName());
        assertEquals("Courses", next.getStringExtra("title"));
        // The position extra is a string and is one more than the tapped adapter position: row 1
        // gives "2".
        assertEquals("2", next.getStringExtra("position"));
        assertEquals("on", next.getStringExtra("BanAdInformation"));
        assertEquals("on", next.getStringExtra("PopAdInformation"));

        ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.recycleView)).scrollToPosition(5);
        idle();
        // This row's title holds a link, so the tap views it with ACTION_VIEW instead of starting
        // DownloadPage.
        row(screen, 5).findViewById(R.id.cardView).performClick();
        next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.com/courses", next.getDataString());
    }

    @Test
    public void registersTheDeviceOnTheFirstVisitOnly() {
        // A database path may not hold '.', so the model name's dot is expected back as '_' in the
        // key.
        ShadowBuild.setModel("Nokia 7.2");
        start(CategoryDetail.class, courses("on"));
        // A second start of the screen must not add a second device entry, so the node ends with
        // exactly one key.
        start(CategoryDetail.class, courses("on"));
        JSONObject devices = (JSONObject) read("AInstall Devices").getValue();
        assertEquals(1, devices.length());
        String key = devices.keys().next();
        assertTrue(key, key.startsWith("Country : ") && key.contains(" :__Device : ") && key.contains("Nokia 7_2--"));
        assertEquals("-", devices.opt(key));
    }

    /**
     * The one-element array lets the anonymous listener store its result, since it can only
     * capture effectively final locals; the result is null if nothing was delivered within idle's
     * 300 ms.
     */
    static DataSnapshot read(String path) {
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return read[0];
    }
}
