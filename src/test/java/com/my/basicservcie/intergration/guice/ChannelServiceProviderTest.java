/*
 * Checks the channel service built from a channels XML file: one test reads channels and their
 * properties, the other expects a repeated or missing channel list to fail Guice injector creation
 * with a given IllegalArgumentException message.
 */
package com.my.basicservcie.intergration.guice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.common.base.Throwables;
import com.google.inject.CreationException;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.base.config.xml.channel.Channel;
import com.my.basicservcie.channel.IChannel;
import com.my.basicservcie.intergration.guice.annotation.ChannelsConfig;

import org.junit.Test;

public class ChannelServiceProviderTest {

	private static final Key<INameResourceService<IChannel>> KEY =
			Key.get(new TypeLiteral<INameResourceService<IChannel>>() {});

	/**
	 * Binds the given file under ChannelsConfig and the service to its provider; errors from
	 * reading the file surface as a CreationException from this call.
	 */
	private static Injector createInjector(final String channelsXml) {
		return Guice.createInjector(new BasicChannelConfModule() {
			@Override
			protected void configure() {
				bindXmlConfByAnnotation(ChannelsConfig.class, channelsXml);
				bind(KEY).toProvider(BasicServiceModuleProviders.ChannelServiceProvider.class);
			}
		});
	}

	@Test
	public void getsChannelsWithTheirProperties() throws Exception {
		IChannel channels = createInjector("channels.xml").getInstance(KEY).get("any");

		Channel appstore = channels.getChannel("appstore");
		assertEquals("appstore", appstore.getName());
		assertEquals("1001", appstore.getProperties().get("appId"));
		assertEquals("CNY", appstore.getProperties().get("currency"));
		assertEquals("2002", channels.getChannel("web").getProperties().get("appId"));
		// A channel name absent from the file yields null rather than an exception.
		assertNull(channels.getChannel("unknown"));
	}

	@Test
	public void repeatedOrMissingChannelsFailInjectorCreation() {
		assertCreationFails("channels-duplicate.xml", "Duplicate key web");
		assertCreationFails("channels-empty.xml", "Channels.channels");
	}

	private static void assertCreationFails(String channelsXml, String message) {
		try {
			createInjector(channelsXml);
			fail(channelsXml);
		} catch (CreationException e) {
			// Guice wraps the failure, so the root cause is unwrapped and its exact class and
			// message compared; a subclass of IllegalArgumentException would not pass.
			Throwable cause = Throwables.getRootCause(e);
			assertEquals(IllegalArgumentException.class, cause.getClass());
			assertEquals(message, cause.getMessage());
		}
	}
}
