/*
 * Contract for a named Kafka producer that sends one message or a list to a topic.
 */
package com.my.basicservcie.kafka.producer;

import java.util.List;

public interface IKafkaProducer<K,V> {
    
   public void send(String topic, V message);
    
   public void send(String topic, List<V> messages);
   
   public void send(String topic, K key ,List<V> messages);
   
   public String getName();
}
