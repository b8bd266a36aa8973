package com.ibm.wsspi.odc;

/**
 * Resolves the property type names of the schema file.
 **/
public interface ODCPropertyTypeRegistry
{
   /**
    * The type of that name, or null.
    **/
   ODCPropertyType getPropertyType( String name );
}
