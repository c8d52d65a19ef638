/*
 * Robolectric tests of the About screen, reached by tapping About on the home screen through the
 * AppStart helpers launch, tap and follow. They check the size of the about text in sp under the
 * default and an alternate configuration, that Back finishes the screen, and what Rate Us targets:
 * the store app's URI at first, and the web page once a browser is registered for it.
 */
package com.alsafen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.alsafen.UI.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.alsafen.AppStart.find;
import static com.alsafen.AppStart.follow;
import static com.alsafen.AppStart.launch;
import static com.alsafen.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=com.example.bayans";

    private static Activity openAbout() throws Exception {
        return follow(tap(launch(), "About"));
    }

    /**
     * Converts the text size from pixels back to sp by dividing by scaledDensity, so a 14sp text
     * reads 14 at any density.
     */
    private static float textSizeSp(Activity about) {
        TextView text = find(about.getWindow().getDecorView(), TextView.class, about.getString(R.string.about));
        return text.getTextSize() / about.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void aboutOpensFromHomeAndBackClosesIt() throws Exception {
        Activity about = openAbout();
        assertTrue(about instanceof AboutActivity);
        assertEquals(14f, textSizeSp(about), 0.01f);
        tap(about, "Back");
        assertTrue(about.isFinishing());
    }

    /**
     * At xhdpi, 2 px make one dp, so 360x640 dp is the 720x1280 px screen named by the test, which
     * expects 20sp text there.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void a720x1280ScreenGetsTheAlternateLayout() throws Exception {
        assertEquals(20f, textSizeSp(openAbout()), 0.01f);
    }

    @Test
    public void rateUsOpensTheStoreAppElseTheWebPage() throws Exception {
        Activity about = openAbout();
        assertEquals("market://details?id=com.example.bayans", tap(about, "Rate Us").getDataString());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
        // From here on Robolectric fails any start whose intent no activity resolves; only the web
        // page intent has a resolving activity, so the second tap is expected to end on it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(WEB_PAGE, tap(about, "Rate Us").getDataString());
    }
}
