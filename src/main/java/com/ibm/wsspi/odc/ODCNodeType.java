package com.ibm.wsspi.odc;

/**
 * A type of node, with its property descriptors and the edges to child types.
 **/
public interface ODCNodeType
{
   String getName();

   ODCPropertyDescriptor getPropertyDescriptor( String name );

   /**
    * Replaces any descriptor of the same name; existing nodes hold no values under the new one.
    */
   ODCPropertyDescriptor createPropertyDescriptor( String name, ODCPropertyType type,
                                                   Object defaultValue, boolean dmgrOwned );

   /**
    * The edge from this type to the child type, or null where the schema allows none.
    **/
   ODCEdgeType getEdgeType( ODCNodeType child );
}
