/*
 * Exercises Rapid Reserve, a waitlist form inside the dashboard. openRapidReserve signs in, opens
 * the menu entry and waits for replies. reserve fills the form for a venue row, confirms, accepts
 * the venue's message and returns the dashboard the app opens next. nextDashboard destroys
 * activities that the app has finished, builds the newly started dashboard, keeps it in broughtUp
 * and waits for its menu. Tests cover form validation and phone formatting, the stored reservation
 * id and menu minutes, extending and cancelling a reservation, dropping an id the gateway does not
 * hold, and location checks for a venue that needs the guest on site.
 */
package com.talvatro.application.activity.rapid_reserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvatro.GatewayTestCase;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.domain.model.asset.MenuAsset;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import roboguice.RoboGuice;

public class RapidReserveTest extends GatewayTestCase {

	@Test
	public void entryFormChecksItsFieldsAndSendsTheRequest() {
		DashboardActivity d = openRapidReserve("tok-alice");
		Spinner venues = d.findViewById(R.id.spinnerVenue);
		// Four entries, with row 0 as the empty choice: leaving it selected yields "Venue is
		// required".
		assertEquals(4, venues.getCount());
		assertEquals("Riverside Steakhouse", venues.getItemAtPosition(1));
		EditText phone = d.findViewById(R.id.rapid_reserve_edittext_phone);

		// continueWith returns the latest toast, so each validation message can be read in order
		// as fields are filled.
		assertEquals("Venue is required", continueWith(d));
		select(venues, 2);
		// Row 2's venue offers special requests, with the second box labelled and the third
		// hidden.
		assertEquals(View.VISIBLE, d.findViewById(R.id.rapid_reserve_special_request).getVisibility());
		assertEquals("QUIET TABLE", ((CheckBox) d.findViewById(R.id.rapid_reserve_chk_special2)).getText().toString());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.rapid_reserve_chk_special3).getVisibility());
		assertEquals("Party # is required", continueWith(d));
		select(d.findViewById(R.id.spinnerParty), 3);
		// The phone field formats as it goes. "55512" becomes "(555) 12", which is too short to
		// pass.
		phone.setText("55512");
		assertEquals("(555) 12", phone.getText().toString());
		assertEquals("Valid Phone # is required", continueWith(d));
		// Ten digits give the full "(555) 123-4567". An eleventh digit is dropped and the text
		// stays the same.
		phone.append("34567");
		assertEquals("(555) 123-4567", phone.getText().toString());
		phone.append("8");
		assertEquals("(555) 123-4567", phone.getText().toString());
		((CheckBox) d.findViewById(R.id.rapid_reserve_chk_special2)).setChecked(true);
		((CheckBox) d.findViewById(R.id.rapid_reserve_chk_save)).setChecked(true);
		d.findViewById(R.id.rapid_reserve_button_continue).performClick();

		waitUntil("the verify panel", () -> d.findViewById(R.id.rapid_reserve_pnlVerify).getVisibility() == View.VISIBLE);
		assertEquals("Lucky Noodle Bar", text(d, R.id.rapid_reserve_Verify_Venue));
		assertEquals("3", text(d, R.id.rapid_reserve_Verify_Party));
		assertEquals("(555) 123-4567", text(d, R.id.rapid_reserve_Verify_SMS));
		assertEquals("Between 5 - 15", text(d, R.id.rapid_reserve_Verify_Waiting));
		// Coming back to the app keeps the pending verify step.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(d);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(d);
		shadowOf(Looper.getMainLooper()).idle();
		waitForReplies();
		assertEquals(View.VISIBLE, d.findViewById(R.id.rapid_reserve_pnlVerify).getVisibility());

		// Cancelling the request returns to a fresh form that keeps the saved number.
		d.findViewById(R.id.rapid_reserve_button_verifycancel).performClick();
		// The positive button confirms the cancel dialog.
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the entry form", () -> d.findViewById(R.id.rapid_reserve_pnlEntryForm).getVisibility() == View.VISIBLE);
		// The venue is reset to row 0 while the phone stays, because the save box was checked
		// before continuing.
		assertEquals(0, venues.getSelectedItemPosition());
		assertEquals("(555) 123-4567", phone.getText().toString());
		assertTrue(((CheckBox) d.findViewById(R.id.rapid_reserve_chk_save)).isChecked());
	}

	@Test
	public void confirmStoresTheReservationAndTheMenuShowsItsMinutes() {
		// Row 1's venue answers "Tables available in 10 to 20 minutes", as checked inside reserve.
		DashboardActivity next = reserve(openRapidReserve("tok-bob"), 1);

		// The id is stored as a string in the app's preferences file, matching the session's
		// numeric id.
		assertEquals(String.valueOf(SessionUserApplication.getRapidReserveID()), prefs().getString("RAPID_RESERVE_ID", ""));
		waitUntil("the minutes on the menu", () -> !menuRowCount(next).isEmpty());
		// The row must show 19 or 20. The failure message is the actual text.
		assertTrue(menuRowCount(next), menuRowCount(next).matches("19|20"));
	}

	@Test
	public void needMoreTimeReloadsTheReservationUntilTheVenueRefuses() {
		DashboardActivity d = openRapidReserve("tok-carol");
		// The returned dashboard replaces d, because reserve leads the app to start a new one.
		d = reserve(d, 2);
		openMenuItem(d, "menu_rapidreserve");
		waitForReplies();
		assertEquals(View.VISIBLE, d.findViewById(R.id.rapid_reserve_pnlRapidReserve).getVisibility());
		assertEquals("Lucky Noodle Bar", text(d, R.id.rapid_reserve_Reserve_Venue));
		TextView seating = d.findViewById(R.id.rapid_reserve_Reserve_Seating);
		// The seating text is cleared so the reload can be seen as the text turning non-empty
		// again.
		seating.setText("");

		d.findViewById(R.id.rapid_reserve_button_needmoretime).performClick();
		// Item 1 of the more-time choices is accepted and reloads the reservation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil("the reloaded reservation", () -> seating.getText().length() > 0);

		d.findViewById(R.id.rapid_reserve_button_needmoretime).performClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 asks for more than the venue will hold, so a refusal dialog follows.
		shadowOf(choices).clickOnItem(0);
		// The choices dialog is still the latest until the refusal arrives, so a new dialog object
		// marks the reply.
		waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != choices);
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No more time available", shadowOf(refusal).getTitle().toString());
		assertEquals("Lucky Noodle Bar can hold your table for at most 20 extra minutes; you already have 20.",
				shadowOf(refusal).getMessage().toString());
	}

	@Test
	public void cancelClearsTheReservationAndShowsTheEntryForm() {
		DashboardActivity d = openRapidReserve("tok-alice");
		d = reserve(d, 1);
		openMenuItem(d, "menu_rapidreserve");
		waitForReplies();
		// d was reassigned above, so this final copy is what the lambda below can capture.
		DashboardActivity reserved = d;

		d.findViewById(R.id.rapid_reserve_button_cancel).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitUntil("the entry form", () -> reserved.findViewById(R.id.rapid_reserve_pnlEntryForm).getVisibility() == View.VISIBLE);
		// Cancelling removes the stored id, and getString returns the default "".
		assertEquals("", prefs().getString("RAPID_RESERVE_ID", ""));

		// The gateway's cancellation brings back the dashboard, whose menu shows no minutes.
		DashboardActivity next = nextDashboard();
		assertEquals(0, SessionUserApplication.getRapidReserveID());
		assertEquals("", menuRowCount(next));
	}

	@Test
	public void menuForgetsAReservationTheGatewayDoesNotHold() {
		// The stored id 999 is one the gateway does not hold for this player, so the menu's poll
		// should remove it.
		prefs().edit().putString("RAPID_RESERVE_ID", "999").commit();
		SessionUserApplication.setToken("tok-bob");
		// The "not right now" button on the start screen leads straight to the dashboard.
		startApp().findViewById(R.id.activity_home_button_not_right_now).performClick();
		nextDashboard();

		waitUntil("the poll to drop the id", () -> prefs().getString("RAPID_RESERVE_ID", "").isEmpty());
	}

	@Test
	public void venueRequiringLocationRefusesAGuestWhoIsNotThere() {
		DashboardActivity d = openRapidReserve("tok-carol");
		Spinner venues = d.findViewById(R.id.spinnerVenue);

		// Row 3's venue checks location. A refusal resets the spinner to row 0, so continuing
		// still needs a venue.
		assertEquals("You must be in the casino to join the poker waitlist.", refusal(venues, 3));
		assertEquals(0, venues.getSelectedItemPosition());
		assertEquals("Venue is required", continueWith(d));

		// A geofence time for 4711 set 11 hours ago (39,600,000 ms), which gives a different
		// refusal from having none.
		prefs().edit().putLong("GEOFENCE_ID4711", System.currentTimeMillis() - 11 * 3600_000L).commit();
		assertEquals("We can't tell where you are.", refusal(venues, 3));

		LocationManager location = (LocationManager) d.getSystemService(Context.LOCATION_SERVICE);
		// With both GPS and network providers off, the refusal asks for location services instead.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertEquals("Turn on location services to join the waitlist.", refusal(venues, 3));

		// A geofence arrival lets the guest reserve.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The geofence arrival is recorded through the preferences object that RoboGuice injects,
		// the same one the app reads.
		RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(SharePreferences.class).arriveGeofence("4711");
		// Row 1 first, so that choosing row 3 is a real change of selection.
		select(venues, 1);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		select(venues, 3);
		// The same latest dialog shows that no refusal was raised this time.
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.rapid_reserve_special_request).getVisibility());
		select(d.findViewById(R.id.spinnerParty), 2);
		((EditText) d.findViewById(R.id.rapid_reserve_edittext_phone)).setText("5559876543");
		d.findViewById(R.id.rapid_reserve_button_continue).performClick();
		waitUntil("the verify panel", () -> d.findViewById(R.id.rapid_reserve_pnlVerify).getVisibility() == View.VISIBLE);
		// The later venue quotes "Between 20 - 40" on the verify panel.
		assertEquals("Between 20 - 40", text(d, R.id.rapid_reserve_Verify_Waiting));
	}

	/** Signed in with the token, opens Rapid Reserve from the dashboard's menu and waits for its data. */
	private DashboardActivity openRapidReserve(String token) {
		SessionUserApplication.setToken(token);
		// The "not right now" button on the start screen leads to the dashboard with the token
		// already set.
		startApp().findViewById(R.id.activity_home_button_not_right_now).performClick();
		DashboardActivity d = nextDashboard();
		openMenuItem(d, "menu_rapidreserve");
		waitForReplies();
		return d;
	}

	/** Fills the form for the venue row, confirms, checks the venue's message and returns the dashboard the app opens next. */
	private DashboardActivity reserve(DashboardActivity d, int venueRow) {
		select(d.findViewById(R.id.spinnerVenue), venueRow);
		select(d.findViewById(R.id.spinnerParty), 2);
		((EditText) d.findViewById(R.id.rapid_reserve_edittext_phone)).setText("5550001111");
		d.findViewById(R.id.rapid_reserve_button_continue).performClick();
		waitUntil("the verify panel", () -> d.findViewById(R.id.rapid_reserve_pnlVerify).getVisibility() == View.VISIBLE);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.rapid_reserve_button_verifyconfirm).performClick();
		waitUntil("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// Row 1's venue and the other venue reply with different confirmation texts.
		String expected = venueRow == 1 ? "Tables available in 10 to 20 minutes" : "Seating in 5 to 15 minutes";
		assertEquals(expected, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Accepting the confirmation is what leads the app to start the next dashboard returned
		// below.
		answer(DialogInterface.BUTTON_POSITIVE);
		return nextDashboard();
	}

	/** Brings up the next started dashboard and waits for its menu; first destroys those the app finished, as Android does. */
	private DashboardActivity nextDashboard() {
		// expectStarted yields the dashboard's intent, and the activity is built from it below.
		Intent started = expectStarted(DashboardActivity.class);
		for (ActivityController<?> c : broughtUp) {
			// Only activities that are finishing and not yet destroyed are taken down. Those left
			// running would keep handling events.
			if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
		}
		ActivityController<DashboardActivity> c = Robolectric.buildActivity(DashboardActivity.class, started).setup();
		// Kept in broughtUp so a later call can destroy it once the app finishes it.
		broughtUp.add(c);
		ListView menu = c.get().findViewById(R.id.fragment_menu_oclistview);
		// An adapter that is set but empty is not enough. Rows must be present before the row
		// count is read.
		waitUntil("the menu", () -> menu.getAdapter() != null && !menu.getAdapter().isEmpty());
		waitForReplies();
		return c.get();
	}

	private static void select(Spinner spinner, int row) {
		spinner.setSelection(row);
		// Advances the main looper 100 ms so work posted by the selection change has run before
		// the caller checks the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String refusal(Spinner venues, int row) {
		// The dialog before the change is noted, so the wait ends on a newly shown refusal rather
		// than an old one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		venues.setSelection(row);
		waitUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// Idling lets the dialog finish setting up before its message is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String continueWith(DashboardActivity d) {
		// Clearing earlier toasts means the return is null when the click shows none, rather than
		// an old message.
		ShadowToast.reset();
		d.findViewById(R.id.rapid_reserve_button_continue).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void answer(int button) {
		// Clicking the button posts its handling, so the looper is idled for the dialog's listener
		// to run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(DashboardActivity d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Finds the menu row whose MenuAsset id is "menu_rapidreserve", builds its view and returns
	 * the count text. An empty string means no minutes are shown. It throws if there is no such
	 * row.
	 */
	private static String menuRowCount(DashboardActivity d) {
		ListView menu = d.findViewById(R.id.fragment_menu_oclistview);
		for (int position = 0; position < menu.getCount(); position++) {
			Object item = menu.getItemAtPosition(position);
			if (item instanceof MenuAsset && "menu_rapidreserve".equals(((MenuAsset) item).id)) {
				View row = menu.getAdapter().getView(position, null, menu);
				return ((TextView) row.findViewById(R.id.item_menu_textview_count_message)).getText().toString();
			}
		}
		throw new AssertionError("no rapid reserve row");
	}

	private static SharedPreferences prefs() {
		// The app's preferences file, where the reservation id and geofence times are kept.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}
}
