/*
 * Loads the image with Glide scaled to fit, with a placeholder while it loads and a broken-image
 * icon if it fails. The title is rendered as HTML. When a material is passed, progress of "1" of
 * "1" is reported.
 */
package com.torridor.play_video;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torridor.Materials.SubmitData;
import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.MeterialUtility;

/**
 * Shows the image at the "imgurl" extra over the whole screen under the "title" extra. An image
 * material counts as completed once it is shown.
 */
public class FullScreenImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(Html.fromHtml(title));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ImageView imageView = findViewById(R.id.iv_full_screen_image);
        Glide.with(this).load(getIntent().getStringExtra("imgurl")).fitCenter()
                .placeholder(R.drawable.ic_image).error(R.drawable.ic_broken_image).into(imageView);
        MeterialUtility meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("meterial_utility");
        // savedInstanceState is null only on first creation, so recreating the screen after
        // rotation does not report the material a second time.
        if (meterialUtility != null && savedInstanceState == null) {
            SubmitData.submitProgress(this, meterialUtility, "1", "1", "", "", "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up in the action bar acts the same as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
