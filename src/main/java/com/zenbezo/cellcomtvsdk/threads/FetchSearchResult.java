/*
 * Runs a program search and an autocomplete query side by side, and hands both result lists to one
 * callback once both have arrived. search resets both lists and starts two controllers, with this
 * object as listener. onSuccess stores whichever list comes back, and notifyResult fires only when
 * both are non-null, after dropping adjacent duplicate autocomplete entries. The callback is
 * cleared after the first completion or error, so it fires at most once per setCallback. To hear
 * about a later search, setCallback must be called again. searchSync is a separate blocking path
 * that returns the raw search response.
 */
package com.zenbezo.cellcomtvsdk.threads;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.enums.CTVSearchRequestType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVSearchResult;
import com.zenbezo.cellcomtvsdk.models.responses.CTVSearchResponse;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.CTVSearchController;

import java.util.ArrayList;

public class FetchSearchResult implements ICTVResponse
{
	private CTVSearchController mSearchController;
	private CTVSearchController mAutoCompleteSearchController;
	private FetchSearchResultCallback mCallback;
	private boolean mFromSpeech;
	
	private ArrayList<CTVSearchResult> mSearchResults;
	private ArrayList<CTVSearchResult> mAutoCompleteSearchResults;
	
	public interface FetchSearchResultCallback
	{
		void onFetchSearchResultsComplete(ArrayList<CTVSearchResult> searchResults, ArrayList<CTVSearchResult> autoCompleteResults, boolean fromSpeech);
		void onFetchSearchResultsError(CTVResponseType responseType, Throwable t);
	}
	
	public void search(String text, int numOfResults, boolean isFromSpeech)
	{
		this.mFromSpeech = isFromSpeech;
		// Both lists are nulled so notifyResult waits for this search's two responses instead of
		// pairing a new list with an old one.
		this.mSearchResults = null;
		this.mAutoCompleteSearchResults = null;
		
		this.mSearchController = new CTVSearchController(text, numOfResults, CTVSearchRequestType.SEARCH, CTVSearchController.SearchControllerFiltersEnum.FILTER_PROGRAMS);
		this.mSearchController.setListener(this);
		this.mSearchController.start();
		
		this.mAutoCompleteSearchController = new CTVSearchController(text, numOfResults, CTVSearchRequestType.AUTO_COMPLETE, CTVSearchController.SearchControllerFiltersEnum.FILTER_PROGRAMS);
		this.mAutoCompleteSearchController.setExtra(CTVSearchRequestType.AUTO_COMPLETE);
		this.mAutoCompleteSearchController.setListener(this);
		this.mAutoCompleteSearchController.start();
	}
	
	public CTVSearchResponse searchSync(String text, int numOfResults)
	{
		// Unlike the asynchronous path, no program filter is passed, and neither the callback nor
		// the stored lists are involved.
		this.mSearchController = new CTVSearchController(text, numOfResults, CTVSearchRequestType.SEARCH);
		return this.mSearchController.startSync();
	}
	
	private void notifyResult()
	{
		// Responses may arrive in either order; whichever comes second triggers the delivery.
		if(this.mSearchResults != null && this.mAutoCompleteSearchResults != null)
		{
			//remove duplicate autocomplete items
			removeDuplicatesAutoCompleteResults();
			
			if(this.mCallback != null)
			{
				this.mCallback.onFetchSearchResultsComplete(this.mSearchResults, this.mAutoCompleteSearchResults, this.mFromSpeech);
				// The callback is cleared before cancelSearch, so later responses from this search
				// are stored but never delivered.
				this.mCallback = null;
				
				cancelSearch();
			}
		}
	}
	
	/**
	 * Removes consecutive duplicate items in the autocomplete results
	 */
	private void removeDuplicatesAutoCompleteResults()
	{
		// Only neighbours are compared, using CTVSearchResult.equals. For example, [A, A, B, A]
		// becomes [A, B, A], because the last A does not follow another A.
		if(this.mAutoCompleteSearchResults.size() > 1)
		{
			CTVSearchResult firstSearchResultItem = this.mAutoCompleteSearchResults.get(0);
			
			for (int i = 1 ; i < this.mAutoCompleteSearchResults.size() ; i++)
			{
				CTVSearchResult searchResultItem = this.mAutoCompleteSearchResults.get(i);
				
				if(firstSearchResultItem.equals(searchResultItem))
				{
					this.mAutoCompleteSearchResults.remove(i);
					// Stepping back keeps i on the element that shifted into the removed slot, so
					// that element is compared on the next pass.
					i--;
				}
				else
				{
					firstSearchResultItem = searchResultItem;
				}
			}
		}
	}
	
	public void cancelSearch()
	{
		if(this.mSearchController != null)
		{
			this.mSearchController.cancel();
			this.mSearchController = null;
		}
		
		if(this.mAutoCompleteSearchController != null)
		{
			this.mAutoCompleteSearchController.cancel();
			this.mAutoCompleteSearchController = null;
		}
	}

	public void setCallback(FetchSearchResultCallback mCallback)
	{
		this.mCallback = mCallback;
	}

	@Override
	public void onSuccess(CTVResponse response)
	{
		switch (response.getResponseType())
		{
			case SEARCH_RESPONSE:
				this.mSearchResults = ((CTVSearchResponse)response.getResponse()).getContent();
				notifyResult();
				break;
				
			case AUTO_COMPLETE_RESPONSE:
				this.mAutoCompleteSearchResults = ((CTVSearchResponse)response.getResponse()).getContent();
				notifyResult();
				break;

			default:
				break;
		}
	}

	@Override
	public void onError(CTVResponseType responseType, Throwable t)
	{
		// An error from either controller ends the search for the caller; a later success from the
		// other one finds a null callback and is not delivered.
		if(this.mCallback != null)
		{
			this.mCallback.onFetchSearchResultsError(responseType, t);
			this.mCallback = null;
		}
	}

}
