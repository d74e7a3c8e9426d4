package com.torridor.nomination.networks.apiCalls;

import android.content.Context;

import com.torridor.nomination.networks.api.BaseApiCall;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

/**
 * POSTs the given params to one URL and hands the reply to the listener (see BaseApiCall).
 */
public class GenericApiCall extends BaseApiCall {

    private final String mUrl;
    private final ArrayList<NameValuePair> mParams;

    public GenericApiCall(Context context, String url, ArrayList<NameValuePair> params, OnApiCallCompleteListener listener) {
        super(context, listener);
        mUrl = url;
        mParams = params;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return post(mUrl, mParams);
    }
}
