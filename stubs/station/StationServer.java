package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the station's server, which can't be had here: serves /stream, the bytes of an audio
 * file in a loop as an Icecast-style stream (with StreamTitle metadata every icy-metaint bytes when
 * asked by "Icy-MetaData: 1", moving to the next "Artist - Title" of the track list every
 * trackSeconds), and /schedule.json, the schedule file it is given. Runs on a free port of this machine.
 */
public class StationServer {
    static final int METAINT = 8192;
    private final byte[] audio, schedule;
    private final List<String> tracks;
    private final long trackMillis, started = System.currentTimeMillis();
    private final HttpServer server;

    public StationServer(Path audio, Path trackList, Path schedule, int trackSeconds) throws IOException {
        this.audio = Files.readAllBytes(audio);
        this.tracks = Files.readAllLines(trackList, StandardCharsets.UTF_8);
        this.schedule = Files.readAllBytes(schedule);
        this.trackMillis = trackSeconds * 1000L;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/stream", this::stream);
        server.createContext("/schedule.json", x -> send(x, "application/json", this.schedule));
        server.start();
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange x, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private void stream(HttpExchange x) throws IOException {
        boolean icy = "1".equals(x.getRequestHeaders().getFirst("Icy-MetaData"));
        x.getResponseHeaders().set("Content-Type", "audio/wav");
        if (icy) x.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        x.sendResponseHeaders(200, 0);
        try (OutputStream out = x.getResponseBody()) {
            // Until the client goes: about 16 KB a second, as a 128 kbit/s stream would
            for (long sent = 0; ; sent += METAINT) {
                for (int i = 0; i < METAINT; i++) out.write(audio[(int) ((sent + i) % audio.length)]);
                if (icy) out.write(metadata());
                out.flush();
                Thread.sleep(500);
            }
        } catch (IOException | InterruptedException gone) {
            x.close();
        }
    }

    /** One length byte (in 16s), then StreamTitle='...'; padded with zeros. */
    private byte[] metadata() {
        String track = tracks.get((int) ((System.currentTimeMillis() - started) / trackMillis % tracks.size()));
        byte[] text = ("StreamTitle='" + track + "';").getBytes(StandardCharsets.UTF_8);
        byte[] block = new byte[1 + (text.length + 15) / 16 * 16];
        block[0] = (byte) ((block.length - 1) / 16);
        System.arraycopy(text, 0, block, 1, text.length);
        return block;
    }
}
