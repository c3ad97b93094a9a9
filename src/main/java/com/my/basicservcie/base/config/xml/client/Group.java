/*
 * Binds one group element for JAXB: its required name and, in document order, the names of its
 * servers, which the Redis and Kestrel loaders resolve against Servers.
 */
package com.my.basicservcie.base.config.xml.client;

import com.google.common.collect.Lists;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A named group of servers, &lt;group name="..."&gt;&lt;serverList&gt;&lt;server name="..."/&gt;...
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Group {
	@XmlAttribute(name = "name", required = true)
	private String name = "";

	private ServerList serverList = new ServerList();

	public String getName() {
		return name;
	}

	public ServerList getServerList() {
		return serverList;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ServerList {
		/**
		 * Each repeated server child becomes one entry here, in the order the document lists them.
		 */
		@XmlElement(name = "server")
		private List<ServerElement> serverElements = Lists.newArrayList();

		public List<ServerElement> getServerElements() {
			return serverElements;
		}
	}
}
