/*
 * Stand-in for the hosting server's trace service (outside code, not part of this project).
 * Entry, exit and debug lines are written to System.out by callers that checked the
 * TraceComponent first; warnings are always written.
 */
package com.ibm.ejs.ras;

public class Tr
{
   public static TraceComponent register( Class c )
   {
      return new TraceComponent( c.getName() );
   }

   public static void entry( TraceComponent tc, String method )
   {
      print( tc, "> " + method );
   }

   public static void entry( TraceComponent tc, String method, Object arg )
   {
      print( tc, "> " + method + " " + arg );
   }

   public static void exit( TraceComponent tc, String method )
   {
      print( tc, "< " + method );
   }

   public static void debug( TraceComponent tc, String msg )
   {
      print( tc, "  " + msg );
   }

   public static void warning( TraceComponent tc, String msg, Object arg )
   {
      print( tc, "W " + msg + " " + arg );
   }

   private static void print( TraceComponent tc, String line )
   {
      System.out.println( "[" + tc.name + "] " + line );
   }
}
