/*
 * Checks that the NodeConfig proxy reads every field back as set, and that equals, hashCode and
 * toString follow the field values. Both tests build their configs through one helper.
 */
package mobile;

import static org.junit.Assert.*;

import org.junit.Test;

public class NodeConfigTest {
    /**
     * Sets every field except Profile, which keeps its default false, so a test can flip it to
     * make two otherwise equal configs differ.
     */
    static NodeConfig config(String repoPath) {
        NodeConfig c = new NodeConfig();
        c.setRepoPath(repoPath);
        c.setAuthenticationToken("token");
        c.setTestnet(true);
        c.setUserAgent("agent");
        c.setWalletTrustedPeer("peer");
        c.setDisableWallet(true);
        c.setDisableExchangerates(true);
        return c;
    }
    
    @Test public void fieldsAreSetAndReadBack() {
        NodeConfig c = config("repo");
        assertEquals("repo", c.getRepoPath());
        assertEquals("token", c.getAuthenticationToken());
        assertTrue(c.getTestnet());
        assertEquals("agent", c.getUserAgent());
        assertEquals("peer", c.getWalletTrustedPeer());
        assertTrue(c.getDisableWallet());
        assertTrue(c.getDisableExchangerates());
        assertFalse(c.getProfile());
        c.setProfile(true);
        assertTrue(c.getProfile());
        // A null user agent reads back as the empty string, not null.
        c.setUserAgent(null);
        assertEquals("", c.getUserAgent());
    }
    
    @Test public void equalsHashCodeAndToStringFollowTheValues() {
        NodeConfig a = config("repo"), b = config("repo");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.setProfile(true);
        assertNotEquals(a, b);
        assertNotEquals(a, config("other"));
        // Fields appear in declaration order as Name:value, each followed by a comma, including
        // the last.
        assertEquals("NodeConfig{RepoPath:repo,AuthenticationToken:token,Testnet:true,UserAgent:agent,"
            + "WalletTrustedPeer:peer,DisableWallet:true,DisableExchangerates:true,Profile:false,}", a.toString());
    }
}
