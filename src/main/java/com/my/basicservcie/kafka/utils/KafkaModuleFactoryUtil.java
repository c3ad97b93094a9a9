/*
 * Static helpers for Guice modules that wire Kafka and named resources. Configs are read from
 * classpath XML through JAXB. Producer and Zookeeper config maps are bound as instances under
 * fixed keys from NamesConstants, so injectors can pull them by those keys. Named resource
 * services are bound inside a PrivateBinder and then exposed to the enclosing injector.
 */
package com.my.basicservcie.kafka.utils;

import com.google.inject.Binder;
import com.google.inject.Key;
import com.google.inject.PrivateBinder;
import com.google.inject.Provider;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.base.config.xml.kafka.KafkaConfigs;
import com.my.basicservcie.intergration.guice.constants.NamesConstants;
import com.my.mycommon.guice.GuiceKeys;
import com.my.mycommon.xml.JAXBUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KafkaModuleFactoryUtil {
    private static final Logger LOG = LoggerFactory.getLogger(KafkaModuleFactoryUtil.class);
    
    public static <T> T loadServerConfig(Class<T> clazz,@Nonnull String xmlInClassPath){
         // The cast is unchecked, so a mismatch between clazz and the XML shows up only when the
         // caller uses the result.
         return (T) JAXBUtil.unmarshal(clazz, xmlInClassPath);
    }
    
    /**
     * The map is bound as the given instance, so every injection point receives that same map
     * object.
     */
    public static void bindKafkaProducerConfig(@Nonnull Binder binder, @Nonnull Map<String, KafkaConfigs.ProducerElement> producers) {
        binder.bind(NamesConstants.KEY_KAFKA_PRODUCER_CONFIG).toInstance(producers);
    }
    
    public static void bindKafkaZookeeperConfig(@Nonnull Binder binder, @Nonnull Map<String, KafkaConfigs.ZookeeperElement> zookeepers){
        binder.bind(NamesConstants.KEY_KAFKA_ZOOKEEPER_CONFIG).toInstance(zookeepers);
    }
    
    /**
     * Bound as an eager singleton, so the provider runs when the injector is built, not on first
     * use. Exposing the key lets code outside the private module inject
     * INameResourceService<resourceType> under that annotation. The method is static synchronized,
     * so concurrent calls on the class run one at a time.
     */
    private static synchronized <T> void bindBasicService(@Nonnull  PrivateBinder binder,
                                                          Class<? extends Annotation> annotation,Class<T> resourceType,
                                                          Class<? extends Provider<INameResourceService<T>>> provider){
        Key<INameResourceService<T>> key = GuiceKeys.getKey(INameResourceService.class, annotation, new Type[]{resourceType});
        binder.bind(key).toProvider(provider).asEagerSingleton();
        binder.expose(key);
    }
 
}
