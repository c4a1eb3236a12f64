// Part of the stand-in for the app's backend: the football half. It reads data.json from the folder in the
// System property "backend.dir" (default stubs/backend) and answers the wsFootBall_* methods from it. Match
// kickoffs are minutes from the time the class loads; status, score, cards, line-ups, stats and live odds
// follow the clock, tables and form include the matches finished so far.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Football {

    static final JsonObject DATA = load();
    /** Whole minute (epoch seconds) the data was loaded in; kickoffs are relative to it. */
    static final long START = System.currentTimeMillis() / 60000 * 60;
    /** Rows per page of wsFootBall_Tran_Page; timeline: iC1, 1st half, iC2 (1st half + break), 2nd half. */
    static final int PAGE = 8, D1 = 60, H1 = 47 * 60, C2 = 62 * 60, H2 = 49 * 60;
    static final Map<Integer, JsonObject> TEAMS = index("teams"), LEAGUES = index("leagues"), NATIONS = index("nations");
    static final List<Game> GAMES = new ArrayList<>();
    static final String[] ODDS = {"sTyLe_ChapBong", "sTyLe_ChauAu", "sTyLe_TaiSuu"};
    static final String[] SIDE = {"DoiNha", "DoiKhach"};
    static final DateTimeFormatter VN = DateTimeFormatter.ofPattern("HH:mm dd/MM").withZone(ZoneOffset.ofHours(7));
    static final Map<String, Set<String>> FOLLOWS = new ConcurrentHashMap<>();
    static final Map<String, Integer> COUNTS = new ConcurrentHashMap<>();
    static final Map<String, String> DEVICES = new ConcurrentHashMap<>();
    static final Map<Integer, String[]> SNAP = new HashMap<>();
    static final List<Object[]> LOG = new ArrayList<>();
    static int lastEvent;

    static {
        List<Integer> order = new ArrayList<>(LEAGUES.keySet());
        for (JsonElement e : DATA.getAsJsonArray("matches")) GAMES.add(new Game(e.getAsJsonObject()));
        GAMES.sort(Comparator.comparingInt((Game g) -> order.indexOf(g.lg)).thenComparingLong(g -> g.k).thenComparingInt(g -> g.id));
    }

    /** One match of data.json; goals, cards and substitutions are drawn from the match id. */
    static class Game {
        final JsonObject d;
        final int id, lg, h, a;
        final long k;
        final String group;
        /** {minute, side, shirt}, cards {minute, side, shirt, red}, substitutions {minute, side, in, out}. */
        final List<int[]> goals = new ArrayList<>(), cards = new ArrayList<>(), subs = new ArrayList<>();

        Game(JsonObject d) {
            this.d = d;
            id = d.get("id").getAsInt();
            lg = d.get("lg").getAsInt();
            h = d.get("h").getAsInt();
            a = d.get("a").getAsInt();
            k = START + d.get("t").getAsLong() * 60;
            group = d.has("g") ? d.get("g").getAsString() : "";
            Random r = new Random(id);
            String[] s = d.get("s").getAsString().split("-");
            for (int side = 0; side < 2; side++) {
                for (int i = Integer.parseInt(s[side]); i > 0; i--) goals.add(new int[]{1 + r.nextInt(90), side, 7 + r.nextInt(5)});
                for (int i = 0; i < 3; i++) subs.add(new int[]{55 + r.nextInt(30), side, 12 + i + 3 * r.nextInt(2), 11 - 2 * i - r.nextInt(2)});
            }
            for (int i = r.nextInt(5); i > 0; i--) cards.add(new int[]{5 + r.nextInt(85), r.nextInt(2), 2 + r.nextInt(10), r.nextInt(8) == 0 ? 1 : 0});
            for (List<int[]> l : List.of(goals, cards, subs)) l.sort(Comparator.comparingInt(e -> e[0]));
            if (d.has("st") && !goals.isEmpty()) goals.get(goals.size() - 1)[0] = 90 + d.get("st").getAsInt();
        }

        /** {iTrangThai, clock}: events up to the clock minute have happened (-1 before kickoff). */
        int[] state(long now) {
            long e = now - k;
            if (d.has("x")) return new int[]{10, -1};
            if (e < D1) return new int[]{1, -1};
            if (e < D1 + H1) return new int[]{2, (int) Math.min((e - D1) / 60 + 1, 45)};
            if (e < D1 + C2) return new int[]{3, 45};
            if (e < D1 + C2 + H2) return new int[]{4, (int) ((e - D1 - C2) / 60 + 46)};
            return new int[]{5, 999};
        }
    }

    public static List<JsonObject> matches() {
        return rows(now(), "en", positions(now()));
    }

    public static JsonObject match(String id) {
        Game g = game(id);
        return g == null ? null : row(g, now(), "en", positions(now()));
    }

    /** Registers the football web methods with Backend. */
    static void install() {
        Backend.register("wsFootBall_Menu_ChonNhanh", p -> arr(LEAGUES.values().stream().map(l -> {
            JsonObject o = new JsonObject();
            o.addProperty("iID_MaGiai", l.get("id").getAsInt());
            o.addProperty("sMenuName", l.get("m").getAsString());
            o.addProperty("sMenuName_en", l.get("me").getAsString());
            o.addProperty("Event", l.has("ev") ? 1 : 0);
            o.addProperty("sLogo", img("l" + l.get("id")));
            o.addProperty("iSTT", new ArrayList<>(LEAGUES.values()).indexOf(l) + 1);
            return o;
        }).collect(Collectors.toList())));
        Backend.register("wsFootBall_TotalPage", p -> "[{\"Totalpage\":" + Math.max(1, (today(p).size() + PAGE - 1) / PAGE) + "}]");
        Backend.register("wsFootBall_Tran_Page", p -> {
            List<JsonObject> l = today(p);
            int from = Math.min(l.size(), (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * PAGE);
            return arr(l.subList(from, Math.min(l.size(), from + PAGE)));
        });
        Backend.register("wsFootBall_LiveScore_VongDau", p -> arr(filter(p, r -> r.get("iID_MaGiai").getAsString().equals(p.get("iID_MaGiai")))));
        Backend.register("wsFootBall_Tran_Video", p -> arr(select(today(p), r -> r.has("sVideo"))));
        Backend.register("wsFootBall_Tran_Live", p -> arr(select(today(p), Football::live)));
        Backend.register("wsFootBall_Tran_FT", p -> arr(select(today(p), r -> r.get("iTrangThai").getAsInt() == 5)));
        Backend.register("wsFootBall_GetLichThiDau_LiveScore", p -> {
            long[] day = day(p);
            return arr(filter(p, r -> r.get("iC0").getAsLong() >= day[0] && r.get("iC0").getAsLong() < day[1]));
        });
        Backend.register("wsFootBall_DanhSachDoi", p -> arr(today(p).stream().map(r -> {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"iID_MaTran", "sTenDoiNha", "sTenDoiKhach", "sLogoDoiNha", "sLogoDoiKhach"}) o.add(f, r.get(f));
            return o;
        }).collect(Collectors.toList())));
        Backend.register("wsFootBall_CountTextSearch", p -> "" + COUNTS.merge("search:" + p.get("textSearch"), 1, Integer::sum));
        Backend.register("wsFootBall_Livescore_SuKien", p -> recentEvents());
        Backend.register("wsFootBall_Livescore_TyLe", p -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (JsonObject r : select(matches(), Football::live))
                for (String f : ODDS) l.add(ratio(r.get("iID_MaTran").getAsInt(), f, r.get(f).getAsString()));
            return new Gson().toJson(l);
        });
        Backend.register("wsFootBall_ChiTiet_Tran", p -> arr(one(detail(game(p.get("iID_MaTran")), now()))));
        Backend.register("wsFootBall_Phong_Do_ChiTiet", p -> arr(one(formStats(game(p.get("iID_MaTran")), now()))));
        Backend.register("wsFootBall_Phong_Do", p -> {
            Game g = game(p.get("sMaTran"));
            return g == null ? "[]" : arr(standings(LEAGUES.get(g.lg), now(), "en"));
        });
        Backend.register("wsFootBall_MayTinhDuDoan", p -> arr(one(predict(game(p.get("iID_MaTran")), now()))));
        Backend.register("wsFootBall_Quocgia", p -> nations(p, l -> true));
        Backend.register("wsFootBall_Quocgia_Live", p -> nations(p, Football::hasGames));
        Backend.register("wsFootBall_Giai_Theo_QuocGia", p -> leagues(p, l -> true));
        Backend.register("wsFootBall_Giai_Theo_QuocGia_Live", p -> leagues(p, Football::hasGames));
        Backend.register("wsFootBall_Lives_Theo_Giai", p -> arr(filter(p, r -> r.get("iID_MaGiai").getAsString().equals(p.get("iID_MaGiai")))));
        Backend.register("wsFootBall_VongDau", p -> rounds(LEAGUES.get(Integer.valueOf(p.get("MaGiai")))));
        Backend.register("wsFootBall_GetLichThiDau_TheoBang", p -> arr(filter(p, r -> r.get("iID_MaGiai").getAsString().equals(p.get("MaGiai"))
                && (r.get("sBang").getAsString().equals(p.get("sBang")) || r.get("sBang").getAsString().replace("/", "").equals(p.get("sBang"))))));
        Backend.register("wsFootBall_BangXepHang", p -> {
            JsonObject l = p.getOrDefault("iID_MaGiai", "").matches("\\d+") ? LEAGUES.get(Integer.valueOf(p.get("iID_MaGiai"))) : null;
            return l == null ? "[]" : arr(standings(l, now(), lang(p)));
        });
        Backend.register("wsFootBall_LiveScore_Euro", p -> arr(filter(p, r -> r.get("iID_MaGiai").getAsString().equals(p.get("iID_MaGiai")))));
        Backend.register("wsFootBall_SVD", p -> {
            JsonObject l = LEAGUES.get(Integer.valueOf(p.get("iID_MaGiai")));
            return l == null ? "[]" : arr(teamsOf(l).stream().map(t -> {
                JsonObject o = new JsonObject(), team = TEAMS.get(t);
                o.addProperty("sTenSVD", team.get("st").getAsString());
                o.addProperty("sThanhPho", team.get("ci").getAsString());
                o.addProperty("sAnh1", img("s" + t));
                return o;
            }).collect(Collectors.toList()));
        });
        Backend.register("wsFootBall_Device_Like", p -> {
            Set<String> s = FOLLOWS.computeIfAbsent(p.getOrDefault("device_id", ""), d -> Collections.synchronizedSet(new LinkedHashSet<>()));
            if ("1".equals(p.get("type"))) s.add(p.get("matran"));
            else s.remove(p.get("matran"));
            return "1";
        });
        Backend.register("wsFootBall_Device_Like_List", p -> arr(filter(p, r ->
                FOLLOWS.getOrDefault(p.getOrDefault("device_id", ""), Set.of()).contains(r.get("iID_MaTran").getAsString()))));
        Backend.register("wsFootBall_CovidTopCountry", p -> covid(Comparator.comparingLong(o -> -o.get("TotalCases").getAsLong()), 10, ""));
        Backend.register("wsFootBall_CovidSearchCountry", p -> covid(Comparator.comparing(o -> o.get("CountryName").getAsString()), 1000,
                p.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT)));
        Backend.register("wsFootBall_Push_Device", p -> {
            DEVICES.put(p.getOrDefault("device_id", ""), p.getOrDefault("mac", ""));
            return "1";
        });
        Backend.register("wsFootBall_TranPush", p -> {
            long now = now();
            List<Map<String, Object>> l = new ArrayList<>();
            for (Game g : GAMES) {
                boolean followed = FOLLOWS.values().stream().anyMatch(s -> s.contains("" + g.id));
                if (g.state(now)[0] == 1 && g.k > now && g.k - now <= 86400 && (followed || g.d.has("hl"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("iID_MaTran", g.id);
                    m.put("SoPhut", (int) ((g.k - now) / 60));
                    m.put("sTenDoiNha", TEAMS.get(g.h).get("n").getAsString());
                    m.put("sTenDoiKhach", TEAMS.get(g.a).get("n").getAsString());
                    l.add(m);
                }
            }
            return new Gson().toJson(l);
        });
        Backend.register("wsFootBall_AddCountView", p -> "" + COUNTS.merge("view:" + p.get("iID_MaTran"), 1, Integer::sum));
    }

    /**
     * Compares every match with the previous call and returns {new event rows, changed odds rows} in the
     * shapes of wsFootBall_Livescore_SuKien (a header row, then the newest event first) and
     * wsFootBall_Livescore_TyLe; a list is empty when nothing changed. Backend calls it every few seconds.
     */
    static synchronized List<List<Map<String, Object>>> tick() {
        long now = now();
        List<Map<String, Object>> ev = new ArrayList<>(), ra = new ArrayList<>();
        for (JsonObject r : rows(now, "en", Map.of())) {
            int id = r.get("iID_MaTran").getAsInt();
            String[] cur = {r.get("iTrangThai").getAsString(), r.get("iCN_BanThang_DoiNha") + "-" + r.get("iCN_BanThang_DoiKhach")
                    + ",HT:" + r.get("iCN_BanThang_DoiNha_HT") + "-" + r.get("iCN_BanThang_DoiKhach_HT"),
                    r.get(ODDS[0]).getAsString(), r.get(ODDS[1]).getAsString(), r.get(ODDS[2]).getAsString()};
            String[] old = SNAP.put(id, cur);
            if (old == null) continue;
            for (int i = 0; i < 2; i++) {
                if (old[i].equals(cur[i])) continue;
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("iID_MaSuKien", ++lastEvent);
                e.put("iID_MaTran", "" + id);
                e.put("iID_MaSuKien_Loai", i + 1);
                e.put("sThongTin", cur[i]);
                ev.add(0, e);
                LOG.add(new Object[]{now, e});
            }
            for (int i = 2; i < 5; i++) if (!old[i].equals(cur[i])) ra.add(ratio(id, ODDS[i - 2], cur[i]));
        }
        if (!ev.isEmpty()) ev.add(0, header());
        return List.of(ev, ra);
    }

    /** Events of the last two minutes, newest first after the header row (the app skips element 0). */
    static synchronized String recentEvents() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object[] e : LOG) if ((long) e[0] >= now() - 120) l.add(0, (Map<String, Object>) e[1]);
        if (!l.isEmpty()) l.add(0, header());
        return new Gson().toJson(l);
    }

    static Map<String, Object> header() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("iID_MaSuKien", lastEvent);
        m.put("iID_MaTran", "0");
        m.put("iID_MaSuKien_Loai", 0);
        m.put("sThongTin", "");
        return m;
    }

    static Map<String, Object> ratio(int id, String name, String odds) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("iID_MaTran", "" + id);
        m.put("sTenTyLe", name);
        m.put("sTyLe", odds);
        return m;
    }

    /** Match row: shape M of the contract plus the live-score, betting and video fields. */
    static JsonObject row(Game g, long now, String lang, Map<String, String> pos) {
        int[] st = g.state(now);
        int c = st[1], gh = count(g.goals, 0, c), ga = count(g.goals, 1, c);
        JsonObject o = new JsonObject();
        o.addProperty("bNhanDinhChuyenGia", false);
        o.addProperty("bGameDuDoan", true);
        o.addProperty("bMayTinhDuDoan", true);
        o.addProperty("iID_MaGiai", g.lg);
        o.addProperty("sTenGiai", name(LEAGUES.get(g.lg), lang));
        o.addProperty("sLogoGiai", img("l" + g.lg));
        o.addProperty("iID_MaTran", g.id);
        o.addProperty("sThoiGian", VN.format(Instant.ofEpochSecond(g.k)));
        o.addProperty("sBang", g.group);
        o.addProperty("iTrangThai", st[0]);
        for (String s : new String[]{"", "_FT", "_ET"}) {
            o.addProperty("iCN_BanThang_DoiNha" + s, gh);
            o.addProperty("iCN_BanThang_DoiKhach" + s, ga);
        }
        o.addProperty("iCN_BanThang_DoiNha_HT", count(g.goals, 0, Math.min(c, 45)));
        o.addProperty("iCN_BanThang_DoiKhach_HT", count(g.goals, 1, Math.min(c, 45)));
        for (int side = 0; side < 2; side++) {
            JsonObject t = TEAMS.get(side == 0 ? g.h : g.a);
            int s = side;
            o.addProperty("iID_Ma" + SIDE[side], t.get("id").getAsInt());
            o.addProperty("sMa" + SIDE[side], t.get("c").getAsString());
            o.addProperty("sTen" + SIDE[side], t.get("n").getAsString());
            o.addProperty("sLogo" + SIDE[side], img("t" + t.get("id")));
            o.addProperty("s" + SIDE[side] + "_BXH", pos.getOrDefault(g.lg + ":" + t.get("id"), ""));
            o.addProperty("iCN_BanThang_" + SIDE[side] + "_Pen", 0);
            o.addProperty("iCN_TheDo_" + SIDE[side], (int) g.cards.stream().filter(e -> e[1] == s && e[0] <= c && e[3] == 1).count());
        }
        o.addProperty("iC0", g.k);
        o.addProperty("iC1", D1);
        o.addProperty("iC2", C2);
        o.addProperty("iSoPhut1Hiep", 45);
        String[] open = odds(g, -1, 0, 0), now3 = st[0] >= 2 && st[0] <= 4 ? odds(g, c, gh, ga) : open;
        for (int i = 0; i < 3; i++) {
            o.addProperty(ODDS[i], now3[i]);
            o.addProperty(ODDS[i] + "_DauTran", open[i]);
        }
        o.addProperty("sTyLe_ChapBong_H1", open[3]);
        o.addProperty("sTyLe_TaiSuu_H1", open[4]);
        o.addProperty("iHighLight", g.d.has("hl") ? 1 : 0);
        if (g.d.has("v")) o.addProperty("sVideo", Backend.base + "/video/" + g.id + ".mp4");
        o.addProperty("Event", LEAGUES.get(g.lg).has("ev") ? 1 : 0);
        o.addProperty("SanVanDong", TEAMS.get(g.h).get("st").getAsString());
        return o;
    }

    /** Match detail (wsFootBall_ChiTiet_Tran): the row plus line-ups, goals, cards and statistics so far. */
    static JsonObject detail(Game g, long now) {
        if (g == null) return null;
        JsonObject o = row(g, now, "en", positions(now));
        int c = g.state(now)[1];
        Random r = new Random(g.id * 31L);
        double f = Math.max(0, Math.min(c, 90)) / 90.0;
        int poss = 38 + r.nextInt(25);
        for (int side = 0; side < 2; side++) {
            int team = side == 0 ? g.h : g.a, s = side;
            List<String> p = roster(team);
            o.addProperty("sDoiHinh_" + SIDE[side], now >= g.k - 3600 ? lineup(g, side, c) : "");
            o.addProperty("sThongTin_" + SIDE[side], g.goals.stream().filter(e -> e[1] == s && e[0] <= c)
                    .map(e -> (e[0] > 90 ? "90+" + (e[0] - 90) : e[0]) + " " + p.get(e[2] - 1)).collect(Collectors.joining(",")));
            o.addProperty("sThongTinThe_" + SIDE[side], g.cards.stream().filter(e -> e[1] == s && e[0] <= c)
                    .map(e -> e[0] + " " + p.get(e[2] - 1) + (e[3] == 1 ? "(TD)" : "(TV)")).collect(Collectors.joining(",")));
            o.addProperty("iCN_TheVang_" + SIDE[side], (int) g.cards.stream().filter(e -> e[1] == s && e[0] <= c && e[3] == 0).count());
            int shots = (int) Math.round((6 + r.nextInt(12)) * f);
            o.addProperty("iCN_Sut_" + SIDE[side], shots);
            o.addProperty("iCN_SutTrung_" + SIDE[side], (int) Math.round(shots * (0.25 + r.nextDouble() * 0.35)));
            String[] names = {"NemBien", "VietVi", "PhamLoi", "SutPhat", "PhatGoc"};
            int[] base = {12, 0, 7, 7, 1}, spread = {16, 5, 9, 9, 9};
            for (int i = 0; i < names.length; i++) o.addProperty("iCN_" + names[i] + "_" + SIDE[side], (int) Math.round((base[i] + r.nextInt(spread[i])) * f));
            o.addProperty("fPoss_" + SIDE[side], c < 0 ? 50 : side == 0 ? poss : 100 - poss);
        }
        return o;
    }

    /** Line-up text: starters|substitutes|coach|substitutions made up to the clock minute. */
    static String lineup(Game g, int side, int clock) {
        int team = side == 0 ? g.h : g.a;
        List<String> p = roster(team);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < p.size(); i++) b.append(i == 0 ? "" : i == 11 ? "|" : ",").append('#').append(i + 1).append(',').append(p.get(i));
        JsonArray coaches = DATA.getAsJsonArray("coaches");
        b.append('|').append(TEAMS.get(team).has("nc") ? "" : coaches.get(team % coaches.size()).getAsString()).append('|');
        b.append(g.subs.stream().filter(e -> e[1] == side && e[0] <= clock)
                .map(e -> e[0] + "&" + e[2] + "_" + p.get(e[2] - 1) + "&" + e[3] + "_" + p.get(e[3] - 1)).collect(Collectors.joining(",")));
        return b.toString();
    }

    /** Squad of 18 (shirts 1-18) drawn from the data's player names. */
    static List<String> roster(int team) {
        JsonArray names = DATA.getAsJsonArray("players");
        List<String> l = new ArrayList<>();
        for (int i = 0; i < 18; i++) l.add(names.get((team * 11 + i * 7) % names.size()).getAsString());
        return l;
    }

    /**
     * Odds strings {Asian, 1X2, O/U, Asian 1st half, O/U 1st half} from the teams' ratings; with a clock
     * (live) the first three follow the time left and the score.
     */
    static String[] odds(Game g, int c, int gh, int ga) {
        double diff = (TEAMS.get(g.h).get("r").getAsInt() - TEAMS.get(g.a).get("r").getAsInt() + 3) / 10.0;
        double rem = c < 0 ? 1 : 1 - Math.min(c, 90) / 90.0, ou = 2.25 + g.id % 3 * 0.25;
        double hp = 0.80 + (g.id + Math.max(c, 0) / 10) % 7 * 0.03, d = diff * rem + (gh - ga) * (1.2 - rem);
        double pd = 0.32 * Math.exp(-Math.abs(d) / 3), ph = (1 - pd) / (1 + Math.exp(-1.2 * d)), pa = 1 - pd - ph;
        String prices = "%.2f*%s*%.2f";
        return new String[]{
                String.format(Locale.US, prices, hp, line(Math.max(-3, Math.min(3, q(diff * rem)))), 1.78 - hp),
                String.format(Locale.US, "%.2f*%.2f*%.2f", 0.94 / ph, 0.94 / pd, 0.94 / pa),
                String.format(Locale.US, prices, hp, frac(q(gh + ga + Math.max(ou * rem, 0.5))), 1.78 - hp),
                String.format(Locale.US, prices, 1.78 - hp, line(q(diff / 2)), hp),
                String.format(Locale.US, prices, 1.78 - hp, frac(q(ou * 0.42)), hp)};
    }

    static double q(double x) {
        return Math.round(x * 4) / 4.0;
    }

    /** Asian line "home : away" with the giving side's goals, e.g. "1/4 : 0", "0 : 1 1/2". */
    static String line(double x) {
        return x > 0 ? frac(x) + " : 0" : "0 : " + frac(-x);
    }

    /** 2.25 -> "2 1/4", 0.5 -> "1/2". */
    static String frac(double x) {
        int w = (int) x, f = (int) Math.round((x - w) * 4);
        String s = f == 0 ? "" : f == 2 ? "1/2" : f + "/4";
        return w == 0 ? (s.isEmpty() ? "0" : s) : s.isEmpty() ? "" + w : w + " " + s;
    }

    static int count(List<int[]> events, int side, int clock) {
        return (int) events.stream().filter(e -> e[1] == side && e[0] <= clock).count();
    }

    /** Team results, oldest first, as "H2-1" (own goals first): the data's list, then the finished matches. */
    static List<String> form(int team, long now) {
        List<String> f = new ArrayList<>(List.of(TEAMS.get(team).get("f").getAsString().split(",")));
        GAMES.stream().filter(g -> (g.h == team || g.a == team) && g.state(now)[0] == 5).sorted(Comparator.comparingLong(g -> g.k)).forEach(g -> {
            int gh = count(g.goals, 0, 999), ga = count(g.goals, 1, 999);
            f.add(g.h == team ? "H" + gh + "-" + ga : "A" + ga + "-" + gh);
        });
        return f.subList(Math.max(0, f.size() - 5), f.size());
    }

    static int[] goals(String result) {
        String[] s = result.substring(1).split("-");
        return new int[]{Integer.parseInt(s[0]), Integer.parseInt(s[1])};
    }

    /** Table of a league or of each group of a cup, as {team, played, won, drawn, lost, for, against, position}. */
    static List<int[]> table(JsonObject lg, long now, Map<Integer, String> groups) {
        Map<Integer, int[]> m = new LinkedHashMap<>();
        for (int t : teamsOf(lg)) {
            JsonArray b = lg.has("groups") ? null : TEAMS.get(t).getAsJsonArray("b");
            int[] v = new int[8];
            v[0] = t;
            for (int i = 0; b != null && i < 6; i++) v[i + 1] = b.get(i).getAsInt();
            m.put(t, v);
            groups.put(t, group(lg, t));
        }
        int id = lg.get("id").getAsInt();
        for (Game g : GAMES) {
            if (g.lg != id || g.state(now)[0] != 5) continue;
            int gh = count(g.goals, 0, 999), ga = count(g.goals, 1, 999);
            for (int[] v : new int[][]{{g.h, gh, ga}, {g.a, ga, gh}}) {
                int[] s = m.get(v[0]);
                s[1]++;
                s[v[1] > v[2] ? 2 : v[1] == v[2] ? 3 : 4]++;
                s[5] += v[1];
                s[6] += v[2];
            }
        }
        List<int[]> l = new ArrayList<>(m.values());
        l.sort(Comparator.comparing((int[] s) -> groups.get(s[0])).thenComparingInt(s -> -(3 * s[2] + s[3]))
                .thenComparingInt(s -> s[6] - s[5]).thenComparingInt(s -> -s[5]));
        for (int i = 0; i < l.size(); i++)
            l.get(i)[7] = i > 0 && groups.get(l.get(i)[0]).equals(groups.get(l.get(i - 1)[0])) ? l.get(i - 1)[7] + 1 : 1;
        return l;
    }

    /** Standing rows (shape R), sorted by group title. */
    static List<JsonObject> standings(JsonObject lg, long now, String lang) {
        Map<Integer, String> groups = new HashMap<>();
        return table(lg, now, groups).stream().map(s -> {
            JsonObject o = new JsonObject(), t = TEAMS.get(s[0]);
            String g = groups.get(s[0]);
            o.addProperty("sLast5Match", form(s[0], now).stream()
                    .map(r -> goals(r)[0] > goals(r)[1] ? "W" : goals(r)[0] == goals(r)[1] ? "D" : "L").collect(Collectors.joining(",")));
            o.addProperty("sTenDoi", t.get("n").getAsString());
            o.addProperty("sMaDoi", t.get("c").getAsString());
            o.addProperty("sTieuDeBXH", g.isEmpty() ? name(lg, lang) : g);
            o.addProperty("sLogo", img("t" + s[0]));
            o.addProperty("iID_MaDoi", s[0]);
            String[] f = {"sViTri", "sSoTranDau", "sSoTranThang", "sSoTranHoa", "sSoTranThua", "sBanThang", "sBanThua", "sHeSo", "sDiem"};
            int[] v = {s[7], s[1], s[2], s[3], s[4], s[5], s[6], s[5] - s[6], 3 * s[2] + s[3]};
            for (int i = 0; i < f.length; i++) o.addProperty(f[i], "" + v[i]);
            return o;
        }).collect(Collectors.toList());
    }

    /** League positions as "league:team" -> "3", for sDoiNha_BXH / sDoiKhach_BXH. */
    static Map<String, String> positions(long now) {
        Map<String, String> m = new HashMap<>();
        for (JsonObject lg : LEAGUES.values())
            for (int[] s : table(lg, now, new HashMap<>())) m.put(lg.get("id").getAsInt() + ":" + s[0], "" + s[7]);
        return m;
    }

    static List<Integer> teamsOf(JsonObject lg) {
        List<Integer> l = new ArrayList<>();
        if (lg.has("groups")) lg.getAsJsonObject("groups").entrySet().forEach(e -> e.getValue().getAsJsonArray().forEach(t -> l.add(t.getAsInt())));
        else TEAMS.values().stream().filter(t -> t.has("lg") && t.get("lg").equals(lg.get("id"))).forEach(t -> l.add(t.get("id").getAsInt()));
        return l;
    }

    static String group(JsonObject lg, int team) {
        if (lg.has("groups"))
            for (Map.Entry<String, JsonElement> e : lg.getAsJsonObject("groups").entrySet())
                if (e.getValue().getAsJsonArray().contains(new com.google.gson.JsonPrimitive(team))) return e.getKey();
        return "";
    }

    /** wsFootBall_Phong_Do_ChiTiet: scoring and conceding counts over both teams' last five matches. */
    static JsonObject formStats(Game g, long now) {
        if (g == null) return null;
        JsonObject o = new JsonObject();
        for (int side = 0; side < 2; side++) {
            int team = side == 0 ? g.h : g.a, gf = 0, ga = 0;
            String p = SIDE[side] + "_";
            int[] n = new int[2];
            int[][] c = new int[2][4];
            List<String> f = form(team, now);
            for (String r : f) {
                int v = r.charAt(0) == 'H' ? 0 : 1, x = goals(r)[0], y = goals(r)[1];
                n[v]++;
                gf += x;
                ga += y;
                c[v][x > 0 ? 0 : 1]++;
                c[v][y == 0 ? 2 : 3]++;
            }
            String[] venue = {"SanNha", "SanKhach"};
            for (int v = 0; v < 2; v++) {
                o.addProperty(p + "SoTran_GhiBan_" + venue[v], "" + c[v][0]);
                o.addProperty(p + "SoTran_Khong_GhiBan_" + venue[v], "" + c[v][1]);
                o.addProperty(p + "SoTran_SachLuoi_" + venue[v], "" + c[v][2]);
                o.addProperty(p + "SoTran_LotLuoi_" + venue[v], "" + c[v][3]);
                o.addProperty(p + "TyLe_GhiBan_" + venue[v], dec(c[v][0], n[v]));
                o.addProperty(p + "TyLe_LotLuoi_" + venue[v], dec(c[v][3], n[v]));
            }
            o.addProperty("sTen" + SIDE[side], TEAMS.get(team).get("n").getAsString());
            o.addProperty(p + "TongSo_TranDau", f.size());
            o.addProperty(p + "SoTran_GhiBan", "" + (c[0][0] + c[1][0]));
            o.addProperty(p + "SoTran_Khong_GhiBan", "" + (c[0][1] + c[1][1]));
            o.addProperty(p + "SoTran_Khong_LotLuoi", "" + (c[0][2] + c[1][2]));
            o.addProperty(p + "SoTran_LotLuoi", "" + (c[0][3] + c[1][3]));
            o.addProperty(p + "TyLe_GhiBan_TrungBinh", dec(gf, f.size()));
            o.addProperty(p + "TyLe_LotLuoi_TrungBinh", dec(ga, f.size()));
            o.addProperty(p + "Hieu_So_Ban_Thang", "" + gf);
            o.addProperty(p + "Hieu_So_Ban_Thua", "" + ga);
        }
        return o;
    }

    /** wsFootBall_MayTinhDuDoan: score from the last five matches' averages, power from form points and rating. */
    static JsonObject predict(Game g, long now) {
        if (g == null) return null;
        double[][] s = new double[2][3];
        for (int side = 0; side < 2; side++) {
            int team = side == 0 ? g.h : g.a;
            List<String> f = form(team, now);
            for (String r : f) {
                int x = goals(r)[0], y = goals(r)[1];
                s[side][0] += x / (double) f.size();
                s[side][1] += y / (double) f.size();
                s[side][2] += x > y ? 3 : x == y ? 1 : 0;
            }
            s[side][2] += TEAMS.get(team).get("r").getAsInt() / 10.0;
        }
        int ph = (int) Math.round((s[0][0] + s[1][1]) / 2 + 0.2), pa = (int) Math.round((s[1][0] + s[0][1]) / 2);
        JsonObject o = new JsonObject();
        o.addProperty("rBanThang_DoiNha", ph);
        o.addProperty("rBanThang_DoiKhach", pa);
        o.addProperty("rTongDiem_DoiNha", s[0][2]);
        o.addProperty("rTongDiem_DoiKhach", s[1][2]);
        o.addProperty("sPic", TEAMS.get(s[0][2] >= s[1][2] ? g.h : g.a).get("n").getAsString() + "|" + (ph + pa > 2 ? "Over 2.5" : "Under 2.5")
                + "|" + (ph > 0 && pa > 0 ? "Both teams score" : "Clean sheet " + TEAMS.get(ph >= pa ? g.h : g.a).get("c").getAsString()));
        return o;
    }

    static String rounds(JsonObject lg) {
        if (lg == null || !lg.has("rounds")) return "[]";
        int id = lg.get("id").getAsInt();
        long now = now();
        List<Game> games = GAMES.stream().filter(g -> g.lg == id).collect(Collectors.toList());
        Game active = games.stream().filter(g -> g.state(now)[0] != 5).findFirst().orElse(games.get(games.size() - 1));
        String[] codes = {"", "", "116", "18", "14", "12"};
        JsonArray out = new JsonArray();
        for (JsonElement e : lg.getAsJsonArray("rounds")) {
            JsonArray r = e.getAsJsonArray();
            String code = codes[r.get(1).getAsInt()];
            Predicate<Game> in = g -> code.isEmpty() ? !g.group.contains("/") : g.group.replace("/", "").equals(code);
            JsonObject o = new JsonObject();
            o.addProperty("iID_MaVong", r.get(0).getAsInt());
            o.addProperty("iSTT", r.get(1).getAsInt());
            o.addProperty("iID_MaGiai", id);
            o.addProperty("sBang", code);
            o.addProperty("bVongActive", in.test(active));
            o.addProperty("bCoLich", games.stream().anyMatch(in));
            o.addProperty("sBangActive", active.group);
            o.addProperty("sDanhSachBang", String.join(",", lg.getAsJsonObject("groups").keySet()));
            o.addProperty("sTen", r.get(2).getAsString());
            o.addProperty("sTen_en", r.get(3).getAsString());
            out.add(o);
        }
        return out.toString();
    }

    static String nations(Map<String, String> p, Predicate<JsonObject> league) {
        return arr(NATIONS.values().stream().sorted(Comparator.comparingInt(n -> n.get("p").getAsInt()))
                .filter(n -> LEAGUES.values().stream().anyMatch(l -> l.get("na").equals(n.get("id")) && league.test(l))).map(n -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("sTenQuocGia", name(n, lang(p)));
                    o.addProperty("sMaQuocGia", n.get("c").getAsString());
                    o.addProperty("iMucUuTien", n.get("p").getAsInt());
                    o.addProperty("sMaQuocGia_en", n.get("ce").getAsString());
                    o.addProperty("iID_MaQuocGia", n.get("id").getAsInt());
                    o.addProperty("sLogo", img("n" + n.get("id")));
                    o.addProperty("sMaQuocGia_GoalServe", n.get("ne").getAsString().toLowerCase(Locale.ROOT));
                    return o;
                }).collect(Collectors.toList()));
    }

    static String leagues(Map<String, String> p, Predicate<JsonObject> league) {
        return arr(LEAGUES.values().stream().filter(l -> l.get("na").getAsString().equals(p.get("iID_MaQuocGia")) && league.test(l)).map(l -> {
            JsonObject o = new JsonObject();
            o.addProperty("iID_MaGiai", l.get("id").getAsInt());
            o.addProperty("sTenGiai", name(l, lang(p)));
            o.addProperty("sLogo", img("l" + l.get("id")));
            o.addProperty("iID_MaQuocGia", l.get("na").getAsInt());
            o.addProperty("bGiaiCup", l.has("rounds"));
            o.addProperty("bEvent", l.has("ev"));
            return o;
        }).collect(Collectors.toList()));
    }

    static boolean hasGames(JsonObject lg) {
        return GAMES.stream().anyMatch(g -> g.lg == lg.get("id").getAsInt());
    }

    static String covid(Comparator<JsonObject> order, int limit, String search) {
        return arr(DATA.getAsJsonArray("covid").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(o -> o.get("CountryName").getAsString().toLowerCase(Locale.ROOT).contains(search))
                .sorted(order).limit(limit).collect(Collectors.toList()));
    }

    /** [from, to) epoch seconds of the asked day: getdate at the device offset hh:MM, whose sign is the one
     *  that puts datetimelocal on that date. */
    static long[] day(Map<String, String> p) {
        long t = Long.parseLong(p.getOrDefault("datetimelocal", "" + now() * 1000)) / 1000;
        int off = Integer.parseInt(p.getOrDefault("hh", "0")) * 3600 + Integer.parseInt(p.getOrDefault("MM", "0")) * 60;
        ZoneOffset z = ZoneOffset.ofTotalSeconds(off);
        LocalDate d = p.containsKey("getdate") ? LocalDate.parse(p.get("getdate"), DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                : Instant.ofEpochSecond(t).atOffset(z).toLocalDate();
        if (!Instant.ofEpochSecond(t).atOffset(z).toLocalDate().equals(d)) z = ZoneOffset.ofTotalSeconds(-off);
        long from = d.atStartOfDay().toEpochSecond(z);
        return new long[]{from, from + 86400};
    }

    /** Today's matches (server time zone) and every live one. */
    static List<JsonObject> today(Map<String, String> p) {
        long from = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        return filter(p, r -> live(r) || r.get("iC0").getAsLong() >= from && r.get("iC0").getAsLong() < from + 86400);
    }

    static boolean live(JsonObject r) {
        int s = r.get("iTrangThai").getAsInt();
        return s >= 2 && s <= 4;
    }

    static List<JsonObject> filter(Map<String, String> p, Predicate<JsonObject> f) {
        long now = now();
        return select(rows(now, lang(p), positions(now)), f);
    }

    static List<JsonObject> select(List<JsonObject> rows, Predicate<JsonObject> f) {
        return rows.stream().filter(f).collect(Collectors.toList());
    }

    /** All match rows, by league (data order) then kickoff. */
    static List<JsonObject> rows(long now, String lang, Map<String, String> pos) {
        return GAMES.stream().map(g -> row(g, now, lang, pos)).collect(Collectors.toList());
    }

    static Game game(String id) {
        return GAMES.stream().filter(g -> ("" + g.id).equals(id)).findFirst().orElse(null);
    }

    static String lang(Map<String, String> p) {
        return p.getOrDefault("sLang", "en");
    }

    static String name(JsonObject o, String lang) {
        return o.get("vi".equals(lang) ? "n" : "ne").getAsString();
    }

    static String img(String name) {
        return Backend.base + "/img/" + name + ".png";
    }

    static String dec(int a, int b) {
        return String.format(Locale.US, "%.2f", b == 0 ? 0.0 : a / (double) b);
    }

    static List<JsonObject> one(JsonObject o) {
        return o == null ? List.of() : List.of(o);
    }

    static String arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a.toString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JsonObject load() {
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(Backend.file("data.json")), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend data.json", e);
        }
    }

    static Map<Integer, JsonObject> index(String key) {
        Map<Integer, JsonObject> m = new LinkedHashMap<>();
        for (JsonElement e : DATA.getAsJsonArray(key)) m.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        return m;
    }
}
