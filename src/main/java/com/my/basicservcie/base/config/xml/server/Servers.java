/*
 * Reads the server document: JAXB collects the repeated server elements into ServerConfigType,
 * then ServerMapAdapter keys them by name. Loaders resolve each server name a group lists through
 * getServers, and fail on a name missing here.
 */
package com.my.basicservcie.base.config.xml.server;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB view of a server list XML document; servers are keyed by name after unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "root")
public class Servers {

	@XmlJavaTypeAdapter(ServerMapAdapter.class)
	private Map<String, Server> servers = Maps.newHashMap();

	public Map<String, Server> getServers() {
		return servers;
	}

	/**
	 * Converts between the list of server elements and the name-keyed map.
	 */
	public static final class ServerMapAdapter extends XmlAdapter<ServerConfigType, Map<String, Server>> {

		/**
		 * A repeated server name stops the unmarshal with IllegalArgumentException, for example
		 * "Duplicate key redis1", rather than letting the later entry win.
		 */
		@Override
		public Map<String, Server> unmarshal(ServerConfigType v) throws Exception {
			Map<String, Server> map = Maps.newHashMap();
			for (Server p : v.getServers()) {
				Preconditions.checkArgument(!map.containsKey(p.getName()), "Duplicate key %s", p.getName());
				map.put(p.getName(), p);
			}
			return map;
		}

		@Override
		public ServerConfigType marshal(Map<String, Server> v) throws Exception {
			ServerConfigType serverConfigType = new ServerConfigType();
			// Written elements follow the map's iteration order rather than the order originally
			// read.
			serverConfigType.setServers(Lists.newArrayList(v.values()));
			return serverConfigType;
		}
	}

	/**
	 * Holds the server children in document order; serves only as the adapter's intermediate form.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ServerConfigType {
		@XmlElement(name = "server")
		private List<Server> servers = Lists.newArrayList();

		public List<Server> getServers() {
			return servers;
		}

		public void setServers(List<Server> servers) {
			this.servers = servers;
		}
	}
}
