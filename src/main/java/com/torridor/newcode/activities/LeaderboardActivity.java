package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.utility.MeterialUtility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Leaderboard of one quiz. Extras: "resp", the server's reply to the quiz history call, whose data
 * is the list of rows {"rank", "firstname", "marks"}; "meterial_utility" (title); with
 * "show_details" also the user's own result: "marks" (percent), "correct_ques", "incorrect_ques",
 * "skipped_ques". A reply without rows shows the server's message, or that there is none yet.
 */
public class LeaderboardActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        MeterialUtility meterialUtility = (MeterialUtility) extras.getSerializable("meterial_utility");
        if (meterialUtility != null) {
            ((TextView) findViewById(R.id.title)).setText(meterialUtility.getTitle());
        }
        TextView tvSummary = findViewById(R.id.tv_summary);
        if (extras.getBoolean("show_details")) {
            tvSummary.setText("Your score " + extras.getInt("marks") + "%\nCorrect " + extras.getInt("correct_ques")
                    + "   Incorrect " + extras.getInt("incorrect_ques") + "   Skipped " + extras.getInt("skipped_ques"));
        } else {
            tvSummary.setVisibility(View.GONE);
        }

        ArrayList<String> rows = new ArrayList<>();
        String message = "No one is on the leaderboard yet.";
        try {
            JSONObject reply = new JSONObject(extras.getString("resp", ""));
            JSONArray data = reply.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                rows.add(row.optString("rank", String.valueOf(i + 1)) + ".  " + row.optString("firstname")
                        + "   " + row.optString("marks") + "%");
            }
            JSONObject status = reply.optJSONObject("status");
            if (status != null && !TextUtils.isEmpty(status.optString("errormsg"))) {
                message = status.optString("errormsg");
            }
        } catch (JSONException e) {
            // no readable reply: the list stays empty
        }
        ListView listView = findViewById(R.id.list_leaderboard);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        TextView tvEmpty = findViewById(R.id.tv_no_data_found);
        tvEmpty.setText(message);
        listView.setEmptyView(tvEmpty);
    }
}
