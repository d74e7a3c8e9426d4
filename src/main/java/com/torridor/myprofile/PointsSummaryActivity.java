/*
 * Builds a coins summary screen from course data held statically on HomeActivity. It flattens
 * every course's modules into one material list, turns read responses and redeemable materials
 * into earned-coin rows, then adds a header and zero-earned rows for materials that still offer
 * coins. The finished list backs a PointsSummaryAdapter, or the no-data text is shown instead.
 * findViews must run before setData, and the material list must be filled before the rows are
 * built. onRestart empties all lists and rebuilds them, because every build step appends.
 */
package com.torridor.myprofile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

public class PointsSummaryActivity extends BaseActivity {
    /**
     * Flattened materials from all courses and modules, which may include null entries; filled by
     * getAllMaterialList and read by getRedeemMaterial.
     */
    private ArrayList<MeterialUtility> allMaterialAl = new ArrayList<>();
    /**
     * Full row list, earned rows first, then a header and zero-earned rows; it is the list handed
     * to the adapter.
     */
    private ArrayList<MaterialCoinModel> allMaterialCoinsAl=new ArrayList<>();
    private ArrayList<MaterialCoinModel> otherMaterialCoinsAl = new ArrayList<>();
    /**
     * Earned rows only, recreated on every getRedeemMaterial call.
     */
    private ArrayList<MaterialCoinModel> materialCoinsAl;
    private TextView tvNoDataFound;
    private RecyclerView rvCoinsSummary;
    private PointsSummaryAdapter coinsSummaryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_summary);

        // A failure while building rows is only printed, so the screen still opens and the back
        // button below is still wired.
        try {
            findViews();
            setData();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews(){
        rvCoinsSummary = findViewById(R.id.rv_coin_summary);
        tvNoDataFound = findViewById(R.id.tv_no_data_found);
    }

    private void setData(){
        // Must come first: getRedeemMaterial reads allMaterialAl.
        getAllMaterialList();
        getRedeemMaterial();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every list is appended to during a build, so without these clears a restart would show
        // each row twice.
        if(materialCoinsAl != null){
            materialCoinsAl.clear();
        }
        if(allMaterialAl != null){
            allMaterialAl.clear();
        }
        if(allMaterialCoinsAl != null){
            allMaterialCoinsAl.clear();
        }
        if(otherMaterialCoinsAl != null){
            otherMaterialCoinsAl.clear();
        }
        setData();
        if(coinsSummaryAdapter != null) {
            coinsSummaryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks courses, then modules, then materials, skipping null courses, modules and lists but
     * adding material entries exactly as stored.
     */
    private void getAllMaterialList() {
        int size = HomeActivity.courseUtilities.size();
        for (int i = 0; i < size; i++) {
            CourseUtility courseUtility = HomeActivity.courseUtilities.get(i);
            if(courseUtility != null) {
                if(courseUtility.getModulesUtilityArrayList() != null) {
                    int length = courseUtility.getModulesUtilityArrayList().size();
                    for (int j = 0; j < length; j++) {
                        ModulesUtility modulesUtility = courseUtility.getModulesUtilityArrayList().get(j);
                        if(modulesUtility != null) {
                            if(modulesUtility.getMeterialUtilityArrayList() != null) {
                                int mLength = modulesUtility.getMeterialUtilityArrayList().size();
                                for (int k = 0; k < mLength; k++) {
                                    allMaterialAl.add(modulesUtility.getMeterialUtilityArrayList().get(k));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void getRedeemMaterial() {
        materialCoinsAl = new ArrayList<>();
        ArrayList<ReadResponseUtility> mReadResponse = HomeActivity.mReadResponse;

        // Each read response with a non-empty coin count other than "0" becomes an earned row
        // whose total starts as that same count.
        for (int i = 0; i < mReadResponse.size(); i++) {
            MaterialCoinModel model = new MaterialCoinModel();
            ReadResponseUtility utility = mReadResponse.get(i);
            String coinsAllocated = utility.getCoins_allocated();
            if(!TextUtils.isEmpty(coinsAllocated) && !coinsAllocated.equals("0")){
                model.setMaterialId(utility.getMaterial_id());
                model.setEarnedCoins(utility.getCoins_allocated());
                model.setMaterialName(utility.getTitle());
                model.setType("item");
                model.setTotalCoins(utility.getCoins_allocated());
                materialCoinsAl.add(model);
            }
        }

        // Adds redeemable materials with zero earned coins, using max coins as their total.
        for (int i = 0; i < allMaterialAl.size(); i++) {
            MaterialCoinModel model = new MaterialCoinModel();
            MeterialUtility meterialUtility = allMaterialAl.get(i);
            if(meterialUtility != null){
                CoinsAllocatedModel coinsAllocatedModel= meterialUtility.getCoinsAllocatedModel();
                if(coinsAllocatedModel != null) {
                    String earnCoins = coinsAllocatedModel.getEarnCoins();
                    if (coinsAllocatedModel.getRedeem().equalsIgnoreCase("TRUE") && !TextUtils.isEmpty(earnCoins) && earnCoins.equalsIgnoreCase("0")) {
                        model.setMaterialId(meterialUtility.getMaterial_id());
                        model.setEarnedCoins(earnCoins);
                        model.setMaterialName(meterialUtility.getTitle());
                        model.setType("item");
                        model.setTotalCoins(coinsAllocatedModel.getMaxCoins());
                        materialCoinsAl.add(model);
                    }
                }
            }
        }

        allMaterialCoinsAl.addAll(materialCoinsAl);

        // The header with type "1" separates earned rows from the zero-earned rows added below.
        MaterialCoinModel headerModel = new MaterialCoinModel();
        headerModel.setType("header");
        headerModel.setHeaderType("1");
        allMaterialCoinsAl.add(headerModel);

        int allMaterialAlLength = allMaterialAl.size();
        int redeemMaterialAlLength = materialCoinsAl.size();

        // Example: an earned row A (5 coins) and materials A (max 10, total 10, redeem TRUE) and B
        // (max 8, total 8, redeem FALSE, earn "0") give [A 5/10, header, B 0/8]. A's total is
        // replaced by 10, and only B gets a zero row.
        for (int i = 0; i < allMaterialAlLength; i++) {
            MeterialUtility utility = allMaterialAl.get(i);
            if(utility.getCoinsAllocatedModel()!= null && !TextUtils.isEmpty(utility.getCoinsAllocatedModel().getMaxCoins())){
                // Materials whose max coins are "0" offer nothing and get no row.
                if (!utility.getCoinsAllocatedModel().getMaxCoins().equals("0")) {
                    if (redeemMaterialAlLength > 0) {
                        for (int j = 0; j < redeemMaterialAlLength; j++) {
                            MaterialCoinModel coinsModel = materialCoinsAl.get(j);
                            // Rows already listed get their total replaced by the material's total
                            // coins.
                            if (coinsModel.getMaterialId().equalsIgnoreCase(utility.getMaterial_id())) {
                                coinsModel.setTotalCoins(utility.getTotal_coins());
                            }
                        }
                        // Checked once per material, after the loop, so its zero-earned row is added
                        // once whether or not it matched rows above.
                        if (utility.getCoinsAllocatedModel() != null && utility.getCoinsAllocatedModel().getRedeem().equalsIgnoreCase("FALSE") && !TextUtils.isEmpty(utility.getTotal_coins()) && !utility.getTotal_coins().equalsIgnoreCase("0") && !TextUtils.isEmpty(utility.getCoinsAllocatedModel().getEarnCoins()) && utility.getCoinsAllocatedModel().getEarnCoins().equalsIgnoreCase("0")) {
                            MaterialCoinModel model = new MaterialCoinModel();
                            model.setMaterialId(utility.getMaterial_id());
                            model.setEarnedCoins("0");
                            model.setMaterialName(utility.getTitle());
                            model.setTotalCoins(utility.getTotal_coins());
                            model.setType("item");
                            allMaterialCoinsAl.add(model);
                        }
                    } else {
                        // With no earned rows at all, every material that offers coins gets a
                        // zero-earned row, whatever its redeem flag.
                        MaterialCoinModel model = new MaterialCoinModel();
                        model.setMaterialId(utility.getMaterial_id());
                        model.setEarnedCoins("0");
                        model.setMaterialName(utility.getTitle());
                        model.setTotalCoins(utility.getTotal_coins());
                        model.setType("item");
                        allMaterialCoinsAl.add(model);
                    }
                }
            }
        }

        if(materialCoinsAl != null && materialCoinsAl.size() > 1) {
            allMaterialCoinsAl.removeAll(materialCoinsAl);

            allMaterialCoinsAl.addAll(0, materialCoinsAl);
        }

        // Drop a trailing header that has no items after it
        if(allMaterialCoinsAl.size() > 0) {
            // Example: if no zero-earned rows were added, the list ends [A, header], and the
            // header is removed here.
            if (!TextUtils.isEmpty(allMaterialCoinsAl.get(allMaterialCoinsAl.size() - 1).getHeaderType()) && allMaterialCoinsAl.get(allMaterialCoinsAl.size() - 1).getHeaderType().equals("1")) {
                allMaterialCoinsAl.remove(allMaterialCoinsAl.size() - 1);
            }
        }

        // Appended only when it holds two or more entries; otherwise it is emptied.
        if(otherMaterialCoinsAl.size() > 1) {
            allMaterialCoinsAl.addAll(allMaterialCoinsAl.size(),otherMaterialCoinsAl);
        }else{
            otherMaterialCoinsAl.clear();
        }



        // A lone header was dropped above, so any entry left is a row to list.
        if(allMaterialCoinsAl != null && allMaterialCoinsAl.size() > 0) {
            // A new adapter is built on every call, so onRestart also replaces the one shown.
            coinsSummaryAdapter = new PointsSummaryAdapter(allMaterialCoinsAl);
            LinearLayoutManager llManager = new LinearLayoutManager(this);
            rvCoinsSummary.setLayoutManager(llManager);
            rvCoinsSummary.setAdapter(coinsSummaryAdapter);
        }else{
            // With no rows, the whole main layout is hidden in favour of the no-data text.
            findViewById(R.id.main_layout).setVisibility(View.GONE);
            tvNoDataFound.setVisibility(View.VISIBLE);
        }
    }
}
