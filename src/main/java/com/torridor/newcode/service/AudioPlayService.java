package com.torridor.newcode.service;

import android.content.Intent;

import com.torridor.WebServices.WebServices;
import com.torridor.utility.MeterialUtility;

import java.io.File;

/**
 * Plays a material's background audio (the "material_utility" extra) in a loop: the copy
 * downloaded to the user's folder under the material id when there is one, else its audio_url.
 */
public class AudioPlayService extends OnlineAudioPlayingService {

    @Override
    protected String getSource(Intent intent) {
        MeterialUtility meterialUtility = (MeterialUtility) intent.getSerializableExtra("material_utility");
        if (meterialUtility == null) {
            return null;
        }
        File file = new File(getExternalFilesDir(null) + "/.TorriDorDB/" + WebServices.mLoginUtility.getUser_id() + "/" + meterialUtility.getMaterial_id());
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return meterialUtility.getAudio_url();
    }
}
