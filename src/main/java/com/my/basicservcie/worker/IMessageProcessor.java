/*
 * Handles one queued message; a false result only makes the queue worker log a warning.
 */
package com.my.basicservcie.worker;

import javax.annotation.Nonnull;

public interface IMessageProcessor<T> {

    boolean process(@Nonnull T data);
    
}
