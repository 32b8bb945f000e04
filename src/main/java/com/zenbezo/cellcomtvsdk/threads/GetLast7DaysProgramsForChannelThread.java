/*
 * Extends a channel's program list backwards in 24-hour steps on a worker thread, then groups the
 * programs by weekday and posts a seven-slot map to the main thread. run skips fetching when the
 * channel holds only a fake program or has already reached its past-program limit. Otherwise it
 * keeps fetching until addProgramsToList says to stop, or the fetch returns null or an empty list.
 * The channel object is both the input and the shared state that notifyResult reads. The listener
 * is cleared after one delivery.
 */
package com.zenbezo.cellcomtvsdk.threads;

import com.zenbezo.cellcomtvsdk.NorriraTvSDK;
import com.zenbezo.cellcomtvsdk.data.CTVChannelsManager;
import com.zenbezo.cellcomtvsdk.models.CTVEPGProgram;
import com.zenbezo.cellcomtvsdk.models.CTVPastWeekDayItem;
import com.zenbezo.cellcomtvsdk.models.CTVSubscribedChannel;
import com.zenbezo.cellcomtvsdk.utils.CTVTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetLast7DaysProgramsForChannelThread extends Thread
{
	private 
		CTVSubscribedChannel mChannel = null;
		private ArrayList<CTVPastWeekDayItem> mDaysList;
		private GetLast7DaysProgramsForChannelCallback mListener = null;
		private HashMap<Integer, List<CTVEPGProgram>> mDaysHashMap;
		private HashMap<Integer, List<CTVEPGProgram>> mSortedDaysHashMap;
	
	public interface GetLast7DaysProgramsForChannelCallback
	{
		void onGotPrograms(HashMap<Integer, List<CTVEPGProgram>> response);
	}
	
	public GetLast7DaysProgramsForChannelThread(CTVSubscribedChannel channel, ArrayList<CTVPastWeekDayItem>  daysList)
	{
		mChannel = channel;
		mDaysList = daysList;
	}
	
	public void setListener(GetLast7DaysProgramsForChannelCallback listener)
	{
		mListener = listener;
	}
	
	@Override
	public void run()
	{
		List<CTVEPGProgram> lastXHours = null;
		
		// A single fake program means there is no real schedule to extend backwards.
		boolean isOnlyFake = (mChannel.getProgramList().size() == 1) &&	(mChannel.getProgramList().get(0).isFakeProgram());
		boolean needToFetch = true;
		
		if(isOnlyFake)
		{
			needToFetch = false;
			notifyResult();
		}
		else if(mChannel.isDidReachProgramLimitPastPrograms())
		{
			needToFetch = false;
			notifyResult();
		}
		
		while(needToFetch)
		{				
			// Each pass starts 24 hours before the start of the first program in the list, so
			// earlier fetches move the window further back.
			long fromTime = CTVTimeUtils.get24HoursAgo(mChannel.getProgramList().get(0).getStartTime());
			
			lastXHours = CTVChannelsManager.getChannelEpg(mChannel.getChannelId() , fromTime, mChannel.getChannel().getChannelContentType());
			
			if(lastXHours == null)
			{
				notifyResult();
				break;
			}
			// An empty fetch marks the channel, so later threads skip fetching through the
			// isDidReachProgramLimitPastPrograms check.
			if(lastXHours.size() == 0)
			{
				mChannel.setDidReachProgramLimitPastPrograms(true);
				notifyResult();
				break;
			}
			
			// The return value of addProgramsToList decides whether another 24-hour step is
			// needed.
			needToFetch = mChannel.addProgramsToList(lastXHours , true);
			
			if(!needToFetch)
			{
				notifyResult();
			}
		}
		
	}

	private void notifyResult()
	{
		mDaysHashMap =  new HashMap<Integer, List<CTVEPGProgram>>();
		mSortedDaysHashMap = new HashMap<Integer, List<CTVEPGProgram>>();
		
		long todayTimeStamp = System.currentTimeMillis();
		int todayNumber = CTVTimeUtils.returnDayOfWeekByTimestamp(todayTimeStamp);  //get today by number

		long todayDate = CTVTimeUtils.getDayOfMonth(todayTimeStamp); //get today by day of month in order to not import last monday for example

		//group past programs by day number
		for (int i = mChannel.getProgramList().size()-1 ; i >= 0 ; i--) 
		{
			CTVEPGProgram currentProgram = mChannel.getProgramList().get(i);
			int programDay = CTVTimeUtils.returnDayOfWeekByTimestamp(currentProgram.getStartTime());

			//if program day is today but not this week
			if((programDay == todayNumber) && (CTVTimeUtils.getDayOfMonth(currentProgram.getStartTime()) != todayDate))
			{
				break;
			}
			
			// Programs starting after now are left out of the map.
			if(currentProgram.getStartTime() < todayTimeStamp)
			{
				if(mDaysHashMap.get(programDay) == null)
				{
					mDaysHashMap.put(programDay, new ArrayList<CTVEPGProgram>());
				}
	
				mDaysHashMap.get(programDay).add(currentProgram);
			}
		}

		// Slot 0 is today, slot 1 the day before, and so on; weekday numbers wrap from 1 back to
		// 7. For example, with todayNumber 2 the slots hold days 2, 1, 7, 6, 5, 4, 3. Days without
		// programs map to null.
		int numOfLoopsNeeded = 7;
		// now sort hashmap days by todayDay 
		for (int i = 0; i < numOfLoopsNeeded; i++) 
		{

			List<CTVEPGProgram> currentDayList = mDaysHashMap.get(todayNumber);

			mSortedDaysHashMap.put(i, currentDayList);
			todayNumber --;
			
			//rotate
			if(todayNumber == 0)
			{
				todayNumber = 7;
			}
			
		}
		
		Runnable runnable = new Runnable() {
			
			@Override
			public void run()
			{
				if(mListener != null)
				{
					mListener.onGotPrograms(mSortedDaysHashMap);
					mListener = null;
				}
			}
		};
		
		// Delivery happens on the main handler, not on this worker thread.
		NorriraTvSDK.getMainHandler().post(runnable);
	}

}
