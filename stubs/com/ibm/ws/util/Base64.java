/*
 * Stand-in for the hosting server's Base64 utility (outside code, not part of this project):
 * hands on to java.util.Base64.
 */
package com.ibm.ws.util;

public class Base64
{
   public static byte[] decode( String s )
   {
      return java.util.Base64.getDecoder().decode( s );
   }
}
