/*
 * Reads the group document: JAXB unmarshals the repeated group elements into GroupConfigType, then
 * GroupMapAdapter indexes them by name so a loader can look a group up with the name it is asked
 * for. Marshalling runs the other way, from the map's values back to a list.
 */
package com.my.basicservcie.base.config.xml.client;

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
 * JAXB view of a service group XML document; groups are keyed by name after unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "root")
public class ServiceGroup {

	@XmlJavaTypeAdapter(GroupMapAdapter.class)
	private Map<String, Group> groups = Maps.newHashMap();

	public Map<String, Group> getGroups() {
		return groups;
	}

	/**
	 * Converts between the list of group elements and the name-keyed map.
	 */
	public static final class GroupMapAdapter extends XmlAdapter<GroupConfigType, Map<String, Group>> {

		/**
		 * Builds the map in document order; a second group with the same name, say two named
		 * cache, fails with IllegalArgumentException "Duplicate key cache" instead of overwriting
		 * the first.
		 */
		@Override
		public Map<String, Group> unmarshal(GroupConfigType v) throws Exception {
			Map<String, Group> map = Maps.newHashMap();
			for (Group p : v.getGroups()) {
				Preconditions.checkArgument(!map.containsKey(p.getName()), "Duplicate key %s", p.getName());
				map.put(p.getName(), p);
			}
			return map;
		}

		@Override
		public GroupConfigType marshal(Map<String, Group> v) throws Exception {
			GroupConfigType groupConfigType = new GroupConfigType();
			// Element order follows the map's iteration order, not the order of the document that
			// was read.
			groupConfigType.setGroups(Lists.newArrayList(v.values()));
			return groupConfigType;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class GroupConfigType {
		@XmlElement(name = "group")
		private List<Group> groups = Lists.newArrayList();

		public List<Group> getGroups() {
			return groups;
		}

		public void setGroups(List<Group> groups) {
			this.groups = groups;
		}
	}
}
