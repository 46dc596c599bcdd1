/*
 * Runs a restaurant rapid reserve flow in one fragment with three panels: the entry form, a verify
 * step, and the current reservation. Only one panel is visible at a time. On view creation, a
 * reservation id saved in shared preferences decides the starting panel: an empty id shows the
 * form, and any other id is fetched and shown. Continue validates the form and sends an add
 * request, and its result fills the verify panel. Confirm then sends an update with status 3 and
 * stores the returned id in preferences and the session. Cancel sends status 6, and Need More Time
 * sends status 3 with extra minutes. The venue list, fetched on resume, fills both spinners, where
 * position 0 is a hint row, so spinner position p maps to venue index p - 1.
 */
package com.talvatro.application.activity.rapid_reserver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.obtaza.component.view.button.TypefacedButton;
import com.obtaza.component.view.edittext.TypefacedEditText;
import com.obtaza.component.view.textview.TypefacedTextView;
import com.obtaza.utility.Logcat;
import com.talvatro.R;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.SharePreferences;
import com.talvatro.application.activity.AbstractFragment;
import com.talvatro.application.activity.dashboard.DashboardActivity;
import com.talvatro.domain.model.rapidreserve.RRAddInPara;
import com.talvatro.domain.model.rapidreserve.RRAddOutPara;
import com.talvatro.domain.model.rapidreserve.RRGetOutPara;
import com.talvatro.domain.model.rapidreserve.RRUpdatePara;
import com.talvatro.domain.model.rapidreserve.Venue;
import com.talvatro.domain.model.rapidreserve.VenueList;
import com.talvatro.domain.service.rapidreserve.RapidReserveService;
import com.talvatro.infrastructure.remote.handler.RequestHandler;
import com.talvatro.infrastructure.remote.volley.request.VolleyErrorHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import roboguice.inject.InjectView;

public class RapidReserverFragment extends AbstractFragment {
    public final static String TAG = "menu_rapidreserve";
    /**
     * Preference key for the confirmed reservation id, stored as a decimal string; an empty string
     * means there is no current reservation.
     */
    public final static String RAPID_RESERVE_ID = "RAPID_RESERVE_ID";
    /**
     * Preference key for the phone number the user chose to keep; isFieldValid writes an empty
     * string here when the save box is unchecked.
     */
    public final static String SAVED_NUMBER = "SAVED_NUMBER";

    @Inject
    private RapidReserveService mRapidReserveService;

    /**
     * The entry form, reservation and verify panels; every handler that switches panels makes one
     * VISIBLE and the other two INVISIBLE.
     */
    @InjectView(R.id.rapid_reserve_pnlEntryForm)
    private ViewGroup mPnlEntryForm;

    @InjectView(R.id.rapid_reserve_pnlRapidReserve)
    private ViewGroup mPnlRapidReserve;

    @InjectView(R.id.rapid_reserve_pnlVerify)
    private ViewGroup mPnlVerify;

    /**
     * The verify panel's fields, filled by the add request's success callback before that panel is
     * shown.
     */
    @InjectView(R.id.rapid_reserve_Verify_Venue)
    private TextView mTvVerifyVenue;

    @InjectView(R.id.rapid_reserve_Verify_Party)
    private TextView mTvVerifyParty;

    @InjectView(R.id.rapid_reserve_Verify_SMS)
    private TextView mTvVerifySMS;

    @InjectView(R.id.rapid_reserve_Verify_Waiting)
    private TextView mTvVerifyWaiting;

    @InjectView(R.id.rapid_reserve_Verify_Time)
    private TextView mTvVerifyTime;

    /**
     * The reservation panel's fields, filled from the fetched reservation in getRapidReserve.
     */
    @InjectView(R.id.rapid_reserve_Reserve_Venue)
    private TextView mTvReserveVenue;

    @InjectView(R.id.rapid_reserve_Reserve_Party)
    private TextView mTvReserveParty;

    @InjectView(R.id.rapid_reserve_Reserve_SMS)
    private TextView mTvReserveSMS;

    @InjectView(R.id.rapid_reserve_Reserve_Seating)
    private TextView mTvReserveSeating;

    @InjectView(R.id.rapid_reserve_button_info)
    private ImageButton mButtonInfo;

    @InjectView(R.id.rapid_reserve_button_continue)
    private TypefacedButton mButtonContinue;

    @InjectView(R.id.rapid_reserve_button_verifycancel)
    private TypefacedButton mButtonVerifyCancel;

    @InjectView(R.id.rapid_reserve_button_verifyedit)
    private TypefacedButton mButtonVerifyEdit;

    @InjectView(R.id.rapid_reserve_button_verifyconfirm)
    private TypefacedButton mButtonVerifyConfirm;

    @InjectView(R.id.rapid_reserve_button_cancel)
    private TypefacedButton mButtonCancel;

    @InjectView(R.id.rapid_reserve_button_needmoretime)
    private TypefacedButton mButtonNeedMoreTime;

    @InjectView(R.id.rapid_reserve_button_keep)
    private TypefacedButton mButtonKeep;

    @InjectView(R.id.spinnerParty)
    private Spinner mSpinnerParty;

    @InjectView(R.id.spinnerVenue)
    private Spinner mSpinnerVenue;

    @InjectView(R.id.rapid_reserve_textview_party)
    private TypefacedTextView mTextViewParty;

    @InjectView(R.id.rapid_reserve_textview_venue)
    private TypefacedTextView mTextViewVenue;

    @InjectView(R.id.rapid_reserve_special_request)
    private ViewGroup mPnlSpecialRequest;

    @InjectView(R.id.rapid_reserve_chk_save)
    private CheckBox mChkSave;

    /**
     * The six special request boxes; box k stands for the selected venue's SpecialRequests[k - 1]
     * and is shown only when that entry exists.
     */
    @InjectView(R.id.rapid_reserve_chk_special1)
    private CheckBox mChkSpecial1;

    @InjectView(R.id.rapid_reserve_chk_special2)
    private CheckBox mChkSpecial2;

    @InjectView(R.id.rapid_reserve_chk_special3)
    private CheckBox mChkSpecial3;

    @InjectView(R.id.rapid_reserve_chk_special4)
    private CheckBox mChkSpecial4;

    @InjectView(R.id.rapid_reserve_chk_special5)
    private CheckBox mChkSpecial5;

    @InjectView(R.id.rapid_reserve_chk_special6)
    private CheckBox mChkSpecial6;

    /**
     * Holds the phone number in the "(XXX) XXX-XXXX" form kept by the watcher in onViewCreated;
     * validation accepts only its full 14-character length.
     */
    @InjectView(R.id.rapid_reserve_edittext_phone)
    private TypefacedEditText mEditTextPhone;

    @Inject
    protected SharePreferences mSharedPreferences;

    /**
     * Venues from the last getVenues result; stays null until the first fetch succeeds, and
     * displayEntryForm uses that null to decide whether to fetch.
     */
    private Venue[] mVenues;
    /**
     * Id of the confirmed reservation. It is set on confirm or fetch and reset to 0 on cancel, and
     * it is the id sent by Cancel and Need More Time.
     */
    private long mRapidReserveId;
    /**
     * Built on Continue and read again by the add callback to show the party size and phone on the
     * verify panel.
     */
    private RRAddInPara mRRAddInPara;
    /**
     * Result of the add request; Confirm takes the reservation id to update from it.
     */
    private RRAddOutPara mRRAddOutPara;
    private RRGetOutPara mRRGetOutPara;
    /**
     * The chosen venue's TableAvailableMessage and name, copied on Continue so the verify panel
     * and the confirm dialog can show them later.
     */
    private String mRRConfirmMsg;
    private String mRRVenueName;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_rapid_reserver, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here rather than in onCreateView because the injected views are
        // only available once the view exists.
        mButtonInfo.setOnClickListener(onClickButtonInfo);

        mButtonContinue.setOnClickListener(onClickButtonContinue);
        mButtonVerifyCancel.setOnClickListener(onClickButtonVerifyCancel);
        mButtonVerifyConfirm.setOnClickListener(onClickButtonVerifyConfirm);
        mButtonVerifyEdit.setOnClickListener(onClickButtonVerifyEdit);
        mButtonCancel.setOnClickListener(onClickButtonCancel);
        mButtonNeedMoreTime.setOnClickListener(onClickButtonNeedMoreTime);
        mButtonKeep.setOnClickListener(onClickButtonKeep);


        // formats the phone number as "(XXX) XXX-XXXX" while typing
        mEditTextPhone.addTextChangedListener(new TextWatcher() {
            // Text before the current edit, recorded by beforeTextChanged, which runs before
            // onTextChanged for each change, so this is set before it is read.
            private String previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean reformat = true;
                if (reformat) {
                    String newText = s.toString();
                    // Both the new and the previous text are normalized, and comparing the two
                    // forms sorts the edit into unchanged, shrinking, growing or unrelated.
                    String formattedNew = formatUSNumber(newText);
                    String formattedPrevious = formatUSNumber(previousText);
                    // When both texts format the same, only a text that differs from its format (an
                    // extra digit or a letter) is rewritten. The setText calls below re-enter this
                    // watcher with already formatted text, which lands here and ends the
                    // recursion, since formatting is idempotent: "(555) 123-4567" formats to itself.
                    if (formattedNew.equals(formattedPrevious)) {
                        if (!formattedNew.equals(newText)) {
                            mEditTextPhone.setText(formattedNew);
                            mEditTextPhone.setSelection(mEditTextPhone.getText().length());
                        }
                    } else if (formattedNew.length() < formattedPrevious.length() &&
                            formattedPrevious.substring(0, formattedNew.length()).equals(formattedNew)) {
                        // deleting
                        if (!formattedNew.equals(newText)) {
                            mEditTextPhone.setText(formattedNew);
                            mEditTextPhone.setSelection(mEditTextPhone.getText().length());
                        }
                    } else if (formattedPrevious.length() < formattedNew.length() &&
                            formattedNew.substring(0, formattedPrevious.length()).equals(formattedPrevious)) {
                        // adding
                        if (!formattedNew.equals(newText)) {
                            mEditTextPhone.setText(formattedNew);
                            mEditTextPhone.setSelection(mEditTextPhone.getText().length());
                        }
                    } else {
                        // otherwise always reformat
                        mEditTextPhone.setText(formattedNew);
                        mEditTextPhone.setSelection(mEditTextPhone.getText().length());
                    }
                }
            }

            // Keeps only digits, prefixes "(", inserts ") " after three digits and "-" after six,
            // and cuts the result at 14 characters. An empty string is returned unchanged.
            // Example: "5551234567890" becomes "(5551234567890", then "(555) 1234567890", then
            // "(555) 123-4567890", and the cut gives "(555) 123-4567", so digits past the tenth
            // are dropped.
            private String formatUSNumber(String oldText) {
                String newText = oldText;
                if (newText.length() != 0) {
                    newText = newText.replaceAll("[^0-9]", "");
                    newText = "(" + newText;
                    // After the "(" prefix, a length above 3 means at least three digits, so the
                    // closing ") " follows the third digit at index 4.
                    if (newText.length() > 3) {
                        newText = newText.substring(0, 4) + ") " + newText.substring(4);
                    }
                    // With "(XXX) " taking six characters, a length above 8 means at least four
                    // digits, so the dash goes after the sixth digit at index 9.
                    if (newText.length() > 8) {
                        newText = newText.substring(0, 9) + "-" + newText.substring(9);
                    }
                    if (newText.length() > 14) {
                        newText = newText.substring(0, 14);
                    }
                }
                return newText;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        displayCurrentRapidReserve();
    }
    //  Check Correct Format for Entry
    private boolean isFieldValid() {
        // Saves or clears the phone number first, even when a check below then fails. Only the
        // first failing check is reported, with a toast, and the result is false.
        boolean test = true;

        if (mChkSave.isChecked()) {
            mSharedPreferences.putString(SAVED_NUMBER, mEditTextPhone.getText().toString());
        } else {
            mSharedPreferences.putString(SAVED_NUMBER, "");
        }
        // Position 0 of both spinners is the hint row, so it counts as no choice.
        if (mSpinnerVenue.getSelectedItemPosition() == 0) {
            test = false;
            Toast.makeText(getActivity(), "Venue is required", Toast.LENGTH_SHORT).show();
        } else if (mSpinnerParty.getSelectedItemPosition() == 0) {
            test = false;
            Toast.makeText(getActivity(), "Party # is required", Toast.LENGTH_SHORT).show();
        } else if (mEditTextPhone.getText().toString().length() != 14) {
            test = false;
            Toast.makeText(getActivity(), "Valid Phone # is required", Toast.LENGTH_SHORT).show();
            mEditTextPhone.requestFocus();
        }


        return test;
    }

    private final View.OnClickListener onClickButtonInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Non-cancelable dialog explaining why a mobile number is needed; OK only closes it.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Info")
                    .setMessage("We require a mobile number for this feature so that we keep you informed on when your table will be ready via text message. Text messaging fees may apply.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            //do nothing
                        }
                    }).create().show();
        }
    };

    /**
     * True when either the GPS or the network location provider is enabled; venue selection uses
     * it when a venue requires location.
     */
    private boolean isLocationServiceEnabled() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        return (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private final View.OnClickListener onClickButtonContinue = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            if (isFieldValid()) {
                // Hides the soft keyboard from the phone field before the verify panel replaces
                // the form.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mEditTextPhone.getWindowToken(), 0);

                mRRAddInPara = new RRAddInPara();
                // Subtracts 1 because spinner position 0 is the hint row, so position 1 is
                // mVenues[0].
                Venue venue = mVenues[mSpinnerVenue.getSelectedItemPosition() - 1];
                mRRAddInPara.EventId = venue.EventId;
                // The party spinner lists the hint and then "1" to "12", so the selected position
                // equals the party size.
                mRRAddInPara.PartySize = mSpinnerParty.getSelectedItemPosition();
                mRRAddInPara.MobileNumber = mEditTextPhone.getText().toString();
                mRRConfirmMsg = venue.TableAvailableMessage;
                mRRVenueName = venue.VenueName;

                // Collects the ids of the checked boxes in box order. A box is only visible when
                // the selected venue has that entry, so each index used here exists for a visible
                // box.
                ArrayList<Long> specialRequests = new ArrayList<>();
                if (mChkSpecial1.isChecked()) {
                    specialRequests.add(venue.SpecialRequests[0].Sid);
                }
                if (mChkSpecial2.isChecked()) {
                    specialRequests.add(venue.SpecialRequests[1].Sid);
                }
                if (mChkSpecial3.isChecked()) {
                    specialRequests.add(venue.SpecialRequests[2].Sid);
                }
                if (mChkSpecial4.isChecked()) {
                    specialRequests.add(venue.SpecialRequests[3].Sid);
                }
                if (mChkSpecial5.isChecked()) {
                    specialRequests.add(venue.SpecialRequests[4].Sid);
                }
                if (mChkSpecial6.isChecked()) {
                    specialRequests.add(venue.SpecialRequests[5].Sid);
                }
                // When no box is checked, SpecialRequests on the request is left unset instead of
                // holding an empty array.
                if (specialRequests.size() > 0) {
                    mRRAddInPara.SpecialRequests = new Long[specialRequests.size()];
                    for (int i = 0; i < specialRequests.size(); i++) {
                        mRRAddInPara.SpecialRequests[i] = specialRequests.get(i);
                    }
                }

                // Sends the add request. On success the verify panel shows the venue, party,
                // phone, the wait range from the result (for example "Between 15 - 30") and the
                // device's current time as "h:mm a", and then replaces the form. Failures in the
                // callback are only printed.
                mRapidReserveService.addRapidReserve(new RequestHandler<RRAddOutPara>(getActivity()) {
                    @Override
                    public void onSuccess(RRAddOutPara addOutPara) {
                        try {
                            mRRAddOutPara = addOutPara;
                            mTvVerifyVenue.setText(mRRVenueName);
                            mTvVerifyParty.setText(String.valueOf(mRRAddInPara.PartySize));
                            mTvVerifySMS.setText(mRRAddInPara.MobileNumber);
                            mTvVerifyWaiting.setText("Between " +
                                                             String.valueOf(mRRAddOutPara.MinimumMinute) + " - " + String.valueOf(mRRAddOutPara.MaximumMinute));

                            SimpleDateFormat formatDate = new SimpleDateFormat("h:mm a");
                            mTvVerifyTime.setText(formatDate.format(new Date()));

                            mPnlEntryForm.setVisibility(View.INVISIBLE);
                            mPnlRapidReserve.setVisibility(View.INVISIBLE);
                            mPnlVerify.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }, mRRAddInPara);
            }
        }
    };

    private final View.OnClickListener onClickButtonVerifyCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks before dropping the pending request. Yes resets the form through
            // displayEntryForm(true) and sends nothing to the service. No only closes the dialog.
            final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Rapid Reserve");
            alert.setMessage("Are you sure you would like to cancel this Rapid Reserve request?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    displayEntryForm(true);

                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.show();


        }
    };
    private final View.OnClickListener onClickButtonVerifyEdit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns to the form without resetting it, so the venue, party, phone and checked
            // boxes stay as entered.
            mPnlEntryForm.setVisibility(View.VISIBLE);
            mPnlRapidReserve.setVisibility(View.INVISIBLE);
            mPnlVerify.setVisibility(View.INVISIBLE);

        }
    };
    private final View.OnClickListener onClickButtonVerifyConfirm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirms the added reservation by sending status 3 with the id from the add result
            // and no extra time. The handler acts only when the response also carries status 3.
            final RRUpdatePara updatePara = new RRUpdatePara();
            updatePara.RapidReserveId = mRRAddOutPara.RapidReserveId;
            updatePara.Status = 3;
            updatePara.NeedMoreTime = 0;
            mRapidReserveService.updateRapidReserve(new RequestHandler<RRUpdatePara>(getActivity()) {
                @Override
                public void onSuccess(RRUpdatePara updated) {
                    try {
                        if (updated.Status == 3) {
                            // Stores the confirmed id in three places: the field, preferences as a
                            // string for displayCurrentRapidReserve, and the session application.
                            mRapidReserveId = updated.RapidReserveId;
                            mSharedPreferences.putString(RAPID_RESERVE_ID, String.valueOf(mRapidReserveId));
                            SessionUserApplication.setRapidReserveID(updated.RapidReserveId);
                            // Shows the venue's table available message; its OK button opens the
                            // dashboard and finishes this activity, so the user leaves this screen
                            // only after acknowledging it.
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("Rapid Reserve")
                                    .setMessage(mRRConfirmMsg)
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            pushActivity(DashboardActivity.class);
                                            getActivity().finish();
                                        }
                                    }).create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, updatePara);

        }
    };

    private final View.OnClickListener onClickButtonCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Rapid Reserve");
            // The venue name is read from the reservation panel, which getRapidReserve filled.
            alert.setMessage("By canceling you will lose your place in line for " + mTvReserveVenue.getText() + ".\n Are you sure you want to cancel?");
            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Status 6 cancels the current reservation. The dashboard opens only when the
                    // response also reports status 6.
                    RRUpdatePara updatePara = new RRUpdatePara();
                    updatePara.RapidReserveId = mRapidReserveId;
                    updatePara.Status = 6;
                    updatePara.NeedMoreTime = 0;
                    mRapidReserveService.updateRapidReserve(new RequestHandler<RRUpdatePara>(getActivity()) {
                        @Override
                        public void onSuccess(RRUpdatePara updated) {
                            try {
                                if (updated.Status == 6) {
                                    pushActivity(DashboardActivity.class);
                                    getActivity().finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, updatePara);

                    // The local id, the stored preference and the session id are cleared right
                    // after the request is sent, without waiting for the response.
                    // displayCurrentRapidReserve then finds an empty id and shows the entry form.
                    mRapidReserveId = 0;
                    mSharedPreferences.putString(RAPID_RESERVE_ID, "");
                    SessionUserApplication.setRapidReserveID(mRapidReserveId);
                    displayCurrentRapidReserve();
                }
            });
            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alert.show();
        }
    };

    /**
     * Assigned on each Need More Time click; onClickTvPartyListener shows this same instance
     * again.
     */
    private Dialog_NeedMoreTime dialog_needMoreTime;

    private final View.OnClickListener onClickButtonNeedMoreTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click builds a new dialog. Cancel only logs. A choice sends an update that
            // keeps status 3 and asks for extra minutes.
            dialog_needMoreTime = new Dialog_NeedMoreTime(getActivity(), new Dialog_NeedMoreTime.DialogListener() {
                @Override
                public void cancelled() {
                    Logcat.i("datePickerDialogField tierName: Cancel");
                }

                @Override
                public void ready(int option) {
                    Logcat.i("Selected", String.valueOf(option));

                    RRUpdatePara updatePara = new RRUpdatePara();
                    updatePara.RapidReserveId = mRapidReserveId;
                    updatePara.Status = 3;
                    // Maps the chosen option to minutes: 0 gives 10, 1 gives 20, and any other
                    // value gives 30.
                    updatePara.NeedMoreTime = option == 0 ? 10 : (option == 1 ? 20 : 30);
                    mRapidReserveService.updateRapidReserve(new RequestHandler<RRUpdatePara>(getActivity()) {
                        @Override
                        public void onSuccess(RRUpdatePara updated) {
                            try {
                                // On success the reservation is fetched again so the panel shows
                                // the seating time the server now reports.
                                getRapidReserve(mRapidReserveId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(Exception error) {
                            // Failures are cast to VolleyError and handed to the helper, which
                            // shows the need-more-time error on this activity.
                            VolleyErrorHelper.onNeedMoreTimeError((VolleyError) error, getActivity());
                        }
                    }, updatePara);
                }
            });

            dialog_needMoreTime.show();

        }
    };

    protected final View.OnClickListener onClickTvPartyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog_needMoreTime.show();
        }
    };

    private final View.OnClickListener onClickTvVenueListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSpinnerVenue.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The venue list is refetched on every resume, except while the verify panel waits for an
        // answer. Its callback refills both spinners and the phone field and shows the form.
        if (mPnlVerify.getVisibility() != View.VISIBLE) {
            getVenues();
        }
        Logcat.i("onResume RapidReserve");
    }

    private final View.OnClickListener onClickButtonKeep = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Keep sends no request; it only opens the dashboard and finishes this activity, and
            // the reservation stays stored.
            pushActivity(DashboardActivity.class);
            getActivity().finish();
        }
    };


    /**
     * Fetches a reservation by id. On success it stores the id passed in (not one from the
     * response) in the field and the session, fills the reservation panel, shows only that panel
     * and sets the title.
     */
    private void getRapidReserve(final long rapidReserverId) {
        mRapidReserveService.getRapidReserve(new RequestHandler<RRGetOutPara>(getActivity()) {
            @Override
            public void onSuccess(RRGetOutPara getOutPara) {
                try {
                    mRRGetOutPara = getOutPara;
                    mRapidReserveId = rapidReserverId;
                    SessionUserApplication.setRapidReserveID(mRapidReserveId);
                    mTvReserveVenue.setText(mRRGetOutPara.VenueName);
                    mTvReserveParty.setText(String.valueOf(mRRGetOutPara.PartySize));
                    mTvReserveSMS.setText(mRRGetOutPara.MobileNumber);
                    mTvReserveSeating.setText(mRRGetOutPara.EstSeatingTime);

                    mPnlEntryForm.setVisibility(View.INVISIBLE);
                    mPnlRapidReserve.setVisibility(View.VISIBLE);
                    mPnlVerify.setVisibility(View.INVISIBLE);
                    getActivity().setTitle("YOUR RAPID RESERVE");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, rapidReserverId);

    }


    /**
     * Fetches the venues and rebuilds both spinners, which puts their selection back on the hint
     * row. It then restores the saved phone and the save box from preferences. The form is shown
     * only when no reservation id is stored, so an already visible reservation panel stays in
     * place.
     */
    private void getVenues() {
        mRapidReserveService.retrieveVenues(new RequestHandler<VenueList>(getActivity()) {
            @Override
            public void onSuccess(VenueList venueList) {
                try {
                    mVenues = venueList.venues;
                    addItemsOnSpinnerParty();
                    addItemsOnSpinnerVenue();

                    mEditTextPhone.setText(mSharedPreferences.getString(SAVED_NUMBER));
                    // The save box is checked exactly when a nonempty number is stored.
                    mChkSave.setChecked(("".equals(mSharedPreferences.getString(SAVED_NUMBER)) ? false : true));

                    if ("".equals(mSharedPreferences.getString(RAPID_RESERVE_ID))) {
                        displayEntryForm(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Chooses the starting panel from the stored id. An empty id shows the entry form, and any
     * other value is parsed with Long.valueOf and fetched. Stored ids come from String.valueOf of
     * a long on confirm.
     */
    private void displayCurrentRapidReserve() {
        String savedId = mSharedPreferences.getString(RAPID_RESERVE_ID);
        if ("".equals(savedId)) {
            getActivity().setTitle("RAPID RESERVE");
            displayEntryForm(true);
        } else {
            getActivity().setTitle("YOUR RAPID RESERVE");
            mRapidReserveId = Long.valueOf(savedId);
            getRapidReserve(mRapidReserveId);
        }
    }

    /**
     * If the venues are not loaded yet, only getVenues runs, and its callback shows the form when
     * no reservation is stored. Otherwise, with reset true, the spinners go back to the hint and
     * the phone and save box are restored, and the form is then shown. Exceptions in the reset are
     * ignored.
     */
    private void displayEntryForm(boolean reset) {
        if (mVenues == null) {
            getVenues();
        } else {
            if (reset) {
                try {

                    // A spinner without an adapter gets one built; one that has an adapter is only
                    // moved back to the hint row.
                    if (mSpinnerParty.getAdapter() == null) {
                        addItemsOnSpinnerParty();
                    } else {
                        mSpinnerParty.setSelection(0);
                    }
                    if (mSpinnerVenue.getAdapter() == null) {
                        addItemsOnSpinnerVenue();
                    } else {
                        mSpinnerVenue.setSelection(0);
                    }
                    mEditTextPhone.setText(mSharedPreferences.getString(SAVED_NUMBER));
                    mChkSave.setChecked((!"".equals(mSharedPreferences.getString(SAVED_NUMBER)) ? true : false));
                } catch (Exception e) {

                }

            }
            mPnlEntryForm.setVisibility(View.VISIBLE);
            mPnlRapidReserve.setVisibility(View.INVISIBLE);
            mPnlVerify.setVisibility(View.INVISIBLE);
        }
    }

    // add items into spinner dynamically
    public void addItemsOnSpinnerParty() {


        // Adapter whose closed spinner view shows position 0 as the grey-style hint instead of its
        // text. The drop-down rows use ArrayAdapter's separate drop-down view and list the hint
        // string as an ordinary row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == 0) {
                    // position 0 shows the hint instead of a value
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getString(R.string.rrparty));
                }

                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.WHITE);
                ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(Color.WHITE);

                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Adds the hint at position 0 and then "1" to "12", so each position from 1 on equals the
        // party size it shows.
        for (int i = 0; i <= 12; i++) {
            adapter.add((i == 0 ? getString(R.string.rrparty) : (i == 25 ? "25+" : String.valueOf(i))));
        }

        mSpinnerParty.setAdapter(adapter);
        mSpinnerParty.setSelection(0);
    }

    /**
     * Non-cancelable dialog with one OK button that only closes it; the venue location checks use
     * it for their messages.
     */
    private void alert(String msg) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Rapid Reserve")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //do nothing
                    }
                }).create().show();
    }

    // add items into spinner dynamically
    public void addItemsOnSpinnerVenue() {


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == 0) {
                    // position 0 shows the hint instead of a value
                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getString(R.string.rrvenue));
                }

                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.WHITE);
                ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(Color.WHITE);

                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The hint goes in first so that venue i sits at position i + 1, matching the p - 1
        // lookups in this file.
        adapter.add(getString(R.string.rrvenue));
        for (int i = 0; i < mVenues.length; i++) {
            adapter.add(mVenues[i].VenueName);
        }

        mSpinnerVenue.setAdapter(adapter);
        mSpinnerVenue.setSelection(0);

        // Runs on every venue selection, including the resets to position 0 done below, which take
        // the else branch and hide the special request panel.
        mSpinnerVenue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guards the mVenues[position - 1] lookup; the hint row and any out-of-range
                // position fall through to hiding the panel.
                if (position > 0 && position <= mVenues.length) {
                    // All boxes are cleared on each venue change because box k refers to index k -
                    // 1 of whichever venue is selected, so a choice would otherwise carry over to
                    // a different request.
                    mChkSpecial1.setChecked(false);
                    mChkSpecial2.setChecked(false);
                    mChkSpecial3.setChecked(false);
                    mChkSpecial4.setChecked(false);
                    mChkSpecial5.setChecked(false);
                    mChkSpecial6.setChecked(false);

                    Venue venue = mVenues[position - 1];
                    // For venues that require location, the order is: location services off is
                    // rejected; then a beacon id, if present, is checked; otherwise a geofence id
                    // other than "0" is checked. Each rejection shows the venue's own message and
                    // moves the spinner back to the hint row.
                    if (venue.LocationInfo.RequiredLocation) {
                        if (!isLocationServiceEnabled()) {
                            alert(venue.LocationInfo.ServiceIsOffMessage);
                            mSpinnerVenue.setSelection(0);
                            return;
                        } else if (venue.LocationInfo.BeaconId != null) {
                            // Only NotAtLocation and LocationUnkown reject the choice; any other
                            // result of the beacon lookup lets the selection stand.
                            switch (mSharedPreferences.locationOfBeacon(venue.LocationInfo.BeaconId)) {

                                case NotAtLocation:
                                    alert(venue.LocationInfo.NotAtLocationMessage);
                                    mSpinnerVenue.setSelection(0);
                                    return;
                                case LocationUnkown:
                                    alert(venue.LocationInfo.UnKnownLocationMessage);
                                    mSpinnerVenue.setSelection(0);
                                    return;
                            }
                        } else if (!"0".equals(venue.LocationInfo.GeofenceId)) {
                            // Same handling for the geofence: the two unknown or absent results
                            // reject the choice, and other results continue to the special
                            // requests.
                            switch (mSharedPreferences.locationOfGeofence(venue.LocationInfo.GeofenceId)) {
                                case NotAtLocation:
                                    alert(venue.LocationInfo.NotAtLocationMessage);
                                    mSpinnerVenue.setSelection(0);
                                    return;
                                case LocationUnkown:
                                    alert(venue.LocationInfo.UnKnownLocationMessage);
                                    mSpinnerVenue.setSelection(0);
                                    return;
                            }
                        }
                    }
                    // The panel is hidden when the venue has no special requests. Otherwise box k
                    // is shown, with the entry name in upper case, when the array has more than k
                    // - 1 entries. Example: three requests show boxes 1 to 3 and hide 4 to 6.
                    // Entries beyond the sixth get no box.
                    if (venue.SpecialRequests == null || venue.SpecialRequests.length <= 0) {
                        mPnlSpecialRequest.setVisibility(View.INVISIBLE);
                    } else {
                        mPnlSpecialRequest.setVisibility(View.VISIBLE);
                        if (venue.SpecialRequests.length > 5) {
                            mChkSpecial6.setVisibility(View.VISIBLE);
                            mChkSpecial6.setText(venue.SpecialRequests[5].Name.toUpperCase());
                        } else {
                            mChkSpecial6.setVisibility(View.INVISIBLE);
                        }
                        if (venue.SpecialRequests.length > 4) {
                            mChkSpecial5.setVisibility(View.VISIBLE);
                            mChkSpecial5.setText(venue.SpecialRequests[4].Name.toUpperCase());
                        } else {
                            mChkSpecial5.setVisibility(View.INVISIBLE);
                        }
                        if (venue.SpecialRequests.length > 3) {
                            mChkSpecial4.setVisibility(View.VISIBLE);
                            mChkSpecial4.setText(venue.SpecialRequests[3].Name.toUpperCase());
                        } else {
                            mChkSpecial4.setVisibility(View.INVISIBLE);
                        }
                        if (venue.SpecialRequests.length > 2) {
                            mChkSpecial3.setVisibility(View.VISIBLE);
                            mChkSpecial3.setText(venue.SpecialRequests[2].Name.toUpperCase());
                        } else {
                            mChkSpecial3.setVisibility(View.INVISIBLE);
                        }
                        if (venue.SpecialRequests.length > 1) {
                            mChkSpecial2.setVisibility(View.VISIBLE);
                            mChkSpecial2.setText(venue.SpecialRequests[1].Name.toUpperCase());
                        } else {
                            mChkSpecial2.setVisibility(View.INVISIBLE);
                        }
                        if (venue.SpecialRequests.length > 0) {
                            mChkSpecial1.setVisibility(View.VISIBLE);
                            mChkSpecial1.setText(venue.SpecialRequests[0].Name.toUpperCase());
                        } else {
                            mChkSpecial1.setVisibility(View.INVISIBLE);
                        }

                    }
                } else {
                    mPnlSpecialRequest.setVisibility(View.INVISIBLE);
                }
                Logcat.i("onItemSelected");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Logcat.i("onNothingSelected");
            }
        });
    }

}
