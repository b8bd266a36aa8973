/*
 * Builds the node types and the edges allowed between them from schema XML and answers lookups by
 * name. augment can be called more than once: node types found by name are reused, so later
 * documents add properties and edges to them. Property type names are resolved through the
 * manager's registry, and an unknown name or unknown edge end aborts with an ODCException. The get
 * lookups return null where the find lookups throw.
 */
package com.ibm.ws.odc.nd;

import com.ibm.wsspi.odc.ODCEdgeType;
import com.ibm.wsspi.odc.ODCException;
import com.ibm.wsspi.odc.ODCNodeType;
import com.ibm.wsspi.odc.ODCPropertyType;
import com.ibm.wsspi.odc.ODCSchema;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The node types and allowed edges, read from schema XML:
 * &lt;nodeType name=".."&gt; with &lt;property name=".." type=".." dmgrOwned="true"/&gt;
 * children, and &lt;edge from=".." to=".."/&gt;.
 **/
public class ODCSchemaImpl implements ODCSchema
{
   /**
    * Used only to reach the property type registry.
    */
   private final ODCManagerImpl mgr;
   private final Map<String, ODCNodeTypeImpl> nodeTypes = new HashMap<>();

   public ODCSchemaImpl( ODCManagerImpl mgr )
   {
      this.mgr = mgr;
   }

   /**
    * Adds the node types, properties and edges of the schema XML to this schema.
    **/
   public synchronized void augment( InputStream is ) throws ODCException
   {
      Element doc;
      try
      {
         doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse( is ).getDocumentElement();
      }
      catch( Exception e )
      {
         // Parser and I/O failures surface as an ODCException carrying the cause.
         throw new ODCException( e );
      }

      // Matches nodeType elements at any depth below the root, not only direct children.
      NodeList types = doc.getElementsByTagName( "nodeType" );
      for ( int i = 0; i < types.getLength(); i++ )
      {
         Element t = (Element)types.item( i );
         String name = t.getAttribute( "name" );
         // Reusing an existing type lets a later augment add to a type that is already known.
         ODCNodeTypeImpl type = this.nodeTypes.get( name );
         if ( type == null )
         {
            type = new ODCNodeTypeImpl( name );
            this.nodeTypes.put( name, type );
         }

         // Also searches at any depth, so a property element nested deeper inside a nodeType still
         // counts.
         NodeList props = t.getElementsByTagName( "property" );
         for ( int j = 0; j < props.getLength(); j++ )
         {
            Element p = (Element)props.item( j );
            ODCPropertyType pt =
               this.mgr.getPropertyTypeRegistry().getPropertyType( p.getAttribute( "type" ) );
            if ( pt == null )
            {
               throw new ODCException( "unknown property type: " + p.getAttribute( "type" ) );
            }
            // A missing dmgrOwned attribute reads as the empty string, which parses as false.
            type.createPropertyDescriptor( p.getAttribute( "name" ), pt, null,
               Boolean.parseBoolean( p.getAttribute( "dmgrOwned" ) ) );
         }
      }

      // Edges are read only after all node types, so an edge may name a type declared later in the
      // document.
      NodeList edges = doc.getElementsByTagName( "edge" );
      for ( int i = 0; i < edges.getLength(); i++ )
      {
         Element e = (Element)edges.item( i );
         // An unknown from or to type throws here; types and properties added earlier in this call
         // stay in the schema.
         ODCNodeTypeImpl from = (ODCNodeTypeImpl)findNodeType( e.getAttribute( "from" ) );
         from.addEdgeType( (ODCNodeTypeImpl)findNodeType( e.getAttribute( "to" ) ) );
      }
   }

   public synchronized ODCNodeType getNodeType( String name )
   {
      return this.nodeTypes.get( name );
   }

   public ODCNodeType findNodeType( String name ) throws ODCException
   {
      ODCNodeType type = getNodeType( name );
      if ( type == null )
      {
         throw new ODCException( "ODC node type not found: " + name );
      }
      return type;
   }

   public ODCEdgeType getEdgeType( ODCNodeType parent, ODCNodeType child )
   {
      return parent.getEdgeType( child );
   }

   public ODCEdgeType findEdgeType( ODCNodeType parent, ODCNodeType child ) throws ODCException
   {
      ODCEdgeType edge = getEdgeType( parent, child );
      if ( edge == null )
      {
         throw new ODCException( "ODC edge type not found: " + parent + ">" + child );
      }
      return edge;
   }
}
