package standin;

import com.google.gson.JsonObject;

/**
 * Part of the brand server stand-in: start-up settings, the version check and the account routes.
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

        s.v2("POST", "login", r -> {
            JsonObject member = s.findOrNull("members", "account", r.field("account"));
            if (member == null || !BrandServer.str(member, "passwordHash").equals(r.field("password"))) {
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
