/*
 * Both entry points end in show, which builds the button list and wires the dialog. handleResponse
 * is for a reply that came back with an error status, and handleFailure is for a request that got
 * no reply. Each error is also written to AppLog.
 */
package apierror;

import android.app.Activity;
import android.content.Context;

import com.bookfastpos.jumpclub.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import dialog.DialogBuilder;
import retrofit2.Response;
import util.AppLog;

/**
 * Shows a refused request's message. When the error body names a follow-up ("action": DETAILS,
 * CALL or GOTO, with "actionValue"), the dialog offers it as a second button, and onAction
 * receives it; a screen that takes no such follow-up leaves onAction as it is.
 */
public class ApiErrorHandler {
    private final Activity activity;
    private final Context context;

    public ApiErrorHandler(Context activity, Context context) {
        // The first argument must be an Activity, or construction throws ClassCastException.
        this.activity = (Activity) activity;
        this.context = context;
    }

    public void onAction(String action, String value) {
    }

    public void handleResponse(Response<?> response, String apiName) {
        String message = context.getString(R.string.error_server);
        String action = null;
        String value = null;
        try {
            // An OkHttp body can be read only once, so it is read here into one string that serves
            // both the log and the parse.
            String body = response.errorBody() == null ? "" : response.errorBody().string();
            AppLog.error(apiName, response.code() + " " + body);
            // An empty or non-JSON body throws JSONException, which keeps the server-error message
            // and offers no follow-up.
            JSONObject error = new JSONObject(body);
            message = error.optString("message", message);
            action = error.optString("action", null);
            value = error.optString("actionValue", null);
        } catch (IOException | JSONException e) {
            AppLog.error(apiName, String.valueOf(e.getMessage()));
        }
        show(message, action, value);
    }

    public void handleFailure(String method, Throwable t) {
        AppLog.error(method, String.valueOf(t.getMessage()));
        // A timeout picks the timeout text and any other failure the connection text; neither
        // offers a follow-up.
        show(context.getString(t instanceof SocketTimeoutException ? R.string.error_timeout : R.string.error_connection), null, null);
    }

    private void show(String message, final String action, final String value) {
        ArrayList<String> buttons = new ArrayList<>();
        buttons.add(context.getString(R.string.default_text_confirm));
        if (action != null) {
            // "CALL" gives the call label and "GOTO" the go-to label; "DETAILS" or any other value
            // gives the details label.
            int label = "CALL".equals(action) ? R.string.error_action_call
                    : "GOTO".equals(action) ? R.string.error_action_goto : R.string.error_action_details;
            buttons.add(context.getString(label));
        }
        final DialogBuilder dialog = new DialogBuilder();
        dialog.show(activity, context.getString(R.string.error_title), message, buttons);
        dialog.confirmButton.setOnClickListener(view -> dialog.dismiss());
        // The second button's handler closes the dialog first, then hands the parsed action and
        // value to onAction.
        dialog.cancelButton.setOnClickListener(view -> {
            dialog.dismiss();
            onAction(action, value);
        });
    }
}
