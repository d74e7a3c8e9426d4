/*
 * Shows a completion screen after a course material is finished. It reads the finished material
 * and the next one from the launching intent's serializable extras, fills the title and coin
 * texts, and decides whether the next-material button is shown. setDataIntoViews must run after
 * ButterKnife.bind so that the bound views exist. It also sets meterialUtility, which the
 * next-material click later passes to MaterialOpenController.
 */
package com.torridor.newcode.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torridor.R;
import com.torridor.database.DataBase;
import com.torridor.myprofile.MyPointsActivity;
import com.torridor.newcode.server.MaterialOpenController;
import com.torridor.utility.MeterialUtility;

public class CompleteMaterialFlowingCourse extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.go_back)
    ImageView goButton;
    @BindView(R.id.btn_next_mat)
    Button btnNextMat;
    @BindView(R.id.btn_perform)
    Button btnPerform;
    @BindView(R.id.tv_mat_name)
    TextView tvMatName;
    @BindView(R.id.tv_earn_coin)
    TextView tvEarnCoin;
    @BindView(R.id.tv_await_coin)
    TextView tvAwaitCoin;
    /**
     * Next material, taken from the "next_meterial" extra. It stays null when that extra is
     * absent, and the next-material button opens it.
     */
    MeterialUtility meterialUtility;
    private DataBase mDatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_material_transtion_screen);
        ButterKnife.bind(this);
        setDataIntoViews();
        setClickListenerIntoViews();
    }

    private void setClickListenerIntoViews() {
        goButton.setOnClickListener(this);
        btnNextMat.setOnClickListener(this);
        btnPerform.setOnClickListener(this);
    }

    private void setDataIntoViews() {
        mDatabase = DataBase.getInstance(this);
        // The extra is read twice, once for the null check and once for the cast, so an absent
        // extra leaves every next-material view as the layout defines it.
        if (getIntent().getSerializableExtra("next_meterial") != null) {
            meterialUtility = (MeterialUtility) getIntent().getSerializableExtra("next_meterial");
            if (meterialUtility != null) {
                tvAwaitCoin.setText(Html.fromHtml("More coins to collect upon <font color='#b64645' size='20'>\'" + meterialUtility.getModuleName() + "\'</font> module completion."));
                // The next-material button appears only for flowing courses.
                if (meterialUtility.getIs_flowing_course()) {
                    btnNextMat.setVisibility(View.VISIBLE);
                } else {
                    btnNextMat.setVisibility(View.GONE);
                }
            }
        }
        btnNextMat.setText("Next Course Material");
        if (getIntent().getSerializableExtra("last_meterial") != null) {
            MeterialUtility lastMaterial = (MeterialUtility) getIntent().getSerializableExtra("last_meterial");
            tvMatName.setText(lastMaterial.getTitle());
            // Earned coins are shown only when a coins model exists and its earned value is not
            // the string "0". For example, earned "3" with max "5" shows 3/5; otherwise tvEarnCoin
            // keeps its layout text.
            if (lastMaterial.getCoinsAllocatedModel() != null && !lastMaterial.getCoinsAllocatedModel().getEarnCoins().equalsIgnoreCase("0")) {
                tvEarnCoin.setText(Html.fromHtml("You have earned  <font color='#b64645' size='20'> " + lastMaterial.getCoinsAllocatedModel().getEarnCoins() + "/" + lastMaterial.getCoinsAllocatedModel().getMaxCoins() + "</font> coins"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_back) {
            finish();
        } else if (v.getId() == R.id.btn_next_mat) {
            // mixPanelManager comes from BaseActivity, and the meaning of the three boolean flags
            // lives in MaterialOpenController.
            new MaterialOpenController(this, mixPanelManager, mDatabase).openMaterial(meterialUtility, true, true,false);
        } else if (v.getId() == R.id.btn_perform) {
            startActivity(new Intent(this, MyPointsActivity.class));
            // Finishing keeps this completion screen off the back stack once the points screen
            // opens.
            finish();
        }
    }

}
