package com.ibm.wsspi.odc;

/**
 * A failure of the ODC.
 **/
public class ODCException extends Exception
{
   public ODCException( String message )
   {
      super( message );
   }

   /**
    * The message becomes the cause's toString.
    */
   public ODCException( Throwable cause )
   {
      super( cause );
   }
}
