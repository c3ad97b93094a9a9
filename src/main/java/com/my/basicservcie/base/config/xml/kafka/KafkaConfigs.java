/*
 * Reads the Kafka document into three name-keyed maps of producers, consumers and zookeepers. Each
 * map field has its own adapter: JAXB first fills a wrapper type with the repeated child elements,
 * then the adapter hands that list to toMap, which indexes it by each element's name attribute.
 * Every element carries a property map through XmlPropertyElement.MapAdapter, and consumers also
 * list their topics. Names are checked for repeats within one map only, so a producer and a
 * consumer may share a name.
 */
package com.my.basicservcie.base.config.xml.kafka;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.my.basicservcie.base.config.xml.common.XmlPropertyElement;

import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * JAXB view of a Kafka configuration XML document: producers, consumers and zookeepers, each
 * keyed by name after unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "root")
public class KafkaConfigs {

	@XmlJavaTypeAdapter(ProducerMapAdapter.class)
	private Map<String, ProducerElement> producers = Maps.newHashMap();
	@XmlJavaTypeAdapter(ConsumerMapAdapter.class)
	private Map<String, ConsumerElement> consumers = Maps.newHashMap();
	@XmlJavaTypeAdapter(ZookeeperMapAdapter.class)
	private Map<String, ZookeeperElement> zookeepers = Maps.newHashMap();

	public Map<String, ProducerElement> getProducers() {
		return producers;
	}

	public Map<String, ConsumerElement> getConsumers() {
		return consumers;
	}

	public Map<String, ZookeeperElement> getZookeepers() {
		return zookeepers;
	}

	/**
	 * A named element with its properties; the name is the key of its map.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PropertiesElement {
		/**
		 * Required attribute; it becomes the element's key in whichever map holds it.
		 */
		@XmlAttribute(name = "name", required = true)
		private String name = "";

		@XmlJavaTypeAdapter(XmlPropertyElement.MapAdapter.class)
		private Map<String, String> properties = Maps.newHashMap();

		public String getName() {
			return name;
		}

		public Map<String, String> getProperties() {
			return properties;
		}
	}

	/**
	 * Adds nothing to PropertiesElement; the separate types keep each map and adapter typed to its
	 * own element name.
	 */
	public static class ProducerElement extends PropertiesElement {
	}

	public static class ZookeeperElement extends PropertiesElement {
	}

	/**
	 * Besides name and properties, a consumer lists topics inside a topics wrapper element, one
	 * topic element each.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ConsumerElement extends PropertiesElement {
		/**
		 * The list keeps document order and, unlike the maps, accepts repeated topic names.
		 */
		@XmlElementWrapper(name = "topics")
		@XmlElement(name = "topic")
		private List<TopicElement> topics = Lists.newArrayList();

		public List<TopicElement> getTopics() {
			return topics;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class TopicElement {
		@XmlAttribute(name = "name", required = true)
		private String name = "";

		public String getName() {
			return name;
		}
	}

	/**
	 * Keys the elements by name; a repeated name fails the whole unmarshal.
	 */
	private static <E extends PropertiesElement> Map<String, E> toMap(List<E> elements) {
		// The check runs before each put in list order, so for two producers both named p1 the
		// first is stored and the second raises "Duplicate key p1".
		Map<String, E> map = Maps.newHashMap();
		for (E p : elements) {
			Preconditions.checkArgument(!map.containsKey(p.getName()), "Duplicate key %s", p.getName());
			map.put(p.getName(), p);
		}
		return map;
	}

	/**
	 * Unmarshal delegates to toMap; marshal copies the map's values into a new list in map
	 * iteration order. The consumer and zookeeper adapters below repeat this shape.
	 */
	public static final class ProducerMapAdapter extends XmlAdapter<ProducerConfigType, Map<String, ProducerElement>> {
		@Override
		public Map<String, ProducerElement> unmarshal(ProducerConfigType v) throws Exception {
			// The adapter reads the wrapper's private list directly, which Java allows because
			// both are nested in KafkaConfigs.
			return toMap(v.producers);
		}

		@Override
		public ProducerConfigType marshal(Map<String, ProducerElement> v) throws Exception {
			ProducerConfigType configType = new ProducerConfigType();
			configType.producers = Lists.newArrayList(v.values());
			return configType;
		}
	}

	public static final class ConsumerMapAdapter extends XmlAdapter<ConsumerConfigType, Map<String, ConsumerElement>> {
		@Override
		public Map<String, ConsumerElement> unmarshal(ConsumerConfigType v) throws Exception {
			return toMap(v.consumers);
		}

		@Override
		public ConsumerConfigType marshal(Map<String, ConsumerElement> v) throws Exception {
			ConsumerConfigType configType = new ConsumerConfigType();
			configType.consumers = Lists.newArrayList(v.values());
			return configType;
		}
	}

	public static final class ZookeeperMapAdapter extends XmlAdapter<ZookeeperConfigType, Map<String, ZookeeperElement>> {
		@Override
		public Map<String, ZookeeperElement> unmarshal(ZookeeperConfigType v) throws Exception {
			return toMap(v.zookeepers);
		}

		@Override
		public ZookeeperConfigType marshal(Map<String, ZookeeperElement> v) throws Exception {
			ZookeeperConfigType configType = new ZookeeperConfigType();
			configType.zookeepers = Lists.newArrayList(v.values());
			return configType;
		}
	}

	/**
	 * Wrapper types serve JAXB only: each holds the repeated child elements of one map field and
	 * has no accessors, as only the adapters here read them.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ProducerConfigType {
		@XmlElement(name = "producer")
		private List<ProducerElement> producers = Lists.newArrayList();
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ConsumerConfigType {
		@XmlElement(name = "consumer")
		private List<ConsumerElement> consumers = Lists.newArrayList();
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ZookeeperConfigType {
		@XmlElement(name = "zookeeper")
		private List<ZookeeperElement> zookeepers = Lists.newArrayList();
	}
}
