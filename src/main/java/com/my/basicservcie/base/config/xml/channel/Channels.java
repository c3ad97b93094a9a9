/*
 * JAXB model of a channel configuration document: a root element holding channel elements, which
 * ChannelMapAdapter turns into a map keyed by each channel's name on read and back into a list on
 * write. getChannel looks a channel up in that map and returns null for an unknown name. Loading
 * fails if two channels share a name.
 */
package com.my.basicservcie.base.config.xml.channel;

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
public class Channels {
	/**
	 * The element takes the field name, so the channel elements sit inside a channels element
	 * under root.
	 */
	@XmlJavaTypeAdapter(ChannelMapAdapter.class)
	private Map<String, Channel> channels = Maps.newHashMap();

	public Map<String, Channel> getChannels() {
		return channels;
	}

	public void setChannels(Map<String, Channel> channels) {
		this.channels = channels;
	}	
	
	public Channel getChannel(String name){
		return channels.get(name);
	}

	public static final class ChannelMapAdapter extends
			XmlAdapter<ChannelConfigType, Map<String, Channel>> {

		@Override
		public Map<String, Channel> unmarshal(ChannelConfigType v) throws Exception {
			Map<String, Channel> map = Maps.newHashMap();
			for(Channel p : v.getChannels()) {
				// Example: two channel elements both named a make checkArgument throw
				// IllegalArgumentException with the message Duplicate key a, rather than letting
				// the later entry replace the earlier one.
				Preconditions.checkArgument(!map.containsKey(p.getName()), "Duplicate key %s", p.getName());
				map.put(p.getName(), p);
			}
			return map;
		}

		@Override
		public ChannelConfigType marshal(Map<String, Channel> v)
				throws Exception {
			// The list order follows the map's iteration order, so a HashMap built by unmarshal
			// need not give back document order.
			List<Channel> list = Lists.newArrayList();
			Set<Map.Entry<String, Channel>> entries = v.entrySet();
			for(Map.Entry<String, Channel> entry : entries) {
				list.add(entry.getValue());
			}
			ChannelConfigType channelConfigType = new ChannelConfigType();
			channelConfigType.setChannels(list);
			return channelConfigType;
		}
			
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ChannelConfigType {
		@XmlElement(name = "channel")
		private List<Channel> channels;

		public List<Channel> getChannels() {
			return channels;
		}

		public void setChannels(List<Channel> channels) {
			this.channels = channels;
		}
		
	}

}
