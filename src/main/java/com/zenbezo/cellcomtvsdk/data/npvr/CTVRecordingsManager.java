/*
 * Keeps the logged-in subscriber's network recordings in memory and runs the requests that read
 * and change them, as a single shared instance. A fetch runs in two steps: subscriber details and
 * quota, then the full recording list. That list is cached as a lookup map plus past and scheduled
 * lists, and registered listeners are notified. Delete, bookmark and series requests report back
 * through the same onSuccess and onError handlers. These share state: mIsInProgress gates both the
 * fetch chain and batch deletes, mRequestsCounter counts outstanding batch deletes, and
 * mNeedUpdate asks for another fetch. Lookups, lists, series fetches and bulk deletes return
 * nothing or do nothing until a fetch has completed.
 */
package com.zenbezo.cellcomtvsdk.data.npvr;

import android.text.TextUtils;

import com.zenbezo.cellcomtvsdk.comparators.CTVRecordingShowTimeComparator;
import com.zenbezo.cellcomtvsdk.data.CTVPreferencesManager;
import com.zenbezo.cellcomtvsdk.data.CTVSessionManager;
import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVRecording;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsBoxStatus;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubcriberDetailsResponse;
import com.zenbezo.cellcomtvsdk.models.CTVRecordingsSubscriber;
import com.zenbezo.cellcomtvsdk.models.CTVSeriesWithRecordings;
import com.zenbezo.cellcomtvsdk.network.CTVConnectivityManager;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVBookmarkController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVCancelSeriesRecordingController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVDeleteAllSeriesRecordingController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVDeleteRecordedProgramController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetPlayOutUrlController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetRecordingsSubscriberController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetRecordingsSubscriberDetailsResponseController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetUrlToPlayController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVSetRecordingBookmarkController;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVStartSeriesRecordingController;
import com.zenbezo.cellcomtvsdk.utils.CTVSharedPrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Acts as the listener for every controller it starts with setListener(this) and for the series
 * request, so all results arrive back in this one object.
 */
public class CTVRecordingsManager implements ICTVResponse, CTVFetchSeriesWithRecordingRequest.OnFetchSeriesWithRecordingCallback {
    private static final String TAG = CTVRecordingsManager.class.getSimpleName();
    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms, which fits in an int, so the int product is exact
     * before being widened to long.
     */
    private static final long ONE_WEEK_TIME_IN_MILI = 7 * 24 * 3600 * 1000;
    /**
     * Positions of the two lists inside the pair returned by filterRecordingsToLastWeekAndOther.
     */
    private static final int PAST_ARRAY_INDEX_LAST_WEEK = 0;
    private static final int PAST_ARRAY_INDEX_OTHERS = 1;
    /**
     * Set by each RECORDINGS_SUBSCRIBER success and read by getRecordingBoxStatus; null until the
     * first one.
     */
    private CTVRecordingsSubscriber mCTVRecordingsSubscriber;
    /**
     * Latest recording-list response. It feeds the map, the past and scheduled lists, the series
     * request and the bulk deletes; several methods null-check it before use.
     */
    private CTVRecordingsSubcriberDetailsResponse mRecordingSubscriberDetailsResponse;
    /**
     * Keys are a backslash followed by the program id, for example "\123". The map is replaced on
     * each list response and is null before the first one.
     */
    private HashMap<String, CTVRecording> mRecordingMap;
    private boolean allRecordingsHasChanged = false;
    private com.zenbezo.cellcomtvsdk.data.npvr.CTVRecordingsManager.RecordingActionsCallBack mRecordingActionsCallBack;
    /**
     * Iteration walks a snapshot, so a listener can add or remove itself during a notify loop
     * without disturbing it.
     */
    private CopyOnWriteArrayList<OnGetRecordingsCallBack> mOnGetRecordingsCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Set by each delete request and cleared when the recording-list request starts. If it is
     * still set when that list arrives, onGetRecordingsFinishedSuccessfully starts another full
     * fetch.
     */
    private boolean mNeedUpdate = false;
    /**
     * Rebuilt from each list response; a recording counts as past when isPastRecording is true,
     * whether or not it failed.
     */
    private ArrayList<CTVRecording> mPastRecordings;
    /**
     * Holds recordings that are neither past nor failed, so failed future recordings appear in
     * neither list.
     */
    private ArrayList<CTVRecording> mScheduledRecordings;
    /**
     * This one list object is cleared and refilled on each series result, and the same object is
     * handed to listeners.
     */
    private ArrayList<CTVSeriesWithRecordings> mSeriesWithRecordings = new ArrayList<>();
    /**
     * Pending bookmark values by recording instance, read back when each success response arrives.
     */
    private IdentityHashMap<CTVRecording, Long> mPendingBookmarkValues = new IdentityHashMap<>();
    /**
     * Number of batch delete requests still awaiting a success or error; reaching zero ends the
     * batch.
     */
    private AtomicInteger mRequestsCounter = new AtomicInteger();

    /**
     * True from the start of a fetch, or from a batch delete, until the recording list arrives or
     * any request fails.
     */
    private AtomicBoolean mIsInProgress = new AtomicBoolean();
    /**
     * True while a series fetch runs; cleared only in onFetchSeriesWithRecordingDone.
     */
    private AtomicBoolean mIsGetSeriesRecordingsInProgress = new AtomicBoolean();

    /**
     * The JVM builds INSTANCE on the first getInstance call, when this holder class is first
     * initialized.
     */
    private static class LazyHolder {
        private static CTVRecordingsManager INSTANCE = new CTVRecordingsManager();
    }

    public static CTVRecordingsManager getInstance() {
        return CTVRecordingsManager.LazyHolder.INSTANCE;
    }

    /**
     * Starts the two-step chain only when no fetch or batch delete is running; otherwise the call
     * does nothing.
     */
    public void startGetAllRecordingsInfo() {
        if (!mIsInProgress.get()) {
            mIsInProgress.set(true);
            //1. Get Subscriber Details & Quota
            fetchSubscriberDetailsAndQuota();
        }
    }

    /**
     * Step one of the chain; its success arrives as RECORDINGS_SUBSCRIBER. Delete completions call
     * this directly, bypassing the in-progress check.
     */
    private void fetchSubscriberDetailsAndQuota() {
        CTVGetRecordingsSubscriberController ctvGetRecordingsSubscriberController = new CTVGetRecordingsSubscriberController(CTVPreferencesManager.getInstance().getSubscriberId());
        ctvGetRecordingsSubscriberController.setListener(this);
        ctvGetRecordingsSubscriberController.start();
    }

    /**
     * Clearing mNeedUpdate here means only deletes issued after this request starts will trigger a
     * repeat fetch.
     */
    private void getAllRecordings() {
        mNeedUpdate = false;
        CTVGetRecordingsSubscriberDetailsResponseController ctvGetRecordingsSubscriberDetailsResponseController = new CTVGetRecordingsSubscriberDetailsResponseController(CTVPreferencesManager.getInstance().getSubscriberId());
        ctvGetRecordingsSubscriberDetailsResponseController.setListener(this);
        ctvGetRecordingsSubscriberDetailsResponseController.start();
    }

    @Override
    public void onSuccess(CTVResponse response) {
        switch (response.getResponseType()) {
            case RECORDINGS_SUBSCRIBER:
                // The subscriber is stored before listeners are told, so they can read
                // getRecordingBoxStatus inside the callback; the recording list is requested only
                // afterwards.
                mCTVRecordingsSubscriber = (CTVRecordingsSubscriber) response.getResponse();
                onGetRecordingsSubscriberCompleteSuccessfully();
                getAllRecordings();
                break;
            case RECORDING_SUBSCRIBER_DETAILS_RESPONSE:
                // The map and both lists must be rebuilt before the finish step, because the
                // finish step notifies listeners who read them.
                mRecordingSubscriberDetailsResponse = (CTVRecordingsSubcriberDetailsResponse) response.getResponse();
                //1. Parse all recordings into HashMap
                parseRecordingsIntoMap();
                //2. Parse recordings into ArrayList<>
                parsePastAndScheduledArray();
                onGetRecordingsFinishedSuccessfully();
                break;
            case DELETE_RECORDED_PROGRAM:
                // The extra is the isSingleProgram flag given to deleteRecordedProgram; false
                // marks one request of a batch started by deleteRecordedProgramArray.
                if (!((boolean) response.getExtra())) {//program deleted as part of a batch delete
                    // With three batch deletes, the counter goes 3, 2, 1, 0. Only the last success
                    // reports onAllRecordingsDeleted(true) and refetches, which eventually clears
                    // mIsInProgress.
                    if (mRequestsCounter.decrementAndGet() == 0) {//all recordings were treated for deletion
                        deleteAllRecordingsDone(true);
                        fetchSubscriberDetailsAndQuota();
                    }
                } else if ((boolean) response.getExtra()) {//single delete
                    // A single delete reports right away and refetches; the batch counter is not
                    // touched.
                    deleteRecordProgramDone();
                    fetchSubscriberDetailsAndQuota();
                }
                break;
            case CANCEL_SERIES_RECORDING:
                if (mRecordingActionsCallBack != null)
                    mRecordingActionsCallBack.onCancelSeriesRecording();
                break;
            case START_SERIES_RECORDING:
                if (mRecordingActionsCallBack != null)
                    mRecordingActionsCallBack.onStartSeriesRecording();
                break;
            case SET_RECORDING_BOOKMARK:
                if (response.getExtra() != null) {
                    // The extra is the recording handed to setBookmarkForRecordingAsset. Its pending
                    // value is written back and the recording cached under the same backslash-prefixed key
                    // used by parseRecordingsIntoMap.
                    CTVRecording recording = (CTVRecording) response.getExtra();
                    Long newBookmarkValue = mPendingBookmarkValues.remove(recording);
                    if (newBookmarkValue != null) {
                        recording.setBookmark(newBookmarkValue);
                    }
                    // Re-caching under the same backslash-prefixed key makes later
                    // getRecordedProgram lookups return the recording with its new bookmark.
                    mRecordingMap.put("\\" + recording.getProgramInfo().getProgramId(), recording);
                }
            // Response types without a case here, including the SET_RECORDING_BOOKMARK case that
            // runs into this one, are ignored.
            default:
                break;
        }
    }

    @Override
    public void onError(CTVResponseType ctvResponseType, Throwable ctvThrowable) {
        // Runs for an error from any request type, so even a bookmark or series failure clears
        // mIsInProgress and calls onGetRecordingsFailed on listeners.
        onGetRecordingsFailed();
        // The greater-than-zero check stops an error arriving when no batch is pending from
        // pushing the counter below zero. Once the last batch request has failed, the batch ends
        // as on success. The restart works because onGetRecordingsFailed has just cleared
        // mIsInProgress.
        if (ctvResponseType == CTVResponseType.DELETE_RECORDED_PROGRAM && mRequestsCounter.get() > 0
                && mRequestsCounter.decrementAndGet() == 0) {
            deleteAllRecordingsDone(true);
            startGetAllRecordingsInfo();
        }
    }

    /**
     * Starts from an empty map each time, so lookups see only the latest response; a later
     * recording with the same program id replaces an earlier one.
     */
    private void parseRecordingsIntoMap() {
        mRecordingMap = new HashMap<>();
        if (mRecordingSubscriberDetailsResponse != null
                && mRecordingSubscriberDetailsResponse.getRecordings().size() > 0) {
            for (CTVRecording recording : mRecordingSubscriberDetailsResponse.getRecordings()) {
                String programId = recording.getProgramInfo().getProgramId();
                //filter rec. prog. without valid programId
                if (!TextUtils.isEmpty(programId)) {
                    mRecordingMap.put("\\" + programId, recording);
                }
            }
        }
    }

    /**
     * Maps an EPG program id to a map key using the part after its first dot; null when the
     * program is null, has no id, or is not recorded.
     */
    public CTVRecording getRecordedProgram(CTVEPGProgram ctvepgProgram) {
        CTVRecording recording = null;
        if (ctvepgProgram == null)
            return null;
        String programId = ctvepgProgram.getProgramId();
        if (programId != null) {
            // The split pattern matches a literal dot, so "abc.123.x" gives "\123". An id with no
            // dot is looked up unchanged, with no backslash added.
            String[] str = programId.split("\\.");
            if (str != null && str.length > 1) {
                programId = "\\" + str[1];
            }
        }
        if (programId == null)
            return null;

        if (mRecordingMap != null)
            recording = mRecordingMap.get(programId);

        return recording;
    }

    public CTVRecording getRecordedProgram(CTVRecording ctvRecording) {
        CTVRecording recording = null;
        if (ctvRecording == null)
            return null;
        // Builds the key the same way as parseRecordingsIntoMap, using the recording's own program
        // id; an empty id returns null.
        String programId = ctvRecording.getProgramInfo().getProgramId();
        //filter rec. prog. without valid programId
        if (!TextUtils.isEmpty(programId)) {
            programId = "\\" + programId;
        } else {
            return null;
        }

        if (mRecordingMap != null)
            recording = mRecordingMap.get(programId);

        return recording;
    }

    /**
     * Requires a non-null response with a non-null list; it is called only right after that
     * response has been stored.
     */
    private void parsePastAndScheduledArray() {
        mScheduledRecordings = appendRecordingsToArrayAccordingToPast(mRecordingSubscriberDetailsResponse.getRecordings(), false);
        mPastRecordings = appendRecordingsToArrayAccordingToPast(mRecordingSubscriberDetailsResponse.getRecordings(), true);
    }

    private ArrayList<CTVRecording> appendRecordingsToArrayAccordingToPast(ArrayList<CTVRecording> ctvRecording, boolean isPastToAppend) {
        ArrayList<CTVRecording> messagesToAppend = new ArrayList<>();
        for (CTVRecording recording : ctvRecording) {
            if (isPastToAppend) {
                if (recording.isPastRecording())
                    messagesToAppend.add(recording);
            } else {
                // Recordings that are not past but failed are skipped.
                if (!recording.isPastRecording() && !recording.isRecrordingFailed()) {
                    messagesToAppend.add(recording);
                }
            }
        }
        return messagesToAppend;
    }

    private void getPastOrFutureRecordings(boolean isPastToAppend) {
        ArrayList<CTVRecording> recordings = mRecordingSubscriberDetailsResponse.getRecordings();
        if (recordings != null && recordings.size() > 0) {
            if (isPastToAppend)
                mPastRecordings = appendRecordingsToArrayAccordingToPast(recordings, isPastToAppend);
            else
                mScheduledRecordings = appendRecordingsToArrayAccordingToPast(recordings, isPastToAppend);
        }
    }

    public ArrayList<CTVRecording> getLastWeekRecordings(boolean withSortASC) {
        // Returns null when there are no past recordings at all, but an empty list when some exist
        // and none falls in the last week. The split and sort are redone on every call.
        if (mPastRecordings != null && mPastRecordings.size() > 0)
            return filterRecordingsToLastWeekAndOther(mPastRecordings, withSortASC).get(PAST_ARRAY_INDEX_LAST_WEEK);
        else
            return null;
    }

    public ArrayList<CTVRecording> getPastOtherRecordings(boolean withSortASC) {
        if (mPastRecordings != null && mPastRecordings.size() > 0)
            return filterRecordingsToLastWeekAndOther(mPastRecordings, withSortASC).get(PAST_ARRAY_INDEX_OTHERS);
        else
            return null;
    }

    private ArrayList<ArrayList<CTVRecording>> filterRecordingsToLastWeekAndOther(ArrayList<CTVRecording> mPastRecordings, boolean withSortASC) {
        int sortType;
        // Cut-off time: with now = 1,000,000,000,000 ms it is 999,395,200,000. A show starting
        // exactly at the cut-off goes to the older list, because the test is strictly greater.
        long graceTime = System.currentTimeMillis() - ONE_WEEK_TIME_IN_MILI;
        ArrayList<CTVRecording> mLastWeekRecordings = new ArrayList<>();
        ArrayList<CTVRecording> mOtherPastRecordings = new ArrayList<>();
        ArrayList<ArrayList<CTVRecording>> array = new ArrayList<>();
        for (CTVRecording recording : mPastRecordings) {
            if (recording.getShowStartTime() > graceTime) {
                mLastWeekRecordings.add(recording);
            } else {
                mOtherPastRecordings.add(recording);
            }
        }
        // true passes 0 to the comparator and false passes 1; both lists are sorted the same way.
        if (withSortASC) {
            sortType = 0;
        } else {
            sortType = 1;
        }
        Collections.sort(mLastWeekRecordings, new CTVRecordingShowTimeComparator(sortType));
        Collections.sort(mOtherPastRecordings, new CTVRecordingShowTimeComparator(sortType));
        array.add(mLastWeekRecordings);
        array.add(mOtherPastRecordings);
        return array;
    }

    /**
     * Sorts the cached list in place in the requested direction and returns that same list instance.
     */
    public ArrayList<CTVRecording> getAllScheduledRecordings(boolean withSortASC) {
        // Returns null rather than an empty list when there is nothing scheduled or no fetch has
        // finished.
        if (mScheduledRecordings != null && mScheduledRecordings.size() > 0) {
            Collections.sort(mScheduledRecordings, new CTVRecordingShowTimeComparator(withSortASC ? 0 : 1));
            return mScheduledRecordings;
        } else
            return null;
    }

    public void getAllSeriesRecordings() {
        if (mRecordingSubscriberDetailsResponse == null) {
            return;
        }
        // Skipped while the main fetch or another series fetch is running; a skipped call sends no
        // callback.
        if (!mIsInProgress.get() && !mIsGetSeriesRecordingsInProgress.get()) {
            if (mRecordingSubscriberDetailsResponse != null) {
                mIsGetSeriesRecordingsInProgress.set(true);
                // The request gets the live recording list from the latest response; its result
                // comes back through onFetchSeriesWithRecordingDone.
                CTVFetchSeriesWithRecordingRequest ctvFetchSeriesWithRecordingRequest = new CTVFetchSeriesWithRecordingRequest(CTVPreferencesManager.getInstance().getSubscriberId(), mRecordingSubscriberDetailsResponse.getRecordings());
                ctvFetchSeriesWithRecordingRequest.setOnFetchSeriesWithRecordingListener(this);
                ctvFetchSeriesWithRecordingRequest.fetchAllSeriesWithRecordings();
            }
        }
    }

    public CTVRecordingsBoxStatus getRecordingBoxStatus() {
        // Null until a subscriber response has arrived.
        return mCTVRecordingsSubscriber == null ? null : mCTVRecordingsSubscriber.getBoxStatus();
    }

    public void addOnGetRecordingsCallBack(OnGetRecordingsCallBack onGetRecordingsCallBack) {
        mOnGetRecordingsCallBacks.add(onGetRecordingsCallBack);
    }

    public void removeOnGetRecordingsCallBack(OnGetRecordingsCallBack onGetRecordingsCallBack) {
        mOnGetRecordingsCallBacks.remove(onGetRecordingsCallBack);
    }

    public void setRecordingActionsCallBack(RecordingActionsCallBack recordingActionsCallBack) {
        mRecordingActionsCallBack = recordingActionsCallBack;
    }

    private void onGetRecordingsSubscriberCompleteSuccessfully() {
        // Each notify loop below skips null listeners and calls the rest in registration order.
        if (mOnGetRecordingsCallBacks != null && !mOnGetRecordingsCallBacks.isEmpty()) {
            for (OnGetRecordingsCallBack onGetRecordingsCallBack : mOnGetRecordingsCallBacks) {
                if (onGetRecordingsCallBack != null) {
                    onGetRecordingsCallBack.onGetRecordingsSubscriberComplete();
                }
            }
        }
    }

    private void onGetRecordingsCompleteSuccessfully() {
        if (mOnGetRecordingsCallBacks != null && !mOnGetRecordingsCallBacks.isEmpty()) {
            for (OnGetRecordingsCallBack onGetRecordingsCallBack : mOnGetRecordingsCallBacks) {
                if (onGetRecordingsCallBack != null) {
                    onGetRecordingsCallBack.onGetRecordingsComplete();
                }
            }
        }
    }

    private void onGetSeriesRecordingsCompleteSuccessfully() {
        if (mOnGetRecordingsCallBacks != null && !mOnGetRecordingsCallBacks.isEmpty()) {
            for (OnGetRecordingsCallBack onGetRecordingsCallBack : mOnGetRecordingsCallBacks) {
                if (onGetRecordingsCallBack != null) {
                    onGetRecordingsCallBack.onGetSeriesRecordingsComplete(mSeriesWithRecordings);
                }
            }
        }
    }

    private void onGetRecordingsSubscriberCompleteFailed() {
        if (mOnGetRecordingsCallBacks != null && !mOnGetRecordingsCallBacks.isEmpty()) {
            for (OnGetRecordingsCallBack onGetRecordingsCallBack : mOnGetRecordingsCallBacks) {
                if (onGetRecordingsCallBack != null) {
                    onGetRecordingsCallBack.onGetRecordingsFailed();
                }
            }
        }
    }

    /**
     * The flag must be cleared first: startGetAllRecordingsInfo does nothing while it is set, so a
     * pending update would otherwise be lost. Listeners are told of the finished data after any
     * restart has been requested.
     */
    private void onGetRecordingsFinishedSuccessfully() {
        mIsInProgress.set(false);
        if (mNeedUpdate) {
            mNeedUpdate = false;
            startGetAllRecordingsInfo();
        }
        onGetRecordingsCompleteSuccessfully();
    }

    /**
     * Clears the flag so a later startGetAllRecordingsInfo call can run again.
     */
    private void onGetRecordingsFailed() {
        mIsInProgress.set(false);
        onGetRecordingsSubscriberCompleteFailed();
    }

    /**
     * true is reported when a batch finishes; false when deleteAllPastPrograms finds nothing to
     * delete.
     */
    private void deleteAllRecordingsDone(boolean isDeleteAll) {
        if (mRecordingActionsCallBack != null)
            mRecordingActionsCallBack.onAllRecordingsDeleted(isDeleteAll);
    }

    private void deleteRecordProgramDone() {
        if (mRecordingActionsCallBack != null)
            mRecordingActionsCallBack.onRecordProgramDeleted();
    }

    public boolean isGetAllRecordingInProgress() {
        return mIsInProgress.get();
    }

    public boolean isGetAllSeriesRecordingInProgress() {
        return mIsGetSeriesRecordingsInProgress.get();
    }

    @Override
    public void onFetchSeriesWithRecordingDone(ArrayList<CTVSeriesWithRecordings> seriesWithRecordingsList) {
        mIsGetSeriesRecordingsInProgress.set(false);
        // The list is refilled in place, so listeners that kept the earlier reference see the new
        // contents. A null or empty result leaves it empty, and null entries are dropped.
        mSeriesWithRecordings.clear();
        if (seriesWithRecordingsList != null && !seriesWithRecordingsList.isEmpty()) {
            for (CTVSeriesWithRecordings series : seriesWithRecordingsList) {
                if (series != null) {
                    mSeriesWithRecordings.add(series);
                }
            }
        }
        onGetSeriesRecordingsCompleteSuccessfully();
    }

    /**
     * Receives the fetch chain's stages: subscriber step done, full list done, series list done,
     * or a failure from any request.
     */
    public interface OnGetRecordingsCallBack {
        void onGetRecordingsSubscriberComplete();

        void onGetRecordingsComplete();

        void onGetSeriesRecordingsComplete(ArrayList<CTVSeriesWithRecordings> mSeriesWithRecordings);

        void onGetRecordingsFailed();
    }

    /**
     * Receives results of delete and series start or cancel requests; only one such listener is
     * held, and a new one replaces the old.
     */
    public interface RecordingActionsCallBack {
        void onAllRecordingsDeleted(boolean isDeleteAll);

        void onRecordProgramDeleted();

        void onCancelSeriesRecording();

        void onStartSeriesRecording();
    }

    /**
     * Stored locally first, so the value survives if it cannot be sent now; sendAllBookmarks then
     * tries to send every stored bookmark.
     */
    public void addBookmark(String showingId, long value) {
        CTVSharedPrefsManager.getInstance().addBookmark(showingId, value);
        sendAllBookmarks();
    }

    public long getLocalBookmark(String showingId) {
        HashMap<String, Long> bookmarks = CTVSharedPrefsManager.getInstance().getAllBookmarks();
        // Returns 0 when nothing is stored or the id has no entry.
        if (bookmarks != null && !bookmarks.isEmpty()) {
            Long bookmark = bookmarks.get(showingId);
            bookmarks.remove(showingId);
            return bookmark != null ? bookmark : 0;
        } else {
            return 0;
        }
    }

    public void sendAllBookmarks() {
        // When logged out or offline, nothing is sent and stored bookmarks stay for a later call.
        if (!CTVSessionManager.getInstance().isLoggedIn() || !CTVConnectivityManager.getInstance().isConnectionAvailable())
            return;
        HashMap<String, Long> bookmarks = CTVSharedPrefsManager.getInstance().getAllBookmarks();
        if (bookmarks != null && !bookmarks.isEmpty()) {
            for (String showingId : bookmarks.keySet()) {
                sendBookmark(showingId, bookmarks.get(showingId));
            }
            // The stored list is cleared right after the requests are issued, without waiting for
            // their results.
            CTVSharedPrefsManager.getInstance().clearBookmarksList();
        }
    }

    public void sendBookmark(String showingId, long value) {
        // No listener is set, so this request's outcome never reaches onSuccess or onError.
        CTVBookmarkController controller = new CTVBookmarkController(showingId, value);
        controller.start();
    }

    public void setBookmarkForRecordingAsset(CTVRecording recording, String showingId, long value) {
        // The value is applied only when the success response comes back. If it is called twice
        // for one recording before a reply, the second value replaces the first: the first reply
        // applies it, and the second finds no entry and leaves the bookmark as it is.
        mPendingBookmarkValues.put(recording, value);
        CTVSetRecordingBookmarkController controller = new CTVSetRecordingBookmarkController(CTVPreferencesManager.getInstance().getSubscriberId(), showingId, value);
        controller.setListener(this);
        controller.setExtra(recording);
        controller.start();
    }

    public void deleteRecordedProgram(String showingId, boolean isSingleProgram) {
        // Set before sending, so a fetch whose recording list was already requested will run again
        // once it finishes.
        mNeedUpdate = true;
        CTVDeleteRecordedProgramController deleteRecordedProgramController = new CTVDeleteRecordedProgramController(CTVPreferencesManager.getInstance().getSubscriberId(), showingId);
        deleteRecordedProgramController.setExtra(isSingleProgram);
        deleteRecordedProgramController.setListener(this);
        deleteRecordedProgramController.start();
    }

    public void deleteSingleRecordedProgram(CTVEPGProgram ctvepgProgram) {
        // Does nothing when the program has no cached recording.
        CTVRecording rec = getRecordedProgram(ctvepgProgram);
        if (rec != null)
            deleteRecordedProgram(rec.getShowingId(), true);
    }

    public void deleteRecordedProgramArray(List<CTVRecording> recordings) {
        if (recordings != null && !recordings.isEmpty() && !mIsInProgress.get()) {
            mIsInProgress.set(true);
            // The counter is raised once per recording, so it matches the number of outstanding
            // batch replies. The whole call is ignored while a fetch or batch is running.
            for (CTVRecording rec : recordings) {
                mRequestsCounter.incrementAndGet();
                deleteRecordedProgram(rec.getShowingId(), false);
            }
        }
    }

    public void deleteAllPrograms() {
        if (!mIsInProgress.get()) {
            // deleteRecordedProgramArray marks the manager as in progress itself
            if (mRecordingSubscriberDetailsResponse != null && mRecordingSubscriberDetailsResponse.getRecordings() != null) {
                // Every recording in the latest response is deleted, past and scheduled alike.
                deleteRecordedProgramArray(mRecordingSubscriberDetailsResponse.getRecordings());
            }
        }
    }

    public void deleteAllPastPrograms() {
        if (mRecordingSubscriberDetailsResponse != null && mRecordingSubscriberDetailsResponse.getRecordings() != null) {
            ArrayList<CTVRecording> progs = new ArrayList<>();
            for (CTVRecording rec : mRecordingSubscriberDetailsResponse.getRecordings()) {
                if (rec.isPastRecording()) {
                    progs.add(rec);
                }
            }
            // Recordings from the last series fetch are added too, so they are deleted only if
            // getAllSeriesRecordings has completed.
            ArrayList<CTVRecording> seriesProgs = new ArrayList<>();
            if (mSeriesWithRecordings != null && !mSeriesWithRecordings.isEmpty()) {
                for (CTVSeriesWithRecordings series : mSeriesWithRecordings) {
                    ArrayList<CTVRecording> seriesRec = series.getRecordings();
                    if (seriesRec != null && !seriesRec.isEmpty()) {
                        seriesProgs.addAll(series.getRecordings());
                    }
                }
                if (!seriesProgs.isEmpty()) {
                    progs.addAll(seriesProgs);
                }
            }
            // With nothing to delete, listeners learn at once through
            // onAllRecordingsDeleted(false), and no request or refetch follows.
            if (!progs.isEmpty()) {
                deleteRecordedProgramArray(progs);
            } else {
                deleteAllRecordingsDone(false);
            }
        } else {
            deleteAllRecordingsDone(false);
        }
    }

    /**
     * Success reaches RecordingActionsCallBack.onStartSeriesRecording; no refetch is started here.
     */
    public void startSeriesRecording(String SeriesId) {
        CTVStartSeriesRecordingController controller = new CTVStartSeriesRecordingController(CTVPreferencesManager.getInstance().getSubscriberId(), SeriesId);
        controller.setListener(this);
        controller.start();
    }

    /**
     * Success reaches RecordingActionsCallBack.onCancelSeriesRecording; no refetch is started
     * here.
     */
    public void cancelSeriesRecording(String SeriesId) {
        CTVCancelSeriesRecordingController controller = new CTVCancelSeriesRecordingController(CTVPreferencesManager.getInstance().getSubscriberId(), SeriesId);
        controller.setListener(this);
        controller.start();
    }

    /**
     * The response is handled by onSuccess and onError like the others, but onSuccess has no case
     * for it, so a success triggers no callback or refetch.
     */
    public void deleteAllSeriesRecordings(String SeriesId) {
        CTVDeleteAllSeriesRecordingController controller = new CTVDeleteAllSeriesRecordingController(CTVPreferencesManager.getInstance().getSubscriberId(), SeriesId);
        controller.setListener(this);
        controller.start();
    }

    /**
     * Its reply goes to this manager's onSuccess, which ignores that response type.
     */
    public void fetchPlayoutUrl(String showingId) {
        CTVGetPlayOutUrlController controller = new CTVGetPlayOutUrlController(CTVPreferencesManager.getInstance().getSubscriberId(), showingId);
        controller.setListener(this);
        controller.start();
    }

    public void getUrlToPlay(String urlPlayout) {
        CTVGetUrlToPlayController controller = new CTVGetUrlToPlayController(urlPlayout);
        controller.setListener(this);
        controller.start();
    }
}
