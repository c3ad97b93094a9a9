package com.my.basicservcie.base.config.xml.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A group's reference to a server, by the server's name in Servers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ServerElement {
	/**
	 * Must match a key of Servers; the loaders fail with a NullPointerException on a name that is
	 * not there.
	 */
	@XmlAttribute(name = "name", required = true)
	private String name = "";

	public String getName() {
		return name;
	}
}
