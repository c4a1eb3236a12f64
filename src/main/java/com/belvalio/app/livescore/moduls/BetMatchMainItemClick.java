/*
 * Handles clicks inside a bet-match list row. Once an item whose type is -3 is cast to
 * BetMatchPredictInfo, its info buttons open a BetInfoDialog and its price cells are turned into a
 * bet request. For a price cell, onItemRecyclerViewClick first rejects matches in closed statuses.
 * It then picks the team code, team id, odds, market code and three-value odds array for the
 * tapped cell, and builds a title and a label. checkBet gates the request on the shared User login
 * state, and showDialogBet hands everything to User.betMatch along with the stored listener.
 */
package com.belvalio.app.livescore.moduls;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belvalio.app.livescore.R;
import com.belvalio.app.livescore.dialogs.BetInfoDialog;
import com.belvalio.app.livescore.interfaces.OnItemRecyclerViewClickListener;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.BetMatchPredictInfo;
import com.belvalio.app.livescore.models.User;
import com.belvalio.app.livescore.utils.Converter;
import com.belvalio.app.livescore.utils.OtherUtils;
import com.belvalio.app.livescore.utils.TyLeBet;

public class BetMatchMainItemClick implements OnItemRecyclerViewClickListener {
  /**
   * Supplies the resource strings, the Toast context, the child fragment manager for the info
   * dialogs and the activity passed to User.betMatch; it must be attached to an activity when a
   * click arrives, because getString and getActivity are called on it.
   */
  protected Fragment fragment;
  /**
   * Read each time a bet is started and given to the User singleton, so it stays null until
   * setOnBetListener is called, and a later call to the setter only affects bets started
   * afterward.
   */
  protected User.OnBetListener onBetListener;

  public BetMatchMainItemClick(Fragment fragment) {
    this.fragment = fragment;
  }

  public void setOnBetListener(User.OnBetListener onBetListener) {
    this.onBetListener = onBetListener;
  }

  @Override
  public void onItemRecyclerViewClick(View v, TypeObject obj) {
    // Only objects reporting type -3 are treated as BetMatchPredictInfo; a click on any other item
    // falls through and does nothing.
    if (obj.getType() == -3) {
      BetMatchPredictInfo betMatchInfo = (BetMatchPredictInfo) obj;
      // Info buttons are handled before the status check and return at once, so odds details stay
      // viewable even for matches that no longer accept bets.
      switch (v.getId()) {
        case R.id.row_recycler_view_bet_match_content_UO_ibtMore:
          BetInfoDialog betInfoDialog = new BetInfoDialog();
          betInfoDialog.setTypeShow(BetInfoDialog.TypeBet.UO, betMatchInfo);
          betInfoDialog.show(fragment.getChildFragmentManager(), BetInfoDialog.class.getSimpleName());
          return;
        case R.id.row_recycler_view_bet_match_content_asian_ibtMore:
          betInfoDialog = new BetInfoDialog();
          betInfoDialog.setTypeShow(BetInfoDialog.TypeBet.ASIAN, betMatchInfo);
          betInfoDialog.show(fragment.getChildFragmentManager(), BetInfoDialog.class.getSimpleName());
          return;
        case R.id.row_recycler_view_bet_match_content_eu_ibtMore:
          betInfoDialog = new BetInfoDialog();
          betInfoDialog.setTypeShow(BetInfoDialog.TypeBet.EUROPE, betMatchInfo);
          betInfoDialog.show(fragment.getChildFragmentManager(), BetInfoDialog.class.getSimpleName());
          return;
      }

      // matches in these states no longer accept bets
      int status = betMatchInfo.getStatus();
      // The check runs before any label is built, so a closed match never reaches the login check
      // or User.betMatch.
      if (status == 5
        || status == 8
        || status == 9
        || status == 15
        || status == 11
        || status == 12
      ) {
        Toast.makeText(fragment.getContext(), R.string.text_msg_full_time, Toast.LENGTH_SHORT).show();
        return;
      }
      String[] tyLes;
      String tyle;
      String title;
      String detail;
      int idTenDoi;
      long saoDat;
      // These are defaults; each matched case below assigns its own team, odds and market code
      // before calling checkBet.
      float tyleChap = 0;
      String keo;
      int team = -1;
      float tyleDoc = 0;

      // 0/3: Asian FT/HT, 1: European, 2/4: over-under FT/HT
      int typeTyLe = 0;

      Converter converter = Converter.getInstance();
      // Holds the getTySo value in brackets; every label appends it after replace("?", "0"), which
      // turns each question mark into a zero, e.g. "?-1" is shown as "[?-1]" → "[0-1]".
      String comment = "[" + betMatchInfo.getTySo() + "]";
      // Each case appends the chosen side to this prefix, coloured red through
      // OtherUtils.setColorString, followed by its line and price.
      String labelBet = fragment.getString(R.string.text_lable_pick);
      OtherUtils otherUtils = OtherUtils.getInstance();

      // This switch covers the price cells; an id not listed here leaves the method without
      // starting a bet.
      switch (v.getId()) {
        case R.id.row_recycler_view_bet_match_content_tvKeoChauADoiAFT:
          // For this market the array is always ordered side A price, line, side B price,
          // whichever side was tapped.
          tyLes = getTyLeChauA_FT(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_asian) + " FT";
          // The line from getKeoChauA_X is converted with the flag true for side A and shown with
          // a plus when positive, e.g. 0.5 gives "+0.5" while -0.25 stays "-0.25"; it appears only
          // in the label.
          tyleChap = TyLeBet.getTyleChapBongSetBet(betMatchInfo.getKeoChauA_X(), true);
          tyle = String.valueOf(tyleChap);
          tyle = tyleChap > 0 ? "+" + tyle : tyle;
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += " " + otherUtils.setColorString(betMatchInfo.getTenDoiA(), Color.RED) + " " + tyle + "@" + betMatchInfo.getKeoChauADoiA() + " @ " + comment.replace("?", "0");

          // tyleDoc is the tapped side's price converted to a float; it is what checkBet receives
          // as the odds for this pick.
          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoChauADoiA());
          idTenDoi = betMatchInfo.getIDDoiA();
          saoDat = betMatchInfo.getSaoDatChauADoiA();
          keo = "";
          team = 1;
          typeTyLe = 0;

          // A literal 0 fills the tyleChap slot and keo is empty, so for Asian bets the line
          // travels only inside labelBet and tyLes.
          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, 0, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        case R.id.row_recycler_view_bet_match_content_tvKeoChauAuDoiA:
          tyLes = getTyLeChauAu(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_europe) + " FT";
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          // Here the converted getKeoChauAu_X value is not shown in the label but is passed to
          // checkBet, with the raw string as keo; the Asian cases do the opposite.
          tyleChap = TyLeBet.getTyleChapBongSetBet(betMatchInfo.getKeoChauAu_X(), true);
          labelBet += " " + otherUtils.setColorString(betMatchInfo.getTenDoiA(), Color.RED) + " " + "@" + betMatchInfo.getKeoChauAuDoiA() + " @ " + comment.replace("?", "0");

          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoChauAuDoiA());
          idTenDoi = betMatchInfo.getIDDoiA();
          saoDat = betMatchInfo.getSaoDatChauAuDoiA();
          keo = betMatchInfo.getKeoChauAu_X();
          typeTyLe = 1;
          // Side A carries team 1; the European side B cell uses team 2 and the draw cell uses
          // team 0.
          team = 1;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        case R.id.row_recycler_view_bet_match_content_tvKeoChauADoiBFT:
          tyLes = getTyLeChauA_FT(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_asian) + " FT";
          // This is the same conversion as the side A cell, but with the flag false because side B
          // was tapped.
          tyleChap = TyLeBet.getTyleChapBongSetBet(betMatchInfo.getKeoChauA_X(), false);
          tyle = String.valueOf(tyleChap);
          tyle = tyleChap > 0 ? "+" + tyle : tyle;
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += " " + otherUtils.setColorString(betMatchInfo.getTenDoiB(), Color.RED) + " " + tyle + "@" + betMatchInfo.getKeoChauADoiB() + " @ " + comment.replace("?", "0");

          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoChauADoiB());
          idTenDoi = betMatchInfo.getIDDoiB();
          saoDat = betMatchInfo.getSaoDatChauADoiB();
          keo = "";
          team = 2;
          typeTyLe = 0;

          // Like the side A cell, this passes 0 for tyleChap and an empty keo, with team 2 and
          // side B's id.
          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, 0, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        case R.id.row_recycler_view_bet_match_content_tvKeoChauAuDoiB:
          tyLes = getTyLeChauAu(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_europe) + " FT";
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          tyleChap = TyLeBet.getTyleChapBongSetBet(betMatchInfo.getKeoChauAu_X(), false);
          labelBet += " " + otherUtils.setColorString(betMatchInfo.getTenDoiB(), Color.RED) + " " + "@" + betMatchInfo.getKeoChauAuDoiB() + " @ " + comment.replace("?", "0");

          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoChauAuDoiB());
          idTenDoi = betMatchInfo.getIDDoiB();
          saoDat = betMatchInfo.getSaoDatChauAuDoiB();
          keo = betMatchInfo.getKeoChauAu_X();
          typeTyLe = 1;
          team = 2;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        // In the over-under cells, team and team id are fixed per cell: this cell sends team 2
        // with side B's id and the getKeoTaiXiuDoiA price, while the other full-time cell sends
        // team 1 with side A's id and the getKeoTaiXiuDoiB price.
        case R.id.row_recycler_view_bet_match_content_tvKeoTaiFT:
          team = 2;
          // Unlike the Asian and European arrays, this one is ordered getKeoTaiXiuDoiB, line,
          // getKeoTaiXiuDoiA.
          tyLes = getKeoTaiXiu_FT(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_tai) + " - " + fragment.getString(R.string.text_label_xiu) + " FT";
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += " " + otherUtils.setColorString(fragment.getString(R.string.text_label_tai), Color.RED) + "_FT " + betMatchInfo.getKeoTaiXiu_X() + " @ " + betMatchInfo.getKeoTaiXiuDoiA() + " @ " + comment.replace("?", "0");

          // The total line is sent twice: converted to a float as tyleChap and as its original
          // text in keo.
          tyleChap = converter.convertKeoToFloat(betMatchInfo.getKeoTaiXiu_X());
          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoTaiXiuDoiA());
          idTenDoi = betMatchInfo.getIDDoiB();
          saoDat = betMatchInfo.getSaoDatTai();
          keo = betMatchInfo.getKeoTaiXiu_X();
          typeTyLe = 2;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        case R.id.row_recycler_view_bet_match_content_tvKeoXiuFT:
          // This mirrors the previous cell, with team 1, side A's id, the getKeoTaiXiuDoiB price
          // and the getSaoDatXiu value.
          team = 1;
          tyLes = getKeoTaiXiu_FT(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_tai) + " - " + fragment.getString(R.string.text_label_xiu) + " FT";
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += " " + otherUtils.setColorString(fragment.getString(R.string.text_label_xiu), Color.RED) + "_FT " + betMatchInfo.getKeoTaiXiu_X() + " @ " + betMatchInfo.getKeoTaiXiuDoiB() + " @ " + comment.replace("?", "0");
          tyleChap = converter.convertKeoToFloat(betMatchInfo.getKeoTaiXiu_X());
          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoTaiXiuDoiB());
          idTenDoi = betMatchInfo.getIDDoiA();
          saoDat = betMatchInfo.getSaoDatXiu();
          keo = betMatchInfo.getKeoTaiXiu_X();
          typeTyLe = 2;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        // The draw cell has no side: idTenDoi -1 reaches User.betMatch as the string "-1", team is
        // 0, tyleChap is 0 and keo is empty, while tyleDoc is converted from the getKeoChauAu_X
        // value itself.
        case R.id.row_recycler_view_bet_match_content_tvKeoChauAu:
          tyLes = getTyLeChauAu(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_europe) + " FT";
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += "  X " + "@" + betMatchInfo.getKeoChauAu_X() + " @" + comment.replace("?", "0");

          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoChauAu_X());
          idTenDoi = -1;
          saoDat = betMatchInfo.getSaoDatChauAX();
          keo = "";
          tyleChap = 0;
          typeTyLe = 1;
          team = 0;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        // These are the half-time counterparts of the full-time over-under cells: same team
        // pairing, but using the _HT getters, the _H1 getters and typeTyLe 4.
        case R.id.row_recycler_view_bet_match_content_tvKeoTaiHT:
          team = 2;
          tyLes = getKeoTaiXiu_HT(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_tai) + " - " + fragment.getString(R.string.text_label_xiu) + " HT";
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += " " + otherUtils.setColorString(fragment.getString(R.string.text_label_tai), Color.RED) + "_HT " + betMatchInfo.getKeoTaiXiu_X_HT() + " @ " + betMatchInfo.getKeoTaiXiuDoiA_HT() + " @ " + comment.replace("?", "0");
          tyleChap = converter.convertKeoToFloat(betMatchInfo.getKeoTaiXiu_X_HT());
          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoTaiXiuDoiA_HT());
          idTenDoi = betMatchInfo.getIDDoiB();
          saoDat = betMatchInfo.getSaoDatTai_H1();
          keo = betMatchInfo.getKeoTaiXiu_X_HT();
          typeTyLe = 4;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        case R.id.row_recycler_view_bet_match_content_tvKeoXiuHT:
          team = 1;
          tyLes = getKeoTaiXiu_HT(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_tai) + " - " + fragment.getString(R.string.text_label_xiu) + " HT";
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += " " + otherUtils.setColorString(fragment.getString(R.string.text_label_xiu), Color.RED) + "_HT " + betMatchInfo.getKeoTaiXiu_X_HT() + " @ " + betMatchInfo.getKeoTaiXiuDoiB_HT() + " @ " + comment.replace("?", "0");
          tyleChap = converter.convertKeoToFloat(betMatchInfo.getKeoTaiXiu_X_HT());
          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoTaiXiuDoiB_HT());
          idTenDoi = betMatchInfo.getIDDoiA();
          saoDat = betMatchInfo.getSaoDatXiu_H1();
          keo = betMatchInfo.getKeoTaiXiu_X_HT();
          typeTyLe = 4;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        // The half-time Asian cells are built like the full-time ones from the _HT and _H1
        // getters, with typeTyLe 3 and 0 again passed for tyleChap.
        case R.id.row_recycler_view_bet_match_content_tvKeoChauADoiAHT:
          tyLes = getTyLeChauA_HT(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_asian) + " HT";
          tyleChap = TyLeBet.getTyleChapBongSetBet(betMatchInfo.getKeoChauA_X_HT(), true);
          tyle = String.valueOf(tyleChap);
          tyle = tyleChap > 0 ? "+" + tyle : tyle;
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += " " + otherUtils.setColorString(betMatchInfo.getTenDoiA(), Color.RED) + " " + tyle + "@" + betMatchInfo.getKeoChauADoiA_HT() + " @ " + comment.replace("?", "0");

          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoChauADoiA_HT());
          idTenDoi = betMatchInfo.getIDDoiA();
          saoDat = betMatchInfo.getSaoDatChauADoiA_H1();
          keo = "";
          team = 1;
          typeTyLe = 3;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, 0, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
        case R.id.row_recycler_view_bet_match_content_tvKeoChauADoiBHT:
          tyLes = getTyLeChauA_HT(betMatchInfo);
          title = fragment.getString(R.string.text_label_bet) + " " + fragment.getString(R.string.text_label_asian) + " HT";
          tyleChap = TyLeBet.getTyleChapBongSetBet(betMatchInfo.getKeoChauA_X_HT(), false);
          tyle = String.valueOf(tyleChap);
          tyle = tyleChap > 0 ? "+" + tyle : tyle;
          detail = betMatchInfo.getTenDoiA() + " - " + betMatchInfo.getTenDoiB();
          labelBet += " " + otherUtils.setColorString(betMatchInfo.getTenDoiB(), Color.RED) + " " + tyle + "@" + betMatchInfo.getKeoChauADoiB_HT() + " @ " + comment.replace("?", "0");

          tyleDoc = converter.convertKeoToFloat(betMatchInfo.getKeoChauADoiB_HT());
          idTenDoi = betMatchInfo.getIDDoiB();
          saoDat = betMatchInfo.getSaoDatChauADoiB_H1();
          keo = "";
          team = 2;
          typeTyLe = 3;

          checkBet(title, detail, labelBet, betMatchInfo.getMaTran(), idTenDoi, saoDat, 0, keo, team, tyleDoc, typeTyLe, tyLes);
          break;
      }
    }
  }

  /**
   * Nothing is sent unless the shared User reports logged in; in that case every argument is
   * forwarded unchanged except idTenDoi, which becomes its decimal string, e.g. -1 becomes "-1".
   * Otherwise only a not-logged-in Toast is shown.
   */
  private void checkBet(String title, String detail, String labelBet, String maTran, int idTenDoi, long saoDat, float tyleChap, String keo, int team, float tyleDoc, int typeTyLe, String[] tyLes) {
    if (User.getInstance().isDangNhap()) {
      showDialogBet(title, detail, labelBet, maTran, String.valueOf(idTenDoi), saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
    } else {
      Toast.makeText(fragment.getContext(), R.string.text_msg_not_login, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * This is protected so a subclass can change how the bet is started. The fragment's activity is
   * cast to AppCompatActivity, so the host must be one. The shared User then receives this
   * object's current listener, which may be null.
   */
  protected void showDialogBet(String title, String detail, String labelBet, String maTran, String idTenDoi, long saoDat, float tyleChap, String keo, int team, float tyleDoc, int typeTyLe, String[] tyLes) {
    User user = User.getInstance();
    user.betMatch((AppCompatActivity) fragment.getActivity(), title, detail, labelBet, maTran, idTenDoi, saoDat, tyleChap, keo, team, tyleDoc, typeTyLe, tyLes);
    user.setOnBetListener(onBetListener);
  }

  /**
   * Returns three odds strings ordered side A, line, side B for half time; the full-time Asian and
   * European builders use the same order.
   */
  private String[] getTyLeChauA_HT(BetMatchPredictInfo betMatchPredictInfo) {
    return new String[]{
      betMatchPredictInfo.getKeoChauADoiA_HT(),
      betMatchPredictInfo.getKeoChauA_X_HT(),
      betMatchPredictInfo.getKeoChauADoiB_HT()
    };
  }

  private String[] getTyLeChauA_FT(BetMatchPredictInfo betMatchPredictInfo) {
    return new String[]{
      betMatchPredictInfo.getKeoChauADoiA(),
      betMatchPredictInfo.getKeoChauA_X(),
      betMatchPredictInfo.getKeoChauADoiB()
    };
  }

  public String[] getTyLeChauAu(BetMatchPredictInfo betMatchPredictInfo) {
    return new String[]{
      betMatchPredictInfo.getKeoChauAuDoiA(),
      betMatchPredictInfo.getKeoChauAu_X(),
      betMatchPredictInfo.getKeoChauAuDoiB()
    };
  }

  /**
   * The half-time over-under array uses the same reversed order as the full-time one, and both
   * over-under cells of a period share it.
   */
  public String[] getKeoTaiXiu_HT(BetMatchPredictInfo betMatchPredictInfo) {
    return new String[]{
      betMatchPredictInfo.getKeoTaiXiuDoiB_HT(),
      betMatchPredictInfo.getKeoTaiXiu_X_HT(),
      betMatchPredictInfo.getKeoTaiXiuDoiA_HT()
    };
  }

  public String[] getKeoTaiXiu_FT(BetMatchPredictInfo betMatchPredictInfo) {
    return new String[]{
      betMatchPredictInfo.getKeoTaiXiuDoiB(),
      betMatchPredictInfo.getKeoTaiXiu_X(),
      betMatchPredictInfo.getKeoTaiXiuDoiA()
    };
  }
}
