package com.torridor.socialkms.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the pages shown in a ViewPagerAdapter; each page names its tab title.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getTitle();
}
