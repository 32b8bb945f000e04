/*
 * Holds the title, description, info text, image URL, run time and player mode for an info-bar
 * movie entry. All fields are set once in the constructor and exposed only through getters, with
 * no setters.
 */
package com.norrira.cellcomtv.models;

import com.norrira.cellcomtv.enums.PlayerMode;

public class InfoBarMovieItem {

    private PlayerMode mPlayerMode;
    private String mTitle;
    private String mDescription;
    private String mInfo;
    private String mImageUrl;
    private String mRunTime;

    /**
     * Arguments are stored as given; nulls are not checked or replaced.
     */
    public InfoBarMovieItem(PlayerMode playerMode, String title, String description, String info, String imageUrl, String runTime) {
        mPlayerMode = playerMode;
        mTitle = title;
        mDescription = description;
        mInfo = info;
        mImageUrl = imageUrl;
        mRunTime = runTime;
    }

    public PlayerMode getPlayerMode() {
        return mPlayerMode;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getInfo() {
        return mInfo;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getRunTime() {
        return mRunTime;
    }
}
