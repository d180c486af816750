package de.dorvetro.kompendiumtestbefund;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the web page named in the extra with the empty key, or, when that extra is "file", the
 * local page numbers[0] (of numbers[1] pages) from the assets.
 */
public class webscreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
		setContentView(webview);

		// The extra with the empty key holds either a full URL, loaded as it is, or the marker
		// "file" for a local page.
		String adresse = getIntent().getStringExtra("");
		if (adresse.equals("file")) {
			int[] numbers = getIntent().getIntArrayExtra("numbers");
			adresse = "file:///android_asset/" + numbers[0] + ".html";
		}
		webview.loadUrl(adresse);
	}
}
