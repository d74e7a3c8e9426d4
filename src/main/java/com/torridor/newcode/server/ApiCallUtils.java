package com.torridor.newcode.server;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.LeaderboardActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.ApiUtils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.MeterialUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Server calls started from several screens.
 */
public class ApiCallUtils {

    /**
     * Signs in again with the login id and password stored at sign-in (preferences "prefdata", keys
     * "id" and "password"), in the branch the session runs in, and refreshes the shared state from
     * the reply (WebServices.parseLogin). Runs in the background; call it from the UI thread.
     * With isCallHome the home screen is then started afresh (the caller's screen is finished), as
     * after an auto-logout outside the home screen; the home screen itself passes false.
     * A refused sign-in shows the server's message.
     */
    public static void loginApiCall(Context context, WebServices webServices, DataBase dataBase, boolean isCallHome) {
        loginApiCall(context, webServices, dataBase, isCallHome, null);
    }

    /**
     * The same sign-in, with its outcome handed to the listener (when not null): onSuccess with the
     * reply once the shared state is refreshed, onError with the server's refusal, which the
     * listener then shows instead of the toast.
     */
    public static void loginApiCall(final Context context, final WebServices webServices, DataBase dataBase,
                                    final boolean isCallHome, final BaseApiCall.OnApiCallCompleteListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        String id = preferences.getString("id", "");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (TextUtils.isEmpty(APIUtility.DEVICEID)) {
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            APIUtility.DEVICEID = deviceId == null ? "" : deviceId;
        }
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("push_token", "Android"));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("email", id));
        params.add(new BasicNameValuePair("password", preferences.getString("password", "")));
        params.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return webServices.getLogin(params, APIUtility.LOGIN);
            }

            @Override
            protected void onPostExecute(String reply) {
                if (webServices.isValid(reply) && webServices.parseLogin(context, reply)) {
                    if (isCallHome) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("sms_url", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(reply);
                    }
                } else {
                    ErrorModel error = ApiUtils.getErrorObject(reply);
                    if (error == null) {
                        error = new ErrorModel(BaseApiCall.NETWORK_ERROR, "Something went wrong!");
                    }
                    if (listener != null) {
                        listener.onError(error);
                    } else {
                        Toast.makeText(context, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }

    /**
     * Shows the user's attempts on a quiz (score, right and wrong answers, when) as the server
     * evaluated them (APIUtility.QUIZ_EVALUATE).
     */
    public static void quizEvaluateApiCall(Context context, WebServices webServices, MeterialUtility meterialUtility) {
        ArrayList<NameValuePair> params = params(meterialUtility.getMaterial_id());
        evaluate(context, meterialUtility.getTitle(), params);
    }

    /**
     * The evaluation a trainer made of a user (deep link "k=user"): every evaluated attempt of that
     * user.
     */
    public static void quizEvaluateApiCall(Context context, WebServices webServices, String trainerId, String userId) {
        ArrayList<NameValuePair> params = params("");
        params.add(new BasicNameValuePair("trainer_id", trainerId));
        params.add(new BasicNameValuePair("evaluated_user_id", userId));
        evaluate(context, "Evaluation", params);
    }

    private static void evaluate(final Context context, final String title, ArrayList<NameValuePair> params) {
        call(context, APIUtility.QUIZ_EVALUATE, params, new OnData() {
            @Override
            public void onData(JSONObject reply) {
                JSONArray attempts = reply.optJSONArray("data");
                StringBuilder text = new StringBuilder(title);
                for (int i = 0; attempts != null && i < attempts.length(); i++) {
                    JSONObject attempt = attempts.optJSONObject(i);
                    text.append("\n\n").append(attempt.optString("title")).append(", attempt ").append(i + 1)
                            .append(" (").append(attempt.optString("submitted_on")).append("): ")
                            .append(attempt.optString("percentage")).append("%");
                    if (!TextUtils.isEmpty(attempt.optString("correct"))) {
                        text.append(", ").append(attempt.optString("correct")).append(" right, ")
                                .append(attempt.optString("wrong")).append(" wrong");
                    }
                }
                if (attempts == null || attempts.length() == 0) {
                    text.append("\n\nNo attempt has been evaluated yet.");
                }
                DialogUtils.showDialog(context, text.toString());
            }
        });
    }

    /**
     * For a quiz whose result is published by the organisation: shows the result once it is
     * published (APIUtility.RESULT_PUBLISH), or says that it is not yet.
     */
    public static void resultPublishApiCall(final Context context, WebServices webServices, DataBase dataBase,
                                            final MeterialUtility meterialUtility) {
        call(context, APIUtility.RESULT_PUBLISH, params(meterialUtility.getMaterial_id()), new OnData() {
            @Override
            public void onData(JSONObject reply) {
                JSONObject data = reply.optJSONObject("data");
                if (data != null && data.optString("is_result_published").equalsIgnoreCase("Yes")) {
                    DialogUtils.showDialog(context, meterialUtility.getTitle() + "\n\nYour result: "
                            + data.optString("result") + " / " + data.optString("max_result"));
                } else {
                    DialogUtils.showDialog(context, "The result of " + meterialUtility.getTitle() + " is not published yet.");
                }
            }
        });
    }

    /** Opens the quiz's leaderboard (APIUtility.GETSPECIFICQUIZHISTORY) in LeaderboardActivity. */
    public static void leaderboardApiCall(final Context context, WebServices webServices, DataBase dataBase,
                                          final MeterialUtility meterialUtility) {
        call(context, APIUtility.GETSPECIFICQUIZHISTORY, params(meterialUtility.getMaterial_id()), new OnData() {
            @Override
            public void onData(JSONObject reply) {
                Intent intent = new Intent(context, LeaderboardActivity.class);
                intent.putExtra("resp", reply.toString());
                intent.putExtra("show_details", false);
                intent.putExtra("meterial_utility", meterialUtility);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Shows the certificate of a material: the one the server names (APIUtility.CERTIFICATE), fetched
     * each time (a new attempt may bring a new one) through MaterialOpenController.
     */
    public static void showCertificate(final Context context, final MixPanelManager mixPanelManager, final DataBase dataBase,
                                       final MeterialUtility meterialUtility) {
        call(context, APIUtility.CERTIFICATE, params(meterialUtility.getMaterial_id()), new OnData() {
            @Override
            public void onData(JSONObject reply) {
                JSONObject data = reply.optJSONObject("data");
                String url = data == null ? "" : data.optString("certificate_url");
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(context, "Your certificate is not available yet.", Toast.LENGTH_SHORT).show();
                } else {
                    new MaterialOpenController(context, mixPanelManager, dataBase).downloadMedia(meterialUtility, url);
                }
            }
        });
    }

    private interface OnData {
        void onData(JSONObject reply);
    }

    private static ArrayList<NameValuePair> params(String materialId) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("push_token", "Android"));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("organization_id", Constants.ORGANIZATION_ID));
        params.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        params.add(new BasicNameValuePair("material_id", materialId));
        return params;
    }

    /**
     * Posts with a progress dialog (online only); a valid reply goes to onData, an expired session
     * signs the user in again, any other error is shown.
     */
    private static void call(final Context context, final String url, ArrayList<NameValuePair> params, final OnData onData) {
        if (!WebServices.isNetworkAvailable(context)) {
            Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Please wait...");
        new GenericApiCall(context, url, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object response) {
                dialog.dismiss();
                try {
                    onData.onData(new JSONObject((String) response));
                } catch (Exception e) {
                    Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorModel error) {
                dialog.dismiss();
                if ("INVALID_SESSION".equalsIgnoreCase(error.getErrorKey())) {
                    Utils.callInvalidSession(context, url);
                } else {
                    Toast.makeText(context, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
