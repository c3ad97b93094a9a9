/*
 * Deprecated contract for a RabbitMQ client that sets up a channel from a ConnectionFactory, sends
 * and receives string messages by queue name, reconnects and closes.
 */
package com.my.basicservcie.queue.rabbitmq.client;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;

/**
 * Rabbit Client interface
 */
@Deprecated
public interface IMessQueuesClient {


    void initChannel(ConnectionFactory factory);

	void sendMessage(String queueName, String message);

	String receiveMessage(String queueName);

	Channel getChannel();

	void close();

	void checkForReconnect();

}
