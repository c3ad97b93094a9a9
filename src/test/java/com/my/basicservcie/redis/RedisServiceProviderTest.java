/*
 * Checks the Redis provider against a running server: a group's IRedis writes and reads a key,
 * invalidate makes the next get return a new instance, and an unknown group fails with a message
 * naming it. The key is fixed but the value carries System.nanoTime, so a value left behind by an
 * earlier run can't pass the read.
 */
package com.my.basicservcie.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.base.config.xml.client.ServiceGroup;
import com.my.basicservcie.base.config.xml.server.Servers;
import com.my.basicservcie.intergration.guice.BasicServiceModuleProviders;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.mycommon.xml.JAXBUtil;

import org.junit.Test;

/**
 * Needs a redis-server on 127.0.0.1:6379, as .ci/run starts it.
 */
public class RedisServiceProviderTest {

	@Test
	public void setsAndGetsThroughTheGroupsPool() throws Exception {
		final Key<INameResourceService<IRedis>> key = Key.get(new TypeLiteral<INameResourceService<IRedis>>() {});
		INameResourceService<IRedis> service = Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				bind(Servers.class).annotatedWith(ServiceRedis.class)
						.toInstance((Servers) JAXBUtil.unmarshal(Servers.class, "servers.xml"));
				bind(ServiceGroup.class).annotatedWith(ServiceRedis.class)
						.toInstance((ServiceGroup) JAXBUtil.unmarshal(ServiceGroup.class, "servers.xml"));
				bind(key).toProvider(BasicServiceModuleProviders.RedisServiceProvider.class);
			}
		}).getInstance(key);

		String value = "value-" + System.nanoTime();
		IRedis redis = service.get("cache");
		// "OK" is the reply Redis sends to a successful SET.
		assertEquals("OK", redis.set("basicservcie.test", value));
		assertEquals(value, redis.get("basicservcie.test"));

		service.invalidate("cache");
		IRedis second = service.get("cache");
		assertNotSame(redis, second);
		// The new instance still reads the value, because the value is held on the server, not in
		// the instance that was dropped.
		assertEquals(value, second.get("basicservcie.test"));

		try {
			service.get("nosuchgroup");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("group nosuchgroup is null"));
		}
	}
}
