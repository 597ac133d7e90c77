/*
 * Mutable holder for one configured cache: its name, implementation class, hosts, connect timeout
 * and a lazily created map of extra settings taken from cache-config. timeout stays 0 if it is
 * never set.
 */
package com.meltano.cache.entity;

import java.util.HashMap;
import java.util.Map;

public class CacheBean {

	private String name;
	private String className;
	
	private int timeout;

	private String hosts;
	/**
	 * Null until addConfig or getConfig first runs, so getConfigMap can return null before then.
	 */
	private Map<String, String> configMap = null;

	public String getName() {
		return this.name;
	}

	public String getClassName() {
		return this.className;
	}

	public int getTimeout() {
		return this.timeout;
	}

	public Map<String, String> getConfigMap() {
		return this.configMap;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setConfigMap(Map<String, String> configMap) {
		this.configMap = configMap;
	}

	public void addConfig(String key, String value) {
		if (null == this.configMap) {
			this.configMap = new HashMap<String, String>();
		}
		// A repeated key replaces the earlier value.
		this.configMap.put(key, value);
	}

	public String getConfig(String key) {
		if (null == this.configMap) {
			// Creating an empty map here means getConfigMap is no longer null afterwards; an
			// unknown key still returns null.
			this.configMap = new HashMap<String, String>();
		}
		return this.configMap.get(key);
	}

	public String getHosts() {
		return hosts;
	}

	public void setHosts(String hosts) {
		this.hosts = hosts;
	}

	@Override
	public String toString() {
		return "CacheBean [name=" + name + ", className=" + className + ", timeout=" + timeout + ", hosts=" + hosts + ", configMap=" + configMap + "]";
	}

}
