/*
 * Guice providers that each build a named-resource service for one backend: Redis, regions,
 * MongoDB, channels or Kestrel queues. Each provider receives its configuration through field
 * injection, chosen by a qualifier annotation. It builds the matching service loader from that
 * configuration and wraps the loader in CommonNameResourceServiceImpl. The Redis and MongoDB
 * providers also read tuning values from an optional APP.GLOBAL.CONF string map and pass a default
 * for each. Every call to get builds a new loader and a new wrapper.
 */
package com.my.basicservcie.intergration.guice;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.mongodb.MongoClient;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.base.config.xml.channel.Channels;
import com.my.basicservcie.base.config.xml.client.ServiceGroup;
import com.my.basicservcie.base.config.xml.region.RegionsData;
import com.my.basicservcie.base.config.xml.server.Servers;
import com.my.basicservcie.channel.ChannelServiceLoaderImpl;
import com.my.basicservcie.channel.IChannel;
import com.my.basicservcie.common.CommonNameResourceServiceImpl;
import com.my.basicservcie.intergration.guice.annotation.ChannelsConfig;
import com.my.basicservcie.intergration.guice.annotation.ServiceMongodb;
import com.my.basicservcie.intergration.guice.annotation.ServiceQueueKestrel;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.intergration.guice.annotation.ServiceRegion;
import com.my.basicservcie.mongodb.Constants;
import com.my.basicservcie.mongodb.MongodbServiceLoaderImpl;
import com.my.basicservcie.queue.IQueue;
import com.my.basicservcie.queue.kestrel.client.KestrelServiceLoaderImpl;
import com.my.basicservcie.redis.IRedis;
import com.my.basicservcie.redis.client.RedisServiceLoaderImpl;
import com.my.basicservcie.region.IRegion;
import com.my.basicservcie.region.RegionServiceLoaderImpl;
import com.my.mycommon.MapConfig;

public class BasicServiceModuleProviders {
	public static final class RedisServiceProvider implements Provider<INameResourceService<IRedis>>{
		@Inject @ServiceRedis
		private Servers servers;
		@Inject @ServiceRedis
		private ServiceGroup serviceGroup;
		/**
		 * Because the injection is optional, the field stays null when APP.GLOBAL.CONF is not
		 * bound, and MapConfig then receives null.
		 */
		@Inject(optional = true) @Named("APP.GLOBAL.CONF")
		private ImmutableMap<String, String> conf;
		
		@Override
		public INameResourceService<IRedis> get() {
			// Each setting reads its key from conf with the given default: for example,
			// redis.timeout defaults to 2000 and redis.pool.max.wait to -1. The pool keys are
			// spelled idel, and conf must use that spelling for them to match.
			RedisServiceLoaderImpl.RedisConfig redisConfig = new RedisServiceLoaderImpl.RedisConfig();
			redisConfig.setTimeout(MapConfig.getInt("redis.timeout", conf, 2000));
			redisConfig.setPoolMaxIdel(MapConfig.getInt("redis.pool.max.idel", conf, 100));
			redisConfig.setPoolMinIdel(MapConfig.getInt("redis.pool.min.idel", conf, 10));
			redisConfig.setPoolMaxActive(MapConfig.getInt("redis.pool.max.active", conf, 8));
			redisConfig.setPoolMaxWait(MapConfig.getLong("redis.pool.max.wait", conf, -1L));
			
			// The loader receives these settings along with the server list and service group
			// bound under ServiceRedis.
			RedisServiceLoaderImpl redisServiceLoader = new RedisServiceLoaderImpl(redisConfig, servers, serviceGroup);
			return new CommonNameResourceServiceImpl<IRedis>(redisServiceLoader);
		}
	}
	
	public static final class RegionServiceProvider implements Provider<INameResourceService<IRegion>>{
		/**
		 * Region rows come from the RegionsData bound under ServiceRegion, and no global conf is
		 * read.
		 */
		@Inject @ServiceRegion
		private RegionsData regionData;
		
		@Override
		public INameResourceService<IRegion> get() {
			RegionServiceLoaderImpl regionServiceLoader = new RegionServiceLoaderImpl(regionData);
			return new CommonNameResourceServiceImpl<IRegion>(regionServiceLoader);
		}
	}
	
	/**
	 * Builds the MongoDB resource service with defaults of 10 connections per host and 60000
	 * for each time setting.
	 */
	public static final class MongodbServiceProvider implements Provider<INameResourceService<MongoClient>>{
		@Inject @ServiceMongodb
		private Servers servers;
		@Inject @ServiceMongodb
		private ServiceGroup serviceGroup;
		/**
		 * As in the Redis provider, conf stays null when the global map is not bound.
		 */
		@Inject(optional = true) @Named("APP.GLOBAL.CONF")
		private ImmutableMap<String, String> conf;
		
		@Override
		public INameResourceService<MongoClient> get() {
			// Each setting reads an int from conf under a mongodb key, with its default taken from
			// Constants.
			MongodbServiceLoaderImpl.MongoDBConfig config = new MongodbServiceLoaderImpl.MongoDBConfig();
			config.connectionsPerHost = MapConfig.getInt("mongodb.connectionsPerHost", conf, Constants.DEFAULT_CONNECTIONS_PERHOST);
			config.maxWaitTime = MapConfig.getInt("mongodb.maxWaitTime", conf, Constants.DEFAULT_MAX_WAITTIME);
			config.connectTimeout = MapConfig.getInt("mongodb.maxWaitTime", conf, Constants.DEFAULT_CONNECT_TIMEOUT);
			config.socketTimeout = MapConfig.getInt("mongodb.maxWaitTime", conf, Constants.DEFAULT_SOCKET_TIMEOUT);
					
			MongodbServiceLoaderImpl serviceLoader = new MongodbServiceLoaderImpl(config, servers, serviceGroup);
			return new CommonNameResourceServiceImpl<MongoClient>(serviceLoader);
		}
	}
	
	public static final class ChannelServiceProvider implements Provider<INameResourceService<IChannel>>{
		/**
		 * This is the channel configuration bound under ChannelsConfig, for example through
		 * BasicChannelConfModule.bindConfByAnnotation with that annotation.
		 */
		@Inject @ChannelsConfig
		private Channels channels;
		
		@Override
		public INameResourceService<IChannel> get() {
			ChannelServiceLoaderImpl serviceLoader = new ChannelServiceLoaderImpl(channels);
			return new CommonNameResourceServiceImpl<IChannel>(serviceLoader);
		}
	}
	
	/**
	 * Builds the Kestrel queue resource service; each queue name is the name of its group.
	 */
	public static final class KestrelServiceProvider implements Provider<INameResourceService<IQueue>>{
		@Inject @ServiceQueueKestrel
		private Servers servers;
		@Inject @ServiceQueueKestrel
		private ServiceGroup serviceGroup;
		
		@Override
		public INameResourceService<IQueue> get() {
			// Kestrel needs only the server list and the service group, and no global conf is
			// read.
			KestrelServiceLoaderImpl serviceLoader = new KestrelServiceLoaderImpl(servers, serviceGroup);
			return new CommonNameResourceServiceImpl<IQueue>(serviceLoader);
		}
	}
	
}
