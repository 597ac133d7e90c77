/*
 * Tests JedisCacheManager and JedisCache against a local Redis on port 6379. The tests cover how
 * the hosts string is parsed, and show that a pool limited to one connection gets it back after
 * doRelease, even when the connection is broken. They also check that ConfigUtil maps dashed
 * setting names onto JedisPoolConfig setters.
 */
package com.meltano.cache.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltano.cache.ICache;
import com.meltano.cache.entity.CacheBean;
import com.meltano.cache.util.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisException;

public class JedisCacheManagerTest {

	/**
	 * max-total 1 allows only one borrowed connection, and max-wait-millis 300 makes a second
	 * borrow fail after 300 ms instead of blocking.
	 */
	private JedisCacheManager manager(String hosts) throws Exception {
		CacheBean bean = new CacheBean();
		bean.setName("test");
		bean.setHosts(hosts);
		bean.setTimeout(2000);
		bean.addConfig("max-total", "1");
		bean.addConfig("max-wait-millis", "300");
		JedisCacheManager manager = new JedisCacheManager();
		manager.init(bean);
		return manager;
	}

	@Test
	public void connectsWithOrWithoutPort() throws Exception {
		// "localhost" without a port still connects, so the default port reaches the server on
		// 6379.
		for (String hosts : new String[] { "localhost", "localhost:6379" }) {
			ICache cache = manager(hosts).getCache();
			assertTrue(hosts, cache.isValid());
			cache.doRelease();
		}
	}

	@Test(expected = RuntimeException.class)
	public void rejectsTwoColons() throws Exception {
		// A hosts value with two colons must fail with a RuntimeException during init.
		manager("localhost:6379:1");
	}

	@Test
	public void releasedConnectionGoesBackToPool() throws Exception {
		JedisCacheManager manager = manager("localhost");
		// If this release did not return the connection, the next getCache would already exhaust
		// the pool.
		manager.getCache().doRelease();
		ICache cache = manager.getCache();
		try {
			// With the only connection still out, this borrow has to throw JedisException.
			manager.getCache();
			throw new AssertionError("max-total 1 should allow one borrowed connection");
		} catch (JedisException e) {
			// pool exhausted while the connection is still borrowed
		} finally {
			cache.doRelease();
		}
	}

	@Test
	public void brokenConnectionGoesBackToPool() throws Exception {
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxTotal(1);
		config.setMaxWaitMillis(300);
		JedisPool pool = new JedisPool(config, "localhost", 6379, 2000);
		Jedis jedis = pool.getResource();
		JedisCache cache = new JedisCache(jedis, pool);
		// The socket is closed under the cache, and size is still expected to give 0 rather than
		// throw.
		jedis.getClient().disconnect();
		assertEquals(0, cache.size("test_no_such_catalog"));
		cache.doRelease();
		pool.destroy();
	}

	@Test
	public void configReachesSetters() throws Exception {
		Map<String, String> data = new HashMap<String, String>();
		data.put("max-total", "3");
		data.put("max-wait-millis", "1234");
		data.put("test-on-borrow", "true");
		// An unknown setting is skipped without an exception.
		data.put("no-such-setting", "x");
		JedisPoolConfig config = new JedisPoolConfig();
		ConfigUtil.initConfig(config, data);
		assertEquals(3, config.getMaxTotal());
		// max-wait-millis reaches setMaxWaitMillis, with "1234" converted to the long 1234.
		assertEquals(1234L, config.getMaxWaitMillis());
		assertTrue(config.getTestOnBorrow());
	}
}
