/*
 * Extends Group with a public TeamInfo list that starts empty and grows through addTeam, which
 * appends with no null or duplicate check.
 */
package com.belvalio.app.livescore.models;

import java.util.ArrayList;
import java.util.List;

public class GroupTeam extends Group {

    public List<TeamInfo> listTeam;

    public GroupTeam()
    {
        listTeam =new ArrayList<>();
    }
    public void addTeam(TeamInfo teamInfo)
    {
        listTeam.add(teamInfo);
    }


}
