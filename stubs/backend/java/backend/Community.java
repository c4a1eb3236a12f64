// Part of the stand-in for the app's backend: accounts, stars, chat, match comments and the
// socket.io chat/prize events (server-contract.md §1 F-I, §2). users.json seeds the accounts and
// settings; everything else is kept in memory from the requests so far. Bets.java and Events.java
// hold the prediction game and the weekly event.
package backend;

import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class Community {
    static final Object LOCK = new Object();
    static final Gson GSON = new Gson();
    static JsonObject data;
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    static final Map<String, Integer> registrations = new HashMap<>();
    static final List<JsonObject> chat = new ArrayList<>();
    static final Set<String> blocked = new HashSet<>();
    static final Map<String, List<JsonObject>> comments = new HashMap<>();
    static final Map<String, Map<String, Integer>> feelings = new HashMap<>();
    static final Map<String, Map<String, Integer>> votes = new HashMap<>();
    static final Set<String> purchaseTokens = new HashSet<>();
    static SocketIOServer io;

    public static void install(SocketIOServer server) {
        io = server;
        try (Reader r = Files.newBufferedReader(Backend.file("users.json"))) {
            data = GSON.fromJson(r, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("users.json", e);
        }
        for (Map<?, ?> m : List.of(users, registrations, comments, feelings, votes, Bets.guesses, Events.closed)) m.clear();
        for (Collection<?> c : List.of(chat, blocked, Bets.bets, Events.cards)) c.clear();
        purchaseTokens.clear();
        for (JsonElement u : data.getAsJsonArray("users"))
            users.put(u.getAsJsonObject().get("UserName").getAsString(), u.getAsJsonObject().deepCopy());
        Events.seed();

        // Accounts
        reg("wsUsers_Check_Login", p -> arr(obj("iErrCode", users.containsKey(p.get("sSoDienThoai")) ? 1 : -1)));
        reg("wsUsers_Register", p -> {
            String name = p.getOrDefault("sSoDienThoai", ""), pass = p.getOrDefault("sMatKhau", ""), device = p.get("id_Device");
            if (name.isEmpty() || pass.isEmpty() || users.containsKey(name)) return "-1";
            if (registrations.getOrDefault(device, 0) >= data.get("registrationsPerDevice").getAsInt()) return "-3";
            registrations.merge(device, 1, Integer::sum);
            users.put(name, obj("UserName", name, "Password", pass, "sHoTen", name, "sAvatas", "",
                    "iBalance", data.get("newUserStars").getAsLong(), "Provider", "local"));
            return "1";
        });
        reg("wsUsers_Login", p -> {
            JsonObject u = users.get(p.get("sSoDienThoai"));
            if (u == null || !u.has("Password") || !u.get("Password").getAsString().equals(p.get("sOTP")))
                return arr(obj("iErrCode", "-1"));
            return arr(obj("iErrCode", "1", "sUsername", p.get("sSoDienThoai"), "sToKen", UUID.randomUUID().toString(),
                    "iBalance", balance(u)));
        });
        reg("wsUsers_Register_Face", p -> {
            users.computeIfAbsent(p.get("fb_id"), id -> obj("UserName", id, "sHoTen", p.get("fb_name"), "sAvatas", "",
                    "iBalance", data.get("newUserStars").getAsLong(), "Provider", "facebook"));
            return "1";
        });
        reg("wsUsers_ThongTin", p -> {
            JsonObject u = users.get(p.get("sUserName"));
            return u == null ? "[]" : arr(obj("sHoTen", u.get("sHoTen"), "iBalance", balance(u), "sAvatas", u.get("sAvatas")));
        });
        reg("wsUsers_Change_Title", p -> {
            JsonObject u = users.get(p.get("sUserName"));
            String title = p.getOrDefault("sTitle", "").trim();
            if (u == null || title.isEmpty()) return "-1";
            u.addProperty("sHoTen", title);
            return "1";
        });
        reg("wsUsers_Change_Password", p -> {
            JsonObject u = users.get(p.get("sUserName"));
            String pass = p.getOrDefault("sNewPassword", "");
            if (u == null || !u.has("Password") || !u.get("Password").getAsString().equals(p.get("sOldPassword")) || pass.isEmpty())
                return "-1";
            u.addProperty("Password", pass);
            return "1";
        });
        reg("wsUsers_Top_DuDoan", p -> {
            JsonArray a = new JsonArray();
            users.values().stream().sorted(Comparator.comparingLong(u -> -balance(u))).limit(20).forEach(u -> a.add(obj(
                    "UserName", u.get("UserName"), "sHoTen", u.get("sHoTen"), "iBalance", balance(u),
                    "sAvatas", u.get("sAvatas"), "Provider", u.get("Provider"))));
            return a.toString();
        });

        // Stars
        reg("wsUsers_TangSao", p -> {
            JsonObject u = users.get(p.get("sUserName"));
            if (u == null) return "[]";
            long stars = data.get("videoReward").getAsLong();
            setBalance(u, balance(u) + stars);
            String mess = "vi".equals(p.get("sLang")) ? "Bạn được tặng " + stars + " sao." : "You received " + stars + " stars.";
            return arr(obj("mess", mess, "iSao", stars));
        });
        reg("wsFootBall_Get_GoiMuaSao", p -> data.get("starPacks").toString());
        // A store purchase token credits its pack's stars once; the reply is the new balance.
        reg("wsFootBall_MuaSao_Secure", p -> {
            JsonObject u = users.get(p.get("userName"));
            if (u == null) return "-1";
            if (purchaseTokens.add(p.get("purchaseToken")))
                for (JsonElement pack : data.getAsJsonArray("starPacks"))
                    if (pack.getAsJsonObject().get("bundle_id").getAsString().equals(p.get("productId")))
                        setBalance(u, balance(u) + pack.getAsJsonObject().get("so_sao").getAsLong());
            return String.valueOf(balance(u));
        });
        reg("wsFootBall_ChuyenKhoan", p -> String.valueOf(transfer(p)));
        reg("wsFootBall_ChuyenKhoan_Chat", p -> String.valueOf(transfer(p)));

        // Chat room
        reg("Get_List_Chat", p -> lastChats());
        reg("Add_List_Chat_New", p -> {
            if (blocked.contains(p.get("user"))) return "[]";
            JsonObject m = obj("User", p.get("user"), "avatar_url", p.get("avatar"), "display_name", p.get("name"),
                    "Chat", p.get("msg"), "sMac", p.get("sMac"), "TimeStamp", now());
            addChat(m);
            return arr(m);
        });
        reg("Add_BlockChat", p -> {
            blocked.add(p.get("user_name"));
            chat.removeIf(m -> m.get("User").getAsString().equals(p.get("user_name")));
            return "1";
        });

        // Match comments and team votes
        reg("Get_List_MatchComment", p -> {
            JsonArray a = new JsonArray();
            List<JsonObject> list = comments.getOrDefault(p.get("iID_MaTran"), Collections.emptyList());
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject c = list.get(i).deepCopy();
                Collection<Integer> f = feelings.getOrDefault(c.get("sHash").getAsString(), Collections.emptyMap()).values();
                c.addProperty("Like", Collections.frequency(f, 1));
                c.addProperty("DisLike", Collections.frequency(f, 0));
                a.add(c);
            }
            return a.toString();
        });
        reg("Add_List_MatchComment", p -> {
            if (p.getOrDefault("msg", "").trim().isEmpty()) return "[]";
            JsonObject c = obj("Message", p.get("msg"), "Display_name", p.get("display_Name"), "Avatar_url", p.get("avatar"),
                    "Timestamp", now(), "sUserName", p.get("userName"), "sHash", p.get("sHash"));
            comments.computeIfAbsent(p.get("iID_MaTran"), k -> new ArrayList<>()).add(c);
            return arr(c);
        });
        reg("Like_DisLike_MatchComment", p -> {
            feelings.computeIfAbsent(p.get("sHash"), k -> new HashMap<>()).put(p.get("UserName"), "1".equals(p.get("Like_disLike")) ? 1 : 0);
            return "1";
        });
        reg("wsFootBall_LikeMatch", p -> {
            Map<String, Integer> v = votes.computeIfAbsent(p.get("iID_MaTran"), k -> new HashMap<>());
            if ("1".equals(p.get("iLike_DoiNha"))) v.put(p.get("sMaMay"), 1);
            else if ("1".equals(p.get("iLike_DoiKhach"))) v.put(p.get("sMaMay"), 2);
            return obj("iLike_DoiNha", Collections.frequency(v.values(), 1), "iLike_DoiKhach", Collections.frequency(v.values(), 2)).toString();
        });

        Bets.install();
        Events.install();

        // socket.io: chat room, event prizes
        io.addEventListener("request_chats", Object.class, (client, d, ack) -> {
            synchronized (LOCK) { client.sendEvent("on_receive_list_message_chat", lastChats()); }
        });
        io.addEventListener("send_message_chat", String.class, (client, d, ack) -> {
            synchronized (LOCK) {
                JsonObject in = GSON.fromJson(d, JsonObject.class);
                if (blocked.contains(in.get("User").getAsString())) return;
                addChat(obj("User", in.get("User"), "avatar_url", in.get("avatar_url"), "display_name", in.get("display_name"),
                        "Chat", URLEncoder.encode(in.get("Chat").getAsString(), StandardCharsets.UTF_8), "sMac", in.get("sMac"), "TimeStamp", now()));
            }
        });
        io.addEventListener("user_typing", Object.class, (client, d, ack) ->
                io.getBroadcastOperations().sendEvent("on_user_other_typing", client, new Object[0]));
        io.addEventListener("user_stop_typing", Object.class, (client, d, ack) ->
                io.getBroadcastOperations().sendEvent("on_user_other_stop_typing", client, new Object[0]));
        io.addEventListener("user_has_an_prize", String.class, (client, d, ack) -> {
            List<Map<String, Object>> cards;
            synchronized (LOCK) { cards = Events.newPrizeCards(d); }
            if (!cards.isEmpty()) client.sendEvent("on_user_has_an_prize", cards);
        });
    }

    /** Registers a web method whose handler runs under the one lock that guards all this state, after
     * settling the stakes of finished matches so that balances are current. */
    static void reg(String method, Backend.Handler h) {
        Backend.register(method, p -> {
            synchronized (LOCK) {
                Bets.settle();
                return h.handle(p);
            }
        });
    }

    /** Codes per ChatOptionDialog: -4 unknown account, -5 balance, -6 not positive, -7 not whole hundreds,
     * -8 over the 5,000,000 limit, -9 sender never predicted; otherwise the sender's new balance. */
    static long transfer(Map<String, String> p) {
        JsonObject from = users.get(p.get("UserName_Chuyen")), to = users.get(p.get("UserName_Nhan"));
        if (from == null || to == null || from == to) return -4;
        long amount;
        try {
            amount = Long.parseLong(p.getOrDefault("SoTien", "").trim());
        } catch (NumberFormatException e) {
            return -7;
        }
        if (amount <= 0) return -6;
        if (amount % 100 != 0) return -7;
        if (amount > 5000000) return -8;
        if (balance(from) < amount) return -5;
        if (Bets.count(from.get("UserName").getAsString()) == 0) return -9;
        setBalance(from, balance(from) - amount);
        setBalance(to, balance(to) + amount);
        return balance(from);
    }

    static void addChat(JsonObject m) {
        chat.add(m);
        if (chat.size() > 200) chat.remove(0);
        io.getBroadcastOperations().sendEvent("on_receive_message_chat", m.toString());
    }

    static String lastChats() {
        JsonArray a = new JsonArray();
        chat.subList(Math.max(0, chat.size() - 50), chat.size()).forEach(a::add);
        return a.toString();
    }

    static long balance(JsonObject u) {
        return u.get("iBalance").getAsLong();
    }

    static void setBalance(JsonObject u, long stars) {
        u.addProperty("iBalance", stars);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A JSON object from name/value pairs (strings, numbers, booleans or JSON elements). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonArray list(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** The text of a JSON array of the given elements. */
    static String arr(JsonElement... items) {
        return list(items).toString();
    }
}
