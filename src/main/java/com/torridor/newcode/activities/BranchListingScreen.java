/*
 * Shows the branches passed in the branch_list extra as a list, with a logout button in the
 * toolbar. When an sms_url extra is present, the deep link is handed to Utility, the matching
 * branch's name, colours and image are copied onto WebServices.mLoginUtility, and the screen
 * forwards straight to HomeActivity and finishes. Logout asks for confirmation and calls the
 * logout API when online. Whether that call succeeds, fails or is skipped, it then records the
 * logout in Mixpanel, clears the saved preferences and static course lists, and opens
 * LoginActivity in a fresh task.
 */
package com.torridor.newcode.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.LoginActivity;
import com.torridor.torridor.SplashActivity;
import com.torridor.discussions.Utility;
import com.torridor.mixpanalManager.AppConstants;
import com.torridor.newcode.adapters.BranchlistAdapter;
import com.torridor.newcode.models.BranchModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.newcode.utils.WrapLinearLayoutManager;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchListingScreen extends AppCompatActivity {

    @BindView(R.id.rv_branch)
    RecyclerView recyclerView;
    /**
     * Taken from the intent as is; it is null when the branch_list extra is missing.
     */
    private ArrayList<BranchModel> branchModelArrayList;

    /**
     * Deep link from the sms_url extra; an empty or absent value means the list is shown and the
     * user stays on this screen.
     */
    String smsUrl;
    private String branchIdStr;
    BranchlistAdapter branchlistAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_listing_screen);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Branches");
        findViewById(R.id.back).setVisibility(View.GONE);
        findViewById(R.id.iv_logout).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        smsUrl=getIntent().getStringExtra("sms_url");
        branchModelArrayList = (ArrayList<BranchModel>) getIntent().getSerializableExtra("branch_list");
        // Utility receives the deep link before setDataIntoBranch looks up the logged-in branch id
        // in the list.
        if(!TextUtils.isEmpty(smsUrl)){
            Utility.setBranchIdFromDeepLink(smsUrl);
            setDataIntoBranch(branchModelArrayList);
        }

        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter also gets the deep link, and it is built even on the deep-link path, just
        // before the screen finishes.
        branchlistAdapter = new BranchlistAdapter(this, branchModelArrayList,smsUrl);
        recyclerView.setAdapter(branchlistAdapter);
        // Opened from a deep link: go straight to the home screen
        if(!TextUtils.isEmpty(smsUrl)){
            Intent intent = new Intent(BranchListingScreen.this, HomeActivity.class);
                              intent.putExtra("loginscreen", "login");
                           intent.putExtra("sms_url", smsUrl);
                              startActivity(intent);
                              finish();
        }

    }
    /**
     * Copies details from the first branch whose id equals the logged-in branch id, ignoring case;
     * with no match nothing changes, and the list must not be null or the loop throws.
     */
    private void setDataIntoBranch(ArrayList<BranchModel> branchModelArrayList) {
        for (BranchModel branchModel : branchModelArrayList) {
            if (WebServices.mLoginUtility.getBranch_id().equalsIgnoreCase(branchModel.getBranch_id())) {
                WebServices.mLoginUtility.setBranch_name(branchModel.getBranch_name());
                WebServices.mLoginUtility.setBranch_color1(branchModel.getColor1());
                WebServices.mLoginUtility.setBranch_color2(branchModel.getColor2());
                WebServices.mLoginUtility.setBranch_image(branchModel.getBranch_image());
                break;
            }
        }
    }
    private String getBranchIdFromDeepLink(String deepLink) {
        String branchId = "";

        {
            try {
                String[] data = deepLink.split("\\?");
                String[] value = data[1].split("&");


                String org = value[0].split("=")[1];
                String pScript = value[1].split("=")[1];
                String subDomain = value[1].split("=")[0];
                String pscript1 = pScript.split(" ")[0];
                String resources_type = value[2].split("=")[1];

                if (!TextUtils.isEmpty(value[3])) {
                    branchId = value[3].split("=")[1];
                }
                if (!TextUtils.isEmpty(value[4])) {
                    branchId = value[4].split("=")[1];
                }


            } catch (Exception e) {
                return "";
            }
        }
        return  branchId;
    }

    private void logout() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.logout_dialog);
        Button cancel_btn = dialog.findViewById(R.id.cancel_btn);
        Button ok_btn = dialog.findViewById(R.id.ok_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    // Dismissed before logging out, so the confirmation does not stay on screen
                    // under the progress dialog.
                    dialog.dismiss();
                }
                logoutApiCall();
            }
        });
        dialog.show();
    }

    private void logoutApiCall() {
        // Offline, the server call is skipped and the local logout runs at once.
        if(WebServices.isNetworkAvailable(BranchListingScreen.this)) {
            final ProgressDialog dialog = ProgressDialog.show(BranchListingScreen.this, "", "Please wait...");
            dialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Logout time is local device time in yyyy-MM-dd HH:mm:ss.
            String logoutTime = sdf.format(cal.getTime());
            ArrayList<NameValuePair> mParams = new ArrayList<>();
            mParams.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            mParams.add(new BasicNameValuePair("device_type", "Android"));
            mParams.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
            mParams.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
            mParams.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
            mParams.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            mParams.add(new BasicNameValuePair("push_tokenn", "Android"));
            mParams.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            mParams.add(new BasicNameValuePair("logout_time", logoutTime));
            // Both callbacks dismiss the progress dialog and clear data, so a failed server logout
            // still signs the user out on the device.
            GenericApiCall genericApiCallLogout = new GenericApiCall(BranchListingScreen.this, APIUtility.LOGOUT, mParams, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    if (dialog != null)
                        dialog.dismiss();
                    clearData();
                }

                @Override
                public void onError(ErrorModel errorModel) {
                    if (dialog != null)
                        dialog.dismiss();
                    clearData();
                }
            });
            genericApiCallLogout.execute();
        } else{
            clearData();
        }
    }

    private void clearData() {
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        int ip = wm.getConnectionInfo().getIpAddress();
        // The Wi-Fi address comes back as an int, and Formatter turns it into dotted text before
        // it is passed to userLogout.
        String ipAddress = Formatter.formatIpAddress(ip);
        APIUtility.getMixPanelManager(this);
        // The saved id is read here, before the preferences are cleared below; after clear() it
        // would come back as the empty default.
        userLogout(this, WebServices.mLoginUtility.getUser_id(), SplashActivity.mPref.getString("id",""), WebServices.mLoginUtility.getFirstname(), ipAddress);
        SharedPreferences.Editor mEditor = SplashActivity.mPref.edit();
        mEditor.clear();
        // commit() writes synchronously, so the cleared preferences are on disk before
        // LoginActivity starts.
        mEditor.commit();
        // The static course and module lists on HomeActivity are replaced with empty ones, so the
        // next login does not start with this user's data.
        HomeActivity.courseUtilities = new ArrayList<>();
        HomeActivity.modulesUtilityArrayList = new ArrayList<>();
        Intent loginIntent = new Intent(BranchListingScreen.this, LoginActivity.class);
          loginIntent.putExtra("sms_url","");
        // These flags clear the whole task, so back cannot return to any screen of the signed-out
        // session.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();

    }

    /**
     * Sends the logout to Mixpanel under the current user id and sends nothing when that id is
     * null. The stored email goes into $aa_email when it is a valid email and into $aa_phone
     * otherwise. identify is called on both the main instance and People before track and set, so
     * the event and the properties are filed under that user.
     */
    private void userLogout(BranchListingScreen branchListingScreen, String registered_user_id, String unique_id, String user_name, String ipaddress) {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String userid = WebServices.mLoginUtility.getUser_id();
        String email_id = WebServices.mLoginUtility.getEmail();
        String username = WebServices.mLoginUtility.getFirstname();
        if (userid == null) return;
        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject props = new JSONObject();
        try {
            if (Utils.isValidEmailId(email_id)) {
                props.put("$aa_email", email_id);
            } else {
                props.put("$aa_phone", email_id);
            }
            props.put("aa_Device Type", "aa_Android");
            props.put("aa_Logout Time", Utils.getCurrentTimeStamp());
            props.put("$first_name", username);
            props.put("aa_Device ID", android_id);
            props.put("aa_Organization Name", WebServices.mLoginUtility.getOrganization_name());
        } catch (JSONException ignored) {
        }
        AppConstants.mixpanelAPI.identify(userid);
        people.identify(userid);
        AppConstants.mixpanelAPI.track("aa_User Logout", props);
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable(this);
        people.set(props);
    }

}
