/*
 * Calling the empty touch initializes this class, and its static block then initializes Seq.
 */
package mobile;

import go.Seq;

/**
 * Mobile is the package class of the Go package mobile. Loading it loads the Go side before any
 * proxy is used.
 */
public abstract class Mobile {
    static { Seq.touch(); }
    
    public static void touch() {}
}
