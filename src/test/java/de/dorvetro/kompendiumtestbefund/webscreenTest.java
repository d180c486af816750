/*
 * Tests for webscreen: the geladeneAdresse helper builds the activity from an intent and reads the
 * URL its WebView last loaded, which the TOC tests also use.
 */
package de.dorvetro.kompendiumtestbefund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class webscreenTest {

	/** Starts webscreen with the given intent and returns the URL that its WebView loaded. */
	static String geladeneAdresse(Intent intent) {
		webscreen w = Robolectric.buildActivity(webscreen.class, intent).setup().get();
		// setContentView puts the WebView as the only child of the content frame.
		ViewGroup inhalt = w.findViewById(android.R.id.content);
		return shadowOf((WebView) inhalt.getChildAt(0)).getLastLoadedUrl();
	}

	@Test
	public void laedtUebergebeneAdresse() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), webscreen.class);
		// A value other than "file" under the empty key is loaded unchanged.
		intent.putExtra("", "https://play.google.com/store/search?q=ExampleDev&c=apps");
		assertEquals("https://play.google.com/store/search?q=ExampleDev&c=apps", geladeneAdresse(intent));
	}
}
