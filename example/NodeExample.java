/*
 * Starts a node on the data folder named by the first argument, prints whether publishing is
 * unlocked, then restarts and stops it and prints the flag again.
 */
import mobile.Node;
import mobile.NodeConfig;

/**
 * Runs a node on the data folder given on the command line.
 */
public class NodeExample {
    public static void main(String[] args) throws Exception {
        NodeConfig conf = new NodeConfig();
        // With no argument, args[0] throws before any node is built.
        conf.setRepoPath(args[0]);
        conf.setUserAgent("NodeExample");
        Node node = new Node(conf, "", "");
        node.start();
        System.out.println("publishUnlocked after start: " + node.publishUnlocked());
        node.restart();
        node.stop();
        System.out.println("publishUnlocked after stop: " + node.publishUnlocked());
    }
}
