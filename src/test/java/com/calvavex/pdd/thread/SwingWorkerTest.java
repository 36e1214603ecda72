/*
 * construct() signals that it has started, then blocks until released and swallows interrupts, so
 * interrupting the worker cannot end it. get() must still return null at once after interrupt(),
 * and the timeout turns a hang into a failure.
 */
package com.calvavex.pdd.thread;

import static org.junit.Assert.assertNull;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/**
 * A SwingWorker computes its value on its own thread.
 */
public class SwingWorkerTest
{
  @Test(timeout = 10000)
  public void getReturnsNullAtOnceAfterInterrupt() throws Exception
  {
    final CountDownLatch started = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    SwingWorker worker = new SwingWorker()
    {
      public Object construct()
      {
        started.countDown();
        while (true)
        {
          try
          {
            release.await();
            return "value";
          }
          catch (InterruptedException e)
          {
          }
        }
      }
    };
    started.await();
    worker.interrupt();
    try
    {
      assertNull(worker.get());
    }
    finally
    {
      // Releasing in finally lets the worker thread finish even when the assertion fails.
      release.countDown();
    }
  }
}
