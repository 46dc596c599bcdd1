/*
 * Walks through the win/loss statement flow. The terms load in the dashboard, and accepting them
 * opens the statement screen. Submit is then tried three times: with no year, with a year but no
 * email, and with both, whose gateway answer appears in an alert dialog. Cancel on the terms
 * screen closes it at the end.
 */
package com.talvatro.application.activity.my_club.win_loss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.GatewayTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class WinLossTest extends GatewayTestCase {

	@Test
	public void acceptingTheTermsThenRequestingAYearShowsTheGatewayAnswer() {
		SessionUserApplication.setToken("tok-alice");
		DashboardActivity dashboard = openDashboard();
		openMenuItem(dashboard, "menu_winlossstatement");

		WebView terms = dashboard.findViewById(R.id.fragment_win_loss_webview_description);
		waitUntil("the terms", () -> shadowOf(terms).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("not a tax document"));
		dashboard.findViewById(R.id.fragment_win_loss_button_accept).performClick();

		WinLossStatementActivity statement = nextStarted(WinLossStatementActivity.class);
		assertEquals("Win/Loss Statement", ((TextView) statement.findViewById(R.id.activity_win_loss_textview_header)).getText().toString());
		statement.findViewById(R.id.activity_win_loss_button_submit).performClick();
		// With nothing filled in, submit asks for the year first.
		assertEquals("Please enter year", ShadowToast.getTextOfLatestToast());

		// Last year is picked so the choice is a past year whenever the test runs. Only the year
		// is expected in the field, so month 5 and day 1 are not checked.
		int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
		statement.findViewById(R.id.activity_win_loss_textview_year).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, 5, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the picker's callback write the year into the field before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(year), ((TextView) statement.findViewById(R.id.activity_win_loss_textview_year)).getText().toString());
		statement.findViewById(R.id.activity_win_loss_button_submit).performClick();
		assertEquals(statement.getString(R.string.empty_email_address), ShadowToast.getTextOfLatestToast());

		((EditText) statement.findViewById(R.id.activity_win_loss_edittext_email)).setText("alice.tax@example.com");
		statement.findViewById(R.id.activity_win_loss_button_submit).performClick();
		// The latest dialog stays the picker until the answer arrives, so the wait skips the
		// picker by identity.
		waitUntil("the answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != picker);
		AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Win/Loss Statement " + year, shadowOf(answer).getTitle().toString());
		assertEquals("Your " + year + " win/loss statement will be emailed to alice.tax@example.com.", shadowOf(answer).getMessage().toString());

		// Back on the terms, cancel leaves them as the back key does.
		dashboard.findViewById(R.id.fragment_win_loss_button_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once cancel is handled, the terms' web view is no longer found in the dashboard.
		assertNull(dashboard.findViewById(R.id.fragment_win_loss_webview_description));
	}
}
