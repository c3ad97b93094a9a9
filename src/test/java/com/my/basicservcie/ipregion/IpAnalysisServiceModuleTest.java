/*
 * Checks that the IP analysis module takes its data file path from the global conf map under
 * "ip.file.path", defers loading that file to an init-stage action, and answers parseIp from the
 * file only after that action runs. createService plays the host application: it collects the
 * registered actions in a list, checks that a lookup gives null before they run, then runs them in
 * order.
 */
package com.my.basicservcie.ipregion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.my.basicservcie.ipregion.guice.IpAnalysisServiceModule;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class IpAnalysisServiceModuleTest {

	/**
	 * Builds the service as the host application does, then runs the init stage's actions.
	 */
	private static IIpAnalysisService createService(final String ipFilePath) {
		final List<Runnable> initActions = Lists.newArrayList();
		IIpAnalysisService service = Guice.createInjector(new IpAnalysisServiceModule(), new AbstractModule() {
			@Override
			protected void configure() {
				bind(new TypeLiteral<ImmutableMap<String, String>>() {}).annotatedWith(Names.named("APP.GLOBAL.CONF"))
						.toInstance(ImmutableMap.of("ip.file.path", ipFilePath));
				// The registry lambda appends each action to initActions instead of running it, so
				// nothing is loaded until the loop below.
				bind(IStageActionRegistry.class).annotatedWith(InitStage.class).toInstance(initActions::add);
			}
		}).getInstance(IIpAnalysisService.class);
		// A lookup before the init actions run gives null, which shows the service loads nothing
		// when it is constructed.
		assertNull(service.parseIp(16777216L));
		for (Runnable action : initActions) {
			action.run();
		}
		return service;
	}

	@Test
	public void initStageLoadsTheFileForParseIp() throws Exception {
		IIpAnalysisService service = createService(new File(getClass().getResource("/ip.txt").toURI()).getPath());

		IpBean bean = service.parseIp(16777300L);
		assertEquals("广西", bean.getProvince());
		assertEquals("南宁", bean.getCity());
		bean = service.parseIp(16778495L);
		assertEquals("广东", bean.getProvince());
		assertEquals("深圳", bean.getCity());
		assertEquals("广州", service.parseIp(16779264L).getCity());
		// For this number the test expects the shared NIL_IP_BEAN rather than null; null is what
		// it expects for a null argument or a service not yet loaded.
		assertSame(IpBean.NIL_IP_BEAN, service.parseIp(16778000L));
		assertNull(service.parseIp(null));
	}

	@Test
	public void unreadableFileFailsWithItsPath() {
		try {
			// A missing file makes an init action throw IllegalStateException with the path in its
			// message; fail() is reached only if no action throws.
			createService("no/such/ip.txt");
			fail();
		} catch (IllegalStateException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("no/such/ip.txt"));
		}
	}
}
