/*
 * Process-wide registry built at class load. It reads jedis-cache.xml through CacheConfig, creates
 * each configured ICacheManager by class name, initializes it with its CacheBean and stores it
 * under the cache name. getCache wraps the named manager's ICache in a new CacheAdapter, so
 * callers always go through encryption. Startup errors are only logged: managers created before a
 * failure stay registered, and lookups for missing names return null.
 */
package com.meltano.cache;

import com.meltano.cache.config.CacheConfig;
import com.meltano.cache.entity.CacheBean;
import com.meltano.cache.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

public class CacheManager {

	private static final String CACHE_FILE = "jedis-cache.xml";
	/**
	 * Filled by the singleton's constructor, so it must be declared before instance, because
	 * static fields are initialized in textual order.
	 */
	private static Map<String, ICacheManager> cacheMap = new HashMap<String, ICacheManager>();
	// must be initialized before the singleton, whose constructor logs failures
	private static Logger logger = Logger.getLogger(CacheManager.class);
	private static CacheManager instance = new CacheManager();
	/**
	 * Stays null when no cache is configured. getCache() then looks up a null name, finds nothing
	 * in the HashMap and returns null.
	 */
	private String firstCacheName = null;
	public static final int READ_TYPE = 1;
	public static final int WRITE_TYPE = 2;
	private static Lock lock = new ReentrantLock();

	private CacheManager() {
		CacheConfig config = new CacheConfig();
		try {
			File file = FileUtil.getFile(CACHE_FILE);
			config.parseXML(file);
			if (config.getCacheBeans().size() > 0) {
				firstCacheName = config.getCacheBeans().get(0).getName();
				this.init(config.getCacheBeans());
			}
		} catch (Exception e) {
			logger.error("初始化缓存失败", e);
		}
	}

	private void init(List<CacheBean> cacheBeans) throws Exception {
		for (CacheBean cacheBean : cacheBeans) {
			this.init(cacheBean);
		}
	}

	private void init(CacheBean cacheBean) throws Exception {
		// The configured class is created by reflection, so it needs a public no-argument
		// constructor and must implement ICacheManager.
		ICacheManager cacheManager = (ICacheManager) Class.forName(cacheBean.getClassName()).newInstance();
		cacheManager.init(cacheBean);
		// If a name appears twice in the file, the later manager replaces the earlier one.
		cacheMap.put(cacheBean.getName(), cacheManager);
	}

	public static CacheManager getInstance() {
		return instance;
	}

	public ICache getCache() {
		return this.getCache(this.firstCacheName);
	}

	public ICache getCache(String name) {
		ICacheManager cacheManager = cacheMap.get(name);
		if (cacheManager != null) {
			ICache cache = cacheManager.getCache();
			if (cache != null) {
				// A fresh adapter is created on every call, around whatever ICache the manager
				// supplies.
				return new CacheAdapter(cache);
			}
		}
		return null;
	}

	public ICache getCache(String name, String userid, int type) {
		long start = System.currentTimeMillis();
		try {
			// Picks a name suffix: "user" with READ_TYPE becomes "user_read", and any other type
			// value becomes "user_write".
			if (type == READ_TYPE) {
				return getCache(name + "_read");
			}
			return getCache(name + "_write");
		} finally {
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + (System.currentTimeMillis() - start));
		}
	}

}
