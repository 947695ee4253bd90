/*
 * Wraps one private SharedPreferences file named tokenSharedPref, so every getter and setter here
 * reads or writes the same key space, and a value stored under a key by one method is visible to
 * any other method using that key. The typed getters fix both the key and the default. getString,
 * getPreference, getuserId and the setters take the key from the caller. Writes go through commit,
 * which saves to storage before returning.
 */
package com.lorverex.illness.util;

import android.content.Context;
import android.content.SharedPreferences;

public class GetPreference {
    /**
     * Key names for callers; ALREADY_LOGIN, USER_NAME and HAVE_ICON match the literals read by
     * getAlreadyLogin, getUserName and getHaveIcon.
     */
    public static final String ALREADY_LOGIN = "alreadyLogin";
    public static final String USER_NAME = "userName";
    public static final String HAVE_ICON = "haveIcon";
    public static final String HEAD_ICON_PATH = "headIconPath";
    public static final String HAS_ORDER = "hasOrder";


    /**
     * Returns null when no userName has been stored.
     */
    public static Object getUserName(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        String userName=sharedPreferences.getString("userName", null);
        return userName;
    }


    public static String getPhoneNo(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        String  phoneNo=sharedPreferences.getString("phoneNo", null);
        return phoneNo;
    }

    public static String getSessionKey(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        String  sessionKey=sharedPreferences.getString("phoneNo", null);
        return sessionKey;
    }


    public static String getClientID(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        String  clientID=sharedPreferences.getString("clientId", null);
        return clientID;
    }
    public static String getClientId(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        String  clientID=sharedPreferences.getString("clientId", null);
        return clientID;
    }

    /**
     * Defaults to false when haveIcon is absent.
     */
    public static boolean getHaveIcon(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        boolean haveIcon=sharedPreferences.getBoolean("haveIcon", false);
        return haveIcon;
    }



    /**
     * Returns false when alreadyLogin was never stored.
     */
    public static boolean getAlreadyLogin(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        boolean alreadyLogin=sharedPreferences.getBoolean("alreadyLogin", false);
        return alreadyLogin;
    }
    /**
     * Null when no token is stored.
     */
    public static String getToken(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        return sharedPreferences.getString("token", null);
    }
    /**
     * A missing key yields the literal string false rather than null, so callers test against that
     * text; a value stored with setPreference or setString is returned unchanged.
     */
    public static String getPreference(final Context cxt,String string) {
        SharedPreferences settings = cxt.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        String GetString = settings.getString(string, "false");
        return GetString;
    }
    /**
     * Returns the result of commit: true once the value is written to storage, false if the write
     * failed.
     */
    public static boolean setPreference(final Context cxt,String string,String what) {

        SharedPreferences share = cxt.getSharedPreferences("tokenSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(string, what);
        return editor.commit();

    }
    public static String getString(Context context, String key, String defaultVaule){
        SharedPreferences settings = context.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        return settings.getString(key, defaultVaule);
    }

    /**
     * Commits synchronously like setPreference but drops the success flag.
     */
    public static void setString(Context context, String key, String value){
        SharedPreferences settings = context.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        settings.edit().putString(key, value).commit();
    }

    /**
     * Key and default both come from the caller; getInt throws ClassCastException if the key holds
     * a value that is not an int.
     */
    public static int getuserId(Context context, String key, int defaultVaule){
        SharedPreferences settings = context.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        return settings.getInt(key, defaultVaule);
    }

    public static void setuserId(Context context, String key, int value){
        SharedPreferences settings = context.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        settings.edit().putInt(key, value).commit();
    }

    /**
     * Reads the fixed key userId with default 0, so it sees values written by setuserId(context,
     * "userId", n).
     */
    public static int getUserId(Context con){
        SharedPreferences sharedPreferences=con.getSharedPreferences("tokenSharedPref",Context.MODE_PRIVATE);
        return sharedPreferences.getInt("userId", 0);
    }
}
