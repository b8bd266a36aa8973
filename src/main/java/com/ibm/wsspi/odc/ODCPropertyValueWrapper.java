package com.ibm.wsspi.odc;

/**
 * A property value with its priority: a value does not replace one of higher priority.
 * -1 stands for no priority.
 **/
public class ODCPropertyValueWrapper
{
   private final Object value;
   private final int priority;

   /**
    * On equal priority the later value wins. Example: 5 stays over a later 1 and a later plain -1.
    */
   public ODCPropertyValueWrapper( Object value, int priority )
   {
      this.value = value;
      this.priority = priority;
   }

   public Object getValue()
   {
      return this.value;
   }

   public int getPriority()
   {
      return this.priority;
   }
}
