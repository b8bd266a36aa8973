package com.ibm.wsspi.odc;

/**
 * An edge that the schema allows from a parent node type to a child node type.
 **/
public interface ODCEdgeType
{
}
