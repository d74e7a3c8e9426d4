/*
 * submitProgress is the entry point. recordProgress updates the material's progress and coins,
 * then stores the response in the database. When a network is up, the task is started.
 * doInBackground runs off the UI thread and posts every stored response of the user, each with the
 * device and session fields. onPostExecute then reacts on the UI thread to a session error. The
 * fields are protected so subclasses can reuse recordProgress and the upload unchanged.
 */
package com.torridor.Materials;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.ApiUtils;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.Pending_Response_Utility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Uploads the user's responses waiting in the database (stored by WebServices.addSubmitResponse,
 * the material's own one among them) to APIUtility.SUBMIT_RESPONSE, one call per material, and
 * removes each one the server has taken. Responses that cannot be sent stay for the next upload.
 * The execute arguments (the quiz counts, answers and score) are already part of the stored
 * response. An expired session signs the user in again.
 */
public class SubmitData extends AsyncTask<String, Void, ErrorModel> {

    protected final Context mContext;
    protected final MeterialUtility mMeterialUtility;
    protected final String mUserId;
    protected final CoinsAllocatedModel mCoinsAllocatedModel;
    protected final DataBase mDataBase;

    public SubmitData(Context context, MeterialUtility meterialUtility, String userId, CoinsAllocatedModel coinsAllocatedModel, DataBase dataBase) {
        mContext = context;
        mMeterialUtility = meterialUtility;
        mUserId = userId;
        mCoinsAllocatedModel = coinsAllocatedModel;
        mDataBase = dataBase;
    }

    /**
     * Records the progress of a material (done of total: pages, cards, questions...) with the coins
     * it gives, keeps the response for upload (WebServices.addSubmitResponse) and uploads it when
     * online. correct, wrong and response are the answers' counts and JSON ("" when none).
     */
    public static void submitProgress(Context context, MeterialUtility meterialUtility, String done, String total,
                                      String correct, String wrong, String response) {
        DataBase dataBase = DataBase.getInstance(context);
        // Recording comes first so the response is already in the database when the task reads it.
        // Offline, the record stays there for a later upload.
        CoinsAllocatedModel coinsAllocatedModel = recordProgress(dataBase, meterialUtility, done, total, correct, wrong, response);
        if (WebServices.isNetworkAvailable(context)) {
            new SubmitData(context, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute();
        }
    }

    static CoinsAllocatedModel recordProgress(DataBase dataBase, MeterialUtility meterialUtility, String done, String total,
                                              String correct, String wrong, String response) {
        WebServices webServices = new WebServices();
        // Progress must be set before coins are worked out, because the coins are read from
        // current_complete_per, which this call sets. A total of zero or less, or an unreadable
        // count, leaves the previous percent in place.
        webServices.setProgressOfGroupMaterial(meterialUtility, done, total);
        CoinsAllocatedModel coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
        // A material without a coins model is stored with "0" coins and an empty redeem.
        String coins = "0";
        String redeem = "";
        if (coinsAllocatedModel != null) {
            redeem = coinsAllocatedModel.getRedeem();
            // An empty percent counts as 0 coins' worth of progress.
            int percent = TextUtils.isEmpty(meterialUtility.getCurrent_complete_per()) ? 0
                    : Integer.parseInt(meterialUtility.getCurrent_complete_per());
            coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, percent, redeem));
        }
        webServices.setEarnPointToMaterial(dataBase, meterialUtility, coins);
        webServices.addSubmitResponse(dataBase, meterialUtility, meterialUtility.getCurrent_complete_per(), correct, wrong,
                response, coins, redeem, WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        return coinsAllocatedModel;
    }

    @Override
    protected ErrorModel doInBackground(String... strings) {
        // This stays null when every upload succeeds. Otherwise it holds the error of the last
        // failed upload.
        ErrorModel error = null;
        WebServices webServices = new WebServices();
        // All of the user's stored responses are sent, including ones left over from earlier
        // offline runs, not only the one just recorded.
        for (Pending_Response_Utility pending : mDataBase.getSubmitResponses(mUserId)) {
            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            params.add(new BasicNameValuePair("device_type", "Android"));
            params.add(new BasicNameValuePair("push_token", "Android"));
            // The device id and the session token come from the shared APIUtility state that
            // sign-in sets.
            params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            try {
                JSONObject response = new JSONObject(pending.getData());
                // Each top-level key of the stored JSON becomes one form field holding its string
                // value, so {"percentage":"50"} is sent as percentage=50.
                for (Iterator<String> keys = response.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.add(new BasicNameValuePair(key, response.optString(key)));
                }
            } catch (Exception e) {
                // A stored record that is not valid JSON is removed and skipped, so it cannot fail
                // on every later upload.
                mDataBase.deleteSubmitResponse(mUserId, pending.getMeterial_id());
                continue;
            }
            String reply = webServices.callServices(params, APIUtility.SUBMIT_RESPONSE);
            if (!TextUtils.isEmpty(reply) && webServices.isValid(reply)) {
                // The uploaded data is passed with the user and material ids, so the delete is
                // tied to this exact record.
                mDataBase.deleteSubmitResponse(mUserId, pending.getMeterial_id(), pending.getData());
            } else {
                error = ApiUtils.getErrorObject(reply);
                // The loop stops on an unreadable reply (null error, e.g. the "" returned when the
                // server cannot be reached) or on an expired session, since later calls would fail
                // the same way. Any other error moves on to the next record, and the failed one
                // stays stored.
                if (error == null || "INVALID_SESSION".equalsIgnoreCase(error.getErrorKey())) {
                    break;
                }
            }
        }
        return error;
    }

    @Override
    protected void onPostExecute(ErrorModel error) {
        // Only INVALID_SESSION leads to signing in again. A null error, such as from an
        // unreachable server, does nothing.
        if (error != null && "INVALID_SESSION".equalsIgnoreCase(error.getErrorKey())) {
            Utils.callInvalidSession(mContext, APIUtility.SUBMIT_RESPONSE);
        }
    }
}
