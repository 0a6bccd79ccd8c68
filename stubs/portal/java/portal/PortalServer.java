/*
 * Stand-in for the app's portal server (the REST API behind APIService, base URL .../api/).
 * A small in-memory implementation for local runs and tests: state is loaded from
 * portal-data.json at start (system property "portal.data", default
 * stubs/portal/portal-data.json relative to the working directory) and never written back.
 * Every answer is computed from that state and the request. OTP codes are not sent by SMS: they
 * are printed to stdout ("OTP for <email>: <code>") and readable through lastOtp(email).
 * Java 8 source; needs NanoHTTPD 2.3.1 and Gson 2.8.x on the classpath.
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.ResponseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PortalServer {

    // ---- state model, as stored in portal-data.json (field names are the JSON names) ----

    static class User {
        int id;
        String name = "", nik = "";
        int jenis_kelamin;
        String phone = "", email = "";
        int is_active = 1;
        String username = "", photo = "";
        int has_first_change_password;
        String date_of_birth = "", player_id = "";
        int roles_id;
        String password = "";
    }

    static class Thumbnail { String w200 = "", w300 = "", w600 = ""; }

    static class Candidate {
        int id;
        String name = "", photo = "";
        Thumbnail thumbnail = new Thumbnail();
        String vision = "", mission = "";
        List<String> jabatan = new ArrayList<String>();
        String nomor_urut = "", periode = "", campaign = "";
    }

    static class Info {
        int id, status;
        String title = "", subtitle = "", link = "", body = "", created_at = "";
    }

    static class Vote {
        int user_id, candidate_id;
        String periode = "";
    }

    static class State {
        String periode = "";
        boolean evote_running;
        List<User> users = new ArrayList<User>();
        List<Info> inbox = new ArrayList<Info>();
        List<Candidate> candidates = new ArrayList<Candidate>();
        List<Vote> votes = new ArrayList<Vote>();
    }

    /** Known endpoints (path under /api/) and their HTTP method. */
    private static final Map<String, Method> ROUTES = new HashMap<String, Method>();
    static {
        String[] post = {"auth/login", "auth/forgot", "auth/update_profile", "auth/reset_password",
                "auth/update_password", "auth/otp", "auth/verify_otp", "notifikasi/inbox", "vote/candidates",
                "vote/has_voted", "vote", "vote/summary_all_candidates", "vote/all_voices"};
        String[] get = {"auth/profile", "vote/periode", "vote/status_evote", "vote/summary_vote"};
        for (String p : post) ROUTES.put(p, Method.POST);
        for (String p : get) ROUTES.put(p, Method.GET);
    }

    private static final String SESSION_INVALID = "Sesi tidak valid, silakan login kembali";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final State state;
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();      // token -> user id
    private final Map<Integer, String> otpCodes = new HashMap<Integer, String>();    // user id -> current code
    private final Set<Integer> otpVerified = new HashSet<Integer>();                 // verified for one vote
    private final Map<String, String> outbox = new HashMap<String, String>();        // email -> last code
    private final File uploadDir;
    private final NanoHTTPD http;

    private PortalServer(int port, State state) throws IOException {
        this.http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                return PortalServer.this.serve(session);
            }
        };
        this.state = state;
        this.uploadDir = Files.createTempDirectory("portal-uploads").toFile();
    }

    // ---- public API ----

    /** Loads a fresh copy of the data file and starts listening on 127.0.0.1:port (0 = any free port). */
    public static PortalServer start(int port) throws IOException {
        File data = new File(System.getProperty("portal.data", "stubs/portal/portal-data.json"));
        State state;
        try (Reader r = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(r, State.class);
        }
        if (state == null) throw new IOException("Empty data file " + data);
        PortalServer server = new PortalServer(port, state);
        server.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        // candidate images are paths on this server
        String root = "http://127.0.0.1:" + server.http.getListeningPort() + "/";
        for (Candidate c : state.candidates) {
            c.photo = root + c.photo;
            c.thumbnail.w200 = root + c.thumbnail.w200;
            c.thumbnail.w300 = root + c.thumbnail.w300;
            c.thumbnail.w600 = root + c.thumbnail.w600;
        }
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getListeningPort() + "/api/";
    }

    public void stop() {
        http.stop();
        File[] files = uploadDir.listFiles();
        if (files != null) for (File f : files) f.delete();
        uploadDir.delete();
    }

    /** The last OTP code issued to the user with this email, or null. */
    public synchronized String lastOtp(String email) {
        return email == null ? null : outbox.get(email.trim().toLowerCase());
    }

    public static void main(String[] args) throws Exception {
        PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    @SuppressWarnings("deprecation") // getParms(): first value of each parameter is all we need
    private Response serve(IHTTPSession session) {
        try {
            String uri = session.getUri();
            if (session.getMethod() == Method.GET && uri.startsWith("/uploads/")) {
                return serveUpload(uri.substring("/uploads/".length()));
            }
            // Parts without their own charset are decoded with the request's; default it to UTF-8.
            String type = session.getHeaders().get("content-type");
            if (type != null && !type.toLowerCase().contains("charset=")) {
                session.getHeaders().put("content-type", type + "; charset=UTF-8");
            }
            Map<String, String> files = new HashMap<String, String>();
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) session.parseBody(files);
            Map<String, String> params = new HashMap<String, String>(session.getParms());
            // Multipart parts that carry a Content-Type header (as Retrofit's text parts do) are
            // stored by NanoHTTPD as temp files; read the text ones back as plain parameters.
            for (Map.Entry<String, String> e : files.entrySet()) {
                if (!e.getKey().equals("photo") && !e.getKey().equals("postData")) {
                    byte[] bytes = Files.readAllBytes(new File(e.getValue()).toPath());
                    params.put(e.getKey(), new String(bytes, StandardCharsets.UTF_8));
                }
            }
            return handle(session.getMethod(), uri, params, files, session.getHeaders().get("authorization"));
        } catch (ResponseException e) {
            return json(e.getStatus(), 0, e.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return json(Response.Status.INTERNAL_ERROR, 0, "Terjadi kesalahan di server", null);
        }
    }

    private synchronized Response serveUpload(String name) throws IOException {
        File f = new File(uploadDir, name);
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".") || !f.isFile()) {
            return json(Response.Status.NOT_FOUND, 0, "File tidak ditemukan", null);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String mime = ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                : ext.equals("webp") ? "image/webp" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : "application/octet-stream";
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(f), f.length());
    }

    private synchronized Response handle(Method method, String uri, Map<String, String> p,
                                         Map<String, String> files, String auth) throws IOException {
        String path = uri.startsWith("/api/") ? uri.substring(5) : null;
        while (path != null && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Method wanted = path == null ? null : ROUTES.get(path);
        if (wanted == null) return json(Response.Status.NOT_FOUND, 0, "Endpoint tidak ditemukan", null);
        if (wanted != method) return json(Response.Status.METHOD_NOT_ALLOWED, 0, "Metode tidak diizinkan", null);
        if (path.equals("auth/login")) return login(p);
        if (path.equals("auth/forgot")) return forgot(p);

        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        User u = token == null ? null : userById(tokens.get(token));
        if (u == null) return json(Response.Status.UNAUTHORIZED, 0, SESSION_INVALID, null);

        switch (path) {
            case "auth/profile": return ok("Data profil", userJson(u, token));
            case "auth/update_profile": return updateProfile(u, token, p, files);
            case "auth/reset_password": return resetPassword(u, token, p);
            case "auth/update_password": return updatePassword(u, token, p);
            case "auth/otp": return requestOtp(u);
            case "auth/verify_otp": return verifyOtp(u, p);
            case "notifikasi/inbox": return inbox(p);
            case "vote/periode":
                return hasPeriode() ? ok("Periode pemilihan " + state.periode, state.periode)
                        : fail("Belum ada periode pemilihan", null);
            case "vote/candidates": return candidates(p.get("periode"));
            case "vote/status_evote":
                return state.evote_running ? ok("E-vote sedang berlangsung", "running") : fail("E-vote belum dibuka", null);
            case "vote/has_voted":
                boolean voted = voteOf(u.id, state.periode) != null;
                return ok(voted ? "Anda sudah melakukan vote" : "Anda belum melakukan vote", voted);
            case "vote": return vote(u, p);
            case "vote/summary_all_candidates": return ok("Rekapitulasi suara", summary(state.periode));
            case "vote/summary_vote": return summaryVote(u, p.get("periode"));
            case "vote/all_voices": return ok("Total suara", allVotes(state.periode));
            default: return json(Response.Status.NOT_FOUND, 0, "Endpoint tidak ditemukan", null);
        }
    }

    private Response json(Response.IStatus code, int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return NanoHTTPD.newFixedLengthResponse(code, "application/json; charset=utf-8", gson.toJson(o));
    }

    private Response ok(String message, Object data) { return json(Response.Status.OK, 1, message, data); }

    private Response fail(String message, Object data) { return json(Response.Status.OK, 0, message, data); }

    // ---- helpers over the state ----

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private User userById(Integer id) {
        if (id == null) return null;
        for (User u : state.users) if (u.id == id) return u;
        return null;
    }

    private User userByEmail(String email) {
        for (User u : state.users) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private boolean hasPeriode() { return state.periode != null && !state.periode.trim().isEmpty(); }

    private Candidate candidate(int id, String periode) {
        for (Candidate c : state.candidates) if (c.id == id && c.periode.equals(periode)) return c;
        return null;
    }

    private Vote voteOf(int userId, String periode) {
        for (Vote v : state.votes) if (v.user_id == userId && v.periode.equals(periode)) return v;
        return null;
    }

    /** The user as the app sees it: no password, has_vote for the current period, the session token. */
    private JsonObject userJson(User u, String token) {
        JsonObject o = gson.toJsonTree(u).getAsJsonObject();
        o.remove("password");
        o.addProperty("has_vote", voteOf(u.id, state.periode) != null ? 1 : 0);
        o.addProperty("token", token);
        return o;
    }

    private String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private String newToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- auth ----

    private Response login(Map<String, String> p) {
        User u = userByEmail(str(p, "email"));
        if (u == null || !u.password.equals(p.get("password"))) return fail("Email atau password salah", null);
        String token = newToken();
        tokens.put(token, u.id);
        u.player_id = str(p, "player_id");
        return ok("Login berhasil", userJson(u, token));
    }

    private Response forgot(Map<String, String> p) {
        String email = str(p, "email");
        if (email.isEmpty()) return fail("Email wajib diisi", null);
        User u = userByEmail(email);
        if (u == null) return fail("Email tidak terdaftar", null);
        return ok("Link reset password telah dikirim ke " + u.email, u.email);
    }

    private Response updateProfile(User u, String token, Map<String, String> p, Map<String, String> files)
            throws IOException {
        if (!str(p, "id").equals(String.valueOf(u.id))) return fail("Data pengguna tidak sesuai dengan sesi", null);
        String name = str(p, "name"), email = str(p, "email");
        if (name.isEmpty() || email.isEmpty()) return fail("Nama dan email wajib diisi", null);
        User other = userByEmail(email);
        if (other != null && other != u) return fail("Email sudah digunakan oleh pengguna lain", null);
        Integer gender = null;
        if (!str(p, "jenis_kelamin").isEmpty()) {
            try {
                gender = Integer.valueOf(str(p, "jenis_kelamin"));
            } catch (NumberFormatException e) {
                return fail("Jenis kelamin tidak valid", null);
            }
        }
        String upload = files.get("photo");
        if (upload != null) {
            String original = p.get("photo") == null ? "" : p.get("photo");
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.') + 1).toLowerCase() : "";
            if (!ext.matches("[a-z0-9]{1,5}")) ext = "jpg";
            String stored = "user" + u.id + "-" + newToken().substring(0, 12) + "." + ext;
            Files.copy(new File(upload).toPath(), new File(uploadDir, stored).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            u.photo = "http://127.0.0.1:" + http.getListeningPort() + "/uploads/" + stored;
        }
        u.name = name;
        u.email = email;
        if (gender != null) u.jenis_kelamin = gender;
        if (p.get("nik") != null) u.nik = str(p, "nik");
        if (p.get("phone") != null) u.phone = str(p, "phone");
        if (p.get("date_of_birth") != null) u.date_of_birth = str(p, "date_of_birth");
        return ok("Profil berhasil diperbarui", userJson(u, token));
    }

    /** Shared rules for a new password; returns a refusal message or null. */
    private static String checkNewPassword(String next, String confirm) {
        if (!next.equals(confirm)) return "Konfirmasi password tidak sama";
        if (next.length() < 8) return "Password minimal 8 karakter";
        return null;
    }

    private Response resetPassword(User u, String token, Map<String, String> p) {
        if (!str(p, "email").equalsIgnoreCase(u.email)) return fail("Email tidak sesuai dengan akun Anda", null);
        String old = p.get("old_password") == null ? "" : p.get("old_password");
        if (!old.equals(u.password)) return fail("Password lama salah", null);
        String next = p.get("new_password") == null ? "" : p.get("new_password");
        String error = checkNewPassword(next, p.get("confirm_password") == null ? "" : p.get("confirm_password"));
        if (error != null) return fail(error, null);
        u.password = next;
        return ok("Password berhasil diubah", userJson(u, token));
    }

    private Response updatePassword(User u, String token, Map<String, String> p) {
        if (!str(p, "email").equalsIgnoreCase(u.email)) return fail("Email tidak sesuai dengan akun Anda", null);
        String next = p.get("new_password") == null ? "" : p.get("new_password");
        String error = checkNewPassword(next, p.get("confirm_password") == null ? "" : p.get("confirm_password"));
        if (error != null) return fail(error, null);
        u.password = next;
        u.has_first_change_password = 1;
        return ok("Password berhasil diubah", userJson(u, token));
    }

    private Response requestOtp(User u) {
        String code = randomDigits(6);
        otpCodes.put(u.id, code);
        outbox.put(u.email.toLowerCase(), code);
        System.out.println("OTP for " + u.email + ": " + code);
        String phone = u.phone == null ? "" : u.phone;
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) masked.append(i < phone.length() - 3 ? '*' : phone.charAt(i));
        return ok("Kode OTP telah dikirim", masked.toString());
    }

    private Response verifyOtp(User u, Map<String, String> p) {
        String code = str(p, "otp");
        if (code.isEmpty()) return fail("Kode OTP wajib diisi", false);
        if (!code.equals(otpCodes.get(u.id))) return ok("Kode OTP salah", false);
        otpCodes.remove(u.id);
        otpVerified.add(u.id);
        return ok("Kode OTP benar", true);
    }

    // ---- inbox ----

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private Response inbox(Map<String, String> p) {
        String from = str(p, "tanggal_mulai"), to = str(p, "tanggal_akhir");
        String datePattern = "\\d{4}-\\d{2}-\\d{2}";
        if ((!from.isEmpty() && !from.matches(datePattern)) || (!to.isEmpty() && !to.matches(datePattern))) {
            return fail("Format tanggal harus yyyy-MM-dd", null);
        }
        List<Info> items = new ArrayList<Info>();
        for (Info i : state.inbox) {
            String day = i.created_at.length() >= 10 ? i.created_at.substring(0, 10) : i.created_at;
            if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) items.add(i);
        }
        Collections.sort(items, (a, b) -> a.created_at.equals(b.created_at)
                ? Integer.compare(b.id, a.id) : b.created_at.compareTo(a.created_at));
        int start = Math.max(0, intParam(p, "start", 0));
        int limit = intParam(p, "limit", 10);
        if (limit <= 0) limit = 10;
        List<Info> page = items.subList(Math.min(start, items.size()), Math.min(start + limit, items.size()));
        return ok(page.isEmpty() ? "Tidak ada notifikasi" : "Daftar notifikasi", new ArrayList<Info>(page));
    }

    // ---- voting ----

    private Response candidates(String periode) {
        String wanted = periode == null ? "" : periode.trim();
        List<Candidate> list = new ArrayList<Candidate>();
        for (Candidate c : state.candidates) if (c.periode.equals(wanted)) list.add(c);
        Collections.sort(list, (a, b) -> a.nomor_urut.compareTo(b.nomor_urut));
        return ok(list.isEmpty() ? "Belum ada kandidat untuk periode ini" : "Daftar kandidat periode " + wanted, list);
    }

    private Response vote(User u, Map<String, String> p) {
        if (!state.evote_running) return fail("E-vote belum dibuka", null);
        Candidate c = hasPeriode() ? candidate(intParam(p, "candidate", -1), state.periode) : null;
        if (c == null) return fail("Kandidat tidak ditemukan pada periode ini", null);
        if (voteOf(u.id, state.periode) != null) return fail("Anda sudah melakukan vote", null);
        if (!otpVerified.contains(u.id)) return fail("Verifikasi OTP diperlukan", null);
        Vote v = new Vote();
        v.user_id = u.id;
        v.candidate_id = c.id;
        v.periode = state.periode;
        state.votes.add(v);
        otpVerified.remove(u.id);
        return ok("Terima kasih, suara Anda telah tercatat", c);
    }

    private List<JsonObject> summary(String periode) {
        int total = 0;
        Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
        for (Vote v : state.votes) {
            if (v.periode.equals(periode) && candidate(v.candidate_id, periode) != null) {
                total++;
                Integer n = counts.get(v.candidate_id);
                counts.put(v.candidate_id, n == null ? 1 : n + 1);
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Candidate c : state.candidates) {
            if (!c.periode.equals(periode)) continue;
            int n = counts.containsKey(c.id) ? counts.get(c.id) : 0;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            o.addProperty("vote", n);
            o.addProperty("photo", c.photo);
            o.addProperty("nomor_urut", c.nomor_urut);
            o.addProperty("percentage", total == 0 ? 0.0 : n * 100.0 / total);
            out.add(o);
        }
        Collections.sort(out, (a, b) -> a.get("nomor_urut").getAsString().compareTo(b.get("nomor_urut").getAsString()));
        return out;
    }

    private JsonObject allVotes(String periode) {
        int voters = 0, cast = 0;
        for (User u : state.users) if (u.is_active == 1) voters++;
        for (Vote v : state.votes) if (v.periode.equals(periode)) cast++;
        JsonObject o = new JsonObject();
        o.addProperty("user_vote_count", voters);
        o.addProperty("all_vote", cast);
        o.addProperty("percentage", voters == 0 ? 0.0 : cast * 100.0 / voters);
        return o;
    }

    private Response summaryVote(User u, String periode) {
        String p = periode == null || periode.trim().isEmpty() ? state.periode : periode.trim();
        Vote mine = voteOf(u.id, p);
        JsonObject data = new JsonObject();
        data.add("your_selected_candidate", mine == null ? null : gson.toJsonTree(candidate(mine.candidate_id, p)));
        data.add("summary_all_candidates", gson.toJsonTree(summary(p)));
        data.add("all_votes", allVotes(p));
        return ok("Rekapitulasi suara periode " + p, data);
    }
}
