// A small local replacement for the outside weather service and the city-search host, which can't
// be reached here. It answers the requests capture.WeatherHelper makes (current weather, 3-hourly
// and daily forecast, city search) in the JSON shape model.WeatherData and model.SearchLocation
// read, computed from a data file of places and readings it is given. Plain Java, no Android.
package com.ralrefen.openlauncher.weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves on 127.0.0.1:
 * <ul>
 * <li>/data/2.5/weather?lat=&amp;lon=&amp;units=&amp;lang= : the reading that holds now, of the place
 * nearest to lat/lon;</li>
 * <li>/data/2.5/forecast?lat=&amp;lon=&amp;units=&amp;lang=&amp;cnt= : that place's later readings;</li>
 * <li>/data/2.5/forecast/daily?...&amp;cnt= : its readings gathered per local day, from today;</li>
 * <li>/android/apps/search_city.php?city= : the places whose name contains the text.</li>
 * </ul>
 * units=metric gives °C and m/s, imperial °F and miles/h, anything else K and m/s.
 * <p>
 * The data file has one entry a line ('#' starts a comment):
 * <pre>
 * place|name|state|country|latitude|longitude|UTC offset in seconds
 * reading|place name|hours after the server's start|temp °C|feels like °C|humidity %|wind m/s|icon|description
 * </pre>
 * The description may be given per language, as in {@code en=light rain;fr=pluie légère}; the
 * first one is used for any other language.
 */
public class WeatherServer {

    /**
     * One place from the data file. Its readings are added in file order and sorted by dt once the
     * whole file is read, and now, forecast and daily rely on that order.
     */
    private static class Place {
        String name, state, country;
        double lat, lon;
        /**
         * Seconds added to UTC to get local time; used by day and sent as "timezone".
         */
        int offset;
        final List<Reading> readings = new ArrayList<>();
    }

    private static class Reading {
        /**
         * Epoch seconds, derived from the server's start hour plus the file's hour offset.
         */
        long dt;
        /**
         * Kept in the file's units (°C, m/s, %) and converted per request by temperature and
         * speed.
         */
        double temp, feelsLike, humidity, wind;
        String icon;
        /**
         * Insertion order is kept so that the file's first description is the fallback for unknown
         * languages.
         */
        final Map<String, String> descriptions = new LinkedHashMap<>();

        /**
         * With "en=light rain;fr=pluie légère", lang "fr" gives "pluie légère" and "de" falls back
         * to "light rain". The map is never empty, because splitting even empty text on ';' yields
         * one part.
         */
        String description(String lang) {
            String text = descriptions.get(lang);
            return text != null ? text : descriptions.values().iterator().next();
        }
    }

    /**
     * File order; search results and ties in nearest follow it.
     */
    private final List<Place> places = new ArrayList<>();
    private final HttpServer server;

    /**
     * Reads the data file and starts serving on the port (0 picks a free one).
     */
    public static WeatherServer start(int port, File dataFile) throws IOException {
        return new WeatherServer(port, dataFile);
    }

    private WeatherServer(int port, File dataFile) throws IOException {
        // The current time in epoch seconds, rounded down to a whole hour, so at 10:37 UTC
        // readings count from 10:00. Readings are fixed once at load and do not move as the server
        // keeps running.
        long start = System.currentTimeMillis() / 1000 / 3600 * 3600;
        Map<String, Place> byName = new HashMap<>();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // split drops trailing empty fields, so a line ending in an empty field has too few
            // fields and is rejected below.
            String[] f = line.split("\\|");
            for (int i = 0; i < f.length; i++) f[i] = f[i].trim();
            // The field count must match exactly; any extra or missing field falls through to the
            // exception.
            if (f[0].equals("place") && f.length == 7) {
                Place place = new Place();
                place.name = f[1];
                place.state = f[2];
                place.country = f[3];
                place.lat = Double.parseDouble(f[4]);
                place.lon = Double.parseDouble(f[5]);
                place.offset = Integer.parseInt(f[6]);
                places.add(place);
                // With a duplicate name, the later place replaces the earlier one here, so
                // readings that follow go to it, while both stay in places.
                byName.put(place.name, place);
            } else if (f[0].equals("reading") && f.length == 9 && byName.containsKey(f[1])) {
                Reading reading = new Reading();
                // Hours may be fractional or negative: 1.5 gives start+5400, and -3 gives a
                // reading three hours in the past.
                reading.dt = start + Math.round(Double.parseDouble(f[2]) * 3600);
                reading.temp = Double.parseDouble(f[3]);
                reading.feelsLike = Double.parseDouble(f[4]);
                reading.humidity = Double.parseDouble(f[5]);
                reading.wind = Double.parseDouble(f[6]);
                reading.icon = f[7];
                // Each ';' part is "lang=text". A part without '=' (eq is -1) or starting with '='
                // (eq is 0) is stored under the key "", with the text after any '='.
                for (String part : f[8].split(";")) {
                    int eq = part.indexOf('=');
                    reading.descriptions.put(eq > 0 ? part.substring(0, eq).trim() : "", part.substring(eq + 1).trim());
                }
                // A reading is accepted only after its place line, because containsKey is checked
                // first.
                byName.get(f[1]).readings.add(reading);
            } else {
                // One bad line stops the whole start. Unparsable numbers throw
                // NumberFormatException from the parse calls instead.
                throw new IOException("bad line in " + dataFile + ": " + line);
            }
        }
        // Sorted here so that a reading may appear anywhere in the file after its place.
        for (Place place : places) place.readings.sort((a, b) -> Long.compare(a.dt, b.dt));

        // Bound to the loopback address only; a backlog of 0 lets the system choose its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Every path goes to handle, which picks the answer by path. With no executor set,
        // requests are handled one at a time on the server's own thread.
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        // The port actually bound, which matters when 0 was passed to start.
        return server.getAddress().getPort();
    }

    public void stop() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        // The raw query is split before decoding, so an encoded '&' or '=' inside a value does not
        // break the pairs. Pairs without a key are skipped, and a repeated key keeps its last
        // value.
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // URLDecoder also turns '+' into a space.
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/android/apps/search_city.php")) {
                body = searchCity(query.getOrDefault("city", ""));
            } else if (path.startsWith("/data/2.5/")) {
                // A missing lat or lon makes parseDouble throw NullPointerException, and text that
                // is not a number throws NumberFormatException. An empty places list makes nearest
                // throw. All three end in the 400 answer below.
                Place place = nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
                // Without units, "standard" falls to the Kelvin branch of temperature.
                String units = query.getOrDefault("units", "standard");
                String lang = query.getOrDefault("lang", "en");
                if (path.equals("/data/2.5/weather")) {
                    body = current(place, units, lang);
                } else if (path.equals("/data/2.5/forecast")) {
                    // Without cnt, up to 40 forecast readings or 7 daily entries are returned.
                    body = forecast(place, units, lang, count(query, 40));
                } else if (path.equals("/data/2.5/forecast/daily")) {
                    body = daily(place, units, lang, count(query, 7));
                } else {
                    status = 404;
                    body = "{\"cod\":404,\"message\":\"Internal error\"}";
                }
            } else {
                status = 404;
                body = "{\"cod\":404,\"message\":\"Internal error\"}";
            }
        } catch (NullPointerException | IllegalArgumentException e) {
            status = 400;
            body = "{\"cod\":400,\"message\":\"wrong latitude or longitude\"}";
        }
        // The length is taken from the encoded bytes, not the characters, because non-ASCII names
        // take several bytes.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int count(Map<String, String> query, int all) {
        // A negative cnt becomes 0, which gives an empty list.
        return query.containsKey("cnt") ? Math.max(0, Integer.parseInt(query.get("cnt"))) : all;
    }

    /**
     * The place at the shortest great-circle distance.
     */
    private Place nearest(double lat, double lon) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place place : places) {
            double dLat = Math.toRadians(place.lat - lat), dLon = Math.toRadians(place.lon - lon);
            // This is the haversine term a, compared directly because the great-circle distance
            // grows with a, so no atan or Earth radius is needed. The strict < below keeps the
            // earlier place on ties.
            double a = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.lat)) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = place;
            }
        }
        if (best == null) throw new IllegalArgumentException("no places");
        return best;
    }

    private static String temperature(double celsius, String units) {
        // 20 °C gives "20.00" for metric, "68.00" for imperial, and "293.15" otherwise.
        if (units.equals("metric")) return number(celsius);
        if (units.equals("imperial")) return number(celsius * 9 / 5 + 32);
        return number(celsius + 273.15);
    }

    private static String speed(double metresPerSecond, String units) {
        // 10 m/s gives "22.37" for imperial; every other unit keeps m/s.
        return number(units.equals("imperial") ? metresPerSecond * 2.23694 : metresPerSecond);
    }

    private static String number(double value) {
        // Locale.ROOT keeps '.' as the decimal mark whatever the default locale is, so the JSON
        // stays valid.
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String text(String value) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static String weather(Reading reading, String lang) {
        // The first two characters of the icon pick the group. A shorter icon, or any group not
        // listed, falls to the default case.
        String group = reading.icon.length() >= 2 ? reading.icon.substring(0, 2) : "";
        String main;
        int id;
        switch (group) {
            case "01": main = "Clear"; id = 800; break;
            case "02": main = "Clouds"; id = 801; break;
            case "03": main = "Clouds"; id = 802; break;
            case "04": main = "Clouds"; id = 804; break;
            case "09": main = "Drizzle"; id = 300; break;
            case "10": main = "Rain"; id = 500; break;
            case "11": main = "Thunderstorm"; id = 200; break;
            case "13": main = "Snow"; id = 600; break;
            default: main = "Mist"; id = 701; break;
        }
        return "[{\"id\":" + id + ",\"main\":" + text(main) + ",\"description\":" + text(reading.description(lang))
                + ",\"icon\":" + text(reading.icon) + "}]";
    }

    private static String city(Place place) {
        // Coordinates are written with Double's own formatting, not rounded by number.
        return "{\"name\":" + text(place.name) + ",\"coord\":{\"lat\":" + place.lat + ",\"lon\":" + place.lon
                + "},\"country\":" + text(place.country) + ",\"timezone\":" + place.offset + "}";
    }

    /**
     * The local calendar day of a time, as a day number.
     */
    private static long day(Place place, long dt) {
        // floorDiv keeps times before the epoch on the right day. With offset 3600, 23:30 UTC is
        // 00:30 local and counts toward the next day.
        return Math.floorDiv(dt + place.offset, 86400);
    }

    /**
     * The last reading at or before now, or the first one when all lie ahead.
     */
    private static Reading now(Place place) {
        // With readings at -2 h and +1 h, the -2 h one is chosen. If every reading lies ahead, the
        // first is kept, because current is set while it is still null.
        long now = System.currentTimeMillis() / 1000;
        Reading current = null;
        for (Reading reading : place.readings) {
            if (current == null || reading.dt <= now) current = reading;
        }
        return current;
    }

    private String current(Place place, String units, String lang) {
        Reading reading = now(place);
        // A place with no readings gets this body, while handle still sends HTTP status 200.
        if (reading == null) return "{\"cod\":404,\"message\":\"city not found\"}";
        double min = reading.temp, max = reading.temp;
        // The day's range covers every reading on the same local day, later ones included.
        for (Reading other : place.readings) {
            if (day(place, other.dt) == day(place, reading.dt)) {
                min = Math.min(min, other.temp);
                max = Math.max(max, other.temp);
            }
        }
        return "{\"coord\":{\"lon\":" + place.lon + ",\"lat\":" + place.lat + "},\"weather\":" + weather(reading, lang)
                + ",\"main\":{\"temp\":" + temperature(reading.temp, units) + ",\"feels_like\":" + temperature(reading.feelsLike, units)
                + ",\"temp_min\":" + temperature(min, units) + ",\"temp_max\":" + temperature(max, units)
                + ",\"humidity\":" + number(reading.humidity) + "},\"wind\":{\"speed\":" + speed(reading.wind, units)
                + "},\"dt\":" + reading.dt + ",\"sys\":{\"country\":" + text(place.country) + "},\"timezone\":" + place.offset
                + ",\"name\":" + text(place.name) + ",\"cod\":200}";
    }

    private String forecast(Place place, String units, String lang, int cnt) {
        long now = System.currentTimeMillis() / 1000;
        StringBuilder list = new StringBuilder();
        int n = 0;
        for (Reading reading : place.readings) {
            // Only readings strictly after now are listed. continue rather than break, so once cnt
            // is reached the loop runs on but adds nothing.
            if (reading.dt <= now || n >= cnt) continue;
            if (n++ > 0) list.append(',');
            list.append("{\"dt\":").append(reading.dt)
                    .append(",\"main\":{\"temp\":").append(temperature(reading.temp, units))
                    .append(",\"feels_like\":").append(temperature(reading.feelsLike, units))
                    .append(",\"temp_min\":").append(temperature(reading.temp, units))
                    .append(",\"temp_max\":").append(temperature(reading.temp, units))
                    .append(",\"humidity\":").append(number(reading.humidity))
                    .append("},\"weather\":").append(weather(reading, lang))
                    .append(",\"wind\":{\"speed\":").append(speed(reading.wind, units)).append("}}");
        }
        // cnt reports the entries actually written, which can be fewer than asked for.
        return "{\"cod\":200,\"cnt\":" + n + ",\"list\":[" + list + "],\"city\":" + city(place) + "}";
    }

    /**
     * One entry a local day from today on: the day's lowest and highest reading, and the reading
     * nearest to noon for the day temperature and the weather.
     */
    private String daily(Place place, String units, String lang, int cnt) {
        long today = day(place, System.currentTimeMillis() / 1000);
        // Readings are sorted, so the days go in, and come out, in ascending order.
        Map<Long, List<Reading>> days = new LinkedHashMap<>();
        for (Reading reading : place.readings) {
            long d = day(place, reading.dt);
            // Days before today's local date are left out.
            if (d >= today) days.computeIfAbsent(d, k -> new ArrayList<>()).add(reading);
        }
        StringBuilder list = new StringBuilder();
        int n = 0;
        for (Map.Entry<Long, List<Reading>> entry : days.entrySet()) {
            if (n >= cnt) break;
            // Local noon expressed in UTC: with offset 3600 it is day*86400+39600, 11:00 UTC. This
            // is sent as dt even when no reading lies near noon.
            long noon = entry.getKey() * 86400 + 12 * 3600 - place.offset;
            Reading middle = entry.getValue().get(0);
            double min = middle.temp, max = middle.temp;
            for (Reading reading : entry.getValue()) {
                // The strict < keeps the earlier of two readings equally far from noon.
                if (Math.abs(reading.dt - noon) < Math.abs(middle.dt - noon)) middle = reading;
                min = Math.min(min, reading.temp);
                max = Math.max(max, reading.temp);
            }
            if (n++ > 0) list.append(',');
            list.append("{\"dt\":").append(noon)
                    .append(",\"temp\":{\"day\":").append(temperature(middle.temp, units))
                    .append(",\"min\":").append(temperature(min, units))
                    .append(",\"max\":").append(temperature(max, units))
                    .append("},\"humidity\":").append(number(middle.humidity))
                    .append(",\"weather\":").append(weather(middle, lang))
                    .append(",\"speed\":").append(speed(middle.wind, units)).append('}');
        }
        return "{\"city\":" + city(place) + ",\"cod\":200,\"cnt\":" + n + ",\"list\":[" + list + "]}";
    }

    private String searchCity(String name) {
        StringBuilder list = new StringBuilder("[");
        // Empty or blank text matches nothing and gives "[]". Matching is a case-insensitive
        // substring test.
        String wanted = name.trim().toLowerCase(Locale.ROOT);
        for (Place place : places) {
            if (wanted.isEmpty() || !place.name.toLowerCase(Locale.ROOT).contains(wanted)) continue;
            // Any length beyond 1 means an entry already follows the opening '['.
            if (list.length() > 1) list.append(',');
            list.append("{\"name\":").append(text(place.name))
                    .append(",\"state\":").append(text(place.state))
                    .append(",\"country\":").append(text(place.country))
                    .append(",\"coord_lat\":").append(text(String.valueOf(place.lat)))
                    .append(",\"coord_lon\":").append(text(String.valueOf(place.lon)))
                    .append(",\"address\":").append(text(place.state + ", " + place.country)).append('}');
        }
        return list.append(']').toString();
    }

    /**
     * Usage: WeatherServer PORT DATA_FILE. Serves until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        // main returns after printing, and serving goes on on the server's own thread.
        WeatherServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("weather server on http://127.0.0.1:" + server.getPort());
    }
}
