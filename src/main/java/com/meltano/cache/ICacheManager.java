/*
 * Plug-in factory: created by class name, initialized from a CacheBean, then asked for ICache
 * instances.
 */
package com.meltano.cache;

import com.meltano.cache.entity.CacheBean;

public interface ICacheManager {

	public ICache getCache();

	public void init(CacheBean cacheBean) throws Exception;
}
