package com.ibm.wsspi.odc;

/**
 * The node types of the ODC and the edges allowed between them. The get forms give null
 * where the find forms throw.
 **/
public interface ODCSchema
{
   ODCNodeType getNodeType( String name );

   ODCNodeType findNodeType( String name ) throws ODCException;

   /**
    * Only direct edges count: cell to node is allowed, server to cell is not.
    */
   ODCEdgeType getEdgeType( ODCNodeType parent, ODCNodeType child );

   ODCEdgeType findEdgeType( ODCNodeType parent, ODCNodeType child ) throws ODCException;
}
