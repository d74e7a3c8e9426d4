/*
 * Filters every material by a case-insensitive title match on each edit and hands the matches to
 * the inherited list through showMaterials.
 */
package com.torridor.newcode.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.torridor.R;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches the materials of all courses by title as the user types; an empty query lists them all.
 * A row opens its material.
 */
public class SearchActivity extends MaterialListActivity implements TextWatcher {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_search, getScreenTitle());
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(this);
        // The empty query fills the list before the user types, since every title contains it.
        search("");
    }

    /**
     * getScreenTitle and isSearched are protected, so a subclass can retitle the screen or narrow
     * which materials are matched.
     */
    protected String getScreenTitle() {
        return getString(R.string.search_title);
    }

    /** Which materials this screen searches; all of them here. */
    protected boolean isSearched(MeterialUtility material) {
        return true;
    }

    private void search(String query) {
        String needle = query.trim().toLowerCase(Locale.getDefault());
        ArrayList<MeterialUtility> found = new ArrayList<>();
        for (MeterialUtility material : FlowingCourseUtils.getAllMaterials(true)) {
            // Both sides are lower-cased with the same default locale; a null title counts as
            // empty and so matches only the empty query. The query "saf" matches a title "Fire
            // Safety".
            String title = material.getTitle() == null ? "" : material.getTitle().toLowerCase(Locale.getDefault());
            if (isSearched(material) && title.contains(needle)) {
                found.add(material);
            }
        }
        showMaterials(found);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, rescanning all materials each time.
        search(s.toString());
    }
}
