package com.torridor.discussions;

import android.text.TextUtils;

import com.torridor.WebServices.WebServices;
import com.torridor.newcode.utils.Constants;

public class Utility {

    /**
     * A deep link "...?<org>&<resource>&<type>&<key>=<id>[&<key>=<branch id>]" names the branch in
     * its last of the fourth and fifth parameters; the signed-in user is switched to that branch.
     * A link without it leaves the branch as it is.
     */
    public static void setBranchIdFromDeepLink(String deepLink) {
        String branchId = "";
        try {
            String[] value = deepLink.split("\\?")[1].split("&");
            for (int i = 3; i < value.length && i < 5; i++) {
                String[] pair = value[i].split("=");
                if (pair.length > 1) {
                    branchId = pair[1];
                }
            }
        } catch (Exception e) {
            return;
        }
        if (!TextUtils.isEmpty(branchId)) {
            WebServices.mLoginUtility.setBranch_id(branchId);
            Constants.BRANCH_ID = branchId;
        }
    }
}
