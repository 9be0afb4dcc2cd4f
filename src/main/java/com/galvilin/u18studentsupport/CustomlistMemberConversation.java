/*
 * Holds one conversation row as strings: id, name, last message, creation time and unread count.
 * AdapterConversationMember shows the name, message and time and parses the count as an integer. A
 * name equal to "null" in any case, or a count that is not a plain integer, changes what that
 * adapter shows.
 */
package com.galvilin.u18studentsupport;

public class CustomlistMemberConversation {
    public String con_id = null;
    public String con_name = null;
    public String con_msg = null;
    /**
     * The adapter reformats this from "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy". Any other text is
     * shown unchanged.
     */
    public String con_created_at = null;
    /**
     * The unread count is kept as text and reached through getNewMsgCount and setNewMsgCount.
     */
    public String unread_new_msg = null;

    public CustomlistMemberConversation(String con_id, String con_name, String con_msg, String con_created_at,
                                        String unread_new_msg){
        this.con_id = con_id;
        this.con_name = con_name;
        this.con_msg = con_msg;
        this.con_created_at = con_created_at;
        this.unread_new_msg = unread_new_msg;
    }

    public void setcon_id(String _con_id) {
        con_id = _con_id;
    }
    public String getcon_id() {
        return con_id;
    }

    public void setcon_name(String _con_name) {
        con_name = _con_name;
    }
    public String getcon_name() {
        return con_name;
    }

    public void setcon_msg(String _con_msg) {
        con_msg = _con_msg;
    }
    public String getcon_msg() {
        return con_msg;
    }

    public void setcon_created_at(String _con_created_at) {
        con_created_at = _con_created_at;
    }
    public String getcon_created_at() {
        return con_created_at;
    }

    public void setNewMsgCount(String _unread_new_msg) {
        unread_new_msg = _unread_new_msg;
    }
    public String getNewMsgCount() {
        return unread_new_msg;
    }
}
