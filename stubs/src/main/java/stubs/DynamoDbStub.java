// Stand-in for Amazon DynamoDB, for DynamoBackend: the JSON 1.0 protocol (no signature checks), items in
// memory; CreateTable, DescribeTable, PutItem, GetItem, UpdateItem ("SET a = :v, ..."), DeleteItem, Scan;
// ConditionExpression "attribute_(not_)exists(a)" and "a = :v", joined by AND. Arg: port (8000).
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamoDbStub {
    static final ObjectMapper M = new ObjectMapper();
    static final Pattern FN = Pattern.compile("(attribute_exists|attribute_not_exists)\\s*\\(\\s*([#\\w]+)\\s*\\)");
    static final Pattern EQ = Pattern.compile("([#:\\w]+)\\s*=\\s*([#:\\w]+)");
    record Table(ObjectNode desc, List<String> keys, Map<String, ObjectNode> items) {}
    static final Map<String, Table> TABLES = new HashMap<>();

    static class Fail extends RuntimeException {
        final String type;
        Fail(String type, String msg) { super(msg); this.type = type; }
    }

    static Fail bad(String msg) { return new Fail("ValidationException", msg); }

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 8000;
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", ex -> {
            int code = 200;
            JsonNode out;
            try {
                String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
                if (!"POST".equals(ex.getRequestMethod()) || target == null || !target.startsWith("DynamoDB_20120810."))
                    throw new Fail("UnknownOperationException", "POST with X-Amz-Target expected");
                ObjectNode in = (ObjectNode) M.readTree(ex.getRequestBody().readAllBytes());
                synchronized (TABLES) { out = handle(target.substring(18), in); }
            } catch (Exception e) {
                code = 400;
                String type = e instanceof Fail f ? f.type : "ValidationException";
                out = M.createObjectNode().put("__type", "com.amazonaws.dynamodb.v20120810#" + type)
                        .put("message", String.valueOf(e.getMessage()));
            }
            byte[] b = M.writeValueAsBytes(out);
            ex.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.0");
            ex.sendResponseHeaders(code, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        });
        s.start();
        System.out.println("DynamoDbStub listening on " + port);
    }

    static JsonNode handle(String op, ObjectNode in) {
        ObjectNode out = M.createObjectNode();
        String name = in.path("TableName").asText();
        if (op.equals("CreateTable")) {
            if (TABLES.containsKey(name)) throw new Fail("ResourceInUseException", "Table already exists: " + name);
            List<String> keys = new ArrayList<>();
            in.path("KeySchema").forEach(k -> keys.add(k.path("AttributeName").asText()));
            if (name.isEmpty() || keys.isEmpty()) throw bad("TableName and KeySchema required");
            ObjectNode d = out.putObject("TableDescription").put("TableName", name).put("TableStatus", "ACTIVE")
                    .put("CreationDateTime", System.currentTimeMillis() / 1000.0).put("ItemCount", 0);
            d.set("KeySchema", in.get("KeySchema"));
            d.set("AttributeDefinitions", in.get("AttributeDefinitions"));
            TABLES.put(name, new Table(d, keys, new LinkedHashMap<>()));
            return out;
        }
        Table t = TABLES.get(name);
        if (t == null) throw new Fail("ResourceNotFoundException", "Table not found: " + name);
        switch (op) {
            case "DescribeTable" -> out.set("Table", t.desc.deepCopy().put("ItemCount", t.items.size()));
            case "Scan" -> {
                t.items.values().forEach(out.putArray("Items")::add);
                out.put("Count", t.items.size()).put("ScannedCount", t.items.size());
            }
            case "GetItem" -> {
                ObjectNode item = t.items.get(key(t, in.get("Key"), true));
                if (item != null) out.set("Item", item);
            }
            case "PutItem" -> {
                ObjectNode item = (ObjectNode) in.get("Item");
                String k = key(t, item, false);
                check(in, t.items.get(k));
                t.items.put(k, item);
            }
            case "DeleteItem" -> {
                String k = key(t, in.get("Key"), true);
                check(in, t.items.get(k));
                t.items.remove(k);
            }
            case "UpdateItem" -> {
                String k = key(t, in.get("Key"), true);
                ObjectNode old = t.items.get(k);
                check(in, old);
                ObjectNode item = (old == null ? in.get("Key") : old).deepCopy();
                String u = in.path("UpdateExpression").asText().trim();
                if (!u.regionMatches(true, 0, "SET ", 0, 4)) throw bad("Only SET is supported: " + u);
                for (String as : u.substring(4).split(",")) {
                    Matcher m = EQ.matcher(as.trim());
                    if (!m.matches()) throw bad("Invalid UpdateExpression: " + as);
                    String n = name(in, m.group(1));
                    if (t.keys.contains(n)) throw bad("Cannot update key attribute " + n);
                    JsonNode v = operand(in, m.group(2), old);
                    if (v == null) throw bad("No attribute " + m.group(2));
                    item.set(n, v);
                }
                t.items.put(k, item);
            }
            default -> throw new Fail("UnknownOperationException", "Unsupported operation " + op);
        }
        return out;
    }

    static String key(Table t, JsonNode n, boolean exact) {
        if (n == null || (exact && n.size() != t.keys.size())) throw bad("Key does not match the schema");
        StringBuilder b = new StringBuilder();
        for (String k : t.keys) {
            JsonNode v = n.get(k);
            if (v == null) throw bad("Missing key " + k);
            b.append(v).append('\0');
        }
        return b.toString();
    }

    static String name(ObjectNode in, String tok) {
        if (!tok.startsWith("#")) return tok;
        JsonNode n = in.path("ExpressionAttributeNames").get(tok);
        if (n == null) throw bad("Undefined name " + tok);
        return n.asText();
    }

    static JsonNode operand(ObjectNode in, String tok, ObjectNode item) {
        if (!tok.startsWith(":")) return item == null ? null : item.get(name(in, tok));
        JsonNode v = in.path("ExpressionAttributeValues").get(tok);
        if (v == null) throw bad("Undefined value " + tok);
        return v;
    }

    static void check(ObjectNode in, ObjectNode item) {
        JsonNode c = in.get("ConditionExpression");
        if (c == null) return;
        for (String part : c.asText().trim().split("(?i)\\s+AND\\s+")) {
            Matcher f = FN.matcher(part), e = EQ.matcher(part);
            boolean ok;
            if (f.matches()) ok = f.group(1).equals("attribute_exists") == (item != null && item.has(name(in, f.group(2))));
            else if (e.matches()) {
                JsonNode l = operand(in, e.group(1), item);
                ok = l != null && l.equals(operand(in, e.group(2), item));
            } else throw bad("Unsupported ConditionExpression: " + part);
            if (!ok) throw new Fail("ConditionalCheckFailedException", "The conditional request failed");
        }
    }
}
