/*
 * Checks DownloadPage for the item reached from Courses with position "2". The tests cover its
 * text, image and banner, and the preview button that the PREVIEW value decides. They also cover
 * the Download button, which waits for the item's link and opens it when no full-screen ad is
 * loaded, and the Coins button's toasts. Each test starts from the sample tree, and set() before
 * start() changes what the page reads.
 */
package com.oblavex.resourceshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DownloadPageTest extends ScreenTestBase {

    /** The intent CategoryDetail's row "Python" gives. */
    static Intent python(String banAd, String popAd) {
        return new Intent(RuntimeEnvironment.getApplication(), DownloadPage.class)
                .putExtra("title", "Courses").putExtra("position", "2")
                .putExtra("BanAdInformation", banAd).putExtra("PopAdInformation", popAd);
    }

    @Test
    public void showsTheItemAndItsBanner() throws Exception {
        DownloadPage page = start(DownloadPage.class, python("on", "on"));
        View screen = page.getWindow().getDecorView();
        assertEquals("Python", text(screen, R.id.title));
        // The description is compared exactly, leading tab and trailing newline included.
        assertEquals("\tLearn Python from the start.\n", text(screen, R.id.desc));
        awaitImage(screen.findViewById(R.id.main_image));
        // The banner's visibility follows BanAdInformation: VISIBLE with "on", GONE with "off".
        assertEquals(View.VISIBLE, visibility(screen, R.id.adView));

        page = start(DownloadPage.class, python("off", "on"));
        assertEquals(View.GONE, visibility(page.getWindow().getDecorView(), R.id.adView));
    }

    @Test
    public void previewsOnlyWhenPreviewShowIsOn() {
        DownloadPage page = start(DownloadPage.class, python("on", "on"));
        assertEquals(View.VISIBLE, visibility(page.getWindow().getDecorView(), R.id.previewButton));
        tap(page, "Preview");
        assertEquals("https://example.com/courses/2/preview", nextStarted().getDataString());

        set("PREVIEW/preview show", "off");
        page = start(DownloadPage.class, python("on", "on"));
        assertEquals(View.GONE, visibility(page.getWindow().getDecorView(), R.id.previewButton));
    }

    @Test
    public void downloadWaitsForTheItemsLink() {
        // Brought to resumed without idling, so the posted database values are not yet delivered
        // and the first tap must start nothing.
        DownloadPage page = Robolectric.buildActivity(DownloadPage.class, python("on", "on")).create().start().resume().get();
        tap(page, "Download");
        assertNull(nextStarted());
        idle();
        tap(page, "Download");
        assertEquals("https://example.com/courses/2", nextStarted().getDataString());
    }

    @Test
    public void downloadOpensTheLinkWhenNoAdIsLoaded() {
        // With no full-screen ad loaded, Download opens the link directly, whether
        // PopAdInformation is "on" or "off".
        tap(start(DownloadPage.class, python("on", "on")), "Download");
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.com/courses/2", next.getDataString());
        tap(start(DownloadPage.class, python("on", "off")), "Download");
        assertEquals("https://example.com/courses/2", nextStarted().getDataString());
    }

    @Test
    public void coinsButtonAsksForCoinsUntilAnAdClickGivesThem() {
        DownloadPage page = start(DownloadPage.class, python("on", "on"));
        tap(page, "Coins");
        assertTrue(toastText().contains("You Need Some Coins"));
        // Setting the field directly stands for the coins an ad click would give, since no ad can
        // be clicked in the test.
        page.coins = 10;
        tap(page, "Coins");
        assertTrue(toastText().contains("Enjoy Downloading"));
    }
}
