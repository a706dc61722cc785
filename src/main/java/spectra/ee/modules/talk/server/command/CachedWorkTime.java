/*
 * Decides whether a domain is open for talk right now. It checks the current moment against
 * holiday and weekly-hour lists that are loaded from the database into the ehcache cache
 * WorkTimeCache. They are stored as colon-joined strings under the keys NHOLY, DHOLY and DWORK.
 * isWorkTime checks national holidays first, then domain holidays, then the hours for today's
 * weekday. A failing check stores a template message per domain in hmMessage, which
 * getErrorMessage then returns. The single instance and its message map are shared by every
 * caller, and entries are overwritten, never cleared.
 */
package spectra.ee.modules.talk.server.command;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import spectra.base.cache.TalkCacheManager;
import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.DateUtil;
import spectra.base.util.RunUtilException;
import spectra.base.util.StringUtil;
import spectra.ee.EEPublic;
import spectra.ee.commons.apps.worktime.model.WorkTimeWeekly;
import spectra.ee.modules.common.service.TemplateServiceImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkCacheDaoImpl;
import spectra.ee.modules.talk.util.TalkUtil;

public class CachedWorkTime {
	
	private static Logger logger = Logger.getLoggerInstance(CachedWorkTime.class.getName());	
	/**
	 * Built eagerly when the class loads, so the constructor's database reads run on first use of
	 * CachedWorkTime.
	 */
	private static CachedWorkTime instance = new CachedWorkTime();
	private ConcurrentHashMap hmMessage;	
	private Cache workTimeCache;
	
	/**
	 * The cache must be fetched before the loaders run because both put their lists into it.
	 */
	private CachedWorkTime() {
		workTimeCache = TalkCacheManager.getInstance().getCache("WorkTimeCache");
		
		loadHolydayToCache();
		loadWorkTimeToCache();
		
		hmMessage = new ConcurrentHashMap();
	}
	
	/**
	 * A failed query leaves list null so nothing is cached, which lets isWorkTime retry later;
	 * otherwise NHOLY and DHOLY are both put, even when empty, and rows of any other target_type
	 * are dropped.
	 */
	private void loadHolydayToCache() {
		List list = null;

		try {
			TalkCacheDaoImpl dao = TalkCacheDaoImpl.getInstance();
			list = dao.selectHolyday();

		}catch(SQLException e) {
			logger.error(LP.EXCEPTION, e);
		}

		if(list == null) return;
		int size = list.size();
		
		ArrayList listNHoly = new ArrayList();
		ArrayList listDHoly = new ArrayList();
		
		for(int i = 0; i < size; i++) {
			Map map = (Map)list.get(i);
			String target_type = (String)map.get("target_type");
			String from_date = null, to_date = null, title = null, domain_id = null;
			
			if(target_type.equals("NHOLY")) {
				from_date = (String)map.get("from_date");
				to_date = (String)map.get("to_date");
				title = (String)map.get("title");
				
				// National entries have the shape from:to:title, so isNationalHolyday reads fields
				// 0, 1 and 2.
				listNHoly.add(from_date + ":" + to_date + ":" + title);
			}
			
			if(target_type.equals("DHOLY")) {
				domain_id = (String)map.get("domain_id");
				from_date = (String)map.get("from_date");
				to_date = (String)map.get("to_date");
				title = (String)map.get("title");
				
				// Domain entries carry the domain first, as domain:from:to:title, shifting the
				// date fields by one.
				listDHoly.add(domain_id + ":" + from_date + ":" + to_date + ":" + title);				
			}
		}
		workTimeCache.put(new Element("NHOLY", listNHoly));
		workTimeCache.put(new Element("DHOLY", listDHoly));		
	}
	
	private void loadWorkTimeToCache() {	
		List list = null;
	
		try {
			TalkCacheDaoImpl dao = TalkCacheDaoImpl.getInstance();
			list = dao.selectWorkTime();

		}catch(SQLException e) {
			logger.error(LP.EXCEPTION, e);
		}

		if(list == null) return;	
		int size = list.size();

		ArrayList listWorkTime = new ArrayList();
		
		for(int i = 0; i < size; i++) {
			Map map =(Map)list.get(i);
			
			String domain_id = (String)map.get("domain_id");
			String week_day = (String)map.get("week_day");
			String from_time = (String)map.get("from_time");
			String to_time = (String)map.get("to_time");
			listWorkTime.add(domain_id+":"+week_day+":"+from_time+":"+to_time);
		}	
		// Entries have the shape domain:week_day:from_time:to_time.
		workTimeCache.put(new Element("DWORK", listWorkTime));
	}
	
	/**
	 * Every entry is tested, so when several holidays contain the timestamp the last one's title
	 * ends up in the stored message, for example the TNOTWRK template followed by " (title)".
	 */
	private boolean isNationalHolyday(String domain_id, String timeStamp){
		
		boolean result = false;
		
		try{
			List<String> holidays = (List<String>)workTimeCache.get("NHOLY").getValue();
		
			for(String str: holidays){
				String[] data = StringUtil.split(str, ":", true);
		
				if (DateUtil.isIncludeTimeStamp(data[0], data[1], timeStamp)) {
					result = true;
	
					TemplateServiceImpl service = null;
					String template_contents = null;
					
					service = TemplateServiceImpl.getInstance();
					template_contents = service.selectTemplateContents(null, domain_id, "SVTLK", "TNOTWRK");
					
					hmMessage.put(domain_id, template_contents + " (" + data[2] + ")");
				}
			}
		} catch (RunUtilException e) {
			logger.error(LP.EXCEPTION, e);
		}
		
		return result;
	}
	
	private boolean isDomainHolyday(String domain_id, String timeStamp){
		
		boolean result = false;
		
		try{
			List<String> holidays = (List<String>)workTimeCache.get("DHOLY").getValue();
		
			for(String str: holidays){
	
				// Matching on domain_id plus ":" keeps domain d1 from picking up entries of domain
				// d10.
				if (str.startsWith(domain_id + ":")) {
					
					String[] data = StringUtil.split(str, ":", true);
		
					if (DateUtil.isIncludeTimeStamp(data[1], data[2], timeStamp)) {
						result = true;
	
						TemplateServiceImpl service = null;
						String template_contents = null;
						
						service = TemplateServiceImpl.getInstance();
						template_contents = service.selectTemplateContents(null, domain_id, "SVTLK", "TNOTWRK");
						
						hmMessage.put(domain_id, template_contents + " (" + data[3] + ")");
					}
				}
			}
		} catch (RunUtilException e) {
			logger.error(LP.EXCEPTION, e);
		}
		
		return result;
	}
	
	/**
	 * Returns null when no entry matches; if several match, the last one wins, and the group id
	 * passed on is always null.
	 */
	private WorkTimeWeekly selectWorkTime(String domain_id, String week_day){
			
		WorkTimeWeekly result = null;
		
		String group_id = null;
		List list = (List)workTimeCache.get("DWORK").getValue();
		 
		for(Object object: list){
			String str = String.valueOf(object);
			String[] data = StringUtil.split(str, ":", true);
			
			if (data[0].equals(domain_id) && data[1].equals(week_day)) {
				result = new WorkTimeWeekly(group_id, week_day, 0,data[2], data[3]);
			}
		}
		
		return result;
	}
	
	/**
	 * The result comes from TalkUtil.getWorkTimeString on today's WorkTimeWeekly. When closed, an
	 * error_message of "0" selects the TNOTWRK template; anything else is substituted into the
	 * TWRKTME template as [%Talk_WorkTime%]. Any exception is logged and leaves the result false
	 * unless it was already set.
	 */
	private boolean isDomainWorkTime(String domain_id){
		
		boolean result = false;

		// getWeekDay() minus one indexes EEPublic.WEEK_DAY, so a return of 1 selects element 0.
		int intWeek = DateUtil.getWeekDay() - 1;
				
		try{
			WorkTimeWeekly workTimeInfo = selectWorkTime(domain_id, EEPublic.WEEK_DAY[intWeek]);
	
			CommandMap cMap = new CommandMap();
			result = TalkUtil.getWorkTimeString(cMap, workTimeInfo);
			
			TemplateServiceImpl service = null;				
			String template_contents = null;
			
			if(!result) {
				String message = (String)cMap.get("error_message");
				
				if(!message.equals("0")) {
					Map map = new HashMap();
					map.put("[%Talk_WorkTime%]", message);

					service = TemplateServiceImpl.getInstance();
					template_contents = service.selectTemplateContents(null, domain_id, "SVTLK", "TWRKTME", map);

				} else {
					service = TemplateServiceImpl.getInstance();
					template_contents = service.selectTemplateContents(null, domain_id, "SVTLK", "TNOTWRK");
				}	
				hmMessage.put(domain_id, template_contents);
			}
		}catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		}
		
		return result;
	}
	
	public static CachedWorkTime getInstance() {
		return instance;
	}
	
	public boolean isWorkTime(String domain_id) {
		// The timestamp is taken once, so both holiday checks compare the same moment.
		String timeStamp = DateUtil.getCurrDateTimeStamp();
		// A list whose query failed when the instance was made is loaded again here.
		if(workTimeCache.get("NHOLY") == null) loadHolydayToCache();
		if(workTimeCache.get("DWORK") == null) loadWorkTimeToCache();
		// Short-circuit evaluation skips the domain holiday check, and its message, when a
		// national holiday already matched.
		if(isNationalHolyday(domain_id, timeStamp) || isDomainHolyday(domain_id, timeStamp)) {
			return false;
		}
	
		return isDomainWorkTime(domain_id);
	}	
	
	
	/**
	 * Returns the last message stored for the domain, or null if no check has failed for it.
	 */
	public String getErrorMessage(String domainId) {
		return (String)hmMessage.get(domainId);
	}
}
