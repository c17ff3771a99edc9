/*
 * Checks the Category list screen against the sample tree. It covers the rows and their ad cards,
 * and how the ADS values decide ad display here and on the screens it opens. It also checks the
 * intents each row and each menu or group button starts, and the NoInternet page opened for the
 * privacy policy. Tests that change a value call set() before start(), so the screen reads the
 * changed tree from its first read.
 */
package com.oblavex.resourceshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryTest extends ScreenTestBase {

    @Test
    public void listsCategoriesWithAnAdOnEveryThirdRow() throws Exception {
        Category screen = start(Category.class, null);
        assertEquals("Courses", text(row(screen, 0), R.id.category_title));
        assertEquals("Request a Course", text(row(screen, 3), R.id.category_title));
        awaitImage(row(screen, 0).findViewById(R.id.category_image));
        for (int position = 0; position < 4; position++) {
            // Of the first four rows only position 2 shows its ad card, unlike CategoryDetail,
            // where it is position 3.
            assertEquals(position == 2 ? View.VISIBLE : View.GONE, visibility(row(screen, position), R.id.aDCardView));
        }
    }

    @Test
    public void hidesTheAdsUnlessBanAdIsOn() {
        set("ADS/Ban Ad", "off");
        Category screen = start(Category.class, null);
        assertEquals(View.GONE, visibility(row(screen, 2), R.id.aDCardView));
    }

    @Test
    public void rowsBoundBeforeTheAdsValueArrivesShowNoAdsOnAnyScreen() {
        Category screen = start(Category.class, null);
        // Nulling both fields and rebinding every row imitates rows bound before the ADS values
        // arrive. The test then requires no ad down the chain, from Category to CategoryDetail to
        // DownloadPage, and Download must still open the item's link.
        screen.BanAdInformation = null;
        screen.PopAdInformation = null;
        ((RecyclerView) screen.findViewById(R.id.recycleView)).getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(View.GONE, visibility(row(screen, 2), R.id.aDCardView));
        row(screen, 0).findViewById(R.id.cardView).performClick();
        // The intent Category started is replayed as is, so CategoryDetail sees only the extras
        // Category put in it.
        CategoryDetail detail = start(CategoryDetail.class, nextStarted());
        assertEquals(View.GONE, visibility(row(detail, 3), R.id.aDCardView));
        row(detail, 1).findViewById(R.id.cardView).performClick();
        DownloadPage page = start(DownloadPage.class, nextStarted());
        assertEquals(View.GONE, visibility(page.getWindow().getDecorView(), R.id.adView));
        // tap() runs no looper, so the link must already have been delivered during start's idle
        // for this tap to open it.
        tap(page, "Download");
        assertEquals("https://example.com/courses/2", nextStarted().getDataString());
    }

    @Test
    public void opensACategoryWithItsExtras() {
        set("ADS/Pop Ad", "off");
        Category screen = start(Category.class, null);
        row(screen, 1).findViewById(R.id.cardView).performClick();
        Intent next = nextStarted();
        assertEquals(CategoryDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("Books", next.getStringExtra("title"));
        assertEquals("Free Books", next.getStringExtra("pagetitle"));
        assertEquals("on", next.getStringExtra("BanAdInformation"));
        assertEquals("off", next.getStringExtra("PopAdInformation"));
    }

    @Test
    public void opensAPagetitleHoldingALink() {
        Category screen = start(Category.class, null);
        // Row 3's pagetitle holds a link, so the tap views it instead of opening CategoryDetail.
        row(screen, 3).findViewById(R.id.cardView).performClick();
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.com/request", next.getDataString());
    }

    @Test
    public void showsThePrivacyPolicy() {
        tap(start(Category.class, null), "Privacy");
        Intent next = nextStarted();
        assertEquals("yes", next.getStringExtra("privacyPolicy"));
        NoInternet page = start(NoInternet.class, next);
        assertEquals(page.getString(R.string.privacy_policy), text(page.getWindow().getDecorView(), R.id.message));
        // Without the privacyPolicy extra, NoInternet shows the no-internet message.
        page = start(NoInternet.class, null);
        assertEquals(page.getString(R.string.no_internet), text(page.getWindow().getDecorView(), R.id.message));
    }

    @Test
    public void sharesTheStoreLink() {
        tap(start(Category.class, null), "Share");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the details?id= part with the app's package is checked in the shared text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.oblavex.resourceshub"));
    }

    @Test
    public void opensTheGroupLinks() {
        // Resumed, with the database's values still on their way.
        Category screen = Robolectric.buildActivity(Category.class).create().start().resume().get();
        // No idle has run since resume, so the Groups value is still queued on the main looper and
        // both taps must start nothing.
        tap(screen, "WhatsApp");
        tap(screen, "YouTube");
        assertNull("no link before the Groups value arrives", nextStarted());
        idle();
        // Once idle delivers the value, each button opens its own group link.
        tap(screen, "WhatsApp");
        assertEquals("https://chat.whatsapp.com/example", nextStarted().getDataString());
        tap(screen, "YouTube");
        assertEquals("https://www.youtube.com/@example", nextStarted().getDataString());
    }
}
