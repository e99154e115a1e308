/*
 * Mutable stream address read by the recorder and the metadata fetch; tests repoint it.
 */
package unnamed;

public class StreamConfig {
    public static String streamUrl = "https://app-site.example/stream";
}
