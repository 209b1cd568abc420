/*
 * Task contract: run does the work, while cancel and isCancelled track cancellation.
 */
package com.letv.sdk.yisou.video.play.async;

public interface LetvBaseTask {
	/**
	 * 是否被取消
	 * 
	 * @return
	 */
	public boolean isCancelled();

	/**
	 * 取消
	 */
	public void cancel();

	/**
	 * 执行任务
	 */
	public boolean run();

}
