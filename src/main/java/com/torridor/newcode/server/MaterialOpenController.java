/*
 * Decides whether a learning material may open and then opens it. It first applies the incremental
 * gates at course, module and material level, where an earlier required item that is not complete
 * blocks the open with a dialog or toast. It then dispatches on the upper-cased material type.
 * Types backed by cached payloads go through openFile, and when the cache is empty downloadFiles
 * fetches the payload, stores it in DataBase and then opens the screen. Media types go through
 * openMedia, which either streams or writes the file under "<external files>/.TorriDorDB/<user
 * id>/" on a background thread; a Handler then receives message 0 (done), 1 (aborted) or 2
 * (failed). The download fields (isDownload, filePath, downloadMessage, progressPercent,
 * totalLengthOfFile) are shared by all downloads of one instance. A listener set through the
 * five-argument openMaterial replaces the screen launch on the cache and download paths.
 */
package com.torridor.newcode.server;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitDataIntoSever;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.epub.MainActivity;
import com.torridor.home.OnlineScromActivity;
import com.torridor.hospitil_search.HospitalSearch_Activity;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.ContentInShortsActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.Image_Quiz_Activity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.NewContentInShortsActivity;
import com.torridor.newcode.glucourse.activity.GlucourseActivity;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.play_video.AboutFlashCard_Activity;
import com.torridor.play_video.Audio_Player_Activity;
import com.torridor.play_video.FullScreenImageActivity;
import com.torridor.play_video.Link_Activity;
import com.torridor.play_video.PDFViewerActivity;
import com.torridor.play_video.PlayVideo_Activity;
import com.torridor.quiz.AboutQuiz_Activity;
import com.torridor.quiz.SingleQuiz_Dialog;
import com.torridor.quiz.SurveyActivity;
import com.torridor.quiz.ViewCertificateActivity;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.video_quiz.AboutVideoQuizActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import static com.torridor.WebServices.WebServices.isNetworkAvailable;
import static com.torridor.WebServices.WebServices.mLoginUtility;

/**
 * Holds one Context that nearly every path casts to Activity (to finish it, to run UI work or to
 * check isFinishing), so it must be built with an Activity. One instance keeps its download state
 * and listener across calls, so two downloads running at once on the same instance would overwrite
 * each other's fields.
 */
public class MaterialOpenController {

    /**
     * Each download thread reads this before writing every 1024-byte chunk. The abort button sets
     * it to false, and the thread then closes both streams and returns without posting any message
     * of its own.
     */
    private boolean isDownload = true;
    /**
     * Holds the absolute path of the last complete download, or null after an abort or an
     * exception. The handlers test it on message 0 to tell a finished file from a cancelled one.
     * Its starting value is an empty string, not null.
     */
    private String filePath = "";
    /**
     * Holds the text a handler shows as a toast on abort or failure. The abort click writes it on
     * the UI thread; the download thread writes it when it catches an exception.
     */
    private String downloadMessage;
    /**
     * Provides the cache that openMaterial reads to decide between opening at once and downloading
     * first: quiz, survey and flashcard payloads keyed by user id and material id, and hospital
     * data keyed by user id alone.
     */
    private DataBase mDatabase;
    private MixPanelManager mixPanelManager;
    private Context mContext;
    /**
     * Stays null unless the five-argument openMaterial set it. Nothing in this class clears it, so
     * once set it keeps applying to later calls on the same instance.
     */
    private DownloadMaterialListener mListener;

    /**
     * Stores the listener and then runs the normal open flow. With a listener present, the cache
     * hit in openFile, a stored download, a finished media download and openMedia's
     * missing-offline-file case call onSuccess instead of launching a screen. LINK, IMAGE, FLASH,
     * hospital cache hits and media files already on disk still open their screens directly.
     */
    public void openMaterial(MeterialUtility meterialUtility, boolean isOpen, boolean isFinishActivity, boolean isMandatoryCheck, DownloadMaterialListener downloadMaterialListener) {
        mListener = downloadMaterialListener;
        openMaterial(meterialUtility, isOpen, isFinishActivity, isMandatoryCheck);
    }

    /**
     * Receives the material once its content is available locally, that is, after cached data was
     * found or a download was stored or written. The caller then decides how to present it.
     */
    public interface DownloadMaterialListener {
        void onSuccess(MeterialUtility meterialUtility);
    }

    /**
     * Takes the Activity context plus the analytics manager and database that every open and
     * download path calls into. None of them is checked for null here.
     */
    public MaterialOpenController(Context context, MixPanelManager manager, DataBase database) {
        mContext = context;
        mixPanelManager = manager;
        mDatabase = database;
    }

    /**
     * Holds the integer percent as a string. The download thread writes it and the UI runnable
     * reads it. It goes negative when the server sends no content length: with length -1 and 512
     * bytes read, 512*100/-1 gives "-51200", which the UI skips because it contains "-".
     */
    private String progressPercent = "";
    /**
     * Holds the content length reported by the last connection opened by any download method.
     * URLConnection gives -1 when the length is unknown.
     */
    private int totalLengthOfFile = 0;


    /**
     * Runs the course gate only when course_pos is above 0 and is_incremented_course is "yes";
     * otherwise only the module gate runs. The material gate runs next, then the type dispatch.
     * Every blocking gate returns before lastplayed is stamped, so a blocked material keeps its
     * old lastplayed. isMandatoryCheck true means a dialog on the current screen; false means
     * leaving the screen and explaining with a toast.
     */
    public void openMaterial(final MeterialUtility meterialUtility, boolean isOpen, boolean isFinishActivity, boolean isMandatoryCheck) {
        if (meterialUtility != null) {

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formats the time in the default time zone as "yyyy-MM-dd HH:mm:ss". The value is
            // used only at the end, once every gate has passed.
            String strDate = dateFormat.format(calendar.getTime());

            // A title beginning with the exact, case-sensitive prefix "Hospital" overrides the
            // server type with HOSPITAL, so the switch below routes it to openHospital whatever
            // type was received.
            if (!TextUtils.isEmpty(meterialUtility.getTitle()) && meterialUtility.getTitle().startsWith("Hospital")) {
                meterialUtility.setMaterial_type("HOSPITAL");
            }

            CourseUtility currentCourse = null;

            if (meterialUtility != null) {
                // Looks the course up by id in FlowingCourseUtils and may get null. In the course
                // branch below, a null course skips both the course gate and the module gate.
                currentCourse = FlowingCourseUtils.getCourseByCourseId(meterialUtility.getCourse_id());
            }

            // Example: course_pos 2 with is_incremented_course "YES" enters the course branch.
            // course_pos 0 goes to the else branch, where only the module gate can block.
            if (meterialUtility.getCourse_pos() > 0 && !TextUtils.isEmpty(meterialUtility.getIs_incremented_course()) && meterialUtility.getIs_incremented_course().equalsIgnoreCase("Yes")) {
                // check is madatoey course

                if (currentCourse != null) {
                    // State is madtory
                    if (checkMandatoryCourse(currentCourse)) {
                        // Blocks the open because an earlier incremental course is below 100
                        // percent. The dialog's action opens the home screen, and the return stops
                        // every later check and the dispatch.
                        DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_course), new Runnable() {
                            @Override
                            public void run() {
                                openMandatoryCoursesListScreen();
                            }
                        });
                        return;
                    } else {
                        // if pre course is completed than check module and material

                        if (!TextUtils.isEmpty(meterialUtility.getIs_incremented_module()) && meterialUtility.getIs_incremented_module().equalsIgnoreCase("yes")) {
                            // Checks the module gate only after the course gate has passed. The
                            // module comes from FlowingCourseUtils by module id, and a null module
                            // lets the material continue.
                            ModulesUtility modulesUtility = FlowingCourseUtils.getModuleFromCourse(meterialUtility.getModule_id());
                            if (modulesUtility != null && checkMandatoryModule(modulesUtility)) {
                                // isMandatoryCheck chooses the response: show a dialog and stay, or
                                // finish the current Activity and explain by toast.
                                if (isMandatoryCheck) {
                                    DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_module));
                                } else {
                                    if (currentCourse != null) {
                                        ((Activity) mContext).finish();
                                        Toast.makeText(mContext, mContext.getString(R.string.please_complete_module), Toast.LENGTH_LONG).show();

                                    } else {
                                        Toast.makeText(mContext, "Material not found!", Toast.LENGTH_LONG).show();
                                    }
                                }
                                return;
                            }

                        }
                    }
                }
            } else {

                // condition of incremeental modules
                // check pre module is compltete;
                if (!TextUtils.isEmpty(meterialUtility.getIs_incremented_module()) && meterialUtility.getIs_incremented_module().equalsIgnoreCase("yes")) {
                    // Applies the same module gate when the course branch was not taken. Here
                    // currentCourse may be null, and then the non-mandatory path only shows
                    // "Material not found!" and keeps the current screen open.
                    ModulesUtility modulesUtility = FlowingCourseUtils.getModuleFromCourse(meterialUtility.getModule_id());
                    if (modulesUtility != null && checkMandatoryModule(modulesUtility)) {
                        if (isMandatoryCheck) {
                            DialogUtils.showDialog(mContext, mContext.getString(R.string.please_complete_module));
                        } else {
                            if (currentCourse != null) {
                                ((Activity) mContext).finish();
                                Toast.makeText(mContext, mContext.getString(R.string.please_complete_module), Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(mContext, "Material not found!", Toast.LENGTH_LONG).show();
                            }
                        }
                        return;
                    }
                }
            }
            // check condition of main core Material;
            if (!TextUtils.isEmpty(meterialUtility.getIs_incremented()) && meterialUtility.getIs_incremented().equalsIgnoreCase("yes")) {
                // On true, checkMandatoryMaterials has already stored the title of the blocking
                // material in prev_material. Both messages below read that title.
                if (checkMandatoryMaterials(meterialUtility)) {
                    if (isMandatoryCheck) {
                        DialogUtils.showDialog(mContext, "Please complete <" + meterialUtility.getPrev_material() + "> Material to proceed.");
                    } else {
                        // Finds the course that owns the module so the module screen can be
                        // rebuilt. When the organization id is "84", the current screen is
                        // finished instead of opening ModuleActivity. In both cases the toast then
                        // names the blocking material.
                        CourseUtility moduleCourse = FlowingCourseUtils.getCourseFromModuleId(meterialUtility.getModule_id());
                        if (moduleCourse != null) {
                            if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("84")) {
                                ((Activity) mContext).finish();
                            } else {
                                Intent intent = new Intent(mContext, ModuleActivity.class);
                                intent.putExtra("course", moduleCourse);
                                intent.putExtra("mod_id", meterialUtility.getModule_id());
                                intent.putExtra("is_link", false);
                                mContext.startActivity(intent);
                            }
                            Toast.makeText(mContext, "Please complete <" + meterialUtility.getPrev_material() + "> Material to proceed.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "Material not found!", Toast.LENGTH_LONG).show();
                        }
                    }
                    return;
                }
            }
            // Stamps lastplayed on the shared material object only after all gates have passed.
            meterialUtility.setLastplayed(strDate);

            // Upper-cases the type so the case used by the server does not matter. A type that
            // matches no case falls out of the switch without doing anything.
            String materialType = meterialUtility.getMaterial_type().toUpperCase();
            String url = "";
            String data = "";
            switch (materialType) {
                // getRemainingAttempt must hold an integer string, since Integer.parseInt throws
                // otherwise. At zero or fewer attempts the quiz is not opened; quizEvaluateApiCall
                // runs instead. Otherwise the cached quiz payload decides between opening at once
                // and downloading.
                case "MULTIMEDIAQUIZ":
                    if (Integer.parseInt(meterialUtility.getRemainingAttempt()) <= 0) {
                        mixPanelManager.selectmaterialNoAttempts((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getMaterial_id(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        ApiCallUtils.quizEvaluateApiCall(mContext, new WebServices(), meterialUtility);
                    } else {
                        url = APIUtility.VIDEO_QUIZ_DETAILS;
                        data = mDatabase.getQuizData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                        openFile(meterialUtility, url, data, isOpen, isFinishActivity);
                    }
                    break;
                // With attempts left, a cached payload is discarded when the question sequence is
                // "RANDOM" and the network is up. Example: cached data present, sequence "random",
                // online, so deleteFile runs, data becomes "" and openFile downloads a fresh set.
                // Offline, the cached set is reused.
                case "QUIZ":
                    if (Integer.parseInt(meterialUtility.getRemainingAttempt()) <= 0) {
                        mixPanelManager.selectmaterialNoAttempts((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getMaterial_id(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        Toast.makeText(mContext, "You have exceeded the allowed number of Attempts!", Toast.LENGTH_SHORT).show();
                    } else {
                        url = APIUtility.QUIZ_DETAILS;
                        data = mDatabase.getQuizData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                        if (!TextUtils.isEmpty(data)) {
                            if (meterialUtility.getQuestion_sequence().equalsIgnoreCase("RANDOM") && WebServices.isNetworkAvailable(mContext)) {
                                Utils.deleteFile(mContext, meterialUtility, mDatabase);
                                data = "";
                            }
                        }
                        openFile(meterialUtility, url, data, isOpen, isFinishActivity);
                    }
                    break;
                // Follows the same attempt and RANDOM-sequence rules as QUIZ. openActivity later
                // rewrites the type to QUIZ before launching the single-quiz screen.
                case "PROMO_QUIZ":
                    if (Integer.parseInt(meterialUtility.getRemainingAttempt()) <= 0) {
                        mixPanelManager.selectmaterialNoAttempts((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getMaterial_id(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        Toast.makeText(mContext, "You have exceeded the allowed number of Attempts!", Toast.LENGTH_SHORT).show();
                    } else {
                        url = APIUtility.QUIZ_DETAILS;
                        data = mDatabase.getQuizData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                        if (!TextUtils.isEmpty(data)) {
                            if (meterialUtility.getQuestion_sequence().equalsIgnoreCase("RANDOM") && WebServices.isNetworkAvailable(mContext)) {
                                Utils.deleteFile(mContext, meterialUtility, mDatabase);
                                data = "";
                            }
                        }
                        openFile(meterialUtility, url, data, isOpen, isFinishActivity);
                    }
                    break;
                // Routes the file-based types to openMedia, which picks between streaming, a local
                // file and a download. No attempt or cache check applies to them.
                case "PDF":
                case "VIDEO":
                case "AUDIO":
                case "FULL TEXT":
                case "CONTENT":
                case "TINCAN-SCROM":
                    openMedia(meterialUtility, isOpen, isFinishActivity);
                    break;
                // Opens no screen here. It stamps the start time, marks the material seen and runs
                // SubmitDataIntoSever, passing isFinishActivity through. Without network it only
                // shows a toast.
                case "FLASH":
                    if (isNetworkAvailable(mContext)) {
                        Calendar c = Calendar.getInstance(TimeZone.getDefault());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String materialStartTime = sdf.format(c.getTime());

                        meterialUtility.setMaterialStartTime(materialStartTime);
                        mixPanelManager.selectmaterial((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type(), false);
                        meterialUtility.setSeen(true);
                        new SubmitDataIntoSever(mContext, isFinishActivity, meterialUtility, mLoginUtility.getUser_id(), null, DataBase.getInstance(mContext)).execute();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Skips the cache and any download; openActivity handles the network check for
                // LINK and shows the image URL directly for IMAGE.
                case "LINK":
                case "IMAGE":
                    openActivity(meterialUtility, isOpen, isFinishActivity);
                    break;
                // Passes empty data so openFile always takes the download path when online,
                // calling downloadFiles with the media file URL as the request URL. downloadFiles
                // stores nothing for this type, and openActivity then fetches and shows the PDF.
                case "CERTIFICATE":
                    url = meterialUtility.getMaterial_media_file_url();
                    openFile(meterialUtility, url, "", isOpen, isFinishActivity);
                    break;
                // A null database yields "", which forces a download when online.
                case "SURVEY":
                    if (Integer.parseInt(meterialUtility.getRemainingAttempt()) <= 0) {
                        mixPanelManager.selectmaterialNoAttempts((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getMaterial_id(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        Toast.makeText(mContext, "You have exceeded the allowed number of Attempts!", Toast.LENGTH_SHORT).show();
                    } else {
                        url = APIUtility.SURVEY_DETAILS;
                        data = mDatabase != null ? mDatabase.getSurveyData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()) : "";
                        openFile(meterialUtility, url, data, isOpen, isFinishActivity);
                    }
                    break;
                // Reads through getSurveyData because downloadFiles stores CONTENTINSHORT payloads
                // under "MySurvey".
                case "CONTENTINSHORT":
                    url = APIUtility.CONTENTINSHORTS_DETAILS;
                    data = mDatabase != null ? mDatabase.getSurveyData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()) : "";
                    openFile(meterialUtility, url, data, isOpen, isFinishActivity);
                    break;

                // Uses the same "MySurvey" storage as CONTENTINSHORT, matching where downloadFiles
                // writes parsed GLUCOURSE data.
                case "GLUCOURSE":
                    url = APIUtility.GET_GLUCOSE_DETAILS;
                    data = mDatabase != null ? mDatabase.getSurveyData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()) : "";
                    openFile(meterialUtility, url, data, isOpen, isFinishActivity);
                    break;
                // Reads the flashcard store, where downloadFiles writes IMAGECARD payloads under
                // "MyFlashCard" before passing them to getImageFlashcardData.
                case "IMAGECARD":
                    url = APIUtility.IMAGE_FLASHCARD_DETAILS;
                    data = mDatabase.getFlashCardData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    openFile(meterialUtility, url, data, isOpen, isFinishActivity);
                    break;
                case "FLASHCARD":
                    url = APIUtility.FLASHCARD_DETAILS;
                    data = mDatabase.getFlashCardData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    openFile(meterialUtility, url, data, isOpen, isFinishActivity);
                    break;
                // Uses hospital data cached per user, not per material, so one download serves
                // every HOSPITAL material.
                case "HOSPITAL":
                    url = APIUtility.GET_All_HOSPITALS;
                    openHospital(meterialUtility, url, isOpen, isFinishActivity);
                    break;
            }
        }
    }

    /**
     * Starts HomeActivity with empty "loginscreen" and "sms_url" extras. The current screen is not
     * finished.
     */
    private void openMandatoryCoursesListScreen() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.putExtra("loginscreen", "");
        intent.putExtra("sms_url", "");
        mContext.startActivity(intent);
    }

    /**
     * Walks the sibling materials of the same course and module that come before this material's
     * index. The first one flagged is_incremented "yes" and not complete stops the walk; its title
     * is written into prev_material and the method returns true. Example: [A(yes, incomplete),
     * B(no), C] with C at position 2 returns true at i=0 with prev_material "A". If the position
     * matches no index, every material in the list is checked.
     */
    private boolean checkMandatoryMaterials(MeterialUtility meterialUtility) {
        ArrayList<MeterialUtility> meterialUtilities = FlowingCourseUtils.getMaterialsFromModule(meterialUtility.getCourse_id(), meterialUtility.getModule_id());
        if (meterialUtilities != null && meterialUtilities.size() > 0) {
            int position = FlowingCourseUtils.getPositionOfMeterial(meterialUtility.getMaterial_id(), meterialUtilities);
            for (int i = 0; i < meterialUtilities.size(); i++) {
                MeterialUtility utility = meterialUtilities.get(i);
                if (i == position) {
                    break;
                } else {
                    if (utility.getIs_incremented().equalsIgnoreCase("yes") && !utility.getIsComplete()) {
                        meterialUtility.setPrev_material(utility.getTitle());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the module's own module_pos as the stop index instead of searching the list. Any
     * earlier module flagged "Yes" and not completed blocks the open. Unlike
     * checkMandatoryMaterials, it records no name, so the messages stay generic.
     */
    private boolean checkMandatoryModule(ModulesUtility modulesUtility) {
        ArrayList<ModulesUtility> modulesUtilities = FlowingCourseUtils.getModuleListFromModuleId(modulesUtility.getModule_id());
        if (modulesUtilities != null && modulesUtilities.size() > 0) {
            int position = modulesUtility.getModule_pos();
            for (int i = 0; i < modulesUtilities.size(); i++) {
                ModulesUtility utility = modulesUtilities.get(i);
                if (i == position) {
                    break;
                } else {
                    if (!TextUtils.isEmpty(utility.getIs_incremented()) && utility.getIs_incremented().equalsIgnoreCase("Yes") && !utility.isCompleted()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * With cached hospital data for the user, parses it into WebServices.getAllHospitals and opens
     * the search screen directly; the listener is not consulted on that path. With an empty cache,
     * downloads when online and shows a toast otherwise.
     */
    private void openHospital(MeterialUtility meterialUtility, String url, boolean isOpen, boolean isFinishActivity) {
        String data = mDatabase.getHospitalsData(mLoginUtility.getUser_id());

        if (TextUtils.isEmpty(data)) {
            if (isNetworkAvailable(mContext)) {
                downloadFiles(meterialUtility, url, isOpen, isFinishActivity);
            } else {
                Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        } else {
            WebServices webServices = new WebServices();
            webServices.getAllHospitals(data);
            openActivity(meterialUtility, isOpen, isFinishActivity);
        }
    }

    /**
     * Has three outcomes. Empty data downloads when online and shows a no-internet toast offline.
     * Non-empty data either opens the screen or, when a listener is set, hands the material to
     * onSuccess. Example: SURVEY with data "" while offline shows only the toast.
     */
    private void openFile(MeterialUtility meterialUtility, String url, String data, boolean isOpen, boolean isFinishActivity) {
        if (TextUtils.isEmpty(data)) {
            if (isNetworkAvailable(mContext)) {
                downloadFiles(meterialUtility, url, isOpen, isFinishActivity);
            } else {
                Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        } else if (mListener == null) {
            openActivity(meterialUtility, isOpen, isFinishActivity);
        } else {
            mListener.onSuccess(meterialUtility);
        }
    }

    /**
     * Delegates to the four-argument form with isStream true.
     */
    private void openMediaActivity(MeterialUtility meterialUtility, boolean isOpen, boolean isFinishActivity) {
        openMediaActivity(meterialUtility, isOpen, isFinishActivity, true);
    }

    /**
     * Stamps the start time, logs the material event and marks it seen before choosing a viewer.
     * The local path here has no extension, so it names the file that downloadMedia writes under
     * the material id.
     */
    private void openMediaActivity(MeterialUtility meterialUtility, boolean isOpen, boolean isFinishActivity, boolean isStream) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = dateFormat.format(calendar.getTime());
        meterialUtility.setMaterialStartTime(strDate);
        mixPanelManager.selectmaterial((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type(), false);
        meterialUtility.setSeen(true);

        // Local file path used by all viewers: "<external files>/.TorriDorDB/<user
        // id>/<material id>".
        File mFilePath = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());

        // Builds the Uri from a bare absolute path with no scheme. Only the PDF intent uses it, as
        // its data.
        Uri uri = Uri.parse(mFilePath.getAbsolutePath());
        switch (meterialUtility.getMaterial_type().toUpperCase()) {
            // Sends the PDF viewer the file path, the material, its id and title, plus fixed
            // configuration extras whose use lies inside PDFViewerActivity.
            case "PDF":
                Intent intent = new Intent(mContext, PDFViewerActivity.class);

                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.putExtra("meterial_utility", meterialUtility);
                intent.putExtra("filename", mFilePath.getAbsolutePath());
                intent.putExtra("password", "encrypted PDF password");
                intent.putExtra("linkhighlight", true);
                intent.putExtra("id", meterialUtility.getMaterial_id());
                intent.putExtra("idleenabled", false);
                intent.putExtra("horizontalscrolling", true);
                intent.putExtra("docname", meterialUtility.getTitle());

                mContext.startActivity(intent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                break;

            // Opens the reader screen, MainActivity, with the local file path, the material, its
            // id and its title.
            case "FULL TEXT":
                Intent epubIntent = new Intent(mContext, MainActivity.class);
                System.out.println("==file path ==" + mFilePath.getAbsolutePath());
                epubIntent.putExtra("filename", mFilePath.getAbsolutePath());
                epubIntent.putExtra("meterial_utility", meterialUtility);
                epubIntent.putExtra("id", meterialUtility.getMaterial_id());
                epubIntent.putExtra("meterial_utility", meterialUtility);
                epubIntent.putExtra("title", meterialUtility.getTitle());

                mContext.startActivity(epubIntent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }

                break;

            // Passes file_path as null when nothing is stored locally, so the player receives the
            // material without a file and no download happens here.
            case "AUDIO":
                Intent audiointent = new Intent(mContext, Audio_Player_Activity.class);
                Bundle audiobundle = new Bundle();
                audiobundle.putSerializable("meterial_utility", meterialUtility);

                if (mFilePath.exists()) {
                    audiobundle.putString("file_path", mFilePath.getAbsolutePath());
                } else {
                    audiobundle.putString("file_path", null);
                }

                audiointent.putExtras(audiobundle);
                mContext.startActivity(audiointent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                break;

            // Passes only the material. The video screen gets no local path from this method.
            case "VIDEO":
                Intent videoIntent = new Intent(mContext, PlayVideo_Activity.class);
                videoIntent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(videoIntent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                break;

            // Opens ContentInShortsActivity with the local path whether or not the file exists.
            case "CONTENT":
                Intent contentIntent = new Intent(mContext, ContentInShortsActivity.class);
                Bundle contentBundle = new Bundle();
                contentBundle.putSerializable("meterial_utility", meterialUtility);
                contentBundle.putString("file_path", mFilePath.getAbsolutePath());
                contentIntent.putExtras(contentBundle);
                mContext.startActivity(contentIntent);
                if (isFinishActivity)
                    ((Activity) mContext).finish();
                break;

            // Submits through SubmitDataIntoSever instead of starting a viewer, as openMaterial
            // does for FLASH.
            case "FLASH":
                new SubmitDataIntoSever(mContext, isFinishActivity, meterialUtility, mLoginUtility.getUser_id(), null, DataBase.getInstance(mContext)).execute();
                break;

            // Submits only when the network is available; offline it shows only a toast.
            case "TINCAN-SCROM":
                if (isNetworkAvailable(mContext)) {
                    new SubmitDataIntoSever(mContext, isFinishActivity, meterialUtility, mLoginUtility.getUser_id(), null, DataBase.getInstance(mContext)).execute();
                } else {
                    Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }

                break;
            // Catches any type that openMedia forwards but this switch does not list, and shows a
            // generic error toast.
            default:
                Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Logs a download event, shows a blocking "Please wait.." dialog and posts the form parameters
     * through GenericApiCall. On a valid reply it parses and stores the payload by type, dismisses
     * the dialog, then opens the screen or notifies the listener. Types absent from the inner
     * switch, such as CERTIFICATE, store nothing but still continue to openActivity.
     */
    private void downloadFiles(final MeterialUtility meterialUtility, String url, boolean isOpen, boolean isFinishActivity) {
        mixPanelManager.selectDownloadmaterial((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
        final ProgressDialog pd = ProgressDialog.show(mContext, "", "Please wait..");
        // Sends user, branch and organization ids, the session token, the device id and the
        // material and assignment ids. The server resolves the material from these.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("user_id", mLoginUtility.getUser_id()));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", meterialUtility.getMaterial_id()));
        params.add(new BasicNameValuePair("push_tokenn", "Android"));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("organization_id", Constants.ORGANIZATION_ID));
        params.add(new BasicNameValuePair("branch_id", mLoginUtility.getBranch_id()));
        params.add(new BasicNameValuePair("assign_material_id", meterialUtility.getAssign_material_id()));

        new GenericApiCall(mContext, url, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object object) {
                // Casts the result to String, so a non-String result would throw
                // ClassCastException before any check.
                String data = (String) object;
                // An empty reply and one that isValid rejects both end in the same "Something went
                // wrong!" toast, and nothing is written to the database.
                if (!TextUtils.isEmpty(data)) {
                    WebServices webServices = new WebServices();
                    if (webServices.isValid(data)) {

                        switch (meterialUtility.getMaterial_type().toUpperCase()) {
                            // Parses quiz replies with parseQuiz before storing them under
                            // "MyQuiz". SURVEY, CONTENTINSHORT and FLASHCARD replies are stored
                            // raw.
                            case "MULTIMEDIAQUIZ":
                            case "QUIZ":
                                String quizData = webServices.parseQuiz(data);
                                mDatabase.addDataToDb(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), quizData, "MyQuiz");
                                break;
                            case "GLUCOURSE":
                                String glucose = webServices.parseGlucose(data);
                                mDatabase.addDataToDb(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), glucose, "MySurvey");
                                break;
                            case "PROMO_QUIZ":
                                String quiz = webServices.parseQuiz(data);
                                mDatabase.addDataToDb(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), quiz, "MyQuiz");
                                break;
                            case "CONTENTINSHORT":
                                mDatabase.addDataToDb(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), data, "MySurvey");
                                break;
                            case "SURVEY":
                                mDatabase.addDataToDb(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), data, "MySurvey");
                                break;
                            case "IMAGECARD":
                                mDatabase.addDataToDb(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), data, "MyFlashCard");
                                webServices.getImageFlashcardData(data);
                                break;
                            case "FLASHCARD":
                                mDatabase.addDataToDb(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), data, "MyFlashCard");
                                break;
                            // Stores hospital data per user and also loads it into WebServices at
                            // once, so the search screen opened next can use it without another
                            // read.
                            case "HOSPITAL":
                                mDatabase.addHospitalsData(mLoginUtility.getUser_id(), data);
                                webServices.getAllHospitals(data);
                                break;
                        }

                        // Guards the dismiss with isFinishing so a closing screen's dialog is left
                        // alone.
                        if (pd != null && !((Activity) mContext).isFinishing()) {
                            pd.dismiss();
                        }

                        if (pd != null && !((Activity) mContext).isFinishing()) {
                            pd.dismiss();
                        }

                        // Runs after the payload has been stored, so the next openMaterial for
                        // this material finds cached data and skips the request.
                        if (mListener == null) {
                            openActivity(meterialUtility, isOpen, isFinishActivity);
                        } else {
                            mListener.onSuccess(meterialUtility);
                        }
                    } else {
                        if (pd != null && !((Activity) mContext).isFinishing()) {
                            pd.dismiss();
                        }
                        Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (pd != null && !((Activity) mContext).isFinishing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(mContext, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorModel error) {
                if (pd != null && !((Activity) mContext).isFinishing()) {
                    pd.dismiss();
                }
                Toast.makeText(mContext, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /**
     * Stamps the start time, logs the event and marks the material seen before the switch. This
     * happens even for types that end in a download (CERTIFICATE) or in a no-internet toast (LINK
     * offline).
     */
    public void openActivity(MeterialUtility meterialUtility, boolean isOpen, boolean isFinishActivity) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = dateFormat.format(calendar.getTime());

        meterialUtility.setMaterialStartTime(strDate);
        mixPanelManager.selectmaterial((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type(), false);
        meterialUtility.setSeen(true);

        Intent intent;
        Bundle bundle = new Bundle();
        switch (meterialUtility.getMaterial_type().toUpperCase()) {
            // Passes resume "no" and an empty res_data, so the quiz is started fresh. The quiz
            // event is logged after the launch and after an optional finish.
            case "MULTIMEDIAQUIZ":

                intent = new Intent(mContext, AboutVideoQuizActivity.class);
                bundle.putSerializable("meterial_utility", meterialUtility);
                bundle.putString("coursename", meterialUtility.getCourse_name());
                bundle.putString("resume", "no");
                bundle.putString("res_data", "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                mixPanelManager.startquizflash((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;

            case "LINK":
                // When the organization id is "84"...
                if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("34")) {
                    intent = new Intent(mContext, Link_Activity.class);
                    intent.putExtra("meterial_utility", meterialUtility);
                    mContext.startActivity(intent);
                    if (isFinishActivity) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    if (isNetworkAvailable(mContext)) {
                        intent = new Intent(mContext, Link_Activity.class);
                        intent.putExtra("meterial_utility", meterialUtility);
                        mContext.startActivity(intent);
                        if (isFinishActivity) {
                            ((Activity) mContext).finish();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }


                break;


            // Launches the quiz intro with the same fresh-start extras as MULTIMEDIAQUIZ.
            case "QUIZ":
                intent = new Intent(mContext, AboutQuiz_Activity.class);
                bundle.putSerializable("meterial_utility", meterialUtility);
                bundle.putString("resume", "no");
                bundle.putString("res_data", "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                mixPanelManager.startquizflash((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;

            case "PROMO_QUIZ":
                // Rewrites the type on the shared object before launching SingleQuiz_Dialog, so
                // the startquizflash call below logs "QUIZ". The extra key here is
                // "meterial_Utility" with a capital U, unlike the other screens.
                meterialUtility.setMaterial_type("QUIZ");
                intent = new Intent(mContext, SingleQuiz_Dialog.class);
                bundle.putSerializable("meterial_Utility", meterialUtility);
                bundle.putString("resume", "no");
                bundle.putString("res_data", "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                mixPanelManager.startquizflash((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;

            case "SURVEY":

                // Launches SurveyActivity with the material and logs through startquizflash like
                // the quiz types.
                intent = new Intent(mContext, SurveyActivity.class);
                intent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(intent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                mixPanelManager.startquizflash((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                break;
            case "CONTENTINSHORT":

                // Only organization 6 with a play_audio value goes to the audio branch; all other
                // non-empty organizations open directly. An empty organization id also reaches
                // that branch, where a missing play_audio opens directly too.
                if (!Constants.ORGANIZATION_ID.equalsIgnoreCase("") && (!Constants.ORGANIZATION_ID.equalsIgnoreCase("6") || TextUtils.isEmpty(meterialUtility.getPlay_audio()))) {
                    openContentInShort(bundle, isFinishActivity, meterialUtility);
                } else {
                    // Enters the audio path only when play_audio is "Yes" and an audio URL exists.
                    // It looks for the audio under the material id with no extension and downloads
                    // it first when missing. Example: play_audio "yes", audio URL set, no file, so
                    // downloadUniqueMediaFile runs and opens the screen afterwards.
                    if ("Yes".equalsIgnoreCase(meterialUtility.getPlay_audio()) && !TextUtils.isEmpty(meterialUtility.getAudio_url())) {
                        String url = mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id();
                        File audioFile = new File(url);
                        if (!audioFile.exists()) {
                            downloadUniqueMediaFile(meterialUtility, bundle, isFinishActivity);
                        } else {
                            openContentInShort(bundle, isFinishActivity, meterialUtility);
                        }
                    } else {
                        openContentInShort(bundle, isFinishActivity, meterialUtility);
                    }
                }
                break;

            case "GLUCOURSE":

                // Applies the same organization and play_audio routing as CONTENTINSHORT but opens
                // GlucourseActivity.
                if (!Constants.ORGANIZATION_ID.equalsIgnoreCase("") && (!Constants.ORGANIZATION_ID.equalsIgnoreCase("6") || TextUtils.isEmpty(meterialUtility.getPlay_audio()))) {
                    openGlucourse(bundle, isFinishActivity, meterialUtility);
                } else {
                    if ("Yes".equalsIgnoreCase(meterialUtility.getPlay_audio()) && !TextUtils.isEmpty(meterialUtility.getAudio_url())) {
                        String url = mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id();
                        File audioFile = new File(url);
                        if (!audioFile.exists()) {
                            downloadUniqueMediaFile(meterialUtility, bundle, isFinishActivity);
                        } else {
                            openGlucourse(bundle, isFinishActivity, meterialUtility);
                        }
                    } else {
                        openGlucourse(bundle, isFinishActivity, meterialUtility);
                    }
                }
                break;
            case "IMAGECARD":

                // Opens Image_Quiz_Activity at once; its payload was cached by openFile or
                // downloadFiles beforehand.
                intent = new Intent(mContext, Image_Quiz_Activity.class);
                intent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(intent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                break;


            case "FLASHCARD":

                // Requires network only when organization id "38" is combined with branch id "56".
                // Every other organization opens the flashcard intro offline too.
                if (Constants.ORGANIZATION_ID.equalsIgnoreCase("38") && Constants.BRANCH_ID.equalsIgnoreCase("56")) {
                    if (isNetworkAvailable(mContext)) {

                        intent = new Intent(mContext, AboutFlashCard_Activity.class);
                        intent.putExtra("meterial_utility", meterialUtility);
                        mContext.startActivity(intent);
                        mixPanelManager.startquizflash((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                        if (isFinishActivity) {
                            ((Activity) mContext).finish();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    intent = new Intent(mContext, AboutFlashCard_Activity.class);
                    intent.putExtra("meterial_utility", meterialUtility);
                    mContext.startActivity(intent);
                    mixPanelManager.startquizflash((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
                    if (isFinishActivity) {
                        ((Activity) mContext).finish();
                    }
                }
                break;
            case "HOSPITAL":

                // Passes only the title. The hospital list was loaded into WebServices by
                // openHospital or downloadFiles before this point.
                intent = new Intent(mContext, HospitalSearch_Activity.class);
                intent.putExtra("title", meterialUtility.getTitle());
                mContext.startActivity(intent);
                if (isFinishActivity)
                    ((Activity) mContext).finish();
                break;

            case "CERTIFICATE":
                // The server has answered for the certificate: its PDF is fetched and shown.
                downloadMedia(meterialUtility, meterialUtility.getMaterial_media_file_url());
                break;

            case "IMAGE":

                // Passes the image URL itself, so nothing is downloaded here.
                intent = new Intent(mContext, FullScreenImageActivity.class);
                intent.putExtra("imgurl", meterialUtility.getMaterial_media_file_url());
                intent.putExtra("title", meterialUtility.getTitle());
                intent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(intent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
                break;
        }

    }

    /**
     * Writes audio_url to the material id file behind a non-cancelable progress dialog. The
     * handler opens the screen (or notifies the listener) on message 0 with a path. On message 1
     * (abort) or 2 (failure) it still opens GlucourseActivity or the content screen, then deletes
     * the partial file and shows downloadMessage.
     */
    private void downloadUniqueMediaFile(final MeterialUtility meterialUtility, final Bundle bundle, final boolean isFinishActivity) {
        final Dialog mDialog = new Dialog(mContext);
        // A Handler built without a Looper binds to the calling thread's Looper, so this method
        // must run on the UI thread. The download thread then posts results back to it.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Closes the dialog for every message code before branching.
                mDialog.dismiss();
                if (msg.what == 0) {
                    // filePath can be null here if an abort raced with a completed download, since
                    // both touch the same field.
                    if (filePath != null) {
                        if (mListener == null) {
                            Log.v("download", "Audio downloaded");
                            if (meterialUtility.getMaterial_type().equalsIgnoreCase("GLUCOURSE")) {
                                openGlucourse(bundle, isFinishActivity, meterialUtility);
                            } else {
                                openContentInShort(bundle, isFinishActivity, meterialUtility);
                            }
                        } else {
                            mListener.onSuccess(meterialUtility);
                        }
                    } else {
                        try {
                            APIUtility.deleteDownloadedFile(mContext, meterialUtility.getMaterial_id());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, downloadMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("GLUCOURSE")) {
                        openGlucourse(bundle, isFinishActivity, meterialUtility);
                    } else {
                        openContentInShort(bundle, isFinishActivity, meterialUtility);
                    }
                    try {
                        APIUtility.deleteDownloadedFile(mContext, meterialUtility.getMaterial_id());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, downloadMessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the dialog non-cancelable, so only the abort button or a handler message closes
        // it.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.mprogressbar);

        final ProgressBar mBar = mDialog.findViewById(R.id.download_progressbar);
        mBar.setMax(100);
        final TextView title_txt = mDialog.findViewById(R.id.title_txt);
        final TextView total_file_txt = mDialog.findViewById(R.id.total_file_txt);
        final TextView totalPer_txt = mDialog.findViewById(R.id.total_progress_txt);
        final TextView abort_btn = mDialog.findViewById(R.id.abort_btn);
        // Keeps abort disabled until the first chunk's UI update enables it.
        abort_btn.setEnabled(false);
        abort_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isDownload is a field shared by all downloads of this controller; each download
                // sets it back to true when it starts.
                isDownload = false;
                filePath = null;
                downloadMessage = "You have aborted the Download";
                mDialog.dismiss();
                // Sends message 1 at once. The thread itself stops only when it next checks
                // isDownload before a write.
                handler.sendEmptyMessage(1);

            }
        });
        mDialog.show();
        // Resets the shared flag before the thread starts, so an abort from an earlier download
        // does not stop this one.
        isDownload = true;
        Thread downloadThread = new Thread() {
            public void run() {
                File f = null;
                try {
                    URL url = new URL(meterialUtility.getAudio_url());
                    URLConnection connection = url.openConnection();
                    // Uses ten-second connect and read timeouts. A stall longer than that throws,
                    // and the catch turns it into message 2.
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.connect();
                    totalLengthOfFile = connection.getContentLength();
                    long total = 0;
                    // Prints the length in whole MiB by integer division. For example, 5,242,880
                    // bytes prints 5.
                    System.out.println("=====file length===" + totalLengthOfFile / (1024 * 1024));
                    InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                    // Names the file after the material id alone, which is the path openActivity
                    // checks before starting this download.
                    f = getFileFromURL(mContext, meterialUtility.getMaterial_id());
                    OutputStream output = new FileOutputStream(f);
                    byte data[] = new byte[1024];
                    int count;
                    // Stops when read returns -1 at the end of the stream.
                    while ((count = input.read(data)) > 0) {

                        if (isDownload) {
                            total += count;
                            // Computes the percent in long arithmetic before the int cast.
                            // Example: 307,200 of 1,024,000 bytes gives 30.
                            progressPercent = (int) (total * 100 / totalLengthOfFile) + "";
                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Posts one UI update per chunk. The update enables abort,
                                    // refreshes the size text and moves the bar.
                                    abort_btn.setEnabled(true);
                                    if (totalLengthOfFile > 0) {
                                        // Divides by 1024*1000 and keeps up to two decimal digits.
                                        // Example: 1,048,576 bytes gives 1.024, shown as "1.02
                                        // MB"; 2,560,000 bytes gives "2.5 MB".
                                        String totalMb = (float) totalLengthOfFile / (1024 * 1000) + "";
                                        String[] size = totalMb.split("\\.");
                                        total_file_txt.setText(size[0] + "." + size[1].substring(0, Math.min(2, size[1].length())) + " MB");
                                    } else {
                                        total_file_txt.setText("0 MB");
                                    }
                                    title_txt.setText("Fetching... Please wait!");
                                    // Skips bar and percent updates while the percent is negative,
                                    // which happens when the content length is -1.
                                    if (!progressPercent.contains("-")) {
                                        mBar.setProgress(Integer.parseInt(progressPercent));
                                        totalPer_txt.setText(Integer.valueOf(progressPercent) + " %");
                                    }
                                }
                            });
                            // Writes the chunk after posting its progress, so the UI may briefly
                            // show a percent ahead of the bytes on disk.
                            output.write(data, 0, count);
                        } else {
                            // Closes the streams and returns without a message on abort. The click
                            // handler has already sent message 1.
                            output.flush();
                            output.close();
                            input.close();
                            return;
                        }
                    }
                    // Closes both streams on normal completion before filePath is set and message
                    // 0 is sent.
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a timeout or a zero content length, ends with message
                    // 2, which opens the screen anyway, deletes the partial file and shows downloadMessage.
                    downloadMessage = "Network issues.. You have been Timed-out";
                    filePath = null;
                    handler.sendEmptyMessage(2);
                    return;
                }
                // filePath is set only after the whole stream has been written; message 0 tells
                // the handler the file is complete.
                filePath = f.getAbsolutePath();
                handler.sendEmptyMessage(0);
            }
        };
        downloadThread.start();
    }

    /**
     * Adds the material to the given bundle, which keeps any extras already in it, and opens
     * NewContentInShortsActivity.
     */
    private void openContentInShort(Bundle bundle, boolean isFinishActivity, MeterialUtility meterialUtility) {
        Intent intent = new Intent(mContext, NewContentInShortsActivity.class);
        bundle.putSerializable("meterial_utility", meterialUtility);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

        if (isFinishActivity)
            ((Activity) mContext).finish();
    }

    private void openGlucourse(Bundle bundle, boolean isFinishActivity, MeterialUtility meterialUtility) {
        Intent intent = new Intent(mContext, GlucourseActivity.class);
        bundle.putSerializable("meterial_utility", meterialUtility);
        intent.putExtras(bundle);
        ((Activity) mContext).startActivityForResult(intent, 3001);

        if (isFinishActivity)
            ((Activity) mContext).finish();
    }

    /**
     * Resolves the local path first: VIDEO prefers "<id>.mp4" and falls back to the bare id, and
     * TINCAN-SCROM uses "<id>zip". Four cases follow. A video of media file type "URL" streams,
     * needing network. Offline-available "YES" opens the local file, or else prompts, downloads or
     * notifies the listener. "NO" with PDF opens the link screen. Every other combination streams
     * VIDEO, AUDIO and TINCAN-SCROM after deleting any local copy, and downloads the rest.
     */
    public void openMedia(final MeterialUtility meterialUtility, boolean isOpen, final boolean isFinishActivity) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = dateFormat.format(calendar.getTime());

        File mFilePath = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());

        // Stamps lastplayed here too, so this public method records it even when called without
        // openMaterial's gates.
        meterialUtility.setLastplayed(strDate);

        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String materialStartTime = sdf.format(c.getTime());
        meterialUtility.setMaterialStartTime(materialStartTime);

        if (meterialUtility.getMaterial_type().equalsIgnoreCase("VIDEO")) {
            mFilePath = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + ".mp4");
            if (!mFilePath.exists()) {
                mFilePath = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
            }
        } else if (meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
            mFilePath = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip");
        }

        // Streams without looking for a local file when media file type is "URL". A literal "null"
        // string in that field counts as absent.
        if (!TextUtils.isEmpty(meterialUtility.getMaterial_type()) && meterialUtility.getMaterial_type().equalsIgnoreCase("video") && !TextUtils.isEmpty(meterialUtility.getMaterial_media_file_type()) && !meterialUtility.getMaterial_media_file_type().equalsIgnoreCase("null") && meterialUtility.getMaterial_media_file_type().equalsIgnoreCase("URL")) {
            if (WebServices.isNetworkAvailable(mContext)) {
                openMediaActivity(meterialUtility, isOpen, isFinishActivity, false);
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
            }
        } else if (meterialUtility.getIs_offline_available().equalsIgnoreCase("YES")) {
            // Calls the file usable only when it exists and is non-empty; a zero-byte file left by
            // an aborted download does not count.
            if (mFilePath.length() != 0 && mFilePath.exists()) {
                openMediaActivity(meterialUtility, isOpen, isFinishActivity);
            } else {
                // Passes an offline-available material that is missing on disk to the listener,
                // without a download. Without a listener, video and audio ask first; other types
                // download at once.
                if (mListener == null) {
                    if (meterialUtility.getMaterial_type().equalsIgnoreCase("video") || meterialUtility.getMaterial_type().equalsIgnoreCase("AUDIO")) {
                        {
                            // Offers two actions: one runnable downloads through
                            // downloadMediaLogic, the other streams with isStream false.
                            DialogUtils.showDialog(mContext, mContext.getString(R.string.offline_or_stream), new Runnable() {
                                @Override
                                public void run() {
                                    downloadMediaLogic(meterialUtility, isOpen, isFinishActivity);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    openMediaActivity(meterialUtility, isOpen, isFinishActivity, false);
                                }
                            });
                        }
                    } else {
                        downloadMediaLogic(meterialUtility, isOpen, isFinishActivity);
                    }
                } else {
                    mListener.onSuccess(meterialUtility);
                }
            }
        } else if (meterialUtility.getIs_offline_available().equalsIgnoreCase("NO") && meterialUtility.getMaterial_type().equalsIgnoreCase("PDF")) {
            Intent i = null;
            if (!TextUtils.isEmpty(Constants.ORGANIZATION_ID) && Constants.ORGANIZATION_ID.equalsIgnoreCase("34")) {
                i = new Intent(mContext, Link_Activity.class);
                i.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(i);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
            } else {
                if (isNetworkAvailable(mContext)) {
                    i = new Intent(mContext, Link_Activity.class);
                    i.putExtra("meterial_utility", meterialUtility);
                    mContext.startActivity(i);
                    if (isFinishActivity) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (meterialUtility.getMaterial_type().equalsIgnoreCase("VIDEO") || meterialUtility.getMaterial_type().equalsIgnoreCase("AUDIO") || meterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
                // Deletes any local copy of a material that is not offline-available before
                // streaming, so the copy does not stay on the device. Both branches then stream.
                if (mFilePath.exists()) {
                    mFilePath.delete();
                    openMediaActivity(meterialUtility, isOpen, isFinishActivity, false);
                } else {
                    openMediaActivity(meterialUtility, isOpen, isFinishActivity, false);
                }
            } else {
                // Downloads the remaining file types, such as PDF, FULL TEXT or CONTENT, whose
                // offline flag is neither "YES" nor "NO" for PDF, before opening them.
                downloadMediaLogic(meterialUtility, isOpen, isFinishActivity);
            }

        }
    }

    /**
     * Requires network and a media file URL that is neither empty nor the literal "null". Each
     * failure shows its own toast and nothing is downloaded.
     */
    public void downloadMediaLogic(final MeterialUtility meterialUtility, boolean isOpen, boolean isFinishActivity) {
        if (isNetworkAvailable(mContext)) {
            if (!TextUtils.isEmpty(meterialUtility.getMaterial_media_file_url()) && !meterialUtility.getMaterial_media_file_url().equalsIgnoreCase("null")) {
                downloadMedia(meterialUtility, isOpen, isFinishActivity);
            } else {
                Toast.makeText(mContext, "Sorry! Content is missing", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the certificate as "<material id>.pdf" and opens ViewCertificateActivity with its path
     * on message 0. Unlike downloadUniqueMediaFile, abort and failure open no screen; they delete
     * the ".pdf" file and show downloadMessage. The listener is not consulted.
     */
    public void downloadMedia(final MeterialUtility meterialUtility, final String url) {
        mixPanelManager.selectDownloadmaterial((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
        final Dialog mDialog = new Dialog(mContext);

        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                mDialog.dismiss();
                if (msg.what == 0) {
                    if (filePath != null) {
                        Intent intent = new Intent(mContext, ViewCertificateActivity.class);
                        intent.putExtra("filename", filePath);
                        mContext.startActivity(intent);
                    } else {
                        try {
                            APIUtility.deleteDownloadedFile(mContext, meterialUtility.getMaterial_id() + ".pdf");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, downloadMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        APIUtility.deleteDownloadedFile(mContext, meterialUtility.getMaterial_id() + ".pdf");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, downloadMessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.mprogressbar);

        final ProgressBar mBar = mDialog.findViewById(R.id.download_progressbar);
        mBar.setMax(100);
        final TextView title_txt = mDialog.findViewById(R.id.title_txt);
        final TextView total_file_txt = mDialog.findViewById(R.id.total_file_txt);
        final TextView totalPer_txt = mDialog.findViewById(R.id.total_progress_txt);
        final TextView abort_btn = mDialog.findViewById(R.id.abort_btn);
        abort_btn.setEnabled(false);
        abort_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDownload = false;
                filePath = null;
                downloadMessage = "You have aborted the Download";
                mDialog.dismiss();
                handler.sendEmptyMessage(1);
            }
        });
        mDialog.show();
        isDownload = true;
        Thread downloadThread = new Thread() {
            public void run() {
                File f = null;
                try {
                    // Downloads from the URL argument, not from a field of the material, so the
                    // caller chooses the source.
                    URL downloadUrl = new URL(url);
                    URLConnection connection = downloadUrl.openConnection();
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.connect();
                    totalLengthOfFile = connection.getContentLength();
                    long total = 0;
                    System.out.println("=====file length===" + totalLengthOfFile / (1024 * 1024));
                    InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                    // Adds ".pdf" to the name here and in both deleteDownloadedFile calls, so the
                    // cleanup removes the file written here.
                    f = getFileFromURL(mContext, meterialUtility.getMaterial_id() + ".pdf");
                    OutputStream output = new FileOutputStream(f);
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) > 0) {
                        if (isDownload) {
                            total += count;
                            progressPercent = (int) (total * 100 / totalLengthOfFile) + "";
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    abort_btn.setEnabled(true);
                                    if (totalLengthOfFile > 0) {
                                        String totalMb = (float) totalLengthOfFile / (1024 * 1000) + "";
                                        String[] size = totalMb.split("\\.");
                                        total_file_txt.setText(size[0] + "." + size[1].substring(0, Math.min(2, size[1].length())) + " MB");
                                    } else {
                                        total_file_txt.setText("0 MB");
                                    }
                                    title_txt.setText("Fetching... Please wait!");
                                    if (!progressPercent.contains("-")) {
                                        mBar.setProgress(Integer.parseInt(progressPercent));
                                        totalPer_txt.setText(Integer.valueOf(progressPercent) + " %");
                                    }
                                }
                            });
                            output.write(data, 0, count);
                        } else {
                            output.flush();
                            output.close();
                            input.close();
                            return;
                        }
                    }
                    output.flush();
                    output.close();
                    input.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    downloadMessage = "Network issues.. You have been Timed-out";
                    filePath = null;
                    handler.sendEmptyMessage(2);
                    return;
                }
                filePath = f.getAbsolutePath();
                handler.sendEmptyMessage(0);
            }
        };
        downloadThread.start();
    }

    /**
     * Downloads material_media_file_url to a file named only by the material id. On message 0 it
     * opens the viewer through openMediaActivity or notifies the listener. On abort or failure it
     * deletes the file and shows downloadMessage without opening anything.
     */
    private void downloadMedia(final MeterialUtility meterialUtility, boolean isOpen, boolean isFinishActivity) {
        mixPanelManager.selectDownloadmaterial((Activity) mContext, mLoginUtility.getEmail(), meterialUtility.getCourse_name(), meterialUtility.getTitle(), meterialUtility.getMaterial_type());
        final Dialog mDialog = new Dialog(mContext);

        final Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                mDialog.dismiss();
                // Tests filePath on success as well, because an abort in the window before the
                // thread set it leaves it null; the handler then deletes the file and shows the
                // abort message.
                if (msg.what == 0) {
                    if (filePath != null) {
                        if (mListener == null) {
                            openMediaActivity(meterialUtility, isOpen, isFinishActivity);
                        } else {
                            mListener.onSuccess(meterialUtility);
                        }
                    } else {
                        try {
                            APIUtility.deleteDownloadedFile(mContext, meterialUtility.getMaterial_id());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(mContext, downloadMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    try {
                        APIUtility.deleteDownloadedFile(mContext, meterialUtility.getMaterial_id());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(mContext, downloadMessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.mprogressbar);

        final ProgressBar mBar = mDialog.findViewById(R.id.download_progressbar);
        mBar.setMax(100);

        final TextView title_txt = mDialog.findViewById(R.id.title_txt);
        final TextView total_file_txt = mDialog.findViewById(R.id.total_file_txt);
        final TextView totalPer_txt = mDialog.findViewById(R.id.total_progress_txt);
        final TextView abort_btn = mDialog.findViewById(R.id.abort_btn);
        abort_btn.setEnabled(false);
        abort_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isDownload = false;
                filePath = null;
                downloadMessage = "You have aborted the Download";
                mDialog.dismiss();
                handler.sendEmptyMessage(1);
            }
        });
        mDialog.show();
        isDownload = true;
        Thread downloadThread = new Thread() {
            public void run() {
                File f = null;
                try {
                    URL url = new URL(meterialUtility.getMaterial_media_file_url());
                    URLConnection connection = url.openConnection();
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.connect();

                    totalLengthOfFile = connection.getContentLength();
                    long total = 0;
                    System.out.println("=====file length===" + totalLengthOfFile / (1024 * 1024));
                    InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                    // Saves a VIDEO download without ".mp4", which openMedia still finds through
                    // its fallback to the bare material id.
                    f = getFileFromURL(mContext, meterialUtility.getMaterial_id());
                    OutputStream output = new FileOutputStream(f);
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) > 0) {
                        if (isDownload) {
                            total += count;
                            // Computes the same percent as the other download threads, here
                            // written to the shared progressPercent field.
                            progressPercent = (int) (total * 100 / totalLengthOfFile) + "";
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    abort_btn.setEnabled(true);
                                    if (totalLengthOfFile > 0) {
                                        // Computes the same megabyte text as the other progress
                                        // dialogs, dividing by 1024*1000.
                                        String totalMb = (float) totalLengthOfFile / (1024 * 1000) + "";
                                        String[] size = totalMb.split("\\.");
                                        total_file_txt.setText(size[0] + "." + size[1].substring(0, Math.min(2, size[1].length())) + " MB");
                                    } else {
                                        total_file_txt.setText("0 MB");
                                    }
                                    title_txt.setText("Fetching... Please wait!");
                                    if (!progressPercent.contains("-")) {
                                        mBar.setProgress(Integer.parseInt(progressPercent));
                                        totalPer_txt.setText(Integer.valueOf(progressPercent) + " %");
                                    }
                                }
                            });
                            output.write(data, 0, count);
                        } else {
                            output.flush();
                            output.close();
                            input.close();
                            return;
                        }
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadMessage = "Network issues.. You have been Timed-out";
                    filePath = null;
                    handler.sendEmptyMessage(2);
                    return;
                }
                filePath = f.getAbsolutePath();
                handler.sendEmptyMessage(0);
            }
        };
        downloadThread.start();
    }

    /**
     * Returns the target file under "<external files>/.TorriDorDB/<user id>/", creating the
     * user folder and an empty file if missing. An existing file with this name is reused and
     * overwritten by the caller's FileOutputStream.
     */
    private File getFileFromURL(Context context, String name) throws IOException {
        File file = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/");
        if (file.exists()) {
            file.renameTo(new File(context.getExternalFilesDir(null) + "/.TorriDorDB/"));
        }
        // Creates .TorriDorDB itself as well as the user folder when they are missing, since
        // mkdirs creates every missing parent.
        if (!(file = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id())).exists()) {
            file.mkdirs();
        }
        file = new File(file, name);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Shows a progress dialog and defines a handler that, on a message, dismisses it, stamps the
     * start time and opens OnlineScromActivity for the package extracted under "<material id>zip".
     */
    private void openTincanActivity(final MeterialUtility meterialUtility, boolean isOpen, final boolean isFinishActivity) {
        final ProgressDialog pd = ProgressDialog.show(mContext, "", "Please wait..");
        String url = mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip";
        File file = new File(url);
        Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (pd != null && !((Activity) mContext).isFinishing()) {
                    pd.dismiss();
                }

                Calendar c = Calendar.getInstance(TimeZone.getDefault());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String materialStartTime = sdf.format(c.getTime());
                meterialUtility.setMaterialStartTime(materialStartTime);

                Intent intent = new Intent(mContext, OnlineScromActivity.class);
                // Takes the last path segment of scorm_url as the entry file. For example,
                // ".../pkg/index.html" gives "index.html", searched first at the folder root and
                // then under "shell/".
                String[] urlSplit = meterialUtility.getScorm_url().split("/");
                String fileName = urlSplit[urlSplit.length - 1];
                File file = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip/" + fileName);
                if (file.exists()) {
                    intent.putExtra("url", "file:///" + file.getAbsolutePath() + "?" + meterialUtility.getTincan_url().split("\\?")[1]);
                } else {
                    File shellFile = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip/shell/" + fileName);
                    if (shellFile.exists()) {
                        intent.putExtra("url", "file:///" + shellFile.getAbsolutePath() + "?" + meterialUtility.getTincan_url().split("\\?")[1]);
                    }
                }
                intent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(intent);
                if (isFinishActivity) {
                    ((Activity) mContext).finish();
                }
            }
        };
    }

    /**
     * Reads the static course list that HomeActivity holds. It scans courses before this course's
     * course_pos and returns true at the first incremental course whose completion_per is
     * non-empty and not "100". Example: an earlier "Yes" course at "75" blocks; "100" or an empty
     * completion_per lets it pass. A null or empty list never blocks.
     */
    public static boolean checkMandatoryCourse(CourseUtility courseUtility) {
        ArrayList<CourseUtility> courseUtilities = HomeActivity.courseUtilities;
        if (courseUtilities != null && courseUtilities.size() > 0) {
            int position = courseUtility.getCourse_pos();
            for (int i = 0; i < courseUtilities.size(); i++) {
                CourseUtility course = courseUtilities.get(i);
                if (i == position) {
                    break;
                } else {
                    if (!TextUtils.isEmpty(course.getIs_incremented()) && course.getIs_incremented().equalsIgnoreCase("Yes")) {
                        if (!TextUtils.isEmpty(course.getCompletion_per()) && !course.getCompletion_per().equalsIgnoreCase("100")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void checkModuleLevelMandatory(boolean isCourse, MeterialUtility meterialUtility) {
    }
}
