package com.torridor.WebServices;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.torridor.database.DataBase;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.models.BranchModel;
import com.torridor.newcode.models.ContentInShortsModel;
import com.torridor.newcode.models.GlucourseItemModel;
import com.torridor.newcode.models.GlucourseModel;
import com.torridor.newcode.models.LikeModel;
import com.torridor.newcode.models.OrganizationModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Constants;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.quiz.Data_util;
import com.torridor.quiz.QuestionUtility;
import com.torridor.quiz.model.Vertical;
import com.torridor.utility.CoinsAllocatedModel;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.Favourites_Utility;
import com.torridor.utility.FlashCardMeterialUtility;
import com.torridor.utility.FlashCardUtility;
import com.torridor.utility.Hospital_Utility;
import com.torridor.utility.LoginUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.Notification_Utility;
import com.torridor.utility.ReadResponseUtility;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in state the screens share (login data, course-related lists, the quiz being taken),
 * the blocking server calls, and the parsers of the server's replies.
 * Every reply is {"status":{"success","errorkey","errormsg"},"data":...}; JSON keys equal the model
 * field names.
 */
public class WebServices {

    public static LoginUtility mLoginUtility = new LoginUtility();
    public static QuestionUtility questionUtility = new QuestionUtility();
    public static ArrayList<Notification_Utility> notificationUtilityArrayList = new ArrayList<>();
    public static FlashCardMeterialUtility flashcardMeterialUtilities = new FlashCardMeterialUtility();
    public static ArrayList<Favourites_Utility> favouritesUtilityArrayList = new ArrayList<>();
    public static ArrayList<Hospital_Utility> hospitalUtilityArrayList = new ArrayList<>();
    /** The errorkey of the last invalid reply, e.g. "INVALID_SESSION"; "" after a valid one. */
    public static String LAST_ERROR_KEY = "";


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---------------------------------------------------------------- server calls (blocking)

    /**
     * POSTs the params form-encoded and returns the reply body, or "" when the server cannot be
     * reached. Must not run on the UI thread.
     */
    public String callServices(ArrayList<NameValuePair> params, String url) {
        return post(params, url);
    }

    /**
     * Same as callServices; LAST_ERROR_KEY is left holding the reply's errorkey ("" when valid).
     */
    public String getLogin(List<NameValuePair> params, String url) {
        String reply = post(params, url);
        isValid(reply);
        return reply;
    }

    private static String post(List<NameValuePair> params, String url) {
        HttpURLConnection connection = null;
        try {
            connection = BaseApiCall.openPost(url, params);
            return BaseApiCall.read(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * True when the reply's status.success is "true". Otherwise LAST_ERROR_KEY gets the errorkey
     * (as ApiUtils.getErrorObject reads it).
     */
    public boolean isValid(String json) {
        LAST_ERROR_KEY = "";
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject status = new JSONObject(json).optJSONObject("status");
            if (status == null) {
                return false;
            }
            if (status.optString("success").equalsIgnoreCase("true")) {
                return true;
            }
            LAST_ERROR_KEY = status.optString("errorkey");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    // ---------------------------------------------------------------- model filling

    /**
     * Sets each String, int and boolean field of the model, and each nested model object, from the
     * JSON key of the same name; fields without a key keep their value.
     */
    public static <T> T fillModel(T model, JSONObject json) {
        if (json == null) {
            return model;
        }
        for (Class<?> type = model.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                String key = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || !json.has(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Class<?> fieldType = field.getType();
                    if (fieldType == String.class) {
                        field.set(model, json.optString(key));
                    } else if (fieldType == int.class) {
                        field.setInt(model, json.optInt(key));
                    } else if (fieldType == boolean.class) {
                        field.setBoolean(model, json.optBoolean(key));
                    } else if (fieldType.getName().startsWith("com.torridor.") && json.optJSONObject(key) != null) {
                        field.set(model, fillModel(fieldType.newInstance(), json.optJSONObject(key)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }

    /** One model per object of the array (an empty list for a missing array). */
    public static <T> ArrayList<T> fillList(JSONArray array, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                list.add(fillModel(type.newInstance(), array.optJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private static JSONObject dataObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json).optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray dataArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json).optJSONArray("data");
        } catch (JSONException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- login

    /**
     * Reads a valid login reply into the shared state: login data, session token (also kept in the
     * "prefdata" preferences), organisation settings and ids, the course tree, notifications,
     * favourites and read responses. Returns false when the reply holds no data.
     */
    public boolean parseLogin(Context context, String json) {
        JSONObject data = dataObject(json);
        if (data == null) {
            return false;
        }
        LoginUtility login = fillModel(new LoginUtility(), data);
        login.setBranch_list(fillList(data.optJSONArray("branch_list"), BranchModel.class));
        mLoginUtility = login;
        APIUtility.SESSION = data.optString("session_token");
        APIUtility.organizationModel = fillModel(new OrganizationModel(), data.optJSONObject("organization"));
        Constants.ORGANIZATION_ID = login.getOrganization_id();
        Constants.BRANCH_ID = login.getBranch_id();
        context.getSharedPreferences("prefdata", Context.MODE_PRIVATE).edit()
                .putString("session_token", APIUtility.SESSION).apply();

        ArrayList<CourseUtility> courses = fillList(data.optJSONArray("courses"), CourseUtility.class);
        JSONArray courseArray = data.optJSONArray("courses");
        for (int c = 0; c < courses.size(); c++) {
            CourseUtility course = courses.get(c);
            course.setCourse_pos(c);
            JSONArray moduleArray = courseArray.optJSONObject(c).optJSONArray("modules");
            ArrayList<ModulesUtility> modules = fillList(moduleArray, ModulesUtility.class);
            int completedModules = 0;
            for (int m = 0; m < modules.size(); m++) {
                ModulesUtility module = modules.get(m);
                module.setModule_pos(m);
                module.setCourse_id(course.getCourse_id());
                module.setCourse_name(course.getCourse_name());
                module.setCourse_type(course.getCourse_type());
                ArrayList<MeterialUtility> materials = fillList(moduleArray.optJSONObject(m).optJSONArray("materials"), MeterialUtility.class);
                for (MeterialUtility material : materials) {
                    material.setCourse_id(course.getCourse_id());
                    material.setCourse_name(course.getCourse_name());
                    material.setCourse_type(course.getCourse_type());
                    material.setCourse_pos(c);
                    material.setIs_incremented_course(course.getIs_incremented());
                    material.setModule_id(module.getModule_id());
                    material.setModuleName(module.getModule_name());
                    material.setIs_incremented_module(module.getIs_incremented());
                }
                module.setMeterialUtilityArrayList(materials);
                countCompleted(module);
                if (module.isCompleted()) {
                    completedModules++;
                }
            }
            course.setModulesUtilityArrayList(modules);
            course.setCompletedModules(completedModules);
        }
        HomeActivity.courseUtilities = courses;
        notificationUtilityArrayList = fillList(data.optJSONArray("notifications"), Notification_Utility.class);
        favouritesUtilityArrayList = fillList(data.optJSONArray("favourites"), Favourites_Utility.class);
        HomeActivity.mReadResponse = fillList(data.optJSONArray("read_response"), ReadResponseUtility.class);
        return true;
    }

    private static void countCompleted(ModulesUtility module) {
        int completed = 0;
        for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
            if (material.getIsComplete()) {
                completed++;
            }
        }
        module.setCompletedMaterials(completed);
        module.setCompleted(completed > 0 && completed == module.getMeterialUtilityArrayList().size());
    }

    // ---------------------------------------------------------------- material details

    /**
     * Reads a quiz reply ({"data":{settings..., "questions":[...]}}) into questionUtility and returns
     * the reply to store, or "" when it holds no quiz.
     */
    public String parseQuiz(String json) {
        JSONObject data = dataObject(json);
        if (data == null) {
            return "";
        }
        QuestionUtility quiz = fillModel(new QuestionUtility(), data);
        quiz.getVerticalList().addAll(fillList(data.optJSONArray("verticalList"), Vertical.class));
        quiz.setData_utils(fillList(data.optJSONArray("questions"), Data_util.class));
        questionUtility = quiz;
        return json;
    }

    /** Returns the Glucourse reply to store, or "" when parseGlucourseData finds no items in it. */
    public String parseGlucose(String json) {
        return parseGlucourseData(json).getGlucose_array().isEmpty() ? "" : json;
    }

    /**
     * Reads a Glucourse reply ({"data":{course fields..., "glucose_array":[items]}}); the item list
     * is empty, never null, when the reply holds none.
     */
    public GlucourseModel parseGlucourseData(String json) {
        JSONObject data = dataObject(json);
        GlucourseModel model = fillModel(new GlucourseModel(), data);
        model.setGlucose_array(fillList(data == null ? null : data.optJSONArray("glucose_array"), GlucourseItemModel.class));
        return model;
    }

    /**
     * Reads a content-in-shorts reply ({"data":{material fields..., "contents":[items]}}); the list
     * is empty, never null, when the reply holds none.
     */
    public ArrayList<ContentInShortsModel> parseContentInShorts(String json) {
        JSONObject data = dataObject(json);
        return fillList(data == null ? null : data.optJSONArray("contents"), ContentInShortsModel.class);
    }

    /** Reads an image-card reply ({"data":{"flashcards":[...]}}) into flashcardMeterialUtilities. */
    public void getImageFlashcardData(String json) {
        JSONObject data = dataObject(json);
        FlashCardMeterialUtility cards = new FlashCardMeterialUtility();
        cards.setFlashCardUtilities(fillList(data == null ? null : data.optJSONArray("flashcards"), FlashCardUtility.class));
        flashcardMeterialUtilities = cards;
    }

    /** Reads the hospitals reply ({"data":[...]}) into hospitalUtilityArrayList. */
    public void getAllHospitals(String json) {
        hospitalUtilityArrayList = fillList(dataArray(json), Hospital_Utility.class);
    }

    /** The view count of a views reply ({"data":{"views":"12"}}). */
    public String getViews(String json) {
        JSONObject data = dataObject(json);
        return data == null ? "0" : data.optString("views", "0");
    }

    public LikeModel getLikes(String json) {
        return fillModel(new LikeModel(), dataObject(json));
    }

    // ---------------------------------------------------------------- favourites

    public static boolean isFavouritesMaterial(String materialId) {
        return findFavourite(materialId) != null;
    }

    private static Favourites_Utility findFavourite(String materialId) {
        for (Favourites_Utility favourite : favouritesUtilityArrayList) {
            if (favourite.getMaterial_id().equals(materialId)) {
                return favourite;
            }
        }
        return null;
    }

    /** Marks the material as a favourite at once; its favourite_id follows from the server's reply. */
    public void addFavoriteMaterial(MeterialUtility meterialUtility) {
        if (findFavourite(meterialUtility.getMaterial_id()) == null) {
            Favourites_Utility favourite = new Favourites_Utility();
            favourite.setMaterial_id(meterialUtility.getMaterial_id());
            favourite.setType(meterialUtility.getMaterial_type());
            favourite.setImage(meterialUtility.getMaterial_image());
            favouritesUtilityArrayList.add(favourite);
        }
    }

    /** Takes the favourite the add-favourite reply describes ({"data":{favourite fields}}). */
    public void addFavoriteMaterial(String json) {
        JSONObject data = dataObject(json);
        if (data == null) {
            return;
        }
        Favourites_Utility favourite = findFavourite(data.optString("material_id"));
        if (favourite == null) {
            favouritesUtilityArrayList.add(fillModel(new Favourites_Utility(), data));
        } else {
            fillModel(favourite, data);
        }
    }

    public void removeFavoriteMaterial(String materialId) {
        Favourites_Utility favourite = findFavourite(materialId);
        if (favourite != null) {
            favouritesUtilityArrayList.remove(favourite);
        }
    }

    public String getFavouriteid(String materialId) {
        Favourites_Utility favourite = findFavourite(materialId);
        return favourite == null ? "" : favourite.getFavourite_id();
    }

    // ---------------------------------------------------------------- progress and coins

    /** The material with this id in HomeActivity.courseUtilities, or null. */
    private static MeterialUtility findInCourses(String materialId) {
        for (CourseUtility course : HomeActivity.courseUtilities) {
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                for (MeterialUtility material : module.getMeterialUtilityArrayList()) {
                    if (material.getMaterial_id().equals(materialId)) {
                        return material;
                    }
                }
            }
        }
        return null;
    }

    /** "Accessed on" date of the material: when it was last opened ("yyyy-MM-dd HH:mm:ss"), or "". */
    public static String getCompletedDate(MeterialUtility meterialUtility) {
        MeterialUtility inCourses = findInCourses(meterialUtility.getMaterial_id());
        String date = inCourses == null ? "" : inCourses.getLastplayed();
        return TextUtils.isEmpty(date) ? meterialUtility.getLastplayed() : date;
    }

    /**
     * Sets the completion of the material and of its copy in the course list from the part done of
     * the total (pages, seconds, cards...): current_complete_per, the highest one reached, and
     * completion at 100.
     */
    public void setProgressOfGroupMaterial(MeterialUtility meterialUtility, String done, String total) {
        int percent;
        try {
            double whole = Double.parseDouble(total);
            if (whole <= 0) {
                return;
            }
            percent = (int) Math.min(100, Math.max(0, Double.parseDouble(done) * 100 / whole));
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        applyProgress(meterialUtility, percent);
        MeterialUtility inCourses = findInCourses(meterialUtility.getMaterial_id());
        if (inCourses != null && inCourses != meterialUtility) {
            applyProgress(inCourses, percent);
        }
        recountModule(meterialUtility.getModule_id());
    }

    private static void applyProgress(MeterialUtility material, int percent) {
        material.setCurrent_complete_per(String.valueOf(percent));
        int highest = 0;
        try {
            highest = Integer.parseInt(material.getMax_complete_per());
        } catch (NumberFormatException e) {
            // none reached yet
        }
        if (percent >= highest) {
            material.setMax_complete_per(String.valueOf(percent));
        }
        if (percent == 100) {
            material.setIsComplete(true);
        }
    }

    /**
     * Counts again the completed materials of every module, as sign-in does, and sets the completion
     * (done x 100 / total) of the module and of its course.
     */
    private static void recountModule(String moduleId) {
        for (CourseUtility course : HomeActivity.courseUtilities) {
            int completedModules = 0;
            int done = 0;
            int all = 0;
            boolean holdsModule = false;
            for (ModulesUtility module : course.getModulesUtilityArrayList()) {
                countCompleted(module);
                int materials = module.getMeterialUtilityArrayList().size();
                if (module.getModule_id().equals(moduleId)) {
                    holdsModule = true;
                    module.setCompletion_per(String.valueOf(materials == 0 ? 0 : module.getCompletedMaterials() * 100 / materials));
                }
                if (module.isCompleted()) {
                    completedModules++;
                }
                done += module.getCompletedMaterials();
                all += materials;
            }
            course.setCompletedModules(completedModules);
            if (holdsModule) {
                course.setCompletion_per(String.valueOf(all == 0 ? 0 : done * 100 / all));
            }
        }
    }

    /** Progress as setProgressOfGroupMaterial, then the coins earned with it. */
    public void setProgressOfMaterial(DataBase dataBase, MeterialUtility meterialUtility, String done, String total, String coins) {
        setProgressOfGroupMaterial(meterialUtility, done, total);
        setEarnPointToMaterial(dataBase, meterialUtility, coins);
    }

    /**
     * Records the coins earned on the material (on it and its copy in the course list) when they are
     * more than it has earned so far.
     */
    public void setEarnPointToMaterial(DataBase dataBase, MeterialUtility meterialUtility, String coins) {
        int earned;
        try {
            earned = Integer.parseInt(coins);
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        MeterialUtility[] copies = {meterialUtility, findInCourses(meterialUtility.getMaterial_id())};
        for (MeterialUtility material : copies) {
            if (material == null) {
                continue;
            }
            CoinsAllocatedModel model = material.getCoinsAllocatedModel();
            if (model == null) {
                continue;
            }
            int before = 0;
            try {
                before = Integer.parseInt(model.getEarnCoins());
            } catch (NumberFormatException e) {
                // nothing earned yet
            }
            if (earned > before) {
                model.setEarnCoins(String.valueOf(earned));
            }
        }
    }

    /** Copies the material's seen and total counts (page, position...) to its copy in the course list. */
    public void setSeenCountOfMaterialInStaticList(MeterialUtility meterialUtility) {
        MeterialUtility inCourses = findInCourses(meterialUtility.getMaterial_id());
        if (inCourses != null) {
            inCourses.setSeen_count(meterialUtility.getSeen_count());
            inCourses.setTotal_count(meterialUtility.getTotal_count());
        }
    }

    /**
     * Stores the user's response on a material in the database until it has reached the server, and
     * records the coins it gave in HomeActivity.mReadResponse. percentage is the completion or score;
     * correct, wrong and response are the quiz counts and answers ("" for other materials); the
     * material's seen and total counts go with them.
     */
    public void addSubmitResponse(DataBase dataBase, MeterialUtility meterialUtility, String percentage, String correct,
                                  String wrong, String response, String coins, String redeem,
                                  String organizationId, String branchId) {
        JSONObject submission = new JSONObject();
        try {
            submission.put("user_id", mLoginUtility.getUser_id());
            submission.put("material_id", meterialUtility.getMaterial_id());
            submission.put("assign_material_id", meterialUtility.getAssign_material_id());
            submission.put("material_type", meterialUtility.getMaterial_type());
            submission.put("percentage", percentage);
            submission.put("correct", correct);
            submission.put("wrong", wrong);
            submission.put("response", response);
            submission.put("coins", coins);
            submission.put("redeem", redeem);
            submission.put("organization_id", organizationId);
            submission.put("branch_id", branchId);
            submission.put("start_time", meterialUtility.getMaterialStartTime());
            submission.put("end_time", meterialUtility.getMaterialEndTime());
            submission.put("seen_count", meterialUtility.getSeen_count());
            submission.put("total_count", meterialUtility.getTotal_count());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataBase.addSubmitResponse(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), submission.toString());

        if (TextUtils.isEmpty(coins) || coins.equals("0")) {
            return;
        }
        for (ReadResponseUtility read : HomeActivity.mReadResponse) {
            if (read.getMaterial_id().equals(meterialUtility.getMaterial_id())) {
                read.setCoins_allocated(coins);
                return;
            }
        }
        ReadResponseUtility read = new ReadResponseUtility();
        read.setMaterial_id(meterialUtility.getMaterial_id());
        read.setTitle(meterialUtility.getTitle());
        read.setCoins_allocated(coins);
        HomeActivity.mReadResponse.add(read);
    }

    /**
     * Credits coins earned offline to the user's running total (preferences "prefdata",
     * "total_coins").
     */
    public static void updateTotalCoins(Context context, String coins) {
        SharedPreferences preferences = context.getSharedPreferences("prefdata", Context.MODE_PRIVATE);
        int total = 0;
        try {
            total = Integer.parseInt(preferences.getString("total_coins", "0")) + Integer.parseInt(coins);
        } catch (NumberFormatException e) {
            return;
        }
        preferences.edit().putString("total_coins", String.valueOf(total)).apply();
    }
}
