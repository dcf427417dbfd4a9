/*
 * The handlers and tests share one owner map through groups(), which adds an empty list for an
 * unknown owner. getUpdate lists every group with the asked user as createuserid. editUserGroup
 * finds a group by name, taking the last match, and answers result 1 when none matches, except for
 * act 3.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the app's web server, which can't be had here: it keeps each owner's contact groups
 * in memory, seeded from a JSON file (owner id -> groups), answers the update of a user and edits
 * the groups as editusergroup asks. It listens on a free loopback port.
 */
public class ContactsServer {
    public static class Group {
        public String groupname;
        public List<Map<String, String>> users = new ArrayList<>();
    }

    private final Map<String, List<Group>> owners;
    private final HttpServer http;

    public ContactsServer(String seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            owners = new Gson().fromJson(reader, new TypeToken<Map<String, List<Group>>>() {}.getType());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/ClientAPI/getupdate", this::getUpdate);
        http.createContext("/ClientAPI/editusergroup", this::editUserGroup);
        http.start();
    }

    public String address() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized List<Group> groups(String owner) {
        return owners.computeIfAbsent(owner, id -> new ArrayList<>());
    }

    /** GET .../userid/<id>/version/-1/versiontype/1: the groups of that user. */
    private synchronized void getUpdate(HttpExchange exchange) throws IOException {
        List<String> path = Arrays.asList(exchange.getRequestURI().getPath().split("/"));
        String owner = path.get(path.indexOf("userid") + 1);
        List<Map<String, String>> usergroup = new ArrayList<>();
        for (Group group : groups(owner)) {
            usergroup.add(Map.of("groupname", group.groupname, "createuserid", owner));
        }
        answer(exchange, Map.of("result", 0, "usercontactgroup", groups(owner), "usergroup", usergroup));
    }

    /** POST form act, fromid, groupname, groupnewname, userarr: 0 removes users, 2 deletes, 3 adds, 4 renames. */
    private synchronized void editUserGroup(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                    field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        List<Group> groups = groups(form.get("fromid"));
        String act = form.get("act");
        Group group = null;
        for (Group each : groups) {
            if (each.groupname.equals(form.get("groupname"))) {
                group = each;
            }
        }
        if ("3".equals(act)) {
            group = new Group();
            group.groupname = form.get("groupname");
            groups.add(group);
        } else if (group == null) {
            answer(exchange, Map.of("result", 1, "msg", "no group " + form.get("groupname")));
            return;
        } else if ("0".equals(act)) {
            List<String> ids = Arrays.asList(form.get("userarr").split(","));
            group.users.removeIf(user -> ids.contains(user.get("userid")));
        } else if ("2".equals(act)) {
            groups.remove(group);
        } else if ("4".equals(act)) {
            group.groupname = form.get("groupnewname");
        }
        answer(exchange, Map.of("result", 0));
    }

    private void answer(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
