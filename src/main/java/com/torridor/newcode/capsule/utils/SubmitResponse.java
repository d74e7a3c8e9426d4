package com.torridor.newcode.capsule.utils;

import android.content.Context;
import android.text.TextUtils;

import com.torridor.Materials.SubmitData;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.capsule.fragments.CapsuleQuizFragment;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.utility.MeterialUtility;

import java.util.ArrayList;

/**
 * Reports how far the user got through a capsule: each material's share of pages up to the reached
 * page (with the quiz answers counted right and wrong), and on the first material the reached page
 * and the last page, where CapsuleActivity resumes next time. The answer counts also go to
 * CapsuleQuizFragment.correct / incorrect for the result screen.
 */
public class SubmitResponse {

    private Context mContext;
    private ArrayList<Capsule> mCapsules;
    private ArrayList<MeterialUtility> mMaterials;
    private int mReachedIndex, mLastIndex;

    public SubmitResponse(Context context, ArrayList<Capsule> capsules, ArrayList<MeterialUtility> materials, int reachedIndex, int lastIndex) {
        mContext = context;
        mCapsules = capsules;
        mMaterials = materials;
        mReachedIndex = reachedIndex;
        mLastIndex = lastIndex;
    }

    public void submitDataToServer() {
        int allCorrect = 0, allWrong = 0;
        if (!mMaterials.isEmpty()) {
            MeterialUtility first = mMaterials.get(0);
            first.setSeen_count(String.valueOf(mReachedIndex));
            first.setTotal_count(String.valueOf(mLastIndex));
            new WebServices().setSeenCountOfMaterialInStaticList(first);
        }
        for (MeterialUtility meterialUtility : mMaterials) {
            int pages = 0, seen = 0, correct = 0, wrong = 0;
            for (int i = 0; i < mCapsules.size(); i++) {
                Capsule capsule = mCapsules.get(i);
                if (!meterialUtility.getMaterial_id().equals(capsule.getMaterial_id())) {
                    continue;
                }
                pages++;
                if (i <= mReachedIndex) {
                    seen++;
                }
                if (Categories.getMaterialType(capsule.getMaterial_type()) == Categories.QUIZ && !TextUtils.isEmpty(capsule.getUserAns())) {
                    if (capsule.getUserAns().equals(capsule.getCorrectOption())) {
                        correct++;
                    } else {
                        wrong++;
                    }
                }
            }
            if (pages == 0) {
                continue;
            }
            allCorrect += correct;
            allWrong += wrong;
            boolean isQuiz = Categories.getMaterialType(meterialUtility.getMaterial_type()) == Categories.QUIZ;
            SubmitData.submitProgress(mContext, meterialUtility, String.valueOf(seen), String.valueOf(pages),
                    isQuiz ? String.valueOf(correct) : "", isQuiz ? String.valueOf(wrong) : "", "");
        }
        CapsuleQuizFragment.correct = allCorrect;
        CapsuleQuizFragment.incorrect = allWrong;
    }
}
