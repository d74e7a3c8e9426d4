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
import com.torridor.utility.MeterialUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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
            text = read(new File(fileName));
        } catch (IOException | NullPointerException e) {
            if (fileName != null) {
                new File(fileName).delete();
            }
            Toast.makeText(this, "Error in opening the file! Please try again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        TextView tvText = (TextView) findViewById(R.id.tv_full_text);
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

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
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
