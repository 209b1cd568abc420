/*
 * Runs background work on two fixed-size thread pools whose queues order tasks by priority, and
 * posts work to the main thread through a Handler. Each execute method wraps the task in a
 * PriorityTask with priority 1, 0 or -1 for the general pool, while executeDownload and
 * removeDownload use the separate download pool. getInstance creates one shared instance that owns
 * both pools; shutdown stops them and clears it, so the next getInstance builds fresh pools.
 */
package com.valsaro.player.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{
  private static TaskExecutor instance;
  /**
   * Unbounded, so it never fills and the pool never grows past its core size; waiting tasks leave
   * in PriorityTask order, not submission order.
   */
  private BlockingQueue<Runnable> executorQueue = new PriorityBlockingQueue<Runnable>();
  private ThreadPoolExecutor executor = new ThreadPoolExecutor(8, 8, 1, TimeUnit.SECONDS,
                                                               executorQueue);

  //下载使用单独的线程池
  private BlockingQueue<Runnable> downloadQueue = new PriorityBlockingQueue<Runnable>();
  private ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS,
                                                               downloadQueue);

  /**
   * Bound to the main looper, so post and postDelayed run tasks on the UI thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  private TaskExecutor()
  {

  }

  /**
   * Synchronized so concurrent first calls create only one instance.
   */
  public static synchronized TaskExecutor getInstance()
  {
    if (instance == null)
    {
       Logger.info("TaskExecutor", "TaskExecutor established");
      instance = new TaskExecutor();
    }
    return instance;
  }
  
  public void setDownloadThreadCount(int count){
    // Zero, negative and unchanged counts are ignored.
    if((count > 0) && (count != downloadExecutor.getCorePoolSize())){
      // Raising the maximum before the core when growing, and lowering the core first when
      // shrinking, keeps the maximum from dropping below the core size, which setMaximumPoolSize
      // rejects with IllegalArgumentException.
      if(count > downloadExecutor.getCorePoolSize()){
        downloadExecutor.setMaximumPoolSize(count);
        downloadExecutor.setCorePoolSize(count);
      }else{
        downloadExecutor.setCorePoolSize(count);
        downloadExecutor.setMaximumPoolSize(count);
      }
    }
  }

  public void execute(final Runnable task)
  {
    // A shut-down pool only logs an error and the task is dropped.
    if (executor.isShutdown())
    {
      Logger.error("TaskExecutor", "mExecutor is already shutdown");
    }
    else
    {
      // Priority 0 sits between executeHighPriority and executeNamed (1) and the low-priority
      // variants (-1).
      PriorityTask ptask = new PriorityTask(task, 0);
      executor.execute(ptask);
    }
  }

  public void executeNamed(final Runnable task, String name)
  {
    if (executor.isShutdown())
    {
      Logger.error("TaskExecutor", "mExecutor is already shutdown");
    }
    else
    {
      PriorityTask ptask = new PriorityTask(task, 1,name);
      executor.execute(ptask);
    }
  }
  
  /** 是否立即关闭线程池 */
  public void shutdown(boolean now)
  {
    if (now)
    {
      executor.shutdownNow();
      downloadExecutor.shutdownNow();
    }
    else
    {
      executor.shutdown();
      downloadExecutor.shutdown();
    }
    // Later getInstance calls build a new executor; references already held elsewhere still point
    // to the stopped one.
    instance=null;
  }
  public boolean postDelayed(final Runnable task, long delay){
    return mainHandler.postDelayed(task, delay);
  }
  
  
  public void executeNamedLowPriority(final Runnable task, String name)
  {
    if (executor.isShutdown())
    {
      Logger.error("TaskExecutor", "mExecutor is already shutdown");
    }
    else
    {
      PriorityTask ptask = new PriorityTask(task, -1,name);
      executor.execute(ptask);
    }
  }
  
  public boolean post(final Runnable task){
    // A zero delay still queues the task on the main thread behind messages already posted.
    return postDelayed(task,0);
  }
  

  public void executeHighPriority(Runnable task)
  {
    if (executor.isShutdown())
    {
      Logger.error("TaskExecutor", "mExecutor is already shutdown");
    }
    else
    {
      PriorityTask ptask = new PriorityTask(task, 1);
      executor.execute(ptask);

    }
  }

  public void executeLowPriority(Runnable task)
  {
    if (executor.isShutdown())
    {
      Logger.error("TaskExecutor", "mExecutor is already shutdown");
    }
    else
    {
      PriorityTask ptask = new PriorityTask(task, -1);
      executor.execute(ptask);

    }
  }
  /**下载线程池放入一个任务 */
  public void executeDownload(Runnable task){
    if (downloadExecutor.isShutdown())
    {
      Logger.error("TaskExecutor", "mDownloadExecutor is already shutdown");
    }
    else
    {
      PriorityTask ptask = new PriorityTask(task, 0);
      downloadExecutor.execute(ptask);
    }
  }
  
  /**下载线程池删除一个指定任务*/
  public boolean removeDownload(Runnable task){
    boolean result=false;
    if (downloadExecutor.isShutdown())
    {
      Logger.error("TaskExecutor", "mDownloadExecutor is already shutdown");
    }
    else
    {
      
      // The queue holds the PriorityTask wrappers, so the one that wraps this task is removed.
      for (Runnable queued : downloadQueue) {
        // Identity comparison, so only the exact Runnable given to executeDownload matches; a task
        // a worker has already taken is no longer queued and cannot be removed.
        if (((PriorityTask) queued).task == task) {
          result = downloadExecutor.remove(queued);
        }
      }
    }
    return result;
  }
}
