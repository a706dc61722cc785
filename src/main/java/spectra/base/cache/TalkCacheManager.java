package spectra.base.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

/**
 * Process-wide holder of the talk caches "EnvCache" and "WorkTimeCache". Their entries never
 * expire, because nothing reloads them.
 */
public class TalkCacheManager {
	private static TalkCacheManager instance = null;

	private CacheManager cacheManager;

	private TalkCacheManager() {
		Configuration config = new Configuration().name("TalkCacheManager");
		// 0 sets no limit on the number of entries held in memory.
		config.addCache(new CacheConfiguration("EnvCache", 0).eternal(true));
		config.addCache(new CacheConfiguration("WorkTimeCache", 0).eternal(true));

		// Returns the manager already registered under this name, if any.
		cacheManager = CacheManager.newInstance(config);
	}

	/**
	 * Synchronized so that concurrent first calls build only one manager.
	 */
	public static synchronized TalkCacheManager getInstance() {
		if (instance == null) {
			instance = new TalkCacheManager();
		}
		return instance;
	}

	public Cache getCache(String name) {
		// Returns null for a name other than the two caches configured above.
		return cacheManager.getCache(name);
	}
}
