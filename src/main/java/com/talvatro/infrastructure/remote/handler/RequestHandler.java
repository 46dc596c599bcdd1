/*
 * Default Handler for network calls: it ignores success and turns failures into user feedback. A
 * failure with the exact no-authentication-challenge IOException message logs the session out and
 * returns to HomeActivity. Any other failure becomes a message string. That string is shown as a
 * titled dialog when it parses to a server error with an error field, or as a plain error dialog
 * otherwise. Exceptions raised along the way are logged and swallowed.
 */
package com.talvatro.infrastructure.remote.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtaza.component.view.dialog.AlertDialogBuilder;
import com.obtaza.utility.Logcat;
import com.talvatro.application.SessionUserApplication;
import com.talvatro.application.activity.AbstractFragmentActivity;
import com.talvatro.application.activity.HomeActivity;
import com.talvatro.domain.model.TalvatroServerError;
import com.talvatro.infrastructure.remote.volley.request.VolleyErrorHelper;

public class RequestHandler<T> implements Handler<T> {

    private Context mContext;

    public RequestHandler(Context context) {
        mContext = context;
    }

    @Override
    public void onSuccess(T object) {
        // Nothing To do
    }

    @Override
    public void onFail(Exception error) {
        try {
            // The null check comes first, so equals is never called on null. The match is exact,
            // so any other wording takes the dialog path.
            if (error.getMessage() != null && error.getMessage().equals("java.io.IOException: No authentication challenges found")) {
                accessNotAuthorized();

            } else {
                String result = VolleyErrorHelper.getMessage(error, mContext);

                // verifyTalvatroJsonError shows its own dialog when it returns true, so the
                // generic dialog appears only on false, never both.
                if (!verifyTalvatroJsonError(result)) {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(mContext);
                    alertDialogBuilder.showErrorMessage(result);
                }
            }

        } catch (Exception e) {
            Logcat.e("RequestHandler.onFail", e);
        }
    }

    private void accessNotAuthorized() throws Exception {
        // On HomeActivity nothing happens. Any other context must be an AbstractFragmentActivity;
        // otherwise the cast throws and onFail only logs it.
        if (!(mContext instanceof HomeActivity)) {
            AbstractFragmentActivity activity = (AbstractFragmentActivity) mContext;

            Toast.makeText(activity, "You've been logged out by the server. Please login again.", Toast.LENGTH_SHORT).show();
            // The session is cleared before HomeActivity is requested, and the current screen is
            // finished last.
            SessionUserApplication.logout();
            activity.goToActivity(HomeActivity.class);
            activity.finish();
        }
    }

    private boolean verifyTalvatroJsonError(String result) {
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson g = gsonBuilder.create();
            TalvatroServerError sycuatError = g.fromJson(result, TalvatroServerError.class);

            // JSON without an error field leaves this null, and false is returned. A null reply,
            // or one that is not a JSON object, fails here or in fromJson; the catch logs it, and
            // false is returned as well.
            if (sycuatError.error != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(sycuatError.error.title);
                builder.setMessage(sycuatError.error.body);
                builder.setPositiveButton("OK", null);
                builder.create();
                builder.show();
                return true;
            }
        } catch (Exception e) {
            Logcat.e("RequestHandler", "verifyTalvatroJsonError: ", e);
        }

        return false;
    }
}
