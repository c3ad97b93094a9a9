package com.my.basicservcie.base.config.xml.server;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One server element; fields start as empty strings so a missing element reads as "".
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Server {
	// The key Servers indexes servers by, and the name that groups refer to.
	@XmlAttribute(name = "name", required = true)
	private String name = "";
	/**
	 * Read as child elements, not attributes. Port stays a string and the loaders parse it with
	 * Integer.parseInt, so an empty or non-numeric port fails there.
	 */
	private String host = "";
	private String port = "";
	private String username = "";
	private String password = "";
	private String authtype = "";

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getAuthtype() {
		return authtype;
	}
}
