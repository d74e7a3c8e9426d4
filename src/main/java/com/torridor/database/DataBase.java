package com.torridor.database;

import android.content.Context;

/**
 * Placeholder so this branch compiles on its own; the full class comes from the infra branch.
 */
public class DataBase {
    private static DataBase instance;

    public static DataBase getInstance(Context context) {
        if (instance == null) {
            instance = new DataBase();
        }
        return instance;
    }

    public void addPendingResponse(String userId, String materialId, String data) {
    }
}
