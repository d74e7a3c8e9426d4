package com.torridor.nomination.networks.api;

import android.content.Context;
import android.os.AsyncTask;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * A server call run off the main thread. The reply body comes back to the listener on the main
 * thread: onSuccess with the body String, or onError with the error the server's status envelope
 * names, or with a NETWORK_ERROR when the server could not be reached.
 */
public abstract class BaseApiCall extends AsyncTask<Void, Void, String> {

    public interface OnApiCallCompleteListener {
        void onSuccess(Object response);

        void onError(ErrorModel error);
    }

    public static final String NETWORK_ERROR = "NETWORK_ERROR";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    protected Context mContext;
    protected OnApiCallCompleteListener mListener;
    private ErrorModel mNetworkError;

    protected BaseApiCall(Context context, OnApiCallCompleteListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** POSTs the params form-encoded; returns the body, or null after recording why it failed. */
    protected String post(String url, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            connection = openPost(url, params);
            int code = connection.getResponseCode();
            String reply = read(connection);
            if (code >= 400 && ApiUtils.getErrorObject(reply) == null) {
                mNetworkError = new ErrorModel(NETWORK_ERROR, "The server could not answer (" + code + "). Please try again later.");
                return null;
            }
            return reply;
        } catch (IOException e) {
            mNetworkError = new ErrorModel(NETWORK_ERROR, "Could not reach the server. Please check your connection and try again.");
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Sends params form-encoded to url by POST; the caller reads the reply and disconnects. */
    public static HttpURLConnection openPost(String url, List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        out.write(body);
        out.close();
        return connection;
    }

    /** The reply body (the error body for a status of 400 or more), "" when there is none. */
    public static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    @Override
    protected void onPostExecute(String response) {
        if (mListener == null) {
            return;
        }
        if (mNetworkError != null) {
            mListener.onError(mNetworkError);
            return;
        }
        ErrorModel error = ApiUtils.getErrorObject(response);
        if (error != null) {
            mListener.onError(error);
        } else {
            mListener.onSuccess(response);
        }
    }
}
