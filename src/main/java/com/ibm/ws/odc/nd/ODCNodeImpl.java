/*
 * Holds one node of a host's tree: its fixed name, type and path, its property values and the
 * nodes added below it. Reads fall back to the descriptor's default, writes pass a priority check,
 * and every method that touches the map or the set is synchronized on the node.
 */
package com.ibm.ws.odc.nd;

import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCNodeType;
import com.ibm.wsspi.odc.ODCPropertyDescriptor;
import com.ibm.wsspi.odc.ODCPropertyValueWrapper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ODCNodeImpl implements ODCNode
{
   private final String name;
   private final ODCNodeTypeImpl type;
   private final String path;
   /**
    * Insertion-ordered, so toString prints properties in the order first set; replacing a value
    * keeps its original position.
    */
   private final Map<ODCPropertyDescriptor, ODCPropertyValueWrapper> properties =
      new LinkedHashMap<>();
   /**
    * Children and link targets share this set; adding the same node twice keeps one entry, and
    * iteration follows the order of first add.
    */
   private final Set<ODCNode> nodes = new LinkedHashSet<>();

   public ODCNodeImpl( String name, ODCNodeTypeImpl type, String path )
   {
      this.name = name;
      this.type = type;
      this.path = path;
   }

   public String getName()
   {
      return this.name;
   }

   public String getPath()
   {
      return this.path;
   }

   public ODCNodeType getType()
   {
      return this.type;
   }

   public synchronized Object getProperty( ODCPropertyDescriptor descriptor )
   {
      ODCPropertyValueWrapper w = this.properties.get( descriptor );
      // The fallback cast means any descriptor without a stored value must be an
      // ODCPropertyDescriptorImpl, or a ClassCastException follows.
      return w != null ? w.getValue()
                       : ((ODCPropertyDescriptorImpl)descriptor).getDefaultValue();
   }

   /**
    * Sets the value, given plain or as an ODCPropertyValueWrapper (plain is priority -1),
    * unless the value already set has a higher priority.
    **/
   public synchronized void setProperty( ODCPropertyDescriptor descriptor, Object value,
                                         boolean local )
   {
      // A plain value gets priority -1. With 5 stored, 5 <= -1 fails and the old value stays;
      // equal priorities let the newer value win, so plain values keep replacing each other.
      ODCPropertyValueWrapper w = value instanceof ODCPropertyValueWrapper
         ? (ODCPropertyValueWrapper)value : new ODCPropertyValueWrapper( value, -1 );
      ODCPropertyValueWrapper old = this.properties.get( descriptor );
      if ( old == null || old.getPriority() <= w.getPriority() )
      {
         this.properties.put( descriptor, w );
      }
   }

   public synchronized void addNode( ODCNode node )
   {
      this.nodes.add( node );
   }

   public synchronized ODCNode[] getNodes()
   {
      // The copy is taken under the lock, so callers can walk it while other threads add nodes.
      return this.nodes.toArray( new ODCNode[0] );
   }

   /**
    * The path and the properties set, name=value.
    **/
   public synchronized String toString()
   {
      StringBuffer buf = new StringBuffer( this.path );
      for ( Map.Entry<ODCPropertyDescriptor, ODCPropertyValueWrapper> e :
               this.properties.entrySet() )
      {
         buf.append( ' ' ).append( e.getKey().getName() )
            .append( '=' ).append( e.getValue().getValue() );
      }
      return buf.toString();
   }
}
