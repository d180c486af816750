/*
 * Robolectric tests check the TOC screen: it is a launcher entry, it lists chapters as groups with
 * their pages as children, a tapped page starts webscreen with the "file" marker and a page
 * number, and the menu opens a new TOC or finishes this one. Expected titles live in one table,
 * the first entry of each row being the chapter and the rest its pages.
 */
package de.dorvetro.kompendiumtestbefund;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class TOCTest {

	/**
	 * JUnit creates a new test instance for each test, so each test gets a freshly built TOC.
	 */
	private final TOC toc = Robolectric.buildActivity(TOC.class).setup().get();

	@Test
	public void inhaltZeigtKapitelMitIhrenSeiten() {
		List<String> launcher = new ArrayList<String>();
		// The query is limited to this package and returns its MAIN/LAUNCHER activities from the
		// manifest.
		Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(toc.getPackageName());
		for (ResolveInfo info : toc.getPackageManager().queryIntentActivities(start, 0)) {
			launcher.add(info.activityInfo.name);
		}
		assertTrue(launcher.contains(TOC.class.getName()));

		ExpandableListView liste = toc.getExpandableListView();
		ExpandableListAdapter adapter = toc.getExpandableListAdapter();
		// Each row holds a group title followed by that group's child titles, so the child count
		// is the row length minus one.
		String[][] erwartet = {{"Anamnese", "Aktuelle Beschwerden", "Vorgeschichte"}, {"Untersuchung", "Inspektion", "Palpation"}};
		assertEquals(erwartet.length, adapter.getGroupCount());
		for (int g = 0; g < erwartet.length; g++) {
			assertEquals(erwartet[g][0], ((TextView) adapter.getGroupView(g, true, null, liste)).getText().toString());
			assertEquals(erwartet[g].length - 1, adapter.getChildrenCount(g));
			for (int c = 1; c < erwartet[g].length; c++) {
				// The child row's title sits in the view with id android.R.id.text1.
				TextView seite = adapter.getChildView(g, c - 1, false, null, liste).findViewById(android.R.id.text1);
				assertEquals(erwartet[g][c], seite.getText().toString());
			}
		}
	}

	@Test
	public void seiteOeffnetIhreLokaleSeite() throws Exception {
		// second page of the second chapter: page 4 of 4
		toc.onChildClick(toc.getExpandableListView(), null, 1, 1, 0);
		Intent intent = shadowOf(toc).getNextStartedActivity();
		assertEquals(webscreen.class.getName(), intent.getComponent().getClassName());
		assertEquals("file", intent.getStringExtra(""));
		assertArrayEquals(new int[] {4, 4}, intent.getIntArrayExtra("numbers"));

		assertEquals("file:///android_asset/4.html", webscreenTest.geladeneAdresse(intent));
		// The asset must exist and carry the same title as the tapped child, Palpation.
		try (InputStream seite = toc.getAssets().open("4.html")) {
			assertTrue(new String(seite.readAllBytes(), StandardCharsets.UTF_8).contains("<title>Palpation</title>"));
		}
	}

	@Test
	public void menueInhaltOeffnetNeuesInhaltBeendenSchliesst() {
		Menu menu = new RoboMenu(toc);
		toc.onCreateOptionsMenu(menu);

		toc.onOptionsItemSelected(menu.findItem(R.id.Inhalt));
		assertEquals(TOC.class.getName(), shadowOf(toc).getNextStartedActivity().getComponent().getClassName());
		// Unlike the main screen, Inhalt here starts a new TOC without finishing this one.
		assertFalse(toc.isFinishing());
		toc.onOptionsItemSelected(menu.findItem(R.id.Beenden));
		assertTrue(toc.isFinishing());
	}
}
