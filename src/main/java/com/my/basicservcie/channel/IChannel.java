/*
 * Looks up a channel's configuration by its name.
 */
package com.my.basicservcie.channel;

import com.my.basicservcie.base.config.xml.channel.Channel;

public interface IChannel {
	public Channel getChannel(final String name);
}
