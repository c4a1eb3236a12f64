/*
 * Carries a match notification: the ID, Type, Desc and Time fields inherited from
 * NotificationSever, plus MaTran, LogoDoiA, LogoDoiB, NameTeamA and NameTeamB, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes these nine values in a fixed
 * order. The Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * adding or moving a field means changing both methods together.
 */
package com.belvalio.app.livescore.models;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationMatch extends NotificationSever implements Parcelable {
    private String MaTran;
    private String LogoDoiA;
    private String LogoDoiB;
    private String NameTeamA;
    private String NameTeamB;

    public NotificationMatch() {

    }

    /**
     * Reads must mirror writeToParcel exactly: int, int, String, long, then five Strings. One
     * value out of place shifts every later read onto the wrong field.
     */
    protected NotificationMatch(Parcel in) {
        ID = in.readInt();
        Type = in.readInt();
        Desc = in.readString();
        Time = in.readLong();
        MaTran = in.readString();
        LogoDoiA = in.readString();
        LogoDoiB = in.readString();
        NameTeamA = in.readString();
        NameTeamB = in.readString();
    }

    public String getMaTran() {
        return MaTran;
    }

    public void setMaTran(String maTran) {
        MaTran = maTran;
    }

    public String getLogoDoiA() {
        return LogoDoiA;
    }

    public void setLogoDoiA(String logoDoiA) {
        LogoDoiA = logoDoiA;
    }

    public String getLogoDoiB() {
        return LogoDoiB;
    }

    public void setLogoDoiB(String logoDoiB) {
        LogoDoiB = logoDoiB;
    }

    public String getNameTeamA() {
        return NameTeamA;
    }

    public void setNameTeamA(String nameTeamA) {
        NameTeamA = nameTeamA;
    }

    public String getNameTeamB() {
        return NameTeamB;
    }

    public void setNameTeamB(String nameTeamB) {
        NameTeamB = nameTeamB;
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
        dest.writeString(MaTran);
        dest.writeString(LogoDoiA);
        dest.writeString(LogoDoiB);
        dest.writeString(NameTeamA);
        dest.writeString(NameTeamB);
    }

    /**
     * Android calls this to rebuild instances from a Parcel; newArray only allocates, so every
     * slot of the returned array starts as null.
     */
    public static final Creator<NotificationMatch> CREATOR = new Creator<NotificationMatch>() {
        @Override
        public NotificationMatch createFromParcel(Parcel in) {
            return new NotificationMatch(in);
        }

        @Override
        public NotificationMatch[] newArray(int size) {
            return new NotificationMatch[size];
        }
    };
}
