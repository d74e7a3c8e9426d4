package com.torridor.newcode.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.ApiUtils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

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
}
