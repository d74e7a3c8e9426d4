/*
 * Runs each start request on the IntentService worker thread, so module downloads queue up and run
 * one at a time. startModuleDownload packs the material list and module position into the intent,
 * and onHandleIntent reads them back. It hands each material to download, which either fetches its
 * details from the server and stores them in the database, or passes media to downloadFile. A
 * failure of one material is caught so the rest still run, but it withholds the final broadcast.
 */
package com.torridor.newcode.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.MeterialUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads the materials of a module for offline use, one after the other, in the background:
 * quiz, survey, flashcard and similar data into the database (as MaterialOpenController stores it
 * when a material is opened), media files (PDF, video, audio, content, full text, SCORM) into
 * "<external files>/.TorriDorDB/<user id>/<material id>". When every file of the module came,
 * Utils.sendDownloadBroadcast tells the screens (extra "mod_pos").
 */
public class DownloadModuleService extends IntentService {

    /**
     * Extra keys shared by startModuleDownload and onHandleIntent; both sides must use the same
     * string.
     */
    private static final String EXTRA_MATERIALS = "materials";
    private static final String EXTRA_MOD_POS = "mod_pos";

    public DownloadModuleService() {
        super("DownloadModuleService");
    }

    /**
     * lastMediaPos is the caller's index of a media material in the module; the service downloads
     * every material of the list whatever it is.
     */
    public static void startModuleDownload(Context context, ArrayList<MeterialUtility> materials, int modPos, String moduleName, int lastMediaPos) {
        Intent intent = new Intent(context, DownloadModuleService.class);
        // The list travels as a Serializable extra, which onHandleIntent reads back with
        // getSerializableExtra and casts.
        intent.putExtra(EXTRA_MATERIALS, materials);
        intent.putExtra(EXTRA_MOD_POS, modPos);
        intent.putExtra("module_name", moduleName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The platform can hand a null intent; there is then nothing to download.
        if (intent == null) {
            return;
        }
        ArrayList<MeterialUtility> materials = (ArrayList<MeterialUtility>) intent.getSerializableExtra(EXTRA_MATERIALS);
        // Stays true unless some download throws, so a null list, skipped types or an invalid
        // server reply still let the broadcast go out.
        boolean complete = true;
        if (materials != null) {
            for (MeterialUtility material : materials) {
                // Each material gets its own try, so one failure does not stop the rest.
                try {
                    download(material);
                } catch (Exception e) {
                    complete = false;
                    e.printStackTrace();
                }
            }
        }
        if (complete) {
            // Without a mod_pos extra the receiver is told -1.
            Utils.sendDownloadBroadcast(this, intent.getIntExtra(EXTRA_MOD_POS, -1));
        }
    }

    private void download(MeterialUtility material) throws Exception {
        String userId = WebServices.mLoginUtility.getUser_id();
        String url;
        String kind;
        // Matching ignores case: "Quiz" becomes "QUIZ" and takes QUIZ_DETAILS with kind "MyQuiz".
        // A null type throws here and counts as a failed material.
        switch (material.getMaterial_type().toUpperCase()) {
            case "QUIZ":
            case "PROMO_QUIZ":
                url = APIUtility.QUIZ_DETAILS;
                // kind is the database category the reply is stored under; several types share
                // one.
                kind = "MyQuiz";
                break;
            case "MULTIMEDIAQUIZ":
                url = APIUtility.VIDEO_QUIZ_DETAILS;
                kind = "MyQuiz";
                break;
            case "SURVEY":
                url = APIUtility.SURVEY_DETAILS;
                kind = "MySurvey";
                break;
            case "CONTENTINSHORT":
                url = APIUtility.CONTENTINSHORTS_DETAILS;
                kind = "MySurvey";
                break;
            case "GLUCOURSE":
                url = APIUtility.GET_GLUCOSE_DETAILS;
                kind = "MySurvey";
                break;
            case "FLASHCARD":
                url = APIUtility.FLASHCARD_DETAILS;
                kind = "MyFlashCard";
                break;
            case "IMAGECARD":
                url = APIUtility.IMAGE_FLASHCARD_DETAILS;
                kind = "MyFlashCard";
                break;
            case "PDF":
            case "VIDEO":
            case "AUDIO":
            case "CONTENT":
            case "FULL TEXT":
            case "TINCAN-SCROM":
            case "FLASH":
                // Media skip the details call and store no database row.
                downloadFile(material);
                return;
            default:
                // Unknown types are skipped without counting as a failure.
                return;
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("material_id", material.getMaterial_id()));
        params.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        params.add(new BasicNameValuePair("organization_id", Constants.ORGANIZATION_ID));
        params.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        params.add(new BasicNameValuePair("assign_material_id", material.getAssign_material_id()));
        WebServices webServices = new WebServices();
        String data = webServices.callServices(params, url);
        // An empty or invalid reply stores nothing and returns normally, so it does not mark the
        // module incomplete.
        if (TextUtils.isEmpty(data) || !webServices.isValid(data)) {
            return;
        }
        // Both quiz URLs go through parseQuiz and GLUCOURSE through parseGlucose before storing;
        // other replies are stored as received.
        if (kind.equals("MyQuiz")) {
            data = webServices.parseQuiz(data);
        } else if (material.getMaterial_type().equalsIgnoreCase("GLUCOURSE")) {
            data = webServices.parseGlucose(data);
        }
        // Stored under the user id, material id and kind.
        DataBase.getInstance(this).addDataToDb(userId, material.getMaterial_id(), data, kind);
    }

    /** Media: the file behind the material's URL, saved under its material id. */
    private void downloadFile(MeterialUtility material) throws Exception {
        String fileUrl = material.getMaterial_media_file_url();
        // A missing URL, or the text "null", is skipped without failing.
        if (TextUtils.isEmpty(fileUrl) || fileUrl.equalsIgnoreCase("null")) {
            return;
        }
        URLConnection connection = new URL(fileUrl).openConnection();
        // Ten-second connect and read limits: a stalled connection throws a timeout, which fails
        // this material.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        // The stream is opened before the file is created, so a connection failure leaves no file
        // behind.
        InputStream input = connection.getInputStream();
        File file = Utils.getFileFromURL(this, material.getMaterial_id());
        OutputStream output = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
        } catch (Exception e) {
            // On a read or write error the partial file is closed and deleted, so no truncated
            // copy stays under the material id; the error is then rethrown to fail the material.
            output.close();
            file.delete();
            throw e;
        } finally {
            // Runs after the catch too; closing an already closed stream has no effect.
            input.close();
            output.close();
        }
    }
}
