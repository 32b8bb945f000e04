/*
 * Holds one program guide entry parsed by Gson from the JSON keys in the annotations, and carries
 * it between Android components as a Parcelable. Some getters derive values from the stored
 * fields. The title can be swapped for a caller-supplied text when the entry is marked fake. The
 * subtitle and series id take the first element of lists in the attributes object. The end time is
 * computed from start and duration. writeToParcel and the Parcel constructor must keep the same
 * field order, since the parcel is read back by position.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CTVEPGProgram extends CTVAbsAsset implements Parcelable {

    @SerializedName(value = "flags")
    private CTVProgramFlags flags;

    @SerializedName(value = "minutesFromMidnight")
    private int minutesFromMidnight;

    @SerializedName(value = "attributes")
    private CTVVODProgramAttributes attributes;

    @SerializedName(value = "startTime")
    private long startTime;

    @SerializedName(value = "stopTime")
    private long stopTime;

    @SerializedName(value = "duration")
    private long duration;

    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "rating")
    private String rating;

    @SerializedName(value = "programId")
    private String programId;

    @SerializedName(value = "ratingLevel")
    private int ratingLevel;
    private boolean isFake;

    public boolean isFakeProgram(){
        return isFake;
    }
    public boolean isPromo(){
        // False when attributes is null, so a program without an attributes object is never a
        // promo.
        return attributes!=null && attributes.isPromo();
    }
    public void setFakeProgram(boolean isFake) {
        this.isFake = isFake;
    }

    public CTVProgramFlags getFlags() {
        return flags;
    }

    public int getMinutesFromMidnight() {
        return minutesFromMidnight;
    }

    public CTVVODProgramAttributes getAttributes() {
        return attributes;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }
    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }
    public long getDuration() {
        return duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle(String fakeProgramTitle){
        // A fake entry ignores its stored title and returns the caller's text, e.g. getTitle("No
        // info") on a fake entry returns "No info".
        return isFake ? fakeProgramTitle : title;
    }

    /**
     * Gets the sub title.
     * @return the sub title or null if no sub title defined
     */
    public String getSubTitle(){
        // Fake entries never have a subtitle even when attributes exist. Otherwise only the first
        // episode title is used, trimmed, so [" Pilot ", "Part 2"] gives "Pilot".
        if(!isFake && getAttributes()!=null) {
            List<String> listSubTitle = getAttributes().getEpisodeTitle();

            if (listSubTitle != null && !listSubTitle.isEmpty()) {
                    return listSubTitle.get(0).trim();
                }
            }
        return null;
    }

    public String getRating() {
        return rating;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getRatingLevel() {
        return ratingLevel;
    }
    public long getEndTime(){
        // Derived from startTime plus duration rather than read from stopTime, so startTime 1000
        // and duration 500 give 1500 whatever stopTime holds.
        return  startTime + duration;
    }

    public CTVEPGProgram() {
    }

    public String getSeriesId() {
        // Returns the first series id. Null attributes, a null list or an empty list all give
        // null.
        if(attributes!=null && attributes.getSeriesID() !=null && attributes.getSeriesID().size() > 0){
            return attributes.getSeriesID().get(0);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly, so a new
        // field has to be added at the same position in both.
        dest.writeParcelable(this.flags, flags);
        dest.writeInt(this.minutesFromMidnight);
        dest.writeParcelable(this.attributes, flags);
        dest.writeLong(this.startTime);
        dest.writeLong(this.stopTime);
        dest.writeLong(this.duration);
        dest.writeString(this.title);
        dest.writeString(this.rating);
        dest.writeString(this.programId);
        dest.writeInt(this.ratingLevel);
        // The boolean is written as byte 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isFake ? (byte) 1 : (byte) 0);
    }

    protected CTVEPGProgram(Parcel in) {
        // Nested parcelables are rebuilt with their own class's loader, and the reads follow the
        // exact order of writeToParcel.
        this.flags = in.readParcelable(CTVProgramFlags.class.getClassLoader());
        this.minutesFromMidnight = in.readInt();
        this.attributes = in.readParcelable(CTVVODProgramAttributes.class.getClassLoader());
        this.startTime = in.readLong();
        this.stopTime = in.readLong();
        this.duration = in.readLong();
        this.title = in.readString();
        this.rating = in.readString();
        this.programId = in.readString();
        this.ratingLevel = in.readInt();
        this.isFake = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild single instances and arrays of this type from a Parcel by delegating to
     * the protected constructor.
     */
    public static final Creator<CTVEPGProgram> CREATOR = new Creator<CTVEPGProgram>() {
        @Override
        public CTVEPGProgram createFromParcel(Parcel source) {
            return new CTVEPGProgram(source);
        }

        @Override
        public CTVEPGProgram[] newArray(int size) {
            return new CTVEPGProgram[size];
        }
    };

}
