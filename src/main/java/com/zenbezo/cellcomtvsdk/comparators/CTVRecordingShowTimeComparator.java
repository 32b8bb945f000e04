package com.zenbezo.cellcomtvsdk.comparators;

import com.zenbezo.cellcomtvsdk.models.CTVRecording;

import java.util.Comparator;

/**
 * Sorts recordings by show start time: sort type 0 ascending (earliest first), 1 descending.
 */
public class CTVRecordingShowTimeComparator implements Comparator<CTVRecording> {

    private final int mSortType;

    public CTVRecordingShowTimeComparator(int sortType) {
        mSortType = sortType;
    }

    @Override
    public int compare(CTVRecording o1, CTVRecording o2) {
        int result = Long.compare(o1.getShowStartTime(), o2.getShowStartTime());
        return mSortType == 1 ? -result : result;
    }
}
