/*
 * Drives Node through start, restart and stop in temporary folders and checks that publishUnlocked
 * is true only while the node runs. Failures raised on the Go side reach Java as exceptions, whose
 * messages are compared exactly or by suffix.
 */
package mobile;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NodeTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    
    static Node node(String repoPath) {
        return new Node(repoPath, "token", true, "agent", "peer", "", "", false);
    }
    
    @Test public void nodeFromValuesStartsRestartsAndStops() throws Exception {
        // The repo folder does not exist yet, so start must create it.
        File repo = new File(tmp.getRoot(), "repo");
        Node node = node(repo.getPath());
        assertFalse(node.publishUnlocked());
        node.start();
        assertTrue(repo.isDirectory());
        assertTrue(node.publishUnlocked());
        node.restart();
        assertTrue(node.publishUnlocked());
        node.stop();
        assertFalse(node.publishUnlocked());
    }
    
    @Test public void errorsReachJavaAsExceptions() throws Exception {
        // The root already exists, so start also accepts an existing directory.
        Node node = node(tmp.getRoot().getPath());
        node.start();
        assertEquals("node is already running", assertThrows(Exception.class, node::start).getMessage());
        node.stop();
        assertEquals("node is not running", assertThrows(Exception.class, node::restart).getMessage());
        assertFalse(node.publishUnlocked());
        
        Node empty = node("");
        // With an empty path, the failing mkdir names no folder, hence the space before the colon.
        assertEquals("mkdir : No such file or directory", assertThrows(Exception.class, empty::start).getMessage());
        assertFalse(empty.publishUnlocked());
        // newFile creates a regular file, so start fails when it tries to use the path as a
        // folder.
        Node file = node(tmp.newFile().getPath());
        assertTrue(assertThrows(Exception.class, file::start).getMessage().endsWith("Not a directory"));
        assertFalse(file.publishUnlocked());
    }
    
    @Test public void nodeFromConfigTakesItsDataFolderFromTheConfig() throws Exception {
        NodeConfig conf = new NodeConfig();
        // The path is set after the node is built, yet start still uses it, so the node reads the
        // config it was given rather than a snapshot.
        Node node = new Node(conf, "", "");
        File repo = new File(tmp.getRoot(), "conf");
        conf.setRepoPath(repo.getPath());
        node.start();
        assertTrue(repo.isDirectory());
        assertTrue(node.publishUnlocked());
    }
}
