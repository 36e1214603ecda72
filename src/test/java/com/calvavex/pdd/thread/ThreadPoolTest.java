package com.calvavex.pdd.thread;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Workers of the pool run the tasks they are given and come back to the pool.
 */
public class ThreadPoolTest
{
  @Test
  public void taskGivenBeforeTheNewWorkerWaitsStillRuns() throws Exception
  {
    final CountDownLatch ran = new CountDownLatch(1);
    WorkerThread worker = new WorkerThread();
    worker.setThreadPool(new ThreadPool(0));
    // holding the worker's lock keeps its run() from reaching wait() before the task is given
    synchronized (worker)
    {
      worker.start();
      worker.setTask(new Runnable()
      {
        public void run()
        {
          ran.countDown();
        }
      });
      worker.start();
    }
    assertTrue(ran.await(5, TimeUnit.SECONDS));
  }

  @Test(timeout = 10000)
  public void workerComesBackAfterATaskThrows() throws Exception
  {
    ThreadPool pool = new ThreadPool(1);
    WorkerThread worker = (WorkerThread) pool.pop();
    worker.setTask(new Runnable()
    {
      public void run()
      {
        throw new IllegalStateException("task failed");
      }
    });
    worker.start();
    // pop() waits until the only worker is back in the pool
    assertSame(worker, pool.pop());
  }
}
