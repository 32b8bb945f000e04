/*
 * Records a continue-watching entry, parsed by Gson or made with the nested Builder. getType
 * decides the entry's kind from the "type" string, or from which of id, episode id and timestamp
 * are present when there is no string. That kind then drives getIdsArray, which picks id or
 * episode id, and equals, which matches series entries by a segment of the id. Entries sort by
 * their updated time, and setType writes the string form back.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.enums.CTVContinueWatchType;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CTVContinueWatch implements Comparable<CTVContinueWatch> {
    @SerializedName("id")
    String mId;
    @SerializedName("episodeId")
    String mEpisodeId;
    @SerializedName("timestamp")
    long mTimestamp;
    @SerializedName("type")
    String mType;
    @SerializedName("title")
    String mTitle;
    @SerializedName("posterUrl")
    String mPosterUrl;
    @SerializedName("position")
    int mPosition;
    @SerializedName("duration")
    int mDuration;
    @SerializedName("updated")
    long mUpdated;
    @SerializedName("volumeId")
    String mVolumeId;
    @SerializedName("startTime")
    long mStartTime;
    @SerializedName("expires")
    long mExpires;

    public String getId() {
        return mId;
    }

    public String getEpisodeId() {
        return mEpisodeId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    private boolean hasId() {
        return !TextUtils.isEmpty(mId);
    }

    private boolean hasEpisodeId() {
        return !TextUtils.isEmpty(mEpisodeId);
    }

    private boolean hasTimestamp() {
        return mTimestamp != 0;
    }

    public long getExpires() {
        return mExpires;
    }

    public void setExpires(final long expires) {
        mExpires = expires;
    }

    /**
     * An explicit type string wins, and unknown strings give NONE. A "serie" entry with position 2
     * counts as FINISH.
     */
    public CTVContinueWatchType getType() {
        if (mType != null) {
            CTVContinueWatchType type = CTVContinueWatchType.NONE;

            switch (mType) {

                case "tvod":
                    type = CTVContinueWatchType.TVOD;
                    break;
                case "program":
                    type = CTVContinueWatchType.PROGRAM;
                    break;
                case "serie":
                    type = mPosition == 2 ? CTVContinueWatchType.FINISH : CTVContinueWatchType.SERIES;
                    break;
                case "movie":
                    type = CTVContinueWatchType.MOVIE;
                    break;
                case "radio":
                    type = CTVContinueWatchType.RADIO;
            }
            return type;
        }
        // Used when no type string is set, as with Builder-made entries. No id gives NONE, an
        // episode id plus a nonzero timestamp gives FINISH, an episode id alone gives SERIES, and
        // anything else gives MOVIE.
        final boolean hasId = hasId();
        final boolean hasEpisodeId = hasEpisodeId();
        final boolean hasTimestamp = hasTimestamp();

        if (!hasId) {
            return CTVContinueWatchType.NONE;
        }
        if (hasEpisodeId && hasTimestamp) {
            return CTVContinueWatchType.FINISH;
        }
        if (hasEpisodeId) {
            return CTVContinueWatchType.SERIES;
        }

        return CTVContinueWatchType.MOVIE;
    }

    /**
     * MOVIE entries contribute their id, and every other kind contributes its episode id, which
     * may be null. A null list throws NullPointerException in the for-each.
     */
    public static ArrayList<String> getIdsArray(List<CTVContinueWatch> itemsList) {
        ArrayList<String> ids = new ArrayList<String>();
        for (CTVContinueWatch item : itemsList) {
            ids.add(item.getType() == CTVContinueWatchType.MOVIE ? item.getId() : item.getEpisodeId());
        }
        return ids;
    }

    @Override
    public boolean equals(final Object obj) {
        // Entries that are not SERIES match by id, compared null-safely. A SERIES entry splits its
        // id on "/" and takes the first segment starting with "SR". The other entry matches when
        // its id contains that segment. For example, "a/SR12/ep3" matches "x/SR12/ep9". With no
        // such segment, the two ids must be equal.
        if (obj instanceof CTVContinueWatch) {
            final CTVContinueWatch continueWatch = (CTVContinueWatch) obj;
            if (getType() != CTVContinueWatchType.SERIES) {
                return TextUtils.equals(getId(), continueWatch.getId());
            } else {
                if (getType() != CTVContinueWatchType.NONE) {
                    String id = getId();
                    String idContinueWatch = continueWatch.getId();
                    final String[] partsFull = id.split("/");
                    if (partsFull.length > 0) {
                        String seriesId = "";
                        for (final String part : partsFull) {
                            if (part.startsWith("SR")) {
                                seriesId = part;
                                break;
                            }
                        }
                        return TextUtils.isEmpty(seriesId)
                                ? TextUtils.equals(id, idContinueWatch)
                                : idContinueWatch.contains(seriesId);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Series entries match other items by substring, so no field-based hash stays consistent
     * with equals; all items share one hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int compareTo(@NonNull final CTVContinueWatch o) {
        // Ascending by updated time, so the oldest entry comes first.
        return Long.compare(this.getUpdated(), o.getUpdated());
    }

    @Override
    public String toString() {
        return "CTVContinueWatch{" +
                "mId='" + mId + '\'' +
                ", mEpisodeId='" + mEpisodeId + '\'' +
                ", mTimestamp=" + mTimestamp +
                ", mType='" + mType + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mPosterUrl='" + mPosterUrl + '\'' +
                ", mPosition=" + mPosition +
                ", mDuration=" + mDuration +
                ", mUpdated=" + mUpdated +
                ", mStartTime=" + mStartTime +
                ", mVolumeId='" + mVolumeId + '\'' +
                '}';
    }

    /**
     * NONE and FINISH leave mType unchanged, so getType then keeps the earlier string or falls
     * back to inferring from the fields. A null type throws NullPointerException at the switch.
     */
    public void setType(final CTVContinueWatchType type) {
        switch (type) {
            case NONE:
                break;
            case TVOD:

                mType = "tvod";
                break;
            case MOVIE:

                mType = "movie";
                break;
            case SERIES:

                mType = "serie";
                break;
            case RADIO:

                mType = "radio";
                break;
            case PROGRAM:

                mType = "program";
                break;
            case FINISH:

                break;
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getPosterUrl() {
        return mPosterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        mPosterUrl = posterUrl;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(final int position) {
        mPosition = position;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(final int duration) {
        mDuration = duration;
    }

    public long getUpdated() {
        return mUpdated;
    }

    public void setUpdated(final long updated) {
        mUpdated = updated;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(final long startTime) {
        mStartTime = startTime;
    }

    public String getVolumeId() {
        return mVolumeId;
    }

    public void setVolumeId(String volumeId) {
        mVolumeId = volumeId;
    }

    public static class Builder {

        String id;
        String episodeId;
        long timestamp;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setEpisodeId(String episodeId) {
            this.episodeId = episodeId;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Leaves mType null, so getType infers the kind. For example, new Builder("m1").build() is
         * MOVIE, and adding an episode id and a nonzero timestamp makes it FINISH. The updated
         * time is stamped at build time.
         */
        public CTVContinueWatch build() {
            CTVContinueWatch item = new CTVContinueWatch();
            item.mId = this.id;
            item.mEpisodeId = this.episodeId;
            item.mTimestamp = this.timestamp;
            item.setUpdated(CTVTimeUtils.getCurrentLocalTime());

            return item;
        }
    }
}
