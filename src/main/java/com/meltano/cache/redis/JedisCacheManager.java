/*
 * Builds one Jedis pool from a CacheBean and hands out JedisCache wrappers that each hold one
 * pooled connection. init must run first; before it getCache returns null.
 */
package com.meltano.cache.redis;

import com.meltano.cache.ICache;
import com.meltano.cache.ICacheManager;
import com.meltano.cache.entity.CacheBean;
import com.meltano.cache.util.ConfigUtil;
import com.meltano.cache.util.NumberUtil;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.Protocol;

/**
 * Redis 分布式缓存管理类
 *
 */
public class JedisCacheManager implements ICacheManager {
	private JedisPool jedisPool = null;
	private static Logger logger = Logger.getLogger(JedisCacheManager.class);

	@Override
	public void init(CacheBean cacheBean) throws Exception {
		JedisPoolConfig jedisPoolConfig = new JedisPoolConfig();
		ConfigUtil.initConfig(jedisPoolConfig, cacheBean.getConfigMap());
		String hosts = cacheBean.getHosts();
		// Splits "host:port", e.g. "localhost:6380" gives port 6380, while "localhost" keeps the
		// default Redis port 6379; more than one colon is rejected.
		String[] hostsArr = hosts.split("\\:");
		String host = null;
		int port = Protocol.DEFAULT_PORT;
		if (hostsArr.length == 2) {
			host = hostsArr[0];
			port = NumberUtil.toInt(hostsArr[1]);
		} else if (hostsArr.length == 1) {
			host = hostsArr[0];
		} else {
			throw new RuntimeException("缓存服务器连接地址有误，不支持格式：" + hosts);
		}
		logger.debug("初始化缓存服务器[" + cacheBean.getName() + "]：" + hosts);
		// The bean's timeout is passed on to the pool's connections.
		jedisPool = new JedisPool(jedisPoolConfig, host, port, cacheBean.getTimeout());
	}

	@Override
	public ICache getCache() {
		if (jedisPool != null) {
			long start = System.currentTimeMillis();
			Jedis jedis = jedisPool.getResource();
			// Writes the borrow time in milliseconds to standard output on every call.
			System.out.println("获取连接花费时间===============>"+(System.currentTimeMillis()-start));
			if (jedis != null){
				return new JedisCache(jedis, jedisPool);
			}
		}
		return null;
	}
}
