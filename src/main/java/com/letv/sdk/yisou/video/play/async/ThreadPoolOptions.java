/*
 * Plain settings holder for creating a thread pool: priority, size, retry wait interval and
 * whether failed tasks are retried; nothing here validates or links the values.
 */
package com.letv.sdk.yisou.video.play.async;

/**
 * 新建线程池时使用的参数
 *
 */
public class ThreadPoolOptions {

    /**
     * 优先级
     */
    private int priority;

    /**
     * 服务运行容量
     */
    private int size;

    /**
     * 重试等待时间(间隔)
     */
    private int waitPeriod;
    /**
     * 是否重试失败的任务
     */
    private boolean isReplayFailTask;

    public int getPriority() {
        return priority;
    }

    public int getSize() {
        return size;
    }

    public int getWaitPeriod() {
        return waitPeriod;
    }

    public boolean isReplayFailTask() {
        return isReplayFailTask;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setReplayFailTask(boolean isReplayFailTask) {
        this.isReplayFailTask = isReplayFailTask;
    }

    /**
     * Accepts any int, including zero or negative; checking the range is left to whoever builds
     * the pool.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setWaitPeriod(int waitPeriod) {
        this.waitPeriod = waitPeriod;
    }

}
