/*
 * Holds one played track with its time and image link. key lowercases the artist and title, so
 * entries for the same track produce equal keys.
 */
package unnamed;

public class HistoryEntry {
    public final long time;
    public final String title, artist, imageUrl;

    public HistoryEntry(long time, String title, String artist, String imageUrl) {
        this.time = time;
        this.title = title;
        this.artist = artist;
        this.imageUrl = imageUrl;
    }

    public String key() {
        return DataHolder.trackKey(title, artist);
    }
}
