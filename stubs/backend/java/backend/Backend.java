// Part of the stand-in for the app's backend: one netty-socketio server on 127.0.0.1 that also answers plain
// HTTP - the web methods (POST /<method> and /users/<method>, form-encoded), the RSS feeds /rss/en and
// /rss/vi, news pages /news/<id>, logo images /img/<name>.png and match videos /video/<id>.mp4 (every id gets
// video.mp4, one second of one colour, made with ffmpeg) - and pushes live match changes.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class Backend {

    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static SocketIOServer io;
    /** "http://127.0.0.1:<port>", the prefix of the image and video links in the data. */
    static String base;
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();

    public static void register(String method, Handler handler) {
        HANDLERS.put(method, handler);
    }

    public static SocketIOServer io() {
        return io;
    }

    /** A file of the stand-in's folder: the System property "backend.dir", by default stubs/backend. */
    static Path file(String name) {
        return Paths.get(System.getProperty("backend.dir", "stubs/backend"), name);
    }

    /** Binds 127.0.0.1:port, registers the football and community parts and returns once listening. */
    public static Backend start(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // Lets a restart bind the port while the last run's connections are in TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        // No websocket upgrade: the app's socket.io client would need okhttp-ws for it, which it does not have.
        config.setTransports(Transport.POLLING);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(PACKET_HANDLER, "web", new Web());
            }
        });
        base = "http://127.0.0.1:" + port;
        io.addConnectListener(client -> client.sendEvent("on_receive_message_connect_server", "Connected to the live score server"));
        Football.install();
        Community.install(io);
        io.start();
        Backend backend = new Backend();
        backend.ticker.scheduleAtFixedRate(() -> {
            List<List<Map<String, Object>>> changes = Football.tick();
            if (!changes.get(0).isEmpty()) io.getBroadcastOperations().sendEvent("on_receive_matches_happen_events", changes.get(0));
            if (!changes.get(1).isEmpty()) io.getBroadcastOperations().sendEvent("on_receive_matches_change_ratio", changes.get(1));
        }, 0, 5, TimeUnit.SECONDS);
        return backend;
    }

    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 6868);
        Thread.currentThread().join();
    }

    /** Answers every HTTP request outside /socket.io/ and passes the rest on to the socket.io handlers. */
    static class Web extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest req = (FullHttpRequest) msg;
            boolean keepAlive = HttpUtil.isKeepAlive(req);
            HttpResponseStatus status = HttpResponseStatus.OK;
            String type = "text/plain; charset=utf-8";
            byte[] body;
            try {
                QueryStringDecoder uri = new QueryStringDecoder(req.uri());
                String path = uri.path(), host = "http://" + req.headers().get(HttpHeaderNames.HOST, base.substring(7));
                if (path.startsWith("/rss/")) {
                    type = "application/rss+xml; charset=utf-8";
                    body = rss(path.substring(5), host).getBytes(StandardCharsets.UTF_8);
                } else if (path.matches("/news/\\d+")) {
                    type = "text/html; charset=utf-8";
                    body = news(path.substring(6), host).getBytes(StandardCharsets.UTF_8);
                } else if (path.matches("/img/\\w+\\.png")) {
                    type = "image/png";
                    body = png(path.substring(5));
                } else if (path.matches("/video/\\d+\\.mp4")) {
                    type = "video/mp4";
                    body = Files.readAllBytes(file("video.mp4"));
                } else {
                    String name = path.substring(1).replaceFirst("^users/", "");
                    Handler handler = HANDLERS.get(name);
                    Map<String, String> params = new HashMap<>();
                    uri.parameters().forEach((k, v) -> params.put(k, v.get(0)));
                    new QueryStringDecoder(req.content().toString(StandardCharsets.UTF_8), StandardCharsets.UTF_8, false)
                            .parameters().forEach((k, v) -> params.put(k, v.get(0)));
                    String text = handler == null ? null : handler.handle(params);
                    if (text == null) status = HttpResponseStatus.NOT_FOUND;
                    body = (text == null ? "unknown: " + name : text).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                e.printStackTrace();
                status = HttpResponseStatus.INTERNAL_SERVER_ERROR;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            } finally {
                req.release();
            }
            FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(body));
            res.headers().set(HttpHeaderNames.CONTENT_TYPE, type).setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
            if (keepAlive) res.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
            ChannelFuture f = ctx.writeAndFlush(res);
            if (!keepAlive) f.addListener(ChannelFutureListener.CLOSE);
        }
    }

    /** RSS 2.0 of the data's news in one language; titles go out with & escaped, other texts unescaped (see data.json). */
    static String rss(String lang, String host) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
                + "<channel><title>Live score news</title><link>" + host + "/</link><description>Football news</description>");
        for (JsonElement e : Football.DATA.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("lang").getAsString().equals(lang)) continue;
            String id = n.get("id").getAsString(), img = host + "/img/news" + id + ".png";
            b.append("<item><title>").append(n.get("t").getAsString().replace("&", "&amp;")).append("</title><link>").append(host).append("/news/").append(id)
                    .append("</link><description><![CDATA[<img src=\"").append(img).append("\" /> ").append(n.get("d").getAsString())
                    .append("]]></description><pubDate>").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(
                            Instant.ofEpochSecond(Football.START - n.get("m").getAsLong() * 60).atOffset(ZoneOffset.UTC)))
                    .append("</pubDate><media:thumbnail url=\"").append(img).append("\" /></item>");
        }
        return b.append("</channel></rss>").toString();
    }

    static String news(String id, String host) {
        for (JsonElement e : Football.DATA.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsString().equals(id))
                return "<html><head><meta charset=\"utf-8\"><title>" + n.get("t").getAsString() + "</title></head><body><h1>"
                        + n.get("t").getAsString() + "</h1><img src=\"" + host + "/img/news" + id + ".png\"><p><b>" + n.get("d").getAsString()
                        + "</b></p><p>" + n.get("b").getAsString() + "</p></body></html>";
        }
        return "<html><body>Not found</body></html>";
    }

    /** A 64x64 PNG in one colour taken from the name. */
    static byte[] png(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, name.hashCode() & 0x7F7F7F | 0x303030);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
