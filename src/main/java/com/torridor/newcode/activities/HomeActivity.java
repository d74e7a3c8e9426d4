package com.torridor.newcode.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.adapters.CourseAdapter;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.torridor.SplashActivity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

/**
 * The home screen. Holds the signed-in user's course tree (courses -> modules -> materials) and read
 * responses, filled at login, which the other screens read, and lists the courses through
 * CourseAdapter. Opened with "loginscreen"="login" after a branch was chosen on the branch list, it
 * first signs in again on that branch for its session and courses. A non-empty "sms_url" (deep
 * link) is opened once the courses are there.
 */
public class HomeActivity extends BaseActivity {
    public static ArrayList<CourseUtility> courseUtilities = new ArrayList<>();
    public static ArrayList<ModulesUtility> modulesUtilityArrayList = new ArrayList<>();
    public static ArrayList<ReadResponseUtility> mReadResponse = new ArrayList<>();

    private RecyclerView rvCourses;
    private TextView tvWelcome;
    private ProgressBar progressBar;
    private CourseAdapter courseAdapter;
    /** The list the adapter shows; a new sign-in replaces courseUtilities with a new list. */
    private ArrayList<CourseUtility> shownCourses;
    private DataBase dataBase;
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (SplashActivity.mPref == null) {
            SplashActivity.mPref = getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        }
        dataBase = DataBase.getInstance(this);
        Utils.setHomeData(dataBase, mWebServices, mixPanelManager);
        tvWelcome = findViewById(R.id.tv_welcome);
        tvNoDataFound = findViewById(R.id.tv_no_data_found);
        progressBar = findViewById(R.id.pb_home);
        rvCourses = findViewById(R.id.rv_courses);
        // Two columns of course cards, as CourseAdapter lays them out (a lone last card is centred).
        rvCourses.setLayoutManager(new GridLayoutManager(this, 2));
        showUser();

        if ("login".equals(getIntent().getStringExtra("loginscreen"))) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            ApiCallUtils.loginApiCall(this, mWebServices, dataBase, false, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object response) {
                    loaded();
                    openDeepLink();
                }

                @Override
                public void onError(ErrorModel error) {
                    loaded();
                    Toast.makeText(HomeActivity.this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            openDeepLink();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!loading) {
            showCourses();
        }
    }

    private void loaded() {
        loading = false;
        progressBar.setVisibility(View.GONE);
        showUser();
        showCourses();
    }

    private void showUser() {
        String branch = WebServices.mLoginUtility.getBranch_name();
        setTitle(TextUtils.isEmpty(branch) ? WebServices.mLoginUtility.getOrganization_name() : branch);
        tvWelcome.setText(getString(R.string.home_welcome, WebServices.mLoginUtility.getFirstname()));
    }

    private void showCourses() {
        if (courseAdapter == null || shownCourses != courseUtilities) {
            shownCourses = courseUtilities;
            courseAdapter = new CourseAdapter(courseUtilities);
            rvCourses.setAdapter(courseAdapter);
        } else {
            courseAdapter.notifyDataSetChanged();
        }
        tvNoDataFound.setVisibility(courseUtilities.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDeepLink() {
        String smsUrl = getIntent().getStringExtra("sms_url");
        if (!TextUtils.isEmpty(smsUrl)) {
            Utils.loadDeepLinking(this, smsUrl);
        }
    }

    /** Passed on to the adapter: request 1001 is its location permission. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (courseAdapter != null) {
            courseAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Passed on to the adapter: request 101 repeats its location step. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (courseAdapter != null) {
            courseAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }
}
