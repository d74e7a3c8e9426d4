/*
 * Static helpers that open a URL in an outside app, open a URL in this app's Link_Activity, or
 * launch another installed app by package name.
 */
package com.torridor.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.play_video.Link_Activity;

public class Utility {
    /**
     * Static, so one value is shared by every caller for the life of the process.
     */
    public static boolean isVisibleExtendablelist = false;

    /**
     * If no installed activity handles ACTION_VIEW for the parsed URI, startActivity throws
     * ActivityNotFoundException.
     */
    public static void openOutsideApp(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public static void openInsideApp(Context context, String url, String title) {
        // Link_Activity reads the page from the "url" extra and the title from the "name" extra.
        Intent i = new Intent(context, Link_Activity.class);
        i.putExtra("loginscreen", "");
        i.putExtra("url", url);
        i.putExtra("name", title);
        context.startActivity(i);
    }

    public static void openOtherApp(Context context, String packageName) {
        // The package manager returns null when the package is not installed or has no launcher
        // activity, and a long toast is shown instead.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) {
            context.startActivity(i);
        } else {
           Toast.makeText(context, R.string.app_not_found, Toast.LENGTH_LONG).show();
        }
    }

}
