/*
 * Static holder for shared values: an app id, the API and socket base addresses, a team list and a
 * Context. All of them are public and can be read or replaced from anywhere.
 */
package com.galvilin.u18studentsupport;

import android.content.Context;

import java.util.ArrayList;

public class AppFlags {
    public static String strID = "APP_ID_PLACEHOLDER";
    public static String baseUrl = "https://api.supportapp.example/api/";
    public static String baseUrlSocket = "https://socket.supportapp.example/";
    public static ArrayList<CustomeList_teamName> lstTeamDetails;
    public static Context con;
}
