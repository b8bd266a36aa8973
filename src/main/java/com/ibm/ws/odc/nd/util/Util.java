package com.ibm.ws.odc.nd.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Where this process stands in the cell.
 **/
public class Util
{
   /**
    * The file of the given host's ODC tree, in the folder odc of java.io.tmpdir, which is made
    * where it is missing.
    **/
   public static File getPerServerFile( String host ) throws IOException
   {
      File dir = new File( System.getProperty( "java.io.tmpdir" ), "odc" );
      // An existing folder passes; a plain file named odc there fails both checks and throws.
      if ( ! dir.isDirectory() && ! dir.mkdirs() )
      {
         throw new IOException( "cannot make folder " + dir );
      }
      // Example: host proxy gives odc/proxy.xml inside the temporary folder.
      return new File( dir, host + ".xml" );
   }

   /**
    * The name of this process's own cell: system property ODC.cellName.
    **/
   public static String getMyCellName()
   {
      return System.getProperty( "ODC.cellName" );
   }

   /**
    * True for this process's own cell and for the cells named in the comma list of system
    * property ODC.connectedCells.
    **/
   public static boolean connectedToCell( String cell )
   {
      // cell must not be null; where ODC.cellName is unset, this test never matches.
      if ( cell.equals( getMyCellName() ) ) return true;

      String connected = System.getProperty( "ODC.connectedCells", "" );
      // Spaces around commas are dropped. Example: "c3 , c4" names c3 and c4.
      return Arrays.asList( connected.split( "\\s*,\\s*" ) ).contains( cell );
   }
}
