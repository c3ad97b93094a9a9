/*
 * JAXB model of a region data document whose ROW elements RegionMapAdapter reads into a map keyed
 * by name1 and writes back out as a list. Two rows with the same name1 make loading fail.
 */
package com.my.basicservcie.base.config.xml.region;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "root")
public class RegionsData {
	
	/**
	 * The element takes the field name, so the rows sit inside a regions element under root.
	 */
	@XmlJavaTypeAdapter(RegionMapAdapter.class)
	private Map<String, RegionElement> regions = Maps.newHashMap();

	public Map<String, RegionElement> getRegions() {
		return regions;
	}

	public void setRegions(Map<String, RegionElement> regions) {
		this.regions = regions;
	}
	

	public static final class RegionMapAdapter extends
			XmlAdapter<RegionConfigType, Map<String, RegionElement>> {

		@Override
		public Map<String, RegionElement> unmarshal(RegionConfigType v) throws Exception {
			Map<String, RegionElement> map = Maps.newHashMap();
			for(RegionElement p : v.getRegionLists()) {
				// Example: rows with name1 values A, B and A throw IllegalArgumentException with
				// Duplicate key A at the third row. Rows that omit name1 all use the empty-string
				// key, so a second such row also fails.
				Preconditions.checkArgument(!map.containsKey(p.getName1()), "Duplicate key %s", p.getName1());
				map.put(p.getName1(), p);
			}
			return map;
		}

		@Override
		public RegionConfigType marshal(Map<String, RegionElement> v)
				throws Exception {
			// The output order follows the map's iteration order, not the order in which the rows
			// were read.
			List<RegionElement> list = Lists.newArrayList();
			Set<Map.Entry<String, RegionElement>> entries = v.entrySet();
			for(Map.Entry<String, RegionElement> entry : entries) {
				list.add(entry.getValue());
			}
			RegionConfigType regionConfigType = new RegionConfigType();
			regionConfigType.setRegionLists(list);
			return regionConfigType;
		}
			
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class RegionConfigType {
		@XmlElement(name = "ROW")
		private List<RegionElement> regionLists;

		public List<RegionElement> getRegionLists() {
			return regionLists;
		}

		public void setRegionLists(List<RegionElement> regionLists) {
			this.regionLists = regionLists;
		}
		
	}
	
}
