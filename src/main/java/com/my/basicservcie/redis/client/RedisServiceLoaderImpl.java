/*
 * Builds a Redis client for a group name: load looks the group up in ServiceGroup, resolves each
 * listed server name in Servers to a host and port, and opens one sharded pool over them with the
 * sizes from RedisConfig. The returned IRedis borrows a connection from that pool for each call.
 * Under CommonNameResourceServiceImpl, load runs once per name until that name is invalidated.
 */
package com.my.basicservcie.redis.client;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.my.basicservcie.base.config.xml.client.Group;
import com.my.basicservcie.base.config.xml.client.ServerElement;
import com.my.basicservcie.base.config.xml.client.ServiceGroup;
import com.my.basicservcie.base.config.xml.server.Server;
import com.my.basicservcie.base.config.xml.server.Servers;
import com.my.basicservcie.common.ServiceLoader;
import com.my.basicservcie.redis.IRedis;
import com.my.mycommon.utils.ListUtil;

import java.util.List;

import javax.annotation.Nonnull;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/**
 * Redis 客户端创建: one sharded pool over the servers of a group
 */
public class RedisServiceLoaderImpl extends ServiceLoader<IRedis> {
	private final RedisConfig redisConfig;
	private final Servers servers;
	private final ServiceGroup serviceGroup;

	/**
	 * Filled through setters only and read directly by load; a value that is never set stays 0.
	 */
	public static class RedisConfig {
		/**
		 * Applied to every shard's JedisShardInfo of a group.
		 */
		private int timeout;
		private int poolMaxIdel;
		private int poolMinIdel;
		private int poolMaxActive;
		private long poolMaxWait;

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}

		public void setPoolMaxIdel(int poolMaxIdel) {
			this.poolMaxIdel = poolMaxIdel;
		}

		public void setPoolMinIdel(int poolMinIdel) {
			this.poolMinIdel = poolMinIdel;
		}

		public void setPoolMaxActive(int poolMaxActive) {
			this.poolMaxActive = poolMaxActive;
		}

		public void setPoolMaxWait(long poolMaxWait) {
			this.poolMaxWait = poolMaxWait;
		}
	}

	/**
	 * Fails at construction with NullPointerException when a config or the servers map is missing,
	 * rather than later in load.
	 */
	public RedisServiceLoaderImpl(@Nonnull final RedisConfig redisConfig,
			@Nonnull final Servers servers,
			@Nonnull final ServiceGroup clientConfig) {
		Preconditions.checkNotNull(redisConfig, "redisConfig");
		Preconditions.checkNotNull(servers, "servers");
		Preconditions.checkNotNull(servers.getServers(), "servers.getServers");
		Preconditions.checkNotNull(clientConfig, "clientConfig");
		this.redisConfig = redisConfig;
		this.servers = servers;
		this.serviceGroup = clientConfig;
	}

	@Override
	public IRedis load(final String key) throws Exception {
		final Group group = serviceGroup.getGroups().get(key);
		Preconditions.checkNotNull(group, "group %s is null", key);
		final List<ServerElement> serverList = group.getServerList().getServerElements();
		Preconditions.checkNotNull(serverList, "serverList is null");

		// Shards follow the group's server order; a missing server name fails with both the group
		// key and the server name, and a non-numeric port fails in Integer.parseInt.
		final List<JedisShardInfo> shards = ListUtil.transform(serverList,
				new Function<ServerElement, JedisShardInfo>() {
					public JedisShardInfo apply(@Nonnull final ServerElement input) {
						Server server = servers.getServers().get(input.getName());
						Preconditions.checkNotNull(server, "Can't find the sever for key:%s,server name:%s", key, input.getName());
						return new JedisShardInfo(server.getHost(), Integer.parseInt(server.getPort()),
								redisConfig.timeout);
					}
				});

		JedisPoolConfig poolConfig = new JedisPoolConfig();
		poolConfig.setMaxIdle(redisConfig.poolMaxIdel);
		poolConfig.setMinIdle(redisConfig.poolMinIdel);
		poolConfig.setMaxTotal(redisConfig.poolMaxActive);
		poolConfig.setMaxWaitMillis(redisConfig.poolMaxWait);
		// A new pool is created on each load call, so each group name gets its own pool.
		final ShardedJedisPool pool = new ShardedJedisPool(poolConfig, shards);

		return new IRedis() {
			@Override
			public String get(String key) {
				// Try-with-resources closes the ShardedJedis, which hands it back to the pool even
				// when the command throws.
				try (ShardedJedis jedis = pool.getResource()) {
					return jedis.get(key);
				}
			}

			@Override
			public String set(String key, String value) {
				try (ShardedJedis jedis = pool.getResource()) {
					return jedis.set(key, value);
				}
			}
		};
	}

}
