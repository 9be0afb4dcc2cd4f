/*
 * Holds a team's name and image value, set through the constructor or the setters.
 * AdapterTeamDisplayCalling reads the name for display and to pick a call type.
 */
package com.galvilin.u18studentsupport;

public class CustomeList_teamName {
    public String team_name = null;
    public String team_image = null;


    public CustomeList_teamName(String teamName, String teamImage){
        this.team_name = teamName;
        this.team_image = teamImage;
    }

    public void setteam_name(String teamName) {
        team_name = teamName;
    }
    public String getteam_name() {
        return team_name;
    }

    public void setteam_image(String teamImage) {
        team_image = teamImage;
    }
    public String getteam_image() {
        return team_image;
    }


}
