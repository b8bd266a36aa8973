package com.ibm.ws.odc.nd.util;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;

/**
 * Registers the ODC classes with the trace service.
 **/
public class TrUtil
{
   public static TraceComponent register( Class c )
   {
      // Gives the TraceComponent for class c.
      return Tr.register( c );
   }
}
