/*
 * Shows one course's name, HTML-rendered description and closing date, taken from the launching
 * intent's extras. The description and date rows are hidden when their extra is missing or empty
 * instead of showing blank text.
 */
package com.torridor.home;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;

/**
 * A discussion course: its name ("name"), description ("desc", HTML) and the date it runs until
 * ("date"), as handed by the course list.
 */
public class AllGroupsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_groups);
        ((TextView) findViewById(R.id.tv_group_name)).setText(getIntent().getStringExtra("name"));
        String desc = getIntent().getStringExtra("desc");
        TextView tvDesc = findViewById(R.id.tv_group_desc);
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(Html.fromHtml(desc));
        } else {
            tvDesc.setVisibility(View.GONE);
        }
        String date = getIntent().getStringExtra("date");
        TextView tvDate = findViewById(R.id.tv_group_date);
        if (!TextUtils.isEmpty(date)) {
            // The date is passed as the format argument of the open_until string, so its wording
            // comes from resources.
            tvDate.setText(getString(R.string.open_until, date));
        } else {
            tvDate.setVisibility(View.GONE);
        }
    }
}
