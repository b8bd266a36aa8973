/*
 * Tests the XML parser against a fresh tree per test: building nodes and edges, reading typed and
 * escaped property values, keeping values by priority, honouring ignored paths, linking nodes,
 * skipping what the schema or the cell settings rule out, and recovering after a failed parse.
 */
package com.ibm.ws.odc.nd;

import static org.junit.Assert.*;

import com.ibm.wsspi.dwlm.client.ProtocolMap;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

public class XmlParserTest
{
   private static final String S1 = "/cell/c1/node/n1/server/s1";

   private final ODCManagerImpl mgr = new ODCManagerImpl();
   private final ODCTreeImpl tree;
   private final XmlParser parser;

   public XmlParserTest() throws Exception
   {
      // The root is /odc/proxy; every document must name host proxy to land in this tree.
      tree = (ODCTreeImpl)mgr.getTree( "proxy", mgr.getNodeType( "odc" ) );
      parser = new XmlParser( tree, new ODCHelper( mgr ) );
   }

   @BeforeClass
   public static void cells()
   {
      // Sets the own cell to c1 and the connected cells to c3, so any other cell is unconnected.
      System.setProperty( "ODC.cellName", "c1" );
      System.setProperty( "ODC.connectedCells", "c3" );
   }

   private void parse( InputStream in, String... toIgnore ) throws Exception
   {
      parser.parse( in, false, toIgnore );
   }

   private void parse( String cell, String... toIgnore ) throws Exception
   {
      // Wraps the fragment in the own cell c1, so nested paths start with /cell/c1.
      String xml = "<odc name='proxy'><cell name='c1'>" + cell + "</cell></odc>";
      parse( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ), toIgnore );
   }

   private Object prop( String path, String name )
   {
      ODCNode n = tree.getNode( path );
      // Gives the descriptor's default, null here, when the property was never set.
      return n.getProperty( n.getType().getPropertyDescriptor( name ) );
   }

   private String paths( String path )
   {
      String s = "";
      // Lists children and link targets together, in the order they were added.
      for ( ODCNode n : tree.getNode( path ).getNodes() ) s += n.getPath() + " ";
      return s.trim();
   }

   @Test
   public void parsesSampleIntoTree() throws Exception
   {
      // Read from a path relative to the working directory.
      try ( InputStream in = new FileInputStream( "example/sample.xml" ) )
      {
         // n2 is passed as an ignored path, and the expected children of /cell/c1 below leave it
         // out.
         parse( in, "/cell/c1/node/n2/" );
      }
      assertEquals( "/cell/c1", paths( "/odc/proxy" ) );
      assertEquals( "/cell/c1/node/dmgrNode /cell/c1/node/n1 /cell/c1/cluster/cl1"
                    + " /cell/c1/application/shop", paths( "/cell/c1" ) );
      // Weights come back as Integer values typed by the schema, not as text.
      assertEquals( 2, prop( S1, "weight" ) );
      assertEquals( 3, prop( "/cell/c1/node/n1/server/s2", "weight" ) );
      // The cluster holds no servers of its own; s1 and s2 appear as its link targets.
      assertEquals( S1 + " /cell/c1/node/n1/server/s2", paths( "/cell/c1/cluster/cl1" ) );
      String wm = "/cell/c1/application/shop/webModule/shop.war";
      assertSame( ProtocolMap.SSL_ONLOAD, prop( wm, "protocolMap" ) );
      assertEquals( "/cell/c1/cluster/cl1", paths( wm ) );
   }

   @Test
   public void ignoredPathsTakeWeightAndDmgrOwnedValuesOnly() throws Exception
   {
      String dmgr = "<node name='d'><server name='dm'>"
                    + "<property name='serverType' value='DEPLOYMENT_MANAGER'/></server></node>";
      // Sets up a deployment manager, marked by its serverType, and server s1.
      parse( dmgr + "<node name='n1'><server name='s1'/></node>" );

      parse( "<node name='n1'><server name='s1'><property name='weight' value='7'/>"
             + "<property name='serverType' value='X'/>"
             + "<property name='CFEndpoint' value='rO0ABXQAD3MxLmV4YW1wbGU6OTA4MA=='/>"
             + "</server><server name='s2'/></node>", S1 + "/" );
      // With s1 ignored, the weight is still applied.
      assertEquals( 7, prop( S1, "weight" ) );
      assertEquals( "X", prop( S1, "serverType" ) );
      // The ignored path does not apply CFEndpoint, so the default null remains.
      assertNull( prop( S1, "CFEndpoint" ) );
      // Only s1 is ignored; sibling s2 is still created.
      assertNotNull( tree.getNode( "/cell/c1/node/n1/server/s2" ) );

      // a deployment manager in toIgnore contributes the dmgr-owned values itself
      parse( "<node name='n1'><server name='s1'><property name='weight' value='8'/>"
             + "<property name='serverType' value='Y'/></server></node>",
             S1 + "/", "/cell/c1/node/d/server/dm/" );
      // Weight still updates while the deployment manager is ignored too, but serverType keeps X
      // from the earlier parse.
      assertEquals( 8, prop( S1, "weight" ) );
      assertEquals( "X", prop( S1, "serverType" ) );
   }

   @Test
   public void linksResolveOnlyToExistingTargetsOverAllowedEdges() throws Exception
   {
      parse( "<node name='n1'><server name='s1'/><link name='/cell/c1/'/></node>"
             + "<cluster name='cl'><link name='" + S1 + "/'/>"
             + "<link name='/cell/c1/node/n1/server/nope/'/><link name='/cell/c1/node/n1/'/>"
             + "</cluster>" );
      // The link to the cell is dropped; a node gets no edge back up to its cell, so n1 lists only
      // s1.
      assertEquals( S1, paths( "/cell/c1/node/n1" ) );
      // Of the three links only s1 is kept: nope has no node, and node n1 is not a child type the
      // cluster accepts.
      assertEquals( S1, paths( "/cell/c1/cluster/cl" ) );
   }

   @Test
   public void valuesAreDecodedTypedAndKeptByPriority() throws Exception
   {
      parse( "<node name='n1'><server name='s1'>"
             + "<property name='weight' value='4' priority='5'/>"
             + "<property name='weight' value='9' priority='1'/>"
             + "<property name='weight' value='6'/>"
             + "<property name='serverType' value='[QU]a[AM]b[NL]c[TB]d'/>"
             + "<property name='cp.zone' value='east'/><property name='other' value='x'/>"
             + "<property name='CFEndpoint' value='rO0ABXQAD3MxLmV4YW1wbGU6OTA4MA=='/>"
             + "</server></node><application name='a'>"
             + "<webModule name='w1'><property name='protocolMap' value='HTTP'/></webModule>"
             + "<webModule name='w2'><property name='protocolMap' value='ftp'/></webModule>"
             + "</application>" );
      // 4 stays: priority 5 beats the later 1, and the plain 6 counts as -1.
      assertEquals( 4, prop( S1, "weight" ) );
      // Each bracketed escape stands for one character, giving the quote, ampersand, newline and
      // tab seen here.
      assertEquals( "\"a&b\nc\td", prop( S1, "serverType" ) );
      assertEquals( "east", prop( S1, "cp.zone" ) );
      // A cp. prefixed name gets a descriptor and its value, while other unknown names are
      // dropped.
      assertNull( tree.getNode( S1 ).getType().getPropertyDescriptor( "other" ) );
      // The base64 value is decoded into the string object that the assertion names.
      assertEquals( "s1.example:9080", prop( S1, "CFEndpoint" ) );
      assertSame( ProtocolMap.SSL_OFFLOAD, prop( "/cell/c1/application/a/webModule/w1", "protocolMap" ) );
      // Text that names no protocol map falls back to DIRECT.
      assertSame( ProtocolMap.DIRECT, prop( "/cell/c1/application/a/webModule/w2", "protocolMap" ) );
   }

   @Test
   public void unconnectedCellsUnknownTypesAndForbiddenEdgesAreSkipped() throws Exception
   {
      String xml = "<odc name='proxy'><cell name='c2'><node name='n'/></cell><cell name='c3'/>"
                   + "<cell name='c1'><gadget name='g'><node name='n0'/></gadget>"
                   + "<server name='x'><property name='weight' value='1'/></server>"
                   + "<node name='n1'/></cell></odc>";
      parse( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ) );
      // c2 is neither own nor connected and is skipped with its node; c3 is kept though empty.
      assertEquals( "/cell/c3 /cell/c1", paths( "/odc/proxy" ) );
      // The unknown gadget type is skipped along with its node n0, and a server has no edge from a
      // cell.
      assertEquals( "/cell/c1/node/n1", paths( "/cell/c1" ) );
   }

   @Test
   public void failedParsesThrowAndLeaveTheParserUsable() throws Exception
   {
      ByteArrayOutputStream file = new ByteArrayOutputStream();
      try ( ObjectOutputStream out = new ObjectOutputStream( file ) )
      {
         // A serialized File is not an endpoint string, so the parse holding it throws.
         out.writeObject( new File( "x" ) );
      }
      String value = Base64.getEncoder().encodeToString( file.toByteArray() );
      assertThrows( Exception.class, () -> parse( "<node name='n1'><server name='s1'>"
         + "<property name='CFEndpoint' value='" + value + "'/></server></node>" ) );
      // Fails on a node without a name and then on XML whose element is never closed.
      assertThrows( Exception.class, () -> parse( "<node/>" ) );
      assertThrows( Exception.class, () -> parse( "<node name='n1'>" ) );

      parse( "<node name='n2'/>" );
      // n1, made by a failed parse before it threw, stays in the tree, and a later parse still
      // works.
      assertEquals( "/cell/c1/node/n1 /cell/c1/node/n2", paths( "/cell/c1" ) );
   }
}
