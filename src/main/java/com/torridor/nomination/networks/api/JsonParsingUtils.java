/*
 * Turns JSON response strings into lists of models by reading each element of the top-level "data"
 * array and copying named fields into setters. getAssignCompetency builds TrainingModel items and
 * returns an empty list when parsing fails. parseGroupsData builds ChatGroupModel items and
 * returns null for empty input, for a missing or non-array "data", or for a parse failure. The two
 * methods share no state.
 */
package com.torridor.nomination.networks.api;

import android.text.TextUtils;

import com.torridor.chat.models.ChatGroupModel;
import com.torridor.nomination.models.TrainingModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParsingUtils {


    /**
     * A missing "data" key makes getJSONArray throw, which the catch turns into an empty list;
     * fields absent from an element become empty strings through optString.
     */
    public static ArrayList<TrainingModel> getAssignCompetency(String json) {
        ArrayList<TrainingModel> models = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    if (object != null) {
                        // Each array element gets its own new model, so list entries share no
                        // state.
                        TrainingModel model = new TrainingModel();
                        model.setCompetencyUserId(object.optString("competency_user_id"));
                        model.setCompetencyName(object.optString("competency_name"));
                        model.setProficiencyId(object.optString("proficiency_id"));
                        model.setProficiencyName(object.optString("proficiency_name"));
                        model.setModuleId(object.optString("module_id"));
                        model.setModuleName(object.optString("module_name"));
                        model.setTrainingId(object.optString("training_id"));
                        model.setTrainingName(object.optString("training_name"));
                        model.setTrainingDesc(object.optString("training_desc"));
                        model.setTrainingAgenda(object.optString("training_agenda"));
                        model.setStartDate(object.optString("start_date"));
                        model.setEndDate(object.optString("end_date"));
                        model.setStartTime(object.optString("start_time"));
                        model.setEndTime(object.optString("end_time"));
                        model.setVenue(object.optString("venue"));
                        model.setZone(object.optString("zone"));
                        model.setLocation(object.optString("location"));
                        model.setCity(object.optString("city"));
                        model.setRegion(object.optString("region"));
                        model.setTrainingType(object.optString("training_type"));
                        model.setTrainingStatus(object.optString("training_status"));
                        model.setIsMandatory(object.optString("is_mandatory"));
                        model.setNoOfDays(object.optString("no__of_days"));
                        models.add(model);

                    }
                }
            }

        } catch (JSONException e) {
            // Both a malformed string and a missing "data" array end here, and the list is
            // returned without items.
            e.printStackTrace();
        }
        return models;
    }

    public static ArrayList<ChatGroupModel> parseGroupsData(String jsonString) {
        // Null or empty input skips parsing and falls through to the null result.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject rootJson = new JSONObject(jsonString);
                // optJSONArray returns null when "data" is absent or not an array, which also
                // leads to the null result rather than an empty list.
                JSONArray dataArray = rootJson.optJSONArray("data");
                if (dataArray != null) {
                    ArrayList<ChatGroupModel> lstGroups = new ArrayList<>();
                    for (int i = 0; i < dataArray.length(); i++) {
                        ChatGroupModel model = new ChatGroupModel();
                        JSONObject obj = dataArray.optJSONObject(i);
                        model.setCourse_id(obj.optString("course_id", ""));
                        model.setGroup_id(obj.optString("group_id", ""));
                        model.setGroup_name(obj.optString("group_name", ""));
                        model.setGroup_type(obj.optString("group_type", ""));
                        model.setImage(obj.optString("image", ""));
                        model.setUser_id(obj.optString("user_id", ""));
                        // group_members defaults to "0" when absent, while the other fields
                        // default to empty strings.
                        model.setGroup_members(obj.optString("group_members", "0"));
                        lstGroups.add(model);
                    }
                    // An empty "data" array yields an empty list, distinct from the null returned
                    // on failure.
                    return lstGroups;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
