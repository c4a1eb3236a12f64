// Part of the stand-in for the app's backend: the prediction game (server-contract.md §1 F).
// Stakes on the odds of backend.Football's match rows and score guesses are kept in memory and
// settled against those rows once a match (or its first half) is over.
package backend;

import static backend.Community.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

class Bets {
    /** Star-total keys per iLoaiBet (0 Asian, 1 1X2, 2 O/U, 3 Asian HT, 4 O/U HT) and iBetSelect (0 draw, 1 home/under, 2 away/over). */
    static final String[][] KEYS = {{null, "SaoDatDoiNha", "SaoDatDoiKhach"}, {"SaoDatX", "SaoDat1", "SaoDat2"},
            {null, "SaoDatU", "SaoDatO"}, {null, "SaoDatDoiNha_H1", "SaoDatDoiKhach_H1"}, {null, "SaoDatU_H1", "SaoDatO_H1"}};
    static final List<Integer> CLOSED = Arrays.asList(5, 8, 9, 10, 11, 12, 15), FT_DONE = Arrays.asList(5, 8, 9, 15),
            HT_DONE = Arrays.asList(3, 4, 6, 7, 14, 5, 8, 9, 15);

    static class Bet {
        String user, match, home, away, sKeo, result = "C";
        int loai, select, homeBet, awayBet, minute, homeEnd = -1, awayEnd = -1;
        long stake, net, time, c0, event;
        double keo, price;
    }

    static final List<Bet> bets = new ArrayList<>();
    /** "user|match" -> {home goals, away goals, paid} */
    static final Map<String, int[]> guesses = new LinkedHashMap<>();

    static void install() {
        reg("wsFootBall_Lives_Co_GameDuDoan", p -> {
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            return rows(m -> m.get("bGameDuDoan").getAsBoolean(), (page - 1) * 50, 50);
        });
        reg("wsFootBall_Lives_Co_GameDuDoan_SetBet", p -> place(p, p.get("sSoDienThoai"), 0));
        reg("wsFootBall_Tran_Co_GameDuDoan", p -> {
            JsonObject m = Football.match(p.get("MaTran"));
            return m == null ? "[]" : arr(row(m));
        });
        reg("wsFootBall_List_Bet", p -> {
            int loai = Integer.parseInt(p.get("iLoaiBet"));
            JsonArray a = new JsonArray();
            for (Bet b : bets)
                if (b.user.equals(p.get("sUserName")) && b.match.equals(p.get("iID_MaTran")) && (b.loai == loai || loai == 0 && b.loai == 3 || loai == 2 && b.loai == 4))
                    a.add(obj("iKeo", b.keo, "sTenDoiBet", b.select == 0 ? "X" : b.select == 1 ? b.home : b.away,
                            "dNgayDat", b.time + 25200, "iTyLeTien", b.price, "iLoaiBet", b.loai, "iBetSelect", b.select,
                            "iTySoDoiNha_Bet", b.homeBet, "iTySoDoiKhach_Bet", b.awayBet, "iSoSao", b.stake, "iPhut", b.minute));
            return a.toString();
        });
        reg("wsFootBall_List_LichSu_DuDoan", p -> {
            JsonArray a = new JsonArray();
            for (int i = bets.size() - 1; i >= 0; i--)
                if (bets.get(i).user.equals(p.get("sUserName"))) a.add(history(bets.get(i)));
            return a.toString();
        });
        reg("wsFootBall_ThongTinDuDoan", p -> {
            int won = 0, lost = 0, pending = 0;
            long starsWon = 0, starsLost = 0;
            for (Bet b : bets) {
                if (!b.user.equals(p.get("sUserName"))) continue;
                if (b.result.equals("C")) pending++;
                if (b.net > 0) { won++; starsWon += b.net; }
                if (b.net < 0) { lost++; starsLost += b.net; }
            }
            return arr(obj("iSoLanDuDoan", count(p.get("sUserName")), "iSoLanDuDoanThang", won, "iSoLanDuDoanThua", lost,
                    "iSoDuDoanChoKetQua", pending, "iXuThang", starsWon, "iXuThua", starsLost));
        });
        reg("wsFootBall_List_TopCaoThu_DuDoan", p -> {
            Map<String, int[]> wl = new HashMap<>();
            for (JsonObject u : users.values()) wl.put(u.get("UserName").getAsString(), new int[2]);
            for (Bet b : bets) if (b.net != 0) wl.get(b.user)[b.net > 0 ? 0 : 1]++;
            JsonArray a = new JsonArray();
            users.values().stream().sorted(Comparator.comparingInt((JsonObject u) -> -wl.get(u.get("UserName").getAsString())[0])
                    .thenComparingInt(u -> wl.get(u.get("UserName").getAsString())[1])).limit(20).forEach(u -> {
                int[] n = wl.get(u.get("UserName").getAsString());
                a.add(obj("sUserName", u.get("UserName"), "sHoTen", u.get("sHoTen"), "iTranThang", n[0], "iTranThua", n[1],
                        "sAvata", u.get("sAvatas"), "Provider", u.get("Provider")));
            });
            return a.toString();
        });
        reg("wsFootBall_Get_DuDoanTySo", p -> {
            int[] g = guesses.getOrDefault(p.get("sUserName") + "|" + p.get("iID_MaTran"), new int[]{-1, -1});
            long n = guesses.keySet().stream().filter(k -> k.endsWith("|" + p.get("iID_MaTran"))).count();
            return obj("btDoiNha_DuDoan", g[0], "btDoiKhach_DuDoan", g[1], "Tong_DuDoan", n,
                    "SaoThuong", data.get("guessReward").getAsInt()).toString();
        });
        reg("wsFootBall_DuDoanTySo", p -> {
            JsonObject m = Football.match(p.get("iID_MaTran"));
            String key = p.get("sUserName") + "|" + p.get("iID_MaTran");
            int h = Integer.parseInt(p.get("iBanThangDoiNha").trim()), a = Integer.parseInt(p.get("iBanThangDoiKhach").trim());
            if (m == null || !users.containsKey(p.get("sUserName")) || status(m) > 1 || guesses.containsKey(key) || h < 0 || a < 0)
                return obj("value", 0).toString();
            guesses.put(key, new int[]{h, a, 0});
            return obj("value", 1).toString();
        });
    }

    /** Bet-game rows (shape B) of the matches that pass the filter, with the stars staked so far. */
    static String rows(Predicate<JsonObject> filter, int from, int size) {
        JsonArray a = new JsonArray();
        Football.matches().stream().filter(filter).skip(from).limit(size).forEach(m -> a.add(row(m)));
        return a.toString();
    }

    static JsonObject row(JsonObject m) {
        String id = m.get("iID_MaTran").getAsString();
        for (String[] keys : KEYS) for (String k : keys) if (k != null) m.addProperty(k, 0L);
        Set<String> players = new HashSet<>();
        for (Bet b : bets)
            if (b.match.equals(id)) {
                String k = KEYS[b.loai][b.select];
                m.addProperty(k, m.get(k).getAsLong() + b.stake);
                players.add(b.user);
            }
        m.addProperty("TongUserBet", players.size());
        return m;
    }

    /** Places a stake; event != 0 makes it a bet of that event (only this week's, on its event matches). Reply {iBalance, iErrCode}. */
    static String place(Map<String, String> p, String name, long event) {
        JsonObject u = users.get(name), m = Football.match(p.get("iID_MaTran"));
        long balance = u == null ? 0 : balance(u);
        int code;
        try {
            int loai = Integer.parseInt(p.get("iLoaiBet")), select = Integer.parseInt(p.get("iBetSelect"));
            long stake = Long.parseLong(p.get("iBet"));
            if (u == null || KEYS[loai][select] == null) code = -1;
            else if (m == null || !m.get("bGameDuDoan").getAsBoolean() || CLOSED.contains(status(m))
                    || loai >= 3 && HT_DONE.contains(status(m))
                    || event != 0 && (event != Events.current() || !m.has("Event") || m.get("Event").getAsInt() != 1)) code = -2;
            else if (stake < 100) code = -5;
            else if (stake > balance) code = -3;
            else {
                Bet b = new Bet();
                b.user = name;
                b.match = p.get("iID_MaTran");
                b.loai = loai;
                b.select = select;
                b.stake = stake;
                b.price = Double.parseDouble(p.get("iTyLeTien"));
                if (loai == 0 || loai == 3) {
                    String odds = m.get(loai == 0 ? "sTyLe_ChapBong" : "sTyLe_ChapBong_H1").getAsString();
                    String[] parts = odds.split("\\*");
                    b.sKeo = parts.length == 3 ? parts[1] : odds;
                    b.keo = handicap(b.sKeo, select == 1);
                } else {
                    b.sKeo = p.getOrDefault("sKeo", "");
                    b.keo = Double.parseDouble(p.getOrDefault("iKeo", "0"));
                }
                b.home = m.get("sTenDoiNha").getAsString();
                b.away = m.get("sTenDoiKhach").getAsString();
                b.homeBet = m.get("iCN_BanThang_DoiNha").getAsInt();
                b.awayBet = m.get("iCN_BanThang_DoiKhach").getAsInt();
                b.minute = minute(m);
                b.time = now();
                b.c0 = m.get("iC0").getAsLong();
                b.event = event;
                bets.add(b);
                balance -= stake;
                setBalance(u, balance);
                code = 1;
            }
        } catch (RuntimeException e) {
            code = -1;
        }
        return arr(obj("iBalance", balance, "iErrCode", code));
    }

    /** Settles the pending stakes and score guesses whose match (or first half) is over. */
    static void settle() {
        for (Bet b : bets) {
            if (!b.result.equals("C")) continue;
            JsonObject m = Football.match(b.match);
            if (m == null) continue;
            int st = status(m);
            if (st == 10 || st == 11) {
                b.result = "HUY";
                credit(b.user, b.stake);
                continue;
            }
            String end = b.loai >= 3 ? "_HT" : "_FT";
            if (!(b.loai >= 3 ? HT_DONE : FT_DONE).contains(st)) continue;
            score(b, m.get("iCN_BanThang_DoiNha" + end).getAsInt(), m.get("iCN_BanThang_DoiKhach" + end).getAsInt());
            credit(b.user, b.stake + b.net);
        }
        for (Map.Entry<String, int[]> e : guesses.entrySet()) {
            int[] g = e.getValue();
            JsonObject m = Football.match(e.getKey().substring(e.getKey().indexOf('|') + 1));
            if (g[2] == 1 || m == null || !FT_DONE.contains(status(m))) continue;
            g[2] = 1;
            if (g[0] == m.get("iCN_BanThang_DoiNha_FT").getAsInt() && g[1] == m.get("iCN_BanThang_DoiKhach_FT").getAsInt())
                credit(e.getKey().substring(0, e.getKey().indexOf('|')), data.get("guessReward").getAsLong());
        }
    }

    /** Sets a stake's result from the final (or half-time) score. */
    static void score(Bet b, int home, int away) {
        b.homeEnd = home;
        b.awayEnd = away;
        double margin, win = b.price;
        if (b.loai == 1) {
            margin = b.select == (b.homeEnd > b.awayEnd ? 1 : b.homeEnd < b.awayEnd ? 2 : 0) ? 1 : -1;
            win = b.price - 1;
        } else if (b.loai == 0 || b.loai == 3) {
            // Asian handicap counts only the goals scored after the stake was placed.
            int diff = (b.homeEnd - b.homeBet) - (b.awayEnd - b.awayBet);
            margin = (b.select == 1 ? diff : -diff) + b.keo;
        } else {
            double over = b.homeEnd + b.awayEnd - b.keo;
            margin = b.select == 2 ? over : -over;
        }
        double f = margin >= 0.5 ? win : margin == 0.25 ? win / 2 : margin == 0 ? 0 : margin == -0.25 ? -0.5 : -1;
        b.net = Math.round(b.stake * f);
        b.result = b.net > 0 ? "T" : b.net == 0 ? "H" : "B";
    }

    /** Bet-history row (shape H). */
    static JsonObject history(Bet b) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        f.setTimeZone(TimeZone.getTimeZone("GMT+7"));
        return obj("sNgayDat", f.format(new Date(b.time * 1000)), "sTenTran", b.home + " - " + b.away, "sThangThua", b.result,
                "iTySoDoiNha", b.homeEnd, "iTySoDoiKhach", b.awayEnd, "iTySoDoiNha_Bet", b.homeBet, "iTySoDoiKhach_Bet", b.awayBet,
                "sKeo", b.sKeo, "iKeo", b.keo, "sDoiDuDoan", b.select == 0 ? "X" : b.select == 1 ? b.home : b.away,
                "iSoSao", b.stake, "iSoSaoNhan", b.net, "iLoaiBet", b.loai, "iBetSelect", b.select, "iTyLeTien", b.price, "iC0", b.c0);
    }

    static int count(String user) {
        return (int) bets.stream().filter(b -> b.user.equals(user)).count();
    }

    static void credit(String user, long stars) {
        JsonObject u = users.get(user);
        if (u != null) setBalance(u, balance(u) + stars);
    }

    static int status(JsonObject m) {
        return Integer.parseInt(m.get("iTrangThai").getAsString().trim());
    }

    /** Playing minute as the app's TimeHelper shows it; 0 when the match is not in play. */
    static int minute(JsonObject m) {
        int st = status(m);
        long start = m.get("iC0").getAsLong() + m.get("iC1").getAsLong();
        if (st == 2) return (int) ((now() - start) / 60 + 1);
        if (st == 4 || st == 6)
            return (int) ((now() - start - m.get("iC2").getAsLong()) / 60 + 1 + m.get("iSoPhut1Hiep").getAsInt());
        return 0;
    }

    /** The picked side's handicap from an Asian line "home : away", read as the app's TyLeBet does. */
    static double handicap(String line, boolean home) {
        String[] s = line.split(":");
        if (s.length != 2) return 0;
        double v = s[0].contains("0") ? -number(s[1]) : number(s[0]);
        return home ? v : -v;
    }

    static double number(String s) {
        double v = 0;
        for (String t : s.trim().split(" +")) {
            if (t.isEmpty()) continue;
            String[] q = t.split("/");
            v += q.length == 2 ? Double.parseDouble(q[0]) / Double.parseDouble(q[1]) : Double.parseDouble(t);
        }
        return v;
    }
}
