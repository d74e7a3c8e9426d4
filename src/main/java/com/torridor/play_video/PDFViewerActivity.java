/*
 * Displays a PDF file whose path comes from the "filename" intent extra, tracks how far the reader
 * got, and on leaving reports page progress, coins and completion through WebServices, the
 * DataBase instance and analytics. onCreate builds the PDFView, and its page-change callback keeps
 * pageRead, resumePage and pageCount up to date; submitDataToServer later reads those fields.
 * Reaching the last page shows the coin animation and the flowing-course navigation buttons. Every
 * exit path (back arrow, back key, home, navigation buttons) submits data first, then either opens
 * the rating dialog or leaves; after a rating, onRatingBack continues with the button stored in
 * clickedButton, in the direction stored in isNextButtonClicked.
 */
package com.torridor.play_video;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.CustomView.AutoLogout;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.interfaces.RatingListener;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.FileHelper;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CustomDialog;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import pl.droidsonroids.gif.GifTextView;

public class PDFViewerActivity extends BaseActivity implements View.OnClickListener, RatingListener {
    private String startTime;
    private String endTime;
    private MeterialUtility mMeterialUtility;
    private MixPanelManager mixPanelManager;
    private PDFView pdfViewer;
    String filename = "0";
    /**
     * Starts as an empty model; pointsRedeemLogic swaps in the material's own model once
     * completion is "100", and the coin calculations read whichever one is current.
     */
    private CoinsAllocatedModel coinsAllocatedModel = new CoinsAllocatedModel();
    /**
     * Empty until pointsRedeemLogic copies the material's redeem value; it is passed to every coin
     * calculation and to addSubmitResponse.
     */
    private String redeem = "";
    private String noOfCoins = "";
    private ImageView back;
    private TextView toolbar_title;
    private GifTextView goldGif;
    private TextView pagecount_txt;

    /**
     * Index of the current material in meterialUtilityArrayList; it stays -1 when no material was
     * passed, and setFlowingCourse does nothing while it is -1.
     */
    private int position = -1;
    private Button btnPrevious, btnNext, btnNextCourse, btnPreviousCourse;
    private ArrayList<MeterialUtility> meterialUtilityArrayList;
    /**
     * Remembers the direction of the last navigation button so onRatingBack can continue the same
     * way once the rating dialog closes.
     */
    private boolean isNextButtonClicked;
    /**
     * Id of the last navigation button, so onRatingBack opens the other module after next-course or
     * previous-course.
     */
    private int clickedButton;
    /**
     * Highest 1-based page reached so far; the page callback only ever raises it, so scrolling
     * back does not lower the reported progress.
     */
    private int pageRead = 1;
    /**
     * Total pages as reported by the viewer; it stays 1 until the first page-change callback
     * arrives.
     */
    private int pageCount = 1;
    private int startPage = 1;
    /**
     * Page currently on screen (1-based), which, unlike pageRead, also follows backward moves.
     */
    private int resumePage = 1;
    private ArrayList<ModulesUtility> moduleUtilityList;
    /**
     * Position of the current module in moduleUtilityList; stays -1 when that list is null or
     * empty.
     */
    private int modulePos = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer_activity);

        // Does the same as onBackPressed: progress is submitted before the rating dialog or
        // finish, so it is recorded either way.
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMeterialUtility != null) {
                    submitDataToServer(true);
                }
                // The rating dialog appears only when show_rating is "Yes" in any case, the
                // network is up and no rating number is stored yet; otherwise the activity just
                // closes.
                if (mMeterialUtility != null && !TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(PDFViewerActivity.this) && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(true);
                } else {
                    finish();
                }


            }
        });
        pdfViewer = findViewById(R.id.pdfview);
        toolbar_title = findViewById(R.id.toolbar_title);
        goldGif = findViewById(R.id.gif_gold_coins);
        pagecount_txt = findViewById(R.id.pagecount_txt);
        btnPrevious = findViewById(R.id.btn_prev);
        btnNext = findViewById(R.id.btn_next);
        btnNextCourse = findViewById(R.id.btn_next_course);
        btnPreviousCourse = findViewById(R.id.btn_prev_course);
        // Paired with endTime in submitDataToServer to report the reading session to analytics.
        startTime = DateFormat.getDateTimeInstance().format(new Date());
        mixPanelManager = APIUtility.getMixPanelManager(this);
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        if (mMeterialUtility != null) {
            toolbar_title.setText(mMeterialUtility.getTitle());

            // Sibling materials of this material's module; the material's index in this list
            // drives the previous/next buttons.
            meterialUtilityArrayList = FlowingCourseUtils.getMaterialsFromModule(mMeterialUtility.getMaterial_id(), true);
            position = FlowingCourseUtils.getPositionOfMeterial(mMeterialUtility.getMaterial_id(), meterialUtilityArrayList);

            // Module list and modulePos are handed to setModuleFlowingCourse to set up the
            // next-course button.
            moduleUtilityList = FlowingCourseUtils.getModuleListFromModuleId(mMeterialUtility.getModule_id());
            if(moduleUtilityList != null && moduleUtilityList.size() > 0) {
                modulePos = FlowingCourseUtils.getModulePositionFromModuleList(moduleUtilityList,
                        mMeterialUtility.getModule_id());
            }

        } else {
            toolbar_title.setText("PDF");
        }
        // Any exception while building or loading the viewer is swallowed; a missing "filename"
        // extra makes new File(null) throw, which leaves an empty viewer open.
        try {
            pdfViewer.fromFile(new File(getIntent().getStringExtra("filename")))
                    .enableAnnotationRendering(true)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {

                        }
                    })
                    .scrollHandle(new DefaultScrollHandle(this))
                    .defaultPage(0)
                    .enableSwipe(true)
                    .swipeHorizontal(true)
                    .enableDoubletap(true)
                    .defaultPage(startPage - 1)
                    .enableAntialiasing(true)
                    .spacing(0)
                    .enableAnnotationRendering(true)
                    .linkHandler(new DefaultLinkHandler(pdfViewer))
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                            // The library reports zero-based pages, so 1 is added; for example
                            // page 4 of 10 becomes currentPage 5, and pageRead rises to 5 only if
                            // it was lower.
                            int currentPage = page + 1;
                            if (currentPage >= pageRead)
                                pageRead = currentPage;
                            // After reading to page 8 and going back to 3, pageRead stays 8 while
                            // resumePage becomes 3; submitDataToServer uses that difference.
                            resumePage = currentPage;
                            PDFViewerActivity.this.pageCount = pageCount;
                            pagecount_txt.setText(currentPage + "/" + pdfViewer.getPageCount());

                            // Flowing course navigation is only offered on the last page
                            if (currentPage == pageCount) {
                                // Runs each time the last page is shown, so the coin animation and
                                // toast can repeat if the reader leaves and returns to the last
                                // page.
                                showGoldGif();
                                setFlowingCourse();
                                setModuleFlowingCourse(PDFViewerActivity.this, position, meterialUtilityArrayList, btnNextCourse,modulePos,moduleUtilityList);
                            } else if (currentPage < pageCount) {
                                // Leaving the last page hides both flowing-course panels again, so
                                // navigation stays available only at the end of the document.
                                findViewById(R.id.rl_flowing_course).setVisibility(View.GONE);
                                findViewById(R.id.rl_module_flowing_course).setVisibility(View.GONE);
                            }


                        }
                    })
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // The file that failed to open is deleted before the toast, and the
                            // activity closes; the reader returns to the previous screen.
                            File file = new File(getIntent().getStringExtra("filename"));
                            if (file.exists()) {
                                file.delete();
                            }
                            Toast.makeText(PDFViewerActivity.this, "Error in opening the file! Please try again.", Toast.LENGTH_LONG).show();
                            finish();

                        }
                    })
                    .load();
            pdfViewer.setSwipeVertical(false);
        } catch (Exception ignored) {

        }
        // Shows the position at this moment; the page-change callback overwrites this text once
        // pages change.
        pagecount_txt.setText(pdfViewer.getCurrentPage() + 1 + "/" + pdfViewer.getPageCount());
        pdfViewer.useBestQuality(true);
    }

    /**
     * Coins are computed as if the material were 100% complete with the current redeem value; the
     * GIF and toast appear only for a non-zero amount, and the GIF hides itself after 2000 ms.
     */
    private void showGoldGif() {

        final String coinsCollected = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
        // String.valueOf never yields an empty string here, so the "0" comparison is what actually
        // suppresses the animation.
        if (!TextUtils.isEmpty(coinsCollected) && !coinsCollected.equals("0")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goldGif.setVisibility(View.VISIBLE);
                    // The Handler is created inside the UI-thread runnable, so the hide runs on
                    // the main thread; the null check guards the delayed call.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (goldGif != null)
                                goldGif.setVisibility(View.GONE);
                        }
                    }, 2000);
                    Toast.makeText(PDFViewerActivity.this, getString(R.string.you_have_been_earned) + coinsCollected + getString(R.string.coins), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Works only when the current material is marked as a flowing course; index 0 of the status
     * array sets the previous button and index 1 the next button, and both then route to onClick.
     */
    private void setFlowingCourse() {
        if (position != -1 && meterialUtilityArrayList != null && meterialUtilityArrayList.size() > 0 && meterialUtilityArrayList.get(position).getIs_flowing_course()) {
            int[] buttonStatus = FlowingCourseUtils.showPrevNextButtonStatus(this, position, meterialUtilityArrayList);
            FlowingCourseUtils.setVisibilityOfButton(buttonStatus[0], btnPrevious);
            FlowingCourseUtils.setVisibilityOfButton(buttonStatus[1], btnNext);
            btnPrevious.setOnClickListener(this);
            btnNext.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first launch.
        AutoLogout.autoLogout(this);
    }

    @Override
    public void onBackPressed() {
        // Same flow as the toolbar back arrow: submit first, then rating dialog or finish.
        if (mMeterialUtility != null) {
            submitDataToServer(true);
        }
        if (mMeterialUtility != null && !TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(PDFViewerActivity.this) && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
            showRatingDialog(true);
        } else {
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the back key, home submits and finishes directly, without the rating
                // dialog.
                if (mMeterialUtility != null) {
                    submitDataToServer(true);
                }
                finish(); // close this activity and return to previous activity (if there is any)

                break;
            case R.id.menu_share:
                // The share copy goes into a hidden folder under the app's external files
                // directory, named user id followed by material id, e.g. user "12" and material
                // "34" give "1234.pdf"; if the copy throws, the stack trace is printed and nothing
                // is shared.
                File oldfile = new File(getIntent().getStringExtra("filename"));
                File newFile = new File(getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + mMeterialUtility.getMaterial_id() + ".pdf");
                try {
                    FileHelper.copyFile(oldfile, newFile);
                    if (newFile.exists()) {
                        Utils.sharePdf(PDFViewerActivity.this, mMeterialUtility.getTitle(), newFile.getPath(), newFile);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pdfmenu, menu);
        MenuItem item = menu.findItem(R.id.gotopage);
        // Share is shown only when isShareable equals "YES" in any case; a null material also
        // hides it.
        if (mMeterialUtility != null && !TextUtils.isEmpty(mMeterialUtility.getIsShareable()) && mMeterialUtility.getIsShareable().equalsIgnoreCase("YES")) {
            menu.findItem(R.id.menu_share).setVisible(true);

        } else {
            menu.findItem(R.id.menu_share).setVisible(false);
        }
        // The go-to-page item opens a dialog with a numeric field; its handler returns false, so
        // normal menu handling also runs afterwards.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AlertDialog.Builder alert = new AlertDialog.Builder(PDFViewerActivity.this);

                alert.setTitle("Go To Page");

                final EditText input = new EditText(PDFViewerActivity.this);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setMinEms(3);
                alert.setView(input);

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = input.getText().toString();
                        // Empty input is ignored silently; input longer than 3 digits is rejected,
                        // so 999 is the highest page the dialog accepts.
                        if (!value.equalsIgnoreCase("") && (value.length() != 0)) {
                            if (value.equalsIgnoreCase("") || (value.length() > 3)) {
                                Toast.makeText(PDFViewerActivity.this, "Invalid Page number! Please try again.", Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    int pageNumber = Integer.parseInt(value);
                                    // Example: "12" on a 10-page file is rejected with a toast,
                                    // while "5" jumps to zero-based page 4.
                                    if (pdfViewer.getPageCount() >= pageNumber) {
                                        try {
                                            pdfViewer.jumpTo(pageNumber - 1);
                                        } catch (Exception e) {
                                        }

                                    } else {
                                        Toast.makeText(PDFViewerActivity.this, "Invalid Page number! Please try again.", Toast.LENGTH_LONG).show();
                                    }
                                } catch (NumberFormatException nfe) {
                                    Toast.makeText(PDFViewerActivity.this, "Invalid Page number! Please try again.", Toast.LENGTH_LONG).show();
                                }
                            }


                        }
                    }
                });

                alert.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                alert.show();

                return false;
            }
        });
        return true;
    }

    /**
     * Callers must check that mMeterialUtility is non-null, because only the analytics call is
     * guarded and every later step dereferences it. The order matters: progress is stored first,
     * then pointsRedeemLogic updates redeem and the coin model before coins are computed and
     * submitted.
     */
    private void submitDataToServer(boolean isInterrupted) {
        endTime = DateFormat.getDateTimeInstance().format(new Date());
        if (mMeterialUtility != null)
            mixPanelManager.selectPDFPageCountTrack(this, startTime, endTime, WebServices.mLoginUtility.getEmail(),
                    mMeterialUtility.getTitle(), "pdf", String.valueOf(pageRead), String.valueOf(pageCount));
        DataBase dataBase = DataBase.getInstance(this);
        // Progress is sent as the furthest page and the total, e.g. "7" and "10", not the current
        // page.
        new WebServices().setProgressOfGroupMaterial(mMeterialUtility, pageRead + "", pageCount + "");

        //**************Set Points for Pdf material*************//
        pointsRedeemLogic();
        String coinsCollected = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(mMeterialUtility, 100, redeem));
        new WebServices().setEarnPointToMaterial(dataBase, mMeterialUtility, coinsCollected);
        // The seen count is stored only when the reader ended on a page other than the furthest
        // one; for example, reading to 8 then returning to 3 stores "3".
        if (resumePage != pageRead) {
            mMeterialUtility.setSeen_count(String.valueOf(resumePage));
            new WebServices().setSeenCountOfMaterialInStaticList(mMeterialUtility);
        }
        //***********Set Completion % And Submit Data to server for pdf materials*********************//
        new WebServices().addSubmitResponse(dataBase, mMeterialUtility, mMeterialUtility.getCurrent_complete_per(),
                "", "", "", coinsCollected, redeem,
                WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        // The SubmitData upload starts only when the network is available; the addSubmitResponse
        // call above runs either way.
        if (WebServices.isNetworkAvailable(PDFViewerActivity.this)) {
            new SubmitData(this, mMeterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, DataBase.getInstance(this)).execute();
        }
    }

    /**
     * Acts only when the material's completion is exactly "100"; otherwise the existing model and
     * redeem, by default an empty model and "", stay unchanged. A null model from the material is
     * replaced by a new empty one.
     */
    public void pointsRedeemLogic() {
        if (!TextUtils.isEmpty(mMeterialUtility.getCurrent_complete_per()) && mMeterialUtility.getCurrent_complete_per().equalsIgnoreCase("100")) {
            coinsAllocatedModel = mMeterialUtility.getCoinsAllocatedModel();
            if (coinsAllocatedModel != null) {
                redeem = coinsAllocatedModel.getRedeem();
                noOfCoins = coinsAllocatedModel.getMaxCoins();
            } else {
                coinsAllocatedModel = new CoinsAllocatedModel();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Progress is submitted before any navigation, so leaving through the flowing-course
        // buttons records it too.
        if (mMeterialUtility != null) {
            submitDataToServer(true);
        }
        clickedButton = view.getId();
        switch (view.getId()) {
            case R.id.btn_next:
                // The direction is set before the rating dialog opens because onRatingBack reads
                // it after the dialog closes.
                isNextButtonClicked = true;
                if(!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                }
                else {
                    FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, true);
                }
                break;
            // Moves to another module, at once or through onRatingBack after a rating.
            case R.id.btn_next_course:
                isNextButtonClicked = true;
                if(!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                }
                else {
                    FlowingCourseUtils.callFlowingCourseModule(PDFViewerActivity.this, mMeterialUtility, true);
                }
                break;
            case R.id.btn_prev:
                isNextButtonClicked = false;
                if(!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                }
                else {
                    FlowingCourseUtils.callFlowingCourseMaterial(PDFViewerActivity.this, meterialUtilityArrayList, position, false);
                }
                break;
            case R.id.btn_prev_course:
                isNextButtonClicked = false;
                if(!TextUtils.isEmpty(mMeterialUtility.getShow_rating()) && mMeterialUtility.getShow_rating().equalsIgnoreCase("Yes") && WebServices.isNetworkAvailable(this) && mMeterialUtility != null && TextUtils.isEmpty(mMeterialUtility.getRateNum())) {
                    showRatingDialog(false);
                }
                else {
                    FlowingCourseUtils.callFlowingCourseModule(PDFViewerActivity.this, mMeterialUtility, false);
                }
                break;
        }
    }

    /**
     * Passes this activity as the RatingListener, so the dialog can call onRatingBack; isBackPress
     * is forwarded with the material id.
     */
    private void showRatingDialog(boolean isBackPress){
        FragmentManager fm = getSupportFragmentManager();
        CustomDialog ratingDialog = new CustomDialog();
        ratingDialog.setParamCustomDialog(PDFViewerActivity.this,mMeterialUtility.getMaterial_id(),isBackPress,this);
        ratingDialog.show(fm,"");
    }

    @Override
    public void onRatingBack() {
        // Next-course and previous-course open the other module; next and previous continue
        // material navigation in the direction saved in isNextButtonClicked, using the same list
        // and position as the buttons.
        if (clickedButton == R.id.btn_next_course || clickedButton == R.id.btn_prev_course) {
            FlowingCourseUtils.callFlowingCourseModule(this, mMeterialUtility, isNextButtonClicked);
        } else {
            FlowingCourseUtils.callFlowingCourseMaterial(this, meterialUtilityArrayList, position, isNextButtonClicked);
        }
    }
}
