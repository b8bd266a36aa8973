package com.ibm.wsspi.odc;

/**
 * The ODC tree of one host.
 **/
public interface ODCTree
{
   /**
    * Its path is /rootType/host, such as /odc/proxy.
    */
   ODCNode getRoot();
}
