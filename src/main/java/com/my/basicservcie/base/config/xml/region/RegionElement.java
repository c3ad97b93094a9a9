/*
 * JAXB model of one ROW element of region data: name1, city_ID, province_ID and id as text
 * children, plus a property map converted by XmlPropertyElement.MapAdapter. RegionsData keys rows
 * by name1.
 */
package com.my.basicservcie.base.config.xml.region;

import com.google.common.collect.Maps;
import com.my.basicservcie.base.config.xml.common.XmlPropertyElement;

import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {})
@XmlRootElement(name = "ROW")
public class RegionElement {
	// The required flag only affects a generated schema, so a row that lacks one of these elements
	// keeps the empty-string default rather than null.
	@XmlElement(name = "name1", required = true)
	private String name1 = "";
	@XmlElement(name = "city_ID", required = true)
	private String city_ID = "";
	@XmlElement(name = "province_ID", required = true)
	private String province_ID = "";

	@XmlElement(name = "id", required = true)
	private String id = "";

	@XmlJavaTypeAdapter(XmlPropertyElement.MapAdapter.class)
	private Map<String, String> properties = Maps.newHashMap();

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public String getName1() {
		return name1;
	}

	public void setName1(String name) {
		this.name1 = name;
	}

	public String getCity_ID() {
		return city_ID;
	}

	public void setCity_ID(String city_ID) {
		this.city_ID = city_ID;
	}

	public String getProvince_ID() {
		return province_ID;
	}

	public void setProvince_ID(String province_ID) {
		this.province_ID = province_ID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
