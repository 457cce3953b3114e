/*
 * Shared request header names and values, analytics event names and process-wide token fields.
 */
package com.evdavia.main.network.rest;

public class ApiConstants {
    /**
     * Header name and value pairs; each *_VAL constant goes with the name just above it.
     */
    public static final String CLIENTID = "Client-Id";
    public static final String CLIENTID_VAL = "YOUR_CLIENT_ID";
    public static final String APIKEY = "Api-Key";
    public static final String APIKEY_VAL = "YOUR_API_KEY";

    /**
     * Names of the analytics events for sign-in and for each footer tab.
     */
    public static final String EVENT_NAME_LOGIN = "Login";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_HOME = "Footer_Home";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_LEARN = "Footer_Learn";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_QUIZ = "Footer_Quiz";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_SEARCH = "Footer_Search";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_HELPDESK = "Footer_HelpDesk";
    public static final String EVENT_NAME_FOOTER_FRAGMENT_MORE = "Footer_More";

    /** Whether the event being recorded came from a burger-menu item. */
    public static boolean burger_menu_items_clicked = false;

    /**
     * Static and mutable: null until assigned and never saved, so they are empty again after the
     * process restarts.
     */
    public static String ACCESSTOKENVAL;
    public static String REFRESHTOKENVAL;
    public static String ACCESSTOKENDURATION;
}
