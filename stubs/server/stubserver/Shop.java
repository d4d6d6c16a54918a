/*
 * The answers of the stand-in for the app's backend server (which cannot be had here): the
 * catalogue from seed.json, and users, sign-in codes, profiles, carts, addresses, ticket holders,
 * comments, notifications, factors, payouts and card info kept in memory. It works on Gson JSON
 * trees; the keys are those the app's model classes read. Sign-in and billing are plain stand-ins:
 * the code is printed on the console instead of sent by SMS, and factors stay unpaid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class Shop {
    static final int PAGE_SIZE = 4;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String NO_USER = "کاربر شناخته نشد، دوباره وارد شوید.";
    private static final List<String> USER_PATHS = Arrays.asList("api/user/profileMobile", "api/user/lastNotification",
            "api/user/notification", "api/user/notificationviewMobile", "api/user/updateMobile", "api/user/uploadMobile",
            "api/user/myComment", "api/user/freeCourses", "api/user/commercialCourses", "api/user/product", "api/user/seminar",
            "api/user/addressList", "api/user/addAddress", "api/user/deleteAddress", "api/subscription/myMobile",
            "api/cart/basketMobile", "api/cart/deleteMobile", "api/cart/paynow", "api/accounting/balance",
            "api/accounting/unPaidMobile", "api/accounting/transactionMobile", "api/accounting/checkOutMobile",
            "api/accounting/addponyMobile", "api/accounting/getcardMobile", "api/accounting/updatecardMobile",
            "api/accounting/addmoneyMobile");

    static final class Upload {
        final String fileName;
        final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    private final String base;
    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final List<JsonObject> comments = new ArrayList<JsonObject>();
    private final List<JsonObject> notes = new ArrayList<JsonObject>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Random random = new Random();
    private int lastUser, lastFactor, lastAddress, lastComment, lastRow, lastNote;
    private boolean pageless;

    Shop(String base, JsonObject seed) {
        this.base = base;
        this.seed = absolute(seed).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonObject u : list(this.seed, "users")) {
            lastUser = Math.max(lastUser, num(u, "id"));
            for (JsonObject f : list(u, "factors")) {
                lastFactor = Math.max(lastFactor, num(f, "id"));
            }
            for (String k : new String[]{"cart", "addresses", "holders", "read", "factors", "checkOut"}) {
                if (!u.has(k)) {
                    u.add(k, new JsonArray());
                }
            }
            users.add(u);
        }
        for (JsonObject c : list(this.seed, "comments")) {
            c.addProperty("time", now - num(c, "daysAgo") * DAY);
            lastComment = Math.max(lastComment, num(c, "id"));
            comments.add(c);
        }
        for (JsonObject n : list(this.seed, "notifications")) {
            lastNote = Math.max(lastNote, num(n, "id"));
            notes.add(n);
        }
    }

    /** Seed links written from "/" point at this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(absolute(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    synchronized String codeFor(String mobile) {
        String key = phoneKey(mobile);
        return key == null ? null : codes.get(key);
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The text of the payment page of a factor: no bank here, so it is never paid. */
    synchronized String paymentPage(String id) {
        for (JsonObject u : users) {
            for (JsonObject f : list(u, "factors")) {
                if (s(f, "id").equals(id)) {
                    return "فاکتور شماره " + id + " به مبلغ " + factorTotal(f) + " تومان پرداخت نشد. این سرور جایگزین درگاه بانکی ندارد.";
                }
            }
        }
        return null;
    }

    /** The answer to an api/ path, or null when the path is unknown. */
    synchronized JsonObject answer(String path, JsonObject b, Map<String, Upload> files) {
        if (path.equals("api/user/login")) return login(b);
        if (path.equals("api/user/loginconfirm")) return confirm(b);
        if (path.equals("api/user/register")) return register(b);
        if (path.equals("api/welcome")) return ok("welcome", seed.get("welcome"));
        if (path.equals("api/index/moblieIndex")) return home();
        if (path.equals("api/index/homeSlide")) return ok("main_sliders", seed.get("sliders"));
        if (path.equals("api/index/aboutMobile")) return ok("about", seed.get("about"), "tlgSupport", seed.get("tlgSupport"));
        if (path.equals("api/category/mobileIndex")) return categories(b);
        if (path.equals("api/category/viewMobile")) return categoryCourses(b);
        if (path.equals("api/search/indexMobile")) return search(b);
        if (path.equals("api/subscription/indexMobile")) return ok("subscriptions", seed.get("subscription"));
        if (path.equals("api/course/courseDetailMobile")) return courseDetail(b);
        if (path.equals("api/course/episodeMobile")) return episodeDetail(b);
        if (path.equals("api/seminar/seminarDetail")) return seminarDetail(b);
        if (path.equals("api/product/productDetail")) return productDetail(b);
        if (path.equals("api/accounting/bankList")) return ok("payment", seed.get("payments"));
        if (path.equals("api/statecity/listState")) return states(b);
        if (path.equals("api/cart/changeplacaddress")) return ticketHolder(b);
        if (path.equals("api/comment/addcommentMobile")) return addComment(b);
        if (path.equals("api/cart/addToCartMobile")) {
            JsonObject u = user(num(b, "uid"), str(b, "uuid"));
            return u == null ? refuse(NO_USER) : addToCart(u, b);
        }
        if (USER_PATHS.contains(path)) {
            JsonObject u = user(num(b, "id"), str(b, "uid"));
            return u == null ? refuse(NO_USER) : userAnswer(path, u, b, files);
        }
        return dynamicLink(path, b);
    }

    /** Answers for the signed-in user, named by id and uid in the body (one of USER_PATHS). */
    private JsonObject userAnswer(String path, JsonObject u, JsonObject b, Map<String, Upload> files) {
        if (path.equals("api/user/profileMobile")) return ok("user", userOut(u), "courses_number", owned(u, 1).size());
        if (path.equals("api/user/lastNotification")) return lastNotification(u);
        if (path.equals("api/user/notification")) return notifications(u);
        if (path.equals("api/user/notificationviewMobile")) return readNotification(u, b);
        if (path.equals("api/user/updateMobile")) return updateProfile(u, b);
        if (path.equals("api/user/uploadMobile")) return uploadPicture(u, files);
        if (path.equals("api/user/myComment")) return myComments(u);
        if (path.equals("api/user/freeCourses")) return ok("courseList", freeCourses(u));
        if (path.equals("api/user/commercialCourses")) return ok("courseList", courseItems(owned(u, 1), u));
        if (path.equals("api/user/product")) return ok("courseList", courseItems(owned(u, 4), u));
        if (path.equals("api/user/seminar")) return ok("courseList", courseItems(owned(u, 5), u));
        if (path.equals("api/user/addressList")) return addresses(u);
        if (path.equals("api/user/addAddress")) return addAddress(u, b);
        if (path.equals("api/user/deleteAddress")) return deleteAddress(u, b);
        if (path.equals("api/subscription/myMobile")) return mySubscriptions(u);
        if (path.equals("api/cart/basketMobile")) return basket(u);
        if (path.equals("api/cart/deleteMobile")) return deleteFromCart(u, b);
        if (path.equals("api/cart/paynow")) return payNow(u, b);
        if (path.equals("api/accounting/balance")) return ok("user", userOut(u));
        if (path.equals("api/accounting/unPaidMobile")) return unpaidFactors(u, b);
        if (path.equals("api/accounting/transactionMobile")) return allFactors(u, b);
        if (path.equals("api/accounting/checkOutMobile")) return checkOuts(u);
        if (path.equals("api/accounting/addponyMobile")) return askPayout(u, b);
        if (path.equals("api/accounting/getcardMobile")) return ok("card", u.get("card"));
        if (path.equals("api/accounting/updatecardMobile")) return updateCard(u, b);
        if (path.equals("api/accounting/addmoneyMobile")) return addMoney(u, b);
        return null;
    }

    // ---------------------------------------------------------------- sign-in and profile

    private JsonObject login(JsonObject b) {
        String login = str(b, "phoneNumber");
        if (empty(login)) {
            return refuseLogin("شماره موبایل یا ایمیل را وارد کنید.");
        }
        if (login.contains("@")) {
            JsonObject u = byEmail(login);
            if (u == null || empty(s(u, "password")) || !s(u, "password").equals(str(b, "password"))) {
                return refuseLogin("ایمیل یا رمز عبور اشتباه است.");
            }
            return ok("tRegistered", true, "user", userOut(u));
        }
        String key = phoneKey(login);
        if (key == null) {
            return refuseLogin("شماره موبایل معتبر نیست.");
        }
        String code = String.format("%05d", random.nextInt(100000));
        codes.put(key, code);
        System.out.println("code for " + login + ": " + code);
        System.out.flush();
        return ok("tRegistered", byMobile(key) != null);
    }

    private static JsonObject refuseLogin(String message) {
        JsonObject o = refuse(message);
        o.addProperty("tRegistered", false);
        return o;
    }

    private JsonObject confirm(JsonObject b) {
        String key = phoneKey(str(b, "phoneNumber"));
        String code = key == null ? null : codes.get(key);
        if (code == null) {
            return refuse("ابتدا کد ورود را درخواست کنید.");
        }
        if (!code.equals(trim(str(b, "smsCode")))) {
            return refuse("کد وارد شده اشتباه است.");
        }
        codes.remove(key);
        JsonObject u = byMobile(key);
        if (u == null) {
            u = newUser();
            u.addProperty("mobile", key);
        }
        return ok("user", userOut(u));
    }

    private JsonObject register(JsonObject b) {
        String mobile = trim(str(b, "mobile"));
        String email = trim(str(b, "email"));
        String password = str(b, "password");
        String reagent = trim(str(b, "reagent"));
        if (empty(str(b, "firstName")) || empty(str(b, "lastName"))) {
            return refuse("نام و نام خانوادگی را وارد کنید.");
        }
        if (empty(mobile) && empty(email)) {
            return refuse("شماره موبایل یا ایمیل را وارد کنید.");
        }
        String key = null;
        if (!empty(mobile)) {
            key = phoneKey(mobile);
            if (key == null) return refuse("شماره موبایل معتبر نیست.");
            if (byMobile(key) != null) return refuse("این شماره موبایل قبلا ثبت شده است.");
        }
        if (!empty(email)) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return refuse("ایمیل معتبر نیست.");
            if (byEmail(email) != null) return refuse("این ایمیل قبلا ثبت شده است.");
            if (empty(password)) return refuse("برای ورود با ایمیل، رمز عبور لازم است.");
        }
        if (!empty(password) && !password.equals(str(b, "passwordRepeat"))) {
            return refuse("رمز عبور و تکرار آن یکسان نیستند.");
        }
        JsonObject inviter = null;
        if (!empty(reagent)) {
            for (JsonObject other : users) {
                if (reagent.equalsIgnoreCase(s(other, "reagentCode"))) inviter = other;
            }
            if (inviter == null) return refuse("کد معرف معتبر نیست.");
        }
        JsonObject u = newUser();
        u.addProperty("firstName", trim(str(b, "firstName")));
        u.addProperty("lastName", trim(str(b, "lastName")));
        u.addProperty("mobile", key == null ? "" : key);
        u.addProperty("email", email == null ? "" : email);
        u.addProperty("password", password == null ? "" : password);
        u.addProperty("gender", s(b, "gender"));
        if (inviter != null) u.addProperty("reagent", s(inviter, "reagentCode"));
        return ok("user", userOut(u));
    }

    private JsonObject newUser() {
        JsonObject u = new JsonObject();
        int id = ++lastUser;
        u.addProperty("id", id);
        u.addProperty("uniqueId", UUID.randomUUID().toString());
        u.addProperty("money", 0);
        u.addProperty("point", "0");
        u.addProperty("dateCareate", jalali(System.currentTimeMillis()));
        u.addProperty("reagentCode", "SM" + (1000 + id));
        u.add("type", obj("name", "کاربر عادی"));
        u.add("card", obj("number", "", "shaba", ""));
        for (String k : new String[]{"cart", "addresses", "holders", "read", "factors", "checkOut"}) {
            u.add(k, new JsonArray());
        }
        users.add(u);
        note(u, "خوش آمدید", "حساب کاربری شما ساخته شد.");
        return u;
    }

    private JsonObject userOut(JsonObject u) {
        return obj("id", num(u, "id"), "uniqueId", s(u, "uniqueId"), "firstName", s(u, "firstName"), "lastName", s(u, "lastName"),
                "profilePic", s(u, "profilePic"), "email", s(u, "email"), "mobile", s(u, "mobile"), "money", String.valueOf(num(u, "money")),
                "point", s(u, "point"), "dateCareate", s(u, "dateCareate"), "reagentCode", s(u, "reagentCode"), "password", s(u, "password"),
                "type", u.get("type").deepCopy());
    }

    private JsonObject updateProfile(JsonObject u, JsonObject b) {
        if (empty(str(b, "first_name"))) {
            return refuse("نام را وارد کنید.");
        }
        u.addProperty("firstName", trim(str(b, "first_name")));
        u.addProperty("lastName", s(b, "last_name").trim());
        if (!empty(str(b, "password"))) {
            u.addProperty("password", str(b, "password"));
        }
        return ok();
    }

    private JsonObject uploadPicture(JsonObject u, Map<String, Upload> files) {
        Upload avatar = files.get("avatar");
        if (avatar == null || avatar.data.length == 0) {
            return refuse("تصویری ارسال نشد.");
        }
        String ext = avatar.fileName.lastIndexOf('.') >= 0 ? avatar.fileName.substring(avatar.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = "avatar-" + num(u, "id") + "-" + (uploads.size() + 1) + ext;
        uploads.put(name, avatar.data);
        u.addProperty("profilePic", base + "/uploads/" + name);
        return ok();
    }

    // ---------------------------------------------------------------- catalogue

    synchronized void setPageless(boolean pageless) {
        this.pageless = pageless;
    }

    synchronized void setUpdateVersion(String version) {
        seed.getAsJsonObject("update").addProperty("version", version);
    }

    private JsonObject home() {
        JsonArray views = new JsonArray();
        for (JsonObject section : list(seed, "sections")) {
            views.add(obj("link", s(section, "link"), "title", s(section, "title"), "viewType", num(section, "viewType")));
        }
        return ok("viewModel", views, "update", seed.get("update"));
    }

    private JsonObject categories(JsonObject b) {
        String parent = trim(str(b, "parent_id"));
        JsonArray found = new JsonArray();
        for (JsonObject c : list(seed, "categories")) {
            if (empty(parent) ? !c.has("parent_id") : parent.equals(s(c, "parent_id"))) {
                found.add(obj("id", s(c, "id"), "name", s(c, "name"), "thumbnailUrl", s(c, "thumbnailUrl"), "parent", c.get("parent").getAsBoolean()));
            }
        }
        return ok("categories", found, "sliders", sliders(coursesIn(empty(parent) ? null : parent)));
    }

    private JsonObject categoryCourses(JsonObject b) {
        String cid = trim(str(b, "cid"));
        JsonObject category = null;
        for (JsonObject c : list(seed, "categories")) {
            if (s(c, "id").equals(cid)) category = c;
        }
        if (category == null) {
            return refuse("این دسته‌بندی وجود ندارد.");
        }
        List<JsonObject> courses = coursesIn(cid);
        return paged(courses, courseItems(courses, null), "courseList", "sliders", str(b, "page"));
    }

    /** Courses of a category and of its sub-categories; all courses for null. */
    private List<JsonObject> coursesIn(String cid) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : list(seed, "courses")) {
            JsonObject category = null;
            for (JsonObject cat : list(seed, "categories")) {
                if (s(cat, "id").equals(s(c, "category"))) category = cat;
            }
            if (cid == null || cid.equals(s(c, "category")) || (category != null && cid.equals(s(category, "parent_id")))) {
                found.add(c);
            }
        }
        return found;
    }

    /** The lists that home sections and the home grid link to, and the banner links of sections. */
    private JsonObject dynamicLink(String path, JsonObject b) {
        for (JsonObject section : list(seed, "sections")) {
            if (path.equals(s(section, "link")) && section.has("banner")) {
                return ok("banner", section.get("banner"));
            }
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (path.equals("api/category/productMobile")) {
            items.addAll(list(seed, "products"));
        } else if (path.equals("api/category/seminarMobile")) {
            items.addAll(list(seed, "seminars"));
        } else if (path.startsWith("api/category/")) {
            String kind = path.substring("api/category/".length());
            if (!kind.equals("freeMobile") && !kind.equals("download") && !kind.equals("clupMember") && !kind.equals("specialUser")) {
                return null;
            }
            for (JsonObject c : list(seed, "courses")) {
                boolean in;
                if (kind.equals("freeMobile")) in = s(c, "price").equals("0") && !bool(c, "subscriptions");
                else if (kind.equals("download")) in = hasAttachments(c);
                else if (kind.equals("clupMember")) in = bool(c, "club");
                else in = bool(c, "subscriptions");
                if (in) items.add(c);
            }
        } else {
            return null;
        }
        return paged(items, courseItems(items, null), "courseList", "sliders", str(b, "page"));
    }

    private static boolean hasAttachments(JsonObject course) {
        for (JsonObject e : list(course, "episodes")) {
            if (list(e, "attachments").size() > 0) return true;
        }
        return false;
    }

    /** One page of items, "page" the next page to ask for, and on page 1 a slider of its courses. */
    private JsonObject paged(List<JsonObject> items, JsonArray shown, String key, String sliderKey, String pageText) {
        int page = Math.max(1, toInt(pageText, 1));
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(shown.size(), page * PAGE_SIZE); i++) {
            part.add(shown.get(i));
        }
        JsonObject o = ok(key, part, "page", String.valueOf(page + 1));
        if (pageless) {
            o.remove("page");
        }
        if (sliderKey != null && page == 1) {
            o.add(sliderKey, sliders(items));
        }
        return o;
    }

    /** Slides for the first three courses (type 1 to 3) of a list. */
    private static JsonArray sliders(List<JsonObject> items) {
        JsonArray slides = new JsonArray();
        for (JsonObject c : items) {
            if (slides.size() < 3 && c.has("episodes")) {
                slides.add(obj("imageUrl", s(c, "thumbnail"), "courseId", num(c, "id"), "typeCourse", 1, "url", ""));
            }
        }
        return slides;
    }

    private JsonObject search(JsonObject b) {
        String keyword = trim(str(b, "keyword"));
        JsonArray found = new JsonArray();
        if (!empty(keyword)) {
            String[] words = keyword.toLowerCase().split("\\s+");
            for (JsonObject c : list(seed, "courses")) {
                boolean all = true;
                for (String w : words) {
                    all &= s(c, "name").toLowerCase().contains(w);
                }
                if (all) found.add(courseItem(c, null));
            }
        }
        return ok("courses", found);
    }

    private JsonArray courseItems(List<JsonObject> items, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            out.add(courseItem(item, u));
        }
        return out;
    }

    /** A course, product (type 4) or seminar (type 5) as the Course of the lists. */
    private JsonObject courseItem(JsonObject item, JsonObject u) {
        if (item.has("episodes")) {
            return obj("id", num(item, "id"), "type", num(item, "type"), "name", s(item, "name"), "thumbnail", s(item, "thumbnail"),
                    "time", s(item, "time"), "episode_number", String.valueOf(list(item, "episodes").size()),
                    "master", obj("profilePic", s(item.getAsJsonObject("master"), "profilePic")),
                    "publish_date", s(item, "publish_date"), "modified_date", s(item, "modified_date"), "discription", s(item, "discription"),
                    "price", s(item, "price"), "subscriptions", bool(item, "subscriptions"), "buy", bought(u, item));
        }
        boolean product = item.has("finalPrice");
        String price = product ? s(item, "finalPrice") : s(list(item, "tickets").get(0), "price");
        return obj("id", num(item, "id"), "type", product ? 4 : 5, "name", s(item, "name"), "thumbnail", s(item, "thumbnail"),
                "discription", s(item, "discription"), "price", price);
    }

    private JsonArray freeCourses(JsonObject u) {
        List<JsonObject> free = new ArrayList<JsonObject>();
        for (JsonObject c : list(seed, "courses")) {
            if (s(c, "price").equals("0") && !bool(c, "subscriptions")) free.add(c);
        }
        return courseItems(free, u);
    }

    private JsonObject courseDetail(JsonObject b) {
        JsonObject c = find("courses", num(b, "cid"));
        if (c == null) {
            return refuse("این دوره وجود ندارد.");
        }
        JsonObject u = user(num(b, "id"), str(b, "uid"));
        return ok("course", courseItem(c, u), "gallary", c.get("gallary"), "episode_number", list(c, "episodes").size(),
                "episode", episodes(c, u), "comment", commentsOf(num(c, "id")));
    }

    private JsonArray episodes(JsonObject course, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject e : list(course, "episodes")) {
            out.add(episodeItem(course, e, u));
        }
        return out;
    }

    private JsonObject episodeItem(JsonObject course, JsonObject e, JsonObject u) {
        boolean buy = bought(u, course) || (u != null && ownedIds(u, 2).contains(num(e, "id")));
        return obj("id", s(e, "id"), "name", s(e, "name"), "time", s(e, "time"), "timeTitle", s(e, "timeTitle"),
                "price", s(e, "price"), "priceMain", num(e, "priceMain"), "buy", buy);
    }

    private JsonObject episodeDetail(JsonObject b) {
        JsonObject[] found = episode(num(b, "eid"));
        if (found == null) {
            return refuse("این جلسه وجود ندارد.");
        }
        JsonObject c = found[0];
        JsonObject e = found[1];
        JsonObject u = user(num(b, "id"), str(b, "uid"));
        String file = s(e, "file");
        int size = StubServer.fileBytes(file.substring(file.lastIndexOf('/') + 1)).length;
        return ok("episode", episodeItem(c, e, u), "download", obj("sizeFormatted", (size / 1024) + " KB"),
                "episodes", episodes(c, u), "comment", commentsOf(num(c, "id")), "attach", e.get("attachments"),
                "gallary", e.get("gallary"));
    }

    private JsonObject seminarDetail(JsonObject b) {
        JsonObject s = find("seminars", num(b, "sid"));
        if (s == null) {
            return refuse("این سمینار وجود ندارد.");
        }
        return ok("seminar", obj("name", s(s, "name"), "start_date", s(s, "start_date"), "address", s(s, "address"), "discription", s(s, "discription")),
                "comment", commentsOf(num(s, "id")), "tickets", s.get("tickets"), "gallary", s.get("gallary"));
    }

    private JsonObject productDetail(JsonObject b) {
        JsonObject p = find("products", num(b, "product_id"));
        if (p == null) {
            return refuse("این محصول وجود ندارد.");
        }
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> f : p.getAsJsonObject("fields").entrySet()) {
            JsonObject field = f.getValue().getAsJsonObject();
            fields.add(f.getKey(), obj("name", s(field, "name"), "params", obj("value", s(field, "value"))));
        }
        JsonObject custom = new JsonObject();
        custom.add("1", obj("fields", fields));
        JsonArray customeFields = new JsonArray();
        customeFields.add(custom);
        return ok("detail", obj("id", s(p, "id"), "name", s(p, "name"), "discription", s(p, "discription"), "haveDiscount", bool(p, "haveDiscount"),
                        "price", s(p, "price"), "finalPrice", s(p, "finalPrice")),
                "gallary", p.get("gallary"), "comment", commentsOf(num(p, "id")), "product", obj("customeFields", customeFields));
    }

    private JsonObject states(JsonObject b) {
        int stateId = num(b, "stateId");
        JsonArray out = new JsonArray();
        for (JsonObject state : list(seed, "states")) {
            if (stateId == 0) {
                out.add(obj("id", s(state, "id"), "name", s(state, "name")));
            } else if (num(state, "id") == stateId) {
                return ok("location", state.get("cities"));
            }
        }
        return stateId == 0 ? ok("location", out) : refuse("این استان وجود ندارد.");
    }

    // ---------------------------------------------------------------- ownership

    /** Ids of the items of one type in the user's paid factors. */
    private static List<Integer> ownedIds(JsonObject u, int type) {
        List<Integer> ids = new ArrayList<Integer>();
        for (JsonObject f : list(u, "factors")) {
            if (num(f, "state") == 1) {
                for (JsonObject item : list(f, "items")) {
                    if (num(item, "type") == type && !ids.contains(num(item, "id"))) ids.add(num(item, "id"));
                }
            }
        }
        return ids;
    }

    /** The user's bought courses (1), products (4) or seminars (5, through their tickets). */
    private List<JsonObject> owned(JsonObject u, int type) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (int id : ownedIds(u, type)) {
            if (type == 5) {
                JsonObject[] t = ticket(id);
                if (t != null && !found.contains(t[0])) found.add(t[0]);
            } else {
                JsonObject item = find(type == 1 ? "courses" : "products", id);
                if (item != null) found.add(item);
            }
        }
        return found;
    }

    private boolean bought(JsonObject u, JsonObject course) {
        if (u == null) return false;
        return ownedIds(u, 1).contains(num(course, "id")) || (bool(course, "subscriptions") && !ownedIds(u, 3).isEmpty());
    }

    private JsonObject mySubscriptions(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject f : list(u, "factors")) {
            for (JsonObject item : list(f, "items")) {
                if (num(f, "state") == 1 && num(item, "type") == 3) out.add(obj("days", num(item, "quantity")));
            }
        }
        return ok("user_subscriptions", out);
    }

    // ---------------------------------------------------------------- cart

    /** Name and line total of a cart item (type codes of addToCartMobile), or null if there is none such. */
    private JsonObject describe(int type, int id, String quantity) {
        int qty = toInt(quantity, 0);
        if (type == 1) {
            JsonObject c = find("courses", id);
            return c == null ? null : obj("name", s(c, "name"), "price", toInt(s(c, "price"), 0));
        }
        if (type == 2) {
            JsonObject[] e = episode(id);
            return e == null ? null : obj("name", s(e[1], "name"), "price", toInt(s(e[1], "price"), 0));
        }
        if (type == 3) {
            for (JsonObject day : list(seed.getAsJsonObject("subscription"), "days")) {
                if (id == 1 && s(day, "period").equals(trim(quantity))) {
                    return obj("name", "اشتراک " + s(day, "period") + " روزه", "price", toInt(s(day, "price"), 0));
                }
            }
            return null;
        }
        if (type == 4) {
            JsonObject p = find("products", id);
            return p == null ? null : obj("name", s(p, "name") + (qty > 1 ? " (" + qty + " عدد)" : ""), "price", toInt(s(p, "finalPrice"), 0) * qty);
        }
        if (type == 5) {
            JsonObject[] t = ticket(id);
            return t == null ? null : obj("name", s(t[0], "name") + " - " + s(t[1], "title") + " (" + qty + " نفر)", "price", toInt(s(t[1], "price"), 0) * qty);
        }
        return null;
    }

    private JsonObject addToCart(JsonObject u, JsonObject b) {
        int type = num(b, "type");
        int id = num(b, "id");
        String quantity = empty(str(b, "quantity")) ? "1" : trim(str(b, "quantity"));
        JsonObject item = describe(type, id, quantity);
        if (item == null) {
            return refuse(type == 3 ? "این اشتراک وجود ندارد." : "این کالا وجود ندارد.");
        }
        if (type == 1 || type == 2) {
            quantity = "1";
            if (num(item, "price") == 0) return refuse("این مورد رایگان است و خرید ندارد.");
            JsonObject course = type == 1 ? find("courses", id) : episode(id)[0];
            if (bought(u, course) || ownedIds(u, type).contains(id)) return refuse("این مورد را قبلا خریده‌اید.");
        } else if (type == 4 || type == 5) {
            int qty = toInt(quantity, 0);
            if (qty < 1) return refuse("تعداد معتبر نیست.");
            if (type == 5 && qty > num(ticket(id)[1], "res")) return refuse("ظرفیت این بلیت کافی نیست.");
        }
        JsonArray cart = u.getAsJsonArray("cart");
        JsonObject row = null;
        for (JsonObject r : list(u, "cart")) {
            if (num(r, "type") == type && (num(r, "id") == id || type == 3)) row = r;
        }
        if (row == null) {
            row = obj("row", ++lastRow, "type", type, "id", id);
            cart.add(row);
        }
        row.addProperty("quantity", quantity);
        if (type == 5) u.add("holders", new JsonArray());
        return ok();
    }

    private JsonObject basket(JsonObject u) {
        JsonArray product = new JsonArray();
        JsonArray tickets = new JsonArray();
        boolean physical = false;
        for (JsonObject row : list(u, "cart")) {
            JsonObject item = describe(num(row, "type"), num(row, "id"), s(row, "quantity"));
            product.add(obj("id", s(row, "row"), "name", s(item, "name"), "price", s(item, "price")));
            physical |= num(row, "type") == 4;
            if (num(row, "type") == 5) {
                JsonObject[] t = ticket(num(row, "id"));
                for (int k = 0; k < toInt(s(row, "quantity"), 0); k++) {
                    tickets.add(obj("id", s(t[1], "id"), "title", s(t[0], "name") + " - " + s(t[1], "title"), "price", s(t[1], "price"),
                            "res", num(t[1], "res"), "cart_id", s(u, "id")));
                }
            }
        }
        JsonObject o = ok("number", product.size(), "product", product, "have_product", physical, "have_seminar", tickets.size() > 0, "ticket", tickets);
        return totals(u, o);
    }

    private JsonObject totals(JsonObject u, JsonObject o) {
        int total = cartTotal(u);
        int money = num(u, "money");
        int need = Math.max(0, total - money);
        o.addProperty("total", String.valueOf(total));
        o.addProperty("user", String.valueOf(money));
        o.addProperty("need", String.valueOf(need));
        o.addProperty("need_hidden", String.valueOf(need));
        o.addProperty("total_hidden", String.valueOf(total));
        return o;
    }

    private int cartTotal(JsonObject u) {
        int total = 0;
        for (JsonObject row : list(u, "cart")) {
            total += num(describe(num(row, "type"), num(row, "id"), s(row, "quantity")), "price");
        }
        return total;
    }

    private JsonObject deleteFromCart(JsonObject u, JsonObject b) {
        JsonArray cart = u.getAsJsonArray("cart");
        for (int i = 0; i < cart.size(); i++) {
            JsonObject row = cart.get(i).getAsJsonObject();
            if (s(row, "row").equals(trim(str(b, "delete_id")))) {
                cart.remove(i);
                if (num(row, "type") == 5) u.add("holders", new JsonArray());
                return totals(u, ok());
            }
        }
        return refuse("این مورد در سبد خرید نیست.");
    }

    private JsonObject ticketHolder(JsonObject b) {
        JsonObject u = null;
        for (JsonObject other : users) {
            if (s(other, "id").equals(trim(str(b, "cart_id")))) u = other;
        }
        if (u == null || seats(u) == 0) {
            return refuse("این سبد خرید بلیتی ندارد.");
        }
        if (empty(str(b, "name")) || empty(str(b, "mobile"))) {
            return refuse("نام و موبایل شرکت‌کننده را وارد کنید.");
        }
        u.getAsJsonArray("holders").add(obj("name", trim(str(b, "name")), "phone", s(b, "phone"), "mobile", trim(str(b, "mobile"))));
        return ok();
    }

    private static int seats(JsonObject u) {
        int seats = 0;
        for (JsonObject row : list(u, "cart")) {
            if (num(row, "type") == 5) seats += toInt(s(row, "quantity"), 0);
        }
        return seats;
    }

    private JsonObject addresses(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list(u, "addresses")) {
            out.add(obj("id", num(a, "id"), "adrress", s(a, "adrress"), "name", s(a, "name"), "phone", s(a, "phone"),
                    "mobile", s(a, "mobile"), "state", s(a, "state"), "city", s(a, "city")));
        }
        return ok("addreList", out);
    }

    private JsonObject addAddress(JsonObject u, JsonObject b) {
        if (empty(str(b, "adrress")) || empty(str(b, "name")) || empty(str(b, "mobile"))) {
            return refuse("نشانی، نام و موبایل را وارد کنید.");
        }
        JsonObject state = null;
        JsonObject city = null;
        for (JsonObject st : list(seed, "states")) {
            if (s(st, "id").equals(trim(str(b, "location_state_id")))) {
                state = st;
                for (JsonObject c : list(st, "cities")) {
                    if (s(c, "id").equals(trim(str(b, "location_city_id")))) city = c;
                }
            }
        }
        if (state == null || city == null) {
            return refuse("استان و شهر را انتخاب کنید.");
        }
        u.getAsJsonArray("addresses").add(obj("id", ++lastAddress, "adrress", trim(str(b, "adrress")), "name", trim(str(b, "name")),
                "phone", s(b, "phone"), "mobile", trim(str(b, "mobile")), "state", s(state, "name"), "city", s(city, "name"),
                "postal_code", s(b, "postal_code")));
        return ok();
    }

    private JsonObject deleteAddress(JsonObject u, JsonObject b) {
        JsonArray addresses = u.getAsJsonArray("addresses");
        for (int i = 0; i < addresses.size(); i++) {
            if (num(addresses.get(i).getAsJsonObject(), "id") == num(b, "addressId")) {
                addresses.remove(i);
                return ok();
            }
        }
        return refuse("این نشانی وجود ندارد.");
    }

    // ---------------------------------------------------------------- billing (never paid)

    private JsonObject payNow(JsonObject u, JsonObject b) {
        if (list(u, "cart").isEmpty()) {
            return refuse("سبد خرید شما خالی است.");
        }
        if (payment(num(b, "payType")) == null) {
            return refuse("درگاه پرداخت را انتخاب کنید.");
        }
        boolean physical = false;
        for (JsonObject row : list(u, "cart")) {
            physical |= num(row, "type") == 4;
        }
        if (physical) {
            boolean found = false;
            for (JsonObject a : list(u, "addresses")) {
                found |= num(a, "id") == num(b, "addressId");
            }
            if (!found) return refuse("نشانی ارسال را انتخاب کنید.");
        }
        if (u.getAsJsonArray("holders").size() < seats(u)) {
            return refuse("مشخصات همه شرکت‌کنندگان را وارد کنید.");
        }
        JsonArray items = new JsonArray();
        for (JsonObject row : list(u, "cart")) {
            items.add(obj("type", num(row, "type"), "id", num(row, "id"), "quantity", s(row, "quantity"),
                    "price", num(describe(num(row, "type"), num(row, "id"), s(row, "quantity")), "price")));
        }
        JsonObject f = factor(u, "سفارش شماره " + (lastFactor + 1), items, 0);
        f.addProperty("addressId", num(b, "addressId"));
        return ok("link", base + "/pay/" + s(f, "id"));
    }

    private JsonObject addMoney(JsonObject u, JsonObject b) {
        if (num(b, "price") <= 0) {
            return refuse("مبلغ را وارد کنید.");
        }
        if (payment(num(b, "payType")) == null) {
            return refuse("درگاه پرداخت را انتخاب کنید.");
        }
        JsonObject f = factor(u, "افزایش اعتبار", new JsonArray(), num(b, "price"));
        return ok("link", base + "/pay/" + s(f, "id"));
    }

    /** A new unpaid factor (state -1), with a notification about it. */
    private JsonObject factor(JsonObject u, String title, JsonArray items, int money) {
        JsonObject f = obj("id", ++lastFactor, "title", title, "date", jalali(System.currentTimeMillis()), "state", -1, "items", items, "money", money);
        u.getAsJsonArray("factors").add(f);
        note(u, "فاکتور شماره " + s(f, "id"), "فاکتور «" + title + "» به مبلغ " + factorTotal(f) + " تومان صادر شد و پرداخت نشده است.");
        return f;
    }

    private static int factorTotal(JsonObject f) {
        int total = num(f, "money");
        for (JsonObject item : list(f, "items")) {
            total += num(item, "price");
        }
        return total;
    }

    private JsonObject payment(int id) {
        for (JsonObject p : list(seed, "payments")) {
            if (num(p, "id") == id) return p;
        }
        return null;
    }

    private JsonObject unpaidFactors(JsonObject u, JsonObject b) {
        List<JsonObject> unpaid = new ArrayList<JsonObject>();
        for (JsonObject f : newestFirst(list(u, "factors"))) {
            if (num(f, "state") == -1) unpaid.add(f);
        }
        JsonObject o = paged(unpaid, factorItems(unpaid), "unPaid", null, str(b, "page"));
        o.addProperty("total", String.valueOf(unpaid.size()));
        return o;
    }

    private JsonObject allFactors(JsonObject u, JsonObject b) {
        List<JsonObject> all = newestFirst(list(u, "factors"));
        int paid = 0;
        for (JsonObject f : all) {
            if (num(f, "state") == 1) paid++;
        }
        JsonObject o = paged(all, factorItems(all), "allFactors", null, str(b, "page"));
        o.addProperty("total", paid);
        return o;
    }

    /** The factors as the app reads them; an unpaid one carries the link of its own payment page. */
    private JsonArray factorItems(List<JsonObject> factors) {
        JsonArray out = new JsonArray();
        for (JsonObject f : factors) {
            JsonObject item = obj("title", s(f, "title"), "date", s(f, "date"), "price", String.valueOf(factorTotal(f)), "state", num(f, "state"));
            if (num(f, "state") == -1) item.addProperty("link", base + "/pay/" + s(f, "id"));
            out.add(item);
        }
        return out;
    }

    private JsonObject checkOuts(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject c : newestFirst(list(u, "checkOut"))) {
            out.add(c);
        }
        return ok("checkOut", out);
    }

    /** A payout request: checked against the balance and card, recorded as failed (there is no bank). */
    private JsonObject askPayout(JsonObject u, JsonObject b) {
        int money = toInt(trim(str(b, "money")), 0);
        if (money <= 0) {
            return refuse("مبلغ معتبر نیست.");
        }
        if (money > num(u, "money")) {
            return refuse("موجودی شما کافی نیست.");
        }
        if (empty(s(u.getAsJsonObject("card"), "number")) || empty(s(u.getAsJsonObject("card"), "shaba"))) {
            return refuse("ابتدا اطلاعات کارت را ثبت کنید.");
        }
        u.getAsJsonArray("checkOut").add(obj("price", String.valueOf(money), "date", jalali(System.currentTimeMillis()), "state", -1));
        return ok("checkOut", checkOuts(u).get("checkOut"));
    }

    private JsonObject updateCard(JsonObject u, JsonObject b) {
        String number = trim(str(b, "number"));
        String shaba = trim(str(b, "shaba"));
        if (number == null || !number.matches("\\d{16}")) {
            return refuse("شماره کارت باید ۱۶ رقم باشد.");
        }
        if (shaba == null || !shaba.matches("(?i)(IR)?\\d{24}")) {
            return refuse("شماره شبا معتبر نیست.");
        }
        JsonObject card = obj("number", number, "shaba", shaba);
        u.add("card", card);
        return ok("card", card);
    }

    // ---------------------------------------------------------------- comments

    private JsonObject addComment(JsonObject b) {
        JsonObject u = user(num(b, "user_id"), str(b, "uid"));
        if (u == null) {
            return refuse(NO_USER);
        }
        if (empty(str(b, "comment"))) {
            return refuse("متن نظر را وارد کنید.");
        }
        int object = num(b, "object_id") != 0 ? num(b, "object_id") : num(b, "course_id");
        if (find("courses", object) == null && find("products", object) == null && find("seminars", object) == null) {
            return refuse("این مورد وجود ندارد.");
        }
        int parent = b.has("parent_id") ? num(b, "parent_id") : -1;
        if (parent != -1) {
            JsonObject p = null;
            for (JsonObject c : comments) {
                if (num(c, "id") == parent && num(c, "object_id") == object) p = c;
            }
            if (p == null) return refuse("نظری که به آن پاسخ می‌دهید وجود ندارد.");
        }
        comments.add(obj("id", String.valueOf(++lastComment), "user_id", num(u, "id"), "object_id", object, "parent_id", parent,
                "comment", trim(str(b, "comment")), "time", System.currentTimeMillis()));
        return ok();
    }

    private JsonArray commentsOf(int object) {
        JsonArray out = new JsonArray();
        for (JsonObject c : comments) {
            if (num(c, "object_id") == object && num(c, "parent_id") == -1) out.add(commentItem(c));
        }
        return out;
    }

    private JsonObject commentItem(JsonObject c) {
        JsonArray replys = new JsonArray();
        for (JsonObject r : comments) {
            if (num(r, "parent_id") == num(c, "id")) replys.add(commentItem(r));
        }
        JsonObject u = null;
        for (JsonObject other : users) {
            if (num(other, "id") == num(c, "user_id")) u = other;
        }
        long time = c.get("time").getAsLong();
        String name = u == null ? "" : (s(u, "firstName") + " " + s(u, "lastName")).trim();
        return obj("id", s(c, "id"), "comment", s(c, "comment"), "name", name.isEmpty() && u != null ? s(u, "mobile") : name,
                "date", jalali(time), "reg_day", String.valueOf((System.currentTimeMillis() - time) / DAY), "like", "0",
                "profile_pic", u == null ? "" : s(u, "profilePic"), "replys", replys);
    }

    private JsonObject myComments(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject c : comments) {
            if (num(c, "user_id") == num(u, "id") && !mine(u, num(c, "parent_id"))) out.add(commentItem(c));
        }
        return ok("commentsList", out);
    }

    /** Whether a comment is the user's own (its replies then show under it). */
    private boolean mine(JsonObject u, int commentId) {
        for (JsonObject c : comments) {
            if (num(c, "id") == commentId) return num(c, "user_id") == num(u, "id");
        }
        return false;
    }

    // ---------------------------------------------------------------- notifications

    /** The seed's notifications for everyone plus the user's own, oldest first. */
    private List<JsonObject> notesFor(JsonObject u) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject n : notes) {
            if (!n.has("user_id") || num(n, "user_id") == num(u, "id")) found.add(n);
        }
        return found;
    }

    private void note(JsonObject u, String title, String description) {
        notes.add(obj("id", String.valueOf(++lastNote), "user_id", num(u, "id"), "title", title, "description", description,
                "date", jalali(System.currentTimeMillis())));
    }

    private static JsonObject noteItem(JsonObject n, JsonObject u) {
        return obj("id", s(n, "id"), "state", u.getAsJsonArray("read").contains(new JsonPrimitive(s(n, "id"))) ? 1 : 0,
                "date", s(n, "date"), "title", s(n, "title"), "description", s(n, "description"));
    }

    private int unread(JsonObject u) {
        int count = 0;
        for (JsonObject n : notesFor(u)) {
            if (num(noteItem(n, u), "state") != 1) count++;
        }
        return count;
    }

    private JsonObject lastNotification(JsonObject u) {
        List<JsonObject> mine = notesFor(u);
        return ok("notification", mine.isEmpty() ? new JsonObject() : noteItem(mine.get(mine.size() - 1), u), "number", unread(u));
    }

    private JsonObject notifications(JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonObject n : newestFirst(notesFor(u))) {
            out.add(noteItem(n, u));
        }
        return ok("notification", out);
    }

    private JsonObject readNotification(JsonObject u, JsonObject b) {
        for (JsonObject n : notesFor(u)) {
            if (num(n, "id") == num(b, "nid")) {
                JsonPrimitive id = new JsonPrimitive(s(n, "id"));
                if (!u.getAsJsonArray("read").contains(id)) u.getAsJsonArray("read").add(id);
                return ok("unRead", String.valueOf(unread(u)));
            }
        }
        return refuse("این اعلان وجود ندارد.");
    }

    // ---------------------------------------------------------------- lookups and JSON helpers

    private JsonObject user(int id, String uniqueId) {
        for (JsonObject u : users) {
            if (num(u, "id") == id && s(u, "uniqueId").equals(uniqueId)) return u;
        }
        return null;
    }

    private JsonObject byMobile(String key) {
        for (JsonObject u : users) {
            if (key.equals(phoneKey(s(u, "mobile")))) return u;
        }
        return null;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject u : users) {
            if (!empty(s(u, "email")) && s(u, "email").equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private JsonObject find(String kind, int id) {
        for (JsonObject item : list(seed, kind)) {
            if (num(item, "id") == id) return item;
        }
        return null;
    }

    /** {course, episode} for an episode id, or null. */
    private JsonObject[] episode(int id) {
        for (JsonObject c : list(seed, "courses")) {
            for (JsonObject e : list(c, "episodes")) {
                if (num(e, "id") == id) return new JsonObject[]{c, e};
            }
        }
        return null;
    }

    /** {seminar, ticket} for a ticket id, or null. */
    private JsonObject[] ticket(int id) {
        for (JsonObject s : list(seed, "seminars")) {
            for (JsonObject t : list(s, "tickets")) {
                if (num(t, "id") == id) return new JsonObject[]{s, t};
            }
        }
        return null;
    }

    /** A mobile number as 09xxxxxxxxx (also from 9xxxxxxxxx, +989xxxxxxxxx, 00989xxxxxxxxx), or null. */
    static String phoneKey(String mobile) {
        if (mobile == null) return null;
        String digits = mobile.trim().replaceAll("[\\s+-]", "");
        if (!digits.matches("(0098|98|0)?9\\d{9}")) return null;
        return "0" + digits.substring(digits.length() - 10);
    }

    /** yyyy/MM/dd in the Persian (Jalali) calendar. */
    static String jalali(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH) + 1, gd = c.get(Calendar.DAY_OF_MONTH);
        int[] before = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + before[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format("%d/%02d/%02d", jy, jm, jd);
    }

    private static <T> List<T> newestFirst(List<T> items) {
        List<T> copy = new ArrayList<T>(items);
        Collections.reverse(copy);
        return copy;
    }

    static JsonObject refuse(String message) {
        return obj("error", true, "errorMsg", message);
    }

    /** error false, then the key-value pairs. */
    private static JsonObject ok(Object... pairs) {
        JsonObject o = obj(pairs);
        o.addProperty("error", false);
        return o;
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add(key, ((JsonElement) v).deepCopy());
            else if (v instanceof String) o.addProperty(key, (String) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
        }
        return o;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                items.add(e.getAsJsonObject());
            }
        }
        return items;
    }

    /** A string value (numbers as text), or null when missing. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** A string value, or "" when missing. */
    private static String s(JsonObject o, String key) {
        String v = str(o, key);
        return v == null ? "" : v;
    }

    private static int num(JsonObject o, String key) {
        return toInt(str(o, key), 0);
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static int toInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
