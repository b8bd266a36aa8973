package com.ibm.wsspi.odc;

/**
 * Keeps the schema and, per host, the ODC tree.
 **/
public interface ODCManager
{
   /**
    * Throws ODCException, "ODC tree not found: host", where no tree was made for the host.
    */
   ODCTree findTree( String host ) throws ODCException;

   /**
    * Also throws for an unknown host; only the form with a node type makes a tree.
    */
   ODCTree getTree( String host ) throws ODCException;

   /**
    * The host's tree, made with a root of the given type on the first call.
    **/
   ODCTree getTree( String host, ODCNodeType nodeType ) throws ODCException;

   ODCTree[] getTrees();

   ODCPropertyTypeRegistry getPropertyTypeRegistry();

   ODCNodeType getNodeType( String name );

   ODCNodeType findNodeType( String name ) throws ODCException;

   ODCEdgeType getEdgeType( ODCNodeType a, ODCNodeType b );

   ODCEdgeType findEdgeType( ODCNodeType a, ODCNodeType b ) throws ODCException;

   ODCSchema getSchema();
}
