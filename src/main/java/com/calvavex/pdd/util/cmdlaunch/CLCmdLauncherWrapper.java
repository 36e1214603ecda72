/*
 * Forwards launcher calls to the component it wraps, so callers hold a CLCmdLauncherInterface that
 * is not the launcher itself.
 */
package com.calvavex.pdd.util.cmdlaunch;

import com.calvavex.pdd.util.compfactory.CFComponent;
import com.calvavex.pdd.util.compfactory.CFComponentWrapper;
import com.calvavex.pdd.util.compfactory.CFRef;

public class CLCmdLauncherWrapper extends CFComponentWrapper implements CLCmdLauncherInterface
{
        public boolean launch(java.lang.String command)
        {
                return ((CLCmdLauncherInterface)m_component).launch(command);
        }

        /**
         * Package-private, so only classes in this package, such as CLCmdLauncher.getComponent,
         * create wrappers.
         */
        CLCmdLauncherWrapper(CFRef ref,CFComponent component)
        {
                super(ref,component);
        }

        /**
         * Get an wrapper to this component.< P>
         **/
        public CFComponent getComponent()
        {
                // The wrapped launcher builds the result, so it wraps the launcher rather than
                // this wrapper.
                return ((CLCmdLauncherInterface)m_component).getComponent();
        }

        /**
         * Shutdown this component.< P>
         **/
        public void shutdown()
        {
                ((CLCmdLauncherInterface)m_component).shutdown();
        }
}
