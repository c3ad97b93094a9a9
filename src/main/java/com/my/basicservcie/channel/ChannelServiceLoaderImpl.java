/*
 * Cache loader that answers every key with a new ChannelImpl over the same Channels and ignores
 * the key. The constructor rejects a null Channels with NullPointerException.
 */
package com.my.basicservcie.channel;

import com.google.common.base.Preconditions;
import com.my.basicservcie.base.config.xml.channel.Channels;
import com.my.basicservcie.common.ServiceLoader;

import javax.annotation.Nonnull;

public class ChannelServiceLoaderImpl extends ServiceLoader<IChannel> {
	private final Channels channels;
	
	public ChannelServiceLoaderImpl(@Nonnull Channels channels) {
		Preconditions.checkNotNull(channels, "channels");
		this.channels = channels;
	}
	
	@Override
	public IChannel load(String key) throws Exception {
		return new ChannelImpl(channels);
	}
	
}
