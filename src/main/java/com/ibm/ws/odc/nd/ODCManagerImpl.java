/*
 * Keeps one schema, one property type registry and a cache of trees keyed by host for the ODC
 * service interface. Construction normally calls init, which parses the schema XML on the
 * classpath into an ODCSchemaImpl and makes a TargetTreeMbean. The node-type and edge-type lookups
 * then delegate to that schema, so they need init to have run first. Trees are created lazily by
 * getTree(host, nodeType) and are never evicted. Every read or write of the registry is done while
 * holding the registry's lock.
 */
package com.ibm.ws.odc.nd;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.odc.nd.mbean.TargetTreeMbean;
import com.ibm.ws.odc.nd.util.DoPrivUtil;
import com.ibm.ws.odc.nd.util.TrUtil;
import com.ibm.ws.odc.nd.util.Util;
import com.ibm.wsspi.odc.ODCEdgeType;
import com.ibm.wsspi.odc.ODCException;
import com.ibm.wsspi.odc.ODCManager;
import com.ibm.wsspi.odc.ODCNodeType;
import com.ibm.wsspi.odc.ODCPropertyTypeRegistry;
import com.ibm.wsspi.odc.ODCSchema;
import com.ibm.wsspi.odc.ODCTree;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class ODCManagerImpl implements ODCManager
{
   private static final TraceComponent tc =
      TrUtil.register( ODCManagerImpl.class );

   /**
    * Classpath resource holding the base schema; init fails with a RuntimeException when it cannot
    * be opened.
    */
   private static final String SCHEMA_XML = "/META-INF/VE_ODCSchema.xml";

   public ODCManagerImpl()
   {
      this( true );
   }

   /**
    * Passing false skips init entirely, so no schema is loaded and no MBean is created by this
    * constructor.
    */
   public ODCManagerImpl( boolean initialize )
   {
      if ( ! initialize ) return;

      try
      {
         init( );
      }
      catch( ODCException e )
      {
         // Schema parse failures surface as an unchecked exception so that both constructors can
         // keep a no-throws signature.
         throw new RuntimeException( e );
      }
   }

   /**
    * Set only by init; the node-type, edge-type and getSchema methods all read it.
    */
   private ODCSchemaImpl schema = null;

   private void init( ) throws ODCException
   {
      if ( tc.isEntryEnabled() )
      {
         Tr.entry( tc, "init", SCHEMA_XML );
      }

      // The stream is opened through DoPrivUtil rather than directly on a class.
      InputStream is = DoPrivUtil.getResourceAsStream(SCHEMA_XML);

      if ( is == null )
      {
         throw new RuntimeException
            ( "'"+SCHEMA_XML+"' was not found by Class.getResourceAsStream" );
      }

      // The schema gets a back-reference to this manager before augment reads the XML into it.
      schema = new ODCSchemaImpl( this );
      schema.augment( is );

      if (targetMbean == null)
      {
      	targetMbean = new TargetTreeMbean();
      	try {
      		// A failure here is logged only at debug level; the manager remains usable without the
      		// MBean.
      		targetMbean.initialize();
      	} catch (Exception e) {
      		if(tc.isDebugEnabled()){
      			Tr.debug(tc, "TargetTreeMbean could not be registered due to failures.");
      		}
      	}
      
      }      
 
      if ( tc.isEntryEnabled() )
      {
         Tr.exit( tc, "init" );
      }
   }
   
   /*
    * A single TargetTreeMbean is kept per manager and only
    * created on the first init.
    */
   protected TargetTreeMbean targetMbean = null;
    
   

   /**
    * This registry caches ODCTrees known to this mgr obj; entries are never removed.
    **/
   private final Hashtable registry = new Hashtable();
   
   /**
    * Lookup only: an unknown host raises ODCException instead of creating a tree.
    */
   public ODCTree findTree( String host ) throws ODCException
   {
      ODCTreeImpl impl = null;
      synchronized (registry)
      {
         impl = (ODCTreeImpl)registry.get( host );
         if (impl == null) {
            throw new ODCException("ODC tree not found: "+host);
         }
      }
      
      return impl;
   }

   public ODCTree getTree( String host ) 
      throws ODCException
   {
      return findTree( host );
   }


   /**
    * The nodeType is used only when the host has no tree yet; later calls return the cached tree
    * whatever type they pass.
    */
   public ODCTree getTree( String host, ODCNodeType nodeType )
      throws ODCException
   {
      ODCTree result;
      synchronized (registry)
      {
         ODCTreeImpl tree = (ODCTreeImpl)registry.get( host );
         if ( tc.isDebugEnabled() && tree == null )
         {
            Tr.debug( tc, "tree == null" );
         }

         if ( tree == null )
         {
            tree = new ODCTreeImpl(this, host, 
               (ODCNodeTypeImpl)nodeType);
            
            try
            {
               // If the per-server file cannot be resolved, the IOException is wrapped and the new
               // tree is not put into the registry.
               tree.setFile(
                  Util.getPerServerFile( host )
               );
            }
            catch( IOException ioe )
            {
               throw new ODCException( ioe );
            }

            registry.put( host, tree );
         }

         if ( tc.isDebugEnabled() )
         {
            Tr.debug( tc, "ODCTree class: "+tree.getClass().getName() );
         }

         result = tree;
      }
      return result;
   }

   /**
    * Returns a snapshot array built under the lock, so later registrations do not show up in it.
    */
   public ODCTree[] getTrees()
   {
      synchronized (registry)
      {
         return (ODCTree[])registry.values().toArray( new ODCTree [0] );
      }
   }




   private final ODCPropertyTypeRegistryImpl propertyTypeRegistry =
      new ODCPropertyTypeRegistryImpl();

   public ODCPropertyTypeRegistry getPropertyTypeRegistry()
   {
      return this.propertyTypeRegistry;
   }


   public ODCNodeType getNodeType( String name )
   {
      return this.schema.getNodeType( name );
   }

   public ODCNodeType findNodeType( String name ) throws ODCException
   {
      return this.schema.findNodeType( name );
   }



   public ODCEdgeType getEdgeType( ODCNodeType a, ODCNodeType b )
   {
      return this.schema.getEdgeType( a, b );
   }

   public ODCEdgeType findEdgeType( ODCNodeType a, ODCNodeType b )
      throws ODCException
   {
      return this.schema.findEdgeType( a, b );
   }


   public ODCSchema getSchema()
   {
      return this.schema;
   }
}
