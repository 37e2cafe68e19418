/*
 * Checks that WebActivity takes its title and URL from the WEB_TITLE and WEB_URL extras, loads
 * that URL in its fragment's WebView, and leaves on back.
 */
package com.sybevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sybevik.app.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTitleAndUrlAndBackLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("WEB_TITLE", "Title").putExtra("WEB_URL", "https://example.org/a");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Title", activity.getTitle());
        assertEquals("https://example.org/a", MainActivityTest.loadedUrl(activity));
        // A single back press finishes the activity, because the fragment transaction was never
        // added to the back stack and so there is nothing to pop first.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
