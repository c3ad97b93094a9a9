/*
 * Runs a fixed number of polling threads that keep draining named queues and pass each message to
 * the processor registered for that queue. execStart creates a thread pool and starts
 * executorCount PollRunnable loops, all sharing one map from queue name to processor and one queue
 * lookup service. This means several threads may poll the same queue at once. execStop clears each
 * loop's flag, then shuts the pool down. Starts and stops must alternate, since start requires no
 * executor and stop requires one, then resets it to null.
 */
package com.my.basicservcie.worker.impl;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.queue.IQueue;
import com.my.basicservcie.worker.IMessageProcessor;
import com.my.mycommon.service.LifeServiceSupport;
import com.my.mycommon.thread.NamedThreadFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueueWorkerService extends LifeServiceSupport {
  
  private final static Logger LOGGER = LoggerFactory.getLogger(QueueWorkerService.class);

  private final String name;

  /**
   * Queue name to processor, copied from the constructor argument; every poll loop walks all of
   * its entries.
   */
  private final ConcurrentMap<String, IMessageProcessor> queueProcessor =
      Maps.newConcurrentMap();

  private final INameResourceService<IQueue> queueNameResourceService;
  private final int executorCount;

  private final ThreadFactory threadFactory = new NamedThreadFactory("QueueWorkerService");

  /**
   * Holds the running loops so execStop can clear their flags; execStart empties it before
   * refilling.
   */
  private volatile List<PollRunnable> pollRunnableList = Lists.newArrayList();
  private volatile ExecutorService pollExecutor;

  public QueueWorkerService(@Nonnull String name,
      @Nonnull INameResourceService<IQueue> queueNameResourceService,
      @Nonnull Map<String, IMessageProcessor> messageProcessorMap, int executorCount) {
    Preconditions.checkArgument(!Strings.isNullOrEmpty(name), "name");
    Preconditions.checkArgument(queueNameResourceService != null, "queueNameResourceService");
    Preconditions.checkArgument(executorCount > 0, "executorCount");
    Preconditions.checkArgument(messageProcessorMap != null && !messageProcessorMap.isEmpty(),
        "messageProcssorMap");
    this.name = name;
    this.queueNameResourceService = queueNameResourceService;
    this.executorCount = executorCount;
    this.queueProcessor.putAll(messageProcessorMap);
  }

  @Override
  protected void execStart() {
    Preconditions.checkState(pollExecutor == null, "pollExecutor must be null");
    
    LOGGER.info("Starting QueueWorkerService[{}],executorCount:{}", getName(),
        executorCount);

    // A cached pool makes a new thread for each runnable, so executorCount threads run at once.
    pollExecutor = Executors.newCachedThreadPool(threadFactory);
    pollRunnableList.clear();
    for (int i = 0; i < executorCount; i++) {
      final PollRunnable runnable = new PollRunnable();
      pollRunnableList.add(runnable);
      pollExecutor.execute(runnable);
    }

    LOGGER.info("Starting QueueWorkerService[{}],finish", getName());
  }

  @Override
  protected void execStop() {
    // Clears the flags first, so each loop exits at its next check. shutdown then stops new tasks,
    // and the pool gets 60 seconds to finish. After that, shutdownNow interrupts the threads and
    // waits another 60 seconds.
    Preconditions.checkState(pollExecutor != null, "pollExecutor must be null");
    
    LOGGER.info("Stoping QueueWorkerService[{}]", getName());

    // close running thread
    for (int i = 0; i < executorCount; i++) {
      final PollRunnable runnable = pollRunnableList.get(i);
      runnable.start = false;
    }

    pollExecutor.shutdown();

    try {
      if (!pollExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
        pollExecutor.shutdownNow();
        if (!pollExecutor.awaitTermination(60, TimeUnit.SECONDS)) {
          LOGGER.error("pollExecutor did not terminate");
        }
      }
    } catch (InterruptedException ie) {
      pollExecutor.shutdownNow();
      Thread.currentThread().interrupt();
    }

    LOGGER.info("pollExecutor terminated:" + pollExecutor.isTerminated());
    
    // Setting this to null lets a later execStart pass its check.
    pollExecutor = null;
    
    LOGGER.info("Stoping QueueWorkerService[{}],finish", getName());
  }

  public String getName() {
    return name;
  }

  private class PollRunnable implements Runnable {

    /**
     * Caps how many messages one queue yields per pass, so every queue gets a turn in each pass.
     */
    private static final int MESSAGE_COOUNT_PER_LOOP = 10;

    /**
     * Volatile so a false written by execStop on another thread is seen by this loop.
     */
    private volatile boolean start = true;

    @Override
    public void run() {
      // Sums the messages taken across all queues in one pass and sleeps 100 ms only when every
      // queue was empty. An interrupt during the sleep is logged and the loop keeps running until
      // start is false.
      while (start) {
        int totalCount = 0;
        Set<Map.Entry<String, IMessageProcessor>> entries = queueProcessor.entrySet();
        for (Map.Entry<String, IMessageProcessor> entry : entries) {
          String queueName = entry.getKey();
          IMessageProcessor messageProcessor = entry.getValue();
          totalCount += pollQueue(queueName, messageProcessor);
        }
        if (totalCount == 0) {
          // no task, sleep 100 mills
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            LOGGER.error("Sleep intrruppted.", e);
          }
        }
      }
    }

    /**
     * Looks the queue up by name on each call and takes messages until one is null or ten are
     * taken. With 3 messages waiting, it processes 3, gets null on the 4th call and returns 3. A
     * rejected message is logged and not put back here. Any exception is logged, and the count
     * taken so far is returned.
     */
    private int pollQueue(String queueName, IMessageProcessor messageProcessor) {
      int messageCount = 0;
      try {
        final IQueue queue = queueNameResourceService.get(queueName);
        for (int i = 0; i < MESSAGE_COOUNT_PER_LOOP; i++) {
          Object message = queue.get();
          if (message == null) {
            return messageCount;
          }
          messageCount++;
          if (!messageProcessor.process(message)) {
            LOGGER.warn("Process message error from queue {},data [{}]", queueName, message);
          }
        }
      } catch (Exception e) {
        LOGGER.error("Poll and process msg error", e);
      }
      return messageCount;
    }
  }

}
