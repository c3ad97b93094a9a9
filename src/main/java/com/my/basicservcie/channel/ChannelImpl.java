/*
 * Answers channel lookups by name from the Channels configuration it wraps, returning null for
 * names it does not hold.
 */
package com.my.basicservcie.channel;

import com.my.basicservcie.base.config.xml.channel.Channel;
import com.my.basicservcie.base.config.xml.channel.Channels;

import javax.annotation.Nonnull;

public class ChannelImpl implements IChannel {

	private final Channels channels;
	public ChannelImpl(@Nonnull Channels channels){this.channels = channels;}
	
	@Override
	public Channel getChannel(String name) {
		return channels.getChannel(name);
	}

}
