/*
 * Applies a pushed batch of match events and betting-odds rows to the soccer matches in a list, on
 * a background thread, then hands the same list to a listener on the main thread. Callers set the
 * list with setListMatch and a listener, then execute with two JSON array strings: events first,
 * odds second. Each match with type -3 is checked against both arrays by its match code. An event
 * batch is applied only when its first data row carries an id above the one cached as
 * "max_su_kien"; that id is then cached.
 */
package com.belvalio.app.livescore.moduls;

import android.os.AsyncTask;
import android.util.Log;

import com.belvalio.app.livescore.AppController;
import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.manager.DataManager;
import com.belvalio.app.livescore.models.MatchInfoSoccer;
import com.belvalio.app.livescore.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDataInfoMatch extends AsyncTask<String, Void, List<TypeObject>> {

    private DataManager dataManager;
    /**
     * Shallow copy of the caller's list: the list object is new but the match objects are shared,
     * so updates made here change the caller's objects too.
     */
    private List<TypeObject> typeObjectListUpdate;
    private OnUpdateDataInfoMatchCompleteListener onUpdateDataInfoMatchCompleteListener;

    public interface OnUpdateDataInfoMatchCompleteListener {
        void onUpdateDataInfoMatchComplete(List<TypeObject> typeObjectList);
    }

    /**
     * Must be called before execute, because doInBackground iterates this list without a null
     * check.
     */
    public void setListMatch(List<TypeObject> typeObjects) {
        this.typeObjectListUpdate = new ArrayList<>();
        typeObjectListUpdate.addAll(typeObjects);
    }

    public void setOnUpdateDataInfoMatchCompleteListener(OnUpdateDataInfoMatchCompleteListener onUpdateDataInfoMatchCompleteListener) {
        this.onUpdateDataInfoMatchCompleteListener = onUpdateDataInfoMatchCompleteListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Set on the UI thread before doInBackground runs, so the task has to be started with
        // execute rather than by calling doInBackground directly.
        dataManager = DataManager.getInstance();
    }

    @Override
    protected List<TypeObject> doInBackground(String... strings) {

        // Read once per run, so every match is compared with the newest id seen before this push.
        maxSuKienDevice = dataManager.getIntFromCache("max_su_kien", -1);
        Log.d("UpdateMatch_MaxSukien", "" + maxSuKienDevice);
        // Each qualifying match re-parses both JSON strings from scratch, so the cost grows with
        // matches times rows.
        for (TypeObject typeObject : typeObjectListUpdate) {
            // Only items of type -3 are cast to MatchInfoSoccer; any other item passes through
            // unchanged.
            if (typeObject.getType() == -3) {
                MatchInfoSoccer matchInfoSoccer = (MatchInfoSoccer)typeObject;
                updateHappenMatch(strings[0], matchInfoSoccer);
                updateTyle(strings[1], matchInfoSoccer);
                // Both counters hold the rows of the last call that belonged to other matches. For
                // example, with 3 event rows (2 data rows) and 2 odds rows all for this match,
                // both reach 0 and the loop stops early. An empty odds array also gives 0.
                if (leghtTyle == 0 && leghtSukien == 0) {
                    break;
                }
            }
        }
        // Returns the same list it was given, now updated in place.
        return typeObjectListUpdate;
    }

    @Override
    protected void onPostExecute(List<TypeObject> typeObjectList) {
        super.onPostExecute(typeObjectList);
        // With no listener set, the result is dropped.
        if (onUpdateDataInfoMatchCompleteListener != null) {
            onUpdateDataInfoMatchCompleteListener.onUpdateDataInfoMatchComplete(typeObjectList);
        }
    }


    /**
     * Data rows in the event array not matched to the current match. Reset only when the array has
     * more than one row, so a null or short array leaves the previous value.
     */
    int leghtSukien = 0;
    /**
     * Cached newest event id read at the start of the run; it is not raised during the run, so
     * every match in the batch is tested against the same value.
     */
    private int maxSuKienDevice;

    private void updateHappenMatch(String strings, MatchInfoSoccer matchInfoSoccer) {
        // A null event string changes nothing and leaves leghtSukien as it was.
        if (strings == null) return;
        try {
            JSONArray array = new JSONArray(strings);
            int lehgt = array.length();

            // Row 0 is never read; the data rows start at index 1, so an array of one row or fewer
            // is ignored.
            if (lehgt > 1) {
                leghtSukien = lehgt - 1;
                JSONObject object = array.getJSONObject(1);
                int maxSuKienServer = object.getInt("iID_MaSuKien");
                // The id in row 1 is cached as the newest seen, so a later push repeating it is
                // skipped.
                if (maxSuKienServer > maxSuKienDevice) {
                    dataManager.putIntToCache("max_su_kien", maxSuKienServer);
                    for (int i = 1; i < lehgt; i++) {
                        object = array.getJSONObject(i);
                        if (object.getString("iID_MaTran").equals(matchInfoSoccer.getMaTran()))  { // Update dua tren ma tran
                            // After the loop this holds the data rows for other matches, e.g. 4
                            // data rows with 1 for this match leaves 3.
                            leghtSukien--;
                            parseInfoHappen(object.getInt("iID_MaSuKien_Loai"), object.getString("sThongTin"), matchInfoSoccer);
                            AppController.writeLog("UpdateInfoMatch_Sukien", matchInfoSoccer.getTenDoiA() + " - " + matchInfoSoccer.getTenDoiB());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error ends processing of this array for the current match; fields already
            // set on the match stay set.
            e.printStackTrace();
        }
    }

    /**
     * Type 2 carries a score string and type 1 a status number. The match is flagged as changed
     * for any type, including ones not handled here.
     */
    private void parseInfoHappen(int id_loai, String infoJson, MatchInfoSoccer matchInfoSoccer) {
        switch (id_loai) {
            case 2:
                parseInfo(infoJson, matchInfoSoccer);
                break;
            case 1:
                matchInfoSoccer.setStatus(OtherUtils.getInstance().convertStringToInteger(infoJson.trim()));
                matchInfoSoccer.establishInfoMatch();
                break;
            default:
                break;
        }
        matchInfoSoccer.setChangeInfo(true);
    }

    private void parseInfo(String info, MatchInfoSoccer matchInfoSoccer) {
        OtherUtils otherUtils = OtherUtils.getInstance();
        // Expects two comma-separated parts, each "A-B". For info "2-1,ab:1-0" the first part
        // gives 2 and 1; the second, after its first three characters are dropped, gives 1 and 0.
        String[] ar = info.split(",");
        String bt = ar[0];
        String ht = ar[1];
        /**
         *  Ban thang
         */
        int index = bt.indexOf("-");
        int btA = otherUtils.convertStringToInteger(bt.substring(0, index).trim());
        int btB = otherUtils.convertStringToInteger(bt.substring(index + 1, bt.length()).trim());
        /**
         *  Hiep Thu
         */

        ht = ht.substring(3, ht.length());
        // Same split as the full-time score, applied to the half-time part that remains after the
        // three dropped characters.
        index = ht.indexOf("-");
        int htA = otherUtils.convertStringToInteger(ht.substring(0, index).trim());
        int htB = otherUtils.convertStringToInteger(ht.substring(index + 1, ht.length()));

        matchInfoSoccer.setBanThangDoiA(btA);
        matchInfoSoccer.setBanThangDoiB(btB);
        matchInfoSoccer.setBanThangDoiA_HT(htA);
        matchInfoSoccer.setBanThangDoiB_HT(htB);

        // Called after all four goal fields are set, so the match's derived info is rebuilt from
        // the new full-time and half-time scores.
        matchInfoSoccer.establishInfoMatch();

        AppController.writeLog(matchInfoSoccer.getTenDoiA(), "BT:"+btA+" HT:"+htA);
        AppController.writeLog(matchInfoSoccer.getTenDoiB(), "BT:"+btB+" HT:"+htB);
    }

    /**
     * Odds rows not matched to the current match; reset to the array length on every call, so an
     * empty array gives 0.
     */
    int leghtTyle = 0;
    private void updateTyle(String strings, MatchInfoSoccer matchInfoSoccer) {
        try {
            JSONArray array = new JSONArray(strings);
            leghtTyle = array.length();
            if (leghtTyle > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Every row is scanned, so several odds rows for one match are applied in
                    // array order and a later row of the same kind overwrites an earlier one.
                    if (object.getString("iID_MaTran").equals(matchInfoSoccer.getMaTran())) { // Update dua tren ma tran
                        leghtTyle--;
                        String type = object.getString("sTenTyLe");
                        String content = object.getString("sTyLe");
                        // Upper-casing makes the odds-type match case-insensitive against the keys
                        // in parseTyle.
                        parseTyle(type.toUpperCase(), content, matchInfoSoccer);
                        AppController.writeLog("UpdateInfoMatch_Tyle", matchInfoSoccer.getTenDoiA() + " - " + matchInfoSoccer.getTenDoiB());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three keys sets one odds text on the match. An unknown key sets nothing, but the
     * match info is still rebuilt.
     */
    private void parseTyle(String type, String content, MatchInfoSoccer matchInfoSoccer) {
        switch (type) {
            case "STYLE_CHAPBONG":
                matchInfoSoccer.setTyLeChauA(content);
                break;
            case "STYLE_CHAUAU":
                matchInfoSoccer.setTyLeChauAu(content);
                break;
            case "STYLE_TAISUU":
                matchInfoSoccer.setTyLeTaiXiu(content);
                break;
            default:
                break;
        }
        matchInfoSoccer.establishInfoMatch();
    }
}
