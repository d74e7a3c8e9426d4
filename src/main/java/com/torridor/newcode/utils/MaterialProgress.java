package com.torridor.newcode.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torridor.Materials.SubmitData;
import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.MeterialUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Records how much of a material the user got through, as the material screens do when they are
 * left: the completion from done of total, the coins a full completion earns, the response kept
 * in the database, and its upload when online.
 */
public class MaterialProgress {

    /**
     * correct and wrong are the quiz counts, "" for other materials. Returns the coins earned.
     */
    public static String submit(Context context, MeterialUtility meterialUtility, String done, String total, String correct, String wrong) {
        DataBase dataBase = DataBase.getInstance(context);
        WebServices webServices = new WebServices();
        meterialUtility.setMaterialEndTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
        webServices.setProgressOfGroupMaterial(meterialUtility, done, total);
        CoinsAllocatedModel coinsAllocatedModel = meterialUtility.getCoinsAllocatedModel();
        if (coinsAllocatedModel == null) {
            coinsAllocatedModel = new CoinsAllocatedModel();
        }
        String redeem = "";
        String coins = "0";
        if (!TextUtils.isEmpty(meterialUtility.getCurrent_complete_per()) && meterialUtility.getCurrent_complete_per().equals("100")) {
            redeem = coinsAllocatedModel.getRedeem();
            coins = String.valueOf(coinsAllocatedModel.getCoinsAccToPercentage(meterialUtility, 100, redeem));
        }
        webServices.setEarnPointToMaterial(dataBase, meterialUtility, coins);
        webServices.addSubmitResponse(dataBase, meterialUtility, meterialUtility.getCurrent_complete_per(), correct, wrong, "", coins, redeem,
                WebServices.mLoginUtility.getOrganization_id(), WebServices.mLoginUtility.getBranch_id());
        if (WebServices.isNetworkAvailable(context)) {
            new SubmitData(context, meterialUtility, WebServices.mLoginUtility.getUser_id(), coinsAllocatedModel, dataBase).execute();
        }
        return coins;
    }
}
