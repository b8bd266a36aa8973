/*
 * Maps the type names used in schema XML to property types; only the three built-in types are
 * registered, each under its own name.
 */
package com.ibm.ws.odc.nd;

import com.ibm.wsspi.odc.ODCPropertyType;
import com.ibm.wsspi.odc.ODCPropertyTypeRegistry;

import java.util.HashMap;
import java.util.Map;

public class ODCPropertyTypeRegistryImpl implements ODCPropertyTypeRegistry
{
   private final Map<String, ODCPropertyType> types = new HashMap<>();

   public ODCPropertyTypeRegistryImpl()
   {
      // Registered under their getName values "string", "int" and "object"; any other name looks
      // up as null.
      register( ODCPropertyType.STRING );
      register( ODCPropertyType.INT );
      register( ODCPropertyType.OBJECT );
   }

   private void register( ODCPropertyType type )
   {
      this.types.put( type.getName(), type );
   }

   public ODCPropertyType getPropertyType( String name )
   {
      return this.types.get( name );
   }
}
