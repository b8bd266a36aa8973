/*
 * Describes one property of a node type: its name, its value type, the default that reads fall
 * back to, and whether the deployment manager owns the value. Text values from XML become typed
 * values through fromString.
 */
package com.ibm.ws.odc.nd;

import com.ibm.wsspi.odc.ODCPropertyDescriptor;
import com.ibm.wsspi.odc.ODCPropertyType;

public class ODCPropertyDescriptorImpl implements ODCPropertyDescriptor
{
   private final String name;
   private final ODCPropertyType type;
   private final Object defaultValue;
   private final boolean dmgrOwned;

   public ODCPropertyDescriptorImpl( String name, ODCPropertyType type,
                                     Object defaultValue, boolean dmgrOwned )
   {
      this.name = name;
      this.type = type;
      this.defaultValue = defaultValue;
      this.dmgrOwned = dmgrOwned;
   }

   public String getName()
   {
      return this.name;
   }

   public Object getDefaultValue()
   {
      // Null for every descriptor that the schema's augment creates.
      return this.defaultValue;
   }

   /**
    * True where the deployment manager owns the value.
    **/
   public boolean isDmgrOwned()
   {
      return this.dmgrOwned;
   }

   /**
    * The value of the text, typed by this property's type.
    **/
   public Object fromString( String s )
   {
      // For INT the text is trimmed and parsed, so " 3 " gives 3 and non-numeric text throws
      // NumberFormatException.
      return this.type.fromString( s );
   }
}
