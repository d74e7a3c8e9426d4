/*
 * signIn runs its steps in a fixed order. Empty fields or a missing network stop it before
 * anything is saved; only after those checks are the credentials written and the login request
 * started. The request's listener decides the rest: onSuccess hands off to openNextScreen, which
 * reads the branch list of the fresh WebServices.mLoginUtility, while onError wipes the stored
 * pair. setBusy is switched on before the request and off in both callbacks, so the button stays
 * disabled for the life of one request.
 */
package com.torridor.torridor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.BranchListingScreen;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.models.BranchModel;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.utility.LoginUtility;

import java.util.ArrayList;

/**
 * The sign-in form: stores the login id (email or phone) and password in the "prefdata"
 * preferences ("id", "password") and signs in through ApiCallUtils.loginApiCall. A user with more
 * than one branch then picks one on BranchListingScreen; any other goes to the home screen. A
 * refused sign-in stays here with the server's message. "sms_url" (a deep link, may be empty) is
 * handed on.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etId;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvError;
    private ProgressBar progressBar;
    /**
     * Never null after onCreate; passed on unchanged to whichever screen follows.
     */
    private String smsUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Opened here as well as in SplashActivity, so signIn can write to mPref even if this
        // screen is created without the splash having run in the process.
        SplashActivity.mPref = getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        smsUrl = getIntent().getStringExtra("sms_url");
        if (smsUrl == null) {
            // A missing extra becomes "", so the value openNextScreen passes on is never null.
            smsUrl = "";
        }
        etId = findViewById(R.id.et_login_id);
        etPassword = findViewById(R.id.et_password);
        tvError = findViewById(R.id.tv_login_error);
        progressBar = findViewById(R.id.pb_login);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // The id is trimmed but the password is not, so spaces in or around a password are sent as
        // typed.
        String id = etId.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.login_enter_id_password));
            return;
        }
        // Checked before anything is saved, so an offline attempt leaves the stored credentials as
        // they were.
        if (!WebServices.isNetworkAvailable(this)) {
            showError(getString(R.string.no_internet));
            return;
        }
        tvError.setVisibility(View.GONE);
        setBusy(true);
        // commit writes synchronously, so the pair is stored before the request starts; onError
        // removes both keys again.
        SplashActivity.mPref.edit().putString("id", id).putString("password", password).commit();
        // A new sign-in starts on the user's default branch.
        WebServices.mLoginUtility = new LoginUtility();
        ApiCallUtils.loginApiCall(this, new WebServices(), DataBase.getInstance(this), false,
                new BaseApiCall.OnApiCallCompleteListener() {
                    @Override
                    public void onSuccess(Object response) {
                        setBusy(false);
                        openNextScreen();
                    }

                    @Override
                    public void onError(ErrorModel error) {
                        setBusy(false);
                        // After a refused sign-in, no id or password is left in the preferences.
                        SplashActivity.mPref.edit().remove("id").remove("password").commit();
                        showError(error.getErrorDescription());
                    }
                });
    }

    private void openNextScreen() {
        ArrayList<BranchModel> branches = WebServices.mLoginUtility.getBranch_list();
        Intent intent;
        // Only more than one branch needs a choice. With 3 branches the list screen opens, while
        // 1, 0 or a null list go straight to HomeActivity.
        if (branches != null && branches.size() > 1) {
            intent = new Intent(this, BranchListingScreen.class);
            intent.putExtra("branch_list", branches);
        } else {
            intent = new Intent(this, HomeActivity.class);
        }
        intent.putExtra("sms_url", smsUrl);
        startActivity(intent);
        // Finishing removes the sign-in screen from the back stack, so Back from the next screen
        // does not return here.
        finish();
    }

    private void setBusy(boolean busy) {
        // Keeps a second tap from starting another request while one is still running.
        btnLogin.setEnabled(!busy);
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    private void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }
}
