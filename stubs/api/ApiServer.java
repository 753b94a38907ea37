// Stand-in for the app's back end: users in memory, seeded from users.txt or args[1]
import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    public static int latestVersion = 2;
    public static byte[] update = "update, version 2\n".repeat(3000).getBytes(UTF_8);
    static final double PACKET = 0.88;
    // the newcomer tasks (' stands for " in all JSON here)
    static final String TASKS = "[{'appTaskInfo':{'id':'a1','appName':'试玩应用','itemType':1,'adData':{'task_type':104,'packageName':'com.example.game',"
            + "'downloadUrl':'http://example.com/game.apk'}}},{'appTaskInfo':{'id':'h1','appName':'高额任务','itemType':4,'highTask':{'id':'h1','name':'高额任务h1'}}},"
            + "{'appTaskInfo':{'id':'m1','appName':'蘑菇任务','itemType':5,'mgBean':{'taskDataId':'m1'}}}]";
    static final List<User> users = new ArrayList<>();
    static final Map<String, User> tokens = new HashMap<>();

    static class User { // users.txt: imei inviteCode balance gold status taskIncome inviteIncome goingTask(or -)
        String imei, code, master = "", going;
        double balance, task, invite, hongbao;
        int gold, status, records;

        User(String... f) {
            imei = f[0];
            code = f[1];
            going = f[7];
            balance = Double.parseDouble(f[2]);
            task = Double.parseDouble(f[5]);
            invite = Double.parseDouble(f[6]);
            gold = Integer.parseInt(f[3]);
            status = Integer.parseInt(f[4]);
        }
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/api/users.txt");
    }

    public static HttpServer start(int port, String usersFile) throws Exception {
        Files.readAllLines(Paths.get(usersFile)).forEach(line -> users.add(new User(line.split(" "))));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            Map<String, String> p = new HashMap<>();
            for (String pair : (ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), UTF_8)).split("&")) {
                String[] kv = (pair + "=").split("=", 3);
                p.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
            byte[] out = update;
            if (!ex.getRequestURI().getPath().equals("/download/app.apk")) out = answer(ex, p).replace('\'', '"').getBytes(UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        return server;
    }

    static synchronized String answer(HttpExchange ex, Map<String, String> p) {
        String host = "http://" + ex.getRequestHeaders().getFirst("Host"), path = ex.getRequestURI().getPath();
        String arg = p.getOrDefault(path.endsWith("login") ? "imei" : path.endsWith("master") ? "masterId" : "taskDataId", "");
        User u = tokens.get(ex.getRequestHeaders().getFirst("token"));
        if (path.equals("/api/user/imeilogin")) {
            if (arg.isEmpty()) return fail("没有IMEI");
            u = users.stream().filter(x -> x.imei.equals(arg)).findFirst()
                    .orElseGet(() -> new User(arg, "" + (100001 + users.size()), "0", "0", "0", "0", "0", "-"));
            if (!users.contains(u)) users.add(u);
            String token = UUID.randomUUID().toString();
            tokens.put(token, u);
            return ok("{'token':'" + token + "'}");
        }
        if (u == null) return fail("请先登录");
        switch (path) {
            case "/api/user/info":
                return ok("{'masterId':'" + u.master + "','user':{'balance':" + u.balance + ",'gold':" + u.gold
                        + ",'inviteCode':'" + u.code + "','status':" + u.status + "}}");
            case "/api/user/bindmaster":
                if (arg.isEmpty()) return fail("请输入师傅ID");
                if (arg.equals(u.code)) return fail("不能绑定自己");
                if (!u.master.isEmpty()) return fail("已经绑定过师傅");
                if (users.stream().noneMatch(x -> x.code.equals(arg))) return fail("师傅ID不存在");
                u.master = arg;
                return ok(null);
            case "/api/app/version":
                return ok(latestVersion > Integer.parseInt(p.get("versionCode")) ? "{'downloadUrl':'" + host + "/download/app.apk'}" : null);
            case "/api/user/income":
                return ok("{'task':" + u.task + ",'invite':" + u.invite + ",'gold':" + u.gold + ",'hongbao':" + u.hongbao + "}");
            case "/api/task/newer":
                return ok("{'packet':" + PACKET + ",'taskState':" + (u.records > 0) + ",'tasks':" + TASKS
                        + ",'goingTask':" + (u.going.equals("-") ? null : "{'id':'" + u.going + "','name':'高额任务" + u.going + "'}") + "}");
            case "/api/task/newer/receive":
                if (u.records == 0) return fail("请先完成新手任务");
                if (u.hongbao > 0) return fail("新手红包已经领过了");
                u.hongbao += PACKET;
                u.balance += PACKET;
                return ok(null);
            case "/api/task/upload":
                u.records++;
                return ok(null);
            case "/api/task/mogu":
                if (arg.isEmpty() || !TASKS.contains("'taskDataId':'" + arg + "'")) return fail("任务不存在");
                return ok("{'title':'蘑菇任务 " + arg + "','desc':'下载并试玩 3 分钟，用户 " + p.get("userId") + "'}");
        }
        return fail("没有这个接口");
    }

    static String ok(String data) {
        return "{'code':0,'msg':''" + (data == null ? "" : ",'data':" + data) + "}";
    }

    static String fail(String msg) {
        return "{'code':1,'msg':'" + msg + "'}";
    }
}
