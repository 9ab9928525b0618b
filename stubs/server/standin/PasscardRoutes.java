package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Part of the brand server stand-in: the member's pass cards and their records, entry and exit
 * at a gate (a count card pays a visit at entry, a time card its minutes at exit), the rolling
 * member code for the gate, and the activity logs of pass cards and tickets.
 */
class PasscardRoutes {
    static final DateTimeFormatter DASHED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

    static void register(BrandServer s) {
        s.root("GET", "/api/v3/app/brands/{brandId}/users/{userId}/passcards/list", r -> {
            JsonObject member = r.member();
            JsonObject reply = new JsonObject();
            JsonObject rights = new JsonObject();
            rights.addProperty("isUserSuspend", false);
            rights.addProperty("isUserOnLeave", false);
            reply.add("appUserRightStatus", rights);
            reply.add("passcardStyleInfo", s.data.get("passcardStyle"));
            JsonArray cards = new JsonArray();
            for (JsonElement e : member.getAsJsonArray("passcards")) {
                JsonObject card = e.getAsJsonObject().deepCopy();
                JsonArray names = new JsonArray();
                for (JsonElement storeId : card.getAsJsonArray("acceptStores")) {
                    names.add(s.find("stores", "storeId", storeId.getAsString()).get("storeName"));
                }
                card.add("acceptStoresName", names);
                cards.add(card);
            }
            reply.add("passcardInfoList", cards);
            return reply;
        });
        s.root("GET", "/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/project/detail", r -> {
            JsonObject member = r.member();
            JsonObject card = card(member, r.path("passcardId"));
            JsonObject reply = new JsonObject();
            reply.add("passcardId", card.get("passcardId"));
            reply.add("passcardAcceptStore", storeNames(s, card));
            reply.add("itemType", card.get("type"));
            reply.add("itemId", card.get("passcardNo"));
            reply.add("ticketStartType", card.get("startType"));
            reply.add("projectStartDate", card.get("startTime"));
            reply.add("projectEndDate", card.get("endTime"));
            String status = status(card);
            boolean paid = "paid".equals(BrandServer.str(card, "payStatus"));
            reply.addProperty("activeStatus", card.get("isActive").getAsBoolean() && !status.equals("inactive"));
            reply.addProperty("expiredStatus", status.equals("expire"));
            reply.addProperty("availableStatus", status.equals("using") && paid
                    && ("unlimited".equals(BrandServer.str(card, "type")) || card.get("remainAmt").getAsDouble() > 0));
            reply.addProperty("paidStatus", paid);
            reply.addProperty("paidFailedStatus", "failed".equals(BrandServer.str(card, "payStatus")));
            reply.addProperty("periodUnLimitStatus", !card.has("totalPeriod"));
            JsonObject buyer = new JsonObject();
            buyer.add("userAccount", member.get("account"));
            buyer.add("userName", member.get("name"));
            buyer.add("userEmail", member.get("email"));
            reply.add("buyerInfo", buyer);
            JsonObject product = new JsonObject();
            product.add("itemName", card.get("passcardName"));
            product.add("itemType", card.get("type"));
            product.add("orderNumber", card.get("passcardNo"));
            product.add("brandName", s.data.getAsJsonObject("brand").get("name"));
            product.add("brandPhone", s.data.getAsJsonObject("brand").get("servicePhone"));
            reply.add("basicProductInfo", product);
            JsonObject payment = new JsonObject();
            payment.add("totalPrice", card.get("price"));
            payment.addProperty("oneTimePay", !card.has("totalPeriod"));
            payment.addProperty("payWay", card.has("payWay") ? BrandServer.str(card, "payWay") : "offline");
            payment.add("paymentTime", card.get("payTime"));
            payment.add("lastPaymentTime", card.get("lastPayTime"));
            JsonArray failed = card.has("failedPeriods") ? card.getAsJsonArray("failedPeriods") : new JsonArray();
            payment.add("paidFailPeriod", failed);
            payment.addProperty("unpaidCount", failed.size());
            payment.addProperty("totalPeriod", card.has("totalPeriod") ? card.get("totalPeriod").getAsInt() : 1);
            payment.addProperty("paidPeriod", card.has("paidPeriod") ? card.get("paidPeriod").getAsInt() : paid ? 1 : 0);
            reply.add("paymentInfo", payment);
            reply.add("countingPasscardOrgAmt", card.get("orgAmt"));
            reply.add("countingPasscardRemainAmt", card.get("remainAmt"));
            reply.add("countingPasscardType", card.get("type"));
            reply.add("countingPasscardUseUnit", card.get("useUnit"));
            reply.addProperty("countingPasscardGiftAmt", 0);
            return reply;
        });
        s.root("GET", "/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/deposit/log", r -> {
            JsonObject card = card(r.member(), r.path("passcardId"));
            JsonObject deposit = new JsonObject();
            deposit.addProperty("startTime", slashed(card, "startTime"));
            deposit.addProperty("endTime", slashed(card, "endTime"));
            deposit.add("projectName", card.get("passcardName"));
            deposit.add("startType", card.get("startType"));
            deposit.add("useUnit", card.get("useUnit"));
            deposit.addProperty("status", status(card));
            deposit.add("countingPasscardStoreId", card.get("countingPasscardStoreId"));
            deposit.add("countingPasscardId", card.get("passcardId"));
            deposit.add("amountOrigin", card.get("orgAmt"));
            deposit.add("remainAmount", card.get("remainAmt"));
            deposit.addProperty("isGive", false);
            deposit.addProperty("isEternalActive", false);
            deposit.add("passcardId", card.get("passcardId"));
            deposit.add("acceptStoreNames", storeNames(s, card));
            JsonArray deposits = new JsonArray();
            if (r.query("type") == null || r.query("type").equals(BrandServer.str(card, "type"))) {
                deposits.add(deposit);
            }
            JsonObject reply = page(r, deposits, "depositRecordList");
            reply.add("invalidList", card.has("invalidDeposits") ? card.get("invalidDeposits") : new JsonArray());
            return reply;
        });
        s.root("GET", "/api/v3/app/brands/{brandId}/users/{userId}/passcards/{passcardId}/use/logs", r -> {
            JsonObject member = r.member();
            JsonObject card = card(member, r.path("passcardId"));
            JsonArray records = new JsonArray();
            if (!"unlimited".equals(BrandServer.str(card, "type"))) {
                JsonObject deposit = new JsonObject();
                deposit.addProperty("useRecordType", "deposit");
                deposit.addProperty("createAt", slashed(card, "payTime"));
                deposit.addProperty("depositSrc", "onsite");
                deposit.add("amountOrigin", card.get("orgAmt"));
                deposit.add("startType", card.get("startType"));
                deposit.addProperty("startTime", slashed(card, "startTime"));
                deposit.addProperty("endTime", slashed(card, "endTime"));
                deposit.addProperty("isGive", false);
                deposit.addProperty("isEternalActive", false);
                records.add(deposit);
            }
            for (JsonElement e : s.list("entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (BrandServer.str(entry, "passcardId").equals(BrandServer.str(card, "passcardId"))) {
                    JsonObject use = new JsonObject();
                    use.addProperty("useRecordType", "use");
                    use.add("createAt", entry.get("entryTime"));
                    use.add("entryTime", entry.get("entryTime"));
                    use.add("exitTime", entry.get("exitTime"));
                    use.add("storeName", s.find("stores", "storeId", BrandServer.str(entry, "storeId")).get("storeName"));
                    use.add("amountUsing", entry.get("charged"));
                    records.add(use);
                }
            }
            return page(r, records, "useRecordList");
        });
        s.v2("GET", "wallet/{userId}/passcards/{passcardId}", r -> {
            JsonObject card = card(r.member(), r.path("passcardId"));
            JsonObject reply = new JsonObject();
            reply.add("name", card.get("passcardName"));
            reply.addProperty("content", "No. " + BrandServer.str(card, "passcardNo") + ", valid until " + BrandServer.str(card, "endTime"));
            return reply;
        });

        s.root("POST", "/api/v3/common/brands/{brandId}/passcard/access", r -> access(s, r));
        s.v2("GET", "passcard/{userId}/token", r -> {
            JsonObject member = r.member();
            member.addProperty("gateToken", s.newId("QR"));
            member.addProperty("gateTokenUntil", LocalDateTime.now().plusSeconds(s.data.getAsJsonObject("brand").get("memberTokenTtlSeconds").getAsInt()).toString());
            JsonObject reply = new JsonObject();
            reply.add("token", member.get("gateToken"));
            return reply;
        });
        s.root("GET", "/api/v3/app/brands/{brandId}/users/{userId}/exit/passcards", r -> {
            JsonObject member = r.member();
            JsonArray inside = new JsonArray();
            for (JsonElement e : s.list("entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (BrandServer.str(entry, "userId").equals(BrandServer.str(member, "userId")) && !entry.has("exitTime")) {
                    JsonObject card = card(member, BrandServer.str(entry, "passcardId"));
                    JsonObject summary = new JsonObject();
                    summary.add("type", card.get("type"));
                    summary.add("passcardId", card.get("passcardId"));
                    summary.add("passcardName", card.get("passcardName"));
                    summary.add("projectName", card.get("passcardName"));
                    summary.add("entryAt", entry.get("entryTime"));
                    summary.add("endTime", card.get("endTime"));
                    summary.addProperty("isExpired", false);
                    summary.add("countingPasscardStoreId", card.get("countingPasscardStoreId"));
                    summary.add("remainAmt", card.get("remainAmt"));
                    summary.add("inactiveAmt", card.get("inactiveAmt"));
                    summary.add("storeId", entry.get("storeId"));
                    inside.add(summary);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("userId", member.get("userId"));
            reply.add("passcardInfos", inside);
            return reply;
        });

        // The activity logs: per month, what was added to and taken from tickets or pass cards;
        // a month's row names its time window, which the detail routes list.
        s.v2("GET", "wallet/{userId}/history", r -> groups(r.member(), "ticket"));
        s.v2("GET", "passcard/{userId}/history/range", r -> groups(r.member(), "passcard"));
        s.v2("GET", "wallet/{userId}/history/add", r -> history(r, "ticket", "add"));
        s.v2("GET", "wallet/{userId}/history/sub", r -> history(r, "ticket", "sub"));
        s.v2("GET", "passcard/{userId}/history/add", r -> history(r, "passcard", "add"));
        s.v2("GET", "passcard/{userId}/history/sub", r -> history(r, "passcard", "sub"));
    }

    static String now() {
        return LocalDateTime.now().format(SLASHED);
    }

    /** Adds a line to the member's activity log. */
    static void log(JsonObject member, String target, String kind, String name, String description, String store) {
        if (!member.has("history")) {
            member.add("history", new JsonArray());
        }
        JsonObject line = new JsonObject();
        line.addProperty("target", target);
        line.addProperty("kind", kind);
        line.addProperty("name", name);
        line.addProperty("description", description);
        line.addProperty("time", now());
        line.addProperty("store", store);
        member.getAsJsonArray("history").add(line);
    }

    static JsonObject storeOfGate(BrandServer s, String gateId) {
        for (JsonElement e : s.list("stores")) {
            for (JsonElement gate : e.getAsJsonObject().getAsJsonArray("gates")) {
                if (gate.getAsString().equals(gateId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        throw new BrandServer.Refusal(400, -710020, "This is not a gate of the club.");
    }

    /** How many members are inside the store now (entered and not yet out). */
    static int inside(BrandServer s, String storeId) {
        int count = 0;
        for (JsonElement e : s.list("entries")) {
            if (storeId.equals(BrandServer.str(e.getAsJsonObject(), "storeId")) && !e.getAsJsonObject().has("exitTime")) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject card(JsonObject member, String id) {
        for (JsonElement e : member.getAsJsonArray("passcards")) {
            JsonObject card = e.getAsJsonObject();
            if (id.equals(BrandServer.str(card, "passcardId")) || id.equals(BrandServer.str(card, "countingPasscardStoreId"))) {
                return card;
            }
        }
        throw new BrandServer.Refusal(404, -10404, "No such pass card.");
    }

    /** The page of the records that the request asks for (pageNumber from 1, pageSize a page). */
    private static JsonObject page(BrandServer.Request r, JsonArray records, String listName) {
        int pageSize = Integer.parseInt(r.query("pageSize"));
        int page = Integer.parseInt(r.query("pageNumber"));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(records.size(), page * pageSize); i++) {
            shown.add(records.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalElements", records.size());
        reply.addProperty("totalPages", Math.max(1, (records.size() + pageSize - 1) / pageSize));
        reply.add(listName, shown);
        return reply;
    }

    /** The card's purchase today: not started, past its end, its payment cancelled, or in use. */
    private static String status(JsonObject card) {
        LocalDateTime now = LocalDateTime.now();
        if (LocalDateTime.parse(BrandServer.str(card, "startTime"), DASHED).isAfter(now)) {
            return "inactive";
        }
        if (LocalDateTime.parse(BrandServer.str(card, "endTime"), DASHED).isBefore(now)) {
            return "expire";
        }
        return "cancelled".equals(BrandServer.str(card, "payStatus")) ? "cancel" : "using";
    }

    private static JsonArray storeNames(BrandServer s, JsonObject card) {
        JsonArray names = new JsonArray();
        for (JsonElement storeId : card.getAsJsonArray("acceptStores")) {
            names.add(s.find("stores", "storeId", storeId.getAsString()).get("storeName"));
        }
        return names;
    }

    private static String slashed(JsonObject card, String key) {
        return BrandServer.str(card, key).replace('-', '/');
    }

    private static JsonObject access(BrandServer s, BrandServer.Request r) {
        JsonObject member = r.member();
        JsonObject card = card(member, r.field("passcardId"));
        JsonObject store = storeOfGate(s, r.field("gateId"));
        String storeId = BrandServer.str(store, "storeId");
        LocalDateTime now = LocalDateTime.now();
        if (!card.getAsJsonArray("acceptStores").contains(store.get("storeId"))) {
            throw new BrandServer.Refusal(400, -710012, "This pass card cannot be used at this store.");
        }
        if (LocalDateTime.parse(BrandServer.str(card, "startTime"), DASHED).isAfter(now)) {
            throw new BrandServer.Refusal(400, -710013, "This pass card has not started.");
        }
        if (LocalDateTime.parse(BrandServer.str(card, "endTime"), DASHED).isBefore(now)) {
            throw new BrandServer.Refusal(400, -710014, "This pass card has expired.");
        }
        if (card.has("suspended")) {
            throw new BrandServer.Refusal(400, -710019, "This pass card is suspended.");
        }
        JsonObject open = null;
        int visitsToday = 0;
        for (JsonElement e : s.list("entries")) {
            JsonObject entry = e.getAsJsonObject();
            if (BrandServer.str(entry, "userId").equals(BrandServer.str(member, "userId"))) {
                open = entry.has("exitTime") ? open : entry;
                visitsToday += BrandServer.str(entry, "entryTime").startsWith(now.format(SLASHED).substring(0, 10)) ? 1 : 0;
            }
        }
        String type = BrandServer.str(card, "type");
        double before = card.get("remainAmt").getAsDouble();
        double charged = 0;
        JsonObject reply = new JsonObject();
        if (r.field("action").equals("entry")) {
            if (open != null) {
                throw new BrandServer.Refusal(400, -710015, "You are already inside.");
            }
            if (!type.equals("unlimited") && before <= 0) {
                throw new BrandServer.Refusal(400, -710018, "Nothing left on this pass card.");
            }
            charged = type.equals("count") ? 1 : 0;
            JsonObject entry = new JsonObject();
            entry.add("userId", member.get("userId"));
            entry.add("passcardId", card.get("passcardId"));
            entry.addProperty("storeId", storeId);
            entry.addProperty("entryTime", now.format(SLASHED));
            entry.addProperty("charged", charged);
            s.list("entries").add(entry);
            visitsToday++;
            reply.addProperty("time", now.format(SLASHED));
        } else {
            if (open == null || !BrandServer.str(open, "passcardId").equals(BrandServer.str(card, "passcardId"))) {
                throw new BrandServer.Refusal(400, -710017, "You have not entered with this pass card.");
            }
            if (type.equals("time")) {
                long minutes = Duration.between(LocalDateTime.parse(BrandServer.str(open, "entryTime"), SLASHED), now).toMinutes() + 1;
                charged = Math.min(before, minutes);
            }
            open.addProperty("exitTime", now.format(SLASHED));
            open.addProperty("charged", open.get("charged").getAsDouble() + charged);
            reply.addProperty("time", BrandServer.str(open, "entryTime") + " - " + now.format(SLASHED));
        }
        card.addProperty("remainAmt", before - charged);
        if (charged > 0) {
            log(member, "passcard", "sub", BrandServer.str(card, "passcardName"), "-" + (long) charged, BrandServer.str(store, "storeName"));
        }
        reply.addProperty("passType", type);
        reply.addProperty("usedCount", String.valueOf((long) charged));
        reply.addProperty("stayCount", visitsToday);
        reply.addProperty("pointUsed", charged);
        reply.addProperty("totalPoint", before);
        return reply;
    }

    private static JsonObject groups(JsonObject member, String target) {
        JsonObject reply = new JsonObject();
        reply.addProperty("isSuccess", true);
        reply.add("increaseGroups", monthGroups(member, target, "add"));
        reply.add("decreaseGroups", monthGroups(member, target, "sub"));
        return reply;
    }

    private static JsonArray monthGroups(JsonObject member, String target, String kind) {
        JsonArray groups = new JsonArray();
        if (!member.has("history")) {
            return groups;
        }
        JsonObject month = null;
        for (JsonElement e : member.getAsJsonArray("history")) {
            JsonObject line = e.getAsJsonObject();
            if (!target.equals(BrandServer.str(line, "target")) || !kind.equals(BrandServer.str(line, "kind"))) {
                continue;
            }
            String title = BrandServer.str(line, "time").substring(0, 7);
            if (month == null || !title.equals(BrandServer.str(month, "title"))) {
                month = new JsonObject();
                month.addProperty("title", title);
                JsonObject record = new JsonObject();
                record.addProperty("content", "");
                record.addProperty("subtitle", title + "/01 00:00:00");
                record.addProperty("note", title + "/31 23:59:59");
                JsonArray records = new JsonArray();
                records.add(record);
                month.add("records", records);
                groups.add(month);
            }
            JsonObject record = month.getAsJsonArray("records").get(0).getAsJsonObject();
            String content = BrandServer.str(record, "content");
            record.addProperty("content", (content.isEmpty() ? "" : content + ", ") + BrandServer.str(line, "name") + " " + BrandServer.str(line, "description"));
        }
        return groups;
    }

    private static JsonArray history(BrandServer.Request r, String target, String kind) {
        JsonObject member = r.member();
        JsonArray days = new JsonArray();
        if (!member.has("history")) {
            return days;
        }
        String from = r.query("startTime");
        String to = r.query("endTime");
        for (JsonElement e : member.getAsJsonArray("history")) {
            JsonObject line = e.getAsJsonObject();
            String time = BrandServer.str(line, "time");
            if (target.equals(BrandServer.str(line, "target")) && kind.equals(BrandServer.str(line, "kind"))
                    && (from == null || time.compareTo(from) >= 0) && (to == null || time.compareTo(to) <= 0)) {
                JsonObject day = new JsonObject();
                day.addProperty("title", time.substring(0, 10));
                JsonArray items = new JsonArray();
                items.add(line);
                day.add("items", items);
                days.add(day);
            }
        }
        return days;
    }
}
