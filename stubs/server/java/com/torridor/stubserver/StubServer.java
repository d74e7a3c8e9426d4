package com.torridor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the learning platform's server, for the tests and for running the app on this machine.
 * It listens on 127.0.0.1, loads the organisation, its users, courses and material data from the data file it
 * ships (stubserver/data.json on the class path) and answers each URL the app calls (POST, form-encoded, under
 * /api/) with a reply computed from that data and from what it has been sent, in the envelope
 * {"status":{"success":"true"|"false","errorkey":"...","errormsg":"..."},"data":...}.
 * Material files are served by GET under /files/. String values in the data file that start with "files/" or
 * "api/" are addresses on this server; they are completed with its own address when a reply is written.
 * Every URL but login checks session_token (errorkey INVALID_SESSION when unknown or expired).
 * On its own: {@code StubServer [port]} (default 8080, the app's default server address).
 */
public class StubServer {

    private static final String DATA = "/stubserver/data.json";
    private static final String FILES = "/stubserver/files/";

    /** One URL: returns the reply's "data", or throws ApiError for the error envelope. */
    interface Handler {
        Object handle(Map<String, String> params) throws ApiError, JSONException;
    }

    static class ApiError extends Exception {
        final String key;

        ApiError(String key, String message) {
            super(message);
            this.key = key;
        }
    }

    /** A signed-in user on one branch, valid until expires (ms). */
    static class Session {
        String token;
        JSONObject user;
        JSONObject branch;
        long expires;
    }

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** notification_user_id -> sent_status set through read_notification. */
    private final Map<String, String> notificationStatus = new HashMap<>();
    /** user_id -> what the user has sent: "favourites", "read_response" (arrays in the login reply's shape). */
    private final Map<String, JSONObject> userState = new HashMap<>();
    /** Every response sent through submit_response, oldest first (with user_id and firstname). */
    private final List<JSONObject> submissions = new ArrayList<>();
    /** material_id -> user_id -> LIKE or DISLIKE, as sent through submitlike. */
    private final Map<String, Map<String, String>> likes = new HashMap<>();
    /** material_id -> how often its views were asked for (each opening of the video screen). */
    private final Map<String, Integer> views = new HashMap<>();
    private int lastFavouriteId = 0;
    /** "user_id material_id" -> the stars the user gave the material. */
    private final Map<String, String> ratings = new HashMap<>();

    public StubServer(int port) throws IOException {
        try {
            data = new JSONObject(new String(resource(DATA), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad " + DATA + ": " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);

        handlers.put("login", this::login);
        handlers.put("get_session_time", this::sessionTime);
        handlers.put("logout", this::logout);
        handlers.put("read_notification", this::readNotification);
        handlers.put("quiz_details", this::quizDetails);
        handlers.put("video_quiz_details", this::quizDetails);
        handlers.put("survey_details", p -> materialDetails(p, "SURVEY"));
        handlers.put("contentinshorts_details", p -> materialDetails(p, "CONTENTINSHORT"));
        handlers.put("get_glucose_details", p -> materialDetails(p, "GLUCOURSE"));
        handlers.put("image_flashcard_details", p -> materialDetails(p, "IMAGECARD"));
        handlers.put("flashcard_details", p -> materialDetails(p, "FLASHCARD"));
        handlers.put("get_all_hospitals", this::allHospitals);
        handlers.put("certificate", this::certificate);
        handlers.put("submit_response", this::submitResponse);
        handlers.put("submit_rating", this::submitRating);
        handlers.put("quiz_evaluate", this::quizEvaluate);
        handlers.put("result_publish", this::resultPublish);
        handlers.put("getspecificquizhistory", this::quizHistory);
        handlers.put("coins_leaderboard", this::coinsLeaderboard);
        handlers.put("add_favorites", this::addFavourite);
        handlers.put("remove_favorites", this::removeFavourite);
        handlers.put("getallitem_like", this::likes);
        handlers.put("submitlike", this::submitLike);
        handlers.put("getmat_views", this::views);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Address of the URLs, for APIUtility.setServerUrl: http://127.0.0.1:port/api/ */
    public String baseUrl() {
        return root() + "api/";
    }

    private String root() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        StubServer stubServer = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        stubServer.start();
        System.out.println("Server replacement at " + stubServer.baseUrl() + " (Ctrl-C stops it)");
    }

    // ---------------------------------------------------------------------------------------------------------
    // URLs

    /**
     * Checks the password of the user whose email or phone is sent as "email"; a new session on the requested
     * branch (or the user's first) with the user's data.
     */
    private Object login(Map<String, String> p) throws ApiError, JSONException {
        JSONObject user = null;
        String id = param(p, "email").trim();
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (!id.isEmpty() && (u.getString("email").equalsIgnoreCase(id) || u.getString("phone").equals(id))) {
                user = u;
            }
        }
        if (user == null || !user.getString("password").equals(param(p, "password"))) {
            throw new ApiError("INVALID_LOGIN", "The email or password is not correct.");
        }
        Session session = new Session();
        session.token = UUID.randomUUID().toString().replace("-", "");
        session.user = user;
        session.branch = userBranch(user, param(p, "branch_id"));
        extend(session);
        sessions.put(session.token, session);
        return loginData(session);
    }

    /** Extends the session by the organisation's auto-logout time. */
    private Object sessionTime(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        extend(session);
        JSONObject reply = new JSONObject();
        reply.put("session_token", session.token);
        reply.put("autoLogoutTime", organization().getString("auto_logout_time"));
        reply.put("session_expiry_time", time(session.expires));
        return reply;
    }

    private Object logout(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        sessions.remove(session.token);
        JSONObject reply = new JSONObject();
        reply.put("user_id", session.user.getString("user_id"));
        reply.put("logout_time", param(p, "logout_time").isEmpty() ? time(System.currentTimeMillis()) : param(p, "logout_time"));
        return reply;
    }

    /**
     * Records sent_status (READ when none is sent, "Clear" removes it from later lists) for the user's notifications
     * named in notification_user_id (comma list) or, when that is empty, notification_id.
     */
    private Object readNotification(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        String status = param(p, "sent_status").isEmpty() ? "READ" : param(p, "sent_status");
        List<String> ids = new ArrayList<>();
        for (String id : param(p, "notification_user_id").split(",")) {
            ids.add(id.trim());
        }
        JSONArray changed = new JSONArray();
        for (JSONObject n : notifications(session)) {
            if (ids.contains(n.getString("notification_user_id"))
                    || (!param(p, "notification_id").isEmpty() && param(p, "notification_id").equals(n.getString("notification_id")))) {
                notificationStatus.put(n.getString("notification_user_id"), status);
                n.put("sent_status", status);
                changed.put(n);
            }
        }
        if (changed.length() == 0) {
            throw new ApiError("NO_DATA", "No such notification.");
        }
        return changed;
    }

    /**
     * Quiz and video quiz: the material with its questions (text unless the data says otherwise), shuffled when
     * question_sequence is RANDOM, and the list of their verticals.
     */
    private Object quizDetails(Map<String, String> p) throws ApiError, JSONException {
        JSONObject reply = (JSONObject) materialDetails(p);
        JSONArray questions = reply.getJSONArray("questions");
        List<JSONObject> list = new ArrayList<>();
        List<String> verticals = new ArrayList<>();
        JSONArray verticalList = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            for (String key : new String[]{"is_question_image", "is_option1_image", "is_option2_image", "is_option3_image", "is_option4_image"}) {
                question.put(key, question.optString(key, "0"));
            }
            question.put("option1_type", question.optString("option1_type", "text"));
            question.put("temp", question.optInt("temp", question.optString("question_type").equalsIgnoreCase("MULTIPLE") ? 3 : 0));
            String vertical = question.optString("vertical");
            if (!vertical.isEmpty() && !verticals.contains(vertical)) {
                verticals.add(vertical);
                verticalList.put(new JSONObject().put("name", vertical));
            }
            list.add(question);
        }
        if (reply.optString("question_sequence").equalsIgnoreCase("RANDOM")) {
            Collections.shuffle(list);
        }
        reply.put("questions", new JSONArray(list));
        reply.put("verticalList", verticalList);
        return reply;
    }

    /** The assigned material as the user sees it, with its content from the data file's "details". */
    private Object materialDetails(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        JSONObject material = assignedMaterial(session, param(p, "material_id"));
        JSONObject details = data.getJSONObject("details").optJSONObject(material.getString("material_id"));
        if (details == null) {
            throw new ApiError("NO_DATA", "No content for this material.");
        }
        for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
            String key = keys.next();
            material.put(key, copy(details.get(key)));
        }
        return material;
    }

    /** The details of an assigned material of the kind this URL serves. */
    private Object materialDetails(Map<String, String> p, String type) throws ApiError, JSONException {
        JSONObject material = (JSONObject) materialDetails(p);
        if (!material.getString("material_type").equalsIgnoreCase(type)) {
            throw new ApiError("INVALID_MATERIAL", "This material is not a " + type + ".");
        }
        return material;
    }

    private Object allHospitals(Map<String, String> p) throws ApiError, JSONException {
        session(p);
        return copy(data.getJSONArray("hospitals"));
    }

    /** POST: the certificate of an assigned material; a GET of this URL gets the PDF (see serve). */
    private Object certificate(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        JSONObject material = assignedMaterial(session, param(p, "material_id"));
        if (material.getString("material_type").toUpperCase().contains("QUIZ") && !material.optBoolean("passed")) {
            throw new ApiError("NOT_PASSED", "Pass the quiz to get its certificate.");
        }
        JSONObject reply = new JSONObject();
        reply.put("material_id", material.getString("material_id"));
        reply.put("title", material.getString("title"));
        reply.put("firstname", session.user.getString("firstname"));
        reply.put("result", material.optString("result"));
        // a CERTIFICATE material's file is its certificate; any other material's is made for the user
        reply.put("certificate_url", material.getString("material_type").equalsIgnoreCase("CERTIFICATE")
                ? material.optString("material_media_file_url")
                : "api/certificate?material_id=" + material.getString("material_id") + "&session_token=" + session.token);
        return reply;
    }

    /**
     * A user's response on a material (completion or quiz score "percentage", "correct", "wrong", "response",
     * "coins"...); it counts from then on in the user's courses (progress, attempts left, coins earned). A quiz's coins
     * are the server's to credit: coins_allocated x its scored percentage / 100.
     */
    private Object submitResponse(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        JSONObject material = assignedMaterial(session, param(p, "material_id"));
        JSONObject sent = new JSONObject();
        for (String key : new String[]{"material_id", "percentage", "correct", "wrong", "response", "coins", "start_time", "end_time",
                "seen_count", "total_count"}) {
            sent.put(key, param(p, key));
        }
        sent.put("user_id", session.user.getString("user_id"));
        sent.put("firstname", session.user.getString("firstname"));
        sent.put("title", material.getString("title"));
        sent.put("material_type", material.getString("material_type"));
        sent.put("submitted_on", time(System.currentTimeMillis()));
        score(material, sent);
        String type = material.getString("material_type").toUpperCase();
        if (type.equals("QUIZ") || type.equals("MULTIMEDIAQUIZ")) {
            // a quiz's coins are credited here from its score, as the app's CoinsAllocatedModel computes them
            int percent = (int) Math.max(0, Math.min(100, number(sent.getString("percentage"))));
            sent.put("coins", String.valueOf((int) number(material.optString("coins_allocated", "0")) * percent / 100));
        }
        submissions.add(sent);
        if (number(sent.getString("coins")) > 0) {
            JSONArray read = state(session).getJSONArray("read_response");
            JSONObject entry = new JSONObject().put("material_id", sent.getString("material_id"))
                    .put("title", sent.getString("title")).put("coins_allocated", sent.getString("coins"));
            int i = 0;
            while (i < read.length() && !read.getJSONObject(i).getString("material_id").equals(sent.getString("material_id"))) {
                i++;
            }
            if (i == read.length() || number(read.getJSONObject(i).getString("coins_allocated")) < number(sent.getString("coins"))) {
                read.put(i, entry); // the best response counts
            }
        }
        return sent;
    }

    /**
     * Scores a quiz's answers ("response": [{"question_bank_id", "answer_key": options picked "1,3" or the typed
     * answer}]) against the quiz's correct options: MULTIPLE ALL needs exactly the correct options, ANY at least
     * one and only correct ones, every other type the correct_option itself. Sets correct, wrong and percentage
     * (marks earned of all marks). A response without answers to the quiz's questions is kept as sent.
     */
    private void score(JSONObject material, JSONObject sent) throws JSONException {
        JSONObject details = data.getJSONObject("details").optJSONObject(material.getString("material_id"));
        Map<String, String> answers = new HashMap<>();
        try {
            JSONArray response = new JSONArray(sent.getString("response"));
            for (int i = 0; i < response.length(); i++) {
                JSONObject answer = response.getJSONObject(i);
                answers.put(answer.optString("question_bank_id"), answer.optString("answer_key", answer.optString("answer")).trim());
            }
        } catch (JSONException e) {
            return;
        }
        if (details == null || !material.getString("material_type").toUpperCase().contains("QUIZ") || !details.has("questions")) {
            return;
        }
        JSONArray questions = details.getJSONArray("questions");
        int correct = 0, wrong = 0, matched = 0;
        double marks = 0, earned = 0;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.getJSONObject(i);
            String answer = answers.get(question.getString("question_bank_id"));
            marks += number(question.optString("marks", "1"));
            matched += answer == null ? 0 : 1;
            if (answer == null || answer.isEmpty()) {
                continue;
            }
            List<String> picked = options(answer), right = options(question.getString("correct_option"));
            boolean ok = !question.optString("question_type").equalsIgnoreCase("MULTIPLE")
                    ? answer.equalsIgnoreCase(question.getString("correct_option").trim())
                    : question.optString("correct_option_type").equalsIgnoreCase("ANY") ? right.containsAll(picked)
                    : right.containsAll(picked) && picked.containsAll(right);
            earned += ok ? number(question.optString("marks", "1")) : 0;
            correct += ok ? 1 : 0;
            wrong += ok ? 0 : 1;
        }
        if (matched == 0) {
            return;
        }
        sent.put("correct", String.valueOf(correct)).put("wrong", String.valueOf(wrong));
        sent.put("percentage", String.valueOf(marks == 0 ? 0 : (int) (earned * 100 / marks)));
    }

    private static List<String> options(String value) {
        List<String> list = new ArrayList<>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    private Object submitRating(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        JSONObject material = assignedMaterial(session, param(p, "material_id"));
        int rating = (int) number(param(p, "rating"));
        if (rating < 1 || rating > 5) {
            throw new ApiError("INVALID_RATING", "Please give 1 to 5 stars.");
        }
        ratings.put(session.user.getString("user_id") + " " + material.getString("material_id"), String.valueOf(rating));
        return new JSONObject().put("material_id", material.getString("material_id")).put("rating", String.valueOf(rating));
    }

    /** Adds the assigned material item_id to the user's favourites (kept for later sign-ins); the new favourite. */
    private Object addFavourite(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        JSONObject material = assignedMaterial(session, param(p, "item_id"));
        JSONArray favourites = state(session).getJSONArray("favourites");
        for (int i = 0; i < favourites.length(); i++) {
            if (favourites.getJSONObject(i).getString("material_id").equals(param(p, "item_id"))) {
                return favourites.getJSONObject(i);
            }
        }
        JSONObject favourite = new JSONObject().put("favourite_id", String.valueOf(++lastFavouriteId))
                .put("material_id", material.getString("material_id")).put("type", material.getString("material_type"))
                .put("image", material.optString("material_image"));
        favourites.put(favourite);
        return favourite;
    }

    /** Removes the user's favourite favourite_id. */
    private Object removeFavourite(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        JSONArray favourites = state(session).getJSONArray("favourites");
        for (int i = 0; i < favourites.length(); i++) {
            if (favourites.getJSONObject(i).getString("favourite_id").equals(param(p, "favourite_id"))) {
                return favourites.remove(i);
            }
        }
        throw new ApiError("NO_DATA", "No such favourite.");
    }

    /** The LIKE count of material item_id and what this user sent on it. */
    private Object likes(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        Map<String, String> sent = likes.containsKey(param(p, "item_id")) ? likes.get(param(p, "item_id")) : new HashMap<String, String>();
        assignedMaterial(session, param(p, "item_id"));
        return new JSONObject().put("total_like", String.valueOf(Collections.frequency(sent.values(), "LIKE")))
                .put("user_status", sent.containsKey(session.user.getString("user_id")) ? sent.get(session.user.getString("user_id")) : "");
    }

    /** Records the user's value (LIKE or DISLIKE) on material item_id; the new count. */
    private Object submitLike(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        assignedMaterial(session, param(p, "item_id"));
        if (!param(p, "value").equals("LIKE") && !param(p, "value").equals("DISLIKE")) {
            throw new ApiError("INVALID_VALUE", "Send LIKE or DISLIKE.");
        }
        if (!likes.containsKey(param(p, "item_id"))) {
            likes.put(param(p, "item_id"), new HashMap<String, String>());
        }
        likes.get(param(p, "item_id")).put(session.user.getString("user_id"), param(p, "value"));
        return likes(p);
    }

    /** Counts one more view of material_id; the count. */
    private Object views(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        String id = assignedMaterial(session, param(p, "material_id")).getString("material_id");
        views.put(id, views.containsKey(id) ? views.get(id) + 1 : 1);
        return new JSONObject().put("material_id", id).put("views", String.valueOf(views.get(id)));
    }

    /** The quiz attempts of the signed-in user on material_id, or of evaluated_user_id on every quiz. */
    private Object quizEvaluate(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        String userId = param(p, "evaluated_user_id").isEmpty() ? session.user.getString("user_id") : param(p, "evaluated_user_id");
        String materialId = param(p, "material_id");
        if (!materialId.isEmpty()) {
            assignedMaterial(session, materialId);
        }
        JSONArray reply = new JSONArray();
        for (JSONObject sent : submissions) {
            if (sent.getString("user_id").equals(userId) && (materialId.isEmpty() || sent.getString("material_id").equals(materialId))) {
                reply.put(copy(sent));
            }
        }
        return reply;
    }

    /** The user's latest result on a quiz, published once the quiz has been taken. */
    private Object resultPublish(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        JSONObject material = assignedMaterial(session, param(p, "material_id"));
        JSONObject reply = new JSONObject().put("material_id", material.getString("material_id"))
                .put("is_result_published", "No").put("result", "").put("max_result", "100");
        for (JSONObject sent : mine(session, material.getString("material_id"))) {
            reply.put("is_result_published", "Yes").put("result", sent.getString("percentage"));
        }
        return reply;
    }

    /** Leaderboard of a quiz: each user's best score, best first ({"rank", "firstname", "marks"}). */
    private Object quizHistory(Map<String, String> p) throws ApiError, JSONException {
        Session session = session(p);
        String materialId = assignedMaterial(session, param(p, "material_id")).getString("material_id");
        Map<String, JSONObject> best = new HashMap<>();
        for (JSONObject sent : submissions) {
            JSONObject before = best.get(sent.getString("user_id"));
            if (sent.getString("material_id").equals(materialId)
                    && (before == null || number(sent.getString("percentage")) > number(before.getString("percentage")))) {
                best.put(sent.getString("user_id"), sent);
            }
        }
        List<JSONObject> rows = new ArrayList<>(best.values());
        rows.sort((a, b) -> Double.compare(number(b.optString("percentage")), number(a.optString("percentage"))));
        JSONArray reply = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            reply.put(new JSONObject().put("rank", String.valueOf(i + 1)).put("firstname", rows.get(i).getString("firstname"))
                    .put("marks", rows.get(i).getString("percentage")));
        }
        return reply;
    }

    /**
     * Coins leaderboard of the session's organisation: each user's coins earned (per material the most a response
     * gave), most first ({"rank", "firstname", "coins"}); users with equal coins share a rank (10, 10, 5 -> 1, 1, 3).
     */
    private Object coinsLeaderboard(Map<String, String> p) throws ApiError, JSONException {
        session(p);
        Map<String, Map<String, Integer>> earned = new HashMap<>();
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            earned.put(users.getJSONObject(i).getString("user_id"), new HashMap<String, Integer>());
        }
        for (JSONObject sent : submissions) {
            Map<String, Integer> mine = earned.get(sent.getString("user_id"));
            Integer before = mine.get(sent.getString("material_id"));
            mine.put(sent.getString("material_id"), Math.max(before == null ? 0 : before, (int) number(sent.getString("coins"))));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            int coins = 0;
            for (int c : earned.get(users.getJSONObject(i).getString("user_id")).values()) {
                coins += c;
            }
            rows.add(new JSONObject().put("firstname", users.getJSONObject(i).getString("firstname")).put("coins", String.valueOf(coins)));
        }
        rows.sort((a, b) -> Double.compare(number(b.optString("coins")), number(a.optString("coins"))));
        JSONArray reply = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            boolean tie = i > 0 && rows.get(i).getString("coins").equals(rows.get(i - 1).getString("coins"));
            rows.get(i).put("rank", tie ? reply.getJSONObject(i - 1).getString("rank") : String.valueOf(i + 1));
            reply.put(rows.get(i));
        }
        return reply;
    }

    /**
     * Completion of each module and of the course as this user has them: the share of their materials completed
     * (e.g. 1 of 4 gives "25").
     */
    private static void completion(JSONObject course) throws JSONException {
        JSONArray modules = course.getJSONArray("modules");
        int done = 0;
        int all = 0;
        for (int j = 0; j < modules.length(); j++) {
            JSONArray materials = modules.getJSONObject(j).getJSONArray("materials");
            int complete = 0;
            for (int k = 0; k < materials.length(); k++) {
                complete += materials.getJSONObject(k).optBoolean("isComplete") ? 1 : 0;
            }
            modules.getJSONObject(j).put("completion_per", String.valueOf(materials.length() == 0 ? 0 : complete * 100 / materials.length()));
            done += complete;
            all += materials.length();
        }
        course.put("completion_per", String.valueOf(all == 0 ? 0 : done * 100 / all));
    }

    /** The signed-in user's responses on one material, oldest first. */
    private List<JSONObject> mine(Session session, String materialId) throws JSONException {
        List<JSONObject> reply = new ArrayList<>();
        for (JSONObject sent : submissions) {
            if (sent.getString("user_id").equals(session.user.getString("user_id")) && sent.getString("material_id").equals(materialId)) {
                reply.add(sent);
            }
        }
        return reply;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------------------------------------------------
    // Replies built from the data

    private JSONObject loginData(Session session) throws JSONException {
        JSONObject org = organization();
        JSONObject reply = new JSONObject();
        JSONObject user = copy(session.user);
        user.remove("password");
        user.remove("branches");
        for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
            String key = keys.next();
            reply.put(key, user.get(key));
        }
        reply.put("organization_id", org.getString("organization_id"));
        reply.put("organization_name", org.getString("organization_name"));
        reply.put("organization_color1", org.getString("organization_color1"));
        reply.put("organization_color2", org.getString("organization_color2"));
        reply.put("screen_template", session.user.optString("screen_template", org.getString("screen_template")));
        reply.put("support_no", org.getString("support_no"));
        JSONObject branch = branch(session.branch.getString("branch_id"));
        reply.put("branch_id", branch.getString("branch_id"));
        reply.put("branch_name", branch.getString("branch_name"));
        reply.put("branch_color1", branch.getString("color1"));
        reply.put("branch_color2", branch.getString("color2"));
        reply.put("branch_image", branch.getString("branch_image"));
        reply.put("session_token", session.token);

        JSONObject settings = new JSONObject();
        settings.put("enableScreenshot", org.getString("enable_screenshot"));
        settings.put("autoLogoutTime", org.getString("auto_logout_time"));
        settings.put("sessionExtend", org.getString("session_extend"));
        settings.put("adminEmail", org.getString("admin_email"));
        reply.put("organization", settings);

        JSONArray branches = new JSONArray();
        JSONArray userBranches = session.user.getJSONArray("branches");
        for (int i = 0; i < userBranches.length(); i++) {
            branches.put(copy(branch(userBranches.getJSONObject(i).getString("branch_id"))));
        }
        reply.put("branch_list", branches);
        reply.put("courses", courses(session));
        reply.put("notifications", new JSONArray(notifications(session)));
        JSONObject state = state(session);
        reply.put("favourites", copy(state.getJSONArray("favourites")));
        reply.put("read_response", copy(state.getJSONArray("read_response")));
        return reply;
    }

    /**
     * The courses of the session's branch as this user has them: each material's attempts left, coins,
     * seen and total counts ("0" until sent) and assignment date (its course's start_date unless it has its own).
     */
    private JSONArray courses(Session session) throws JSONException {
        JSONArray reply = new JSONArray();
        JSONArray ids = session.branch.getJSONArray("courses");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject course = copy(course(ids.getString(i)));
            JSONArray modules = course.getJSONArray("modules");
            for (int j = 0; j < modules.length(); j++) {
                JSONArray materials = modules.getJSONObject(j).getJSONArray("materials");
                for (int k = 0; k < materials.length(); k++) {
                    JSONObject material = materials.getJSONObject(k);
                    material.put("start_date", material.optString("start_date", course.optString("start_date")));
                    material.put("remainingAttempt", material.optString("max_attempts", "1"));
                    material.put("seen_count", "0");
                    material.put("total_count", "0");
                    JSONObject coins = new JSONObject();
                    coins.put("maxCoins", material.optString("coins_allocated", "0"));
                    coins.put("earnCoins", "0");
                    coins.put("redeem", "FALSE");
                    material.put("coinsAllocatedModel", coins);
                    material.put("total_coins", coins.getString("maxCoins"));
                    material.put("current_complete_per", "0");
                    applyResponses(session, material, coins);
                }
            }
            completion(course);
            course.remove("start_date");
            reply.put(course);
        }
        return reply;
    }

    /**
     * What the user has sent on a material: progress, completion, attempts left, coins earned, rating, and the
     * seen and total counts of the last response that had them (where the user resumes).
     */
    private void applyResponses(Session session, JSONObject material, JSONObject coins) throws JSONException {
        String id = material.getString("material_id");
        String rating = ratings.get(session.user.getString("user_id") + " " + id);
        if (rating != null) {
            material.put("rateNum", rating);
        }
        List<JSONObject> sent = mine(session, id);
        if (sent.isEmpty()) {
            return;
        }
        double best = 0;
        int earned = 0;
        for (JSONObject response : sent) {
            best = Math.max(best, number(response.getString("percentage")));
            earned = Math.max(earned, (int) number(response.getString("coins")));
            if (!response.getString("seen_count").isEmpty()) {
                material.put("seen_count", response.getString("seen_count"));
                material.put("total_count", response.getString("total_count"));
            }
        }
        String type = material.getString("material_type").toUpperCase();
        boolean answered = type.equals("QUIZ") || type.equals("MULTIMEDIAQUIZ") || type.equals("SURVEY");
        material.put("current_complete_per", String.valueOf((int) number(sent.get(sent.size() - 1).getString("percentage"))));
        material.put("lastplayed", sent.get(sent.size() - 1).getString("submitted_on"));
        material.put("max_complete_per", String.valueOf((int) best));
        material.put("isComplete", answered || best >= 100);
        if (type.contains("QUIZ")) {
            material.put("is_accessed", true).put("is_result_published", "Yes").put("result", String.valueOf((int) best));
            material.put("passed", best >= number(material.optString("passing_percentage", "0")));
        }
        if (material.has("max_attempts")) {
            material.put("remainingAttempt", String.valueOf(Math.max(0, (int) number(material.getString("max_attempts")) - sent.size())));
        }
        if (earned > 0) {
            coins.put("earnCoins", String.valueOf(earned));
            coins.put("redeem", "TRUE");
        }
    }

    /** The user's notifications not cleared, each with its per-user id and read state. */
    private List<JSONObject> notifications(Session session) throws JSONException {
        List<JSONObject> reply = new ArrayList<>();
        String userId = session.user.getString("user_id");
        JSONArray all = data.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = copy(all.getJSONObject(i));
            if (!contains(n.getJSONArray("users"), userId)) {
                continue;
            }
            n.remove("users");
            String id = n.getString("notification_id") + "_" + userId;
            String status = notificationStatus.containsKey(id) ? notificationStatus.get(id) : "SENT";
            if (!status.equalsIgnoreCase("Clear")) {
                n.put("notification_user_id", id);
                n.put("sent_status", status);
                reply.add(n);
            }
        }
        return reply;
    }

    private JSONObject assignedMaterial(Session session, String materialId) throws ApiError, JSONException {
        JSONArray courses = courses(session);
        for (int i = 0; i < courses.length(); i++) {
            JSONArray modules = courses.getJSONObject(i).getJSONArray("modules");
            for (int j = 0; j < modules.length(); j++) {
                JSONArray materials = modules.getJSONObject(j).getJSONArray("materials");
                for (int k = 0; k < materials.length(); k++) {
                    if (materials.getJSONObject(k).getString("material_id").equals(materialId)) {
                        return materials.getJSONObject(k);
                    }
                }
            }
        }
        throw new ApiError("INVALID_MATERIAL", "This material is not assigned to you.");
    }

    // ---------------------------------------------------------------------------------------------------------
    // Sessions and data lookups

    private Session session(Map<String, String> p) throws ApiError {
        Session session = sessions.get(param(p, "session_token"));
        if (session != null && session.expires < System.currentTimeMillis()) {
            sessions.remove(session.token);
            session = null;
        }
        if (session == null || (!param(p, "user_id").isEmpty() && !param(p, "user_id").equals(session.user.optString("user_id")))) {
            throw new ApiError("INVALID_SESSION", "Your session has expired. Please sign in again.");
        }
        return session;
    }

    private JSONObject state(Session session) throws JSONException {
        String userId = session.user.getString("user_id");
        if (!userState.containsKey(userId)) {
            userState.put(userId, new JSONObject().put("favourites", new JSONArray()).put("read_response", new JSONArray()));
        }
        return userState.get(userId);
    }

    private void extend(Session session) throws JSONException {
        session.expires = System.currentTimeMillis() + Long.parseLong(organization().getString("auto_logout_time")) * 60000L;
    }

    /** The user's entry for branchId, or their first branch. */
    private JSONObject userBranch(JSONObject user, String branchId) throws JSONException {
        JSONArray branches = user.getJSONArray("branches");
        for (int i = 0; i < branches.length(); i++) {
            if (branches.getJSONObject(i).getString("branch_id").equals(branchId)) {
                return branches.getJSONObject(i);
            }
        }
        return branches.getJSONObject(0);
    }

    private JSONObject organization() throws JSONException {
        return data.getJSONObject("organization");
    }

    private JSONObject branch(String id) throws JSONException {
        return find(data.getJSONArray("branches"), "branch_id", id);
    }

    private JSONObject course(String id) throws JSONException {
        return find(data.getJSONArray("courses"), "course_id", id);
    }

    private static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        throw new JSONException("No " + key + " " + value + " in " + DATA);
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String param(Map<String, String> p, String name) {
        return p.containsKey(name) ? p.get(name) : "";
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    @SuppressWarnings("unchecked")
    private static <T> T copy(T json) throws JSONException {
        return (T) (json instanceof JSONObject ? new JSONObject(json.toString())
                : json instanceof JSONArray ? new JSONArray(json.toString()) : json);
    }

    /** Completes the data file's server-relative addresses ("files/...", "api/...") with this server's own. */
    private Object resolve(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                object.put(key, resolve(object.get(key)));
            }
        } else if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                array.put(i, resolve(array.get(i)));
            }
        } else if (json instanceof String && (((String) json).startsWith("files/") || ((String) json).startsWith("api/"))) {
            return root() + json;
        }
        return json;
    }

    // ---------------------------------------------------------------------------------------------------------
    // HTTP

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            boolean get = exchange.getRequestMethod().equalsIgnoreCase("GET");
            if (path.startsWith("/files/") && get) {
                sendFile(exchange, name);
            } else if (path.equals("/api/certificate") && get && String.valueOf(exchange.getRequestURI().getRawQuery()).contains("session_token=")) {
                sendCertificate(exchange);
            } else if (path.equals("/api/certificate") && get) {
                sendFile(exchange, "certificate.pdf");
            } else if (path.startsWith("/api/")) {
                Map<String, String> params = new HashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
                Handler handler = handlers.get(name.toLowerCase());
                if (handler == null) {
                    send(exchange, 404, "application/json", envelope(new ApiError("INVALID_URL", "Unknown URL " + path), null));
                } else {
                    Object reply;
                    try {
                        reply = envelope(null, resolve(handler.handle(params)));
                    } catch (ApiError e) {
                        reply = envelope(e, null);
                    }
                    send(exchange, 200, "application/json; charset=utf-8", reply);
                }
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", "Server error: " + e);
        } finally {
            exchange.close();
        }
    }

    private static String envelope(ApiError error, Object data) throws JSONException {
        JSONObject status = new JSONObject();
        status.put("success", error == null ? "true" : "false");
        status.put("errorkey", error == null ? "" : error.key);
        status.put("errormsg", error == null ? "" : error.getMessage());
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        reply.put("data", data == null ? "" : data);
        return reply.toString();
    }

    /** GET of a certificate_url with a session: a one-page PDF made for the user on the material, or 404. */
    private void sendCertificate(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        JSONObject c;
        try {
            c = (JSONObject) certificate(p);
        } catch (ApiError e) {
            send(exchange, 404, "text/plain", e.getMessage());
            return;
        }
        String text = "BT /F1 20 Tf 30 150 Td (Certificate) Tj 0 -30 Td /F1 12 Tf (" + c.getString("firstname") + " has completed "
                + c.getString("title") + (c.getString("result").isEmpty() ? "" : ", score " + c.getString("result") + "%") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 200] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        send(exchange, 200, "application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = name.isEmpty() || name.startsWith(".") ? null : resourceOrNull(FILES + name);
        if (bytes == null) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4"
                : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        send(exchange, 200, type, bytes);
    }

    private static void send(HttpExchange exchange, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] resource(String name) throws IOException {
        byte[] bytes = resourceOrNull(name);
        if (bytes == null) {
            throw new IOException("Missing " + name + " on the class path");
        }
        return bytes;
    }

    private static byte[] resourceOrNull(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(name);
        return in == null ? null : readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
