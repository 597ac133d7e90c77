/*
 * Contract for a string cache partitioned into catalogs. Entries are addressed by catalog and key,
 * values come back as strings, and two release methods give up the underlying resource.
 */
package com.meltano.cache;

import java.util.Map;
import java.util.Set;

public interface ICache {

	public void set(String catalog, String key, Object value) throws Exception;

	public String get(String catalog, String key) throws Exception;

	public Map<String, String> get(String catalog) throws Exception;

	public void removeAll() throws Exception;

	public void remove(String catalog) throws Exception;

	public void remove(String catalog, String key) throws Exception;

	public boolean isValid();

	public long size(String catalog);

	public void doRelease();

	public void doRelease4Broken();

	public Set<String> keys(String catalog) throws Exception ;
}
