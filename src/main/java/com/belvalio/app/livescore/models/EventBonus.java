/*
 * Parses an event and its list of Card entries from JSON, and counts the cards whose type is 0.
 * fromJSONObject fills the id, name and raw start and end values, then walks the TheCao array. It
 * builds each entry through Card.fromJSONObject and adds every type-0 entry to
 * CountCardNotYetReceive. Unlike Event, TimeStart and TimeEnd are stored exactly as received, with
 * no shift or unit change. Parsing never sets hasBonus, so it stays false unless set later.
 */
package com.belvalio.app.livescore.models;

import com.belvalio.app.livescore.abstracts.Soccer;
import com.belvalio.app.livescore.interfaces.TypeObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBonus extends Soccer implements TypeObject {
    private int IdEvent;
    private String Name;
    private long TimeStart;
    private long TimeEnd;
    private int CountCardNotYetReceive;
    /**
     * Null rather than an empty list when TheCao has no elements, so callers must check it before
     * iterating.
     */
    private List<Card> listCard;
    private boolean hasBonus;


    public int getCountCardNotYetReceive() {
        return CountCardNotYetReceive;
    }

    public void setCountCardNotYetReceive(int countCardNotYetReceive) {
        CountCardNotYetReceive = countCardNotYetReceive;
    }

    public boolean isHasBonus() {
        return hasBonus;
    }

    public void setHasBonus(boolean hasBonus) {
        this.hasBonus = hasBonus;
    }

    public List<Card> getListCard() {
        return listCard;
    }

    public void setListCard(List<Card> listCard) {
        this.listCard = listCard;
    }

    public int getIdEvent() {
        return IdEvent;
    }

    public void setIdEvent(int idEvent) {
        IdEvent = idEvent;
    }

    public long getTimeStart() {
        return TimeStart;
    }

    public void setTimeStart(long timeStart) {
        TimeStart = timeStart;
    }

    public long getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(long timeEnd) {
        TimeEnd = timeEnd;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public void setType(int type) {

    }

    /**
     * Any failure makes the whole result null rather than a partial object. That includes a
     * missing TheCao key, where optJSONArray gives null and length() throws NullPointerException,
     * and an array element that is not an object.
     */
    public static EventBonus fromJSONObject(JSONObject o) {
        try {
            EventBonus eventBonus = new EventBonus();

            eventBonus.setIdEvent(o.optInt("iID_SuKien"));
            eventBonus.setTimeStart(o.optLong("ThoiGianBatDau"));
            eventBonus.setTimeEnd(o.optLong("ThoiGianKetThuc"));
            eventBonus.setName(o.optString("sTen"));

            JSONArray listCardJSON = o.optJSONArray("TheCao");
            int size = listCardJSON.length();

            List<Card> listCard = null;
            int countCardNotYetReceive =0;

            // With an empty array the list stays null and the count stays 0.
            if(size>0)
            {
                Card card;
                listCard = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    card = Card.fromJSONObject(listCardJSON.getJSONObject(i));
                    // For cards of types 0, 2 and 0, the count ends at 2 while the list holds all
                    // 3.
                    if (card.getType() == 0)
                    {
                        countCardNotYetReceive++;
                    }
                    listCard.add(card);
                }
            }

            eventBonus.setCountCardNotYetReceive(countCardNotYetReceive);
            eventBonus.setListCard(listCard);

            return eventBonus;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * One card's price, serial, PIN and type, filled either from JSON or through its setters.
     */
    public static class Card {
        private int Price;
        private String Serial;
        private String PIN;
        private int Type; // loai the, 0: chua nhan, 1: Mobifone, 2: Viettel, 3: Vinaphone



        public String getPIN() {
            return PIN;
        }

        public void setPIN(String PIN) {
            this.PIN = PIN;
        }

        public String getSerial() {
            return Serial;
        }

        public void setSerial(String serial) {
            Serial = serial;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public int getPrice() {
            return Price;
        }

        /**
         * Types 1 to 3 map to fixed labels; 0 and any other value give an empty string.
         */
        public String getNameCard()
        {
            switch (Type)
            {
                case 1:
                    return "Mobifone";
                case 2:
                    return "Viettel";
                case 3:
                    return "Vinaphone";
            }
            return "";
        }

        public void setPrice(int price) {
            Price = price;
        }

        /**
         * Missing keys give 0 or empty strings. Because the opt calls do not throw, the catch
         * returns null only for failures such as a null argument.
         */
        public static Card fromJSONObject(JSONObject o) {
            try {
                Card card = new Card();

                card.setType(o.optInt("iLoaiThe"));
                card.setPIN(o.optString("sMaThe"));
                card.setPrice(o.optInt("iGiaTri"));
                card.setSerial(o.optString("sSeri"));

                return card;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
