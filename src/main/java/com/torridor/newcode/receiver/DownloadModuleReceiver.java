package com.torridor.newcode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Registered by Utils.registerDownloadModReceiver on a screen (action "ACTION_DOWNLOAD_CHANGE"):
 * tells the user when DownloadModuleService has finished a module. A screen that lists modules
 * can implement OnModuleDownloadListener to refresh the row at "mod_pos".
 */
public class DownloadModuleReceiver extends BroadcastReceiver {

    public interface OnModuleDownloadListener {
        void onModuleDownloaded(int modulePosition);
    }

    private final Context mContext;

    public DownloadModuleReceiver(Context context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(mContext, "Module downloaded for offline use.", Toast.LENGTH_SHORT).show();
        if (mContext instanceof OnModuleDownloadListener) {
            ((OnModuleDownloadListener) mContext).onModuleDownloaded(intent.getIntExtra("mod_pos", -1));
        }
    }
}
