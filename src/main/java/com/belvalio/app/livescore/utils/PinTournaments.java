/*
 * Pins one tournament on a background thread by moving its rows to the front of a private copy of
 * the list and marking them selected, then returns the reordered list to the listener on the main
 * thread. Call setListData and set the listener before execute(tournament). The passed item must
 * be a TournamentsInfoSoccer present in the list. User.setPinTournaments is called with its id and
 * 0 before reordering.
 */
package com.belvalio.app.livescore.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.belvalio.app.livescore.interfaces.TypeObject;
import com.belvalio.app.livescore.models.TournamentsInfoSoccer;
import com.belvalio.app.livescore.models.User;

import java.util.ArrayList;
import java.util.List;

public class PinTournaments extends AsyncTask<TypeObject, Void, List<TypeObject>>{

    /**
     * Private copy reordered in doInBackground; the elements themselves are shared with the
     * caller, so setPinSelected changes the caller's items too.
     */
    private List<TypeObject> listData;
    private OnPinTournamentsCompleteListener onPin;

    public void setOnPinTournamentsCompleteListener(OnPinTournamentsCompleteListener onPinTournamentsCompleteListener) {
        this.onPin = onPinTournamentsCompleteListener;
    }

    /**
     * Copies the caller's list so the caller's own list keeps its order while the background
     * reorder runs.
     */
    public void setListData(List<TypeObject> listData) {
        this.listData = new ArrayList<>();
        this.listData.addAll(listData);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<TypeObject> doInBackground(TypeObject... typeObjects) {

        int posPin = 0;
        // Only the first argument of execute is used.
        TypeObject tournamentsInfoSoccer = typeObjects[0];

        String idGiaiDau = ((TournamentsInfoSoccer) tournamentsInfoSoccer).getIdTournaments();
        User.getInstance().setPinTournaments(idGiaiDau,0);

        // Rows of one tournament are expected to sit next to each other, starting at the tapped
        // item.
        int posFrom = listData.indexOf(tournamentsInfoSoccer);

        // For [H(-1), A1, B1, B2, B3, C1] with B1 tapped: B1, B2 and B3 move to positions 0, 1 and
        // 2, giving [B1, B2, B3, H, A1, C1]. C1 then ends the loop and posPin is 3. Removing at i
        // and inserting at posPin, with posPin no greater than i, keeps the next unchecked element
        // at i+1, so the loop index stays valid.
        for (int i = posFrom, size =  listData.size(); i < size; i++){
            TypeObject typeObject = listData.get(i);
            // entries of type -1 are skipped
            if(typeObject.getType() != -1){
                TournamentsInfoSoccer tournamentsInfoSoccer1 = (TournamentsInfoSoccer) typeObject;

                if(idGiaiDau.equals(tournamentsInfoSoccer1.getIdTournaments())){
                    tournamentsInfoSoccer1.setPinSelected(true);
                    listData.add(posPin, listData.remove(i));
                    posPin++;
                }else{
                    // The first row of another tournament ends the scan, so only the run starting
                    // at the tapped item is moved.
                    break;
                }
            }
        }
        Log.d("PosPin", "" + posPin);


        return listData;
    }

    @Override
    protected void onPostExecute(List<TypeObject> typeObjects) {
        super.onPostExecute(typeObjects);

        // Runs on the main thread, and only when a listener was set.
        if(onPin != null)
            onPin.onPinTournamentsComplete(typeObjects);
    }

    public interface OnPinTournamentsCompleteListener{
        void onPinTournamentsComplete(List<TypeObject> listData);
    }
}
