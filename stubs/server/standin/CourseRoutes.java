package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the brand server stand-in: the schedule (a class's "day" counts from today), the
 * introduction lists, and bookings: the ways to pay, booking with points (takes seats and points),
 * online payment (stays unpaid until markPaid), cancelling (gives them back), the free-seat
 * notice and the check-in at the class.
 */
class CourseRoutes {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    static void register(BrandServer s) {
        s.v2("GET", "schedule", r -> {
            JsonArray days = new JsonArray();
            for (int day = 0; day < 7; day++) {
                JsonArray schedules = new JsonArray();
                for (JsonElement e : s.list("schedules")) {
                    JsonObject schedule = e.getAsJsonObject();
                    if (schedule.get("day").getAsInt() == day && matches(schedule, "storeId", r.query("storeId"))
                            && matches(schedule, "courseId", r.query("courseId")) && matches(schedule, "teacherId", r.query("teacherId"))) {
                        schedules.add(row(s, schedule, r.sessionId == null ? null : s.sessions.get(r.sessionId)));
                    }
                }
                if (schedules.size() > 0) {
                    JsonObject entry = new JsonObject();
                    LocalDate date = LocalDate.now().plusDays(day);
                    entry.addProperty("title", date.format(DateTimeFormatter.ofPattern("M/d EEE")));
                    entry.add("schedules", schedules);
                    days.add(entry);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("days", days);
            return reply;
        });
        s.v2("GET", "schedule/{scheduleId}", r -> detail(s, s.find("schedules", "scheduleId", r.path("scheduleId")),
                r.sessionId == null ? null : s.sessions.get(r.sessionId)));

        s.v2("GET", "teachers", r -> {
            JsonObject reply = new JsonObject();
            reply.add("teachers", s.list("teachers"));
            return reply;
        });
        s.v2("GET", "teacher/{teacherId}", r -> s.find("teachers", "teacherId", r.path("teacherId")));
        s.v2("GET", "courses", r -> {
            JsonObject reply = new JsonObject();
            reply.add("courses", s.list("courses"));
            return reply;
        });
        s.v2("GET", "course/{courseId}", r -> {
            JsonObject reply = s.find("courses", "courseId", r.path("courseId")).deepCopy();
            JsonArray schedules = new JsonArray();
            for (JsonElement e : s.list("schedules")) {
                JsonObject schedule = e.getAsJsonObject();
                if (r.path("courseId").equals(BrandServer.str(schedule, "courseId"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("courseId", r.path("courseId"));
                    item.addProperty("scheduleId", BrandServer.str(schedule, "scheduleId"));
                    item.addProperty("title", date(schedule).format(DAY) + " " + BrandServer.str(schedule, "start") + "  "
                            + BrandServer.str(store(s, schedule), "storeName"));
                    schedules.add(item);
                }
            }
            reply.add("schedules", schedules);
            return reply;
        });
        s.v2("GET", "stores", r -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : s.list("stores")) {
                reply.add(storeInfo(e.getAsJsonObject()));
            }
            return reply;
        });
        s.v2("GET", "stores/{storeId}", r -> storeInfo(s.find("stores", "storeId", r.path("storeId"))));

        s.root("GET", "/api/v3/app/brands/{brandId}/schedule/usable-booking-way", r -> {
            JsonObject schedule = s.find("schedules", "scheduleId", r.query("scheduleId"));
            JsonObject reply = new JsonObject();
            JsonArray customPoints = new JsonArray();
            for (JsonElement e : schedule.getAsJsonArray("costs")) {
                JsonObject kind = s.find("customPoints", "customPointId", BrandServer.str(e.getAsJsonObject(), "customPointId"));
                JsonObject point = kind.deepCopy();
                point.add("cost", e.getAsJsonObject().get("cost"));
                customPoints.add(point);
            }
            reply.add("customPoints", customPoints);
            if (schedule.get("onlinePrice").getAsInt() > 0) {
                JsonObject online = new JsonObject();
                online.add("price", schedule.get("onlinePrice"));
                online.addProperty("creditPrice", 0);
                reply.add("onlinePayment", online);
            }
            reply.add("totalSeats", schedule.get("seats"));
            reply.add("usedSeats", schedule.get("used"));
            return reply;
        });
        s.root("GET", "/api/v3/app/brands/{brandId}/booking/available-payments", r -> {
            JsonObject member = r.member();
            JsonObject schedule = s.find("schedules", "scheduleId", r.query("scheduleId"));
            int free = schedule.get("seats").getAsInt() - schedule.get("used").getAsInt();
            JsonObject reply = new JsonObject();
            reply.addProperty("maxBooking", Math.min(Math.min(free, Integer.parseInt(r.query("howManyBooking"))),
                    1 + member.getAsJsonArray("partners").size()));
            JsonArray payments = new JsonArray();
            for (JsonElement k : s.list("customPoints")) {
                String kind = BrandServer.str(k.getAsJsonObject(), "customPointId");
                JsonArray points = new JsonArray();
                int remaining = 0;
                for (JsonObject ticket : usable(member, kind)) {
                    JsonObject point = ticket.deepCopy();
                    point.addProperty("remainingCount", ticket.get("amount").getAsInt());
                    point.addProperty("periodUnit", "M");
                    point.addProperty("isUnlimited", false);
                    point.addProperty("isPermanent", false);
                    points.add(point);
                    remaining += ticket.get("amount").getAsInt();
                }
                if (points.size() > 0) {
                    JsonObject payment = new JsonObject();
                    payment.addProperty("customPointId", kind);
                    payment.add("pointType", k.getAsJsonObject().get("pointType"));
                    payment.addProperty("remaining", remaining);
                    payment.add("points", points);
                    payments.add(payment);
                }
            }
            reply.add("payments", payments);
            return reply;
        });
        s.root("GET", "/api/v3/app/brands/{brandId}/users/{userId}/partners", r -> r.member().getAsJsonArray("partners"));

        s.root("POST", "/api/v3/app/brands/{brandId}/booking", r -> {
            JsonObject member = r.member();
            JsonObject schedule = s.find("schedules", "scheduleId", r.field("scheduleId"));
            int count = r.body().get("bookingCount").getAsInt();
            takeSeats(schedule, count, r.body().getAsJsonArray("partnerIds"));
            String kind = r.field("custPointId");
            int cost = 0;
            for (JsonElement e : schedule.getAsJsonArray("costs")) {
                if (kind.equals(BrandServer.str(e.getAsJsonObject(), "customPointId"))) {
                    cost = e.getAsJsonObject().get("cost").getAsInt() * count;
                }
            }
            List<String> chosen = new ArrayList<>();
            for (JsonElement id : r.body().getAsJsonArray("pointIds")) {
                chosen.add(id.getAsString());
            }
            int held = 0;
            for (JsonObject ticket : usable(member, kind)) {
                if (chosen.contains(BrandServer.str(ticket, "pointId"))) {
                    held += ticket.get("amount").getAsInt();
                }
            }
            if (cost == 0 || held < cost) {
                throw new BrandServer.Refusal(400, -10023, "Not enough points for this booking.");
            }
            JsonArray spent = new JsonArray();
            int due = cost;
            for (JsonObject ticket : usable(member, kind)) {
                if (due > 0 && chosen.contains(BrandServer.str(ticket, "pointId"))) {
                    int take = Math.min(due, ticket.get("amount").getAsInt());
                    ticket.addProperty("amount", ticket.get("amount").getAsInt() - take);
                    ticket.addProperty("isInactive", false);
                    ticket.addProperty("statusCode", 1);
                    ticket.addProperty("status", "In use");
                    JsonObject part = new JsonObject();
                    part.add("pointId", ticket.get("pointId"));
                    part.addProperty("amount", take);
                    spent.add(part);
                    PasscardRoutes.log(member, "ticket", "sub", BrandServer.str(ticket, "name"), "-" + take, BrandServer.str(store(s, schedule), "storeName"));
                    due -= take;
                }
            }
            JsonObject order = newOrder(s, member, schedule, count, r.body().getAsJsonArray("partnerIds"));
            order.addProperty("pointType", BrandServer.str(s.find("customPoints", "customPointId", kind), "pointType"));
            order.addProperty("costPerSeat", cost / count);
            order.add("spent", spent);
            JsonObject reply = new JsonObject();
            reply.add("bookingOrderId", order.get("bookingOrderId"));
            reply.addProperty("message", "You are booked: " + count + " seat(s).");
            return reply;
        });
        s.root("PUT", "/api/v3/app/brands/{brandId}/booking/cancel/{bookingOrderId}", r -> {
            JsonObject member = r.member();
            JsonObject order = order(s, member, r.path("bookingOrderId"));
            int quantity = r.body().get("quantity").getAsInt();
            int seats = order.get("bookingCount").getAsInt();
            JsonObject schedule = s.find("schedules", "scheduleId", BrandServer.str(order, "scheduleId"));
            if (!cancelable(order, schedule) || quantity < 1 || quantity > seats) {
                throw new BrandServer.Refusal(400, -10030, "This booking cannot be cancelled.");
            }
            int refund = order.get("costPerSeat").getAsInt() * quantity;
            JsonArray spent = order.getAsJsonArray("spent");
            for (int i = spent.size() - 1; i >= 0 && refund > 0; i--) {
                JsonObject part = spent.get(i).getAsJsonObject();
                int back = Math.min(refund, part.get("amount").getAsInt());
                JsonObject ticket = AccountRoutes.ticket(member, BrandServer.str(part, "pointId"));
                ticket.addProperty("amount", ticket.get("amount").getAsInt() + back);
                PasscardRoutes.log(member, "ticket", "add", BrandServer.str(ticket, "name"), "+" + back, BrandServer.str(store(s, schedule), "storeName"));
                part.addProperty("amount", part.get("amount").getAsInt() - back);
                refund -= back;
            }
            schedule.addProperty("used", schedule.get("used").getAsInt() - quantity);
            order.addProperty("bookingCount", seats - quantity);
            if (seats == quantity) {
                order.addProperty("status", "Cancelled");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", quantity + " seat(s) cancelled.");
            return reply;
        });
        s.v2("POST", "schedule/{scheduleId}/depositAndBooking2", r -> {
            JsonObject member = r.member();
            JsonObject schedule = s.find("schedules", "scheduleId", r.path("scheduleId"));
            int count = r.body().get("bookingCount").getAsInt();
            if (schedule.get("onlinePrice").getAsInt() == 0) {
                throw new BrandServer.Refusal(400, -10024, "This class cannot be paid online.");
            }
            if (schedule.get("seats").getAsInt() - schedule.get("used").getAsInt() < count) {
                throw new BrandServer.Refusal(400, -10020, "The class is full.");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("paymentId", s.newId("PAY"));
            payment.add("userId", member.get("userId"));
            payment.add("scheduleId", schedule.get("scheduleId"));
            payment.addProperty("count", count);
            payment.add("partnerIds", r.body().get("partnerIds"));
            payment.addProperty("amount", schedule.get("onlinePrice").getAsInt() * count);
            payment.addProperty("isPaid", false);
            s.list("payments").add(payment);
            JsonObject reply = new JsonObject();
            reply.addProperty("paymentUrl", s.baseUrl().replace(BrandServer.BASE_PATH, "/") + "pay/" + BrandServer.str(payment, "paymentId"));
            reply.addProperty("isPaid", false);
            return reply;
        });
        s.root("GET", "/pay/{paymentId}", r -> {
            JsonObject payment = s.find("payments", "paymentId", r.path("paymentId"));
            return "<html><body><h1>" + (payment.get("isPaid").getAsBoolean() ? "Paid" : "Unpaid")
                    + "</h1><p>Amount due: " + payment.get("amount").getAsInt() + "</p></body></html>";
        });
        s.v2("POST", "schedule/{scheduleId}/setFreeSeatNotification", r -> {
            JsonObject schedule = s.find("schedules", "scheduleId", r.path("scheduleId"));
            notices(schedule).add(r.member().get("userId"));
            return message("We will tell you when a seat is free.");
        });
        s.v2("POST", "schedule/{scheduleId}/cancelFreeSeatNotification", r -> {
            JsonObject schedule = s.find("schedules", "scheduleId", r.path("scheduleId"));
            notices(schedule).remove(r.member().get("userId"));
            return message("The free-seat notice is off.");
        });

        s.v2("GET", "bookingOrder", r -> {
            JsonObject member = r.member();
            JsonArray orders = new JsonArray();
            for (JsonObject order : orders(s, BrandServer.str(member, "userId"))) {
                orders.add(orderInfo(s, order));
            }
            JsonObject reply = new JsonObject();
            reply.add("bookingOrders", orders);
            return reply;
        });
        s.v2("GET", "bookingOrder/{bookingOrderId}", r -> orderInfo(s, order(s, r.member(), r.path("bookingOrderId"))));
        s.v2("PUT", "bookingOrder/qrcodeCheckIn", r -> {
            JsonObject order = order(s, r.member(), r.field("bookingOrderId"));
            JsonObject schedule = s.find("schedules", "scheduleId", BrandServer.str(order, "scheduleId"));
            JsonObject store = store(s, schedule);
            String code = r.field("code");
            boolean here = code.equals("checkin_" + BrandServer.str(store, "storeId")) || code.equals(BrandServer.str(store, "storeId"));
            for (JsonElement gate : store.getAsJsonArray("gates")) {
                here |= code.equals("entry_" + gate.getAsString());
            }
            if (!here) {
                throw new BrandServer.Refusal(400, -710012, "This class is at another store.");
            }
            if (order.has("checkedInAt")) {
                throw new BrandServer.Refusal(400, -710016, "You have already checked in.");
            }
            order.addProperty("checkedInAt", PasscardRoutes.now());
            JsonObject reply = new JsonObject();
            reply.addProperty("time", PasscardRoutes.now());
            reply.addProperty("passType", "booking");
            reply.addProperty("usedCount", String.valueOf(order.get("bookingCount").getAsInt()));
            reply.addProperty("stayCount", 1);
            return reply;
        });
    }

    /** The member's booking orders that still hold seats, the soonest first. */
    static List<JsonObject> orders(BrandServer s, String userId) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : s.list("bookingOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (userId.equals(BrandServer.str(order, "userId")) && !"Cancelled".equals(BrandServer.str(order, "status"))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> startOf(s, a).compareTo(startOf(s, b)));
        return orders;
    }

    /** Marks an online payment paid (as the payment provider would tell the brand) and books it. */
    static void markPaid(BrandServer s, String paymentId) {
        JsonObject payment = s.find("payments", "paymentId", paymentId);
        JsonObject schedule = s.find("schedules", "scheduleId", BrandServer.str(payment, "scheduleId"));
        takeSeats(schedule, payment.get("count").getAsInt(), payment.getAsJsonArray("partnerIds"));
        JsonObject order = newOrder(s, s.find("members", "userId", BrandServer.str(payment, "userId")), schedule,
                payment.get("count").getAsInt(), payment.getAsJsonArray("partnerIds"));
        order.addProperty("pointType", "onlinePoint");
        order.addProperty("costPerSeat", 0);
        order.add("spent", new JsonArray());
        payment.addProperty("isPaid", true);
    }

    static LocalDate date(JsonObject schedule) {
        return LocalDate.now().plusDays(schedule.get("day").getAsInt());
    }

    private static LocalDateTime startOf(BrandServer s, JsonObject order) {
        JsonObject schedule = s.find("schedules", "scheduleId", BrandServer.str(order, "scheduleId"));
        return date(schedule).atTime(LocalTime.parse(BrandServer.str(schedule, "start")));
    }

    private static boolean matches(JsonObject schedule, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(BrandServer.str(schedule, key));
    }

    private static JsonObject store(BrandServer s, JsonObject schedule) {
        return s.find("stores", "storeId", BrandServer.str(schedule, "storeId"));
    }

    private static JsonArray notices(JsonObject schedule) {
        if (!schedule.has("notices")) {
            schedule.add("notices", new JsonArray());
        }
        return schedule.getAsJsonArray("notices");
    }

    private static JsonObject message(String title) {
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        JsonObject reply = new JsonObject();
        reply.add("message", message);
        return reply;
    }

    private static JsonObject storeInfo(JsonObject store) {
        JsonObject info = new JsonObject();
        info.add("storeId", store.get("storeId"));
        info.add("name", store.get("storeName"));
        info.addProperty("pictureUrl", "");
        info.add("address", store.get("address"));
        info.add("phone", store.get("phone"));
        info.add("introduction", store.get("introduction"));
        return info;
    }

    private static String seatsText(JsonObject schedule) {
        return (schedule.get("seats").getAsInt() - schedule.get("used").getAsInt()) + "/" + schedule.get("seats").getAsInt() + " seats free";
    }

    private static JsonObject row(BrandServer s, JsonObject schedule, String userId) {
        JsonObject course = s.find("courses", "courseId", BrandServer.str(schedule, "courseId"));
        JsonObject row = new JsonObject();
        row.add("scheduleId", schedule.get("scheduleId"));
        row.add("courseName", course.get("name"));
        row.add("courseType", course.get("courseType"));
        row.addProperty("imageUrl", "");
        row.add("startTime", schedule.get("start"));
        row.addProperty("duration", BrandServer.str(schedule, "start") + " - " + BrandServer.str(schedule, "end"));
        row.addProperty("description", seatsText(schedule));
        row.add("storeName", store(s, schedule).get("storeName"));
        row.add("teacherName", s.find("teachers", "teacherId", BrandServer.str(schedule, "teacherId")).get("name"));
        row.add("payTags", payTags(s, schedule));
        boolean booked = false;
        if (userId != null) {
            for (JsonObject order : orders(s, userId)) {
                booked |= BrandServer.str(order, "scheduleId").equals(BrandServer.str(schedule, "scheduleId"));
            }
        }
        row.addProperty("statusLabel", booked ? "Booked" : schedule.get("used").getAsInt() >= schedule.get("seats").getAsInt() ? "Full" : "");
        return row;
    }

    private static JsonArray payTags(BrandServer s, JsonObject schedule) {
        JsonArray tags = new JsonArray();
        for (JsonElement e : schedule.getAsJsonArray("costs")) {
            JsonObject cost = e.getAsJsonObject();
            tags.add(cost.get("cost").getAsInt() + " " + BrandServer.str(s.find("customPoints", "customPointId", BrandServer.str(cost, "customPointId")), "name"));
        }
        if (schedule.get("onlinePrice").getAsInt() > 0) {
            tags.add(schedule.get("onlinePrice").getAsInt() + " online");
        }
        return tags;
    }

    private static JsonObject detail(BrandServer s, JsonObject schedule, String userId) {
        JsonObject course = s.find("courses", "courseId", BrandServer.str(schedule, "courseId"));
        JsonObject teacher = s.find("teachers", "teacherId", BrandServer.str(schedule, "teacherId"));
        JsonObject store = store(s, schedule);
        LocalDate date = date(schedule);
        JsonObject reply = new JsonObject();
        reply.add("id", schedule.get("scheduleId"));
        reply.add("courseId", course.get("courseId"));
        reply.add("title", course.get("name"));
        JsonArray subTitles = new JsonArray();
        subTitles.add("Booking opens");
        subTitles.add(date.minusDays(7).format(DAY) + " 00:00 - " + date.format(DAY) + " " + BrandServer.str(schedule, "start"));
        reply.add("subTitles", subTitles);
        JsonArray pictures = new JsonArray();
        JsonObject picture = new JsonObject();
        picture.add("url", course.get("pictureUrl"));
        pictures.add(picture);
        reply.add("pictures", pictures);
        reply.add("payTags", payTags(s, schedule));
        JsonArray courseTags = new JsonArray();
        courseTags.add(course.get("courseType"));
        reply.add("courseTags", courseTags);
        reply.add("storeName", store.get("storeName"));
        reply.add("classroom", schedule.get("classroom"));
        reply.addProperty("freeSeat", seatsText(schedule));
        reply.add("memo", schedule.get("memo"));
        reply.add("teacherName", teacher.get("name"));
        reply.add("teacherId", teacher.get("teacherId"));
        reply.addProperty("scheduleDate", date.format(DAY));
        reply.addProperty("scheduleTime", BrandServer.str(schedule, "start") + " - " + BrandServer.str(schedule, "end"));
        reply.add("phone", store.get("phone"));
        JsonObject firstCost = schedule.getAsJsonArray("costs").get(0).getAsJsonObject();
        reply.add("pointName", s.find("customPoints", "customPointId", BrandServer.str(firstCost, "customPointId")).get("name"));
        reply.add("pointCost", firstCost.get("cost"));
        JsonObject button = new JsonObject();
        boolean full = schedule.get("used").getAsInt() >= schedule.get("seats").getAsInt();
        if (schedule.has("phoneBooking")) {
            button.addProperty("title", "Call to book");
            button.addProperty("targetView", "CallAlertView");
        } else if (full && userId != null && notices(schedule).contains(new com.google.gson.JsonPrimitive(userId))) {
            button.addProperty("title", "Stop the free-seat notice");
            button.addProperty("targetView", "cancelFreeSeatNotification");
        } else if (full) {
            button.addProperty("title", "Notify me of a free seat");
            button.addProperty("targetView", "FreeSeatNotificationAlertView");
        } else {
            button.addProperty("title", "Book");
            button.addProperty("targetView", "addBooking");
        }
        button.addProperty("isEnabled", true);
        reply.add("button", button);
        JsonArray bookings = new JsonArray();
        if (userId != null) {
            for (JsonObject order : orders(s, userId)) {
                if (BrandServer.str(order, "scheduleId").equals(BrandServer.str(schedule, "scheduleId"))) {
                    JsonObject booking = new JsonObject();
                    booking.add("bookingOrderId", order.get("bookingOrderId"));
                    booking.add("pointType", order.get("pointType"));
                    booking.add("bookingCount", order.get("bookingCount"));
                    booking.addProperty("hasBookingWithPartner", order.getAsJsonArray("partnerIds").size() > 0);
                    booking.add("partnerList", order.get("partnerIds"));
                    booking.add("maxCancel", order.get("bookingCount"));
                    bookings.add(booking);
                }
            }
        }
        reply.add("bookingList", bookings);
        return reply;
    }

    /** The member's tickets of one kind of points that can still pay: not voided, not empty. */
    private static List<JsonObject> usable(JsonObject member, String customPointId) {
        List<JsonObject> tickets = new ArrayList<>();
        for (JsonElement e : member.getAsJsonArray("tickets")) {
            JsonObject ticket = e.getAsJsonObject();
            if (customPointId.equals(BrandServer.str(ticket, "customPointId")) && !ticket.has("voided") && ticket.get("amount").getAsInt() > 0) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    private static void takeSeats(JsonObject schedule, int count, JsonArray partnerIds) {
        if (count < 1 || partnerIds != null && partnerIds.size() > count - 1) {
            throw new BrandServer.Refusal(400, -10021, "Each partner needs a seat of the booking.");
        }
        if (schedule.get("seats").getAsInt() - schedule.get("used").getAsInt() < count) {
            throw new BrandServer.Refusal(400, -10020, "The class is full.");
        }
        schedule.addProperty("used", schedule.get("used").getAsInt() + count);
    }

    private static JsonObject newOrder(BrandServer s, JsonObject member, JsonObject schedule, int count, JsonArray partnerIds) {
        JsonObject order = new JsonObject();
        order.addProperty("bookingOrderId", s.newId("BO"));
        order.add("userId", member.get("userId"));
        order.add("scheduleId", schedule.get("scheduleId"));
        order.addProperty("bookingCount", count);
        order.add("partnerIds", partnerIds == null ? new JsonArray() : partnerIds);
        order.addProperty("status", "Booked");
        s.list("bookingOrders").add(order);
        return order;
    }

    private static JsonObject order(BrandServer s, JsonObject member, String bookingOrderId) {
        JsonObject order = s.find("bookingOrders", "bookingOrderId", bookingOrderId);
        if (!BrandServer.str(member, "userId").equals(BrandServer.str(order, "userId"))) {
            throw new BrandServer.Refusal(404, -10404, "No such booking.");
        }
        return order;
    }

    private static boolean cancelable(JsonObject order, JsonObject schedule) {
        return !"Cancelled".equals(BrandServer.str(order, "status")) && !order.has("checkedInAt")
                && date(schedule).atTime(LocalTime.parse(BrandServer.str(schedule, "start"))).isAfter(LocalDateTime.now());
    }

    private static JsonObject orderInfo(BrandServer s, JsonObject order) {
        JsonObject schedule = s.find("schedules", "scheduleId", BrandServer.str(order, "scheduleId"));
        JsonObject info = new JsonObject();
        info.add("bookingOrderId", order.get("bookingOrderId"));
        info.add("courseName", s.find("courses", "courseId", BrandServer.str(schedule, "courseId")).get("name"));
        info.add("teacherName", s.find("teachers", "teacherId", BrandServer.str(schedule, "teacherId")).get("name"));
        info.add("storeName", store(s, schedule).get("storeName"));
        info.addProperty("scheduleDate", date(schedule).format(DAY));
        info.addProperty("scheduleTime", BrandServer.str(schedule, "start") + " - " + BrandServer.str(schedule, "end"));
        info.add("bookingCount", order.get("bookingCount"));
        info.add("pointType", order.get("pointType"));
        info.add("status", order.get("status"));
        info.addProperty("isCancelable", cancelable(order, schedule));
        info.addProperty("isCheckInAvailable", schedule.get("day").getAsInt() == 0 && !order.has("checkedInAt")
                && "Booked".equals(BrandServer.str(order, "status")));
        return info;
    }
}
