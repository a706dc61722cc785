/*
 * Loads environment values from the database into an Ehcache cache once, then answers lookups by
 * target and key, and also passes plain config lookups through to ConfigManagerImpl. The cache and
 * config getters reach their data through getInstance, which builds the single instance on first
 * use. The constructor fetches the cache, fills it, and sets the attachable extension list, in
 * that order. The integer getters parse the string result and fall back to a default when parsing
 * fails.
 */
package spectra.ee.modules.talk;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import spectra.base.cache.TalkCacheManager;
import spectra.base.cm.service.ConfigManagerImpl;
import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.CollectionUtil;
import spectra.base.util.Util;
import spectra.ee.commons.env.model.EnvValue;
import spectra.ee.modules.talk.dao.ibatis.TalkCacheDaoImpl;

public class TalkConfig {
	private static Logger logger = Logger.getLoggerInstance(TalkConfig.class.getName());
	public static final String CFG_SVC_COMMON = "COMMON";
	public static final String COM_ATTACH_DIR = "COM_ATTACH_DIR";
	public static final String DIR_DATAFILE_HOME = "DIR_DATAFILE_HOME";
	private static String TALK_ROUTE_ORDER_BY = "last_answer_date"; // 상담후 최종 답변 시간
	/**
	 * Static, but filled only by the constructor, so it stays null until getInstance has run once.
	 */
	private static List fileExtList = null;

	private static TalkConfig talkConfig;	// singleton

	private ConfigManagerImpl configManager = ConfigManagerImpl.getInstance();
	
	private Cache envCache;

	@SuppressWarnings("unchecked")
	private TalkConfig() {

		// The cache must be assigned before loadEnvValueToCache runs, because that method puts
		// into envCache.
		envCache = TalkCacheManager.getInstance().getCache("EnvCache");

		loadEnvValueToCache();

		// file 첨부 확장자 리스트
		fileExtList = new ArrayList();
		fileExtList.add("JPG");
		fileExtList.add("JPEG");
		fileExtList.add("GIF");
		fileExtList.add("PNG");
	}

	@SuppressWarnings("unchecked")
	private void loadEnvValueToCache() {
		try {
			List list = TalkCacheDaoImpl.getInstance().selectAllEnvValue();

			int size = CollectionUtil.size(list);
			EnvValue value = null;

			for( int i = 0 ; i < size ; i++) {
				value = (EnvValue)list.get(i);

				// The key joins both ids with "$", so targetId "COMMON" and envId "X" become
				// "COMMON$X". Rows that share the same key overwrite earlier ones.
				envCache.put( new Element(value.getTargetId() + "$" + value.getEnvId(), value.getEnvValue()));
			}

		} catch ( SQLException e ) {
			logger.error(LP.EXCEPTION, e);
		}
	}

	/**
	 * Holds the class lock, so concurrent first calls build and load the cache only once.
	 */
	private synchronized static TalkConfig getInstance() {
		if( talkConfig == null ) {
			talkConfig = new TalkConfig();
		}

		return talkConfig;
	}

	public static String getEnvString(String targetId, String envId) {
		String envValue = null;

		// An absent key gives a null element, and the method then returns null.
		Element element = getInstance().envCache.get(targetId + "$" + envId);

		if( element != null ) {
			envValue = (String)element.getValue();
		}

		return envValue;
	}


	public static String getEnvString(String targetId, String envId, String key) {
		return getEnvString(targetId, envId, key, ";", "=");
	}


	public static String getEnvString(String targetId, String envId, String key, String delimiter, String assignor) {
		String envValue = getEnvString(targetId, envId);

		if( envValue == null ) {
			return null;
		}

		// Util.str2map takes the assignor before the delimiter, which is the reverse of this
		// method's parameter order. The default delimiter is ";" and the default assignor is "=".
		return (String)Util.str2map(envValue, assignor, delimiter).get(key);
	}


	public static int getEnvInt(String targetId, String envId) {
		return getEnvInt(targetId, envId, -1);
	}


	public static int getEnvInt(String targetId, String envId, int defaultValue) {
		int retInt = defaultValue;

		try {
			// A missing value passes null to parseInt, which throws. So does non-numeric text or a
			// number beyond the int range. Every such case returns defaultValue, which is -1 from
			// the two-argument overload.
			retInt = Integer.parseInt(getEnvString(targetId, envId));

		} catch (Exception e) {}

		return retInt;
	}


	public static String getConfigString(String key) {
		return getInstance().configManager.getProperty(key);
	}


	public static String getConfigString(String key, String serviceId) {
		return getInstance().configManager.getProperty(key, serviceId);
	}


	public static int getConfigInt(String key, int defaultInt) {
		int returnInt = defaultInt;

		try {
			// Works the same way: a missing key, a non-numeric value or an out-of-range value all
			// yield defaultInt.
			returnInt = Integer.parseInt(getConfigString(key));

		} catch (Exception e) {}

		return returnInt;
	}


	public static int getConfigInt(String key, String serviceId, int defaultInt) {
		int returnInt = defaultInt;

		try {
			returnInt = Integer.parseInt(getConfigString(key, serviceId));

		} catch (Exception e) {}

		return returnInt;
	}
	
	/**
	 * The date column that routing orders waiting talks by.
	 */
	public static String getRouteOrderBy() {
		return TALK_ROUTE_ORDER_BY;
	}
	
	/**
	 * Only the text after the last "." is checked, so "a.tar.jpg" gives "JPG". A name with no dot
	 * is checked as a whole. The instance is made first, because its constructor fills fileExtList.
	 */
	public static boolean attachableFileExt(String filename) {
		getInstance();
		String fileExt = filename.substring(filename.lastIndexOf(".") + 1).toUpperCase();
		return ( fileExtList.contains( fileExt ) );
	}

}
