/*
 * Contract for a Kafka consumer that exposes its message streams and the topic configs it is
 * registered for.
 */
package com.my.basicservcie.kafka.consumer;

import com.my.basicservcie.base.config.xml.kafka.KafkaConfigs;

import java.util.List;
import java.util.Map;

import kafka.consumer.KafkaStream;

/**
 * 消息消费者接口
 *
 */
public interface IKafkaConsumer<K,V> {

    /**
     * Streams are grouped in a map with String keys.
     */
    public Map<String, List<KafkaStream<K,V>>> getMessageStreams();

	public List<KafkaConfigs.TopicElement> getRegisteredTopics();
	
}
