package com.ibm.ws.odc.nd.util;

import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Privileged actions of the ODC.
 **/
public class DoPrivUtil
{
   /**
    * Looks up a resource on the class path with the ODC's own privileges.
    **/
   public static InputStream getResourceAsStream( final String name )
   {
      return (InputStream)AccessController.doPrivileged( new PrivilegedAction()
      {
         public Object run()
         {
            // A name without a leading slash resolves relative to this class's package; null where
            // nothing is found.
            return DoPrivUtil.class.getResourceAsStream( name );
         }
      } );
   }
}
