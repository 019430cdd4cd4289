/*
 * Robolectric tests that drive the Search activity the way a user would. Each test launches the
 * app's start intent, seeds the user table through the activity's own database handle, and then
 * clicks its views. The tests assert on the shown fields, on the most recent dialog, or on the
 * intents the activity started. The modify test continues from Search into Modify and searches
 * again to confirm the edit reached the shared UserDB database.
 */
package com.uk.umitk.smartlogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	Intent launch;
	Search search;

	@Before
	public void startApp() {
		launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.uk.umitk.smartlogs");
		search = Robolectric.buildActivity(Search.class, launch).setup().get();
		// Values go in column order idno, name, phone, email, which is the order assertShown reads
		// back.
		search.db.execSQL("INSERT INTO user VALUES ('7','Ann','555','ann@x.org'), ('9','Bob','111','bob@x.org')");
	}

	/**
	 * Types into the search box and clicks, so the checks run through the activity's own click
	 * handler rather than a direct call.
	 */
	void search(String id) {
		search.txtIdSearch.setText(id);
		search.btnsearch.performClick();
	}

	void assertShown(String... row) {
		assertEquals(row[0], search.textidnumber.getText().toString());
		assertEquals(row[1], search.textusername.getText().toString());
		assertEquals(row[2], search.textphone.getText().toString());
		assertEquals(row[3], search.textemail.getText().toString());
	}

	/**
	 * Only the latest dialog is checked, so a test that shows two dialogs must assert after each
	 * one. Expected texts are resolved from resource ids before comparing.
	 */
	void assertDialog(int title, int message) {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(search.getString(title), dialog.getTitle().toString());
		assertEquals(search.getString(message), dialog.getMessage().toString());
	}

	@Test
	public void startsOnSearchWithResultsHidden() {
		assertEquals(Search.class.getName(), launch.getComponent().getClassName());
		assertEquals(View.GONE, search.textidnumber.getVisibility());
	}

	@Test
	public void searchShowsStoredRow() {
		search("7");
		assertShown("7", "Ann", "555", "ann@x.org");
		assertEquals(View.VISIBLE, search.btndelete.getVisibility());
	}

	@Test
	public void emptyOrUnknownIdGivesDialog() {
		// A single space counts as no id entered, while "8" is well formed but absent and gets a
		// different dialog.
		search(" ");
		assertDialog(R.string.popup_error, R.string.enter_id);
		search("8");
		assertDialog(R.string.search_notfound, R.string.search_notexist);
	}

	@Test
	public void tappingPhoneCallsIt() {
		search("7");
		search.textphone.performClick();
		Intent call = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:555", call.getDataString());
	}

	@Test
	public void tappingEmailOffersToWrite() {
		search("7");
		search.textemail.performClick();
		Intent chooser = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("ann@x.org", mail.getData().getSchemeSpecificPart());
		assertEquals(search.getString(R.string.msg_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(search.getString(R.string.msg_body), mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void deleteRemovesEveryRowWithShownId() {
		// A second row with id 7 brings the table to three rows. Deleting should leave only Bob's
		// row, count 1.
		search.db.execSQL("INSERT INTO user VALUES ('7','Ann B','556','b@x.org')");
		search("7");
		// Changing the box to 9 before deleting shows that delete uses the id of the shown record,
		// not the box text; Bob's row survives.
		search.txtIdSearch.setText("9");
		search.btndelete.performClick();
		assertEquals(0, DatabaseUtils.queryNumEntries(search.db, "user", "idno='7'"));
		assertEquals(1, DatabaseUtils.queryNumEntries(search.db, "user"));
		assertDialog(R.string.popup_success, R.string.record_deleted);
		assertEquals(View.GONE, search.btndelete.getVisibility());
	}

	@Test
	public void modifyChangesShownRecord() {
		search("7");
		search.btnmodify.performClick();
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(Modify.class.getName(), intent.getComponent().getClassName());
		// Building Modify from the intent Search started carries the shown row's fields across.
		// After saving, searching 7 confirms the update, and searching 9 confirms the other row is
		// unchanged.
		Modify modify = Robolectric.buildActivity(Modify.class, intent).setup().get();
		assertEquals("Ann", modify.editname.getText().toString());
		assertEquals("ann@x.org", modify.editemail.getText().toString());
		modify.editname.setText("Anna");
		modify.editphone.setText("777");
		modify.editemail.setText("anna@x.org");
		modify.btnsave.performClick();
		assertDialog(R.string.popup_success, R.string.record_modified);
		search("7");
		assertShown("7", "Anna", "777", "anna@x.org");
		search("9");
		assertShown("9", "Bob", "111", "bob@x.org");
	}
}
