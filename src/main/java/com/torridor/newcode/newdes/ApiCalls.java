/*
 * Keeps a material's favourite mark in step across the in-memory list held by WebServices, the
 * local database and the server. It uses the shared login user and the session values from
 * WebServices and APIUtility.
 */
package com.torridor.newcode.newdes;

import android.content.Context;
import android.widget.Toast;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Server calls of the course screens. favouriteApiCall flips a material's favourite state at once in
 * the local list and database (so a row rebound right after shows the new heart), then tells the
 * server when a network is available.
 */
public class ApiCalls {
    /**
     * The caller supplies these collaborators; context also serves the network check, the request
     * and the toasts.
     */
    private DataBase dataBase;
    private WebServices webServices;
    private Context context;

    public ApiCalls(DataBase dataBase, WebServices webServices, Context context) {
        this.dataBase = dataBase;
        this.webServices = webServices;
        this.context = context;
    }

    public void favouriteApiCall(MeterialUtility meterialUtility) {
        if (meterialUtility == null) {
            return;
        }
        // The current state comes from WebServices' static list, so a tap on a favourite removes
        // it and a tap on any other material adds it.
        final boolean add = !WebServices.isFavouritesMaterial(meterialUtility.getMaterial_id());
        // The favourite id must be read before the local entry goes, the server needs it to delete.
        String favouriteId = add ? null : webServices.getFavouriteid(meterialUtility.getMaterial_id());
        // The local change comes first and is not rolled back if the request later fails or the
        // reply is invalid.
        if (add) {
            webServices.addFavoriteMaterial(meterialUtility);
            dataBase.addFavouriteData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), meterialUtility.getMaterial_type(), "", "yes");
        } else {
            webServices.removeFavoriteMaterial(meterialUtility.getMaterial_id());
            dataBase.removeFavourite(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
        }
        // Offline, the change stays local only; nothing here sends it to the server later.
        if (!WebServices.isNetworkAvailable(context)) {
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        params.add(new BasicNameValuePair("push_token", "Android"));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("item_id", meterialUtility.getMaterial_id()));
        params.add(new BasicNameValuePair("item_type", meterialUtility.getMaterial_type()));
        // Only a removal carries favourite_id; an add has none yet.
        if (!add) {
            params.add(new BasicNameValuePair("favourite_id", favouriteId));
        }
        // Adds and removals go to different endpoints with the same parameter set.
        new GenericApiCall(context, add ? APIUtility.ADD_FAVORITES : APIUtility.REMOVE_FAVORITES, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object response) {
                String json = (String) response;
                // A reply that fails isValid shows no toast and leaves the local change as it is.
                if (webServices.isValid(json)) {
                    if (add) {
                        // The reply carries the new favourite id that a later removal sends.
                        webServices.addFavoriteMaterial(json);
                        Toast.makeText(context, "Item has been added to your Favourites List.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Item has been removed from your Favourites List.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                Toast.makeText(context, errorModel.getErrorDescription(), Toast.LENGTH_LONG).show();
            }
        }).execute();
    }
}
