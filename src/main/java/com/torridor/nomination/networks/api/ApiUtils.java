package com.torridor.nomination.networks.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {

    /**
     * @return : extracts error info on error field from the given json string and returns the error model
     * @param jsonString json string returned in response
     */

    public static ErrorModel getErrorObject(String jsonString) {
        // get error object from api
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject rootJson = new JSONObject(jsonString);
                // The error details sit under "status", not at the root; a body without "status"
                // yields null rather than an error.
                JSONObject errorObject = rootJson.optJSONObject("status");
                if (errorObject != null
                        && errorObject.getString("success").equalsIgnoreCase("false")) {
                    return new ErrorModel(errorObject.optString("errorkey"),
                            errorObject.optString("errormsg"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null means no error was found, or the body was empty or not valid JSON.
        return null;
    }

}
