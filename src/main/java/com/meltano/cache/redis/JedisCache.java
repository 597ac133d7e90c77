/*
 * Maps each catalog to a Redis hash and each key to a field in it, over one Jedis connection
 * borrowed from a pool. Every data call first runs check(), which swaps a dead connection for a
 * new one from the pool. doRelease must be called once after use to hand back whichever connection
 * is current.
 */
package com.meltano.cache.redis;

import com.meltano.cache.ICache;

import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Redis 缓存客户端实现类
 *
 */
public class JedisCache implements ICache {
	private Jedis jedis;
	private JedisPool jedisPool;

	public JedisCache(Jedis jedis, JedisPool jedisPool) {
		this.jedis = jedis;
		this.jedisPool = jedisPool;
	}
	
	// 连接失效时关闭并从连接池重新获取
	private void check(){
		if(!isValid()){
			try {
				// Errors from quit are ignored because the connection is already known to be bad.
				jedis.quit();
			} catch (Exception e1) {
			}
			// Returned as broken so the pool drops it; the field then holds the new connection,
			// which a later doRelease returns.
			this.jedisPool.returnBrokenResource(jedis);
			jedis = this.jedisPool.getResource();
		}
	}

	@Override
	public void set(String catalog, String key, Object value) throws Exception {
		check();
		jedis.hset(catalog, key, (String) value);
	}

	@Override
	public String get(String catalog, String key) throws Exception {
		check();
		return jedis.hget(catalog, key);
	}

	@Override
	public Map<String, String> get(String catalog) throws Exception {
		check();
		return jedis.hgetAll(catalog);
	}

	@Override
	public void removeAll() throws Exception {
		check();
		// FLUSHDB clears the whole selected database, not one catalog.
		jedis.flushDB();
	}

	@Override
	public Set<String> keys(String catalog) throws Exception {
		check();
		return jedis.hkeys(catalog);
	}

	@Override
	public void remove(String catalog) throws Exception{
		check();
		// HDEL is skipped for an empty or missing hash, since it needs at least one field.
		if (jedis.hlen(catalog) > 0){
			Set<String> keys = jedis.hkeys(catalog);
			jedis.hdel(catalog, keys.toArray(new String[keys.size()]));
		}
	}

	@Override
	public void remove(String catalog, String key) throws Exception{
		check();
		jedis.hdel(catalog, key);
	}

	@Override
	public boolean isValid() {
		try {
			// Any error from the connection or PING counts as invalid instead of propagating.
			return jedis.isConnected() && jedis.ping().equals("PONG");
		} catch (final Throwable e) {
			return false;
		}
	}

	@Override
	public long size(String catalog) {
		check();
		return jedis.hlen(catalog);
	}

	@Override
	public void doRelease() {
		this.jedisPool.returnResource(jedis);
	}

	@Override
	public void doRelease4Broken() {
		this.jedisPool.returnBrokenResource(jedis);
	}

	@Override
	public String toString() {
		return jedis.toString();
	}
}
