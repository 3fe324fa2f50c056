// Stand-in for gomobile's runtime class go.Seq, which can't be had here. It holds only the members
// that the project calls; the Go side it reaches is the stand-in stubs/gojni.c.
package go;

import java.lang.ref.Cleaner;

public final class Seq {
    static { System.loadLibrary("gojni"); }
    
    private static final Cleaner cleaner = Cleaner.create();
    
    /**
     * A Java proxy of a Go object. incRefnum adds one Go reference and returns the refnum.
     */
    public interface Proxy {
        int incRefnum();
    }
    
    public static void touch() {}
    
    public static native void incGoRef(int refnum, Proxy obj);
    
    /**
     * Ties the Go object's lifetime to the proxy: once the proxy is collected, one Go reference is
     * dropped.
     */
    public static void trackGoRef(int refnum, Proxy obj) {
        cleaner.register(obj, () -> destroyRef(refnum));
    }
    
    static native void destroyRef(int refnum);
}
