package com.torridor.Materials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torridor.database.DataBase;
import com.torridor.home.OnlineScromActivity;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.MeterialUtility;

/**
 * For materials the app does not play itself (FLASH, TINCAN-SCROM): records the material as
 * seen to the end (100%, with the coins it gives) and uploads it like SubmitData. A TINCAN-SCROM
 * material is then played online in OnlineScromActivity. With isFinishActivity the calling screen
 * is closed afterwards.
 */
public class SubmitDataIntoSever extends SubmitData {

    private final boolean isFinishActivity;

    public SubmitDataIntoSever(Context context, boolean isFinishActivity, MeterialUtility meterialUtility, String userId,
                               CoinsAllocatedModel coinsAllocatedModel, DataBase dataBase) {
        super(context, meterialUtility, userId, coinsAllocatedModel, dataBase);
        this.isFinishActivity = isFinishActivity;
    }

    @Override
    protected void onPreExecute() {
        recordProgress(mDataBase, mMeterialUtility, "1", "1", "", "", "");
    }

    @Override
    protected void onPostExecute(ErrorModel error) {
        super.onPostExecute(error);
        if (mMeterialUtility.getMaterial_type().equalsIgnoreCase("TINCAN-SCROM")) {
            Intent intent = new Intent(mContext, OnlineScromActivity.class);
            intent.putExtra("url", !TextUtils.isEmpty(mMeterialUtility.getTincan_url())
                    ? mMeterialUtility.getTincan_url() : mMeterialUtility.getScorm_url());
            intent.putExtra("meterial_utility", mMeterialUtility);
            mContext.startActivity(intent);
        }
        if (isFinishActivity && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
