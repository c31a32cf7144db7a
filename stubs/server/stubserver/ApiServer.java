// A stand-in for the app's backend, which can't be had. It answers every path of
// com.music.buenamusica.rest.API with JSON computed from stubs/data/catalog.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ApiServer {

    private static final String IMAGE_HOST = "http://cdn.songhost.example/";

    // The catalog as stored; relations are kept by id.
    static final class Catalog {
        int version;
        List<GenreRow> genres = new ArrayList<>();
        List<ArtistRow> artists = new ArrayList<>();
        List<AlbumRow> albums = new ArrayList<>();
        List<SongRow> songs = new ArrayList<>();
        List<PlaylistRow> playlists = new ArrayList<>();
        List<AppRow> apps = new ArrayList<>();
        List<AdRow> ads = new ArrayList<>();
    }
    static final class GenreRow { String id, genre, slug; }
    static final class ArtistRow { String id, artist, slug, genre, image7; }
    static final class AlbumRow { String id, album, slug, artist, releaseDate; }
    static final class SongRow { String id, song, slug, album, lyrics; int duration; long plays; }
    static final class PlaylistRow { String id, name, slug; List<String> songs = new ArrayList<>(); }
    static final class AppRow { String id, name; }
    static final class AdRow { String id, image; }

    /** A failed request: HTTP status and message. */
    private static final class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        HttpError(int status, String message) { super(message); this.status = status; }
    }

    private final HttpServer http;
    private final Catalog catalog;
    private final byte[] adImage;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(HttpServer http, Catalog catalog, byte[] adImage) {
        this.http = http;
        this.catalog = catalog;
        this.adImage = adImage;
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            Catalog catalog = new Gson().fromJson(
                    new String(load("catalog.json"), StandardCharsets.UTF_8), Catalog.class);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ApiServer server = new ApiServer(http, catalog, load("ad.png"));
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        System.out.println(server.baseUrl());
    }

    // Class path resource first (test runs), else the file under stubs/data (runs from the repo root).
    private static byte[] load(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/" + name)) {
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toByteArray();
            }
        }
        Path file = Paths.get("stubs", "data", name);
        return Files.readAllBytes(file);
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = hostOf(ex);
            if (path.equals("/img/ad.png")) {
                send(ex, 200, "image/png", adImage);
                return;
            }
            JsonObject answer = answer(path, q, host);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            JsonObject err = new JsonObject();
            err.addProperty("error", e.getMessage());
            send(ex, e.status, "application/json; charset=utf-8", gson.toJson(err).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("error", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(err).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> q, String host) throws HttpError {
        JsonObject o = new JsonObject();
        switch (path) {
            case "/artists-top.json": {
                List<ArtistRow> list = new ArrayList<>(catalog.artists);
                list.sort(Comparator.comparingInt((ArtistRow a) -> -songsOfArtist(a.id).size())
                        .thenComparing(a -> a.artist));
                int top = intParam(q, "top", list.size());
                o.add("artists", artists(list.subList(0, Math.max(0, Math.min(top, list.size())))));
                return o;
            }
            case "/artists.json":
                o.add("artists", artists(catalog.artists));
                return o;
            case "/artist.json":
                o.add("artist", artistJson(artist(required(q, "id"))));
                return o;
            case "/genres.json": {
                JsonArray arr = new JsonArray();
                for (GenreRow g : catalog.genres) {
                    arr.add(genreJson(g));
                }
                o.add("genres", arr);
                return o;
            }
            case "/top.json": {
                List<SongRow> list = new ArrayList<>(catalog.songs);
                list.sort(byPlays());
                o.add("songs", songs(list, host));
                return o;
            }
            case "/artist-songs.json": {
                ArtistRow a = artist(required(q, "artistid"));
                List<SongRow> list = songsOfArtist(a.id);
                list.sort(byPlays());
                int top = intParam(q, "top", list.size());
                o.add("songs", songs(list.subList(0, Math.max(0, Math.min(top, list.size()))), host));
                return o;
            }
            case "/genre-artists-songs.json": {
                String genreId = required(q, "genreid");
                find(catalog.genres, g -> g.id.equals(genreId), "genre");
                List<ArtistRow> list = new ArrayList<>();
                List<SongRow> songs = new ArrayList<>();
                for (ArtistRow a : catalog.artists) {
                    if (genreId.equals(a.genre)) {
                        list.add(a);
                        songs.addAll(songsOfArtist(a.id));
                    }
                }
                songs.sort(byPlays());
                o.add("artists", artists(list));
                o.add("songs", songs(songs, host));
                return o;
            }
            case "/album-songs.json": {
                AlbumRow al = album(required(q, "albumid"));
                List<SongRow> list = new ArrayList<>();
                for (SongRow s : catalog.songs) {
                    if (s.album.equals(al.id)) {
                        list.add(s);
                    }
                }
                o.add("songs", songs(list, host));
                return o;
            }
            case "/albums.json": {
                ArtistRow a = artist(required(q, "artistid"));
                JsonArray arr = new JsonArray();
                for (AlbumRow al : catalog.albums) {
                    if (al.artist.equals(a.id)) {
                        arr.add(albumJson(al));
                    }
                }
                o.add("albums", arr);
                return o;
            }
            case "/song-detail.json": {
                String id = required(q, "id");
                SongRow s = find(catalog.songs, x -> x.id.equals(id), "song");
                JsonObject song = songJson(s, host);
                song.addProperty("lyrics", s.lyrics);
                JsonArray arr = new JsonArray();
                arr.add(song);
                o.add("songs", arr);
                return o;
            }
            case "/playlist.json": {
                JsonArray arr = new JsonArray();
                for (PlaylistRow p : catalog.playlists) {
                    JsonObject j = new JsonObject();
                    j.addProperty("id", p.id);
                    j.addProperty("name", p.name);
                    j.addProperty("image1", IMAGE_HOST + "playlists/" + p.slug + "-1.jpg");
                    arr.add(j);
                }
                o.add("playlists", arr);
                return o;
            }
            case "/playlist-songs.json": {
                String id = required(q, "playlistid");
                PlaylistRow p = find(catalog.playlists, x -> x.id.equals(id), "playlist");
                List<SongRow> list = new ArrayList<>();
                for (String songId : p.songs) {
                    list.add(find(catalog.songs, x -> x.id.equals(songId), "song"));
                }
                o.add("songs", songs(list, host));
                return o;
            }
            case "/full-search.json": {
                String text = q.get("q");
                if (text == null || text.trim().isEmpty()) {
                    throw new HttpError(400, "missing q");
                }
                String needle = text.trim().toLowerCase(Locale.ROOT);
                List<ArtistRow> artists = new ArrayList<>();
                for (ArtistRow a : catalog.artists) {
                    if (a.artist.toLowerCase(Locale.ROOT).contains(needle)) artists.add(a);
                }
                JsonArray albums = new JsonArray();
                for (AlbumRow al : catalog.albums) {
                    if (al.album.toLowerCase(Locale.ROOT).contains(needle)) albums.add(albumJson(al));
                }
                List<SongRow> songs = new ArrayList<>();
                for (SongRow s : catalog.songs) {
                    if (s.song.toLowerCase(Locale.ROOT).contains(needle)) songs.add(s);
                }
                o.add("artists", artists(artists));
                o.add("albums", albums);
                o.add("songs", songs(songs, host));
                return o;
            }
            case "/ad-list.json": {
                JsonArray arr = new JsonArray();
                for (AppRow app : catalog.apps) {
                    JsonObject j = new JsonObject();
                    j.addProperty("id", app.id);
                    j.addProperty("name", app.name);
                    arr.add(j);
                }
                o.add("applist", arr);
                return o;
            }
            case "/wdg-ads-list.json": {
                JsonArray arr = new JsonArray();
                for (AdRow ad : catalog.ads) {
                    JsonObject j = new JsonObject();
                    j.addProperty("id", ad.id);
                    j.addProperty("image", "http://" + host + "/img/" + ad.image);
                    arr.add(j);
                }
                o.add("ads", arr);
                return o;
            }
            case "/upgrade.admin":
                o.addProperty("version", catalog.version);
                return o;
            default:
                throw new HttpError(404, "no such path: " + path);
        }
    }

    // ---- lookups ----

    private interface Test<T> { boolean ok(T t); }

    private static <T> T find(List<T> list, Test<T> test, String what) throws HttpError {
        for (T t : list) {
            if (test.ok(t)) {
                return t;
            }
        }
        throw new HttpError(404, "unknown " + what);
    }

    private ArtistRow artist(String id) throws HttpError {
        return find(catalog.artists, a -> a.id.equals(id), "artist");
    }

    private AlbumRow album(String id) throws HttpError {
        return find(catalog.albums, a -> a.id.equals(id), "album");
    }

    private AlbumRow albumOf(SongRow s) {
        for (AlbumRow al : catalog.albums) {
            if (al.id.equals(s.album)) return al;
        }
        throw new IllegalStateException("song " + s.id + " has no album");
    }

    private ArtistRow artistOf(AlbumRow al) {
        for (ArtistRow a : catalog.artists) {
            if (a.id.equals(al.artist)) return a;
        }
        throw new IllegalStateException("album " + al.id + " has no artist");
    }

    private List<SongRow> songsOfArtist(String artistId) {
        List<SongRow> list = new ArrayList<>();
        for (SongRow s : catalog.songs) {
            if (albumOf(s).artist.equals(artistId)) list.add(s);
        }
        return list;
    }

    private static Comparator<SongRow> byPlays() {
        return Comparator.comparingLong((SongRow s) -> -s.plays).thenComparing(s -> s.song);
    }

    // ---- JSON shapes (field names as in the app's Pojo classes) ----

    private JsonArray artists(List<ArtistRow> list) {
        JsonArray arr = new JsonArray();
        for (ArtistRow a : list) arr.add(artistJson(a));
        return arr;
    }

    private JsonObject artistJson(ArtistRow a) {
        JsonObject j = new JsonObject();
        j.addProperty("id", a.id);
        j.addProperty("artist", a.artist);
        j.addProperty("image1", artistImageBase(a) + a.slug + "-1.jpg");
        j.addProperty("songs", String.valueOf(songsOfArtist(a.id).size()));
        j.addProperty("url", "/musica/" + a.slug);
        j.addProperty("image7", a.image7 == null ? "0" : a.image7);
        return j;
    }

    private static String artistImageBase(ArtistRow a) {
        return IMAGE_HOST + "artists/" + a.slug.substring(0, 1).toLowerCase(Locale.ROOT) + "/" + a.slug + "/";
    }

    private JsonObject albumJson(AlbumRow al) {
        ArtistRow a = artistOf(al);
        int count = 0;
        for (SongRow s : catalog.songs) {
            if (s.album.equals(al.id)) count++;
        }
        JsonObject j = new JsonObject();
        j.addProperty("id", al.id);
        j.addProperty("url", "/musica/" + a.slug + "/" + al.slug);
        j.addProperty("album", al.album);
        j.addProperty("slug", al.slug);
        j.addProperty("artist", a.artist);
        j.addProperty("songs", String.valueOf(count));
        j.addProperty("releaseDate", al.releaseDate);
        j.addProperty("image1", artistImageBase(a) + "albums/" + al.slug + "-1.jpg");
        return j;
    }

    private static JsonObject genreJson(GenreRow g) {
        JsonObject j = new JsonObject();
        j.addProperty("id", g.id);
        j.addProperty("url", "/generos/" + g.slug);
        j.addProperty("genre", g.genre);
        j.addProperty("slug", g.slug);
        j.addProperty("image1", IMAGE_HOST + "genres/" + g.slug + "-1.jpg");
        return j;
    }

    private JsonArray songs(List<SongRow> list, String host) {
        JsonArray arr = new JsonArray();
        for (SongRow s : list) arr.add(songJson(s, host));
        return arr;
    }

    // No image1: the app derives song images from url (/musica/<ArtistSlug>/<AlbumSlug>/<song-slug>).
    private JsonObject songJson(SongRow s, String host) {
        AlbumRow al = albumOf(s);
        ArtistRow a = artistOf(al);
        JsonObject j = new JsonObject();
        j.addProperty("id", s.id);
        j.addProperty("song", s.song);
        j.addProperty("album", al.album);
        j.addProperty("artist", a.artist);
        j.addProperty("artistId", a.id);
        j.addProperty("url", "/musica/" + a.slug + "/" + al.slug + "/" + s.slug);
        j.addProperty("duration", String.valueOf(s.duration));
        j.addProperty("mp3", "http://" + host + "/mp3/" + s.id + ".mp3");
        return j;
    }

    // ---- HTTP helpers ----

    private String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.trim().isEmpty()) {
            host = "127.0.0.1:" + http.getAddress().getPort();
        }
        return host.trim();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                q.putIfAbsent(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static String required(Map<String, String> q, String name) throws HttpError {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            throw new HttpError(400, "missing " + name);
        }
        return v;
    }

    private static int intParam(Map<String, String> q, String name, int fallback) throws HttpError {
        String v = q.get(name);
        if (v == null || v.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, "bad " + name);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }
}
