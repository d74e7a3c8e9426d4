package com.torridor.newcode.activities;

import android.support.v7.app.AppCompatActivity;

import com.torridor.utility.CourseUtility;
import com.torridor.utility.ModulesUtility;
import com.torridor.utility.ReadResponseUtility;

import java.util.ArrayList;

/**
 * The home screen. Holds the signed-in user's course tree (courses -> modules -> materials) and read
 * responses, filled at login, which the other screens read.
 */
public class HomeActivity extends AppCompatActivity {
    public static ArrayList<CourseUtility> courseUtilities = new ArrayList<>();
    public static ArrayList<ModulesUtility> modulesUtilityArrayList = new ArrayList<>();
    public static ArrayList<ReadResponseUtility> mReadResponse = new ArrayList<>();
}
