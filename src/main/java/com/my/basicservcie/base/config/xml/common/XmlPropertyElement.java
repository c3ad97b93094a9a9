/*
 * Maps a list of property elements, each with a name and a value attribute, to and from a plain
 * name-to-value map that configuration classes hold through MapAdapter. Reading goes from the
 * repeated property children into PropertiesType, and MapAdapter then keeps only the names and
 * values; writing rebuilds one element per map entry.
 */
package com.my.basicservcie.base.config.xml.common;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * One property element, &lt;property name="..." value="..."/&gt;.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XmlPropertyElement {
	@XmlAttribute(name = "name", required = true)
	private String name = "";
	/**
	 * Unlike name, the value attribute is optional.
	 */
	@XmlAttribute(name = "value")
	private String value = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Converts between the list of property elements and a name-to-value map.
	 */
	public static final class MapAdapter extends XmlAdapter<PropertiesType, Map<String, String>> {

		@Override
		public Map<String, String> unmarshal(PropertiesType v) throws Exception {
			Map<String, String> map = Maps.newHashMap();
			// Names must be unique within one list; the first repeat, for example a second appId,
			// stops the unmarshal with "Duplicate key appId".
			for (XmlPropertyElement p : v.getProperties()) {
				Preconditions.checkArgument(!map.containsKey(p.getName()), "Duplicate key %s", p.getName());
				map.put(p.getName(), p.getValue());
			}
			return map;
		}

		@Override
		public PropertiesType marshal(Map<String, String> v) throws Exception {
			// Each entry yields a fresh element, so element order follows the map's iteration
			// order rather than the document's.
			List<XmlPropertyElement> list = Lists.newArrayList();
			for (Map.Entry<String, String> entry : v.entrySet()) {
				XmlPropertyElement p = new XmlPropertyElement();
				p.setName(entry.getKey());
				p.setValue(entry.getValue());
				list.add(p);
			}
			PropertiesType propertiesType = new PropertiesType();
			propertiesType.setProperties(list);
			return propertiesType;
		}
	}

	/**
	 * The field carrying MapAdapter names the wrapper element, and that wrapper's property
	 * children fill this list.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PropertiesType {
		@XmlElement(name = "property")
		private List<XmlPropertyElement> properties = Lists.newArrayList();

		public List<XmlPropertyElement> getProperties() {
			return properties;
		}

		public void setProperties(List<XmlPropertyElement> properties) {
			this.properties = properties;
		}
	}
}
