/*
 * Describes one node type: its name, the property descriptors that nodes of this type may hold,
 * and the child types it may have edges to. The schema fills both maps while reading its XML, and
 * the tree consults the edge map before it attaches a child.
 */
package com.ibm.ws.odc.nd;

import com.ibm.wsspi.odc.ODCEdgeType;
import com.ibm.wsspi.odc.ODCNodeType;
import com.ibm.wsspi.odc.ODCPropertyDescriptor;
import com.ibm.wsspi.odc.ODCPropertyType;

import java.util.HashMap;
import java.util.Map;

public class ODCNodeTypeImpl implements ODCNodeType
{
   private final String name;
   private final Map<String, ODCPropertyDescriptor> descriptors = new HashMap<>();
   /**
    * Keyed by the child type object itself; node types do not override equals, so lookups match by
    * identity.
    */
   private final Map<ODCNodeType, ODCEdgeType> edges = new HashMap<>();

   public ODCNodeTypeImpl( String name )
   {
      this.name = name;
   }

   public String getName()
   {
      return this.name;
   }

   public synchronized ODCPropertyDescriptor getPropertyDescriptor( String name )
   {
      return this.descriptors.get( name );
   }

   public synchronized ODCPropertyDescriptor createPropertyDescriptor(
      String name, ODCPropertyType type, Object defaultValue, boolean dmgrOwned )
   {
      ODCPropertyDescriptor desc =
         new ODCPropertyDescriptorImpl( name, type, defaultValue, dmgrOwned );
      // A second descriptor of the same name replaces the first.
      this.descriptors.put( name, desc );
      return desc;
   }

   public synchronized ODCEdgeType getEdgeType( ODCNodeType child )
   {
      return this.edges.get( child );
   }

   /**
    * Called by the schema for each edge element; repeating an edge only replaces it with an equal
    * one.
    */
   synchronized void addEdgeType( ODCNodeTypeImpl child )
   {
      this.edges.put( child, new ODCEdgeTypeImpl( this, child ) );
   }

   public String toString()
   {
      return this.name;
   }
}
