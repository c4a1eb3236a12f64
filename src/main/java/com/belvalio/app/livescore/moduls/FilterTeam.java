/*
 * Apache Commons predicate that accepts soccer matches in which either team name, lowercased,
 * contains the set text; any other object is rejected.
 */
package com.belvalio.app.livescore.moduls;

import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.MatchInfoSoccer;

import org.apache.commons.collections4.Predicate;

public class FilterTeam implements Predicate<TypeObject> {
  private String team;

  public void setTeam(String team) {
    this.team = team;
  }

  @Override
  public boolean evaluate(TypeObject obj) {
    if (obj instanceof MatchInfoSoccer) {
      MatchInfoSoccer matchInfoSoccer = (MatchInfoSoccer) obj;
      // team is not lowercased here, so callers must pass lowercase text; an empty string accepts
      // every match.
      return matchInfoSoccer.getTenDoiA().toLowerCase().contains(team) || matchInfoSoccer.getTenDoiB().toLowerCase().contains(team);
    }
    return false;
  }
}
