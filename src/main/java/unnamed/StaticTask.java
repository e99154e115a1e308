/*
 * Runnable with two jobs chosen by kind: kind 1 refreshes the player UI of the current
 * MainActivity, and any other kind fetches one ICY metadata block from the stream, splits its
 * StreamTitle into artist and title, and publishes them through MainActivity.updateNowPlaying and
 * the bound service. On the fetch path NowPlaying.fetching is cleared on every exit, whether the
 * fetch succeeded, found no metadata or threw.
 */
package unnamed;

import android.util.Log;

import com.app.classsicradio.activities.MainActivity;
import com.app.classsicradio.services.RadioService;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class StaticTask implements Runnable {
    private final int kind;

    public StaticTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            MainActivity a = MainActivity.instanceRef.get();
            // A null activity is skipped, so this does nothing when no screen is alive.
            if (a != null) a.updatePlayerUi();
            return;
        }
        // Reads one ICY metadata block of the stream: StreamTitle='Artist - Title';
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StreamConfig.streamUrl).openConnection();
            c.setRequestProperty("Icy-MetaData", "1");
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try {
                int metaint = c.getHeaderFieldInt("icy-metaint", 0);
                // A missing or zero icy-metaint header means the server sends no metadata, so
                // nothing is changed.
                if (metaint <= 0) return;
                DataInputStream in = new DataInputStream(c.getInputStream());
                // Skips the first metaint audio bytes; the next byte gives the metadata length in
                // 16-byte units, e.g. 3 means 48 bytes.
                in.readFully(new byte[metaint]);
                byte[] meta = new byte[in.readUnsignedByte() * 16];
                in.readFully(meta);
                String text = new String(meta, StandardCharsets.UTF_8);
                int start = text.indexOf("StreamTitle='");
                if (start < 0) return;
                int end = text.indexOf("';", start);
                // The title begins 13 characters after the match, the length of StreamTitle=';
                // without a closing '; the rest of the block is taken, trailing padding included.
                String track = text.substring(start + 13, end < 0 ? text.length() : end);
                // Without " - " the whole text is the title and the artist is empty; "Bach - Air"
                // gives artist Bach and title Air.
                int dash = track.indexOf(" - ");
                String artist = dash < 0 ? "" : track.substring(0, dash);
                String title = dash < 0 ? track : track.substring(dash + 3);
                MainActivity.updateNowPlaying(title, artist);
                RadioService s = RadioClient.service;
                if (s != null) {
                    // Copies from NowPlaying rather than the parsed strings, so the service gets
                    // exactly what updateNowPlaying stored.
                    s.currentTitle = NowPlaying.title;
                    s.currentArtist = NowPlaying.artist;
                }
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            Log.w("NowPlaying", "metadata fetch failed", e);
        } finally {
            NowPlaying.fetching = false;
        }
    }
}
