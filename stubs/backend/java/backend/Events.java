// Part of the stand-in for the app's backend: the weekly prediction event (server-contract.md §1 I
// and the socket prize exchange of §2). Each week, Monday to Sunday Vietnam time, is one event whose
// id is the week number; its ranking counts the stakes placed with wsFootBall_BetEvent (+1 point per
// won stake, -1 per lost one). Once a week is over, its top players and one player picked by a draw
// number get phone-card prizes (values in thousands of VND, from users.json). users.json also gives
// past weeks: per user "eventStakes", placed some weeks before the server starts and settled by their score.
package backend;

import static backend.Community.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.*;

class Events {
    static class Week {
        long id;
        List<Map.Entry<String, long[]>> ranking;
        Map.Entry<String, long[]> lucky;
        String draw;
    }

    static class Card {
        String user, pin = "", serial = "";
        long week;
        int type, value;
        boolean pushed;
    }

    static final Map<Long, Week> closed = new TreeMap<>(Comparator.reverseOrder());
    static final List<Card> cards = new ArrayList<>();
    static final Random RANDOM = new Random();

    static void install() {
        reg("wsFootBall_SuKienActive", p -> {
            JsonObject e = head(current());
            e.addProperty("iID_SuKien", current());
            e.addProperty("iTrangThai", 1);
            e.addProperty("sTheLe", Football.img(event().get("sTheLe").getAsString()));
            return arr(e);
        });
        reg("wsFootBall_TranEvent", p -> Bets.rows(m -> m.has("Event") && m.get("Event").getAsInt() == 1, 0, 200));
        reg("wsFootBall_BetEvent", p -> {
            long id = Long.parseLong(p.get("iID_SuKien"));
            return Bets.place(p, p.get("sUsername"), id == 0 ? -1 : id);
        });
        reg("wsFootBall_BxhEvent", p -> {
            JsonArray a = new JsonArray();
            for (Map.Entry<String, long[]> r : ranking(current()))
                a.add(obj("iID_MaUser", r.getKey(), "sHoTen", users.get(r.getKey()).get("sHoTen"), "TongKeo", r.getValue()[0],
                        "iDiem", r.getValue()[1]));
            return obj("Event", list(head(current())), "BXH", a).toString();
        });
        reg("wsFootBall_LichSuBet_Event", p -> {
            List<Bets.Bet> mine = new ArrayList<>();
            for (Bets.Bet b : Bets.bets) if (b.event == current() && b.user.equals(p.get("UserName"))) mine.add(0, b);
            JsonArray a = new JsonArray();
            mine.stream().skip((Integer.parseInt(p.getOrDefault("Page", "1")) - 1) * 20L).limit(20).forEach(b -> {
                JsonObject h = Bets.history(b);
                h.addProperty("iDiem", Long.signum(b.net));
                a.add(h);
            });
            return obj("TongDiem", list(obj("iTongKeo", mine.size(), "iTongDiem", mine.stream().mapToLong(b -> Long.signum(b.net)).sum())),
                    "LichSu", a).toString();
        });
        reg("wsFootBall_NhanThuong_Event", p -> {
            close();
            JsonArray a = new JsonArray();
            for (Week w : closed.values()) {
                JsonArray won = new JsonArray();
                for (Card c : cards)
                    if (c.week == w.id && c.user.equals(p.get("UserName")))
                        won.add(obj("iLoaiThe", c.type, "sMaThe", c.pin, "iGiaTri", c.value, "sSeri", c.serial));
                if (won.size() == 0) continue;
                JsonObject e = head(w.id);
                e.addProperty("iID_SuKien", w.id);
                e.add("TheCao", won);
                a.add(e);
            }
            return a.toString();
        });
        reg("wsFootBall_ChonLoaiThe_Event", p -> {
            close();
            int type = Integer.parseInt(p.get("iLoaiThe")), chosen = 0;
            for (Card c : cards)
                if (c.type == 0 && type >= 1 && type <= 3 && c.user.equals(p.get("UserName")) && p.get("iID_SuKien").equals(String.valueOf(c.week))) {
                    c.type = type;
                    c.pin = String.valueOf(1000000000000L + (long) (RANDOM.nextDouble() * 9e12)); // 13 digits, as phone cards have
                    c.serial = String.valueOf(10000000000L + (long) (RANDOM.nextDouble() * 9e10)); // 11 digits
                    chosen++;
                }
            return arr(obj("Value", chosen > 0 ? 1 : 0));
        });
        reg("wsFootBall_BVD_Event", p -> {
            close();
            JsonArray a = new JsonArray();
            int prizes = event().getAsJsonArray("prizes").size();
            closed.values().stream().skip((Integer.parseInt(p.getOrDefault("Page", "1")) - 1) * 10L).limit(10).forEach(w -> {
                JsonArray top = new JsonArray();
                w.ranking.stream().limit(prizes).forEach(r -> top.add(player(r)));
                JsonObject e = head(w.id);
                e.add("iQuyThuongMayMan", event().get("luckyPrize"));
                e.addProperty("XSMB", w.draw);
                e.addProperty("XSMB_Ngay", end(w.id) - 25200);
                e.add("GiaiTop", top);
                e.add("GiaiMayMan", player(w.lucky));
                a.add(e);
            });
            return a.toString();
        });
    }

    /** Loads the users' stakes of past weeks (1X2 pick 0 draw, 1 home, 2 away on teams h - a, final score s) and closes those weeks. */
    static void seed() {
        for (JsonObject u : users.values()) {
            if (!u.has("eventStakes")) continue;
            for (JsonElement e : u.getAsJsonArray("eventStakes")) {
                JsonObject s = e.getAsJsonObject();
                Bets.Bet b = new Bets.Bet();
                b.user = u.get("UserName").getAsString();
                b.event = current() - s.get("weeksAgo").getAsLong();
                b.match = "0";
                b.home = Football.TEAMS.get(s.get("h").getAsInt()).get("n").getAsString();
                b.away = Football.TEAMS.get(s.get("a").getAsInt()).get("n").getAsString();
                b.sKeo = "";
                b.loai = 1;
                b.select = s.get("pick").getAsInt();
                b.stake = s.get("stars").getAsLong();
                b.price = s.get("odds").getAsDouble();
                b.time = b.c0 = start(b.event) - 25200 + 3 * 86400 + 72000; // Thursday 20:00 Vietnam time
                String[] score = s.get("s").getAsString().split("-");
                Bets.score(b, Integer.parseInt(score[0]), Integer.parseInt(score[1]));
                Bets.bets.add(b);
            }
        }
        close();
    }

    /** Cards of this user whose type was chosen and that were not pushed yet, as on_user_has_an_prize sends them. */
    static List<Map<String, Object>> newPrizeCards(String user) {
        close();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Card c : cards) {
            if (c.pushed || c.type == 0 || !c.user.equals(user)) continue;
            c.pushed = true;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("message", "Your prize for <b>" + name(c.week) + "</b>");
            m.put("serial", Long.parseLong(c.serial));
            m.put("pin", Long.parseLong(c.pin));
            m.put("type", new int[]{0, 3, 1, 2}[c.type]);
            m.put("value", c.value);
            list.add(m);
        }
        return list;
    }

    /** Freezes the result and prizes of every past week that had event stakes. */
    static void close() {
        Bets.settle();
        for (Bets.Bet b : Bets.bets) {
            if (b.event <= 0 || b.event >= current() || closed.containsKey(b.event)) continue;
            Week w = new Week();
            w.id = b.event;
            w.ranking = ranking(w.id);
            int draw = new Random(w.id).nextInt(100000);
            w.draw = String.format("%05d", draw);
            w.lucky = w.ranking.get(draw % w.ranking.size());
            JsonArray prizes = event().getAsJsonArray("prizes");
            for (int i = 0; i < prizes.size() && i < w.ranking.size(); i++) card(w.ranking.get(i).getKey(), w.id, prizes.get(i).getAsInt());
            card(w.lucky.getKey(), w.id, event().get("luckyPrize").getAsInt());
            closed.put(w.id, w);
        }
    }

    static void card(String user, long week, int value) {
        Card c = new Card();
        c.user = user;
        c.week = week;
        c.value = value;
        cards.add(c);
    }

    /** user -> {stakes, points} of one week, best first. */
    static List<Map.Entry<String, long[]>> ranking(long week) {
        Map<String, long[]> r = new HashMap<>();
        for (Bets.Bet b : Bets.bets)
            if (b.event == week) {
                long[] n = r.computeIfAbsent(b.user, k -> new long[2]);
                n[0]++;
                n[1] += Long.signum(b.net);
            }
        List<Map.Entry<String, long[]>> list = new ArrayList<>(r.entrySet());
        list.sort(Comparator.comparingLong((Map.Entry<String, long[]> e) -> -e.getValue()[1])
                .thenComparingLong(e -> -e.getValue()[0]).thenComparing(Map.Entry::getKey));
        return list;
    }

    static JsonObject player(Map.Entry<String, long[]> r) {
        return obj("sUserName", r.getKey(), "sHoTen", users.get(r.getKey()).get("sHoTen"), "iTongSoKeo", r.getValue()[0],
                "iTongSoDiem", r.getValue()[1]);
    }

    static JsonObject event() {
        return data.getAsJsonObject("event");
    }

    /** Number of the current week (Monday start, Vietnam time). */
    static long current() {
        return Math.floorDiv(Math.floorDiv(now() + 25200, 86400) + 3, 7);
    }

    /** Week start and end as Vietnam wall-clock epoch seconds, as the app expects them. */
    static long start(long week) {
        return (week * 7 - 3) * 86400;
    }

    static long end(long week) {
        return start(week) + 7 * 86400 - 1;
    }

    static String name(long week) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return event().get("sTen").getAsString() + " " + f.format(new Date(start(week) * 1000));
    }

    static JsonObject head(long week) {
        return obj("sTen", name(week), "ThoiGianBatDau", start(week), "ThoiGianKetThuc", end(week));
    }
}
