package com.my.basicservcie.queue;

/**
 * 抽象数据结构队列：FIFO
 */
public interface IQueue<T> {
    /**
     * Identifies the queue among several instances.
     */
    public String getName();
    
    /**
     * 放入队列元素
     * @param message
     */
    public void put(T message);
    /**
     * 获取队列元素
     * @return
     */
    public T get();
}
