package com.ibm.wsspi.odc;

/**
 * The node types and property descriptors of the schema that the parser looks for.
 **/
public class ODCHelper
{
   public final ODCPropertyDescriptor serverWeight;
   public final ODCPropertyDescriptor serverType;
   public final ODCNodeType webModule;
   public final ODCPropertyDescriptor webModuleProtocolMap;

   public ODCHelper( ODCManager mgr ) throws ODCException
   {
      // Throws where the schema lacks the server or webModule type; a missing property only leaves
      // its field null.
      ODCNodeType server = mgr.findNodeType( "server" );
      this.serverWeight = server.getPropertyDescriptor( "weight" );
      this.serverType = server.getPropertyDescriptor( "serverType" );
      this.webModule = mgr.findNodeType( "webModule" );
      this.webModuleProtocolMap = this.webModule.getPropertyDescriptor( "protocolMap" );
   }
}
