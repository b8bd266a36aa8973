import com.ibm.ws.odc.nd.ODCManagerImpl;
import com.ibm.ws.odc.nd.ODCTreeImpl;
import com.ibm.ws.odc.nd.XmlParser;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCTree;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Plays the hosting server's part: starts the ODC, parses the ODC XML file named first into the
 * tree of host proxy, leaving out the paths that follow it, and prints the tree.
 **/
public class ODCExample
{
   public static void main( String[] args ) throws Exception
   {
      ODCManagerImpl mgr = new ODCManagerImpl();
      // The root gets type odc and name proxy, so its path is /odc/proxy; findNodeType throws
      // where the schema has no odc type.
      ODCTree tree = mgr.getTree( "proxy", mgr.findNodeType( "odc" ) );
      try ( InputStream in = new FileInputStream( args[0] ) )
      {
         // args[0] must be given; with the file alone, the toIgnore array is empty, so nothing is
         // left out.
         new XmlParser( (ODCTreeImpl)tree, new ODCHelper( mgr ) )
            .parse( in, true, Arrays.copyOfRange( args, 1, args.length ) );
      }
      print( tree.getRoot(), "/", "" );
   }

   /**
    * Prints the node with its properties, then its children below it and its link targets
    * behind "->"; a child's path is its parent's path (the root's is left out) and its own.
    **/
   private static void print( ODCNode node, String prefix, String indent )
   {
      System.out.println( indent + node );
      for ( ODCNode n : node.getNodes() )
      {
         // Only a node whose path extends this one is a child. Example: under the root the prefix
         // is "/", so cell c1 must be /cell/c1. Link targets fail this test and are printed, not
         // walked.
         if ( n.getPath().equals( prefix + n.getType().getName() + "/" + n.getName() ) )
         {
            print( n, n.getPath() + "/", indent + "  " );
         }
         else
         {
            System.out.println( indent + "  -> " + n.getPath() );
         }
      }
   }
}
