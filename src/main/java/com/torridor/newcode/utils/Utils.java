/*
 * Static helpers for a course and learning-material app. They turn server timestamps into display
 * strings and durations, pick branding colours and type icons, track which materials are stored
 * offline and remove stale copies, share files, follow deep links and ask for runtime permissions.
 * Most paths read the logged-in user from WebServices.mLoginUtility, whose user id keys both the
 * database rows and the folder <external files dir>/.TorriDorDB/<user id> where downloads live, so
 * it must be set before those helpers run. The three static fields are filled by setHomeData and
 * read by loadDeepLinking, which therefore depends on setHomeData having run first. Module
 * downloads flow from downloadModule through shouldDownloadMaterial to DownloadModuleService, and
 * the four-argument deleteFile hands stale materials to its three-argument overload.
 */
package com.torridor.newcode.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.adapters.NotificationAdapter;
import com.torridor.newcode.receiver.DownloadModuleReceiver;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.newcode.service.DownloadModuleService;
import com.torridor.play_video.Link_Activity;
import com.torridor.quiz.SurveyDataUtil;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.Favourites_Utility;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Web service, database and analytics handles shared across calls; they stay null until
     * setHomeData runs, and loadDeepLinking passes them on without checking them.
     */
    static WebServices mWebServices;
    static DataBase mDatabase;
    static MixPanelManager mixPanelManager;

    /**
     * Parses both values with the pattern yyyy-MM-dd HH:mm:ss and returns the span between them as
     * zero-padded hours, minutes and seconds.
     */
    public static String printDifference(String startDate, String endDate) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startTime = null;
        Date endTime = null;
        try {
            startTime = format.parse(startDate);
            endTime = format.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long difference = endTime.getTime() - startTime.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each unit is taken off by division and the remainder carried to the next, so hours are
        // what is left after whole days; e.g. a difference of 3725000 ms gives 0 days, 1 hour, 2
        // minutes and 5 seconds.
        long elapsedDays = difference / daysInMilli;
        difference = difference % daysInMilli;

        long elapsedHours = difference / hoursInMilli;
        difference = difference % hoursInMilli;

        long elapsedMinutes = difference / minutesInMilli;
        difference = difference % minutesInMilli;

        long elapsedSeconds = difference / secondsInMilli;

        // Each part below 10 gets a leading "0", so the example above yields 01:02:05.
        return (elapsedHours < 10 ? "0" + elapsedHours : "" + elapsedHours) + ":" + (elapsedMinutes < 10 ? "0" + elapsedMinutes : "" + elapsedMinutes) + ":" + (elapsedSeconds < 10 ? "0" + elapsedSeconds : "" + elapsedSeconds);
    }

    /**
     * Builds one JSON object per flashcard holding its id, its correct option, the user's answer
     * and the question text, in list order.
     */
    public static JSONArray saveUserAns(ArrayList<FlashCardUtility> flashCardUtilityArrayList) {
        JSONArray array = new JSONArray();
        // The loop count comes from the size of the shared flashcard list in WebServices, not of
        // the argument, so the argument must hold at least that many entries or get(i) throws.
        for (int i = 0; i < WebServices.flashcardMeterialUtilities.getFlashCardUtilities().size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("question_bank_id", flashCardUtilityArrayList.get(i).getFlash_card_id());
                object.put("correct_option", flashCardUtilityArrayList.get(i).getCorrect_option());
                object.put("answer", flashCardUtilityArrayList.get(i).getUserAns());
                object.put("question_description", flashCardUtilityArrayList.get(i).getQuestion_description());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put fails, the failure is logged and the object is still added with whatever
            // fields were set before it.
            array.put(object);
        }
        return array;

    }

    /**
     * This method is used to get Current GMT time
     *
     * @return Current Time String
     */
    public static String getCurrentTimeStamp() {
        // The hh pattern is a 12-hour clock with no AM/PM marker; the method below adds the marker
        // with the a letter.
        return DateFormat.format("MM-dd-yyyy hh:mm:ss", Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime()).toString();
    }

    public static String getCurrentTimeStampWithAMPM() {
        return DateFormat.format("MM-dd-yyyy hh:mm:ss a", Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime()).toString();
    }

    /**
     * this method is used to valid email
     *
     * @param email
     * @return
     */
    public static boolean isValidEmailId(String email) {
        // The whole string must match the platform email pattern, so a valid address followed by
        // extra characters is rejected.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * this method stores the shared database, web services and mixpanel manager in static variables
     *
     * @param mDatabase database
     */
    public static void setHomeData(DataBase mDatabase, WebServices mWebServices, MixPanelManager mixPanelManager) {
        // Overwrites any handles set earlier; loadDeepLinking reads these fields later and passes
        // them on, so this must run before it.
        Utils.mDatabase = mDatabase;
        Utils.mWebServices = mWebServices;
        Utils.mixPanelManager = mixPanelManager;
    }

    public static void sharePdf(final Context context, final String title, String filePath, final File sharedFile) {
        // The file is scanned first so the media scanner hands back a content Uri in the callback,
        // and only then is the share chooser started with that Uri as the stream.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // A FileProvider Uri for the same file, built by getFileUri, is attached as well
                // under MediaStore.EXTRA_OUTPUT.
                shareIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(context, sharedFile));
                // The share target is cleared from the task when the task is reset, so coming back
                // to the app from the launcher does not land in the share screen.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                context.startActivity(Intent.createChooser(shareIntent, "Pick a Share provider"));
            }
        });
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority must match the one the FileProvider is declared with in the manifest, and
        // the file must lie under a path that provider exposes, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.torridor.chapterVitamin.provider", file);
    }


    /**
     * Reformats a server timestamp from yyyy-MM-dd HH:mm:ss to day, short month name and two-digit
     * year. Empty or null input gives "", and an unparsable value gives null after the exception
     * is logged.
     */
    public static String getQuizStartDateNewFormat(String date) {
        if (!TextUtils.isEmpty(date)) {
            String formattedTime = null;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM,yy");
            try {
                formattedTime = formatter.format(f.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return formattedTime;
        } else {
            return "";
        }
    }

    /**
     * Same conversion as above but into the caller's pattern. An invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException before any parsing.
     */
    public static String changeDateFormat(String unformatted, String format) {
        if (!TextUtils.isEmpty(unformatted)) {
            String formattedTime = null;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            try {
                formattedTime = formatter.format(f.parse(unformatted));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return formattedTime;
        } else {
            return "";
        }
    }

    /**
     * Parses only the yyyy-MM-dd prefix, because SimpleDateFormat.parse stops where the pattern
     * ends, so a value with a trailing time still yields midnight of that day; an unparsable value
     * yields null.
     */
    public static java.util.Date getDateFormat(String date) {
        java.util.Date parsedDate = null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            parsedDate = f.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Reports true only when the network location provider is on; the GPS provider is not
     * consulted.
     */
    public static boolean isLocationEnabled(Context mContext) {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Formatting to yyyy-MM-dd and parsing back drops the time of day, giving midnight of the same
     * date in the default time zone, so two results compare equal exactly when they fall on the
     * same day.
     */
    public static java.util.Date getDateFormat(java.util.Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = f.format(date);
        java.util.Date parsedDate = null;
        try {
            parsedDate = f.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }

    /**
     * Same conversion as getQuizStartDateNewFormat, with the same empty and unparsable cases.
     */
    public static String getQuizEndDateNewFormat(String date) {
        if (!TextUtils.isEmpty(date)) {
            String formattedTime = null;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM,yy");
            try {
                formattedTime = formatter.format(f.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return formattedTime;
        } else {
            return "";
        }
    }


    /**
     * Splits a count of seconds into clock parts, with hours wrapping at 24; e.g. 3725 gives hour
     * 1, minute 2 and second 5.
     */
    public static String diffDate(long timestamp) {
        long second = timestamp % 60;
        long minute = (timestamp / 60) % 60;
        long hour = (timestamp / (60 * 60)) % 24;
        String hours = (hour < 10) ? "0" + hour : "" + hour;
        String minutes = (minute < 10) ? "0" + minute : "" + minute;
        String seconds = (second < 10) ? "0" + second : "" + second;
        String old_value = "";// previous timeValue
        // For 3725 the returned string is 02:05, each part padded to two digits.
        if (!TextUtils.isEmpty(old_value) && !hours.equalsIgnoreCase("00")) {
            return hours + ":" + minutes + ":" + seconds;
        } else {
            return minutes + ":" + seconds;
        }
    }

    /**
     * Subtracts endTs from startTs, adds the stored previous milliseconds when present, and
     * returns only the seconds within the current minute; e.g. a difference of 125000 ms with no
     * previous value is 125 s and gives "5". A non-numeric stored value makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String getTimeDifferenceForReview(long endTs, long startTs, String previousTimeInMills) {
        long difference = startTs - endTs;
        if (!TextUtils.isEmpty(previousTimeInMills)) {
            long timeInMillis = Long.parseLong(previousTimeInMills);
            long differenceInSecond = (difference + timeInMillis) / 1000 % 60;
            return String.valueOf(differenceInSecond);
        } else {
            long differenceInSecond = difference / 1000 % 60;
            return String.valueOf(differenceInSecond);
        }
    }

    /**
     * Returns endTs minus startTs plus any stored previous total, in whatever unit the caller
     * passes; e.g. 40 and 10 with a previous "25" give "55". A non-numeric stored value throws
     * NumberFormatException.
     */
    public static String getTimeDifference(long endTs, long startTs, String previousTimeInSec) {
        long difference = endTs - startTs;
        if (!TextUtils.isEmpty(previousTimeInSec)) {
            return String.valueOf(Long.parseLong(previousTimeInSec) + difference);
        } else {
            return String.valueOf(difference);
        }
    }

    public static String diffDate(String old_value, String current_value) {// seconds between the two timestamps, at least 1
        if (!TextUtils.isEmpty(old_value) && !TextUtils.isEmpty(current_value)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = format.parse(old_value);
                d2 = format.parse(current_value);

                // The span is truncated to whole seconds, so a gap under one second becomes 0 and
                // is then raised to 1, while a current value more than a second before the old one
                // yields a negative count.
                long diff = d2.getTime() - d1.getTime();
                long duration = diff / 1000; //seconds
                if (duration == 0) {
                    duration = 1;
                }

                return duration + "";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Empty input or any parse failure falls through to "1".
        return "1";
    }


    /**
     * Prefers the branch colour when it is non-empty and not the literal text "null", and
     * otherwise uses the organisation colour, but only when the organisation colour is set.
     * Without login data, or when Color.parseColor rejects the string, the result is 0, a fully
     * transparent colour.
     */
    public static int getColorPrimary() {
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1()) && !WebServices.mLoginUtility.getBranch_color1().equalsIgnoreCase("null")) {
                    return Color.parseColor(WebServices.mLoginUtility.getBranch_color1());
                } else {
                    return Color.parseColor(WebServices.mLoginUtility.getOrganization_color1());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same selection as getColorPrimary, using the second branch and organisation colours.
     */
    public static int getColorPrimaryDark() {
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color2())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color2()) && !WebServices.mLoginUtility.getBranch_color2().equalsIgnoreCase("null")) {
                    return Color.parseColor(WebServices.mLoginUtility.getBranch_color2());
                } else {
                    return Color.parseColor(WebServices.mLoginUtility.getOrganization_color2());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the selected colour string as stored, without parsing it, or "" when login data or
     * the organisation colour is missing.
     */
    public static String getColorPrimaryinString() {
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color1())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color1()) && !WebServices.mLoginUtility.getBranch_color1().equalsIgnoreCase("null")) {
                    return WebServices.mLoginUtility.getBranch_color1();
                } else {
                    return WebServices.mLoginUtility.getOrganization_color1();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * String form of the second colour pair, chosen by the same rules as getColorSecondary's
     * parsed value.
     */
    public static String getColorSecondaryinString() {
        try {
            if (WebServices.mLoginUtility != null && !TextUtils.isEmpty(WebServices.mLoginUtility.getOrganization_color2())) {
                if (!TextUtils.isEmpty(WebServices.mLoginUtility.getBranch_color2()) && !WebServices.mLoginUtility.getBranch_color2().equalsIgnoreCase("null")) {
                    return WebServices.mLoginUtility.getBranch_color2();
                } else {
                    return WebServices.mLoginUtility.getOrganization_color2();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setMaterialImage(String material_type, ImageView imageView, boolean isInfo) {

        // The type is upper-cased first, so "pdf" and "PDF" pick the same icon; types listed under
        // one case share a drawable.
        switch (material_type.toUpperCase()) {
            case "QUIZ":
            case "MULTIMEDIAQUIZ":
                imageView.setImageResource(R.drawable.quiz);
                break;
            case "VIDEO":
                imageView.setImageResource(R.drawable.video);
                break;
            case "AUDIO":
                imageView.setImageResource(R.drawable.audio);
                break;
            case "LINK":
                imageView.setImageResource(R.drawable.link);
                break;
            case "FLASH":
            case "TINCAN-SCROM":
                imageView.setImageResource(R.drawable.scrom);
                break;
            case "PDF":
                imageView.setImageResource(R.drawable.pdf_new);
                break;
            case "SURVEY":
                imageView.setImageResource(R.drawable.survey);
                break;
            case "FLASHCARD":
                imageView.setImageResource(R.drawable.flashcard);
                break;
            case "CONTENT":
            case "CONTENTINSHORT":
                imageView.setImageResource(R.drawable.content_bytes);
                break;
            case "FULL TEXT":
                imageView.setImageResource(R.drawable.epub);
                break;
            default:
                // Unmatched types get the info-notification icon when isInfo is set, and the
                // launcher icon otherwise.
                if (isInfo) {
                    imageView.setImageResource(R.drawable.info_notification);
                } else {
                    imageView.setImageResource(R.mipmap.ic_launcher);
                }
                break;
        }
    }

    /**
     * Dp convert to Pixel, adding 0.5 for rounding
     *
     * @param resources this param can get from getResources() method.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // E.g. with density 2.0, 10 dp gives 20.5, which an int cast by the caller turns into 20.
        return dp * scale + 0.5f;
    }

    /**
     * Sp convert to Pixel
     *
     * @param resources this param can get from getResources() method.
     */
    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so sp values grow with it; e.g. a
        // scaledDensity of 3.0 turns 14 sp into 42 px.
        return sp * scale;
    }


    public static void callInvalidSession(Context context, String type) {
        // Records the automatic logout for this type with the analytics manager, then starts a new
        // login through the boolean overload.
        APIUtility.getMixPanelManager(context).AutoLogout(context, type);
        Utils.callInvalidSession(context, true);
    }


    public static void callInvalidSession(final Context context, boolean isReLogin) {
        // With isReLogin false nothing happens. A HomeActivity context triggers the login call at
        // once with false as its last argument; any other context passes true, and only when the
        // network is available.
        if (isReLogin) {
            if ((context instanceof HomeActivity)) {
                ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), false);
            } else {
                if (WebServices.isNetworkAvailable(context)) {
                    ApiCallUtils.loginApiCall(context, new WebServices(), DataBase.getInstance(context), true);
                }
            }
        }
    }

    public static void callHomeActivity(Context context) {
        // Starts HomeActivity as the only activity in a fresh task, with an empty sms_url extra.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("sms_url", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The context must be an Activity, because it is cast and finished right after this start.
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    public static boolean checkDownloadStatus(Context mContext, MeterialUtility meterialUtility, DataBase mDatabase) {
        boolean isDownloaded = false;
        // Needs WebServices.mLoginUtility set, since its user id selects both the database rows
        // and the folder; a null type throws at toUpperCase.
        String type = meterialUtility.getMaterial_type();
        // The on-disk layout is <external files dir>/.TorriDorDB/<user id>/<material id>.
        // Quiz, survey and flashcard types are checked in the database under a per-kind key.
        // Unknown types report false.
        switch (type.toUpperCase()) {
            case "MULTIMEDIAQUIZ":
            case "QUIZ":
                isDownloaded = mDatabase.isOfflineDataAvailable(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "MyQuiz");
                break;
            case "CONTENTINSHORT":
            case "SURVEY":
                isDownloaded = mDatabase.isOfflineDataAvailable(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "MySurvey");
                break;

            case "IMAGECARD":
            case "FLASHCARD":
                isDownloaded = mDatabase.isOfflineDataAvailable(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "MyFlashCard");
                break;

            case "PDF":
            case "FULL TEXT":
            case "AUDIO":
            case "CONTENT":
                File file = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                if (file.exists()) {
                    isDownloaded = true;
                }
                break;
            // A video counts as stored under either its bare material id or the .mp4 name that
            // shareVideo renames it to.
            case "VIDEO":
                File mp4File = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + ".mp4");
                File videoFile = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                if (mp4File.exists() || videoFile.exists()) {
                    isDownloaded = true;
                }
                break;

            // Packages are checked as the path with "zip" appended directly to the material id,
            // with no dot.
            case "FLASH":
            case "TINCAN-SCROM":
                File scormFolder = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip");
                if (scormFolder.exists()) {
                    isDownloaded = true;
                }
                break;
        }
        return isDownloaded;
    }


    public static void deleteFile(Context mContext, MeterialUtility updatedMeterialUtility, MeterialUtility existingMeterialUtility, DataBase mDatabase) {
        // Compares a freshly fetched material with the stored one and clears the stored offline
        // copy when it is out of date. This switch uses the type as stored, without upper-casing,
        // so only upper-case types match.
        switch (existingMeterialUtility.getMaterial_type()) {
            case "MULTIMEDIAQUIZ":
            case "QUIZ":

            case "CONTENTINSHORT":
            case "SURVEY":

            case "IMAGECARD":
            case "FLASHCARD":
                // Data-backed types count as stale when both last-updated times are present and
                // differ, ignoring case; if either time is empty nothing is deleted.
                if (!TextUtils.isEmpty(updatedMeterialUtility.getLast_updated_time()) && !TextUtils.isEmpty(existingMeterialUtility.getLast_updated_time()) && !updatedMeterialUtility.getLast_updated_time().equalsIgnoreCase(existingMeterialUtility.getLast_updated_time())) {
                    Utils.deleteFile(mContext, existingMeterialUtility, mDatabase);
                }
                break;
            case "TINCAN-SCROM":
            case "FLASH":
            case "VIDEO":
            case "CONTENT":
            case "AUDIO":
            case "PDF":
            case "FULL TEXT":
                // File-backed types count as stale when the media URL changed, with the same empty
                // and case rules as the times above.
                if (!TextUtils.isEmpty(updatedMeterialUtility.getMaterial_media_file_url()) && !TextUtils.isEmpty(existingMeterialUtility.getMaterial_media_file_url()) && !updatedMeterialUtility.getMaterial_media_file_url().equalsIgnoreCase(existingMeterialUtility.getMaterial_media_file_url())) {
                    Utils.deleteFile(mContext, existingMeterialUtility, mDatabase);
                }
                break;
        }
    }

    public static void deleteFile(Context mContext, MeterialUtility meterialUtility, DataBase mDatabase) {
        File file;
        String type = meterialUtility.getMaterial_type();
        // Removes a material's offline copy: database rows for data types and files for media
        // types. The type is upper-cased here, unlike in the four-argument overload.
        switch (type.toUpperCase()) {
            case "MULTIMEDIAQUIZ":
            case "QUIZ":
                if (!TextUtils.isEmpty(mDatabase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()))) {
                    mDatabase.updateQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "");
                }
                break;

            case "HOSPITAL":
                // HOSPITAL data is cleared per user only, with no material id involved.
                if (!TextUtils.isEmpty(mDatabase.getHospitalsData(WebServices.mLoginUtility.getUser_id()))) {
                    mDatabase.updateHospitalsData(WebServices.mLoginUtility.getUser_id(), "");
                }
                break;

            case "CONTENTINSHORT":
            case "SURVEY":
                if (!TextUtils.isEmpty(mDatabase.getSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()))) {
                    // The survey row is deleted and then re-added with empty data under the
                    // MySurvey key, rather than updated in place.
                    mDatabase.deleteSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    mDatabase.addDataToDb(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "", "MySurvey");
                }
                break;

            case "IMAGECARD":
            case "FLASHCARD":
                String flashcardData = mDatabase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                if (!flashcardData.equalsIgnoreCase("")) {
                    mDatabase.updateFlashcardData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), "");
                }
                break;

            case "TINCAN-SCROM":
            case "FLASH":
                // Packages are removed in both forms: the bare downloaded file and the unpacked
                // "<id>zip" folder.
                File folderPath = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip");
                File filePath = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                if (filePath.exists()) {
                    filePath.delete();
                }
                // The folder's contents go first because File.delete fails on a non-empty
                // directory; if the folder delete still reports failure, one more attempt is made
                // through a new File for the same path.
                if (folderPath.isDirectory()) {
                    deleteRecursive(folderPath);
                    boolean isDeleted = folderPath.delete();
                    if (!isDeleted) {
                        folderPath = new File(folderPath.getPath());
                        if (folderPath.exists()) {
                            folderPath.delete();
                        }
                    }
                }
                break;
            case "VIDEO":
                File mp4File = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + ".mp4");
                if (mp4File.exists()) {
                    mp4File.delete();
                }
                file = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                if (file.exists()) {
                    file.delete();
                }
                break;
            case "CONTENT":
            case "AUDIO":
            case "PDF":
            case "FULL TEXT":
                file = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                if (file.exists()) {
                    file.delete();
                }
                File zipFolder = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip");
                if (zipFolder.exists()) {
                    // Each child is deleted with its own contents, so the delete of zipFolder that
                    // follows finds the folder empty.
                    if (zipFolder.isDirectory()) {
                        String[] children = zipFolder.list();
                        for (int i = 0; i < children.length; i++) {
                            deleteRecursive(new File(zipFolder, children[i]));
                        }
                    }
                    zipFolder.delete();
                }
                break;

        }
        // After the switch, a "<id>.pdf" file is removed for every type, including types that
        // matched no case.
        file = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + ".pdf");
        if (file.exists()) {
            file.delete();
        }
    }

    public static void checkCallAdmin(final Context mContext) {
        // Places a call to the support number only once CALL_PHONE is granted. Without the
        // permission, both branches request it with code 1004 and return; the answer arrives in
        // the activity's onRequestPermissionsResult, so placing the call needs another invocation.
        // The context must be a BaseActivity for the rationale check.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((BaseActivity) mContext, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.CALL_PHONE}, 1004);
            } else {
                ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.CALL_PHONE}, 1004);
            }
        } else {
            // A number shorter than 10 characters is treated as missing, and only a toast is
            // shown.
            if (!TextUtils.isEmpty(WebServices.mLoginUtility.getSupport_no()) && WebServices.mLoginUtility.getSupport_no().length() >= 10) {
                mContext.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + WebServices.mLoginUtility.getSupport_no())));
            } else {
                Toast.makeText(mContext, "No contact found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * @param context        context
     * @param meterialUtility MeterialUtility Object
     * @param mDatabase      dataBase object
     * @return true if the material still needs to be downloaded
     * */
    public static boolean shouldDownloadMaterial(Context context,MeterialUtility meterialUtility,DataBase mDatabase)
    {
        // A null material reports true at the end. Each case either returns directly or breaks to
        // the final false, which it reaches only when the offline copy is already on disk.
        if(meterialUtility!=null) {
            switch (meterialUtility.getMaterial_type().toUpperCase()) {
                case "MULTIMEDIAQUIZ":
                case "QUIZ":
                    // Quiz-like types need a download exactly when no data is stored for this user
                    // and material.
                    String data = mDatabase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    if (!TextUtils.isEmpty(data)) {
                        return false;
                    }
                    return true;
                case "CONTENTINSHORT":
                case "SURVEY":
                    String surveyData = mDatabase.getSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    if (!TextUtils.isEmpty(surveyData)) {
                        return false;
                    }
                    return true;

                case "FLASHCARD":
                case "IMAGECARD":
                    String flashCardData = mDatabase.getFlashCardData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
                    if (!flashCardData.equalsIgnoreCase("")) {
                        return false;
                    }
                    return true;

                case "TINCAN-SCROM":
                case "FLASH":
                    // Packages and videos are downloaded only when the server marks them
                    // offline-available with "yes", and any other value gives false; with "yes",
                    // the answer is true only when neither stored form is on disk.
                    if(meterialUtility.getIs_offline_available().equalsIgnoreCase("yes")) {
                        File scormFolder = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip");
                        File file = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                        if(!file.exists() && !scormFolder.isDirectory())
                        {
                            return true;
                        }
                    } else {
                        return false;
                    }
                    break;
                case "VIDEO":
                    if(meterialUtility.getIs_offline_available().equalsIgnoreCase("yes")) {
                        File mp4File = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + ".mp4");
                        File file = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                        if (!mp4File.exists() && !file.exists()) {
                            return true;
                        }
                    }else{
                        return false;
                    }
                    break;

                case "CONTENT":
                case "AUDIO":
                case "PDF":
                case "FULL TEXT":
                    File file = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
                    File zipFolder = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + "zip");
                    // Documents and audio need a download when neither the bare file nor a
                    // "<id>zip" folder exists.
                    if (!file.exists() && !zipFolder.exists()) {
                        return true;
                    }
                    break;
                default:
                    // Unknown types report true, so a module download includes them.
                    return true;
            }
            return false;
        }
        return true;
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Walks depth-first so that every child is deleted before its directory, since File.delete
        // refuses a non-empty directory.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();

    }

    public static void shareMaterial(Context context, MeterialUtility meterialUtility, MixPanelManager mixPanelManager) {
        // Shares the material's media URL as plain text through the chooser; with no material or
        // an empty URL, only a toast appears.
        if (meterialUtility != null && !TextUtils.isEmpty(meterialUtility.getMaterial_media_file_url())) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, meterialUtility.getMaterial_media_file_url());
            context.startActivity(Intent.createChooser(sharingIntent, "Pick a Share provider"));
        } else {
            Toast.makeText(context, "No share thing found!", Toast.LENGTH_SHORT).show();
        }
    }


    public static void shareVideo(final Context context,final String title, String filePath, final File sharedFile) {
        // Same scan-then-share flow as sharePdf, with a video MIME type and its own chooser title.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(context, sharedFile));
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                context.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }

    public static void shareVideo(Context context, MeterialUtility meterialUtility) {
        // Shares the stored video and prefers the "<id>.mp4" file when it exists.
        File file = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id() + ".mp4");
        if (file.exists()) {


            Utils.shareVideo(context, meterialUtility.getTitle(), file.getPath(), file);
        } else {
            try {

                File root = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id());
                // Otherwise the bare download is renamed to the .mp4 name, so later checks and
                // shares find it under that name.
                File from = new File(root, meterialUtility.getMaterial_id());
                File to = new File(root, meterialUtility.getMaterial_id() + ".mp4");
                from.renameTo(to);

                // getFileFromURL returns the same .mp4 path and creates an empty file only when
                // nothing is there; the share runs if that file exists.
                File mp4File = Utils.getFileFromURL(context, meterialUtility.getMaterial_id() + ".mp4");
                String path = mp4File.getAbsolutePath();

                if (!TextUtils.isEmpty(path)) {
                    mp4File = new File(path);
                    if (mp4File.exists()) {
                        Utils.shareVideo(context, meterialUtility.getTitle(), mp4File.getPath(), mp4File);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a filled rounded rectangle from the given colour, corner radius in pixels and stroke;
     * nothing is cached, so each call returns a new drawable.
     */
    public static GradientDrawable createShapeByColor(int color, float radius, int strokeWidth, int strokeColor)
    {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    public static void getMaterialFromDeepLinkUrl(Context mContext, String url, DataBase mDatabase, MixPanelManager mixPanelManager) {
        MeterialUtility meterialUtility = null;
        // Expects a query with cid as the course id, mid as the material id and an optional
        // promotion, e.g. cid=12&mid=34&promotion=yes.
        Uri targetUri = Uri.parse(url);
        if (targetUri != null) {
            String courseId = targetUri.getQueryParameter("cid");
            String materialId = targetUri.getQueryParameter("mid");
            String promotionalId = targetUri.getQueryParameter("promotion");
            if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(materialId)) {
                meterialUtility = FlowingCourseUtils.getMaterialFromCourseId(courseId, materialId);
                if (meterialUtility != null) {
                    // A promotion value of YES, in any case, retypes the material as PROMO_QUIZ
                    // before it is opened.
                    if (!TextUtils.isEmpty(promotionalId) && promotionalId.equalsIgnoreCase("YES")) {
                        meterialUtility.setMaterial_type("PROMO_QUIZ");
                    }
                    MaterialOpenController materialOpenController = new MaterialOpenController(mContext, mixPanelManager, mDatabase);
                    materialOpenController.openMaterial(meterialUtility, true, false, false);
                } else {
                    // A missing id and a material not found in the user's courses both lead to the
                    // same toast.
                    Toast.makeText(mContext, "Material not assign to you", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, "Material not assign to you", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void loadDeepLinking(final Context context, String url) {
        String type = "", user_id = "", quiz_id = "", trainer_id = "", module_id = "";
        Intent intent = null;
         
        boolean is_found = false;
        // Routes a notification link. Any link containing "birthday" anywhere opens in
        // Link_Activity when online.
        if (url.contains("birthday")) {
            if (WebServices.isNetworkAvailable(context)) {
                intent = new Intent(context, Link_Activity.class);
                intent.putExtra("name", "Birthday Notification");
                intent.putExtra("url", url);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                // Parsing splits at "?" and "&": for the query t=12&moid=45&tr=7, type is "12",
                // quiz_id is the second parameter's name "moid", user_id is "45", module_id is
                // that value up to its first space, and trainer_id is "7". A missing piece throws
                // and stops parsing, so the values already set are kept and the rest stay "".
                String urlParts[] = url.split("\\?");
                String queryParts[] = urlParts[1].split("&");
                type = queryParts[0].split("=")[1];
                user_id = queryParts[1].split("=")[1];
                quiz_id = queryParts[1].split("=")[0];
                module_id = user_id.split(" ")[0];
                trainer_id = queryParts[2].split("=")[1];
            } catch (Exception e) {

            }

            try {
                if (WebServices.notificationUtilityArrayList.size() != 0) {
                    for (int i = 0; i < WebServices.notificationUtilityArrayList.size(); i++) {
                        if (WebServices.notificationUtilityArrayList.get(i).getSent_status().equalsIgnoreCase("READ")) {

                        }
                    }
                }
            } catch (Exception e) {

            }

         
            // "user" links call quiz evaluation with the static mWebServices, the trainer id and
            // the user id; "trainer" links open the URL in Link_Activity titled Evaluation.
            if (type.equalsIgnoreCase("user")) {
                ApiCallUtils.quizEvaluateApiCall(context, mWebServices, trainer_id, user_id);
               
            } else if (type.equalsIgnoreCase("trainer")) {
                if (WebServices.isNetworkAvailable(context)) {
                    intent = new Intent(context, Link_Activity.class);
                    intent.putExtra("name", "Evaluation");
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Any other type is treated as a course id and looked up in
                // HomeActivity.courseUtilities.
                MeterialUtility meterialUtility = new MeterialUtility();
                for (int i = 0; i < HomeActivity.courseUtilities.size(); i++) {
                    if (HomeActivity.courseUtilities.get(i).getCourse_id().equalsIgnoreCase(type)) {
                    
                        ArrayList<ModulesUtility> modulesUtilityArrayList = HomeActivity.courseUtilities.get(i).getModulesUtilityArrayList();
                        for (int j = 0; j < modulesUtilityArrayList.size(); j++) {
                            // When the second parameter is named moid, its value is matched
                            // against module ids; otherwise it is matched against material ids in
                            // every module of the course.
                            if (quiz_id.equalsIgnoreCase("moid")) {
                                if (modulesUtilityArrayList.get(j).getModule_id().equalsIgnoreCase(module_id)) {
                                    is_found = true;
                               
                                    break;
                                }
                            } else {
                                ArrayList<MeterialUtility> meterialUtilityArrayList = modulesUtilityArrayList.get(j).getMeterialUtilityArrayList();
                                for (int k = 0; k < meterialUtilityArrayList.size(); k++) {
                                    if (meterialUtilityArrayList.get(k).getMaterial_id().equalsIgnoreCase(module_id)) {
                                        meterialUtility = meterialUtilityArrayList.get(k);
                                        is_found = true;
                                        break;
                                    }
                                }
                                if (is_found) {
                         
                                    break;
                                }
                            }
                        }
                    }
                    // Stops the course scan once a match is found in an inner loop.
                    if (is_found) {
                        break;
                    }
                }
                // A matched module opens ModuleActivity with the course looked up by module id; a
                // matched material is opened with the static analytics and database handles; with
                // no match, the URL opens titled Assessment when online.
                if (quiz_id.equalsIgnoreCase("moid") && is_found) {
                    CourseUtility moduleCourse = FlowingCourseUtils.getCourseFromModuleId(module_id);
                    intent = new Intent(context, ModuleActivity.class);
                    intent.putExtra("course", moduleCourse);
                    intent.putExtra("mod_id", module_id);
                    context.startActivity(intent);
                } else if (is_found) {
                    MaterialOpenController materialOpenController = new MaterialOpenController(context, mixPanelManager, mDatabase);
                    materialOpenController.openMaterial(meterialUtility, true, false, false);
                } else {
                    if (WebServices.isNetworkAvailable(context)) {
                        intent = new Intent(context, Link_Activity.class);
                        intent.putExtra("name", "Assessment");
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    public static void deleteAllNotification(final Context mContext, final NotificationAdapter notificationAdapter) {
        // Clears every notification on the server and then locally. The Handler is built without a
        // Looper argument, so it binds to the calling thread's Looper; call this from the main
        // thread so the dialog and adapter are touched there.
        if (WebServices.notificationUtilityArrayList != null && WebServices.notificationUtilityArrayList.size() > 0) {
            final ProgressDialog dialog = ProgressDialog.show(mContext, "", "Please wait...");
            dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar));
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (dialog != null)
                        dialog.dismiss();
                 
                    // The outcome of the request is read from WebServices.LAST_ERROR_KEY;
                    // INVALID_SESSION starts a re-login, and any other value redraws the adapter
                    // over the now-empty list.
                    if (WebServices.LAST_ERROR_KEY.equalsIgnoreCase("INVALID_SESSION")) {
                        callInvalidSession(mContext, APIUtility.READ_NOTIFICATION);
                    } else {
                        for (int i = 0; i < WebServices.notificationUtilityArrayList.size(); i++) {
                            if (WebServices.notificationUtilityArrayList.get(i).getSent_status().equalsIgnoreCase("Clear")) {
                            }
                        }
                        notificationAdapter.notifyDataSetChanged();
                    }
                }
            };
            Thread t = new Thread() {
                public void run() {
                    String notifyId = "";
                    if (WebServices.notificationUtilityArrayList != null) {
                        int notificationSize = WebServices.notificationUtilityArrayList.size();
                        // Joins every notification's user id with commas and no trailing comma;
                        // e.g. ids 7, 8 and 9 give "7,8,9".
                        for (int i = 0; i < notificationSize; i++) {
                            if (i < notificationSize - 1) {
                                notifyId += WebServices.notificationUtilityArrayList.get(i).getNotification_user_id() + ",";
                            } else {
                                notifyId += WebServices.notificationUtilityArrayList.get(i).getNotification_user_id();
                            }
                        }
                     
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                        nameValuePairs.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
                        nameValuePairs.add(new BasicNameValuePair("notification_user_id", notifyId));
                        nameValuePairs.add(new BasicNameValuePair("notification_id", ""));
                        nameValuePairs.add(new BasicNameValuePair("push_token", "Android"));
                        nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
                        nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
                        nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                        nameValuePairs.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
                        nameValuePairs.add(new BasicNameValuePair("organization_id", WebServices.mLoginUtility.getOrganization_id()));
                        nameValuePairs.add(new BasicNameValuePair("sent_status", "Clear"));
                        // The request goes through getLogin with the READ_NOTIFICATION key and
                        // sent_status Clear, on this background thread.
                        new WebServices().getLogin(nameValuePairs, APIUtility.READ_NOTIFICATION);
                    }
                    // The shared list is cleared after the request, whatever its outcome, and only
                    // then is the handler signalled.
                    WebServices.notificationUtilityArrayList.clear();
                    handler.sendEmptyMessage(0);
                }
            };
            t.start();
        }
    }

    public static String convertSecondsToHMmSs(long seconds) {
        // Hours do not wrap at 24; e.g. 90061 seconds gives 25:01:01. The result is also printed
        // to standard output.
        long s = seconds % 60;
        long m = (seconds / 60) % 60;
        long h = seconds / (60 * 60);
        String str = String.format("%02d:%02d:%02d", h, m, s);
        System.out.println(str + "=================");
        return str;
    }

    public static void askLocationPermission(Context mContext, MeterialUtility meterialUtility) {
        // Opens Link_Activity with the material once fine location is granted and the network
        // provider is on. Without the permission, both branches request it with code 1001 and
        // return; the answer arrives in the activity's onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(((BaseActivity) mContext), Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(((BaseActivity) mContext), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            } else {
                ActivityCompat.requestPermissions(((BaseActivity) mContext), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
            }
        } else {
            // When location is off, the dialog offers the location settings screen, opened with
            // startActivityForResult and code 101 so the activity gets a result on return; the
            // context must be an Activity.
            if(!isLocationEnabled(mContext)){
                DialogUtils.showDialog(mContext, "Please enable your location", new Runnable() {
                    @Override
                    public void run() {
                        Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        ((Activity)mContext).startActivityForResult(intent, 101);
                    }
                }, null);
            }else {
                Intent imageIntent = new Intent(mContext, Link_Activity.class);
                imageIntent.putExtra("meterial_utility", meterialUtility);
                mContext.startActivity(imageIntent);
            }
        }
    }

    public static void setMaterialImage(final Context mContext, final MeterialUtility meterialUtility, final ImageView imageView) {
        // Loads the material's image with Picasso in RGB_565, two bytes per pixel with no alpha,
        // and shows the default icon while loading. A load error, or no image URL at all, falls
        // back to the type icon with isInfo false.
        if (!TextUtils.isEmpty(meterialUtility.getMaterial_image())) {
            Picasso.with(mContext)
                    .load(meterialUtility.getMaterial_image())
                    .config(Bitmap.Config.RGB_565).placeholder(R.drawable.default_icon)
                    .into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            setMaterialImage(meterialUtility.getMaterial_type(), imageView, false);
                        }
                    });
        } else {
            setMaterialImage(meterialUtility.getMaterial_type(), imageView, false);
        }
    }


    public static void setMaterialImage(final Context mContext, final Favourites_Utility meterialUtility, final ImageView imageView) {
        // Favourites variant: each call builds its own Picasso instance, so the failure listener
        // applies to this load only; the launcher icon is the placeholder, and a failure falls
        // back to the type icon.
        if (!TextUtils.isEmpty(meterialUtility.getImage())) {
            Picasso.Builder builder = new Picasso.Builder(mContext);
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    setMaterialImage(meterialUtility.getType(), imageView, false);
                }
            });
            builder.build().load(meterialUtility.getImage())
                    .placeholder(R.mipmap.ic_launcher).into(imageView);
        } else {
            setMaterialImage(meterialUtility.getType(), imageView, false);
        }
    }

    public static void directToPlaystore(Context mContext, String packageName) {
        // Tries the store app through the market scheme first; when no app handles it,
        // ActivityNotFoundException triggers the web store page instead.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
        // MULTIPLE_TASK with CLEAR_WHEN_TASK_RESET keeps it apart from the app's own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            mContext.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openAnotherApp(Context context, String package_name, CourseUtility courseUtility) {
        // An empty package name falls back to the course's Android package. An empty destination
        // or "APP" launches that app, sending the user to the store when it is not installed or
        // the launch throws; "WEB" opens the course's web URL; any other destination does nothing.
        if (TextUtils.isEmpty(package_name)) {
            package_name = courseUtility.getAndroid_package();
        }
        if (TextUtils.isEmpty(courseUtility.getDestination())) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(package_name);
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                } else {
                    directToPlaystore(context, package_name);
                }
            } catch (Exception e) {
                directToPlaystore(context, package_name);
            }
        } else if (courseUtility.getDestination().equalsIgnoreCase("APP")) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(package_name);
                if (launchIntent != null) {
                    context.startActivity(launchIntent);
                } else {
                    directToPlaystore(context, package_name);
                }
            } catch (Exception e) {
                directToPlaystore(context, package_name);
            }
        } else if (courseUtility.getDestination().equalsIgnoreCase("WEB")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(courseUtility.getWeb_url())));
        }
    }

    public static String getAnswerAccToOption(SurveyDataUtil surveyDataUtil ){
        // Turns the chosen option number into "<number>.<text>". When that option's type is "2",
        // the user's typed input replaces the option label; e.g. user_ans "2", option2_type "2"
        // and input "Other" give "2.Other". Answers outside "1" to "5" give "".
        String answer="";
        String userAns=surveyDataUtil.getUser_ans();
        switch (userAns){
            case "1":
                if(surveyDataUtil.getOption1_type().equalsIgnoreCase("2")){
                    answer="1."+surveyDataUtil.getUser_input();
                }else {
                    answer = "1." + surveyDataUtil.getOption1();
                }
                break;
            case "2":
                if(surveyDataUtil.getOption2_type().equalsIgnoreCase("2")){
                    answer="2."+surveyDataUtil.getUser_input();
                }else {
                    answer = "2." + surveyDataUtil.getOption2();
                }
                break;
            case "3":
                if(surveyDataUtil.getOption3_type().equalsIgnoreCase("2")){
                    answer="3."+surveyDataUtil.getUser_input();
                }else {
                    answer = "3." + surveyDataUtil.getOption3();
                }
                break;
            case "4":
                if(surveyDataUtil.getOption4_type().equalsIgnoreCase("2")){
                    answer="4."+surveyDataUtil.getUser_input();
                }else {
                    answer = "4." + surveyDataUtil.getOption4();
                }
                break;
            case "5":
                if(surveyDataUtil.getOption5_type().equalsIgnoreCase("2")){
                    answer="5."+surveyDataUtil.getUser_input();
                }else {
                    answer = "5." + surveyDataUtil.getOption5();
                }
                break;
        }
        return answer;
    }

    public static File getFileFromURL(Context mContext, String outputFileName) throws IOException {
     
        // Ensures the per-user folder and the named file exist, then returns the file;
        // createNewFile makes an empty file when none exists and may throw IOException.
        File rootFolder = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/");
        if (rootFolder.exists()) {
            rootFolder.renameTo(new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/"));
        }
        File userFolder = new File(mContext.getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id());
        if (!userFolder.exists()) {
            userFolder.mkdirs();
        }
        File file = new File(userFolder, outputFileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static DownloadModuleReceiver registerDownloadModReceiver(Context mContext) {
        // Listens for ACTION_DOWNLOAD_CHANGE, the action sendDownloadBroadcast sends. The caller
        // owns the returned receiver and must unregister it through the same context.
        final DownloadModuleReceiver downloadModuleReceiver = new DownloadModuleReceiver(mContext);
        mContext.registerReceiver(downloadModuleReceiver,
                new IntentFilter("ACTION_DOWNLOAD_CHANGE"));
        return downloadModuleReceiver;
    }

    public static void sendDownloadBroadcast(Context mContext,int position) {
        // The module position travels in mod_pos so the receiver can tell which module changed.
        final Intent intent = new Intent("ACTION_DOWNLOAD_CHANGE");
        intent.putExtra("mod_pos",position);
        mContext.sendBroadcast(intent);
    }

    public static void downloadModule(final Context context, final ModulesUtility modulesUtility, final DataBase mDatabase, final int modPos) {
        // Entry point for a module download; all checks and the confirmation happen in the private
        // helper.
        askToDownloadPendingMaterials(context,modulesUtility,mDatabase,modPos);
    }

    private static void askToDownloadPendingMaterials(final Context context, final ModulesUtility modulesUtility, final DataBase mDatabase, final int modPos) {
       // Collects the materials in the module for which shouldDownloadMaterial is true and asks
       // the user to confirm; a null or empty module does nothing.
       if(modulesUtility!=null && modulesUtility.getMeterialUtilityArrayList()!=null && modulesUtility.getMeterialUtilityArrayList().size()>0) {
           boolean isAnyNotDownloaded=false;
           // lastMediaPos starts at the last index and moves to the module index of the last
           // pending media material; e.g. four materials with a pending quiz at 0 and a pending
           // PDF at 2 give a list of two and lastMediaPos 2, while a pending quiz alone leaves it
           // at 3.
           int lastMediaPos=modulesUtility.getMeterialUtilityArrayList().size()-1;
           final ArrayList<MeterialUtility> meterialUtilities=new ArrayList<>();
           for(int i=0;i<modulesUtility.getMeterialUtilityArrayList().size();i++)
           {
               if(Utils.shouldDownloadMaterial(context,modulesUtility.getMeterialUtilityArrayList().get(i),mDatabase))
               {
                   meterialUtilities.add(modulesUtility.getMeterialUtilityArrayList().get(i));
                   // The type is compared as stored, without upper-casing, so only upper-case
                   // media types move lastMediaPos.
                   switch (modulesUtility.getMeterialUtilityArrayList().get(i).getMaterial_type())
                   {
                       case "TINCAN-SCROM":
                       case "FLASH":
                       case "VIDEO":
                       case "CONTENT":
                       case "AUDIO":
                       case "PDF":
                       case "FULL TEXT":
                            lastMediaPos=i;
                           break;
                   }
                   isAnyNotDownloaded=true;
               }
           }
           if(isAnyNotDownloaded)
           {
               final int finalLastMediaPos = lastMediaPos;
               // Confirming starts DownloadModuleService with the pending list, the module
               // position and name, and lastMediaPos; declining does nothing.
               DialogUtils.showDialog(context, "Do you really want to donwload this module?",new Runnable() {
                   @Override
                   public void run() {
                       DownloadModuleService.startModuleDownload(context,meterialUtilities,modPos,modulesUtility.getModule_name(), finalLastMediaPos);
                   }
               },new Runnable() {
                   @Override
                   public void run() {

                   }
               });
           }else{
               // Reached when every material in the module is already stored.
               Toast.makeText(context,"You have already downloaded this module.",Toast.LENGTH_SHORT).show();
           }
       }
    }
}
