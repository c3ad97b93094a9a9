package com.my.basicservcie.queue.kestrel.client;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.my.basicservcie.base.config.xml.client.Group;
import com.my.basicservcie.base.config.xml.client.ServerElement;
import com.my.basicservcie.base.config.xml.client.ServiceGroup;
import com.my.basicservcie.base.config.xml.server.Server;
import com.my.basicservcie.base.config.xml.server.Servers;
import com.my.basicservcie.common.ServiceLoader;
import com.my.basicservcie.queue.IQueue;
import com.my.mycommon.utils.ListUtil;

import java.net.InetSocketAddress;
import java.util.List;

import javax.annotation.Nonnull;

import net.spy.memcached.MemcachedClient;

/**
 * Kestrel 队列创建: the queue of a name lives on the servers of the group of that name, and is
 * read and written over the memcache text protocol.
 */
public class KestrelServiceLoaderImpl extends ServiceLoader<IQueue> {
	private final Servers servers;
	private final ServiceGroup serviceGroup;

	public KestrelServiceLoaderImpl(@Nonnull final Servers servers,
			@Nonnull final ServiceGroup clientConfig) {
		Preconditions.checkNotNull(servers, "servers");
		// The server map must exist because load looks up every named server in it.
		Preconditions.checkNotNull(servers.getServers(), "servers.getServers");
		Preconditions.checkNotNull(clientConfig, "clientConfig");
		this.servers = servers;
		this.serviceGroup = clientConfig;
	}

	@Override
	public IQueue load(final String queueName) throws Exception {
		// The queue name selects a group, and an unknown name fails here with the name in the message.
		final Group group = serviceGroup.getGroups().get(queueName);
		Preconditions.checkNotNull(group, "group %s is null", queueName);
		final List<ServerElement> serverList = group.getServerList().getServerElements();
		Preconditions.checkNotNull(serverList, "serverList is null");

		// Each group member becomes one address, in list order. A name missing from Servers fails
		// the whole load with a NullPointerException naming the queue and the server, and a
		// non-numeric port fails in parseInt.
		final List<InetSocketAddress> addresses = ListUtil.transform(serverList,
				new Function<ServerElement, InetSocketAddress>() {
					public InetSocketAddress apply(@Nonnull final ServerElement input) {
						Server server = servers.getServers().get(input.getName());
						Preconditions.checkNotNull(server, "Can't find the sever for key:%s,server name:%s", queueName, input.getName());
						return new InetSocketAddress(server.getHost(), Integer.parseInt(server.getPort()));
					}
				});
		// One client per loaded queue, shared by every put and get on it. With several addresses
		// the client hashes the queue name to pick a server.
		final MemcachedClient client = new MemcachedClient(addresses);

		return new IQueue<Object>() {
			@Override
			public String getName() {
				return queueName;
			}

			// Expiry 0 sets no expiry time on the item, and a failed set surfaces as an unchecked
			// exception from getUnchecked.
			@Override
			public void put(Object message) {
				// A set on the queue's name appends to it; waits for the server's answer.
				Futures.getUnchecked(client.set(queueName, 0, message));
			}

			@Override
			public Object get() {
				// A get on the queue's name takes its head, or null when it is empty.
				return client.get(queueName);
			}
		};
	}

}
