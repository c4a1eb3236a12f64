/*
 * Carries a news notification that holds only the four fields inherited from NotificationSever,
 * with no data of its own. It is parcelled as ID, Type, Desc and then Time.
 */
package com.belvalio.app.livescore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationNews extends NotificationSever implements Parcelable {
    public static final Creator<NotificationNews> CREATOR = new Creator<NotificationNews>() {
        @Override
        public NotificationNews createFromParcel(Parcel in) {
            return new NotificationNews(in);
        }

        @Override
        public NotificationNews[] newArray(int size) {
            return new NotificationNews[size];
        }
    };

    /**
     * The order must match writeToParcel below: int ID, int Type, String Desc, long Time.
     */
    protected NotificationNews(Parcel in) {
        ID = in.readInt();
        Type = in.readInt();
        Desc = in.readString();
        Time = in.readLong();
    }

    public NotificationNews() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(Type);
        dest.writeString(Desc);
        dest.writeLong(Time);
    }
}
