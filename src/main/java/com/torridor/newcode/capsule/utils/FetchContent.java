/*
 * Each fetch method builds one material's pages and passes them to setPages with the material's
 * index. setPages stores them in a SparseArray keyed by that index and rebuilds the shared capsule
 * list from every page stored so far. Calling a fetch again for the same index replaces that
 * material's earlier pages. Quiz pages are read from the JSON string the database returns for the
 * quiz, and content pages from its stored survey string.
 */
package com.torridor.newcode.capsule.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.capsule.model.Capsule;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.quiz.Data_util;
import com.torridor.utility.MeterialUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns a capsule module's materials into capsule pages: a video material gives one page, a
 * content-in-shorts material one page per item and a quiz one page per single-answer question,
 * read from the data MaterialOpenController stored for them. The pages go into the shared list in
 * material order, however the materials arrive.
 */
public class FetchContent {

    private Context mContext;
    private DataBase mDataBase;
    private ArrayList<MeterialUtility> mMaterials;
    /**
     * The caller owns this list, and setPages refills it in place, so the caller's reference sees
     * every update.
     */
    private ArrayList<Capsule> mCapsules;
    /**
     * Pages per material index, kept sorted by index.
     */
    private SparseArray<ArrayList<Capsule>> mPages = new SparseArray<>();

    public FetchContent(Context context, DataBase dataBase, ArrayList<MeterialUtility> materials, ArrayList<Capsule> capsules) {
        mContext = context;
        mDataBase = dataBase;
        mMaterials = materials;
        mCapsules = capsules;
    }

    public void playVideo(int index, MeterialUtility meterialUtility) {
        ArrayList<Capsule> pages = new ArrayList<>();
        Capsule capsule = newPage(meterialUtility, meterialUtility.getTitle(), meterialUtility.getDescription());
        capsule.setUrl(meterialUtility.getMaterial_media_file_url());
        pages.add(capsule);
        setPages(index, pages);
    }

    public void fetchQuizData(int index, MeterialUtility meterialUtility) {
        ArrayList<Capsule> pages = new ArrayList<>();
        // The stored string is a JSON object whose "data" object holds the test pattern and the
        // questions; a missing or malformed string yields null, and the material gets no pages.
        JSONObject data = data(mDataBase.getQuizData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id()));
        if (data != null) {
            String testPattern = data.optString("test_pattern");
            for (Data_util question : WebServices.fillList(data.optJSONArray("questions"), Data_util.class)) {
                // A capsule question takes one answer; questions with several right options are left out.
                if (TextUtils.isEmpty(question.getCorrect_option()) || !TextUtils.isDigitsOnly(question.getCorrect_option())) {
                    continue;
                }
                // Quiz pages take the material's title and use the question text as their
                // description.
                Capsule capsule = newPage(meterialUtility, meterialUtility.getTitle(), question.getQuestion_description());
                capsule.setCorrectOption(question.getCorrect_option());
                capsule.setTest_pattern(testPattern);
                capsule.setAnswers(options(question.getOption1(), question.getOption2(), question.getOption3(), question.getOption4()));
                pages.add(capsule);
            }
        }
        // This runs even when there are no questions, so an empty result still replaces older
        // pages for this index.
        setPages(index, pages);
    }

    public void fetchContentInShorts(int index, MeterialUtility meterialUtility) {
        ArrayList<Capsule> pages = new ArrayList<>();
        String json = mDataBase.getSurveyData(WebServices.mLoginUtility.getUser_id(), meterialUtility.getMaterial_id());
        for (ContentInShortsModel item : new WebServices().parseContentInShorts(json)) {
            Capsule capsule = newPage(meterialUtility, item.getTitle(), item.getDescription());
            capsule.setUrl(item.getMedia());
            pages.add(capsule);
        }
        setPages(index, pages);
    }

    private static Capsule newPage(MeterialUtility meterialUtility, String title, String description) {
        Capsule capsule = new Capsule();
        capsule.setMaterial_id(meterialUtility.getMaterial_id());
        capsule.setMaterial_type(meterialUtility.getMaterial_type());
        capsule.setTitle(title);
        capsule.setDescription(description);
        return capsule;
    }

    /**
     * The options up to the last one given, so each keeps its number.
     */
    private static ArrayList<String> options(String... options) {
        // For ("A", "", "C", null) the trailing null is dropped, leaving ["A", "", "C"]: the empty
        // second option stays, so "C" is still option 3. If every option is empty, the list is
        // empty.
        int last = options.length;
        while (last > 0 && TextUtils.isEmpty(options[last - 1])) {
            last--;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < last; i++) {
            list.add(options[i] == null ? "" : options[i]);
        }
        return list;
    }

    private static JSONObject data(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json).optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
    }

    private void setPages(int index, ArrayList<Capsule> pages) {
        // A negative index stores nothing and leaves the list unchanged.
        if (index < 0) {
            return;
        }
        mPages.put(index, pages);
        // If materials arrive as 0, 2, 1 with one, three and two pages, the list after index 2 is
        // [v, q1, q2, q3], and after index 1 it is [v, c1, c2, q1, q2, q3], because valueAt walks
        // the keys in ascending order.
        mCapsules.clear();
        for (int i = 0; i < mPages.size(); i++) {
            mCapsules.addAll(mPages.valueAt(i));
        }
    }
}
