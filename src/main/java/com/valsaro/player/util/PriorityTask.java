/*
 * Wraps a Runnable with a priority and a creation sequence so a priority queue runs higher
 * priorities first and, among equal ones, the earlier-created task first. A shared atomic counter
 * gives each wrapper a distinct sequence even across threads. run logs the name when one was
 * given, then runs the wrapped task.
 */
package com.valsaro.player.util;

import java.util.concurrent.atomic.AtomicLong;

class PriorityTask implements Comparable, Runnable
{
  private final static AtomicLong sequenceCounter = new AtomicLong(0);
  private int priority = 0;
  Runnable task;
  private long sequence;
  private String name;

  public PriorityTask(Runnable task, int priority)
  {
    this.priority = priority;
    this.task = task;
    this.sequence = sequenceCounter.getAndIncrement();
  }
  
  public PriorityTask(Runnable task, int priority, String name)
  {
    this.priority = priority;
    this.task = task;
    this.name = name;
    this.sequence = sequenceCounter.getAndIncrement();
  }

  public int comparePriority(PriorityTask another)
  {
    int result = 0;
    // A negative result means this task runs first; e.g. equal priorities with sequences 5 and 9
    // give -1 for 5, and priority 1 against 0 gives -1 for the priority-1 task.
    if (another == this || another.priority == priority)
    {
      if (this.sequence < another.sequence)
      {
        result = -1;
      }
      else
      {
        result = 1;
      }
    }
    else
    {
      if (another.priority > priority)
      {
        // 刚另一个优先级数较大,优先级较高
        result = 1;
      }
      else
      {
        result = -1;
      }
    }
    return result;
  }

  @Override
  public int compareTo(Object another)
  {
    // The cast means only PriorityTask objects may share a queue with these.
    return comparePriority((PriorityTask) another);
  }

  @Override
  public void run()
  {
    if (name != null)
    {
      Logger.info("TaskExecutor", "Task " + name + " is ready to run, priority is "
          + priority);
    }
    task.run();
  }

}
