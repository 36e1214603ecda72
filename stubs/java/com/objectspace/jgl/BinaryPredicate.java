// Stand-in for the ObjectSpace JGL interface of the same name: only the member the project calls.
package com.objectspace.jgl;

/**
 * A test on two objects; as a sort predicate it answers "does the first order before the second".
 */
public interface BinaryPredicate
{
    boolean execute(Object first, Object second);
}
