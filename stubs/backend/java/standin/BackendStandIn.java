package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend server (the "index.php/" JSON API, its SMS verification codes and its image
 * store), which cannot be had here: the real one is not served. A small in-memory HTTP server on the loopback
 * address, seeded from stubs/backend/seed.json and stubs/backend/img/, keeping accounts, codes (printed as
 * "[stand-in SMS]" lines instead of being texted), likes per user or device, comments, profile edits and
 * uploaded icons for as long as the JVM runs.
 */
public class BackendStandIn {

    static class User { String id, phone, pwd, name, sex, icon; List<String> collections = new ArrayList<String>(); }
    static class Channel { String id, topic; }
    static class Post { String id, uid, channel, source, contents; long ago; List<String> images = new ArrayList<String>(); Set<String> likes = new LinkedHashSet<String>(); }
    static class Comment { String id, tid, uid, source, contents; long ago; }
    static class Seed { List<User> users; List<Channel> channels; List<Post> posts; List<Comment> comments; }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final int PAGE = 10;
    private static BackendStandIn instance;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final long startSeconds = System.currentTimeMillis() / 1000;
    private final Seed db;
    private final HttpServer server;
    private final String base;

    public static synchronized BackendStandIn start() {
        if (instance == null) {
            try {
                instance = new BackendStandIn();
            } catch (IOException e) {
                throw new RuntimeException("backend stand-in did not start", e);
            }
        }
        return instance;
    }

    private BackendStandIn() throws IOException {
        db = gson.fromJson(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()), UTF8), Seed.class);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        String host = loopback.getHostAddress();
        base = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + server.getAddress().getPort() + "/index.php/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        ThreadFactory daemons = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        };
        server.setExecutor(Executors.newCachedThreadPool(daemons));
        // The server's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = daemons.newThread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        System.out.println("[stand-in backend] " + base);
    }

    public String baseUrl() {
        return base;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith("/index.php/")) {
                send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                return;
            }
            path = path.substring("/index.php/".length());
            if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("img/")) {
                byte[] img = image(path.substring(4));
                if (img == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                else send(ex, 200, isPng(img) ? "image/png" : "image/jpeg", img);
                return;
            }
            Map<String, String> q = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            parseForm(ex.getRequestURI().getRawQuery(), q);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && b.find()) parseMultipart(body, b.group(1), q, files);
            else parseForm(new String(body, LATIN1), q);
            Map<String, Object> reply;
            synchronized (this) {
                reply = route(path, q, files);
            }
            if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString().getBytes(UTF8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> q) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) q.put(URLDecoder.decode(pair, "UTF-8"), "");
            else q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: fields go to q as UTF-8 text, file parts to files as bytes, both by part name. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> q, Map<String, byte[]> files) {
        String s = new String(body, LATIN1); // one char per byte, so offsets are byte offsets
        String delim = "--" + boundary;
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int i = s.indexOf(delim);
        while (i >= 0 && !s.startsWith("--", i + delim.length())) {
            int headStart = s.indexOf("\r\n", i) + 2;
            int headEnd = s.indexOf("\r\n\r\n", headStart);
            int next = headEnd < 0 ? -1 : s.indexOf("\r\n" + delim, headEnd);
            if (next < 0) break;
            String head = s.substring(headStart, headEnd);
            byte[] content = s.substring(headEnd + 4, next).getBytes(LATIN1);
            Matcher m = name.matcher(head);
            if (m.find()) {
                if (head.contains("filename=")) files.put(m.group(1), content);
                else q.put(m.group(1), new String(content, UTF8));
            }
            i = next + 2;
        }
    }

    private byte[] image(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        File f = new File("stubs/backend/img", name);
        return name.matches("[\\w-]+\\.\\w+") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static boolean isPng(byte[] b) {
        return b.length > 4 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
    }

    // ---- endpoints ----

    private Map<String, Object> route(String path, Map<String, String> q, Map<String, byte[]> files) {
        String phone = arg(q, "phone"), pwd = arg(q, "pwd"), yzm = arg(q, "yzm"), type = arg(q, "type");
        User me = user(arg(q, "tokenid"));
        if (path.equals("Admin/Usersapi/getyzm")) {
            if (!phone.matches("1\\d{10}")) return env(false, "手机号码格式不正确");
            if (type.equals("1") && byPhone(phone) != null) return env(false, "该手机号已注册");
            if (type.equals("2") && byPhone(phone) == null) return env(false, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("[stand-in SMS] " + phone + " -> " + code);
            return env(true, "验证码已发送");
        } else if (path.equals("Admin/Usersapi/signin")) {
            if (byPhone(phone) != null) return env0(false, "该手机号已注册", null);
            if (!codeOk(phone, yzm)) return env0(false, "验证码错误", null);
            if (pwd.length() < 6) return env0(false, "密码不能少于6位", null);
            User u = new User();
            int max = 0;
            for (User x : db.users) max = Math.max(max, Integer.parseInt(x.id));
            u.id = String.valueOf(max + 1);
            u.phone = phone;
            u.pwd = pwd;
            u.name = "";
            u.sex = "1";
            db.users.add(u);
            codes.remove(phone);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("id", u.id);
            data.put("phone", u.phone);
            return env0(true, "注册成功", data);
        } else if (path.equals("Admin/Usersapi/dologin")) {
            User u = byPhone(phone);
            if (u == null) return env0(false, "用户不存在", null);
            if (!u.pwd.equals(pwd)) return env0(false, "密码错误", null);
            return env0(true, "登录成功", userObj(u, countPosts(u)));
        } else if (path.equals("Admin/Usersapi/yzyzm")) {
            return codeOk(phone, yzm) ? env(true, "验证成功") : env(false, "验证码错误");
        } else if (path.equals("Admin/Usersapi/saveczpwd")) {
            User u = byPhone(phone);
            if (u == null) return env(false, "该手机号未注册");
            if (!codeOk(phone, yzm)) return env(false, "验证码错误");
            String bad = badNewPwd(pwd, arg(q, "repwd"));
            if (bad != null) return env(false, bad);
            u.pwd = pwd;
            codes.remove(phone);
            return env(true, "密码重置成功");
        } else if (path.equals("Admin/Usersapi/savepwd")) {
            if (me == null) return env(false, "用户不存在");
            if (!me.pwd.equals(arg(q, "oldpwd"))) return env(false, "原密码错误");
            String bad = badNewPwd(pwd, arg(q, "repwd"));
            if (bad != null) return env(false, bad);
            me.pwd = pwd;
            return env(true, "密码修改成功");
        } else if (path.equals("Admin/Usersapi/info")) {
            return me == null ? env0(false, "用户不存在", null) : env0(true, "", userObj(me, countPosts(me)));
        } else if (path.equals("Admin/Usersapi/savename")) {
            String name = arg(q, "newname");
            if (me == null) return env0(false, "用户不存在", null);
            if (name.isEmpty()) return env0(false, "昵称不能为空", null);
            me.name = name;
            return env0(true, "修改成功", Collections.singletonMap("name", name));
        } else if (path.equals("Admin/Usersapi/savesex")) {
            String sex = arg(q, "sex");
            if (me == null) return env0(false, "用户不存在", null);
            if (!sex.equals("1") && !sex.equals("2")) return env0(false, "性别不正确", null);
            me.sex = sex;
            return env0(true, "修改成功", Collections.singletonMap("sex", sex));
        } else if (path.equals("Admin/Usersapi/saveicon")) {
            byte[] file = files.get("usericon");
            if (me == null) return env0(false, "用户不存在", null);
            if (file == null || file.length == 0) return env0(false, "请选择图片", null);
            String name = "u" + me.id + "-" + (uploads.size() + 1) + (isPng(file) ? ".png" : ".jpg");
            uploads.put(name, file);
            me.icon = name;
            return env0(true, "上传成功", base + "img/" + name);
        } else if (path.equals("Personapi/home")) {
            String pid = arg(q, "pid");
            List<Post> list = new ArrayList<Post>();
            for (Post p : db.posts) if (pid.isEmpty() || p.channel.equals(pid)) list.add(p);
            return withMsg(env(true, ""), page(newestFirst(list), arg(q, "p")), "d:" + arg(q, "hid"));
        } else if (path.equals("Personapi/like")) {
            Post p = post(arg(q, "tid"));
            String token = arg(q, "tokenid");
            String key = token.isEmpty() ? "d:" + arg(q, "hid") : "u:" + token;
            boolean like = arg(q, "status").equals("0");
            if (p != null && like) p.likes.add(key);
            else if (p != null) p.likes.remove(key);
            Map<String, Object> r = env(p != null, p == null ? "帖子不存在" : like ? "点赞成功" : "取消点赞");
            r.put("likenum", p == null ? "0" : String.valueOf(p.likes.size()));
            return r;
        } else if (path.equals("Admin/Personapi/channel")) {
            List<Object> tunnel = new ArrayList<Object>();
            for (Channel c : page(db.channels, arg(q, "p"))) {
                int n = 0;
                for (Post p : db.posts) if (p.channel.equals(c.id)) n++;
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", c.id);
                m.put("topic", c.topic);
                m.put("num", String.valueOf(n));
                tunnel.add(m);
            }
            Map<String, Object> r = env(true, "");
            r.put("tunnel", tunnel);
            return r;
        } else if (path.equals("Personapi/person")) {
            Map<String, Object> r = env(me != null, me == null ? "用户不存在" : "");
            List<Object> msg = new ArrayList<Object>();
            if (me != null) msg.add(userObj(me, type.equals("1") ? liked(me).size() : type.equals("2") ? commented(me).size() : countPosts(me)));
            r.put("msg", msg);
            return r;
        } else if (path.equals("Personapi/postList")) {
            if (me == null) return withMsg(env(false, "用户不存在"), new ArrayList<Post>(), "");
            List<Post> list = new ArrayList<Post>();
            for (Post p : db.posts) if (p.uid.equals(me.id)) list.add(p);
            return withMsg(env(true, "加载成功"), page(newestFirst(list), arg(q, "p")), "u:" + me.id);
        } else if (path.equals("Admin/Personapi/myPost")) {
            Map<String, Object> r = env(me != null, me == null ? "用户不存在" : "加载成功");
            if (me == null) {
                r.put("msg", null);
                r.put("userDetail", new ArrayList<Object>());
                r.put("commentPost", new ArrayList<Object>());
                return r;
            }
            List<Post> list = new ArrayList<Post>();
            if (type.equals("1")) list = liked(me);
            else if (type.equals("2")) list = commented(me);
            else if (type.equals("3")) for (String id : me.collections) if (post(id) != null) list.add(post(id));
            withMsg(r, newestFirst(list), "u:" + me.id);
            r.put("userDetail", Collections.singletonList(userObj(me, countPosts(me))));
            r.put("commentPost", type.equals("2") ? r.get("msg") : new ArrayList<Object>());
            return r;
        } else if (path.equals("Personapi/commentList")) {
            Post p = post(arg(q, "tid"));
            Map<String, Object> r = env(p != null, p == null ? "帖子不存在" : "");
            List<Object> msg = new ArrayList<Object>();
            if (p != null) for (Comment c : commentsOf(p)) msg.add(commentObj(c));
            r.put("msg", msg);
            return r;
        } else if (path.equals("Admin/Operationapi/comment")) {
            Post p = post(arg(q, "tid"));
            String content = arg(q, "content");
            String msg = me == null ? "请先登录" : p == null ? "帖子不存在" : content.trim().isEmpty() ? "评论内容不能为空" : null;
            if (msg == null) {
                Comment c = new Comment();
                int max = 0;
                for (Comment x : db.comments) max = Math.max(max, Integer.parseInt(x.id));
                c.id = String.valueOf(max + 1);
                c.tid = p.id;
                c.uid = me.id;
                c.source = arg(q, "source");
                c.contents = content;
                c.ago = startSeconds - System.currentTimeMillis() / 1000; // addtime = now
                db.comments.add(c);
                msg = "评论成功";
            }
            Map<String, Object> r = env("评论成功".equals(msg), msg);
            r.put("data", msg);
            return r;
        }
        return null;
    }

    // ---- rules and lookups ----

    private static String arg(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private boolean codeOk(String phone, String yzm) {
        return codes.containsKey(phone) && codes.get(phone).equals(yzm);
    }

    private static String badNewPwd(String pwd, String repwd) {
        if (pwd.length() < 6) return "密码不能少于6位";
        return pwd.equals(repwd) ? null : "两次输入的密码不一致";
    }

    private User user(String id) {
        for (User u : db.users) if (u.id.equals(id)) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : db.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private Post post(String id) {
        for (Post p : db.posts) if (p.id.equals(id)) return p;
        return null;
    }

    private int countPosts(User u) {
        int n = 0;
        for (Post p : db.posts) if (p.uid.equals(u.id)) n++;
        return n;
    }

    private List<Post> liked(User u) {
        List<Post> list = new ArrayList<Post>();
        for (Post p : db.posts) if (p.likes.contains("u:" + u.id)) list.add(p);
        return newestFirst(list);
    }

    private List<Post> commented(User u) {
        Set<Post> set = new LinkedHashSet<Post>();
        for (Comment c : db.comments) if (c.uid.equals(u.id) && post(c.tid) != null) set.add(post(c.tid));
        return newestFirst(new ArrayList<Post>(set));
    }

    private List<Comment> commentsOf(Post p) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : db.comments) if (c.tid.equals(p.id)) list.add(0, c); // later first within one second
        Collections.sort(list, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return Long.compare(a.ago, b.ago);
            }
        });
        return list;
    }

    private static List<Post> newestFirst(List<Post> list) {
        Collections.sort(list, new Comparator<Post>() {
            @Override
            public int compare(Post a, Post b) {
                return a.ago != b.ago ? Long.compare(a.ago, b.ago) : b.id.compareTo(a.id);
            }
        });
        return list;
    }

    private static <T> List<T> page(List<T> list, String p) {
        int n = p.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(p)) : 1;
        int from = Math.min(list.size(), (n - 1) * PAGE);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    // ---- JSON shapes ----

    private static Map<String, Object> env(boolean ok, String message) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("success", ok);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> env0(boolean ok, String message, Object data) {
        Map<String, Object> m = env(ok, message);
        m.put("data", data);
        return m;
    }

    private Map<String, Object> withMsg(Map<String, Object> r, List<Post> posts, String key) {
        List<Object> msg = new ArrayList<Object>();
        for (Post p : posts) msg.add(postObj(p, key));
        r.put("msg", msg);
        return r;
    }

    private static String nameOf(User u) {
        return u == null || u.name == null ? "" : u.name;
    }

    private String iconpath(User u) {
        return u == null || u.icon == null ? null : base + "img/" + u.icon;
    }

    private Map<String, Object> userObj(User u, int num) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", u.id);
        m.put("phone", u.phone);
        m.put("name", nameOf(u));
        m.put("sex", u.sex);
        m.put("iconpath", iconpath(u));
        m.put("num", String.valueOf(num));
        return m;
    }

    /** Author fields shared by posts and comments. */
    private Map<String, Object> authored(String id, String uid, long ago, String source, String contents) {
        User u = user(uid);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", id);
        m.put("uid", uid);
        m.put("name", nameOf(u));
        m.put("sex", u == null ? "1" : u.sex);
        m.put("iconpath", iconpath(u));
        m.put("addtime", String.valueOf(startSeconds - ago));
        m.put("source", source);
        m.put("contents", contents);
        return m;
    }

    private Map<String, Object> postObj(Post p, String key) {
        Map<String, Object> m = authored(p.id, p.uid, p.ago, p.source, p.contents);
        String topic = null;
        for (Channel c : db.channels) if (c.id.equals(p.channel)) topic = c.topic;
        m.put("topic", topic);
        List<String> urls = new ArrayList<String>();
        for (String img : p.images) urls.add(base + "img/" + img);
        m.put("imgpath", urls.isEmpty() ? null : urls.get(0));
        m.put("imgpaths", urls.isEmpty() ? null : urls);
        m.put("imgnum", String.valueOf(urls.size()));
        m.put("likenum", String.valueOf(p.likes.size()));
        List<Comment> cs = commentsOf(p);
        m.put("pingnum", String.valueOf(cs.size()));
        m.put("commentnum", String.valueOf(cs.size()));
        List<Object> firstTwo = new ArrayList<Object>();
        for (Comment c : cs.subList(0, Math.min(2, cs.size()))) {
            Map<String, Object> one = new LinkedHashMap<String, Object>();
            one.put("name", nameOf(user(c.uid)));
            one.put("contents", c.contents);
            firstTwo.add(one);
        }
        m.put("comments", firstTwo.isEmpty() ? null : firstTwo);
        m.put("status", p.likes.contains(key) ? "1" : "0");
        return m;
    }

    private Map<String, Object> commentObj(Comment c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", c.id);
        m.put("tid", c.tid);
        m.putAll(authored(c.id, c.uid, c.ago, c.source, c.contents));
        return m;
    }
}
