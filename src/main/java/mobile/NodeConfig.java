/*
 * Holds the settings for a Node in a Go-side object reached through an integer refnum. Every
 * getter and setter is a native call on that object, so no field values are kept in Java. A caller
 * builds one with the public constructor, sets its fields and passes it to the Node constructor
 * that takes a config. equals, hashCode and toString all read the same eight fields through those
 * native getters, which keeps configs that compare equal hashing alike.
 */
package mobile;

import go.Seq;

import java.util.Arrays;

/**
 * NodeConfig is the configuration used to instantiate a new Node.
 */
public final class NodeConfig implements Seq.Proxy {
    static { Mobile.touch(); }
    
    /**
     * Reference to the Go config. Every native accessor reads or writes fields of the object this
     * number names.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
        
    /**
     * Wraps a config that already exists on the Go side under this refnum rather than asking for a
     * new one.
     */
    NodeConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Asks Go for a new config object and registers this wrapper against the refnum it returns.
     */
    public NodeConfig() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Each accessor crosses into Go on every call. Repeated reads in equals or toString therefore
     * each make a fresh native call.
     */
    public final native String getRepoPath();
    public final native void setRepoPath(String v);
    
    public final native String getAuthenticationToken();
    public final native void setAuthenticationToken(String v);
    
    public final native boolean getTestnet();
    public final native void setTestnet(boolean v);
    
    public final native String getUserAgent();
    public final native void setUserAgent(String v);
    
    public final native String getWalletTrustedPeer();
    public final native void setWalletTrustedPeer(String v);
    
    public final native boolean getDisableWallet();
    public final native void setDisableWallet(boolean v);
    
    public final native boolean getDisableExchangerates();
    public final native void setDisableExchangerates(boolean v);
    
    public final native boolean getProfile();
    public final native void setProfile(boolean v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NodeConfig)) {
            return false;
        }
        NodeConfig that = (NodeConfig)o;
            
        // String fields compare null-safely: two nulls match, while null against "a" returns false
        // before any later field is read.
        String this_RepoPath = getRepoPath();
        String that_RepoPath = that.getRepoPath();
        if (this_RepoPath == null) {
            if (that_RepoPath != null) {
                return false;
            }
        } else if (!this_RepoPath.equals(that_RepoPath)) {
            return false;
        }
        String this_AuthenticationToken = getAuthenticationToken();
        String that_AuthenticationToken = that.getAuthenticationToken();
        if (this_AuthenticationToken == null) {
            if (that_AuthenticationToken != null) {
                return false;
            }
        } else if (!this_AuthenticationToken.equals(that_AuthenticationToken)) {
            return false;
        }
        // Booleans compare by value. Fields are checked in declaration order, and the first
        // mismatch ends the comparison.
        boolean this_Testnet = getTestnet();
        boolean that_Testnet = that.getTestnet();
        if(this_Testnet != that_Testnet) {
            return false;
        }
        String this_UserAgent = getUserAgent();
        String that_UserAgent = that.getUserAgent();
        if (this_UserAgent == null) {
            if (that_UserAgent != null) {
                return false;
            }
        } else if (!this_UserAgent.equals(that_UserAgent)) {
            return false;
        }
        String this_WalletTrustedPeer = getWalletTrustedPeer();
        String that_WalletTrustedPeer = that.getWalletTrustedPeer();
        if (this_WalletTrustedPeer == null) {
            if (that_WalletTrustedPeer != null) {
                return false;
            }
        } else if (!this_WalletTrustedPeer.equals(that_WalletTrustedPeer)) {
            return false;
        }
        boolean this_DisableWallet = getDisableWallet();
        boolean that_DisableWallet = that.getDisableWallet();
        if(this_DisableWallet != that_DisableWallet) {
            return false;
        }
        boolean this_DisableExchangerates = getDisableExchangerates();
        boolean that_DisableExchangerates = that.getDisableExchangerates();
        if(this_DisableExchangerates != that_DisableExchangerates) {
            return false;
        }
        boolean this_Profile = getProfile();
        boolean that_Profile = that.getProfile();
        // Reaching here means every earlier field matched, so Profile alone decides the result.
        return this_Profile == that_Profile;
    }
    
    @Override public int hashCode() {
        // Hashes the same eight values that equals compares, with the booleans boxed, so configs
        // that compare equal give the same hash.
        return Arrays.hashCode(new Object[] { getRepoPath(), getAuthenticationToken(), getTestnet(), getUserAgent(), getWalletTrustedPeer(), getDisableWallet(), getDisableExchangerates(), getProfile() });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NodeConfig").append("{");
        // Each field is written as Name:value followed by a comma, the token and the last field
        // included, giving for example NodeConfig{RepoPath:/data,...,Profile:false,}. A null
        // string prints as null.
        b.append("RepoPath:").append(getRepoPath()).append(",");
        b.append("AuthenticationToken:").append(getAuthenticationToken()).append(",");
        b.append("Testnet:").append(getTestnet()).append(",");
        b.append("UserAgent:").append(getUserAgent()).append(",");
        b.append("WalletTrustedPeer:").append(getWalletTrustedPeer()).append(",");
        b.append("DisableWallet:").append(getDisableWallet()).append(",");
        b.append("DisableExchangerates:").append(getDisableExchangerates()).append(",");
        b.append("Profile:").append(getProfile()).append(",");
        return b.append("}").toString();
    }
    
    private static native int __New();
}
