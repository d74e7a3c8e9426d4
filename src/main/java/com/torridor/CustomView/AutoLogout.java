package com.torridor.CustomView;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checked when a screen comes back: the session started (or was last extended) at the time kept
 * in preferences "prefdata" under "startTime" ("dd/MM/yyyy HH:mm:ss"). Once the organisation's
 * auto-logout time (minutes) has passed since then, the session is treated as expired: the user
 * is signed in again (Utils.callInvalidSession) and the start time restarts.
 */
public class AutoLogout {

    private static final String FORMAT = "dd/MM/yyyy HH:mm:ss";

    public static void autoLogout(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        String startTime = preferences.getString("startTime", "");
        SimpleDateFormat format = new SimpleDateFormat(FORMAT);
        long minutes;
        try {
            minutes = Long.parseLong(APIUtility.organizationModel.getAutoLogoutTime());
        } catch (Exception e) {
            return;
        }
        if (!TextUtils.isEmpty(startTime)) {
            try {
                long elapsed = System.currentTimeMillis() - format.parse(startTime).getTime();
                if (elapsed < minutes * 60 * 1000) {
                    return;
                }
                preferences.edit().putString("startTime", format.format(new Date())).commit();
                Utils.callInvalidSession(context, "Session expired from app side");
                return;
            } catch (ParseException e) {
                // an unreadable time restarts the count below
            }
        }
        preferences.edit().putString("startTime", format.format(new Date())).commit();
    }
}
