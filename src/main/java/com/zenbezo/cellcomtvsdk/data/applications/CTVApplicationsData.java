/*
 * Holder for one load of application lists plus a flag telling whether the data must be refreshed.
 * One constructor fills only the combined list, the other only games and applications; lists not
 * given stay null until set.
 */
package com.zenbezo.cellcomtvsdk.data.applications;

import com.zenbezo.cellcomtvsdk.models.CTVApplicationModel;

import java.util.List;

public class CTVApplicationsData {

    private boolean mNeedToRefresh;

    private List<CTVApplicationModel> mAllApplication;

    private List<CTVApplicationModel> mGames;
    private List<CTVApplicationModel> mApplications;

    /**
     * Games and applications stay null with this constructor.
     */
    public CTVApplicationsData(boolean needToRefresh, List<CTVApplicationModel> allApplication) {
        mNeedToRefresh = needToRefresh;
        mAllApplication = allApplication;
    }

    /**
     * The combined list stays null with this constructor.
     */
    public CTVApplicationsData(boolean needToRefresh, List<CTVApplicationModel> games, List<CTVApplicationModel> applications) {
        mNeedToRefresh = needToRefresh;
        mGames = games;
        mApplications = applications;
    }

    /**
     * Returns the flag passed at construction unless setNeedToRefresh changed it.
     */
    public boolean isNeedToRefresh() {
        return mNeedToRefresh;
    }

    public void setNeedToRefresh(boolean needToRefresh) {
        mNeedToRefresh = needToRefresh;
    }

    public List<CTVApplicationModel> getAllApplication() {
        return mAllApplication;
    }

    public void setAllApplication(List<CTVApplicationModel> allApplication) {
        mAllApplication = allApplication;
    }

    public List<CTVApplicationModel> getGames() {
        return mGames;
    }

    public void setGames(List<CTVApplicationModel> games) {
        mGames = games;
    }

    public List<CTVApplicationModel> getApplications() {
        return mApplications;
    }

    public void setApplications(List<CTVApplicationModel> applications) {
        mApplications = applications;
    }
}
