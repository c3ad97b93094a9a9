package com.my.basicservcie.redis;

/**
 * Redis commands on a named group; each call takes a connection from the group's pool and gives
 * it back.
 */
public interface IRedis {
	/**
	 * Returns null when the key does not exist.
	 */
	public String get(final String key);

	/**
	 * Returns the server's reply to SET.
	 */
	public String set(final String key, final String value);
}
