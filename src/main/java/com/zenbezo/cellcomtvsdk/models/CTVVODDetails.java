/*
 * Models a video-on-demand item's details as parsed by Gson, and carries them between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order, because a Parcel holds no field names. The four metadata maps are each
 * written as a count followed by that many key/list pairs. Besides the getters, isTvod classifies
 * the item by its service type, and isMobileLimited passes the studio entry of the title metadata
 * and a list of studios allowed on mobile to CTVDataUtils.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTVVODDetails implements Parcelable {

    /**
     * Gson fills this field and the other annotated ones by the JSON key in the annotation, not by
     * field name; a key missing from the JSON leaves the Java default, 0 or null.
     */
    @SerializedName("previewRuntime")
    private int mPreviewRuntime;
    @SerializedName("runtime")
    private int runtime;
    @SerializedName("country")
    private String country;
    @SerializedName("description")
    private String description;
    @SerializedName("rating")
    private String rating;
    @SerializedName("price")
    private double price;
    @SerializedName("rentalDuration")
    private int rentalDuration;
    @SerializedName("yearOfRelease")
    private String yearOfRelease;
    /**
     * Stays null until Gson sets it, and the getter returns that null unchanged when the key is
     * absent.
     */
    @SerializedName("dubbedLanguages")
    private List<String> dubbedLanguages = null;
    @SerializedName("subtitleLanguages")
    private List<String> subtitleLanguages = null;
    @SerializedName("actors")
    private String actors;
    @SerializedName("directors")
    private String directors;
    @SerializedName("producers")
    private String producers;
    @SerializedName("studio")
    private String studio;
    @SerializedName("genre")
    private String genre;
    @SerializedName("movieMetadata")
    private HashMap<String, List<String>> movieMetadata;
    @SerializedName("audioType")
    private String audioType;
    /**
     * Boxed so that an absent JSON value stays null; writeToParcel encodes null as false, so after
     * a round trip through a Parcel it reads as false.
     */
    @SerializedName("videoHd")
    private Boolean videoHd;
    @SerializedName("hasPreview")
    private Boolean hasPreview;
    @SerializedName("packageMetadata")
    private HashMap<String, List<String>> packageMetadata = null;
    @SerializedName("posterMetadata")
    private HashMap<String, List<String>> posterMetadata = null;
    /**
     * Each metadata map is keyed by attribute name with a list of string values per key;
     * isMobileLimited reads the "SVOD::Studio" key of this one.
     */
    @SerializedName("titleMetadata")
    private HashMap<String, List<String>> titleMetadata = null;
    @SerializedName("ratingName")
    private String ratingName;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    /**
     * isTvod compares this value against "MOD_STREAMING".
     */
    @SerializedName("serviceType")
    private String serviceType;
    @SerializedName("serviceId")
    private String serviceId;
    @SerializedName("viewingWindows")
    private List<CTVViewingWindow> viewingWindows = null;
    @SerializedName("posterUrl")
    private String posterUrl;
    @SerializedName("viewingWindowRange")
    private CTVViewingWindow viewingWindowRange;
    @SerializedName("offeringType")
    private String offeringType;
    @SerializedName("ratingLevel")
    private int ratingLevel;
    @SerializedName("vodId")
    private String vodId;
    @SerializedName("jumboPosterUrl")
    private String jumboPosterUrl;
    @SerializedName("faultId")
    private String faultId;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering, adding or
     * removing a read here without the matching write there shifts every later value.
     */
    protected CTVVODDetails(Parcel in) {
        runtime = in.readInt();
        country = in.readString();
        description = in.readString();
        rating = in.readString();
        price = in.readDouble();
        rentalDuration = in.readInt();
        yearOfRelease = in.readString();
        dubbedLanguages = in.createStringArrayList();
        subtitleLanguages = in.createStringArrayList();
        actors = in.readString();
        directors = in.readString();
        producers = in.readString();
        studio = in.readString();
        genre = in.readString();
        // The count written before the map decides how many key/list pairs follow. A count of 0,
        // which is also written for a null map, yields an empty map, so after a round trip this
        // map is never null.
        int movieMetadataLength = in.readInt();
        movieMetadata = new HashMap<>();
        // key and value are reused by all four map loops; value gets a fresh ArrayList for each
        // entry so that the entries do not share one list.
        String key;
        ArrayList<String> value;
        for (int i = 0; i < movieMetadataLength; i++) {
            key = in.readString();
            value = new ArrayList<>();
            in.readStringList(value);
            movieMetadata.put(key, value);
        }
        audioType = in.readString();
        // One byte per Boolean, with non-zero meaning true; writeToParcel shows how null is
        // encoded.
        videoHd = in.readByte() != 0;
        hasPreview = in.readByte() != 0;
        int packageMetadataLength = in.readInt();
        packageMetadata = new HashMap<>();
        for (int i = 0; i < packageMetadataLength; i++) {
            key = in.readString();
            value = new ArrayList<>();
            in.readStringList(value);
            packageMetadata.put(key, value);
        }
        int posterMetadataLength = in.readInt();
        posterMetadata = new HashMap<>();
        for (int i = 0; i < posterMetadataLength; i++) {
            key = in.readString();
            value = new ArrayList<>();
            in.readStringList(value);
            posterMetadata.put(key, value);
        }
        int titleMetadataLength = in.readInt();
        titleMetadata = new HashMap<>();
        for (int i = 0; i < titleMetadataLength; i++) {
            key = in.readString();
            value = new ArrayList<>();
            in.readStringList(value);
            titleMetadata.put(key, value);
        }
        ratingName = in.readString();
        id = in.readString();
        title = in.readString();
        serviceType = in.readString();
        serviceId = in.readString();
        // Uses CTVViewingWindow.CREATOR to rebuild each list element, matching writeTypedList on
        // the writing side.
        viewingWindows = in.createTypedArrayList(CTVViewingWindow.CREATOR);
        posterUrl = in.readString();
        // Reads with CTVViewingWindow's class loader so the nested Parcelable can be instantiated.
        viewingWindowRange = in.readParcelable(CTVViewingWindow.class.getClassLoader());
        offeringType = in.readString();
        ratingLevel = in.readInt();
        // mPreviewRuntime is declared first but comes near the end of the stream, because
        // writeToParcel writes it after ratingLevel.
        mPreviewRuntime = in.readInt();
        vodId = in.readString();

    }

    public int getPreviewRuntime() {
        return mPreviewRuntime;
    }

    public String getCountry() {
        return country;
    }

    public int getRuntime() {
        return runtime;
    }

    public String getDescription() {
        return description;
    }

    public String getRating() {
        return rating;
    }

    public double getPrice() {
        return price;
    }

    public int getRentalDuration() {
        return rentalDuration;
    }

    public String getYearOfRelease() {
        return yearOfRelease;
    }

    public List<String> getDubbedLanguages() {
        return dubbedLanguages;
    }

    public List<String> getSubtitleLanguages() {
        return subtitleLanguages;
    }

    public String getActors() {
        return actors;
    }

    public String getDirectors() {
        return directors;
    }

    public String getProducers() {
        return producers;
    }

    public String getStudio() {
        return studio;
    }

    public String getGenre() {
        return genre;
    }

    public HashMap<String, List<String>> getMovieMetadata() {
        return movieMetadata;
    }

    public String getAudioType() {
        return audioType;
    }

    public Boolean getVideoHd() {
        return videoHd;
    }

    public Boolean getHasPreview() {
        return hasPreview;
    }

    public HashMap<String, List<String>> getPackageMetadata() {
        return packageMetadata;
    }

    public HashMap<String, List<String>> getPosterMetadata() {
        return posterMetadata;
    }

    public HashMap<String, List<String>> getTitleMetadata() {
        return titleMetadata;
    }

    public String getRatingName() {
        return ratingName;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public List<CTVViewingWindow> getViewingWindows() {
        return viewingWindows;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public CTVViewingWindow getViewingWindowRange() {
        return viewingWindowRange;
    }

    public String getOfferingType() {
        return offeringType;
    }

    public int getRatingLevel() {
        return ratingLevel;
    }

    public String getVodId() {
        return vodId;
    }

    /**
     * A null argument is ignored and the previous poster URL is kept; any non-null value,
     * including an empty string, replaces it.
     */
    public void setPosterUrl(String posterUrl) {
        if(posterUrl != null) {
            this.posterUrl = posterUrl;
        }
    }

    public void setJumboPosterUrl(String jumboPosterUrl) {
        this.jumboPosterUrl = jumboPosterUrl;
    }

    public String getJumboPosterUrl() {
        return jumboPosterUrl;
    }

    public String getFaultId() {
        return faultId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(runtime);
        dest.writeString(country);
        dest.writeString(description);
        dest.writeString(rating);
        dest.writeDouble(price);
        dest.writeInt(rentalDuration);
        dest.writeString(yearOfRelease);
        dest.writeStringList(dubbedLanguages);
        dest.writeStringList(subtitleLanguages);
        dest.writeString(actors);
        dest.writeString(directors);
        dest.writeString(producers);
        dest.writeString(studio);
        dest.writeString(genre);
        // A null map is written as size 0 with no entries, so the reader's loop runs zero times.
        // For example, a map with keys "a" and "b" is written as 2, "a", its list, "b", its list.
        int movieMetadataSize = movieMetadata == null ? 0 : movieMetadata.size();
        dest.writeInt(movieMetadataSize);
        if (movieMetadataSize > 0) {
            for (Map.Entry<String, List<String>> entry : movieMetadata.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeStringList(entry.getValue());
            }
        }
        dest.writeString(audioType);
        // Writes 1 only when the Boolean is non-null and true; both null and false become 0.
        dest.writeByte((byte) (videoHd != null && videoHd ? 1 : 0));
        dest.writeByte((byte) (hasPreview != null && hasPreview ? 1 : 0));
        int packageMetadataSize = packageMetadata == null ? 0 : packageMetadata.size();
        dest.writeInt(packageMetadataSize);
        if (packageMetadataSize > 0) {
            for (Map.Entry<String, List<String>> entry : packageMetadata.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeStringList(entry.getValue());
            }
        }
        int postersMetadataSize = posterMetadata == null ? 0 : posterMetadata.size();
        dest.writeInt(postersMetadataSize);
        if (postersMetadataSize > 0) {
            for (Map.Entry<String, List<String>> entry : posterMetadata.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeStringList(entry.getValue());
            }
        }
        int titleMetadataSize = titleMetadata == null ? 0 : titleMetadata.size();
        dest.writeInt(titleMetadataSize);
        if (titleMetadataSize > 0) {
            for (Map.Entry<String, List<String>> entry : titleMetadata.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeStringList(entry.getValue());
            }
        }
        dest.writeString(ratingName);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(serviceType);
        dest.writeString(serviceId);
        // writeTypedList marks a null list, and createTypedArrayList on the reading side turns
        // that mark back into null.
        dest.writeTypedList(viewingWindows);
        dest.writeString(posterUrl);
        dest.writeParcelable(viewingWindowRange, flags);
        dest.writeString(offeringType);
        dest.writeInt(ratingLevel);
        dest.writeInt(mPreviewRuntime);
        dest.writeString(vodId);
    }

    /**
     * Android's Parcelable machinery looks up this static field to recreate instances through the
     * protected Parcel constructor.
     */
    public static final Creator<CTVVODDetails> CREATOR = new Creator<CTVVODDetails>() {
        @Override
        public CTVVODDetails createFromParcel(Parcel in) {
            return new CTVVODDetails(in);
        }

        @Override
        public CTVVODDetails[] newArray(int size) {
            return new CTVVODDetails[size];
        }
    };

    /**
     * TextUtils.equals is null-safe, so a missing serviceType gives false rather than an
     * exception; only the exact value "MOD_STREAMING" gives true.
     */
    public boolean isTvod() {
        return TextUtils.equals(serviceType, "MOD_STREAMING");
    }

    /**
     * Returns false without consulting CTVDataUtils when titleMetadata is null or empty. Otherwise
     * it passes the list under "SVOD::Studio", which is null if that key is absent, together with
     * the allowed studios, and returns CTVDataUtils's answer.
     */
    public boolean isMobileLimited(ArrayList<String> mobileAllowedStudios) {
        if(titleMetadata != null && !titleMetadata.isEmpty()) {
            return CTVDataUtils.isStudioTitlesAreBlocked(titleMetadata.get("SVOD::Studio"), mobileAllowedStudios);
        }
        return false;
    }
}
