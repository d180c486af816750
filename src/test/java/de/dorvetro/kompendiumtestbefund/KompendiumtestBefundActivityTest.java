/*
 * Robolectric tests run the main screen, KompendiumtestBefundActivity, through its lifecycle and
 * check which packages it detects, what each button starts, its options menu, the bit-pattern
 * helper, the online check and intent lookup. setUp reads the parallel paketname and paketactivity
 * arrays and puts the shadow network online over WIFI. starte installs chosen slots before the
 * activity is built, so detection at creation already sees them. Clicks are checked through the
 * shadow queue of started intents. offline switches every network off first, so the toast and the
 * empty queue reflect the no-network path.
 */
package de.dorvetro.kompendiumtestbefund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KompendiumtestBefundActivityTest {

	private Application app;
	private String[] pname;
	private String[] pactivity;

	@Before
	public void setUp() {
		// The same slot index selects an entry in pname and pactivity, so slot 4 means package
		// pname[4] with activity pactivity[4].
		app = RuntimeEnvironment.getApplication();
		pname = app.getResources().getStringArray(R.array.paketname);
		pactivity = app.getResources().getStringArray(R.array.paketactivity);
		// Every test starts online over WIFI, which is why the main screen shows "Internet
		// connected" at creation.
		netz(true, false);
	}

	/** Sets the WIFI and MOBILE entries with the type names that a device reports. */
	private ShadowConnectivityManager netz(boolean wifi, boolean mobile) {
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Clearing first drops networks from earlier calls, so a later netz call replaces the
		// state rather than adding to it.
		cm.clearAllNetworks();
		cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, netzinfo(ConnectivityManager.TYPE_WIFI, "WIFI", wifi));
		cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, netzinfo(ConnectivityManager.TYPE_MOBILE, "MOBILE", mobile));
		return cm;
	}

	private static NetworkInfo netzinfo(int typ, String name, boolean verbunden) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				verbunden ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, typ, 0, true,
				verbunden ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// The shadow factory takes no type name, so the name is written into the field directly.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** Installs the packages of the given paketname slots, then starts the main screen. */
	private KompendiumtestBefundActivity starte(int... slots) {
		for (int slot : slots) {
			PackageInfo paket = new PackageInfo();
			paket.packageName = pname[slot];
			// Installing must happen before the activity is built; setup() runs create, start and
			// resume, and the checks read state that is already set by then.
			shadowOf(app.getPackageManager()).installPackage(paket);
		}
		return Robolectric.buildActivity(KompendiumtestBefundActivity.class).setup().get();
	}

	private Intent naechsteSeite(KompendiumtestBefundActivity a) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next one
		// or null.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(webscreen.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the button offline: only the toast, nothing opens. */
	private void offline(KompendiumtestBefundActivity a, int id) {
		// The network stays off for the rest of the calling test.
		netz(false, false);
		a.findViewById(id).performClick();
		assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void hauptbildschirmZeigtJedesPaket() {
		// muskel only as full version (slot 1), funanato (slot 4) installed, khloc missing
		KompendiumtestBefundActivity a = starte(1, 4);

		// The default test screen is narrow and yields portrait, while the w800dp test below keeps
		// UNSPECIFIED.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		assertTrue(ShadowToast.showedToast("Screen Portrait"));
		assertTrue(ShadowToast.showedToast("Internet connected"));
		for (int id : new int[] {R.id.muskel, R.id.khloc, R.id.funanato, R.id.ptgyn}) {
			View button = a.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertTrue(button.isClickable());
			assertSame(a, shadowOf(button).getOnClickListener());
		}
		// Only the muskel button is checked for the gray background.
		assertEquals(a.getResources().getColor(R.color.gray),
				((ColorDrawable) a.findViewById(R.id.muskel).getBackground()).getColor());
		// a missing app's button stays dimmed
		assertTrue(a.findViewById(R.id.khloc).getAnimation().getFillAfter());
		// An installed app's button also carries an animation; only the missing one is checked for
		// fillAfter.
		assertNotNull(a.findViewById(R.id.funanato).getAnimation());
		// Installing slots 1 and 4 must give a mask with exactly bits 35 and 32 set.
		assertEquals((1L << 35) | (1L << 32), a.paketmaske);
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void breiterBildschirmBleibtDrehbar() {
		KompendiumtestBefundActivity a = starte();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, a.getRequestedOrientation());
		assertFalse(ShadowToast.showedToast("Screen Portrait"));
	}

	@Test
	public void installierteAppWirdGestartet() {
		KompendiumtestBefundActivity a = starte(1, 4);

		a.findViewById(R.id.funanato).performClick();
		// The expected component name joins the package with "." and the activity name from the
		// same slot.
		assertEquals(new ComponentName(pname[4], pname[4] + "." + pactivity[4]),
				shadowOf(a).getNextStartedActivity().getComponent());
		// shared button, only the full version installed
		a.findViewById(R.id.muskel).performClick();
		assertEquals(new ComponentName(pname[1], pname[1] + "." + pactivity[1]),
				shadowOf(a).getNextStartedActivity().getComponent());
	}

	@Test
	public void fehlendeAppOeffnetStoreSeite() {
		KompendiumtestBefundActivity a = starte();

		a.findViewById(R.id.khloc).performClick();
		// Slot 3 is not installed, so a store page for pname[3] opens; startsWith is used because
		// more query parameters follow the "&".
		assertTrue(naechsteSeite(a).getStringExtra("").startsWith("https://play.google.com/store/apps/details?id=" + pname[3] + "&"));
		a.findViewById(R.id.anatomie).performClick();
		assertEquals("https://play.google.com/store/search?q=ExampleDev&c=apps", naechsteSeite(a).getStringExtra(""));

		offline(a, R.id.befund);
	}

	@Test
	public void webLinksOeffnenWebscreen() {
		KompendiumtestBefundActivity a = starte();

		a.findViewById(R.id.neues).performClick();
		assertEquals("http://www.exampledev.example/Physio/StartExampleDev.htm", naechsteSeite(a).getStringExtra(""));

		offline(a, R.id.bewertung);
	}

	@Test
	public void menueInhaltStartetNeuUndBeendenBeendetProzess() {
		KompendiumtestBefundActivity a = starte();
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);

		MenuItem inhalt = menu.findItem(R.id.Inhalt);
		assertEquals("Inhalt", inhalt.getTitle().toString());
		a.onOptionsItemSelected(inhalt);
		// Inhalt finishes this screen and starts a fresh main screen.
		assertTrue(a.isFinishing());
		assertEquals(KompendiumtestBefundActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Checking first that the process is alive makes the later assertion show that Beenden
		// itself killed it.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		a.onOptionsItemSelected(menu.findItem(R.id.Beenden));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void bitmusterErsteFlaggeHoechstesBit() {
		// anzahlapp 6 takes the first three flags
		assertEquals(0b101L, new KompendiumtestBefundActivity().bitmusternehmen(new int[] {1, 0, 1, 1}, 6));
	}

	@Test
	public void onlineNurMitVerbundenemWifiOderMobil() {
		KompendiumtestBefundActivity a = starte();
		assertTrue(a.isOnline());
		netz(false, true);
		assertTrue(a.isOnline());
		// With WIFI and MOBILE off, a connected ETHERNET entry alone must still count as offline.
		netz(false, false).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET,
				netzinfo(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
		assertFalse(a.isOnline());
	}

	@Test
	public void intentVerfuegbarNurMitAntwortenderActivity() {
		ResolveInfo antwort = new ResolveInfo();
		antwort.activityInfo = new ActivityInfo();
		antwort.activityInfo.packageName = pname[4];
		antwort.activityInfo.name = pname[4] + "." + pactivity[4];
		// Only the action registered here resolves, so the unregistered action must report
		// unavailable.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("de.dorvetro.AKTION"), antwort);

		// The activity is built without a lifecycle; the context comes from the app argument.
		KompendiumtestBefundActivity a = new KompendiumtestBefundActivity();
		assertTrue(a.isIntentAvailable(app, "de.dorvetro.AKTION"));
		assertFalse(a.isIntentAvailable(app, "de.dorvetro.KEINE"));
	}
}
