package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Part of the brand server stand-in: what Home shows (banners, the member's coming bookings,
 * promotions, gifts, the stores' population), the message center, and the push send route.
 */
class HomeRoutes {
    static void register(BrandServer s) {
        s.v2("GET", "home/banner", r -> s.data.getAsJsonObject("banners"));
        s.root("GET", "/api/v3/webUser/brand/{brandId}/public/promoteSetting/setting/index", r -> s.list("promotes"));
        s.v2("GET", "home/homeAfterLogin", r -> {
            JsonObject member = r.member();
            JsonObject reply = new JsonObject();
            reply.addProperty("memberStatus", member.get("memberState").getAsInt());
            reply.addProperty("email", BrandServer.str(member, "email"));
            JsonObject avatar = new JsonObject();
            avatar.addProperty("avatarUrl", BrandServer.str(member, "avatarUrl"));
            reply.add("member", avatar);
            reply.addProperty("activeDays", member.get("activeDays").getAsInt());
            JsonArray bookings = new JsonArray();
            for (JsonObject order : CourseRoutes.orders(s, BrandServer.str(member, "userId"))) {
                JsonObject schedule = s.find("schedules", "scheduleId", BrandServer.str(order, "scheduleId"));
                JsonObject booking = new JsonObject();
                booking.addProperty("id", BrandServer.str(order, "bookingOrderId"));
                booking.addProperty("name", BrandServer.str(s.find("courses", "courseId", BrandServer.str(schedule, "courseId")), "name"));
                booking.addProperty("date", CourseRoutes.date(schedule).format(DateTimeFormatter.ofPattern("M/d")));
                booking.addProperty("time", BrandServer.str(schedule, "start"));
                bookings.add(booking);
            }
            reply.add("bookings", bookings);
            return reply;
        });

        s.v2("GET", "gift/popup", r -> {
            JsonArray gifts = new JsonArray();
            for (JsonElement e : r.member().getAsJsonArray("gifts")) {
                if (e.getAsJsonObject().get("popup").getAsBoolean()) {
                    gifts.add(e);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("isShow", gifts.size() > 0);
            reply.add("giftList", gifts);
            return reply;
        });
        s.v2("POST", "gift/popup/markAsRead", r -> {
            for (JsonElement e : r.member().getAsJsonArray("gifts")) {
                e.getAsJsonObject().addProperty("popup", false);
            }
            return new JsonObject();
        });
        s.v2("GET", "gift/list", r -> {
            JsonObject reply = new JsonObject();
            reply.add("gifts", r.member().getAsJsonArray("gifts"));
            return reply;
        });
        s.v2("POST", "gift/take/{giftMemberId}", r -> {
            for (JsonElement e : r.member().getAsJsonArray("gifts")) {
                JsonObject gift = e.getAsJsonObject();
                if (r.path("giftMemberId").equals(BrandServer.str(gift, "giftMemberId"))) {
                    if (gift.get("isTaken").getAsBoolean()) {
                        throw new BrandServer.Refusal(400, -10060, "This gift was already taken.");
                    }
                    gift.addProperty("isTaken", true);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("message", BrandServer.str(gift, "title") + " is yours.");
                    return reply;
                }
            }
            throw new BrandServer.Refusal(404, -10404, "No such gift.");
        });

        // The message center: newest first, index orders the feed; loadMore gives the page after
        // the message whose index it names.
        s.v2("GET", "notificationCenter/pullToRefresh/personal", r -> page(s, personal(s, r.member()), Integer.MAX_VALUE));
        s.v2("GET", "notificationCenter/loadMore/personal", r -> page(s, personal(s, r.member()), Integer.parseInt(r.query("startFrom"))));
        s.v2("GET", "notificationCenter/pullToRefresh/repaas", r -> page(s, feed(s.list("systemMessages")), Integer.MAX_VALUE));
        s.v2("GET", "notificationCenter/loadMore/repaas", r -> page(s, feed(s.list("systemMessages")), Integer.parseInt(r.query("startFrom"))));

        s.v2("GET", "capacity/admission", r -> s.data.getAsJsonObject("storeNotice"));
        s.v2("GET", "capacity/{gateId}/currentStore", r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("storeId", BrandServer.str(PasscardRoutes.storeOfGate(s, r.path("gateId")), "storeId"));
            return reply;
        });
        s.v2("GET", "capacity/currentCount", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : s.list("stores")) {
                JsonObject store = e.getAsJsonObject();
                JsonObject info = new JsonObject();
                for (String key : new String[]{"storeId", "storeName", "capacityLimitEnabled", "capacityLimit", "orangeThreshold", "redThreshold"}) {
                    info.add(key, store.get(key));
                }
                info.addProperty("total", store.get("baseCount").getAsInt() + PasscardRoutes.inside(s, BrandServer.str(store, "storeId")));
                reply.add(info);
            }
            return reply;
        });

        // Push: the staff phones' tokens, and the send route, which keeps what it was asked to send
        // and delivers to the tokens it knows: the staff phones' (handed out behind one leading
        // character, which the app drops) and the members' stored pnId.
        s.root("GET", "/api/v3/app/brands/{brandId}/fcm-token", r -> s.data.getAsJsonArray("staffTokens"));
        // Unlike Firebase Cloud Messaging, whose send call delivers the message to the device that
        // holds the token, this stub only stores the request body in sentPushes and answers with
        // FCM's reply shape: success 1 with a new message_id when the token matches a staff token
        // or a member's pnId, otherwise failure 1 with NotRegistered.
        s.root("POST", "/fcm/send", r -> {
            synchronized (s.sentPushes) {
                s.sentPushes.add(r.body());
            }
            String to = r.field("to");
            boolean known = false;
            for (JsonElement token : s.data.getAsJsonArray("staffTokens")) {
                known |= token.getAsString().substring(1).equals(to);
            }
            for (JsonElement member : s.list("members")) {
                known |= !to.isEmpty() && to.equals(BrandServer.str(member.getAsJsonObject(), "pnId"));
            }
            JsonObject result = new JsonObject();
            result.addProperty(known ? "message_id" : "error", known ? s.newId("M") : "NotRegistered");
            JsonArray results = new JsonArray();
            results.add(result);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", known ? 1 : 0);
            reply.addProperty("failure", known ? 0 : 1);
            reply.add("results", results);
            return reply;
        });
    }

    private static JsonArray personal(BrandServer s, JsonObject member) {
        return feed(member.getAsJsonArray("messages"));
    }

    /** The messages with their index (the newest has the highest) and time, newest first. */
    private static JsonArray feed(JsonArray messages) {
        JsonArray feed = new JsonArray();
        for (int i = 0; i < messages.size(); i++) {
            JsonObject message = messages.get(i).getAsJsonObject().deepCopy();
            message.addProperty("index", messages.size() - i);
            message.addProperty("time", LocalDate.now().minusDays(i) + " 09:00");
            feed.add(message);
        }
        return feed;
    }

    private static JsonArray page(BrandServer s, JsonArray feed, int before) {
        JsonArray page = new JsonArray();
        for (JsonElement e : feed) {
            if (e.getAsJsonObject().get("index").getAsInt() < before && page.size() < s.data.get("pageSize").getAsInt()) {
                page.add(e);
            }
        }
        return page;
    }
}
