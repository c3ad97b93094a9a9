/*
 * Checks that the queue worker module, given a Kestrel-backed queue service and a map of named
 * processors, starts pollers that hand each queue's messages to the processor bound under that
 * queue's name, and that it registers the worker with a bound application. createInjector builds
 * the wiring both tests share: server and group settings from servers.xml, the queue service
 * provider, and a processor map with "orders" and "mails" entries. Each test builds its own
 * injector and its own processors, so no recorded messages cross from one test to the other.
 */
package com.my.basicservcie.intergration.guice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Module;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.MapBinder;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.base.config.xml.client.ServiceGroup;
import com.my.basicservcie.base.config.xml.server.Servers;
import com.my.basicservcie.intergration.guice.annotation.ServiceQueueKestrel;
import com.my.basicservcie.queue.IQueue;
import com.my.basicservcie.queue.kestrel.KestrelStubServer;
import com.my.basicservcie.worker.IMessageProcessor;
import com.my.basicservcie.worker.impl.QueueWorkerService;
import com.my.mycommon.application.IApplication;
import com.my.mycommon.service.ILifeService;
import com.my.mycommon.xml.JAXBUtil;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class QueueWorkerServiceModuleTest {

	/**
	 * The ServiceQueueKestrel annotation is part of the key, so a lookup with the bare type would
	 * not reach the binding made in createInjector.
	 */
	private static final Key<INameResourceService<IQueue>> QUEUES =
			Key.get(new TypeLiteral<INameResourceService<IQueue>>() {}, ServiceQueueKestrel.class);

	/**
	 * Keeps what it processes, in the order it gets it.
	 */
	private static class RecordingProcessor implements IMessageProcessor<Object> {
		/**
		 * Synchronized because the pollers add from their own threads while the test thread reads
		 * its size in the wait loop and copies it afterwards.
		 */
		final List<Object> messages = Collections.synchronizedList(Lists.newArrayList());

		@Override
		public boolean process(Object data) {
			messages.add(data);
			return true;
		}
	}

	/**
	 * Any extra modules are appended after the worker module and the queue wiring; the second test
	 * passes one that binds an IApplication.
	 */
	private static Injector createInjector(final RecordingProcessor orders, final RecordingProcessor mails, Module... more) {
		Module queues = new AbstractModule() {
			@Override
			protected void configure() {
				bind(Servers.class).annotatedWith(ServiceQueueKestrel.class)
						.toInstance((Servers) JAXBUtil.unmarshal(Servers.class, "servers.xml"));
				bind(ServiceGroup.class).annotatedWith(ServiceQueueKestrel.class)
						.toInstance((ServiceGroup) JAXBUtil.unmarshal(ServiceGroup.class, "servers.xml"));
				// Singleton scope gives the test and the worker one queue service instance from
				// this injector.
				bind(QUEUES).toProvider(BasicServiceModuleProviders.KestrelServiceProvider.class).in(Singleton.class);
				// Entries are keyed by queue name, and the test expects messages put on the
				// "orders" queue to reach the processor bound under "orders".
				MapBinder<String, IMessageProcessor> processors = QueueWorkerServiceModule.createMessageProcessMap(binder());
				processors.addBinding("orders").toInstance(orders);
				processors.addBinding("mails").toInstance(mails);
			}
		};
		// Lists.asList puts the worker module first, then the queue wiring, then the extra
		// modules, and Guice takes all of them as one configuration.
		return Guice.createInjector(Lists.asList(new QueueWorkerServiceModule("test", 2), queues, more));
	}

	@Test
	public void workerHandsEachQueuesMessagesToItsProcessor() throws Exception {
		// try-with-resources closes the stub's listening socket when the test ends, even when an
		// assert fails.
		try (KestrelStubServer server = new KestrelStubServer("127.0.0.1", 22133)) {
			RecordingProcessor orders = new RecordingProcessor();
			RecordingProcessor mails = new RecordingProcessor();
			Injector injector = createInjector(orders, mails);
			QueueWorkerService worker = injector.getInstance(QueueWorkerService.class);
			worker.start();

			INameResourceService<IQueue> queues = injector.getInstance(QUEUES);
			for (String message : new String[] {"order-1", "order-2", "order-3"}) {
				queues.get("orders").put(message);
			}
			queues.get("mails").put("mail-1");

			// Checks every 20 ms for up to 10 s until three orders and one mail have arrived; on
			// timeout the loop just ends and the asserts below show what is missing.
			long deadline = System.currentTimeMillis() + 10000;
			while ((orders.messages.size() < 3 || mails.messages.size() < 1) && System.currentTimeMillis() < deadline) {
				Thread.sleep(20);
			}
			// Stopped before the asserts so that no poller can take the messages the second half
			// puts on the queue.
			worker.stop();

			// Two pollers take from the same queue, so the test compares the messages, not the order
			// in which the two threads handed them on.
			List<Object> processed = Lists.newArrayList(orders.messages);
			// Sorting by string makes the three orders compare equal whatever order the two
			// pollers delivered them in; the single mail needs no sort.
			Collections.sort(processed, (a, b) -> a.toString().compareTo(b.toString()));
			assertEquals(ImmutableList.of("order-1", "order-2", "order-3"), processed);
			assertEquals(ImmutableList.of("mail-1"), mails.messages);

			// stop() returns once the pollers have ended, so a new message stays on the queue.
			queues.get("mails").put("mail-2");
			// get takes the head of the stub's queue, so reading mail-2 back here shows that no
			// poller took it after stop().
			assertEquals("mail-2", queues.get("mails").get());

			// A second start and stop ends the new pollers too.
			worker.start();
			worker.stop();
			queues.get("mails").put("mail-3");
			// The 300 ms pause gives any poller still running after the second stop time to take
			// mail-3 before the check.
			Thread.sleep(300);
			assertEquals("mail-3", queues.get("mails").get());
		}
	}

	@Test
	public void boundApplicationGetsTheWorker() {
		final List<ILifeService> services = Lists.newArrayList();
		// The application is the method reference services::add, so each addILifeServvice call
		// appends the service it is given to the list.
		Injector injector = createInjector(new RecordingProcessor(), new RecordingProcessor(), new AbstractModule() {
			@Override
			protected void configure() {
				bind(IApplication.class).toInstance(services::add);
			}
		});
		assertEquals(1, services.size());
		// assertSame shows that the registered service is the very instance the injector returns
		// for QueueWorkerService.
		assertSame(injector.getInstance(QueueWorkerService.class), services.get(0));
	}
}
