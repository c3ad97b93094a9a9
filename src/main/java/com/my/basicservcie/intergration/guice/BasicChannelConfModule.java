/*
 * Guice module base that binds a channel configuration under an annotation the caller chooses. The
 * configuration is given either as a Channels object or as XML text, which is first unmarshalled
 * into Channels. Null or empty input, and a configuration with no channels, fail with
 * IllegalArgumentException.
 */
package com.my.basicservcie.intergration.guice;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.inject.AbstractModule;
import com.my.basicservcie.base.config.xml.channel.Channels;
import com.my.mycommon.xml.JAXBUtil;

import java.lang.annotation.Annotation;

public abstract class BasicChannelConfModule extends AbstractModule {
	
	protected synchronized void bindConfByAnnotation(Class<? extends Annotation> annotation, Channels channels){
		// The null check must come first because the next line dereferences channels.
		Preconditions.checkArgument(channels != null, "channels");
		Preconditions.checkArgument(!channels.getChannels().isEmpty(), "Channels.channels");
		bind(Channels.class).annotatedWith(annotation).toInstance(channels);
	}
	
	protected synchronized void bindXmlConfByAnnotation(Class<? extends Annotation> annotation, String channelsXml){
		Preconditions.checkArgument(!Strings.isNullOrEmpty(channelsXml),
				"channelsXml");
		bindConfByAnnotation(annotation, (Channels) JAXBUtil.unmarshal(Channels.class, channelsXml));
	}
	
}
