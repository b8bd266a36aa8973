package com.ibm.wsspi.odc;

/**
 * The type of a property's value, named in the schema file.
 **/
public class ODCPropertyType
{
   /**
    * Compared by identity; the registry gives out these same three instances.
    */
   public static final ODCPropertyType STRING = new ODCPropertyType( "string" );

   /**
    * Whitespace around the number is allowed: " 3 " gives 3; other text throws
    * NumberFormatException.
    */
   public static final ODCPropertyType INT = new ODCPropertyType( "int" )
   {
      public Object fromString( String s )
      {
         return Integer.valueOf( s.trim() );
      }
   };

   /**
    * Values that are objects, set as they are; a string is kept as the string.
    **/
   public static final ODCPropertyType OBJECT = new ODCPropertyType( "object" );

   private final String name;

   protected ODCPropertyType( String name )
   {
      this.name = name;
   }

   public String getName()
   {
      return this.name;
   }

   /**
    * The value of the text; the text itself unless the type says otherwise.
    **/
   public Object fromString( String s )
   {
      return s;
   }
}
