/*
 * Checks which names CacheManager resolves to a cache and which give null, releasing each cache it
 * gets.
 */
package com.meltano.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CacheManagerTest {

	/**
	 * Releasing right after the check returns the connection so later lookups don't run the pool
	 * dry.
	 */
	private void assertCache(ICache cache) {
		assertNotNull(cache);
		cache.doRelease();
	}

	@Test
	public void resolvesConfiguredCaches() {
		CacheManager manager = CacheManager.getInstance();
		assertCache(manager.getCache());
		assertCache(manager.getCache("order_read"));
		assertCache(manager.getCache("order", "u1", CacheManager.READ_TYPE));
		assertCache(manager.getCache("order", "u1", CacheManager.WRITE_TYPE));
		assertNull(manager.getCache("unknown"));
		// The bare name "order" gives null, while the three-argument lookup with "order" resolves.
		assertNull(manager.getCache("order"));
		assertNull(manager.getCache("unknown", "u1", CacheManager.READ_TYPE));
	}
}
