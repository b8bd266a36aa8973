package com.ibm.ws.odc.nd;

import com.ibm.wsspi.odc.ODCManager;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCNodeType;
import com.ibm.wsspi.odc.ODCTree;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The tree of one host. Its root's path is /rootType/host; the paths of the other nodes leave
 * the root out: /cell/c1/node/n1.
 **/
public class ODCTreeImpl implements ODCTree
{
   private final ODCManagerImpl mgr;
   private final ODCNodeImpl root;
   /**
    * Every node of the tree by path, root included. Paths are unique, so obtainNode returns the
    * existing node rather than a second one.
    */
   private final Map<String, ODCNodeImpl> nodes = new HashMap<>();
   private File file;

   public ODCTreeImpl( ODCManagerImpl mgr, String host, ODCNodeTypeImpl rootType )
   {
      this.mgr = mgr;
      // Example: host proxy with type odc gives /odc/proxy.
      this.root = new ODCNodeImpl( host, rootType, "/" + rootType.getName() + "/" + host );
      this.nodes.put( this.root.getPath(), this.root );
   }

   /**
    * The file of this tree on this server.
    **/
   public void setFile( File file )
   {
      this.file = file;
   }

   public ODCManager getManager()
   {
      return this.mgr;
   }

   public ODCNode getRoot()
   {
      return this.root;
   }

   public synchronized ODCNode getNode( String path )
   {
      return this.nodes.get( path );
   }

   /**
    * The node at the path, which may end with a slash as links and toIgnore entries do.
    **/
   public ODCNode getODCNode( String path )
   {
      // Only one trailing slash is removed: /cell/c1/node/n1/ and /cell/c1/node/n1 find the same
      // node.
      return getNode( path.endsWith( "/" ) ? path.substring( 0, path.length() - 1 ) : path );
   }

   /**
    * The node at path, or a new one of that name and type added under parent (or else under
    * the node at parentPath); null where there is no such parent or the schema allows no
    * edge from the parent's type to the child's.
    **/
   public synchronized ODCNode obtainNode( String name, String typeName, String path,
                                           String parentPath, ODCNode parent )
   {
      ODCNodeImpl node = this.nodes.get( path );
      // Returned as is, even where the name, type or parent given differ from it.
      if ( node != null ) return node;

      if ( parent == null ) parent = this.nodes.get( parentPath );
      ODCNodeType type = this.mgr.getNodeType( typeName );
      // A refused node is not recorded, so nodes that name it as parentPath are refused too.
      if ( parent == null || type == null || parent.getType().getEdgeType( type ) == null )
      {
         return null;
      }

      // Assumes the manager's node types are ODCNodeTypeImpl.
      node = new ODCNodeImpl( name, (ODCNodeTypeImpl)type, path );
      ((ODCNodeImpl)parent).addNode( node );
      this.nodes.put( path, node );
      return node;
   }
}
