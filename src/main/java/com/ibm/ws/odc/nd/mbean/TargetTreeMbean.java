package com.ibm.ws.odc.nd.mbean;

import java.lang.management.ManagementFactory;

import javax.management.ObjectName;

/**
 * The ODC's MBean in the platform MBean server, under NAME; one per process.
 **/
public class TargetTreeMbean implements TargetTreeMbeanMBean
{
   public static final String NAME = "com.ibm.ws.odc:type=TargetTreeMbean";

   public TargetTreeMbean()
   {
   }

   /**
    * Registers this MBean; a second one in the process meets InstanceAlreadyExistsException.
    **/
   public void initialize() throws Exception
   {
      // registerMBean needs the class to implement TargetTreeMbeanMBean, the standard MBean naming
      // rule.
      ManagementFactory.getPlatformMBeanServer()
         .registerMBean( this, new ObjectName( NAME ) );
   }
}
