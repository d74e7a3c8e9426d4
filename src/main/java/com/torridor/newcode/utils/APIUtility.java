package com.torridor.newcode.utils;

import android.content.Context;

import com.torridor.WebServices.WebServices;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.models.OrganizationModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Server addresses and session values. Every public static String here other than BASE_URL, SESSION
 * and DEVICEID is a URL: BASE_URL followed by its own name in lower case (QUIZ_DETAILS ->
 * BASE_URL + "quiz_details"); setServerUrl sets them all. BASE_URL defaults to the local server
 * (system property "torridor.server" overrides it).
 */
public class APIUtility {

    public static String BASE_URL;
    public static String SESSION = "";
    public static String DEVICEID = "";
    public static OrganizationModel organizationModel = new OrganizationModel();
    public static boolean showFlowingCourse = true;

    public static String LOGIN;
    public static String LOGOUT;
    public static String GET_SESSION_TIME;
    public static String READ_NOTIFICATION;
    public static String QUIZ_DETAILS;
    public static String VIDEO_QUIZ_DETAILS;
    public static String SURVEY_DETAILS;
    public static String CONTENTINSHORTS_DETAILS;
    public static String GET_GLUCOSE_DETAILS;
    public static String FLASHCARD_DETAILS;
    public static String IMAGE_FLASHCARD_DETAILS;
    public static String GET_All_HOSPITALS;
    public static String GETSPECIFICQUIZHISTORY;
    public static String ADD_FAVORITES;
    public static String REMOVE_FAVORITES;
    public static String GETMAT_VIEWS;
    public static String GETALLITEM_LIKE;
    public static String SubmitLIKE;
    public static String SUBMIT_RESPONSE;
    public static String SUBMIT_RATING;
    public static String CERTIFICATE;
    public static String QUIZ_EVALUATE;
    public static String RESULT_PUBLISH;
    public static String COINS_LEADERBOARD;

    static {
        setServerUrl(System.getProperty("torridor.server", "http://127.0.0.1:8080/api/"));
    }

    /**
     * Points every URL at the given base address, e.g. "http://127.0.0.1:8080/api/".
     */
    public static void setServerUrl(String baseUrl) {
        BASE_URL = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        for (Field field : APIUtility.class.getFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class
                    && !name.equals("BASE_URL") && !name.equals("SESSION") && !name.equals("DEVICEID")) {
                try {
                    field.set(null, BASE_URL + name.toLowerCase());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static MixPanelManager getMixPanelManager(Context context) {
        MixPanelManager.getMixpanelAPI(context);
        return MixPanelManager.getInstance();
    }

    /**
     * Deletes the downloaded file or folder <external files>/.TorriDorDB/<user id>/<fileName>.
     * Returns true when something was deleted.
     */
    public static boolean deleteDownloadedFile(Context context, String fileName) throws IOException {
        File file = new File(context.getExternalFilesDir(null) + "/.TorriDorDB/"
                + WebServices.mLoginUtility.getUser_id() + "/" + fileName).getCanonicalFile();
        return file.exists() && delete(file);
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
