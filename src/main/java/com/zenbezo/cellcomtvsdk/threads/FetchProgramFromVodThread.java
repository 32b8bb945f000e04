/*
 * Turns a VOD asset into an EPG program on a worker thread, then fetches the full program info and
 * reports it through the callback. run converts the asset locally and starts the program-info
 * controller, with this object as listener and the converted program as extra. onSuccess reads
 * that extra back and copies the poster, title and jumbo flag onto the fetched program. cancel
 * only drops the callback, so a running request still finishes but its result goes nowhere.
 */
package com.zenbezo.cellcomtvsdk.threads;

import com.zenbezo.cellcomtvsdk.enums.CTVResponseType;
import com.zenbezo.cellcomtvsdk.interfaces.ICTVResponse;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVVodAsset;
import com.zenbezo.cellcomtvsdk.network.CTVResponse;
import com.zenbezo.cellcomtvsdk.network.controllers.private_api.CTVGetProgramInfoController;
import com.zenbezo.cellcomtvsdk.utils.CTVDataUtils;

public class FetchProgramFromVodThread extends Thread implements ICTVResponse
{
	private CTVVodAsset mAsset;
	private FetchProgramFromVodThreadCallback mCallback;
	
	public interface FetchProgramFromVodThreadCallback
	{
		void onFetchProgramFromVodThreadComplete(CTVEPGProgram program, Throwable e);
	}
	
	public FetchProgramFromVodThread(CTVVodAsset asset, FetchProgramFromVodThreadCallback callback)
	{
		mAsset = asset;
		this.mCallback = callback;
	}
	
	public void cancel()
	{
		this.mCallback = null;
	}
	
	@Override
	public void run()
	{
		// A missing asset is reported as an error at once, without starting any request.
		if(mAsset == null)
		{
			if(this.mCallback != null)
				this.mCallback.onFetchProgramFromVodThreadComplete(null, new Exception("Vod Asset is Null!"));
			
			return;
		}
		
		CTVEPGProgram responsePrgm = CTVDataUtils.convertVodAssetToProgram(mAsset);
		
		CTVGetProgramInfoController programController = new CTVGetProgramInfoController(responsePrgm.getProgramId());
		programController.setListener(this);
		// The converted program travels with the request so onSuccess can recover the locally
		// known poster, title and jumbo flag.
		programController.setExtra(responsePrgm);
		programController.start();
	}
	
	@Override
	public void onSuccess(CTVResponse response)
	{
		switch (response.getResponseType())
		{
			case PROGRAM_INFO:
				CTVEPGProgram savedProgram = (CTVEPGProgram)response.getExtra();
				Object object = response.getResponse();
				// If the payload is not a CTVEPGProgram, nothing is reported for this response.
				if (object instanceof CTVEPGProgram)
				{
					CTVEPGProgram program = (CTVEPGProgram)object;
					
					program.setPosterUrl(savedProgram.getPosterUrl());
					program.setTitle(savedProgram.getTitle(""));
					program.setJumboBig(savedProgram.isJumboBig());

					if(this.mCallback != null)
						this.mCallback.onFetchProgramFromVodThreadComplete(program, null);
				}
			
				break;
				
			default:
				break;
		}
	}

	@Override
	public void onError(CTVResponseType responseType, Throwable t)
	{
		// Errors pass straight through with a null program, unless cancel has cleared the
		// callback.
		if(this.mCallback != null)
			this.mCallback.onFetchProgramFromVodThreadComplete(null, t);
	}
}
