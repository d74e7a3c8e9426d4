/*
 * Keeps per-user offline data in one SQLite file, reached through the shared instance from
 * getInstance. onCreate builds every table with a unique key and ON CONFLICT REPLACE, so each
 * insert-based add method overwrites the earlier row with the same key instead of failing. The
 * update methods change only rows that already exist. Quiz, survey and flashcard calls pass
 * through getData, updateData and deleteData, and the kind-based methods first check the table
 * name with table(). Submitted responses form a queue per user: addSubmitResponse enqueues,
 * getSubmitResponses reads in row order, and the three-argument deleteSubmitResponse dequeues only
 * the exact data that was sent.
 */
package com.torridor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torridor.utility.Pending_Response_Utility;

import java.util.ArrayList;

/**
 * The app's local store. Every row belongs to one user, so two users on the same device never
 * see each other's data. Downloaded quiz, survey and flashcard data is kept per user and material
 * in the tables MyQuiz, MySurvey and MyFlashCard; clearing one stores "" rather than removing the
 * row, and every getter returns "" when there is nothing stored.
 */
public class DataBase extends SQLiteOpenHelper {

    private static final String DB_NAME = "TorriDorDB";
    /**
     * onUpgrade does nothing, so raising this number alone leaves existing tables untouched.
     */
    private static final int DB_VERSION = 1;

    private static final String QUIZ = "MyQuiz";
    private static final String SURVEY = "MySurvey";
    private static final String FLASHCARD = "MyFlashCard";
    private static final String HOSPITALS = "MyHospitals";
    private static final String FAVOURITES = "MyFavourites";
    private static final String READ_NOTIFICATIONS = "MyReadNotifications";
    private static final String SUBMIT_RESPONSES = "MySubmitResponses";

    /**
     * One helper per process, built lazily and swapped only inside the synchronized getInstance.
     */
    private static DataBase mInstance;
    private final Context mContext;

    private DataBase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    public static synchronized DataBase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keying on the application context means every activity or service that passes its own
        // context gets the same helper; the instance is rebuilt only if a different application
        // context arrives.
        if (mInstance == null || mInstance.mContext != appContext) {
            mInstance = new DataBase(appContext);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A REPLACE conflict deletes the old row and inserts a new one with a fresh rowid, which
        // is what moves a resubmitted response to the back of the queue read by
        // getSubmitResponses.
        for (String table : new String[]{QUIZ, SURVEY, FLASHCARD, SUBMIT_RESPONSES}) {
            db.execSQL("CREATE TABLE " + table + " (user_id TEXT NOT NULL, material_id TEXT NOT NULL, data TEXT,"
                    + " UNIQUE (user_id, material_id) ON CONFLICT REPLACE)");
        }
        // Only one row per user: a second addHospitalsData replaces the first.
        db.execSQL("CREATE TABLE " + HOSPITALS + " (user_id TEXT PRIMARY KEY ON CONFLICT REPLACE, data TEXT)");
        db.execSQL("CREATE TABLE " + FAVOURITES + " (user_id TEXT NOT NULL, material_id TEXT NOT NULL, type TEXT,"
                + " favourite_id TEXT, is_favourite TEXT, UNIQUE (user_id, material_id) ON CONFLICT REPLACE)");
        // Marking the same notification read again replaces the row, so duplicates never pile up.
        db.execSQL("CREATE TABLE " + READ_NOTIFICATIONS + " (user_id TEXT NOT NULL, notification_id TEXT,"
                + " notification_user_id TEXT, UNIQUE (user_id, notification_id, notification_user_id) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** kind is one of the tables "MyQuiz", "MySurvey" or "MyFlashCard". */
    private static String table(String kind) {
        // Table names cannot be bound as query arguments, so only these three names get through;
        // any other kind, such as "MyHospitals", throws.
        if (QUIZ.equals(kind) || SURVEY.equals(kind) || FLASHCARD.equals(kind)) {
            return kind;
        }
        throw new IllegalArgumentException("No offline table " + kind);
    }

    private String getData(String table, String userId, String materialId) {
        Cursor cursor = getReadableDatabase().query(table, new String[]{"data"}, "user_id = ? AND material_id = ?",
                new String[]{userId, materialId}, null, null, null);
        try {
            // A missing row and a row whose data is NULL both come back as ""; the unique key
            // allows at most one row.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    private void updateData(String table, String userId, String materialId, String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        // Changes only an existing row; if addDataToDb never ran for this pair, nothing is stored
        // and no error is raised.
        getWritableDatabase().update(table, values, "user_id = ? AND material_id = ?", new String[]{userId, materialId});
    }

    private void deleteData(String table, String userId, String materialId) {
        getWritableDatabase().delete(table, "user_id = ? AND material_id = ?", new String[]{userId, materialId});
    }

    /** Stores (or replaces) the downloaded data of one material for one user. */
    public void addDataToDb(String userId, String materialId, String data, String kind) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("material_id", materialId);
        values.put("data", data);
        // Because of the REPLACE conflict rule, adding the same user and material twice keeps only
        // the latest data.
        getWritableDatabase().insert(table(kind), null, values);
    }

    /** True when non-empty data of this kind is stored for the user's material. */
    public boolean isOfflineDataAvailable(String userId, String materialId, String kind) {
        // Stored "" counts as not available, the same as no row.
        return !getData(table(kind), userId, materialId).isEmpty();
    }

    public String getQuizData(String userId, String materialId) {
        return getData(QUIZ, userId, materialId);
    }

    public void updateQuizData(String userId, String materialId, String data) {
        updateData(QUIZ, userId, materialId, data);
    }

    public String getSurveyData(String userId, String materialId) {
        return getData(SURVEY, userId, materialId);
    }

    public void deleteSurveyData(String userId, String materialId) {
        deleteData(SURVEY, userId, materialId);
    }

    public String getFlashCardData(String userId, String materialId) {
        return getData(FLASHCARD, userId, materialId);
    }

    public void updateFlashcardData(String userId, String materialId, String data) {
        updateData(FLASHCARD, userId, materialId, data);
    }

    public String getHospitalsData(String userId) {
        Cursor cursor = getReadableDatabase().query(HOSPITALS, new String[]{"data"}, "user_id = ?",
                new String[]{userId}, null, null, null);
        try {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    public void addHospitalsData(String userId, String data) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("data", data);
        getWritableDatabase().insert(HOSPITALS, null, values);
    }

    public void updateHospitalsData(String userId, String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        // Like updateData, this does nothing when the user has no hospitals row yet.
        getWritableDatabase().update(HOSPITALS, values, "user_id = ?", new String[]{userId});
    }

    /** Marks a material as the user's favourite; the server's favourite id may still be "". */
    public void addFavouriteData(String userId, String materialId, String type, String favouriteId, String isFavourite) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("material_id", materialId);
        values.put("type", type);
        values.put("favourite_id", favouriteId);
        values.put("is_favourite", isFavourite);
        // Re-adding a material overwrites its type, favourite id and flag rather than adding a
        // second row.
        getWritableDatabase().insert(FAVOURITES, null, values);
    }

    public void removeFavourite(String userId, String materialId) {
        deleteData(FAVOURITES, userId, materialId);
    }

    public void addReadNotificationData(String userId, String notificationId, String notificationUserId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("notification_id", notificationId);
        values.put("notification_user_id", notificationUserId);
        getWritableDatabase().insert(READ_NOTIFICATIONS, null, values);
    }

    /** Keeps the latest submitted response of a material until it has reached the server. */
    public void addSubmitResponse(String userId, String materialId, String data) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("material_id", materialId);
        values.put("data", data);
        getWritableDatabase().insert(SUBMIT_RESPONSES, null, values);
    }

    /** The user's submitted responses not yet removed, oldest first. */
    public ArrayList<Pending_Response_Utility> getSubmitResponses(String userId) {
        ArrayList<Pending_Response_Utility> responses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(SUBMIT_RESPONSES, new String[]{"material_id", "data"}, "user_id = ?",
                new String[]{userId}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                Pending_Response_Utility response = new Pending_Response_Utility();
                // Column indexes follow the projection: 0 is material_id, 1 is data.
                response.setMeterial_id(cursor.getString(0));
                response.setData(cursor.getString(1));
                responses.add(response);
            }
        } finally {
            cursor.close();
        }
        return responses;
    }

    public void deleteSubmitResponse(String userId, String materialId) {
        // Drops the material's pending response whatever its data.
        deleteData(SUBMIT_RESPONSES, userId, materialId);
    }

    /** Removes the response once sent, unless a newer one of the material has replaced it meanwhile. */
    public void deleteSubmitResponse(String userId, String materialId, String data) {
        // Example: X is read and sent; meanwhile addSubmitResponse stores Y for the same material;
        // this call with X then matches no row, and Y stays queued for the next send.
        getWritableDatabase().delete(SUBMIT_RESPONSES, "user_id = ? AND material_id = ? AND data = ?",
                new String[]{userId, materialId, data});
    }
}
