package com.zenbezo.cellcomtvsdk.comparators;

import com.zenbezo.cellcomtvsdk.models.CTVSeriesWithRecordings;

import java.util.Comparator;

/**
 * Sorts series alphabetically by series name; a series without a name sorts as "".
 */
public class CTVSeriesWithRecordingsNameComparator implements Comparator<CTVSeriesWithRecordings> {

    @Override
    public int compare(CTVSeriesWithRecordings o1, CTVSeriesWithRecordings o2) {
        return name(o1).compareTo(name(o2));
    }

    private static String name(CTVSeriesWithRecordings series) {
        String name = series.getSeries() == null ? null : series.getSeries().getName();
        return name == null ? "" : name;
    }
}
