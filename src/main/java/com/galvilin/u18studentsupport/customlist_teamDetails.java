/*
 * Plain data holder for one team record, made of eighteen public String fields. The single
 * constructor fills all of them, and each has a getter and setter that read or write the field
 * with no checks or conversion. Because the fields are public, code can also read or write them
 * directly, and both ways see the same value. Every value is kept as text, including ids, counts
 * and on/off settings, so callers must parse or compare the strings themselves.
 */
package com.galvilin.u18studentsupport;

public class customlist_teamDetails {

    /**
     * The constructor is the only one and overwrites these null initialisers, so each field holds
     * whatever was passed to it, null included.
     */
    public String org_name=null;
    public String team_name=null;
    public String team_image=null;
    public String team_id=null;
    public String client_team_id=null;
    /**
     * Enable and notification settings are stored as strings, so checking them means comparing
     * text rather than testing a boolean.
     */
    public String chat_enable=null;
    public String call_enable=null;
    public String browser_notification=null;
    public String chat_icon_right=null;
    public String domain_name=null;
    public String client_name=null;
    public String client_org_id=null;
    public String client_id=null;
    /**
     * Held as text; a caller must parse it before doing arithmetic, and a non-numeric value fails
     * at that point.
     */
    public String no_of_visit=null;
    public String user_id=null;
    public String name=null;
    public String desktop_notification=null;
    /**
     * The team's users arrive as one string, and this class does not split it.
     */
    public String users=null;

    /**
     * All eighteen parameters are Strings in field order, so swapping two arguments still compiles
     * and stores values in the wrong fields without any error.
     */
    public customlist_teamDetails(String org_name, String team_name, String team_image,
                             String team_id, String client_team_id, String chat_enable,
                             String call_enable, String browser_notification, String chat_icon_right,
                             String domain_name, String client_name, String client_org_id,
                             String client_id, String no_of_visit, String user_id, String name,
                             String desktop_notification, String users){
        this.org_name=org_name;
        this.team_name=team_name;
        this.team_image=team_image;
        this.team_id=team_id;
        this.client_team_id=client_team_id;
        this.chat_enable=chat_enable;
        this.call_enable=call_enable;
        this.browser_notification=browser_notification;
        this.chat_icon_right=chat_icon_right;
        this.domain_name=domain_name;
        this.client_name=client_name;
        this.client_org_id=client_org_id;
        this.client_id=client_id;
        this.no_of_visit=no_of_visit;
        this.user_id=user_id;
        this.name=name;
        this.desktop_notification=desktop_notification;
        this.users=users;
    }

    /**
     * Setters store exactly what they are given, null and empty strings included, and change
     * nothing else.
     */
    public void setorg_name(String org_name){
        this.org_name=org_name;
    }
    /**
     * Getters return the field as stored, the same value that direct field access gives.
     */
    public String getorg_name(){
        return this.org_name;
    }
    public void setteam_name(String team_name){
        this.team_name=team_name;
    }
    public String getteam_name(){
        return this.team_name;
    }
    public void setteam_image(String team_image){
        this.team_image=team_image;
    }
    public String getteam_image(){
        return this.team_image;
    }
    public void setteam_id(String team_id){
        this.team_id=team_id;
    }
    public String getteam_id(){
        return this.team_id;
    }
    public void setclient_team_id(String client_team_id){
        this.client_team_id=client_team_id;
    }
    public String getclient_team_id(){
        return this.client_team_id;
    }
    public void setchat_enable(String chat_enable){
        this.chat_enable=chat_enable;
    }
    public String getchat_enable(){
        return this.chat_enable;
    }
    public void setcall_enable(String call_enable){
        this.call_enable=call_enable;
    }
    public String getcall_enable(){
        return this.call_enable;
    }
    public void setbrowser_notification(String browser_notification){
        this.browser_notification=browser_notification;
    }
    public String getbrowser_notification(){
        return this.browser_notification;
    }
    public void setchat_icon_right(String chat_icon_right){
        this.chat_icon_right=chat_icon_right;
    }
    public String getchat_icon_right(){
        return this.chat_icon_right;
    }
    public void setdomain_name(String domain_name){
        this.domain_name=domain_name;
    }
    public String getdomain_name(){
        return this.domain_name;
    }
    public void setclient_name(String client_name){
        this.client_name=client_name;
    }
    public String getclient_name(){
        return this.client_name;
    }
    public void setclient_org_id(String client_org_id){
        this.client_org_id=client_org_id;
    }
    public String getclient_org_id(){
        return this.client_org_id;
    }
    public void setclient_id(String client_id){
        this.client_id=client_id;
    }
    public String getclient_id(){
        return this.client_id;
    }
    public void setno_of_visit(String no_of_visit){
        this.no_of_visit=no_of_visit;
    }
    public String getno_of_visit(){
        return this.no_of_visit;
    }
    public void setuser_id(String user_id){
        this.user_id=user_id;
    }
    public String getuser_id(){
        return this.user_id;
    }
    public void setname(String name){
        this.name=name;
    }
    public String getname(){
        return this.name;
    }
    public void setdesktop_notification(String desktop_notification){
        this.desktop_notification=desktop_notification;
    }
    public String getdesktop_notification(){
        return this.desktop_notification;
    }
    public void setusers(String users){
        this.users=users;
    }
    public String getusers(){
        return this.users;
    }

}
