/*
 * Private Guice module that creates one QueueWorkerService per injector and exposes only that
 * binding. QueueWorkerServiceProvider builds the service from a name, an executor count, the
 * Kestrel queue service and the processor map that other modules fill through
 * createMessageProcessMap. After the injector is built, StageInit registers the service with
 * IApplication when one is bound.
 */
package com.my.basicservcie.intergration.guice;

import com.google.common.base.Preconditions;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.PrivateModule;
import com.google.inject.Provider;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.name.Named;
import com.google.inject.name.Names;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceQueueKestrel;
import com.my.basicservcie.queue.IQueue;
import com.my.basicservcie.worker.IMessageProcessor;
import com.my.basicservcie.worker.impl.QueueWorkerService;
import com.my.mycommon.application.IApplication;

import java.util.Map;

import javax.annotation.Nonnull;

public class QueueWorkerServiceModule extends PrivateModule {
	private static final String NAME_QUEUE_MESSAGE_PROCESSORS = "queue.worker.queue.message.processors";
	private final String name;
	/**
	 * Stays at 5 unless the two-argument constructor is used.
	 */
	private int executorCount = 5;
	
	public QueueWorkerServiceModule(String name){
		this.name = name;
	}
	
	public QueueWorkerServiceModule(String name, int executorCount){
		this.name = name;
		this.executorCount = executorCount;
	}
	
	@Override
	protected void configure() {
		QueueWorkerServiceProvider provider = new QueueWorkerServiceProvider(name, executorCount);
		Key<QueueWorkerService> key = Key.get(QueueWorkerService.class);
		// As an eager singleton, the provider runs while the injector is being created rather than
		// on first use. Guice injects the provider instance's fields before it calls get.
		bind(key).toProvider(provider).asEagerSingleton();
		expose(key);
		requestStaticInjection(StageInit.class);
	}
	
	public static class QueueWorkerServiceProvider implements Provider<QueueWorkerService>{
		@Inject
		@Named(NAME_QUEUE_MESSAGE_PROCESSORS)
		private Map<String,IMessageProcessor> processorMap;
		@Inject
		@ServiceQueueKestrel
		private INameResourceService<IQueue> queueNameResourceService;
		private final String name;
		private final int executorCount;

		public QueueWorkerServiceProvider(String name, int executorCount) {
			this.name = name;
			this.executorCount = executorCount;
		}

		@Override
		public QueueWorkerService get() {
			return new QueueWorkerService(name, 
					queueNameResourceService, processorMap, executorCount);
		}
	}
	
	/**
	 * Other modules call this with their binder and add entries through addBinding. MapBinder
	 * merges every call made with the same name into the one map that processorMap receives.
	 */
	public static MapBinder<String,IMessageProcessor> createMessageProcessMap(@Nonnull Binder binder) {
		Preconditions.checkNotNull(binder, "binder");
		return MapBinder.newMapBinder(binder, String.class ,IMessageProcessor.class, Names.named(NAME_QUEUE_MESSAGE_PROCESSORS));
	}

	// Registers the worker service with the application's lifecycle when an application is bound
	private static final class StageInit{
		
		/**
		 * Because the injection is optional, Guice skips this call when IApplication or
		 * QueueWorkerService has no binding.
		 */
		@Inject(optional=true)
		public static void addToApplication(IApplication application,QueueWorkerService queueWorkerService){
			if(application != null)
				application.addILifeServvice(queueWorkerService);
		}
	}
}
