/*
 * Abstract channel model that stores EPG programs and works out which one is airing now.
 * mProgramList is the stored list and mProgramListForIterations is the list scanned when
 * searching. setProgrammList, addProgramsToList and getCurrentProgram each point the second list
 * back at the first, so both normally share one instance. Placeholder "fake" programs stand in
 * when nothing airs or the list is empty. Paging code extends the list at either end through
 * addProgramsToList, and channels sort by mSortOrder.
 */
package com.zenbezo.cellcomtvsdk.models;

import android.os.Parcelable;

import com.zenbezo.cellcomtvsdk.enums.CTVChannelContentType;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CTVAbsChannel implements Parcelable, Comparable<CTVAbsChannel>
{
    protected int mSortOrder; // For Channels List
    protected List<CTVEPGProgram> mProgramList;
    /**
     * The list that getCurrentProgram scans. Its public setter can point it at a list other than
     * mProgramList.
     */
    protected List<CTVEPGProgram> mProgramListForIterations;


    // Members definitions
    protected boolean mDidReachProgramLimitFuturePrograms = false;
    /**
     * The limit flags are only stored and returned here; no code in this class reads them.
     */
    protected boolean mDidReachProgramLimitPastPrograms = false;

    /**
     * Returns a new fake program and changes no state when there is no list. Otherwise it takes
     * the index of the first program that airs now. On a match for a playlist channel it may drop
     * the past programs, and on no match it appends a placeholder, then returns the entry at that
     * index.
     */
    public synchronized CTVEPGProgram getCurrentProgram()
    {
        if(mProgramList == null)
            return getFakeProgram();

        int currentProgramIndex = -1;
        long currentDateLong = CTVTimeUtils.getCurrentLocalTime();


        for(int i=0; i<mProgramListForIterations.size();i++)
        {
            // Both bounds are strict. For a program from 10:00 to 11:00, a time of 10:30 matches,
            // but exactly 10:00 or 11:00 does not.
            if(mProgramListForIterations.get(i).getStartTime()<currentDateLong && mProgramListForIterations.get(i).getEndTime()>currentDateLong)
            {
                currentProgramIndex = i;
                break;
            }

        }

        // No program is airing now. A fake program starting at the current rounded hour is
        // appended, unless the list already ends with one, and a separate fake program is
        // returned below.
        if(currentProgramIndex<0 || currentProgramIndex>=mProgramListForIterations.size() || currentProgramIndex>=mProgramList.size())
        {
            if (mProgramList == null)
                mProgramList = new ArrayList<>();

            CTVEPGProgram currentFakeProgram = getFakeProgram();
            // Only the start time is set, rounded to the hour; the end time stays at its default.
            currentFakeProgram.setStartTime(CTVTimeUtils.getCurrentTimeRoundedHour());

            if (mProgramList.isEmpty() || !mProgramList.get(mProgramList.size() - 1).isFakeProgram())
                mProgramList.add(currentFakeProgram);
        }
        else
        {
            if (this instanceof CTVSubscribedChannel)
            {
                CTVChannelItem currentProgramChannel = ((CTVSubscribedChannel)this).getChannel();
                if(currentProgramChannel != null)
                {
                    if (currentProgramChannel.getChannelContentType() == CTVChannelContentType.PLAYLIST)
                    {
                        // if the channel is a playlist, set program list to be the current program and all of the future programs.
                        setProgrammList(mProgramListForIterations.subList(currentProgramIndex, mProgramListForIterations.size()));
                        // After trimming, the airing program sits first. subList returns a view
                        // backed by the old list, so later additions also write through to that
                        // backing list.
                        currentProgramIndex = 0;
                    }
                }

            }
        }

        // Resyncs the scan list after the append or the trim above.
        setProgramListForIterations(mProgramList);

        if(currentProgramIndex < 0 || currentProgramIndex >= mProgramListForIterations.size())
            return getFakeProgram();

        return mProgramListForIterations.get(currentProgramIndex);
    }

    public void setProgramListForIterations(List<CTVEPGProgram> programListForIterations) {
        this.mProgramListForIterations = programListForIterations;
    }

    /**
     * indexOf matches with equals and gives -1 when the program is absent. With no list the result
     * is 0, the same as the first position.
     */
    public synchronized int getProgramPosition(CTVEPGProgram program)
    {
        if(mProgramList != null)
            return mProgramList.indexOf(program);

        return 0;
    }

    /**
     * Never returns an empty list: a null or empty list gets a single fake program. The live list
     * is returned, so callers' changes affect this channel.
     */
    public synchronized List<CTVEPGProgram> getProgramList()
    {
        if(mProgramList == null) {
            setProgrammList(new ArrayList<CTVEPGProgram>());

            mProgramList.add(getFakeProgram());
        } else if(mProgramList.size() == 0) {
            mProgramList.add(getFakeProgram());
        }
        return mProgramList;
    }

    /**
     * Keeps each non-promo program plus the one whose id equals curProgramId, even if it is a
     * promo. Entries that are null or lack an id or attributes are dropped. For example [A promo,
     * B, C promo] with curProgramId C gives [B, C]. If nothing survives, it falls back to
     * getProgramList, which may insert a fake program.
     */
    public synchronized List<CTVEPGProgram> getProgramListWithoutPromos(String curProgramId)
    {

        List<CTVEPGProgram> retList = new ArrayList<CTVEPGProgram>();

        if(mProgramList == null)
            return getProgramList();

        for(CTVEPGProgram program : mProgramList) {

            if(program == null || program.getProgramId() == null || program.getAttributes() == null)
                continue;

            if(program.getProgramId().equals(curProgramId) || !program.getAttributes().isPromo()) {
                retList.add(program);
            }
        }

        if(retList.size() == 0)
            return getProgramList();

        return retList;
    }

    /**
     * Both lists end up as the same reference.
     */
    public synchronized void setProgrammList(List<CTVEPGProgram> programList)
    {
        mProgramList = programList;
        setProgramListForIterations(mProgramList);
    }

    /**
     * Expects mProgramList to be non-null and non-empty. To prepend, it walks the input backwards
     * and inserts each program that starts before the current first one. For a list starting at
     * 12:00 and input [10:00, 11:00, 12:00], it adds 11:00 and then 10:00. To append, it adds each
     * program that starts after the current last one, so duplicate or earlier starts are skipped.
     */
    public synchronized boolean addProgramsToList(List<CTVEPGProgram> programList, boolean shouldAddAtStart) {
        if(programList == null)
            return false;

        boolean didAddDataToList = false;

        if(shouldAddAtStart)
        {
            CTVEPGProgram firstProgram = mProgramList.get(0);
            for(int i = programList.size()-1; i>=0; i--)
            {
                CTVEPGProgram programToAdd = programList.get(i);
                if(programToAdd.getStartTime() < firstProgram.getStartTime())
                {
                    firstProgram = programToAdd;
                    mProgramList.add(0, firstProgram);
                    didAddDataToList = true;
                }
            }
        }
        else
        {
            CTVEPGProgram lastProgram = mProgramList.get(mProgramList.size()-1);
            for (CTVEPGProgram programToAdd : programList) {
                if (programToAdd.getStartTime() > lastProgram.getStartTime()) {
                    lastProgram = programToAdd;
                    mProgramList.add(lastProgram);
                    didAddDataToList = true;
                }
            }
        }

        setProgramListForIterations(mProgramList);
        return didAddDataToList;
    }

    /**
     * Builds a new placeholder on each call, marked fake, with no times set.
     */
    private CTVEPGProgram getFakeProgram()
    {
        CTVEPGProgram program = new CTVEPGProgram();
        program.setFakeProgram(true);
        return program;
    }

    // To implement method
    public abstract String getImageUrl();
    public abstract String getChannelId();
    public abstract String getChannelGroup();
    public abstract boolean isMobileLimited();

    public boolean isDidReachProgramLimitFuturePrograms() {
        return mDidReachProgramLimitFuturePrograms;
    }

    public void setDidReachProgramLimitFuturePrograms(boolean didReachProgramLimitFuturePrograms) {
        this.mDidReachProgramLimitFuturePrograms = didReachProgramLimitFuturePrograms;
    }

    public boolean isDidReachProgramLimitPastPrograms() {
        return mDidReachProgramLimitPastPrograms;
    }


    public void setDidReachProgramLimitPastPrograms(boolean didReachProgramLimitPastPrograms) {
        this.mDidReachProgramLimitPastPrograms = didReachProgramLimitPastPrograms;
    }

    public int getMsortOrder() {
        return mSortOrder;
    }

    public void setMsortOrder(int mSortOrder) {
        this.mSortOrder = mSortOrder;
    }

    /**
     * Ascending by sort order; 3 against 5 gives -2.
     */
    @Override
    public int compareTo(CTVAbsChannel o) {
        return this.mSortOrder - o.mSortOrder;
    }

}
