/*
 * Defaults and config key names for MongoDB client settings, gathered in one place.
 */
package com.my.basicservcie.mongodb;

/**
 * 常量定义类，集中管理
 */
public final class Constants {
	// 默认超时时间
	public static final int DEFAULT_TIMEOUT = 2000;

	/**
	 * Used as MongoDBConfig defaults, which go into MongoClientOptions, where the timeouts are in
	 * milliseconds.
	 */
	public static final int DEFAULT_CONNECTIONS_PERHOST  = 10;
	public static final int DEFAULT_MAX_WAITTIME         = 60000;
	public static final int DEFAULT_CONNECT_TIMEOUT      = 60000;
	public static final int DEFAULT_SOCKET_TIMEOUT       = 60000;
	

	/**
	 * Lookup key names for MongoDB settings.
	 */
	public static final String CONF_KEY_TIMEOUT              = "mongodb.timeout";
	public static final String CONF_KEY_CONNECTIONS_PERHOST  = "mongodb.connectionsPerHost";
	public static final String CONF_KEY_MAX_WAITTIME         = "mongodb.maxWaitTime";
	public static final String CONF_KEY_CONNECT_TIMEOUT      = "mongodb.maxWaitTime";
	public static final String CONF_KEY_SOCKET_TIMEOUT       = "mongodb.maxWaitTime";

	
	
	// 屏蔽
	private Constants() {
	}
}
