package com.ibm.wsspi.odc;

/**
 * A node of an ODC tree.
 **/
public interface ODCNode
{
   String getName();

   /**
    * Unique within its tree, where it is the lookup key.
    */
   String getPath();

   ODCNodeType getType();

   /**
    * The value of the property, or the descriptor's default where none is set.
    **/
   Object getProperty( ODCPropertyDescriptor descriptor );

   /**
    * The nodes added below this one: its children and its link targets.
    **/
   ODCNode[] getNodes();
}
