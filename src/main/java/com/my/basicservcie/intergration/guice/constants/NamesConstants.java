/*
 * Holds the string names and the typed Guice keys used to bind and look up the Kafka configuration
 * maps, each keyed by String with a consumer, producer or zookeeper element as its value.
 */
package com.my.basicservcie.intergration.guice.constants;

import com.google.inject.Key;
import com.google.inject.name.Names;
import com.my.basicservcie.base.config.xml.kafka.KafkaConfigs;
import com.my.mycommon.guice.GuiceKeys;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 名字常量
 *
 */
public final class NamesConstants {

    /**
     * The private constructor keeps this constant holder from being instantiated from outside.
     */
    private NamesConstants() {
    }

    public static final String NAME_KAFKA_CONSUMERS = "name.kafka.consumers";
    public static final String NAME_KAFKA_CONSUMER_PROCESSORS = "NAME_KAFKA_CONSUMER_PROCESSORS";

    public static final String NAME_KAFKA_CONSUMER_CONFIG = "name.kafka.consumer.config";
    public static final String NAME_KAFKA_PRODUCER_CONFIG = "name.kafka.producer.config";
    public static final String NAME_KAFKA_ZOOKEEPER_CONFIG = "name.kafka.zookeeper.config";

    public static final Key<Map<String, KafkaConfigs.ConsumerElement>> KEY_KAFKA_CONSUMER_CONFIG =
            GuiceKeys.getKey(Map.class, Names.named(NAME_KAFKA_CONSUMER_CONFIG),
                    new Type[]{String.class, KafkaConfigs.ConsumerElement.class});
    public static final Key<Map<String, KafkaConfigs.ProducerElement>> KEY_KAFKA_PRODUCER_CONFIG =
            GuiceKeys.getKey(Map.class, Names.named(NAME_KAFKA_PRODUCER_CONFIG),
                    new Type[]{String.class, KafkaConfigs.ProducerElement.class});
    public static final Key<Map<String, KafkaConfigs.ZookeeperElement>> KEY_KAFKA_ZOOKEEPER_CONFIG =
            GuiceKeys.getKey(Map.class, Names.named(NAME_KAFKA_ZOOKEEPER_CONFIG),
                    new Type[]{String.class, KafkaConfigs.ZookeeperElement.class});

}
