/*
 * Wraps another ICache so that keys and values are AES-encrypted before they are stored and
 * decrypted when read back, while catalog names pass through unchanged. set first turns any value
 * into a string: java.lang and java.math values use their toString, java.sql.Date uses a fixed
 * pattern, and everything else becomes Gson JSON. The get methods and keys decrypt what the
 * wrapped cache returns. Because catalogs stay plain, remove(catalog), size and removeAll act
 * directly on the wrapped cache.
 */
package com.meltano.cache;

import com.meltano.cache.util.AESUtil;
import com.meltano.cache.util.AssertUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class CacheAdapter implements ICache {
	
	private final static String	DATE_FORMAT		= "yyyyMMddHHmmss";
	/**
	 * Read once at class load from the system property cache.aes.key, with a built-in fallback;
	 * entries written under one key cannot be decoded with another.
	 */
	private final static String	KEY	= System.getProperty("cache.aes.key", "YOUR_AES_KEY_16B");
	
	private static Logger logger = Logger.getLogger(CacheAdapter.class);
	/**
	 * The wrapped store. Every method delegates to it, and this class adds only encoding and debug
	 * logging.
	 */
	private ICache cache;

	public CacheAdapter(final ICache cache) {
		this.cache = cache;
	}

	private String encodeValue(final String value) throws Exception {
		return AESUtil.encrypt(value, KEY);
	}

	private String decodeValue(final String value) throws Exception {
		return AESUtil.decrypt(value, KEY);
	}

	@Override
	public void set(final String catalog, final String key, final Object value) throws Exception {
		// value.getClass below needs a non-null value, so null is checked first.
		AssertUtil.isNotNull(value, "缓存内容不能为空");
		String cacheValue = null;
		Class<?> clazz = value.getClass();
		// isPrimitive is never true for a boxed object's class, so the package prefix decides this
		// branch. For example, an Integer 42 is stored as "42" and a BigDecimal as its toString
		// text.
		if (clazz.isPrimitive() || clazz.getName().startsWith("java.lang.")
				|| clazz.getName().startsWith("java.math.")) {
			cacheValue = String.valueOf(value);
		} else {
			// Only an exact java.sql.Date takes this branch; it is formatted as 14 digits. Other
			// date types go to Gson, which uses the same pattern through setDateFormat.
			if (clazz.equals(Date.class)) {
				SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
				cacheValue = df.format((Date) value);
			} else {
				// serializeNulls writes null fields as explicit nulls, and disableHtmlEscaping
				// leaves characters such as < and & unescaped.
				Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().setDateFormat(DATE_FORMAT).create();
				cacheValue = gson.toJson(value);
			}
		}
		if (CacheAdapter.logger.isDebugEnabled()) {
			// Logs the plain key and the original object, before anything is encrypted.
			CacheAdapter.logger.debug(new StringBuilder("[缓存内容]:[").append(catalog).append("]").append("[")
					.append(key).append("]").append("[").append(value).append("]").toString());
		}
		// Both key and value are encrypted, but the catalog is not, so catalog-level operations
		// keep working on the wrapped cache.
		this.cache.set(catalog, this.encodeValue(key), this.encodeValue(cacheValue));
	}

	@Override
	public String get(final String catalog, final String key) throws Exception {
		// Looks up the entry by the encrypted form of the key, the same form that set stored.
		String value = this.cache.get(catalog, this.encodeValue(key));
		value = this.decodeValue(value);
		if (CacheAdapter.logger.isDebugEnabled()) {
			CacheAdapter.logger.debug(new StringBuilder("[获取内容]:[").append(catalog).append("]").append("[")
					.append(key).append("]").append("[").append(value).append("]").toString());
		}
		return value;
	}

	@Override
	public Map<String, String> get(final String catalog) throws Exception {
		final Map<String, String> data = this.cache.get(catalog);
		final Map<String, String> decodeData = new HashMap<String, String>();
		for (final String key : data.keySet()) {
			// Builds a new map in which each stored key and value is decrypted.
			decodeData.put(this.decodeValue(key), this.decodeValue(data.get(key)));
		}
		if (CacheAdapter.logger.isDebugEnabled()) {
			CacheAdapter.logger.debug(new StringBuilder("[获取内容]:[").append(catalog).append("]").append("[")
					.append(decodeData).append("]").toString());
		}
		return decodeData;
	}

	@Override
	public void removeAll() throws Exception {
		if (CacheAdapter.logger.isDebugEnabled()) {
			CacheAdapter.logger.debug("清除所有缓存数据");
		}
		this.cache.removeAll();
	}

	@Override
	public void remove(final String catalog) throws Exception {
		if (CacheAdapter.logger.isDebugEnabled()) {
			CacheAdapter.logger.debug(new StringBuilder("清除[").append(catalog).append("]缓存数据").toString());
		}
		this.cache.remove(catalog);
	}

	@Override
	public void remove(final String catalog, final String key) throws Exception {
		if (CacheAdapter.logger.isDebugEnabled()) {
			CacheAdapter.logger.debug(new StringBuilder("清除[").append(catalog).append("][").append(key)
					.append("]缓存数据").toString());
		}
		// Encrypts the key so that it matches the form in which set stored it.
		this.cache.remove(catalog, this.encodeValue(key));
	}

	@Override
	public boolean isValid() {
		return this.cache.isValid();
	}

	@Override
	public long size(final String catalog) {
		// Counts stored entries as they are; no decoding is needed to count them.
		return this.cache.size(catalog);
	}

	@Override
	public void doRelease() {
		if (CacheAdapter.logger.isDebugEnabled()) {
			CacheAdapter.logger.debug("释放连接");
		}
		this.cache.doRelease();
	}

	@Override
	public String toString() {
		return this.cache.toString();
	}

	/**
	 * Keys are decoded, as in get(catalog).
	 */
	@Override
	public Set<String> keys(final String catalog) throws Exception {
		final Set<String> decodeKeys = new HashSet<String>();
		for (final String key : this.cache.keys(catalog)) {
			decodeKeys.add(this.decodeValue(key));
		}
		return decodeKeys;
	}

	@Override
	public void doRelease4Broken() {
		if (CacheAdapter.logger.isDebugEnabled()) {
			CacheAdapter.logger.debug("清除连接");
		}
		this.cache.doRelease4Broken();
	}
}
