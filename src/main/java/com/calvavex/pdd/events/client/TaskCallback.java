package com.calvavex.pdd.events.client;

/** <P>Interface that serves any Classes that want to
  * have their methods called asynchronously upon
  * task completion.</P>
  *
**/
public interface TaskCallback
{
        
 /** <p>Called when the Task has completed successfully or not.</p>
   *
   * @param result the result, if any of the inline Task
   * @param exception the exception if the Task failed, otherwise null
 **/
 public void taskComplete( Object result, Exception exception );
}
