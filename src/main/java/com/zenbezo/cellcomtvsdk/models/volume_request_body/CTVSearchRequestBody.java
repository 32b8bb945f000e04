package com.zenbezo.cellcomtvsdk.models.volume_request_body;

import com.zenbezo.cellcomtvsdk.data.CTVMusicManager;

import java.util.HashMap;

/**
 * Search body for Volume search
 */
public class CTVSearchRequestBody extends HashMap<String, Object> {

    /**
     * Construct search body request for Volume call
     *
     * @param query search term
     * @param id                    id; when 0 an id search sends an empty term
     * @param type the search type, sent as its ordinal
     * @param paramType the search parameter type, sent as its ordinal
     */
    public CTVSearchRequestBody(String query, int id, CTVMusicManager.MusicSearchTypes type, CTVMusicManager.MusicParamSearchParametersTypes paramType) {
        super();
        this.put("type", type.ordinal());
        this.put("paramType", paramType.ordinal());
        this.put("is_exact", 0);
        switch (paramType) {
            case name:
                this.put("term", query);
                break;
            case id:
                String term = id==0 ? "" : query;
                this.put("term", term);
                break;
            default:
                break;
        }
    }
}
