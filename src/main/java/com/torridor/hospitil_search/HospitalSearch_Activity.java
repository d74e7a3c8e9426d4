/*
 * Lists hospitals from the shared WebServices list, filters them on each keystroke, and dials the
 * tapped entry. search rebuilds two lists in step: mShown holds the matching hospitals and the
 * adapter holds their display text, so a row position maps straight to its hospital. The screen
 * starts with an empty query, which shows every hospital.
 */
package com.torridor.hospitil_search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.utility.Hospital_Utility;

import java.util.ArrayList;

/**
 * The hospitals of a HOSPITAL material (loaded into WebServices.hospitalUtilityArrayList by
 * MaterialOpenController), under "title", searchable by name, address, city or state; a
 * tap dials the hospital.
 */
public class HospitalSearch_Activity extends BaseActivity {

    /**
     * Same order and length as the adapter's items; the click handler indexes it by row position.
     */
    private final ArrayList<Hospital_Utility> mShown = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView tvNoHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_search);
        ((TextView) findViewById(R.id.tv_hospital_title)).setText(getIntent().getStringExtra("title"));
        tvNoHospital = findViewById(R.id.tv_no_hospital);
        ListView listView = findViewById(R.id.lv_hospitals);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String phone = mShown.get(position).getPhone();
                // Hospitals without a phone ignore the tap.
                if (!TextUtils.isEmpty(phone)) {
                    // ACTION_DIAL only fills in the dialer; the user still places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
            }
        });
        ((EditText) findViewById(R.id.et_hospital_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search("");
    }

    private void search(String query) {
        // An empty or blank query becomes "", which every text contains, so all hospitals match.
        String q = query.trim().toLowerCase();
        mShown.clear();
        // Both lists are cleared together to keep their positions aligned.
        mAdapter.clear();
        for (Hospital_Utility hospital : WebServices.hospitalUtilityArrayList) {
            // The displayed text is also what is searched, so a query can match the phone number
            // or the ", " separators too.
            String text = hospital.getHospital_name() + "\n" + hospital.getAddress() + ", " + hospital.getCity() + ", "
                    + hospital.getState() + "\n" + hospital.getPhone();
            if (text.toLowerCase().contains(q)) {
                mShown.add(hospital);
                mAdapter.add(text);
            }
        }
        // Shows the empty message whenever nothing matched.
        tvNoHospital.setVisibility(mShown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
