/*
 * Replacement for the car-pool app's own PHP server and for Google's Places autocomplete, which
 * can't be had here: one small server on this machine (https on 127.0.0.1:443 with the
 * self-signed stubs/server.p12) that answers every host the app names
 * (stubs/hosts points them here). Users, their photos, car-pool offers and the offers each email
 * found are kept in memory; place suggestions come from stubs/places.txt.
 * Start it alone, from the project root: java stubs/server/carpool/CarPoolServer.java
 */
package carpool;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class CarPoolServer {
	static final String[] OFFER_FIELDS = { "email", "departure_location", "destination_location",
			"day_all", "departure_date", "departure_time", "return", "return_date", "return_time",
			"car_model", "car_no", "add_info", "type", "created_date" };
	static final List<String> WEEK = Arrays.asList("su", "mo", "tu", "we", "th", "fr", "sa");

	private static CarPoolServer running;

	final Map<String, Map<String, String>> users = new HashMap<>();
	final Map<String, byte[]> images = new HashMap<>();
	final List<Map<String, String>> offers = new ArrayList<>();
	final Map<String, Set<Integer>> found = new HashMap<>();
	final List<String> places;

	CarPoolServer() throws IOException {
		places = Files.readAllLines(Paths.get("stubs/places.txt"), UTF_8);
	}

	/** Starts the server once in this JVM */
	public static synchronized void start() throws Exception {
		if (running != null) {
			return;
		}
		CarPoolServer server = new CarPoolServer();
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/server.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", server::handle);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		// One handshake now, before the app's host (Robolectric) puts its own security provider
		// first: the JDK's TLS classes set themselves up on first use and fail under that provider.
		TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
		trust.init(keys);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, trust.getTrustManagers(), null);
		try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket("127.0.0.1", 443)) {
			socket.startHandshake();
		}
		running = server;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("car-pool server: https://127.0.0.1:443");
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> in = form(exchange.getRequestURI().getRawQuery());
		in.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
		byte[] body;
		synchronized (this) {
			if (path.startsWith("/carpool/user_images/")) {
				body = images.get(path.substring("/carpool/user_images/".length()));
				exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
			} else {
				String json = answer(path, in);
				body = json == null ? null : json.getBytes(UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json");
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	String answer(String path, Map<String, String> in) {
		switch (path) {
		case "/carpool/create_profile.php":
			return createProfile(in);
		case "/carpool/login.php":
			return login(in);
		case "/carpool/update_profile.php":
			return updateProfile(in);
		case "/carpool/create_carpool.php":
			return createCarPool(in);
		case "/carpool/search_carpool.php":
			return search(in);
		case "/carpool/history_create.php":
			return recordFound(in);
		case "/carpool/history_searched_carpool.php":
			return foundBy(in.get("email"));
		case "/carpool/history_created_carpool.php":
			return offeredBy(in.get("email"));
		case "/maps/api/place/autocomplete/json":
			return predictions(in.getOrDefault("input", ""));
		default:
			return null;
		}
	}

	String createProfile(Map<String, String> in) {
		for (String field : new String[] { "name", "email", "location", "mobile", "gender",
				"country", "pin" }) {
			if (blank(in.get(field))) {
				return reply("0", "Required field(s) missing: " + field);
			}
		}
		String email = in.get("email").trim();
		boolean known = users.containsKey(email);
		Map<String, String> user = new HashMap<>();
		for (String field : new String[] { "name", "email", "location", "mobile", "gender",
				"country", "pin", "fb_user" }) {
			user.put(field, in.getOrDefault(field, "").trim());
		}
		user.put("image", saveImage(in.get("image")));
		users.put(email, user);
		return known ? reply("2", "Profile updated successfully")
				: reply("1", "Profile created successfully");
	}

	String login(Map<String, String> in) {
		Map<String, String> user = users.get(in.getOrDefault("email", "").trim());
		if (user == null) {
			return reply("0", "Email-id is not registered");
		}
		if (!user.get("pin").equals(in.getOrDefault("pin", "").trim())) {
			return reply("2", "Pin code is not matched");
		}
		return reply("1", "Logged in successfully");
	}

	String updateProfile(Map<String, String> in) {
		Map<String, String> user = users.get(in.getOrDefault("email", "").trim());
		if (user == null) {
			return reply("0", "Email-id is not registered");
		}
		for (String field : new String[] { "location", "country", "mobile" }) {
			if (!blank(in.get(field))) {
				user.put(field, in.get(field).trim());
			}
		}
		if (!blank(in.get("image"))) {
			user.put("image", saveImage(in.get("image")));
		}
		return reply("1", "Profile updated successfully");
	}

	/** Stores a Base64 photo and gives its file name, or "" when there is none */
	String saveImage(String base64) {
		if (blank(base64)) {
			return "";
		}
		String name = "photo" + (images.size() + 1) + ".jpg";
		images.put(name, Base64.getMimeDecoder().decode(base64));
		return name;
	}

	String createCarPool(Map<String, String> in) {
		if (!users.containsKey(in.getOrDefault("email", "").trim())) {
			return reply("0", "Email-id is not registered");
		}
		for (String field : new String[] { "departure_location", "destination_location",
				"departure_time" }) {
			if (blank(in.get(field))) {
				return reply("0", "Required field(s) missing: " + field);
			}
		}
		Map<String, String> offer = new LinkedHashMap<>();
		offer.put("carpool_id", String.valueOf(offers.size() + 1));
		for (String field : OFFER_FIELDS) {
			offer.put(field, in.getOrDefault(field, "").trim());
		}
		offers.add(offer);
		return reply("1", "Car pool created successfully");
	}

	/**
	 * Offers of the type between the two places (case and surrounding spaces ignored) that share
	 * a day with day_all, or that leave on departure_date when no days are asked for
	 */
	String search(Map<String, String> in) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> offer : offers) {
			boolean onTheDay = in.containsKey("day_all")
					? sharesDay(offer.get("day_all"), in.get("day_all"))
					: same(offer.get("departure_date"), in.get("departure_date"));
			if (onTheDay && same(offer.get("type"), in.get("type"))
					&& same(offer.get("departure_location"), in.get("departure_location"))
					&& same(offer.get("destination_location"), in.get("destination_location"))) {
				Map<String, String> driver = users.get(offer.get("email"));
				Map<String, String> row = new LinkedHashMap<>(offer);
				for (String field : new String[] { "name", "image", "mobile" }) {
					row.put(field, driver.get(field));
				}
				rows.add(row);
			}
		}
		return result(rows);
	}

	String recordFound(Map<String, String> in) {
		Set<Integer> ids = found.computeIfAbsent(in.getOrDefault("email", "").trim(),
				email -> new LinkedHashSet<>());
		for (String id : in.getOrDefault("carpool_id", "").split("\\|")) {
			if (!blank(id)) {
				ids.add(Integer.valueOf(id.trim()));
			}
		}
		return reply("1", "History saved");
	}

	String foundBy(String email) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (int id : found.getOrDefault(email == null ? "" : email.trim(), new TreeSet<>())) {
			Map<String, String> offer = offers.get(id - 1);
			Map<String, String> row = new LinkedHashMap<>();
			for (String field : new String[] { "type", "departure_time", "departure_location",
					"destination_location", "departure_date", "day_all" }) {
				row.put(field, offer.get(field));
			}
			rows.add(row);
		}
		return result(rows);
	}

	String offeredBy(String email) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> offer : offers) {
			if (offer.get("email").equals(email == null ? "" : email.trim())) {
				rows.add(offer);
			}
		}
		return result(rows);
	}

	/**
	 * This stub matches the input as a case-ignored substring of each line of places.txt. It
	 * answers with only a predictions list of descriptions, with no status field, no place_id and
	 * no check of an API key. Google's Places autocomplete instead answers with a status and a
	 * place_id for each prediction, and it refuses requests without a valid key.
	 */
	String predictions(String input) {
		StringBuilder json = new StringBuilder("{\"predictions\":[");
		for (String place : places) {
			if (!input.isEmpty() && place.toLowerCase().contains(input.toLowerCase())) {
				json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
						.append("{\"description\":").append(quote(place)).append('}');
			}
		}
		return json.append("]}").toString();
	}

	static boolean sharesDay(String offered, String asked) {
		Set<String> days = days(offered);
		days.retainAll(days(asked));
		return !days.isEmpty();
	}

	static Set<String> days(String dayAll) {
		Set<String> days = new TreeSet<>();
		for (String day : (dayAll == null ? "" : dayAll).toLowerCase().split(",")) {
			if (day.trim().equals("everyday")) {
				days.addAll(WEEK);
			} else if (WEEK.contains(day.trim())) {
				days.add(day.trim());
			}
		}
		return days;
	}

	static boolean same(String a, String b) {
		return a != null && b != null && a.trim().equalsIgnoreCase(b.trim());
	}

	static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}

	static Map<String, String> form(String encoded) {
		Map<String, String> values = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				int equals = pair.indexOf('=');
				values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), UTF_8),
						equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), UTF_8));
			}
		}
		return values;
	}

	static String reply(String success, String message) {
		return "{\"success\":" + quote(success) + ",\"message\":" + quote(message) + "}";
	}

	static String result(List<Map<String, String>> rows) {
		StringBuilder json = new StringBuilder("{\"carpool_result\":[");
		for (Map<String, String> row : rows) {
			json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
			for (Map.Entry<String, String> field : row.entrySet()) {
				json.append(json.charAt(json.length() - 1) == '{' ? "" : ",")
						.append(quote(field.getKey())).append(':').append(quote(field.getValue()));
			}
			json.append('}');
		}
		return json.append("]}").toString();
	}

	static String quote(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (char c : (text == null ? "" : text).toCharArray()) {
			if (c == '"' || c == '\\') {
				json.append('\\').append(c);
			} else if (c < ' ') {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		return json.append('"').toString();
	}
}
