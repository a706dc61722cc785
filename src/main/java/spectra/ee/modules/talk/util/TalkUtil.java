/*
 * Helpers for the talk module. They cut message content down to a title, sort file extensions into
 * media categories, and check the current time against weekly working hours. That check writes an
 * error code and a readable hours range into a CommandMap, and it returns whether the current time
 * falls inside the range. Times are HHmm strings that are compared as integers.
 */
package spectra.ee.modules.talk.util;

import spectra.base.util.DateUtil;
import spectra.base.util.RunUtilException;
import spectra.ee.commons.apps.worktime.model.WorkTimeWeekly;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;

public class TalkUtil {

	/**
	 * Keeps at most the first 64 characters. A null content throws NullPointerException.
	 */
	public static String getTitleFromContent(String content) {
		if ( content.length() > 64 )
			return content.substring(0, 64 );
		else
			return content;
	}

	/**
	 * The extension is compared without regard to case. For example, "jpg" gives IMAGE. A null
	 * gives "", and an unknown extension gives TEXT.
	 */
	public static String getFileType(String oldtype) {
		String filetype = null;
		if ( oldtype == null )
			return "";
		
		String type = oldtype.toUpperCase();
		
		if (type.equals("GIF") || type.equals("PNG") || type.equals("JPG") || type.equals("JPEG"))
			filetype = "IMAGE";
		else if (type.equals("MOV") || type.equals("MPG") || type.equals("AVI") || type.equals("MP4"))
			filetype = "VIDEO";
		else if (type.equals("M4A") || type.equals("AIF") || type.equals("MP3"))
			filetype = "AUDIO";
		else
			filetype = "TEXT";
	
		return filetype;
	}
	
	/**
	 * A null schedule sets error_code, sets error_message to "0", and returns false.
	 */
	public static boolean getWorkTimeString(CommandMap  commandMap,WorkTimeWeekly timeWeekly) throws CommandException, RunUtilException{
		
		boolean ret=false;
		
		String FromTime  = "0900";
		String ToTime    =  "1800";
		
		int fTime=900;
		int tTime=1800;
		
		// The current time becomes an HHmm integer, so 14:35 is 1435 and compares directly with
		// fTime and tTime.
		int cTime=Integer.parseInt(DateUtil.getCurrDate("HHmm"));
		
		if(timeWeekly == null){
			commandMap.put("error_code"	,	TalkPublic.RETURN_NOT_WORKTIME);
			commandMap.put("error_message"	,"0");
			return ret;
		}
		
		// If parsing fails, the defaults 0900 and 1800 are used, both for the check and the message.
		try{
			
			
			FromTime  = timeWeekly.getFromTime();
			ToTime    = timeWeekly.getToTime();
			
			fTime  = Integer.parseInt(FromTime);
			tTime  = Integer.parseInt(ToTime);
			
		}catch(Exception e){
			FromTime = "0900";
			ToTime   = "1800";
			fTime = 900;
			tTime = 1800;
		}
		StringBuffer sb = new StringBuffer();
		
		// A start later than the end means the hours run past midnight. With 2200 to 0600, 2300
		// and 0500 are inside and 1200 is not. The message is then "00:00~06:00, 22:00~24:00".
		if(fTime > tTime){      //00시 넘어서 근무
			
			if((cTime>=fTime && cTime<2400) || (cTime>=0 && cTime<=tTime))
				ret=true;
			else
				ret=false;
			
			// error_code and error_message are written whether or not the current time is inside
			// the hours.
			commandMap.put("error_code"	,	TalkPublic.RETURN_NOT_WORKTIME);
			sb.append("00:00").append("~").append(DateUtil.formatDateString(ToTime, "HHmm", "HH:mm")).append(", ").append(DateUtil.formatDateString(FromTime, "HHmm", "HH:mm")).append("~").append("24:00");
			commandMap.put("error_message"	,sb.toString());
			
		}else if(fTime < tTime){				//00시 이전 근무
			
			// Both bounds are inclusive, so with 0900 to 1800 the time 1800 counts as inside and
			// 1801 does not.
			if(cTime>=fTime && cTime<=tTime)
				ret=true;
			else
				ret=false;
			
			commandMap.put("error_code"	,	TalkPublic.RETURN_NOT_WORKTIME);
			sb.append(DateUtil.formatDateString(FromTime, "HHmm", "HH:mm")).append("~").append(DateUtil.formatDateString(ToTime, "HHmm", "HH:mm"));
			commandMap.put("error_message"	, sb.toString());
			
		}else if(fTime == tTime){			//24시간
			
			// Equal start and end mean the whole day. Here only error_message is written, and
			// error_code is left unset.
			ret=true;			
			sb.append("0:00~24:00");
			commandMap.put("error_message"	, sb.toString());
			
		}
		
		return ret;
	}
	
}
