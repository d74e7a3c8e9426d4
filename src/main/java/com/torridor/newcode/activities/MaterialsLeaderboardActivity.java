package com.torridor.newcode.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.myprofile.RankHolderModel;
import com.torridor.myprofile.RankLeaderboardAdapter;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The leaderboards (a course of type LEADERBOARD): the users ranked by the coins they have earned, as the
 * server ranks them (APIUtility.COINS_LEADERBOARD, rows {"rank", "firstname", "coins"}, through
 * RankLeaderboardAdapter), then the materials of all courses that have a leaderboard of their own (quizzes
 * and TinCan/SCORM packages with show_leaderboard "yes"); each row's "view leaderboard" fetches and shows
 * that material's board.
 */
public class MaterialsLeaderboardActivity extends MaterialListActivity {
    private final ArrayList<RankHolderModel> ranks = new ArrayList<>();
    private RankLeaderboardAdapter rankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpList(R.layout.activity_materials_leaderboard, getString(R.string.leaderboards_title));
        ArrayList<MeterialUtility> withBoard = new ArrayList<>();
        for (MeterialUtility material : FlowingCourseUtils.getAllMaterials(true)) {
            boolean scored = "QUIZ".equalsIgnoreCase(material.getMaterial_type()) || "TINCAN-SCROM".equalsIgnoreCase(material.getMaterial_type());
            if (scored && "yes".equalsIgnoreCase(material.getShow_leaderboard())) {
                withBoard.add(material);
            }
        }
        showMaterials(withBoard);
        RecyclerView rvRank = findViewById(R.id.rv_rank);
        rvRank.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new RankLeaderboardAdapter(ranks);
        rvRank.setAdapter(rankAdapter);
        loadRanks();
    }

    private void loadRanks() {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        params.add(new BasicNameValuePair("device_type", "Android"));
        params.add(new BasicNameValuePair("user_id", WebServices.mLoginUtility.getUser_id()));
        params.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        params.add(new BasicNameValuePair("organization_id", Constants.ORGANIZATION_ID));
        params.add(new BasicNameValuePair("branch_id", WebServices.mLoginUtility.getBranch_id()));
        new GenericApiCall(this, APIUtility.COINS_LEADERBOARD, params, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object response) {
                JSONArray rows = null;
                try {
                    rows = new JSONObject((String) response).optJSONArray("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ranks.clear();
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    ranks.add(new RankHolderModel(row.optString("rank"), row.optString("firstname"), row.optString("coins")));
                }
                rankAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ErrorModel error) {
                if ("INVALID_SESSION".equalsIgnoreCase(error.getErrorKey())) {
                    Utils.callInvalidSession(MaterialsLeaderboardActivity.this, APIUtility.COINS_LEADERBOARD);
                } else {
                    Toast.makeText(MaterialsLeaderboardActivity.this, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
                }
            }
        }).execute();
    }
}
