/*
 * Loads kafka.xml through KafkaModuleFactoryUtil and checks that the two bind helpers expose
 * producer and Zookeeper settings as maps under the keys in NamesConstants, each map keyed by
 * name. The expected broker list, acks and connect values are the ones the test resource holds.
 */
package com.my.basicservcie.kafka.utils;

import static org.junit.Assert.assertEquals;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.my.basicservcie.base.config.xml.kafka.KafkaConfigs;
import com.my.basicservcie.intergration.guice.constants.NamesConstants;

import java.util.Map;

import org.junit.Test;

public class KafkaModuleFactoryUtilTest {

	@Test
	public void bindsProducersAndZookeepersByTheirKeys() {
		final KafkaConfigs configs = KafkaModuleFactoryUtil.loadServerConfig(KafkaConfigs.class, "kafka.xml");
		Injector injector = Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				KafkaModuleFactoryUtil.bindKafkaProducerConfig(binder(), configs.getProducers());
				KafkaModuleFactoryUtil.bindKafkaZookeeperConfig(binder(), configs.getZookeepers());
			}
		});

		Map<String, KafkaConfigs.ProducerElement> producers = injector.getInstance(NamesConstants.KEY_KAFKA_PRODUCER_CONFIG);
		// Exactly one producer entry is expected, so a second producer element in kafka.xml would
		// break this check.
		assertEquals(1, producers.size());
		assertEquals("events", producers.get("events").getName());
		// Element properties come back as strings, which is why the acks setting is compared as
		// "1" and not as a number.
		assertEquals("127.0.0.1:9092", producers.get("events").getProperties().get("metadata.broker.list"));
		assertEquals("1", producers.get("events").getProperties().get("request.required.acks"));

		Map<String, KafkaConfigs.ZookeeperElement> zookeepers = injector.getInstance(NamesConstants.KEY_KAFKA_ZOOKEEPER_CONFIG);
		assertEquals("127.0.0.1:2181", zookeepers.get("main").getProperties().get("zookeeper.connect"));
	}
}
