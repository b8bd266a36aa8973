package com.ibm.wsspi.odc;

/**
 * A property that nodes of one type may hold.
 **/
public interface ODCPropertyDescriptor
{
   /**
    * Nodes key their values by the descriptor object, not by this name.
    */
   String getName();
}
