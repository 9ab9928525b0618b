/*
 * Registers request handlers on BrandServer through s.v2 or s.root. Each handler reads or changes
 * the shared JSON in s.data, the sessions map or the sentCodes map, so data a test edits shows in
 * later replies. Rejections are thrown as BrandServer.Refusal with an HTTP status and an error
 * code. In the code flows, checkCode compares the sent code with the entry in sentCodes for the
 * phone, and setPassword checks it again and then removes it. compare reads versions part by part
 * as integers, counting a missing part as 0, so compare("1.2", "1.10") gives 2 − 10 = −8.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the brand server stand-in: start-up settings, the version check, the account routes
 * (login, registration, forgotten password, activation, profile, settings) and the member's
 * wallet page.
 */
class AccountRoutes {
    static void register(BrandServer s) {
        s.v2("GET", "checkVersion", r -> {
            JsonObject version = s.data.getAsJsonObject("version");
            String sent = r.query("version");
            JsonObject reply = new JsonObject();
            reply.addProperty("isLatestVersion", compare(sent, BrandServer.str(version, "latest")) >= 0);
            reply.addProperty("isForceUpdate", compare(sent, BrandServer.str(version, "minimum")) < 0);
            return reply;
        });
        s.v2("GET", "home/baseSettings", r -> {
            JsonObject reply = s.data.getAsJsonObject("baseSettings").deepCopy();
            reply.addProperty("currentStoreNumber", s.list("stores").size());
            return reply;
        });
        s.v2("GET", "home/baseSettingsImmediate", r -> s.data.getAsJsonObject("baseSettingsImmediate"));
        s.root("GET", "/api/v2/app/brands/{brandId}/home/appOutlook/data", r -> s.data.getAsJsonObject("theme"));
        s.v2("GET", "home/userInfoConstraints", r -> s.data.getAsJsonObject("userInfoConstraints"));

        s.v2("POST", "login", r -> {
            JsonObject member = s.findOrNull("members", "account", r.field("account"));
            if (member == null || !r.field("password").equals(BrandServer.str(member, "passwordHash"))) {
                throw new BrandServer.Refusal(401, -10001, "The account or the password is wrong.");
            }
            String sessionId = s.newId("S");
            s.sessions.put(sessionId, BrandServer.str(member, "userId"));
            member.addProperty("pnId", r.field("pnId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("userId", BrandServer.str(member, "userId"));
            reply.addProperty("sessionId", sessionId);
            reply.addProperty("memberToken", BrandServer.str(member, "memberToken"));
            reply.addProperty("memberState", member.get("memberState").getAsInt());
            return reply;
        });

        // The three code flows: a code goes to the phone, the code is checked, then the password
        // is set with the same code, which is used up by it.
        s.v2("POST", "user/forgetPassword", r -> sendCode(s, r, activeMember(s, r.field("phone"))));
        s.v2("POST", "user/forgetPassword/confirm", r -> checkCode(s, r));
        s.v2("POST", "user/forgetPassword/setPassword", r -> setPassword(s, r, activeMember(s, r.field("phone"))));
        s.v2("POST", "user/verify", r -> sendCode(s, r, inactiveMember(s, r.field("phone"))));
        s.v2("POST", "user/verify/confirm", r -> checkCode(s, r));
        s.v2("POST", "user/verify/setPassword", r -> setPassword(s, r, inactiveMember(s, r.field("phone"))));
        s.v2("POST", "user", r -> {
            if (s.findOrNull("members", "account", r.field("phone")) != null) {
                throw new BrandServer.Refusal(400, -10006, "This number already has an account.");
            }
            return sendCode(s, r, null);
        });
        s.v2("POST", "user/confirm", r -> checkCode(s, r));
        s.v2("POST", "user/password", r -> {
            JsonObject member = new JsonObject();
            member.addProperty("userId", s.newId("U"));
            member.addProperty("account", r.field("phone"));
            member.addProperty("memberToken", s.newId("MT-"));
            member.addProperty("memberState", 1);
            for (String key : new String[]{"name", "email", "birthday", "mobileCarrier", "welcomeText", "notice", "linkText", "linkUrl", "avatarUrl"}) {
                member.addProperty(key, "");
            }
            member.addProperty("emailVerified", false);
            member.addProperty("pushEnabled", true);
            member.addProperty("activeDays", 0);
            for (String key : new String[]{"partners", "tickets", "passcards", "messages", "gifts"}) {
                member.add(key, new JsonArray());
            }
            JsonObject coverRemind = new JsonObject();
            coverRemind.addProperty("shouldRemind", false);
            member.add("coverRemind", coverRemind);
            setPassword(s, r, member);
            s.list("members").add(member);
            return ok("Your account is ready.");
        });

        s.v2("GET", "userInfo/{userId}", r -> {
            JsonObject member = r.member();
            JsonObject reply = new JsonObject();
            reply.addProperty("memberName", BrandServer.str(member, "name"));
            reply.addProperty("birthday", BrandServer.str(member, "birthday"));
            reply.addProperty("email", BrandServer.str(member, "email"));
            reply.addProperty("mobileCarrier", BrandServer.str(member, "mobileCarrier"));
            return reply;
        });
        s.v2("POST", "userInfo/{userId}", r -> {
            JsonObject member = r.member();
            if (!r.field("email").isEmpty() && !r.field("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new BrandServer.Refusal(400, -10047, "The e-mail address is not valid.");
            }
            String[][] fields = {{"memberName", "name"}, {"email", "email"}, {"birthday", "birthday"}, {"mobileCarrier", "mobileCarrier"}};
            for (String[] field : fields) {
                if (r.body().has(field[0]) && !r.body().get(field[0]).isJsonNull()) {
                    if (field[1].equals("email") && !r.field("email").equals(BrandServer.str(member, "email"))) {
                        member.addProperty("emailVerified", false);
                    }
                    member.addProperty(field[1], r.field(field[0]));
                }
            }
            return ok("Your profile was saved.");
        });
        s.v2("GET", "userInfo/{userId}/parameter/abcd", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("isPushEnabled", r.member().get("pushEnabled").getAsBoolean());
            return reply;
        });
        s.v2("POST", "userInfo/{userId}/parameter/abcd", r -> {
            r.member().addProperty("pushEnabled", r.body().get("isPushEnabled").getAsBoolean());
            return ok("Saved.");
        });
        s.v2("POST", "userInfo/pnId", r -> {
            r.member().addProperty("pnId", r.field("pnId"));
            return new JsonObject();
        });
        s.v2("POST", "user/changePassword", r -> {
            JsonObject member = r.member();
            if (!r.field("oldPassword").equals(BrandServer.str(member, "passwordHash"))) {
                throw new BrandServer.Refusal(400, -10001, "The old password is wrong.");
            }
            member.addProperty("passwordHash", r.field("newPassword"));
            return ok("Your password was changed.");
        });
        s.root("DELETE", "/api/v3/app/brand/{brandId}/user/{account}", r -> {
            JsonObject member = r.member();
            if (!r.path("account").equals(BrandServer.str(member, "account"))) {
                throw new BrandServer.Refusal(403, -10003, "This is not your account.");
            }
            s.list("members").remove(member);
            s.sessions.values().removeIf(userId -> userId.equals(BrandServer.str(member, "userId")));
            return new JsonObject();
        });
        s.root("POST", "/api/v3/common/brand/{brandId}/public/emailVerify/user/send", r -> {
            String account = r.field("account");
            JsonObject member = s.findOrNull("members", "account", account.startsWith("886") ? "0" + account.substring(3) : account);
            if (member == null) {
                throw new BrandServer.Refusal(400, -10005, "No such account.");
            }
            if (member.get("emailVerified").getAsBoolean()) {
                throw new BrandServer.Refusal(400, -10042, "This e-mail is already verified.");
            }
            String email = BrandServer.str(member, "email");
            if (!r.field("token").equals(BrandServer.hash(BrandServer.str(s.data.getAsJsonObject("brand"), "brandId") + "_" + account + "_" + email))) {
                throw new BrandServer.Refusal(400, -10050, "The verification request is not valid.");
            }
            s.sendCode(email);
            return ok("A verification e-mail was sent.");
        });
        s.v2("GET", "user/{userId}/coverRemind", r -> r.member().get("coverRemind"));

        s.v2("GET", "wallet/{userId}/new", r -> {
            JsonObject member = r.member();
            JsonObject reply = new JsonObject();
            reply.addProperty("name", BrandServer.str(member, "name"));
            reply.addProperty("welcomeText", BrandServer.str(member, "welcomeText"));
            reply.addProperty("notice", BrandServer.str(member, "notice"));
            reply.addProperty("isLinkButtonVisible", !BrandServer.str(member, "linkUrl").isEmpty());
            reply.addProperty("linkText", BrandServer.str(member, "linkText"));
            reply.addProperty("linkUrl", BrandServer.str(member, "linkUrl"));
            JsonObject memberInfo = new JsonObject();
            memberInfo.addProperty("account", BrandServer.str(member, "account"));
            reply.add("memberInfo", memberInfo);
            JsonObject emailVerify = new JsonObject();
            emailVerify.addProperty("isEmailVerified", member.get("emailVerified").getAsBoolean());
            emailVerify.addProperty("emailToken", "886" + BrandServer.str(member, "account").substring(1));
            emailVerify.addProperty("emailHint", BrandServer.str(member, "email"));
            reply.add("emailVerify", emailVerify);
            JsonArray tickets = new JsonArray();
            for (JsonElement e : member.getAsJsonArray("tickets")) {
                JsonObject ticket = e.getAsJsonObject();
                if (ticket.has("voided")) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("ticketId", BrandServer.str(ticket, "pointId"));
                item.addProperty("name", BrandServer.str(ticket, "name"));
                item.addProperty("description", ticket.get("amount").getAsInt() + " left");
                item.addProperty("time", "Until " + BrandServer.str(ticket, "expireDate").substring(0, 10));
                item.addProperty("status", BrandServer.str(ticket, "status"));
                item.addProperty("statusCode", ticket.get("statusCode").getAsInt());
                item.addProperty("isExpired", false);
                item.addProperty("isPending", ticket.get("statusCode").getAsInt() == -2);
                tickets.add(item);
            }
            // The last row, with no id, opens the voided tickets.
            JsonObject voided = new JsonObject();
            voided.addProperty("name", "Voided tickets");
            voided.addProperty("statusCode", 1);
            tickets.add(voided);
            reply.add("tickets", tickets);
            return reply;
        });
        s.v2("GET", "wallet/{userId}/points/{pointId}", r -> {
            JsonObject ticket = ticket(r.member(), r.path("pointId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("name", BrandServer.str(ticket, "name"));
            reply.addProperty("content", BrandServer.str(ticket, "description") + ", " + ticket.get("amount").getAsInt()
                    + " left, valid until " + BrandServer.str(ticket, "expireDate"));
            return reply;
        });
        s.v2("GET", "wallet/{userId}/invalid", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : r.member().getAsJsonArray("tickets")) {
                JsonObject ticket = e.getAsJsonObject();
                if (ticket.has("voided")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ticketId", BrandServer.str(ticket, "pointId"));
                    item.addProperty("name", BrandServer.str(ticket, "name"));
                    item.addProperty("description", BrandServer.str(ticket, "description"));
                    item.addProperty("time", "Ended " + BrandServer.str(ticket, "expireDate").substring(0, 10));
                    item.addProperty("status", BrandServer.str(ticket, "status"));
                    reply.add(item);
                }
            }
            return reply;
        });
        s.root("POST", "/api/v3/webUser/brands/{brandId}/users/point/share/mask-info", r -> {
            JsonObject member = r.member();
            JsonArray reply = new JsonArray();
            for (JsonElement id : r.body().getAsJsonArray("ticketIds")) {
                JsonObject ticket = ticket(member, id.getAsString());
                JsonObject info = new JsonObject();
                info.addProperty("ticketId", id.getAsString());
                info.addProperty("isExpanded", ticket.get("shared").getAsBoolean());
                info.add("masks", ticket.has("owners") ? ticket.get("owners") : new JsonArray());
                reply.add(info);
            }
            return reply;
        });
    }

    static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "OK");
        reply.addProperty("message", message);
        return reply;
    }

    static JsonObject ticket(JsonObject member, String pointId) {
        for (JsonElement e : member.getAsJsonArray("tickets")) {
            if (pointId.equals(BrandServer.str(e.getAsJsonObject(), "pointId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new BrandServer.Refusal(404, -10404, "No such ticket.");
    }

    private static JsonObject activeMember(BrandServer s, String phone) {
        JsonObject member = s.findOrNull("members", "account", phone);
        if (member == null || member.get("passwordHash").isJsonNull()) {
            throw new BrandServer.Refusal(400, -10005, "No account has this number.");
        }
        return member;
    }

    private static JsonObject inactiveMember(BrandServer s, String phone) {
        JsonObject member = s.findOrNull("members", "account", phone);
        if (member == null) {
            throw new BrandServer.Refusal(400, -10005, "The club has no member with this number.");
        }
        if (!member.get("passwordHash").isJsonNull()) {
            throw new BrandServer.Refusal(400, -10006, "This account is already active. Please log in.");
        }
        return member;
    }

    private static JsonObject sendCode(BrandServer s, BrandServer.Request r, JsonObject member) {
        s.sendCode(r.field("phone"));
        return ok("A code was sent to " + r.field("phone") + ".");
    }

    private static JsonObject checkCode(BrandServer s, BrandServer.Request r) {
        String code = s.sentCodes.get(r.field("phone"));
        if (code == null || !code.equals(r.field("code"))) {
            throw new BrandServer.Refusal(400, -10002, "The code is wrong.");
        }
        return ok("The code is right.");
    }

    private static JsonObject setPassword(BrandServer s, BrandServer.Request r, JsonObject member) {
        checkCode(s, r);
        s.sentCodes.remove(r.field("phone"));
        member.addProperty("passwordHash", r.field("password"));
        member.addProperty("memberState", 1);
        return ok("Your password is set.");
    }

    /** Compares dotted version numbers: negative when a is older than b. */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
