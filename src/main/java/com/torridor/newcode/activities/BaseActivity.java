/*
 * Common base for the app's screens. onCreate blocks screenshots when the organization settings
 * forbid them, sets up analytics, web services and a Mint session, and colors the status bar from
 * the logged-in user's branch or organization color. It also restores the session token from
 * shared preferences and, when session extension is on, starts a countdown that ends the session
 * or offers to extend it. Overriding setContentView colors the toolbar for every subclass. Helpers
 * build tabbed ViewPagers, initials avatars, the rating dialog, the drawer and the flowing-course
 * next button, sharing static state such as APIUtility.SESSION, Constants.ORGANIZATION_ID and
 * DialogUtils.dialog.
 */
package com.torridor.newcode.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.SplashActivity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.fragments.NavigationDrawerFragment;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.socialkms.adapters.ViewPagerAdapter;
import com.torridor.socialkms.fragments.BaseFragment;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.splunk.mint.Mint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BaseActivity extends AppCompatActivity {
    /**
     * Subclasses must assign this and mViewPager before calling setTabLayout, which otherwise does
     * nothing.
     */
    protected TabLayout mTabLayout;

    protected ViewPager mViewPager;
    protected ViewPagerAdapter mAdapter;
    protected CountDownTimer timer;
    /**
     * Set to 2 by setModuleFlowingCourse when the next-button status it gets back is 0.
     */
    protected int nextButtonStatus = 0;
    /**
     * Minutes until the session timer fires, already cut by 20% in onCreate.
     */
    protected Long sessionTimeCounter;

    //////Drawer/////
    private DrawerLayout mDrawer;
    private NavigationDrawerFragment mDrawerFragment;

    protected MixPanelManager mixPanelManager;

    protected TextView tvNoDataFound;
    /**
     * Its mLoginUtility supplies the user's name, phone and colors used below.
     */
    protected WebServices mWebServices;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this precedes
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        // A setting of "no", in any case, sets FLAG_SECURE, which blocks screenshots of this
        // window.
        if (APIUtility.organizationModel.getEnableScreenshot().equalsIgnoreCase("no")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mixPanelManager = APIUtility.getMixPanelManager(this);
        mWebServices = new WebServices();
        Mint.initAndStartSession(BaseActivity.this, "YOUR_MINT_API_KEY");
        // Runs after mWebServices is created, since it reads mWebServices.mLoginUtility.
        setStatusbarColor();
        // The in-memory token is reloaded only when empty, so a token already held is kept.
        if (TextUtils.isEmpty(APIUtility.SESSION)) {
            updateSessionTokenFromLocalStorage();
        }
        // The setting is read as whole minutes. After the cut below, 30 becomes 30 - 600/100 = 24,
        // and 7 becomes 7 - 140/100 = 6 because of integer division.
        sessionTimeCounter = Long.parseLong(APIUtility.organizationModel.getAutoLogoutTime());
        // shorten the auto-logout time by 20% so the session can be extended before it expires
        sessionTimeCounter = sessionTimeCounter - ((20 * sessionTimeCounter) / 100);
        // Without session extension no timer runs, so this screen never ends the session on its
        // own.
        if (APIUtility.organizationModel.getSessionExtend().equalsIgnoreCase("YES")) {
            checkTimerForSession();
        }

    }

    /**
     * Only organization "95" shows the user's phone, and only on layouts that contain tv_mno.
     */
    protected void showPhoneNumber() {
        if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID)) {
            if (Constants.ORGANIZATION_ID.equalsIgnoreCase("95")) {
                if (findViewById(R.id.tv_mno)!=null) {
                    findViewById(R.id.tv_mno).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_mno)).setText(mWebServices.mLoginUtility.getPhone());
                }
            }
        }
    }

    private void updateSessionTokenFromLocalStorage() {
        // Reads the token saved under "session_token". If none is stored either, a new session
        // start time is recorded and the session API is called.
        APIUtility.SESSION = getSharedPreferences("prefdata", Context.MODE_PRIVATE).getString("session_token", "");
        if (TextUtils.isEmpty(APIUtility.SESSION)) {
            updateSessionTime();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled the old timer, so a fresh one starts here with the full length, not the
        // time that was left.
        if (APIUtility.organizationModel.getSessionExtend().equalsIgnoreCase("YES")) {
            checkTimerForSession();
        }
        if (TextUtils.isEmpty(APIUtility.SESSION)) {
            updateSessionTokenFromLocalStorage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the token restore each time the screen comes to the front.
        if (TextUtils.isEmpty(APIUtility.SESSION)) {
            updateSessionTokenFromLocalStorage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling keeps the timer from showing the session dialog over a stopped screen.
        if (timer != null) {
            timer.cancel();
        }
        // The dialog is shared through a static field, so it is dismissed and cleared to stop it
        // outliving this activity.
        if (DialogUtils.dialog != null) {
            DialogUtils.dialog.dismiss();
            DialogUtils.dialog = null;
        }
    }

    public void setDefaultImage(TextView tvProfile) {
        tvProfile.setVisibility(View.VISIBLE);
        // Organization "29" uses two initials when the first name has several words, with its own
        // colors; for example "Ab Cd" gives "AC". Other organizations get one letter on the
        // primary color.
        if (Constants.ORGANIZATION_ID.equalsIgnoreCase("29")) {
            // A name with two spaces in a row yields an empty second word, and substring then
            // throws. The exception is caught, and the text stays as it was.
            try {
                if (!TextUtils.isEmpty(mWebServices.mLoginUtility.getFirstname()) && mWebServices.mLoginUtility.getFirstname().length() > 1) {
                    String[] name = mWebServices.mLoginUtility.getFirstname().split(" ");
                    if (name != null && name.length > 1) {
                        tvProfile.setText(name[0].substring(0, 1) + name[1].substring(0, 1));
                    } else {
                        tvProfile.setText(mWebServices.mLoginUtility.getFirstname().substring(0, 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A corner radius of 270 with a stroke width of 0 draws a filled rounded shape with no
            // visible outline.
            tvProfile.setBackground(createShapeByColor(getResources().getColor(R.color.profile_bg), 270, 0, R.color.login_bg));
            tvProfile.setTextColor(getResources().getColor(R.color.profile_text_color));


        } else {


            try {
                if (!TextUtils.isEmpty(mWebServices.mLoginUtility.getFirstname()) && mWebServices.mLoginUtility.getFirstname().length() > 1) {
                    tvProfile.setText(mWebServices.mLoginUtility.getFirstname().substring(0, 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvProfile.setBackground(createShapeByColor(Utils.getColorPrimary(), 270, 0, R.color.colorPrimary));

        }
    }

    private void checkTimerForSession() {
        // Fires once after sessionTimeCounter minutes; for example, 24 gives 24 * 60 * 1000 =
        // 1,440,000 ms. The one-second ticks do nothing.
        timer = new CountDownTimer(sessionTimeCounter * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Organization "2" ends the session at once; other organizations are asked whether
                // to extend it.
                if (Constants.ORGANIZATION_ID.equals("2")) {
                    Utils.callInvalidSession(BaseActivity.this, "Session expired from app side in timer");
                } else {
                    DialogUtils.showDialog(BaseActivity.this, getString(R.string.session_str), new Runnable() {
                        @Override
                        public void run() {
                            // Extending resets the stored start time, calls the session API and
                            // starts a new timer.
                            updateSessionTime();
                            checkTimerForSession();
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            Utils.callInvalidSession(BaseActivity.this, "Session expired from app side in timer");
                        }
                    });
                }
            }

        }.start();
    }

    /**
     * The status bar is colored only on API 21 and above, and only when the user has an
     * organization color. The value goes through getColorWithAlpha, which falls back to the
     * organization color when the branch color can't be parsed.
     */
    private void setStatusbarColor() {
        Window window = getWindow();
// clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set, and translucency cleared, for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                if (mWebServices.mLoginUtility != null && !TextUtils.isEmpty(mWebServices.mLoginUtility.getOrganization_color1())) {
                    if (!TextUtils.isEmpty(mWebServices.mLoginUtility.getBranch_color1())) {
                        window.setStatusBarColor(getColorWithAlpha(mWebServices.mLoginUtility.getBranch_color1()));
                    } else {
                        window.setStatusBarColor(getColorWithAlpha(mWebServices.mLoginUtility.getBranch_color1()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a "#RRGGBB" string fully opaque by inserting "ff" after the '#'; for example,
     * "#1a2b3c" becomes "#ff1a2b3c".
     */
    public int getColorWithAlpha(String color) {
        int colorWithAlpha = 0;
        try {
            String colorAlpha = "ff";
            colorWithAlpha = Color.parseColor("#" + colorAlpha + color.split("#")[1]);
        } catch (Exception e) {
            // A string with no '#' (an empty one included) or one that fails to parse lands here.
            // The organization color is parsed instead, and a failure there is not caught.
            colorWithAlpha = Color.parseColor(mWebServices.mLoginUtility.getOrganization_color1());
            e.printStackTrace();
        }
        return colorWithAlpha;
    }

    /**
     * Makes the layout's toolbar the action bar, with the navigation icon going back, and colors
     * it with the branch color or else the organization color. A color that fails to parse is
     * printed, and the toolbar keeps its layout color.
     */
    public void setToolbarColor() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Layouts without a toolbar are left untouched.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            try {
                if (mWebServices.mLoginUtility != null && !TextUtils.isEmpty(mWebServices.mLoginUtility.getOrganization_color1())) {
                    if (!TextUtils.isEmpty(mWebServices.mLoginUtility.getBranch_color1())) {
                        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mWebServices.mLoginUtility.getBranch_color1())));
                    } else {
                        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mWebServices.mLoginUtility.getOrganization_color1())));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Every subclass that sets its layout by resource id gets the toolbar set up here.
        setToolbarColor();
    }

    /**
     * @param tabs         Map contains the tab titles as key and its corresponding fragment
     * @param setIcon      Flag to set tab titles or not
     */
    public void setTabLayout(LinkedHashMap<String, BaseFragment> tabs, boolean isScrollable, boolean setIcon) {
        // Both views must already be assigned by the subclass; otherwise the tabs are silently not
        // built.
        if (mViewPager == null || mTabLayout == null)
            return;
        // The LinkedHashMap keeps insertion order, so tabs and pages appear in the order the
        // caller added them.
        setUpViewPager(mViewPager, tabs, setIcon);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mAdapter != null && mViewPager != null) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (mAdapter != null && mViewPager != null) {
                    int position = tab.getPosition();
                    Fragment fragment = ((ViewPagerAdapter) mViewPager.getAdapter()).getFragmentAtPosition(position);
                    if (fragment != null) {
                    }
                }
            }
        });
        // This listener moves the selected tab when the pager is swiped, while the tab listener
        // above moves the pager when a tab is tapped.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
    }

    /**
     * @param viewPager view pager reference
     * @param fragments map contains viewpager fragments
     * @param setIcon   flag to set tab titles or not
     */
    public void setUpViewPager(final ViewPager viewPager, HashMap<String, BaseFragment> fragments, boolean setIcon) {
        try {
            // Each call builds a new adapter and adds one tab per entry, so repeated calls add
            // tabs on top of those already in mTabLayout.
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            Iterator iterator = fragments.keySet().iterator();
            while (iterator.hasNext()) {
                String title = (String) iterator.next();
                BaseFragment fragment = fragments.get(title);
                mAdapter.addFragment(fragment, title);
                // Without setIcon the tabs get no text.
                if (mTabLayout != null && setIcon) {
                    mTabLayout.addTab(mTabLayout.newTab().setText(title));
                } else {
                    mTabLayout.addTab(mTabLayout.newTab());
                }

            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (mAdapter != null && viewPager != null) {
                        Fragment fragment = mAdapter.getFragmentAtPosition(position);
                        if (fragment != null) {
                            // Pages stay alive offscreen, so the newly selected fragment's
                            // onResume is called by hand to let it refresh.
                            fragment.onResume();
                        }
                    }

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            viewPager.setAdapter(mAdapter);
            // A limit equal to the page count keeps every page loaded.
            viewPager.setOffscreenPageLimit(fragments.size());
        } catch (Exception e) {
            // An exception here is printed and leaves the pager partly set up.
            e.printStackTrace();
        }
    }

    /**
     * Records the session start time in "prefdata" as "dd/MM/yyyy HH:mm:ss", creating the shared
     * preferences handle if the splash screen hasn't. It then calls the session API when online.
     */
    protected void updateSessionTime() {

        DateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss");
        Date date = new Date();
        if (SplashActivity.mPref == null) {
            SplashActivity.mPref = getSharedPreferences("prefdata",
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = SplashActivity.mPref.edit();
        editor.putString("startTime", dateFormat.format(date));
        // commit writes synchronously, so the time is stored before the API call starts.
        editor.commit();

        if (mWebServices.isNetworkAvailable(this)) {
            sessionAPICall();


        }
    }

    private void sessionAPICall() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // This local WebServices shadows the field, and the user and branch ids come from its
        // mLoginUtility.
        WebServices mWebServices = new WebServices();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("user_id", mWebServices.mLoginUtility.getUser_id()));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("push_token", "Android"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("branch_id", mWebServices.mLoginUtility.getBranch_id()));
        params.add(new BasicNameValuePair("organization_id", Constants.ORGANIZATION_ID));

        GenericApiCall genericApiCall = new GenericApiCall(this, APIUtility.GET_SESSION_TIME, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // An error from the session API ends the session, with the API name as the reason;
                // a success changes nothing.
                Utils.callInvalidSession(BaseActivity.this, APIUtility.GET_SESSION_TIME);
            }
        });
        genericApiCall.execute();
    }

    /**
     * Builds a filled shape with the given corner radius, stroke width and stroke color.
     */
    public GradientDrawable createShapeByColor(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    public void showRatingDialog(MeterialUtility meterialUtility, boolean isShowOk) {
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog ratingDialog = new CustomDialog();
        // The activity must implement RatingListener, or this cast throws ClassCastException.
        ratingDialog.setParamCustomDialog(this, meterialUtility.getMaterial_id(), isShowOk, (RatingListener) this);
        ratingDialog.show(fm, "");
    }


    /** Puts the side drawer's content (NavigationDrawerFragment) into the layout's drawer pane. */
    protected void setNavigationDrawer(Toolbar toolbar) {
        mDrawer = findViewById(R.id.drawer_layout);
        // Layouts with drawer_layout must also contain navigation_drawer, the container the
        // fragment is put into.
        if (mDrawer != null) {
            mDrawerFragment = new NavigationDrawerFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer, mDrawerFragment).commit();
        }
    }

    protected void setModuleFlowingCourse(Context context, int currentPosition, ArrayList<MeterialUtility> meterialUtilities, Button btn_next, int position, ArrayList<ModulesUtility> modulesUtilities) {
        // A currentPosition of -1 skips the button setup.
        if(currentPosition!=-1) {
            // Runs only when there are materials and the module at position is a flowing course;
            // modulesUtilities must have an entry at position.
            if (meterialUtilities != null && meterialUtilities.size() > 0 && modulesUtilities.get(position).getIs_flowing_course()) {
                findViewById(R.id.parentRelativeLayout).setVisibility(View.VISIBLE);
                // Index 1 of the returned status array controls the next button's visibility.
                int[] nextPrevStatus = FlowingCourseUtils.showPrevNextModuleButtonStatus(BaseActivity.this, currentPosition, meterialUtilities, position, modulesUtilities);
                FlowingCourseUtils.setVisibilityOfButton(nextPrevStatus[1], btn_next);
                if (nextPrevStatus[1] == 0) {
                    nextButtonStatus = 2;
                }
                // The context must be a View.OnClickListener, or the cast throws.
                btn_next.setOnClickListener((View.OnClickListener) context);
            }
        }
    }


}
