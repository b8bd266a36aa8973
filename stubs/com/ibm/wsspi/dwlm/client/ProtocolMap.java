/*
 * Stand-in for the workload manager client's protocol map (outside code, not part of this
 * project): the three constants that XmlParser reads by reflection.
 */
package com.ibm.wsspi.dwlm.client;

public class ProtocolMap
{
   public static final ProtocolMap DIRECT = new ProtocolMap( "DIRECT" );
   public static final ProtocolMap SSL_OFFLOAD = new ProtocolMap( "SSL_OFFLOAD" );
   public static final ProtocolMap SSL_ONLOAD = new ProtocolMap( "SSL_ONLOAD" );

   private final String name;

   private ProtocolMap( String name )
   {
      this.name = name;
   }

   public String toString()
   {
      return this.name;
   }
}
