package com.torridor.epub;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.FileHelper;
import com.torridor.utility.MeterialUtility;

import java.io.File;
import java.io.IOException;

/**
 * Reader of a full-text material: the downloaded file named by the "filename" extra, shown as
 * text (its markup rendered when it is HTML) under the "title" extra. The material counts as
 * completed once it is shown; a file that cannot be read is deleted, so it is fetched again.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_text);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(Html.fromHtml(title));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String fileName = getIntent().getStringExtra("filename");
        String text;
        try {
            text = FileHelper.readText(new File(fileName));
        } catch (IOException | NullPointerException e) {
            if (fileName != null) {
                new File(fileName).delete();
            }
            Toast.makeText(this, "Error in opening the file! Please try again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        TextView tvText = findViewById(R.id.tv_full_text);
        if (text.contains("</")) {
            tvText.setText(Html.fromHtml(text));
        } else {
            tvText.setText(text);
        }
        MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        if (meterialUtility != null && savedInstanceState == null) {
            SubmitData.submitProgress(this, meterialUtility, "1", "1", "", "", "");
        }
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
