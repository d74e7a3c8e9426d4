package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.adapters.ContentsAdapter;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.newcode.utils.FileHelper;
import com.torridor.utility.MeterialUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Pages through a content material's downloaded file ("file_path") with ContentsAdapter: its
 * content-in-shorts items when the file holds them, else the file's text as one page under the
 * material's title. Leaving records the furthest page reached of all pages.
 */
public class ContentInShortsActivity extends BaseActivity {

    private MeterialUtility mMeterialUtility;
    private ArrayList<ContentInShortsModel> contents = new ArrayList<>();
    private int pageReached = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_in_shorts);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mMeterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        String filePath = getIntent().getStringExtra("file_path");
        String text;
        try {
            text = FileHelper.readText(new File(filePath));
        } catch (IOException | NullPointerException e) {
            Toast.makeText(this, "Error in opening the file! Please try again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String title = mMeterialUtility != null ? mMeterialUtility.getTitle() : "";
        setTitle(Html.fromHtml(title));
        contents = new WebServices().parseContentInShorts(text);
        if (contents.isEmpty()) {
            ContentInShortsModel page = new ContentInShortsModel();
            page.setTitle(title);
            page.setDescription(TextUtils.htmlEncode(text).replace("\n", "<br>"));
            page.setTemplate("TEMPLATE-3");
            page.setContentType("TEXT");
            contents.add(page);
        }
        ViewPager viewPager = findViewById(R.id.vp_contents);
        viewPager.setAdapter(new ContentsAdapter(contents));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageReached = Math.max(pageReached, position + 1);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mMeterialUtility != null && !contents.isEmpty()) {
            SubmitData.submitProgress(this, mMeterialUtility, String.valueOf(pageReached), String.valueOf(contents.size()), "", "", "");
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
