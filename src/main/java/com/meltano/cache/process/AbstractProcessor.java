/*
 * Base class for reading, writing, removing and listing values kept under one catalog of a cache
 * from CacheManager, either the default cache or the named one when cacheName is set. Each
 * operation gets an ICache, makes a single call and releases the cache in a finally block, so no
 * subclass holds a cache between calls. Typed reads turn the stored string into T with Gson, using
 * the type argument that the concrete subclass gives to this class.
 */
package com.meltano.cache.process;

import com.meltano.cache.CacheManager;
import com.meltano.cache.ICache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Set;

public abstract class AbstractProcessor<T> {

	private String catalog;
	private String cacheName;

	public AbstractProcessor(String catalog , String cacheName) {
		this.catalog = catalog;
		this.cacheName = cacheName;
	}

	/**
	 * Reads the raw string from the catalog passed in, which can differ from this.catalog; the
	 * public getCache(key) passes the field.
	 */
	protected String getCache(String catalog, String key) throws Exception {
		ICache cache = null;
		try {
			if (this.cacheName == null){
				cache = CacheManager.getInstance().getCache();
			}else{
				cache = CacheManager.getInstance().getCache(this.cacheName);
			}
			return cache.get(catalog, key);
		}finally {
			// cache stays null if getting it throws, so there is nothing to release.
			if (cache != null) {
				cache.doRelease();
			}
		}
	}

	public void setCache(String key, Object value) throws Exception {
		ICache cache = null;
		try {
			cache = this.cacheName == null ? CacheManager.getInstance().getCache() : CacheManager.getInstance().getCache(this.cacheName);
			cache.set(this.catalog, key, value);
		}finally {
			if (cache != null) {
				cache.doRelease();
			}
		}
	}

	public void removeCache(String key) throws Exception {
		ICache cache = null;
		try {
			cache = this.cacheName == null ? CacheManager.getInstance().getCache() : CacheManager.getInstance().getCache(this.cacheName);
			cache.remove(this.catalog, key);
		}finally {
			if (cache != null) {
				cache.doRelease();
			}
		}
	}

	public T getCache(String key) throws Exception {
		return parse(getCache(catalog, key));
	}

	public Set<String> getCacheKeys() throws Exception {
		ICache cache = null;
		try {
			cache = this.cacheName == null ? CacheManager.getInstance().getCache() : CacheManager.getInstance().getCache(this.cacheName);
			return cache.keys(catalog);
		}finally {
			if (cache != null) {
				cache.doRelease();
			}
		}
	}

	protected Gson getGson() {
		return new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	}

	@SuppressWarnings("unchecked")
	private T parse(String jsonStr) {
		// A null or zero-length stored value gives null rather than being parsed.
		if (jsonStr != null && jsonStr.length() != 0) {
			Gson gson = getGson();
			return gson.fromJson(jsonStr, getSuperclassTypeParameter());
		}
		return null;
	}

	private Type getSuperclassTypeParameter() {
		// Works only when the runtime class directly extends AbstractProcessor with a concrete
		// argument, e.g. OrderProcessor gives List<OrderInfo>; a raw subclass, or a subclass of
		// OrderProcessor (whose superclass is a plain Class), throws here.
		Type superclass = getClass().getGenericSuperclass();
		if (superclass instanceof Class) {
			throw new RuntimeException("Missing type parameter.");
		}
		ParameterizedType parameterized = (ParameterizedType) superclass;
		// Gson's canonical form of the first type argument is what fromJson receives.
		return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
	}

}
