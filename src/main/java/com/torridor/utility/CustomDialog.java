/*
 * setParamCustomDialog supplies the context, material id, back-path flag and listener. It must be
 * called before the dialog is shown, because the buttons and the request read those fields. Submit
 * checks that a star is chosen and posts the rating; on success it updates the cached material and
 * calls goOn, the single exit shared by Submit and Skip. An invalid-session error dismisses the
 * dialog and hands over to Utils.callInvalidSession without calling goOn. Any other error only
 * shows a toast and leaves the dialog open.
 */
package com.torridor.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Asks the user to rate a material (1 to 5 stars) and sends the rating to the server
 * (APIUtility.SUBMIT_RATING). Once rated, the material's rateNum is set so it is not asked again.
 * Rated or skipped, the screen then goes on: opened from the back path (isBackPress) it closes,
 * otherwise the listener's onRatingBack continues the navigation the user started.
 */
public class CustomDialog extends DialogFragment {

    /**
     * Used for toasts, for the request and, on the back path, as the Activity to finish.
     */
    private Context mContext;
    private String mMaterialId;
    private boolean isBackPress;
    private RatingListener mListener;

    public void setParamCustomDialog(Context context, String materialId, boolean isBackPress, RatingListener listener) {
        mContext = context;
        mMaterialId = materialId;
        this.isBackPress = isBackPress;
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rating, container, false);
        final RatingBar ratingBar = view.findViewById(R.id.rb_rating);
        Button btnSubmit = view.findViewById(R.id.btn_submit_rating);
        Button btnSkip = view.findViewById(R.id.btn_skip_rating);
        // Back and touches outside do not dismiss it, so the user leaves only through Submit or
        // Skip.
        setCancelable(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar may hold fractions, and rounding gives a whole star count: 3.5 becomes 4
                // and 0.4 becomes 0.
                int rating = Math.round(ratingBar.getRating());
                // 0 means no star was chosen, so nothing is sent.
                if (rating < 1) {
                    Toast.makeText(mContext, "Please select a rating", Toast.LENGTH_SHORT).show();
                } else {
                    submitRating(String.valueOf(rating));
                }
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goOn();
            }
        });
        return view;
    }

    private void submitRating(final String rating) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        // User and branch come from the current login, so the rating is filed under the branch the
        // session runs in.
        params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("organization_id", Constants.ORGANIZATION_ID));
        params.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        params.add(new BasicNameValuePair("material_id", mMaterialId));
        params.add(new BasicNameValuePair("rating", rating));
        new GenericApiCall(mContext, APIUtility.SUBMIT_RATING, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object response) {
                // The cached material found by id gets the new rateNum. If the id is not found,
                // only the server holds the rating.
                MeterialUtility material = FlowingCourseUtils.getMaterialFromCourse(mMaterialId);
                if (material != null) {
                    material.setRateNum(rating);
                }
                Toast.makeText(mContext, "Thank you for rating!", Toast.LENGTH_SHORT).show();
                goOn();
            }

            @Override
            public void onError(ErrorModel error) {
                // A session error ends the dialog without goOn, so neither finish nor onRatingBack
                // runs and the invalid-session handling takes over.
                if ("INVALID_SESSION".equalsIgnoreCase(error.getErrorKey())) {
                    dismissAllowingStateLoss();
                    Utils.callInvalidSession(mContext, APIUtility.SUBMIT_RATING);
                } else {
                    // Any other error leaves the dialog showing, so Submit can be tried again or
                    // Skip pressed.
                    Toast.makeText(mContext, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }

    private void goOn() {
        // Allowing state loss lets the dialog close even after the host has saved its state, where
        // a plain dismiss would throw.
        dismissAllowingStateLoss();
        if (isBackPress) {
            // Finishing needs an Activity; with any other context the back path only dismisses.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else if (mListener != null) {
            mListener.onRatingBack();
        }
    }
}
