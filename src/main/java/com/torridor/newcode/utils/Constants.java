package com.torridor.newcode.utils;

/**
 * The organisation and branch of the signed-in session, set at login (and on a branch change).
 */
public class Constants {
    public static String ORGANIZATION_ID = "";
    public static String BRANCH_ID = "";
}
