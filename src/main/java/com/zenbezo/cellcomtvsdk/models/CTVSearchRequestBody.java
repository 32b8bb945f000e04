/*
 * Builds the parameter map for one search request. It sets a fixed API version, a page size of 30
 * and a fixed ordering, then adds the caller's keywords, offset and filter. Autocomplete requests
 * ask only for the titles and prize, plus search fields chosen from the keywords. Every other type
 * asks for the full field list.
 */
package com.zenbezo.cellcomtvsdk.models;

import com.zenbezo.cellcomtvsdk.data.CTVSearchManager;
import com.zenbezo.cellcomtvsdk.enums.CTVSearchRequestType;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVSearchController;

import java.util.HashMap;

public class CTVSearchRequestBody extends HashMap<String, Object>
{

  public CTVSearchRequestBody(String keywords, int skip, CTVSearchRequestType type, CTVSearchController.SearchControllerFiltersEnum filter)
  {
    put("api-version", "2016-09-01");
    put("top", "30");

    put("search", keywords);
    put("$select", type == CTVSearchRequestType.AUTO_COMPLETE ?
            "titleHebrew,titleEnglish,titleRussian,prize" :
            "titleHebrew,titleEnglish,titleRussian,vodId,type,subtype,posterUrl,categories,prize,channelId,SeriesID,programId,descriptionLong,rating");

    put("filter", filter);
    put("orderby", "search.score%28%29+desc%2C+prize+desc");
    put("skip", skip);

    if (type == CTVSearchRequestType.AUTO_COMPLETE) {
      put("searchFields", CTVSearchManager.getSuggestFieldType(keywords).getValue());
    }
  }
}
