// Stand-in for Refurbished Furniture's ISourceNode.
package com.mrcrayfish.furniture.refurbished.electricity;

public interface ISourceNode extends IElectricityNode {
}
