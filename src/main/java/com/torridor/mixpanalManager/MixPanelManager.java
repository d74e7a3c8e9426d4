/*
 * Sends analytics events: each public method names an event and passes its properties as
 * name-value pairs to track, which packs them into a JSON object and hands it to the shared
 * MixpanelAPI. That API object is created on the first call to getMixpanelAPI and stored in
 * AppConstants, so later contexts reuse it. The manager itself holds no state, and getInstance
 * returns one lazily built instance.
 */
package com.torridor.mixpanalManager;

import android.app.Activity;
import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.torridor.utility.Notification_Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the app's analytics events. Each method turns its arguments into the event's properties
 * and hands the event to Mixpanel.
 */
public class MixPanelManager {

    private static MixPanelManager mInstance;

    /**
     * Lazily built and synchronized so that concurrent first calls share one object.
     */
    public static synchronized MixPanelManager getInstance() {
        if (mInstance == null) {
            mInstance = new MixPanelManager();
        }
        return mInstance;
    }

    /** Creates the shared MixpanelAPI on first use. */
    public static MixpanelAPI getMixpanelAPI(Context context) {
        // Only the first caller's context builds the API; later calls return the stored object
        // whatever context they pass.
        if (AppConstants.mixpanelAPI == null) {
            AppConstants.mixpanelAPI = MixpanelAPI.getInstance(context, AppConstants.MIXPANEL_TOKEN);
        }
        return AppConstants.mixpanelAPI;
    }

    /** keysAndValues: name, value, name, value, ... */
    private void track(Context context, String event, Object... keysAndValues) {
        JSONObject props = new JSONObject();
        try {
            // Reads pairs; with an odd count the last name has no value and is skipped, e.g.
            // length 5 handles indexes 0-1 and 2-3 only.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                // Names must be Strings; a JSONException stops the loop, so pairs after it are
                // dropped while earlier ones are kept.
                props.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        // The event is sent even when some or all properties could not be added.
        getMixpanelAPI(context).track(event, props);
    }

    public void selectmaterialNoAttempts(Activity activity, String email, String materialId, String title, String type) {
        track(activity, "aa_Material No Attempts Left", "aa_Email", email, "aa_Material ID", materialId,
                "aa_Material Name", title, "aa_Material Type", type);
    }

    public void selectmaterial(Activity activity, String email, String courseName, String title, String type, boolean isFlowingCourse) {
        // The flag goes in as a JSON boolean, not text.
        track(activity, "aa_Select Material", "aa_Email", email, "aa_Course Name", courseName,
                "aa_Material Name", title, "aa_Material Type", type, "aa_Flowing Course", isFlowingCourse);
    }

    public void selectDownloadmaterial(Activity activity, String email, String courseName, String title, String type) {
        track(activity, "aa_Download Material", "aa_Email", email, "aa_Course Name", courseName,
                "aa_Material Name", title, "aa_Material Type", type);
    }

    public void startquizflash(Activity activity, String email, String title, String type) {
        track(activity, "aa_Start Material", "aa_Email", email, "aa_Material Name", title, "aa_Material Type", type);
    }

    public void AutoLogout(Context context, String type) {
        // Unlike the other events it carries no email, since only a context and a reason are
        // given.
        track(context, "aa_Auto Logout", "aa_Reason", type);
    }

    public void selectCourse(Activity activity, String email, String courseName) {
        track(activity, "aa_Select Course", "aa_Email", email, "aa_Course Name", courseName);
    }

    /** read/total are pages for a PDF, positions for a video (kind "pdf" or "Video"). */
    public void selectPDFPageCountTrack(Activity activity, String startTime, String endTime, String email, String title,
                                        String kind, String read, String total) {
        track(activity, "aa_Material Progress", "aa_Email", email, "aa_Material Name", title, "aa_Material Type", kind,
                "aa_Start Time", startTime, "aa_End Time", endTime, "aa_Read", read, "aa_Total", total);
    }

    public void timeoutmaterial(Activity activity, String email, String title, String type, String percent) {
        track(activity, "aa_Material Timeout", "aa_Email", email, "aa_Material Name", title, "aa_Material Type", type,
                "aa_Percentage", percent);
    }

    public void mixPanelDeclarationFormEventCall(Context context) {
        // Sent with an empty properties object.
        track(context, "aa_Declaration Form Accepted");
    }

    public void mixPanelNotificationEventCall(Context context, Notification_Utility notification) {
        // Reads four fields of the notification; a null notification would fail here before
        // anything is sent.
        track(context, "aa_Notification Read", "aa_Notification ID", notification.getNotification_id(),
                "aa_Notification Title", notification.getTitle(), "aa_Material Type", notification.getMaterial_type(),
                "aa_Sent Time", notification.getSent_time());
    }
}
