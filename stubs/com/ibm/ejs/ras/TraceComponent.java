/*
 * Stand-in for the hosting server's trace component (outside code, not part of this project).
 * Trace is off unless the system property ODC.trace is "true".
 */
package com.ibm.ejs.ras;

public class TraceComponent
{
   final String name;

   TraceComponent( String name )
   {
      this.name = name;
   }

   public boolean isEntryEnabled()
   {
      return Boolean.getBoolean( "ODC.trace" );
   }

   public boolean isDebugEnabled()
   {
      return Boolean.getBoolean( "ODC.trace" );
   }
}
