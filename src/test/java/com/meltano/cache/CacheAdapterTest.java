package com.meltano.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meltano.cache.process.OrderInfo;
import com.meltano.cache.util.AESUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

public class CacheAdapterTest {

	/**
	 * JUnit 4 builds a new instance for each test method, so each test gets its own catalog name.
	 */
	private String catalog = "test_adapter_" + System.nanoTime();
	private ICache cache;

	@Before
	public void setUp() {
		cache = CacheManager.getInstance().getCache();
	}

	@After
	public void tearDown() throws Exception {
		// The catalog is removed before doRelease because removal still needs the borrowed
		// connection.
		cache.remove(catalog);
		cache.doRelease();
	}

	@Test
	public void storesEncryptedAndReadsBack() throws Exception {
		OrderInfo info = new OrderInfo();
		info.setSpid("21126");
		cache.set(catalog, "info", info);
		cache.set(catalog, "num", 42);
		Date date = new Date(System.currentTimeMillis());
		cache.set(catalog, "date", date);

		String json = cache.get(catalog, "info");
		// The expected "cpid":null shows that unset fields are kept in the stored JSON rather than
		// dropped.
		assertTrue(json, json.contains("\"spid\":\"21126\"") && json.contains("\"cpid\":null"));
		assertEquals("42", cache.get(catalog, "num"));
		// Dates come back formatted to the second in the local time zone, e.g. 20240101120000
		// style.
		assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").format(date), cache.get(catalog, "date"));
		assertNull(cache.get(catalog, "absent"));

		Map<String, String> all = cache.get(catalog);
		assertEquals(3, all.size());
		assertEquals("42", all.get("num"));

		// A separate raw connection bypasses the adapter, so the test sees exactly what was
		// written to Redis.
		Jedis jedis = new Jedis("127.0.0.1", 6379);
		try {
			Map<String, String> raw = jedis.hgetAll(catalog);
			assertEquals(3, raw.size());
			assertFalse(raw.containsKey("num"));
			assertFalse(raw.containsValue("42"));
			String key = System.getProperty("cache.aes.key");
			// Encrypting "num" again finds the stored field only because AES/ECB gives the same
			// text each time, and only if cache.aes.key matches the adapter's key.
			assertEquals("42", AESUtil.decrypt(raw.get(AESUtil.encrypt("num", key)), key));
		} finally {
			jedis.close();
		}
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsNullValue() throws Exception {
		cache.set(catalog, "k", null);
	}

	@Test
	public void removesAndCounts() throws Exception {
		assertTrue(cache.isValid());
		// Clearing first makes the count start from zero.
		cache.remove(catalog);
		cache.set(catalog, "a", "1");
		cache.set(catalog, "b", "2");
		assertEquals(2, cache.size(catalog));
		cache.remove(catalog, "a");
		assertNull(cache.get(catalog, "a"));
		assertEquals("2", cache.get(catalog, "b"));
		cache.remove(catalog);
		assertEquals(0, cache.size(catalog));
	}

	@Test
	public void removeAllClearsEveryCatalog() throws Exception {
		cache.set(catalog, "a", "1");
		cache.set(catalog + "_other", "a", "1");
		// Both catalogs, not just the one used last, must be empty afterwards.
		cache.removeAll();
		assertEquals(0, cache.size(catalog));
		assertEquals(0, cache.size(catalog + "_other"));
	}
}
