/*
 * Combines a Kafka Encoder for type T and a Decoder for type M in one type.
 */
package com.my.basicservcie.kafka;

import kafka.serializer.Decoder;
import kafka.serializer.Encoder;

public interface IKafkaMessageSerializer<T,M> extends Encoder<T>, Decoder<M> {
}
