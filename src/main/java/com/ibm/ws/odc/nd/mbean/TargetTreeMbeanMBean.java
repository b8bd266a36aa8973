package com.ibm.ws.odc.nd.mbean;

/**
 * The management interface of TargetTreeMbean; it has no attributes.
 **/
public interface TargetTreeMbeanMBean
{
}
