package com.torridor.home;

import com.torridor.R;
import com.torridor.newcode.activities.SearchActivity;
import com.torridor.utility.MeterialUtility;

/**
 * The video and audio materials of all courses in one list, searchable by title; a row plays its
 * material.
 */
public class All_Video_Audio_BucketActivity extends SearchActivity {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.av_bucket_title);
    }

    @Override
    protected boolean isSearched(MeterialUtility material) {
        return "VIDEO".equalsIgnoreCase(material.getMaterial_type()) || "AUDIO".equalsIgnoreCase(material.getMaterial_type());
    }
}
