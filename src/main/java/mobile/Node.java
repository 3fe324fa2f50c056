/*
 * Wraps a node that lives in Go behind an integer reference. Each public constructor asks native
 * code to build the node and return its refnum, then registers this wrapper with Seq against it.
 * start, stop, restart and publishUnlocked then run on that Go node through native calls.
 */
package mobile;

import go.Seq;

import java.util.Arrays;

/**
 * Node is a Java proxy for a node object living on the Go side.
 */
public final class Node implements Seq.Proxy {
    static { Mobile.touch(); }
    
    /**
     * Handle to the Go node. It is fixed for the life of the wrapper, and every native method acts
     * on the object it names.
     */
    private final int refnum;
    
    /**
     * Raises the Go-side count for this refnum before handing it out, so the reference passed
     * along stays counted on the Go side.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    public Node(String repoPath, String authenticationToken, boolean testnet, String userAgent, String walletTrustedPeer, String extraString1, String extraString2, boolean disableWallet) {
        this.refnum = __NewNode(repoPath, authenticationToken, testnet, userAgent, walletTrustedPeer, extraString1, extraString2, disableWallet);
        Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Builds the node from a NodeConfig filled in beforehand, so the settings travel as one proxy
     * instead of as loose arguments.
     */
    public Node(NodeConfig conf, String extraString1, String extraString2) {
        this.refnum = __NewNodeWithConfig(conf, extraString1, extraString2);
        Seq.trackGoRef(refnum, this);
    }
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Node)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Node").append("{");
        return b.append("}").toString();
    }
    
    /**
     * Wraps a refnum that already exists on the Go side instead of creating a new node.
     */
    Node(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Failures reported by the Go side surface here as a thrown Exception.
     */
    public native void start() throws Exception;
    
    public native void stop() throws Exception;
    
    public native void restart() throws Exception;
    
    public native boolean publishUnlocked();
    
    private static native int __NewNode(String repoPath, String authenticationToken, boolean testnet, String userAgent, String walletTrustedPeer, String extraString1, String extraString2, boolean disableWallet);
    
    private static native int __NewNodeWithConfig(NodeConfig conf, String extraString1, String extraString2);
}
