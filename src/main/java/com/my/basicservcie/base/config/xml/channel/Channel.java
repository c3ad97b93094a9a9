/*
 * Binds one channel element for JAXB: its required name attribute plus a nested property list that
 * XmlPropertyElement.MapAdapter turns into a name-to-value map.
 */
package com.my.basicservcie.base.config.xml.channel;

import com.google.common.collect.Maps;
import com.my.basicservcie.base.config.xml.common.XmlPropertyElement;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One channel element: its name and its properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Channel {
	// The key Channels indexes channels by.
	@XmlAttribute(name = "name", required = true)
	private String name = "";

	/**
	 * A property name repeated within one channel fails the unmarshal with "Duplicate key"
	 * followed by that name.
	 */
	@XmlJavaTypeAdapter(XmlPropertyElement.MapAdapter.class)
	private Map<String, String> properties = Maps.newHashMap();

	public String getName() {
		return name;
	}

	public Map<String, String> getProperties() {
		return properties;
	}
}
