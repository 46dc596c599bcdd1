/*
 * Lets a player request a win/loss statement. It shows the title and HTML description of the
 * WinLoss passed in as an extra. It takes a year from a date picker dialog cut down to its year
 * column and an email from a text field. Once both are filled, it sends them in a new WinLoss to
 * the player service and shows the returned title and body in an alert.
 */
package com.talvatro.application.activity.my_club.win_loss;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.dialog.AlertDialogBuilder;
import com.obtaza.component.view.edittext.TypefacedEditText;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.widget.webview.WebViewTransparent;
import com.talvatro.domain.model.MessageOperationResult;
import com.talvatro.domain.model.player.WinLoss;
import com.talvatro.domain.service.player.PlayerService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_win_loss)
public class WinLossStatementActivity extends AbstractFragmentActivity {
	public final static String TAG = "menu_winlossstatement";
	public static final String KEY_WIN_LOSS = "KEY_WIN_LOSS";

	@InjectView(R.id.activity_win_loss_webview_description)
	private WebViewTransparent mWebViewDescription;
	@InjectView(R.id.activity_win_loss_edittext_email)
	private TypefacedEditText mEditTextEmail;
	@InjectView(R.id.activity_win_loss_button_submit)
	private TypefacedButton mButtonSubmit;
	@InjectView(R.id.activity_win_loss_textview_header)
	private TypefacedTextView mTextViewHeader;
	@InjectView(R.id.activity_win_loss_textview_year)
	private TypefacedTextView mTextViewYear;

	@InjectExtra(KEY_WIN_LOSS)
	private WinLoss mWinLoss;
	@Inject
	private PlayerService mPlayerService;

	private DatePickerDialog mDatePickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The dialog is built before the listeners are set, so if its reflection throws, the year
		// field and the submit button are left without listeners.
		try {
			mTextViewHeader.setText(mWinLoss.title);
			mWebViewDescription.loadHtml(mWinLoss.description);
			createDatePickerDialog();

			mTextViewYear.setOnClickListener(onClickTvYearListener);
			mButtonSubmit.setOnClickListener(onClickBtSubmitListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final View.OnClickListener onClickTvYearListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mDatePickerDialog.show();
		}
	};

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
				int selectedDay) {
			// Only the year is kept, as the field's text; the month and day are discarded.
			mTextViewYear.setText(String.valueOf(selectedYear));
		}
	};

	private final View.OnClickListener onClickBtSubmitListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The checks run in order, year then email, and stop at the first empty field and
			// focus it; only emptiness is tested, not the email format or the year's value.
			if (mTextViewYear.getText().toString().equals("")) {
				Toast.makeText(WinLossStatementActivity.this, "Please enter year", Toast.LENGTH_SHORT).show();
				mTextViewYear.requestFocus();
			} else if (mEditTextEmail.getText().toString().equals("")) {
				Toast.makeText(WinLossStatementActivity.this, R.string.empty_email_address, Toast.LENGTH_SHORT).show();
				mEditTextEmail.requestFocus();
			} else {
				winLossStatement();
			}
		}
	};

	private void winLossStatement() {
		// A fresh WinLoss carries just the email and year strings for the request; the object
		// received as an extra is not sent.
		WinLoss winloss = new WinLoss();
		winloss.email = mEditTextEmail.getText().toString();
		winloss.year = mTextViewYear.getText().toString();

		mPlayerService.getWinLossStatement(winloss,
				new RequestHandler<MessageOperationResult>(this) {

					@Override
					public void onSuccess(MessageOperationResult response) {
						AlertDialogBuilder builder = new AlertDialogBuilder(WinLossStatementActivity.this);
						builder.showAlertDialog(response.title,
								response.body);
					}

				});
	}

	private void createDatePickerDialog() throws Exception {
		// The calendar starts at the current moment and is reused below: first for the dialog's
		// initial date, then, shifted back seven years, for the minimum date and the picker's
		// reset.
		Calendar cal = Calendar.getInstance();
		mDatePickerDialog = new DatePickerDialog(this, datePickerListener,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		mDatePickerDialog.setTitle("Select a Year");

		// The upper limit is the current time, so future dates cannot be picked.
		mDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

		int currentYear = cal.get(Calendar.YEAR);
		// For a current year Y, the earliest selectable date becomes the same day and month in
		// year Y minus 7, so eight year values, Y-7 through Y, can be chosen.
		currentYear -= 7;
		cal.set(Calendar.YEAR, currentYear);

		mDatePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());

		// Hide the day and month pickers through reflection so only the year can be chosen
		Field[] datePickerDialogFields = mDatePickerDialog.getClass()
				.getDeclaredFields();
		for (Field datePickerDialogField : datePickerDialogFields) {
			Logcat.i("datePickerDialogField tierName: ",
					datePickerDialogField.getName());
			// Only a field named exactly mDatePicker, declared on the dialog's own runtime class,
			// is matched; if there is none, the dialog keeps its day and month columns.
			if (datePickerDialogField.getName().equals("mDatePicker")) {
				datePickerDialogField.setAccessible(true);
				DatePicker datePicker = (DatePicker) datePickerDialogField
						.get(mDatePickerDialog);
				// Re-initialising with the shifted calendar moves the picker's shown date to the
				// minimum, seven years back. It also sets a change listener that resets the dialog
				// title to the fixed text on each change.
				datePicker.init(cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH),
                        new DatePicker.OnDateChangedListener() {

							public void onDateChanged(DatePicker view,
                                                      int year,
                                                      int monthOfYear,
                                                      int dayOfMonth) {

								mDatePickerDialog.setTitle("Select a Year");

							}
						});

				Field[] datePickerFields = datePickerDialogField.getType()
						.getDeclaredFields();
				for (Field datePickerField : datePickerFields) {
					// Both picker and spinner field names are accepted for day and month, and any
					// match is set to GONE, which also removes its space from the layout.
					if ("mDayPicker".equals(datePickerField.getName())
							|| "mDaySpinner".equals(datePickerField.getName())
							|| "mMonthPicker".equals(datePickerField.getName())
							|| "mMonthSpinner".equals(datePickerField.getName())) {
						datePickerField.setAccessible(true);
						((View) datePickerField.get(datePicker)).setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
