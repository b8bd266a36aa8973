/*
 * Records one edge that the schema allows from a parent node type to a child node type; it holds
 * only the two types and prints as parent>child.
 */
package com.ibm.ws.odc.nd;

import com.ibm.wsspi.odc.ODCEdgeType;

public class ODCEdgeTypeImpl implements ODCEdgeType
{
   private final ODCNodeTypeImpl parent;
   private final ODCNodeTypeImpl child;

   public ODCEdgeTypeImpl( ODCNodeTypeImpl parent, ODCNodeTypeImpl child )
   {
      this.parent = parent;
      this.child = child;
   }

   public String toString()
   {
      return this.parent.getName() + ">" + this.child.getName();
   }
}
