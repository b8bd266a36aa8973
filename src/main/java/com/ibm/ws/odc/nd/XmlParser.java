/*
 * Turns an ODC XML document into nodes, properties and edges of one ODCTreeImpl through SAX
 * callbacks. Each parse call resets the per-document state and runs the SAX parser with this
 * object as handler. startElement keeps a path stack and a node stack in step, applies property
 * values, and records links. resolveLinks turns those recorded links into edges only after the
 * whole document has been read. Subtrees named in toIgnore, cells this process is not connected
 * to, and elements with no schema type are skipped through an ignoreDepth counter. Property
 * strings are unescaped by decodePropertyValue, and webModule protocol maps are converted through
 * getProtocolMap.
 */
package com.ibm.ws.odc.nd;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.ws.odc.nd.util.Util;
import com.ibm.ws.odc.nd.util.TrUtil;
import com.ibm.ws.util.Base64;
import com.ibm.wsspi.odc.ODCException;
import com.ibm.wsspi.odc.ODCHelper;
import com.ibm.wsspi.odc.ODCManager;
import com.ibm.wsspi.odc.ODCNode;
import com.ibm.wsspi.odc.ODCNodeType;
import com.ibm.wsspi.odc.ODCPropertyType;
import com.ibm.wsspi.odc.ODCPropertyValueWrapper;
import com.ibm.wsspi.odc.ODCSchema;
import com.ibm.wsspi.odc.ODCTree;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser to parse the ODC XML into an ODCTree.
 **/
public class XmlParser extends DefaultHandler implements ErrorHandler
{
      private final ODCManager mgr;
      
      private final ODCSchema schema;
      private final ODCTreeImpl tree;
      private SAXParser parser;
      /**
       * Links seen during the parse, held until resolveLinks runs; cleared at the start and the
       * end of each parse.
       */
      private final List/*<Link>*/ links = new LinkedList/*<Link>*/();
      /**
       * One ODCNodeImpl for each open node element that was not ignored; top() is the node that
       * properties and links attach to.
       */
      protected Stack stack = new Stack();
      /**
       * One path string for each open node element, ignored ones included, so that popPath always
       * matches pushPath.
       */
      protected Stack pathStack = new Stack();
      private boolean local; // cache the "local" param for use on begin Element events
      private String[] toIgnore;
      /**
       * Zero outside ignored subtrees. It is set to 1 at the root of an ignored subtree and then
       * counts the open elements beneath it.
       */
      private int ignoreDepth;

      /**
       * Computed lazily once per parse and reset by parse; null means it has not been computed
       * yet.
       */
      private Boolean dmgrContributing = null;

      private static final TraceComponent tc = 
         TrUtil.register( XmlParser.class );

      /**
       * Defaults to true when the system property is unset, so trace output then depends only on
       * the trace component settings.
       */
      private static final boolean DEBUG = 
         Boolean.valueOf( System.getProperty( "ODC.XmlParser.debug", "true" ) ).booleanValue();

      // the classes that a CFEndpoint value may be made of; any other is refused
      private static final ObjectInputFilter CF_ENDPOINT_FILTER =
         ObjectInputFilter.Config.createFilter( "java.lang.*;java.util.*;com.ibm.**;!*" );

      /**
       * Constants read reflectively from the ProtocolMap class; getProtocolMap returns one of
       * these three.
       */
      protected Object sslDirect;
      protected Object sslOffLoad;
      protected Object sslOnLoad;
   
      private ODCHelper odc = null;
      
      /**
       * Fails with ODCException if the SAX parser cannot be built or the ProtocolMap class or its
       * three fields cannot be read.
       */
      public XmlParser( ODCTreeImpl t, ODCHelper odc ) throws ODCException
      {
         this.tree = t;
         this.mgr = t.getManager();
         this.schema = mgr.getSchema();

         this.odc = odc;
         
         try
         {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // external entities are never resolved
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            this.parser = factory.newSAXParser();
         }
         catch( Exception e )
         {
            throw new ODCException( e );
         }

         try
         {
            // Static fields are read through Field.get; the object argument is ignored for static
            // fields.
            Class protocolMapClass = Class.forName( "com.ibm.wsspi.dwlm.client.ProtocolMap" );
            
            sslDirect  = protocolMapClass.getField( "DIRECT" ).get( protocolMapClass );
            sslOffLoad = protocolMapClass.getField( "SSL_OFFLOAD" ).get( protocolMapClass );
            sslOnLoad  = protocolMapClass.getField( "SSL_ONLOAD" ).get( protocolMapClass );   
         }
         catch ( Exception e ) 
         {
            throw new ODCException( "Fail to initialize ProtocolMap constants: " + e );
         }         
      }

      /**
       * Synchronized because all parse state lives in instance fields. Nodes are added to the tree
       * given to the constructor, and that same tree is returned on every call.
       */
      public synchronized ODCTree parse(InputStream is, boolean local, 
                                        String[] toIgnore) 
                                                        throws Exception
      {
         if (DEBUG && tc.isEntryEnabled() )
         {
            Tr.entry( tc, "XmlParser.parse" );
         }
            
         try
         {
            this.local = local;
            this.toIgnore = toIgnore;
            ignoreDepth = 0;
            dmgrContributing = null;
            stack.clear();
            pathStack.clear();
 
            links.clear();
            // The SAX parser invokes startElement and endElement on this handler for every
            // element.
            this.parser.parse( is, this );
            
            // Runs only after the whole document is read, so a link may point at a node defined
            // later in the file.
            resolveLinks();
         }
         finally
         {
            // Runs in the finally block so that links from a failed parse are not applied by the
            // next one.
            links.clear();
         }
         
         if (DEBUG && tc.isEntryEnabled() )
         {
            Tr.exit( tc, "XmlParser.parse" );         
         }
         
         return this.tree;
      }


      /**
       * Three tags are handled without touching the stacks: property sets a value, link records an
       * edge, and transient is skipped. Any other tag is a node element: its path is pushed, then
       * a node is found or created and pushed unless the element is ignored. Any non-SAX failure
       * is printed to stdout and rethrown as a SAXException carrying only its message.
       */
      public void startElement( String namespaceURI, 
                                String localName, String qName, 
                                Attributes attrs ) 
                                                throws SAXException
      {
          try
          {          
            String name = qName;
            
            if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "tag="+qName );
    
            if ( name.equalsIgnoreCase( "property" ))
            {
               String propName = getAttr( attrs, "name" );
               // Names and values may contain bracket escapes such as [NL], which
               // decodePropertyValue turns back into characters.
               propName = decodePropertyValue( propName );

               String priority = attrs.getValue("priority");
               String propValStr = getAttr( attrs, "value" );
               
               // The top path belongs to the enclosing node element. For example,
               // "/cell/c1/node/n1/" becomes the node path "/cell/c1/node/n1".
               String path = topPath();

               // have a trailing slash, drop it to get the node path
               String nodePath = path.substring(0, path.length()-1);
               
               ODCNodeImpl node=null;
               ODCPropertyDescriptorImpl desc=null;

               if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "processing tag: " + propName + " on node: " + nodePath );
                  
               if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "looking up node with path: " + nodePath );
               node = (ODCNodeImpl) this.tree.getNode( nodePath );

               if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "found prop owner="+node );               
              
               boolean isWeight = false;
               
               // if node in the xml is not found locally, no big deal..
               // if owned by the dmgr and dmgr will contribute, no big deal..
               if ( node != null )
               {
                 // The descriptor found here is used to pick out the server weight property, which
                 // is applied even inside an ignored subtree.
                 desc = (ODCPropertyDescriptorImpl)node.getType().getPropertyDescriptor( propName );
                 if (desc == this.odc.serverWeight)   
                 {                      
                    if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "is serverweight property, shouldIgnore="+shouldIgnore() );               
                    isWeight=true;
                 }
               }
               
               // Inside an ignored subtree, only a dmgr-owned property on a known node can still
               // be set. Every other property there is dropped.
               if ( shouldIgnore() && ! isWeight ) {
                  if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "shouldIgnore() && !isWeight: true" );               
                  boolean dmgrMember;
                  if ( node != null && desc != null && desc.isDmgrOwned() ) {
                     // The answer is true when some toIgnore entry under this cell's prefix names
                     // a tree node whose serverType is DEPLOYMENT_MANAGER. In that case that
                     // member supplies the dmgr-owned values and this document's copies are
                     // skipped.
                     if ( dmgrContributing == null ) {
                        String myCellPrefix = Util.getMyCellName();
                        dmgrContributing = false;
                        if ( toIgnore != null ) {
                           for ( int i = 0; i < toIgnore.length; i++ ) {
                              if ( toIgnore[ i ].startsWith( "/cell/"+myCellPrefix+"/" ) ) {
                                 // toIgnore entries carry the trailing slash that pushPath adds,
                                 // so the last character is removed before the lookup.
                                 ODCNode ignoreMember = tree.getNode( toIgnore[ i ].substring( 0, toIgnore[ i ].length() - 1 ) );
                                 if ( ignoreMember != null ) {
                                    try {
                                       // a deployment manager in toIgnore contributes the dmgr owned values
                                       if ("DEPLOYMENT_MANAGER".equals( ( String ) ignoreMember.getProperty( odc.serverType ) ) ) {
                                          dmgrContributing = true;
                                          break;
                                       }
                                    } catch ( Exception e ) {
                                       Tr.warning( tc, "Exception encountered while processing toIgnore array for member: " + toIgnore[ i ], e );
                                    }
                                 } else {
                                    if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "path not found in odc for member contained in toIgnore array: " + toIgnore[ i ] );
                                 }
                              }
                           }
                        }
                        if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "dmgrContributing: " + dmgrContributing );
                     }
                     // Once computed, the flag is reused for every later dmgr-owned property in
                     // the same parse.
                     dmgrMember = ! dmgrContributing.booleanValue();
                  } else {
                     if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "ignoring" );
                     return;
                  }
                  if ( dmgrMember ) {
                     if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "dmgr is not contributing: attmept property set of dmgr owned value" );
                     
                     ODCPropertyValueWrapper evw = null;
                     // A priority attribute must parse as an integer; -1 is used when the
                     // attribute is absent.
                     if(priority!=null){
                        evw = 
                          new ODCPropertyValueWrapper(desc.fromString( decodePropertyValue( propValStr ) ), Integer.parseInt(priority));
                     } else {
                        evw = 
                          new ODCPropertyValueWrapper(desc.fromString( decodePropertyValue( propValStr ) ), -1);
                     }
                     node.setProperty( desc, evw, this.local );
                     return;
                  }
                  else {
                     if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "dmgr is contributing: ignore" );
                     return;
                  }
               }
               if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "propName=" + propName + " propValStr=" + propValStr );
               
               // A weight property found in an ignored subtree is set on the node looked up by
               // path, because top() there is the last node that was not ignored.
               ODCNodeImpl target = isWeight ? node : top();
               if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "ODCNodeImpl node =" + target );

               ODCNodeType nodeType = target.getType();
               ODCPropertyDescriptorImpl pdesc = 
                  (ODCPropertyDescriptorImpl)nodeType.getPropertyDescriptor( propName );
               if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "ODCPropertyDescriptor="+pdesc );
            
               // Unknown properties whose names start with "cp." get a STRING descriptor created
               // on the node type. Other unknown names are skipped because pdesc stays null.
               if ( pdesc == null && propName.startsWith( "cp." ) )
               {
                  if ( DEBUG && tc.isDebugEnabled() ) 
                  {
                     Tr.debug( tc, "unknown custom property type - creating property descriptor locally" );
                  }         
                  pdesc = (ODCPropertyDescriptorImpl)nodeType.createPropertyDescriptor( 
                     propName, ODCPropertyType.STRING, null, true );
               }         
               
               // The protocol map property of a webModule is stored as a ProtocolMap constant
               // rather than a string, and no priority wrapper is built for it.
               if ( this.odc.webModule.getName().equals( nodeType.getName() ) && this.odc.webModuleProtocolMap.getName().equals( propName ) ) {                  
                  target.setProperty( this.odc.webModuleProtocolMap, getProtocolMap( propValStr ), this.local );
               } 
               else if ( pdesc != null )
               {
                  Object v = null;

                  if ( "CFEndpoint".equals( propName ) ) {

                     // The value is not unescaped. It is Base64-decoded and read as a serialized
                     // object, limited by CF_ENDPOINT_FILTER.
                     byte[] bytes = Base64.decode( propValStr );
                     ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                     ObjectInputStream ois = new ObjectInputStream(bais);
                     ois.setObjectInputFilter( CF_ENDPOINT_FILTER );
                     v = ois.readObject();
                  } else
                  {
                     v = pdesc.fromString( decodePropertyValue( propValStr ) );
                  }
               
                  ODCPropertyValueWrapper evw = null;
                  if(priority!=null){
                     evw = 
                     new ODCPropertyValueWrapper(v, Integer.parseInt(priority));
                  } else {
                     evw = 
                       new ODCPropertyValueWrapper(v, -1);
                  }
                  target.setProperty( pdesc, evw, this.local );
               }
               
               return;
            }
            else if ( name.equalsIgnoreCase( "link" ) )
            {               
               // Links are recorded only from nodes outside ignored subtrees; the source is the
               // enclosing node on top of the stack.
               if ( shouldIgnore() ) return;
            
               // links are resolved once the whole document has been parsed
               
               String linkName = getAttr( attrs, "name" );
               linkName = decodePropertyValue( linkName );
               this.links.add( new Link( top(), linkName ) );
            
               return;
            }
            else if ( name.equalsIgnoreCase( "transient" ) )
            {
               // transient elements carry no helpful information
               return;
            }

            
            // This is the path of the enclosing element, computed before the push. It is null for
            // the document element.
            String prevPath = canonicalPath( topPath() );

            String childName = getAttr( attrs, "name" );
            childName = decodePropertyValue( childName );

            // The path is pushed before the ignore check so that endElement can always pop it,
            // whether or not the element is ignored.
            String pushedPath = pushPath( name, childName );

            String path = canonicalPath( pushedPath );

            if ( shouldIgnore() ) return;
            
            ODCNodeImpl parentNode = top();

            
            if ( DEBUG && tc.isDebugEnabled() )
            {
               Tr.debug( tc, "ODCNodeImpl parent ="+parentNode );
            }
            
            
            ODCNodeType childType = this.schema.getNodeType( name );
            
            if ( DEBUG && tc.isDebugEnabled() )
            {
               Tr.debug( tc, "ODCNodeType childType = "+childType );
            }

            // Tags unknown to the schema open an ignored subtree. Their elements are never put on
            // the node stack, and endElement does not pop it for them.
            if ( childType == null ) { ignoreDepth++; return; }

            ODCNodeImpl node;
            
            // An empty node stack means this is the outermost node element, which maps to the
            // tree's existing root instead of a new node.
            if ( parentNode == null ) 
            {
               // top
               node = (ODCNodeImpl)this.tree.getRoot();
               
               if ( DEBUG && tc.isDebugEnabled() )
               {
                  Tr.debug( tc, "created new "+node+" with no parent" );
               }
            }
            else
            {
               // obtainNode receives the child name, type name, the new path and the parent path;
               // a null result is handled below like an unknown type.
               node =(ODCNodeImpl)
                  this.tree.obtainNode( 
                     childName, childType.getName(),
                     path, prevPath, null
                  );
            }
            
             if ( node == null )
            {
               // no node was obtained; its descendants are ignored
               ignoreDepth++;
               return;
            }

            push( node );      
          }
          catch( SAXException e )
          {
             if ( tc.isDebugEnabled() )
             {
                Tr.debug( tc, "SAXException: "+e );
             }
             throw e;
           }
          catch( Throwable te ){
             if ( tc.isDebugEnabled() )
             {
                Tr.debug( tc, "Throwable: "+te );
             }
            te.printStackTrace( System.out );
            throw new SAXException( te.getMessage() );
          }
               
      }

      /**
       * Mirrors startElement. Property, link and transient tags were not pushed, so they are
       * skipped here. Other tags pop the node only when it was pushed, and always pop the path.
       */
      public void endElement( String namespaceURI,
                              String localName, String qName )
         throws SAXException
      {
         String name = qName;
         
         if ( name.equalsIgnoreCase( "property" ) ||
              name.equalsIgnoreCase( "link" ) ||
              name.equalsIgnoreCase( "transient" )
            )
         {
            return;
         }
      
         if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "End of tag: " + name );
            
         if ( ! shouldIgnore() )
         {
            pop( name );
         }

         popPath();
      }
        
      /**
       * These handlers only print to stdout and do not throw, so any stop after an error depends
       * on the parser itself.
       */
      public void error(SAXParseException e)
         {
             System.out.println("ERROR: "+e);
         }

      public void fatalError(SAXParseException e)
         {
             System.out.println("FATAL: "+e);
         }

      public void warning(SAXParseException e)
         {
             System.out.println("WARN: "+e);
         }

      private void push( ODCNode node )
         throws SAXException
      {
       this.stack.push( node );
      }

      /**
       * The closing tag must match the top node's type name, ignoring case; otherwise a
       * SAXException reports an unmatched tag.
       */
      private ODCNodeImpl pop( String expected )
         throws SAXException
      {
         ODCNodeImpl top = null;
         if ( top() != null && top().getName() != null && expected != null ) {
            if ( expected.equalsIgnoreCase( top().getType().getName() ) ) {
               top = (ODCNodeImpl)this.stack.pop();
            }
          }
         if ( top == null )
         {
            parseError( "no matching begin for tag " + expected );
         }
         return top;
      }

      private ODCNodeImpl top()
      {
         if ( this.stack.isEmpty() ) return null;

         return (ODCNodeImpl)this.stack.peek();
      }

      /**
       * Missing required attributes abort the parse through a SAXException.
       */
      private String getAttr( Attributes a, String key )
         throws SAXException
      {
         String v = a.getValue( key );
         if ( v == null )
         {
            throw new SAXException( "attribute '" + key + "' not defined" );
         }
         return v;
      }

      private void parseError( String desc ) throws SAXException
      {
         throw new SAXException( desc );
      }

      /**
       * Empties the list in order. A link is skipped when its target path is in toIgnore, when no
       * tree node has that path, or when the schema allows no edge between the two node types.
       */
      private void resolveLinks()
         throws ODCException
      {
         if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "resolving links" );
         
         while ( this.links.size() > 0 )
         {
            Link link = (Link)this.links.remove( 0 );

            //check if the target of the link is in the toIgnore set
            if ( ignore( link.to ) )
            {
               if ( tc.isDebugEnabled() )
               {
                  Tr.debug( tc, "ignoring link "+link );
               }
               continue;
            }

            ODCNode target = this.tree.getODCNode( link.to );
            if ( target == null )
            {
               if ( DEBUG && tc.isDebugEnabled() ) 
               {
                  Tr.debug( tc, "can't find target node; ignoring link: "+link );
               }
               continue;
            }
            
            ODCNodeType sourceType = link.from.getType();

            // Edge rules come from the source node's type, asked about the target's type.
            ODCEdgeTypeImpl et = (ODCEdgeTypeImpl)sourceType.getEdgeType( target.getType() );

            // if the edge is not allowed locally, don't do anything
            if ( et == null )
            {
               if ( DEBUG && tc.isDebugEnabled() )
               {
                  Tr.debug( tc, "edge is not allowed locally; ignoring link: "+link );
               }
               continue;
            }

            link.from.addNode( target );
            
            if ( DEBUG && tc.isDebugEnabled() )
            {
               Tr.debug( tc, "resolved link: " + link );
            }
         }
         
         if ( DEBUG && tc.isDebugEnabled() ) Tr.debug( tc, "done resolving links" );         
      }

      /**
       * A deferred edge from a parsed node to the path named in a link element.
       */
      private class Link
      {
         public final ODCNodeImpl from;
         public final String to;

         public Link( ODCNodeImpl from, String to )
         {
            this.from = from;
            this.to = to;
         }

         public String toString()
         {
            StringBuffer buf = new StringBuffer();
            buf.append( this.from.getPath() )
               .append( " --> " ).append( this.to );
            return buf.toString();
         }
      }

      // XML decoder
      
      protected String decodePropertyValue(String propValStr)
      {
         // Use accumulating buffer instead of replace, to make sure that a 
         // string is not double-decoded.

         final int limit = propValStr.length()-3;
         // Scans with a four-character window up to limit = length - 3, and then copies the tail
         // as is. For example, "a[NL]b" (length 6, limit 3) copies 'a', turns "[NL]" at index 1
         // into a newline and jumps to 5, then copies 'b' in the tail loop.
         StringBuffer result = new StringBuffer();
         int i = 0;
         
         // Escapes are read from the input only and never re-scanned, so "[AM]NL]" yields "&NL]"
         // and not a newline.
         while( i < limit ) {
            char c = propValStr.charAt(i);
            if ( c == '[' ) {
               // The window always fits because i < length - 3 holds here.
               String quadString = propValStr.substring(i, i+4);
               if ( "[NL]".equals(quadString) ) {
                  result.append('\n');
                  i += 4;
               } else if ( "[TB]".equals(quadString) ) {
                  result.append('\t');
                  i += 4;
               } else if ( "[AM]".equals(quadString) ) {
                  result.append('&');
                  i += 4;
               } else if ( "[QU]".equals(quadString) ) {
                  result.append('"');
                  i += 4;
               } else {
                  result.append(c);
                  ++i;
               }
            }
            else {
               result.append(c);
               ++i;
            }
         }

         // Strings shorter than four characters, including the empty string, skip the first loop
         // and are copied unchanged.
         while( i < propValStr.length() ) {
            char c = propValStr.charAt(i++);
            result.append(c);
         }
            
         return result.toString();
      }

      /**
       * Compares case-insensitively. HTTP or SSL-offload give SSL_OFFLOAD, and HTTPS or SSL-onload
       * give SSL_ONLOAD.
       */
      public Object getProtocolMap( String protocol )
      {
         Object protocolMap = null;
         
         // A null value is treated like ClientProtocol and maps to DIRECT.
         if ( protocol == null || protocol.equalsIgnoreCase( "ClientProtocol" ) )
         {
            protocolMap = this.sslDirect;
         }
         else if ( protocol.equalsIgnoreCase( "HTTP" ) || 
                   protocol.equalsIgnoreCase( "SSL-offload" ) )
         {
            protocolMap = this.sslOffLoad;
         }
         else if ( protocol.equalsIgnoreCase( "HTTPS" ) || 
                   protocol.equalsIgnoreCase( "SSL-onload" ) )         
         {
            protocolMap = this.sslOnLoad;
         } 
         else
         {
            // Unrecognised strings also fall back to DIRECT instead of failing.
            protocolMap = this.sslDirect;            
         }
         
         return protocolMap;
      }

      /**
       * Builds a slash-terminated path from the parent path plus "type/name/" and updates
       * ignoreDepth for the new element.
       */
      private String pushPath( String nodeType, String nodeName )
      {
         StringBuffer buf = new StringBuffer();
         //check if this is a root 'document'
         if( pathStack.size() <= 1 )
         {
           // While the stack holds at most the document element, paths start at "/". The document
           // element's own segment is therefore left out of its children's paths: a cell c1 under
           // it gets "/cell/c1/".
           buf.append("/");
         }
         else 
         {
            // Deeper elements extend the parent path; a node n1 inside that cell becomes
            // "/cell/c1/node/n1/".
            buf.append(pathStack.peek());
         }
         buf.append( nodeType ).append( "/" ).append( nodeName ).append( "/" );
         String s = buf.toString();
         
         pathStack.push( s );

         // Inside an ignored subtree the depth only grows. Otherwise it starts at 1 for a path
         // listed exactly in toIgnore, or for a cell this process is not connected to.
         if ( ignoreDepth > 0 ) ignoreDepth++;
         else if ( ignore( s ) ) ignoreDepth = 1;
         else if ( nodeType.equals("cell") && !Util.connectedToCell( nodeName ) )
         {
           ignoreDepth = 1;
         }

         if ( DEBUG && tc.isDebugEnabled() )
         {
            Tr.debug( tc, "pushPath path="+s+", ignoreDepth="+ignoreDepth );
         }
         
         return s;
      }

      private void popPath()
      {
         Object s = pathStack.pop();

         // The depth reaches zero again exactly when the element that opened the ignored subtree
         // is closed.
         if ( ignoreDepth > 0 ) ignoreDepth--;

         if ( DEBUG && tc.isDebugEnabled() )
         {
            Tr.debug( tc, "popPath path="+s+", ignoreDepth="+ignoreDepth );
         }
      }

      private String topPath()
      {
         if ( pathStack.size() <= 0 ) return null;

         return (String)pathStack.peek();
      }

      /**
       * Removes the trailing slash, giving the form used for tree node paths.
       */
      private String canonicalPath( String dirtyPath )
      {
         if ( dirtyPath == null ) return null;

         return dirtyPath.substring( 0, dirtyPath.length()-1 );
      }

      private boolean shouldIgnore()
      {
         return ignoreDepth > 0;
      }

      /**
       * Exact string comparison, so entries must keep the trailing slash that pushPath produces.
       */
      private boolean ignore( String path ) 
      {
         if ( this.toIgnore == null ) return false;

         for ( int i = 0; i < this.toIgnore.length; i++ )
         {
            if ( path.equals( this.toIgnore[i] ) )
            {
               if ( tc.isDebugEnabled() )
               {
                  Tr.debug( tc, "ignoring "+path );
               }
               return true;
            }
         }
         return false;
      }
}
