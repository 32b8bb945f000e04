/*
 * Loads the commercials pool from the server on request, keeps the returned promotions in memory
 * and tells a registered callback whether loading succeeded. Callers set the callback, call
 * loadAdsAsync, and after success draw shuffled ads or poster URLs from the stored list. The
 * number of ads, the skip rules and the studio list come from CTVCustomConfigsManager.
 */
package com.zenbezo.cellcomtvsdk.data;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVPromotion;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVPromotionsController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CTVAdsManager implements ICTVResponse {


    public static final String SCREENS_PLAYLIST = "ScreensPlaylist";
    public static final String COMMERCIALS_POOL = "CommercialsPool";
    private IAdsManagerCallback mCallBack;
    /**
     * Replaced wholesale on each successful load and null until the first one, so the shuffle
     * methods need a completed load.
     */
    private List<CTVPromotion> mAdsList;

    public interface IAdsManagerCallback {
        void onGetCommercialComplete(boolean success, Throwable e);
    }

    /**
     * The holder class is initialized only on the first getInstance call, and class initialization
     * runs once, so one shared instance is created lazily without locking.
     */
    private static class LazyHolder {
        private static CTVAdsManager INSTANCE = new CTVAdsManager();
    }

    public static CTVAdsManager getInstance() {
        return CTVAdsManager.LazyHolder.INSTANCE;
    }

    public void setAdsCallBack(IAdsManagerCallback callBack) {
        this.mCallBack = callBack;
    }

    public void loadAdsAsync() {
        fetchAds(COMMERCIALS_POOL);
    }

    /**
     * Shuffles a copy of the pool and takes non-null promotions in that order until the configured
     * count is reached. For example, with five promotions, one of them null, and a count of 3, the
     * queue holds three; a count of 0 or less yields an empty queue.
     */
    public Queue<CTVPromotion> getRandomAds(){
        int commercialsAmount = getNumberOfCommercials();
        ArrayList<CTVPromotion> adsList = getShuffleList();
        Queue<CTVPromotion> ads = new LinkedList<>();
        for (int i = 0; i < adsList.size() && ads.size() < commercialsAmount; i++){
            CTVPromotion promotion = adsList.get(i);
            if (promotion != null){
                ads.add(promotion);
            }
        }
        return ads;
    }

    private void fetchAds(String playListName) {

        // Each call starts a new controller with this manager as its listener, so results arrive
        // through onSuccess or onError.
        CTVPromotionsController controller = new CTVPromotionsController(playListName);
        controller.setListener(this);
        controller.start();

    }


    @Override
    public void onSuccess(CTVResponse ctvResponse) {
        // Only PROMOTIONS responses are handled; any other response type is ignored and the
        // callback is not notified.
        switch (ctvResponse.getResponseType()) {
            case PROMOTIONS:
                mAdsList = (List<CTVPromotion>) ctvResponse.getResponse();
                if (mCallBack != null) {
                    mCallBack.onGetCommercialComplete(true, null);
                }
                break;
        }
    }

    @Override
    public void onError(CTVResponseType responseType, Throwable error) {
        // On failure, the previously loaded list, if any, is kept.
        switch (responseType) {
            case PROMOTIONS:
                if (mCallBack != null) {
                    mCallBack.onGetCommercialComplete(false, error);
                }
                break;
        }
    }

    public ArrayList<CTVPromotion> getShuffleList() {
        // Copying first leaves the stored order untouched by the shuffle.
        ArrayList<CTVPromotion> shuffledList = new ArrayList<>(mAdsList);
        Collections.shuffle(shuffledList);
        return shuffledList;
    }

    public Queue<String> getShuffleAdsList() {
        ArrayList<CTVPromotion> shuffledList = new ArrayList<>(mAdsList);
        Collections.shuffle(shuffledList);
        Queue<String> imagesQueue = new LinkedList<>();
        for (CTVPromotion adPromotion: shuffledList) {
            if (adPromotion != null) {
                imagesQueue.add(adPromotion.getPosterUrl());
            }
        }
        return imagesQueue;
    }
    /**
     * Returns false unless the configured studio list, the asset, its details and its studio are
     * all present and a match is found.
     */
    public boolean isCommercialsStudios(CTVVodAsset ctvVodAsset){
        ArrayList<String> showCommercialsStudios = CTVCustomConfigsManager.getInstance().getShowCommercialsStudios();
        if (showCommercialsStudios != null && ctvVodAsset != null && ctvVodAsset.getVodDetails() != null
                && ctvVodAsset.getVodDetails().getStudio() != null) {
            return isContains(showCommercialsStudios, ctvVodAsset.getVodDetails().getStudio());
        }
        return false;
    }

    public boolean canSkipAd() {
        return CTVCustomConfigsManager.getInstance().getCanSkipCommercials();
    }

    private int getNumberOfCommercials(){
        return CTVCustomConfigsManager.getInstance().getNumberOfCommercials();
    }

    public int getSkipCommercialsAfterSec() {
        return CTVCustomConfigsManager.getInstance().getSkipCommercialsAfterSec();
    }
    /**
     * Matches by substring: a configured entry "Studio One HD" matches the studio "Studio One",
     * but an entry "Studio One" does not match "Studio One HD".
     */
    private boolean isContains(ArrayList<String> list, String value){
        for(String str: list){
            if(str.contains(value)){
                return true;
            }
        }

        return false;
    }

}
