package com.torridor.utility;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The coins a material can give (maxCoins), those the user has earned on it (earnCoins), and redeem:
 * "TRUE" once the allocation has been credited, so it is not credited again.
 */
public class CoinsAllocatedModel implements Serializable {
    String earnCoins = "";
    String maxCoins = "";
    String redeem = "";

    public String getEarnCoins() {
        return earnCoins;
    }

    public void setEarnCoins(String earnCoins) {
        this.earnCoins = earnCoins;
    }

    public String getMaxCoins() {
        return maxCoins;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    /**
     * The coins earned for reaching the given completion or score percentage: that share of maxCoins,
     * or 0 once the allocation is redeemed ("TRUE") or when maxCoins is not a number.
     */
    public int getCoinsAccToPercentage(MeterialUtility meterialUtility, int percentage, String redeem) {
        if ("TRUE".equalsIgnoreCase(redeem) || TextUtils.isEmpty(maxCoins)) {
            return 0;
        }
        int max;
        try {
            max = Integer.parseInt(maxCoins.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        int percent = Math.max(0, Math.min(100, percentage));
        return max * percent / 100;
    }
}
