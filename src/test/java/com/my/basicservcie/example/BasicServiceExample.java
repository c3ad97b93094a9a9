/*
 * Wires the library with Guice and uses each service once: it unmarshals the server, group and
 * Kafka documents, binds them with the other XML files under the annotations the providers look
 * for, then runs the collected init actions and starts the queue worker. After that it fetches
 * channels, a region, Redis, MongoDB, a Kestrel queue, an IP lookup and the Kafka producer map
 * from the injector, prints each result, and stops what it started.
 */
package com.my.basicservcie.example;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.mongodb.MongoClient;
import com.mongodb.client.MongoCollection;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.base.config.xml.channel.Channel;
import com.my.basicservcie.base.config.xml.client.ServiceGroup;
import com.my.basicservcie.base.config.xml.kafka.KafkaConfigs;
import com.my.basicservcie.base.config.xml.region.RegionsData;
import com.my.basicservcie.base.config.xml.server.Servers;
import com.my.basicservcie.channel.IChannel;
import com.my.basicservcie.intergration.guice.BasicChannelConfModule;
import com.my.basicservcie.intergration.guice.BasicServiceModuleProviders;
import com.my.basicservcie.intergration.guice.QueueWorkerServiceModule;
import com.my.basicservcie.intergration.guice.annotation.ChannelsConfig;
import com.my.basicservcie.intergration.guice.annotation.ServiceMongodb;
import com.my.basicservcie.intergration.guice.annotation.ServiceQueueKestrel;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.intergration.guice.annotation.ServiceRegion;
import com.my.basicservcie.intergration.guice.constants.NamesConstants;
import com.my.basicservcie.ipregion.IIpAnalysisService;
import com.my.basicservcie.ipregion.IpBean;
import com.my.basicservcie.ipregion.guice.IpAnalysisServiceModule;
import com.my.basicservcie.kafka.utils.KafkaModuleFactoryUtil;
import com.my.basicservcie.queue.IQueue;
import com.my.basicservcie.queue.kestrel.KestrelStubServer;
import com.my.basicservcie.redis.IRedis;
import com.my.basicservcie.region.IRegion;
import com.my.basicservcie.worker.IMessageProcessor;
import com.my.basicservcie.worker.impl.QueueWorkerService;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;
import com.my.mycommon.xml.JAXBUtil;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bson.Document;

/**
 * Uses every job of the library as a caller would, with the XML of src/test/resources. Starts an
 * in-memory MongoDB and the Kestrel stand-in on 127.0.0.1; expects redis-server on 127.0.0.1:6379.
 */
public class BasicServiceExample {

	public static void main(String[] args) throws Exception {
		MongoServer mongoServer = new MongoServer(new MemoryBackend());
		// MongoDB is listening before any client is created further down.
		mongoServer.bind("127.0.0.1", 27017);
		KestrelStubServer kestrelServer = new KestrelStubServer("127.0.0.1", 22133);

		// Turns the classpath resource into a file path, because the IP service receives it as the
		// ip.file.path entry of the global configuration map.
		final String ipFile = new File(BasicServiceExample.class.getResource("/ip.txt").toURI()).getPath();
		final Servers servers = (Servers) JAXBUtil.unmarshal(Servers.class, "servers.xml");
		// The same servers.xml is read twice, once per view: Servers takes its server elements and
		// ServiceGroup its group elements.
		final ServiceGroup groups = (ServiceGroup) JAXBUtil.unmarshal(ServiceGroup.class, "servers.xml");
		final KafkaConfigs kafkaConfigs = KafkaModuleFactoryUtil.loadServerConfig(KafkaConfigs.class, "kafka.xml");
		// The host application's part: it keeps the init stage's actions and runs them.
		final List<Runnable> initActions = Lists.newArrayList();
		// Counted down by the orders processor, letting main wait for the one queued message.
		final CountDownLatch processed = new CountDownLatch(1);

		Injector injector = Guice.createInjector(new IpAnalysisServiceModule(),
				new QueueWorkerServiceModule("example", 2), new BasicChannelConfModule() {
			@Override
			protected void configure() {
				bindXmlConfByAnnotation(ChannelsConfig.class, "channels.xml");
				bind(RegionsData.class).annotatedWith(ServiceRegion.class)
						.toInstance((RegionsData) JAXBUtil.unmarshal(RegionsData.class, "regions.xml"));
				// The same two instances are bound once under each of ServiceRedis, ServiceMongodb
				// and ServiceQueueKestrel, so all three services read one server list and one
				// group list.
				for (Class<? extends Annotation> annotation : Lists.newArrayList(ServiceRedis.class,
						ServiceMongodb.class, ServiceQueueKestrel.class)) {
					bind(Servers.class).annotatedWith(annotation).toInstance(servers);
					bind(ServiceGroup.class).annotatedWith(annotation).toInstance(groups);
				}
				bind(new TypeLiteral<ImmutableMap<String, String>>() {}).annotatedWith(Names.named("APP.GLOBAL.CONF"))
						.toInstance(ImmutableMap.of("ip.file.path", ipFile, "mongodb.connectionsPerHost", "5"));
				// The registry is a method reference: each action registered for the init stage is
				// appended to initActions and runs only in the loop after injector creation.
				bind(IStageActionRegistry.class).annotatedWith(InitStage.class).toInstance(initActions::add);

				bind(new TypeLiteral<INameResourceService<IChannel>>() {})
						.toProvider(BasicServiceModuleProviders.ChannelServiceProvider.class).in(Singleton.class);
				bind(new TypeLiteral<INameResourceService<IRegion>>() {})
						.toProvider(BasicServiceModuleProviders.RegionServiceProvider.class).in(Singleton.class);
				bind(new TypeLiteral<INameResourceService<IRedis>>() {})
						.toProvider(BasicServiceModuleProviders.RedisServiceProvider.class).in(Singleton.class);
				bind(new TypeLiteral<INameResourceService<MongoClient>>() {})
						.toProvider(BasicServiceModuleProviders.MongodbServiceProvider.class).in(Singleton.class);
				// Only this service binding carries an annotation, so the lookup below must build
				// its Key with ServiceQueueKestrel too.
				bind(new TypeLiteral<INameResourceService<IQueue>>() {}).annotatedWith(ServiceQueueKestrel.class)
						.toProvider(BasicServiceModuleProviders.KestrelServiceProvider.class).in(Singleton.class);

				// Registers the processor for the queue named orders; it prints the message and
				// releases the latch.
				QueueWorkerServiceModule.createMessageProcessMap(binder()).addBinding("orders")
						.toInstance(new IMessageProcessor<Object>() {
							@Override
							public boolean process(Object data) {
								System.out.println("queue: orders processed " + data);
								processed.countDown();
								return true;
							}
						});
				KafkaModuleFactoryUtil.bindKafkaProducerConfig(binder(), kafkaConfigs.getProducers());
				KafkaModuleFactoryUtil.bindKafkaZookeeperConfig(binder(), kafkaConfigs.getZookeepers());
			}
		});
		// Runs the collected init actions in registration order, before the worker starts and
		// before any service is fetched.
		for (Runnable action : initActions) {
			action.run();
		}
		QueueWorkerService worker = injector.getInstance(QueueWorkerService.class);
		worker.start();

		// "channels" selects the channel service and "appstore" one channel from channels.xml;
		// getChannel returns null for an absent name, as the provider test checks.
		Channel channel = injector.getInstance(new Key<INameResourceService<IChannel>>() {}).get("channels")
				.getChannel("appstore");
		System.out.println("channel: " + channel.getName() + " " + channel.getProperties());

		IRegion region = injector.getInstance(new Key<INameResourceService<IRegion>>() {}).get("china");
		long regionId = region.getRegionIdByCity("深圳");
		System.out.println("region: 深圳 -> " + regionId + " -> " + region.getRegionName(regionId));

		// "cache" must be a group in servers.xml; this first get builds its sharded pool, and set
		// and get then borrow one pooled connection each.
		IRedis redis = injector.getInstance(new Key<INameResourceService<IRedis>>() {}).get("cache");
		redis.set("example.greeting", "hello");
		System.out.println("redis: example.greeting = " + redis.get("example.greeting"));

		MongoClient mongo = injector.getInstance(new Key<INameResourceService<MongoClient>>() {}).get("mongo");
		MongoCollection<Document> items = mongo.getDatabase("example").getCollection("items");
		items.insertOne(new Document("name", "apple").append("count", 7));
		System.out.println("mongodb: " + items.find(new Document("name", "apple")).first().toJson());

		// put waits for the Kestrel set to complete, then await gives the worker up to 10 seconds;
		// its result is ignored, so the example goes on even if orders was not processed in time.
		injector.getInstance(new Key<INameResourceService<IQueue>>(ServiceQueueKestrel.class) {}).get("orders")
				.put("order-1");
		processed.await(10, TimeUnit.SECONDS);

		// Prints the matched range's province and city, or those of NIL_IP_BEAN when no range
		// matches.
		IpBean ip = injector.getInstance(IIpAnalysisService.class).parseIp(16778300L);
		System.out.println("ip: 16778300 -> " + ip.getProvince() + " " + ip.getCity());

		// The producer map is read back from the injector under
		// NamesConstants.KEY_KAFKA_PRODUCER_CONFIG and printed in map order.
		for (Map.Entry<String, KafkaConfigs.ProducerElement> producer
				: injector.getInstance(NamesConstants.KEY_KAFKA_PRODUCER_CONFIG).entrySet()) {
			System.out.println("kafka: producer " + producer.getKey() + " " + producer.getValue().getProperties());
		}

		worker.stop();
		mongo.close();
		mongoServer.shutdownNow();
		kestrelServer.close();
		// The Redis pool's evictor and the Kestrel client's IO thread are not daemons.
		System.exit(0);
	}
}
