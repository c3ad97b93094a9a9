/*
 * Wires the IP-region service into Guice: a private module binds the service interface to a
 * provider that reads the IP file path from the optional global config map and builds the
 * implementation, and exposes only that interface. Static injection of the nested init class then
 * adds the service to the application when one is bound, and queues a start-stage task that loads
 * the IP file, so lookups return data only after that registry runs its actions.
 */
package com.my.basicservcie.ipregion.guice;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.PrivateModule;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.my.basicservcie.ipregion.IIpAnalysisService;
import com.my.basicservcie.ipregion.impl.IpAnalysisServiceImpl;
import com.my.mycommon.MapConfig;
import com.my.mycommon.application.IApplication;
import com.my.mycommon.service.IStageActionRegistry;
import com.my.mycommon.service.annotation.InitStage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IpAnalysisServiceModule extends PrivateModule {

    private static final Logger LOGGER = LoggerFactory.getLogger(IpAnalysisServiceModule.class);

    @Override
    protected void configure() {
        // As an eager singleton the provider runs while the injector is created, before the
        // start-stage task has loaded the file, so parseIp sees an empty list until then.
        bind(IIpAnalysisService.class).toProvider(IpAnalysisServiceProvider.class).asEagerSingleton();
        expose(IIpAnalysisService.class);

        // analysisServiceInit method trigger
        requestStaticInjection(StageInit.class);
    }

    private static class IpAnalysisServiceProvider implements Provider<IpAnalysisServiceImpl> {

        /**
         * Optional injection: with no such binding the field stays null and get() still runs with
         * it.
         */
        @Inject(optional = true)
        @Named("APP.GLOBAL.CONF")
        private ImmutableMap<String, String> conf;

        @Override
        public IpAnalysisServiceImpl get() {
            // An empty string is passed as the fallback path when the key is absent.
            String ipFilePath = MapConfig.getString("ip.file.path", conf, "");

            return new IpAnalysisServiceImpl(ipFilePath);
        }
    }

    /**
     * 初始化阶段
     *
     */
    private static final class StageInit {

        /**
         * Guice skips this optional static method when either argument cannot be resolved, so the
         * service is added to the application only when both are available.
         */
        @Inject(optional = true)
        public static void addToApplication(IApplication application, IIpAnalysisService ipAnalysisService) {
            if (application != null) {
                application.addILifeServvice(ipAnalysisService);
            }
        }

        @Inject
        public static void analysisServiceInit(@InitStage IStageActionRegistry registry,
                IIpAnalysisService ipAnalysisService) {
            // Registering the task does no loading itself; the file is read only when the registry
            // executes its actions.
            registry.addAction(new AssemblyDistrictTask(ipAnalysisService));
        }

        private static class AssemblyDistrictTask implements Runnable {
            private final IIpAnalysisService ipAnalysisService;

            public AssemblyDistrictTask(IIpAnalysisService ipAnalysisService) {
                this.ipAnalysisService = ipAnalysisService;
            }

            @Override
            public void run() {
                LOGGER.info("Exec start stage, loading IP file and district table... assembly IpAnalysisService.");
                ipAnalysisService.loadIpFile();
            }
        }
    }

}
