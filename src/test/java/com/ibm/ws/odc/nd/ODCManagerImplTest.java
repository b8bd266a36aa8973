/*
 * Tests the manager's start-up and lookups: the schema it reads, the MBean it registers, the trees
 * it makes per host, the property type registry, and the message bundles per locale. JUnit makes a
 * new instance for each test, so each test gets a fresh manager in the field.
 */
package com.ibm.ws.odc.nd;

import static org.junit.Assert.*;

import com.ibm.ws.odc.nd.mbean.TargetTreeMbean;
import com.ibm.wsspi.odc.ODCException;
import com.ibm.wsspi.odc.ODCNodeType;
import com.ibm.wsspi.odc.ODCPropertyType;
import com.ibm.wsspi.odc.ODCPropertyTypeRegistry;
import com.ibm.wsspi.odc.ODCTree;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.management.ObjectName;

import org.junit.Test;

public class ODCManagerImplTest
{
   private final ODCManagerImpl mgr = new ODCManagerImpl();

   @Test
   public void startsReadsSchemaAndRegistersMbean() throws Exception
   {
      // System.out is swapped for a buffer while a second manager starts, so anything printed
      // during start-up can be checked.
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      System.setOut( new PrintStream( printed ) );
      ODCManagerImpl second;
      try
      {
         // The field has already made one manager, so this start runs while the MBean is already
         // registered in the process.
         second = new ODCManagerImpl();
      }
      finally
      {
         // Restored in finally, so later tests print normally even if construction throws.
         System.setOut( out );
      }
      // Start-up must print nothing to standard out.
      assertEquals( "", printed.toString() );
      assertNotNull( second.getNodeType( "webModule" ) );
      assertTrue( ManagementFactory.getPlatformMBeanServer()
                     .isRegistered( new ObjectName( TargetTreeMbean.NAME ) ) );
   }

   @Test
   public void schemaLookUps() throws Exception
   {
      ODCNodeType server = mgr.findNodeType( "server" );
      ODCPropertyDescriptorImpl weight =
         (ODCPropertyDescriptorImpl)server.getPropertyDescriptor( "weight" );
      // The schema declares weight as int, so "3" comes back as an Integer.
      assertEquals( Integer.valueOf( 3 ), weight.fromString( "3" ) );
      assertNull( mgr.getNodeType( "nope" ) );
      assertThrows( ODCException.class, () -> mgr.findNodeType( "nope" ) );

      ODCNodeType cell = mgr.getNodeType( "cell" );
      assertNotNull( mgr.getEdgeType( cell, mgr.getNodeType( "node" ) ) );
      // No edge runs from server to cell, so get gives null and find throws.
      assertNull( mgr.getEdgeType( server, cell ) );
      assertThrows( ODCException.class, () -> mgr.findEdgeType( server, cell ) );
      assertSame( mgr.getSchema().getNodeType( "cell" ), cell );
   }

   @Test
   public void treeIsMadeOnceAndFoundByHost() throws Exception
   {
      ODCTree tree = mgr.getTree( "proxy", mgr.getNodeType( "odc" ) );
      // A second call with the same host returns the first tree rather than a new one.
      assertSame( tree, mgr.getTree( "proxy", mgr.getNodeType( "odc" ) ) );
      assertSame( tree, mgr.findTree( "proxy" ) );
      assertEquals( "proxy", tree.getRoot().getName() );
      assertEquals( "odc", tree.getRoot().getType().getName() );
      assertEquals( "/odc/proxy", tree.getRoot().getPath() );
      // The fresh manager holds exactly the one tree made above.
      assertEquals( Arrays.asList( tree ), Arrays.asList( mgr.getTrees() ) );

      ODCException e = assertThrows( ODCException.class, () -> mgr.findTree( "other" ) );
      assertEquals( "ODC tree not found: other", e.getMessage() );
      // Without a node type, getTree does not create a tree for an unknown host.
      assertThrows( ODCException.class, () -> mgr.getTree( "other" ) );
   }

   @Test
   public void schemaTypeNamesResolveAndUnknownOnesAreRefused() throws Exception
   {
      ODCPropertyTypeRegistry registry = mgr.getPropertyTypeRegistry();
      assertSame( ODCPropertyType.STRING, registry.getPropertyType( "string" ) );
      assertSame( ODCPropertyType.INT, registry.getPropertyType( "int" ) );
      assertSame( ODCPropertyType.OBJECT, registry.getPropertyType( "object" ) );

      String xml = "<schema><nodeType name='x'><property name='p' type='nope'/></nodeType></schema>";
      // The new schema is separate from the manager's, so the failed augment leaves the manager's
      // schema as it was.
      ODCException e = assertThrows( ODCException.class, () -> new ODCSchemaImpl( mgr )
         .augment( new ByteArrayInputStream( xml.getBytes( "UTF-8" ) ) ) );
      assertEquals( "unknown property type: nope", e.getMessage() );
   }

   @Test
   public void messagesFormatPerLocale()
   {
      String bundle = "com.ibm.ws.odc.nd.nls.Messages";
      Object[] args = { "s1", "started", "tx9" };
      // The same key is formatted with the three arguments in order for two locales; each bundle
      // puts the placeholders in its own word order.
      assertEquals( "ODCF0009I: 由於交易 tx9，將伺服器 s1 標示為 started", MessageFormat.format(
         ResourceBundle.getBundle( bundle, Locale.TRADITIONAL_CHINESE )
            .getString( "ODC_ServerStartStop" ), args ) );
      assertEquals( "ODCF0009I: Сервер помечен s1 started в результате транзакции: tx9",
         MessageFormat.format( ResourceBundle.getBundle( bundle, new Locale( "ru" ) )
            .getString( "ODC_ServerStartStop" ), args ) );
   }
}
