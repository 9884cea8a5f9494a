// Stand-in for the app's own server, which can't be had: see the class comment below.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.ULocale;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's own server, which can't be had. It speaks the app's API on 127.0.0.1 (a
 * free port): requests are form or multipart posts, answers are JSON objects with "code" (1 done,
 * 0 refused, -1 not signed in), "message" and the fields that the response classes' setters name.
 * Accounts come from accounts.json beside this folder; weddings, guests, messages, uploaded files
 * and feedback are kept in memory. Stored files, QR codes and the update APK are served under
 * /files/.
 */
public class StubServer {

	/** The version offered to the app; one that differs from version_name offers the update. */
	public static String version;
	private static String updateMsg;
	private static String base;
	private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static final List<JSONObject> users = new ArrayList<JSONObject>();
	private static final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
	private static final List<JSONObject> weddings = new ArrayList<JSONObject>();
	private static final List<JSONObject> advice = new ArrayList<JSONObject>();
	private static final Random random = new Random();
	private static long messageId;

	/**
	 * Starts the server once per JVM, sets the system property marry.request.url (read by the app's
	 * Setting.REQUEST_URL) to its base URL and returns that URL.
	 */
	public static synchronized String start() throws Exception {
		String url = System.getProperty("marry.request.url");
		if (url != null) {
			return url;
		}
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/accounts.json")), "UTF-8"));
		version = data.getString("version");
		updateMsg = data.getString("updateMsg");
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.getJSONObject(i);
			newUser(account.getString("userName"), account.getString("password"), account.getString("trueName"), "");
		}
		files.put("update.apk", apk());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StubServer.handle(exchange);
			}
		});
		// Started from a daemon thread, the server's own thread is a daemon too and lets the JVM end.
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				server.start();
			}
		});
		starter.setDaemon(true);
		starter.start();
		starter.join();
		System.setProperty("marry.request.url", base);
		return base;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				byte[] file;
				synchronized (StubServer.class) {
					file = files.get(path.substring(path.lastIndexOf('/') + 1));
				}
				String type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
						: path.endsWith(".png") ? "image/png" : "image/jpeg";
				send(exchange, file == null ? 404 : 200, type, file == null ? new byte[0] : file);
				return;
			}
			Map<String, Object> p = params(exchange);
			JSONObject answer;
			synchronized (StubServer.class) {
				answer = answer(path, p);
			}
			send(exchange, answer == null ? 404 : 200, "application/json; charset=UTF-8",
					(answer == null ? fail(0, "没有这个接口") : answer).toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private static JSONObject answer(String path, Map<String, Object> p) throws Exception {
		JSONObject out = new JSONObject().put("code", 1).put("message", "");
		if (path.equals("/advise/UpdateDaHunRiVersion")) {
			return out.put("version", version).put("updateUrl", base + "/files/update.apk").put("updateMsg", updateMsg);
		} else if (path.equals("/user/login")) {
			JSONObject user = find(users, "userName", str(p, "username"));
			if (user == null || !user.getString("password").equals(str(p, "password"))) {
				return fail(0, "用户名或密码错误");
			}
			return signIn(user, p, out);
		} else if (path.equals("/user/loginByQQ") || path.equals("/user/loginBySina")) {
			boolean qq = path.endsWith("QQ");
			String id = str(p, qq ? "openid" : "id");
			if (id.length() == 0) {
				return fail(0, "缺少账号");
			}
			JSONObject user = find(users, qq ? "openid" : "sinaId", id);
			if (user == null) {
				user = newUser(str(p, qq ? "qqnickname" : "screenName"), "", "", str(p, qq ? "avatar" : "profileUrl"))
						.put(qq ? "openid" : "sinaId", id);
			}
			return signIn(user, p, out);
		}

		JSONObject me = sessions.get(str(p, "sid"));
		JSONObject wedding = find(weddings, "wid", lng(p, "wid"));
		if (path.equals("/wedding/getWeddingInfo")) {
			String code = str(p, "inviteCode");
			JSONArray list = new JSONArray();
			for (JSONObject w : weddings) {
				if (lng(p, "wid") != 0 ? w == wedding
						: code.length() > 0 ? code.equalsIgnoreCase(w.getString("inviteCode"))
						: w.getString("groomName").equals(str(p, "groomName")) && w.getString("brideName").equals(str(p, "brideName"))) {
					list.put(weddingInfo(w));
				}
			}
			return out.put("returnList", list).put("num", list.length());
		} else if (path.startsWith("/wedding/get") && !path.equals("/wedding/getFriendsWedding") && wedding == null) {
			return fail(0, "婚礼不存在");
		} else if (path.equals("/wedding/getWeddingMessageCount")) {
			return out.put("totalnum", String.valueOf(wedding.getJSONArray("messages").length()));
		} else if (path.equals("/wedding/getWeddingMessage")) {
			JSONArray messages = wedding.getJSONArray("messages");
			int num = (int) lng(p, "num");
			int from = num < 1 ? Math.max(0, messages.length() - 10) : num - 1;
			JSONArray list = new JSONArray();
			for (int i = from; i < Math.min(messages.length(), from + 10); i++) {
				JSONObject message = new JSONObject(messages.getJSONObject(i).toString());
				JSONObject author = find(users, "uid", message.getLong("uid"));
				message.put("userName", name(author)).put("avatar", author.getString("avatar"))
						.put("isMe", me == author ? 1 : 0);
				list.put(message);
			}
			return out.put("returnList", list).put("theme", wedding.getString("theme")).put("totalnum", String.valueOf(messages.length()));
		} else if (path.equals("/wedding/getWitnessOfWedding")) {
			List<JSONObject> witnesses = new ArrayList<JSONObject>();
			JSONArray uids = wedding.getJSONArray("witnesses");
			for (int i = 0; i < uids.length(); i++) {
				JSONObject user = find(users, "uid", uids.getLong(i));
				witnesses.add(new JSONObject().put("username", name(user)).put("avatar", user.getString("avatar")));
			}
			return out.put("returnList", page(witnesses, p));
		} else if (me == null) {
			return fail(-1, "请先登录");
		} else if (path.equals("/wedding/createWedding")) {
			long wid = weddings.size() + 1;
			String role = "2".equals(str(p, "role")) ? "2" : "1";
			// The date may be left for later (the setup lets it be skipped); one that is given must be readable.
			String wellDate = str(p, "wellDate").length() == 0 ? "" : date(str(p, "wellDate"));
			if (str(p, "groomName").length() == 0 || str(p, "brideName").length() == 0 || wellDate == null) {
				return fail(0, "婚礼信息不全");
			}
			String code;
			do {
				code = Integer.toString(100000 + random.nextInt(900000));
			} while (find(weddings, "inviteCode", code) != null);
			weddings.add(new JSONObject().put("wid", wid).put("groomUid", role.equals("1") ? me.getLong("uid") : 0)
					.put("brideUid", role.equals("2") ? me.getLong("uid") : 0).put("groomName", str(p, "groomName"))
					.put("brideName", str(p, "brideName")).put("wellDate", wellDate).put("address", str(p, "address"))
					.put("latitude", str(p, "latitude")).put("longitude", str(p, "longitude")).put("theme", "")
					.put("backgroundUrl", "").put("width", "0").put("height", "0").put("inviteCode", code)
					.put("witnesses", new JSONArray()).put("messages", new JSONArray()));
			files.put("qr" + wid + ".png", qrCode("http://invite.example/" + code));
			me.put("wid", wid).put("role", Integer.parseInt(role));
			return out.put("wid", wid);
		} else if (path.equals("/wedding/getFriendsWedding")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject w : weddings) {
				if (indexOf(w.getJSONArray("witnesses"), me.getLong("uid")) >= 0) {
					list.add(weddingInfo(w));
				}
			}
			return out.put("returnList", page(list, p));
		} else if (path.equals("/user/updateAvatar") || path.equals("/wedding/UploadImage")) {
			byte[] file = p.get("file") instanceof byte[] ? (byte[]) p.get("file") : null;
			if (file == null) {
				return fail(0, "没有上传文件");
			}
			String fileName = str(p, "fileName");
			String name = "f" + (files.size() + 1) + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
			files.put(name, file);
			if (path.equals("/user/updateAvatar")) {
				me.put("avatar", base + "/files/" + name);
				return out.put("avatar", me.getString("avatar"));
			}
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
			return out.put("origUrl", base + "/files/" + name).put("name", name).put("returnList", base + "/files/m120x120/" + name)
					.put("width", image == null ? 0 : image.getWidth()).put("height", image == null ? 0 : image.getHeight());
		} else if (path.equals("/support/getAdvice")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject item : advice) {
				if (item.getLong("uid") == me.getLong("uid")) {
					list.add(item);
				}
			}
			return out.put("returnList", new JSONArray(list));
		} else if (path.equals("/support/advise")) {
			if (str(p, "content").trim().length() == 0) {
				return fail(0, "反馈内容为空");
			}
			advice.add(new JSONObject().put("uid", me.getLong("uid")).put("content", str(p, "content")).put("reply", "")
					.put("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			return out;
		} else if (!path.startsWith("/wedding/")) {
			return null;
		} else if (wedding == null) {
			return fail(0, "婚礼不存在");
		} else if (path.equals("/wedding/updateWeddingInfo")) {
			if (p.containsKey("wellDate") && date(str(p, "wellDate")) == null) {
				return fail(0, "日期格式有误");
			}
			for (String key : new String[] { "theme", "groomName", "brideName", "address", "latitude", "longitude", "backgroundUrl", "width", "height" }) {
				if (p.containsKey(key)) {
					wedding.put(key, str(p, key));
				}
			}
			if (p.containsKey("wellDate")) {
				wedding.put("wellDate", date(str(p, "wellDate")));
			}
			return out;
		} else if (path.equals("/wedding/attendWedding")) {
			if (indexOf(wedding.getJSONArray("witnesses"), me.getLong("uid")) < 0) {
				wedding.getJSONArray("witnesses").put(me.getLong("uid"));
			}
			if (str(p, "trueName").length() > 0) {
				me.put("trueName", str(p, "trueName"));
			}
			return out;
		} else if (path.equals("/wedding/sendWeddingMessage")) {
			if ((str(p, "message") + str(p, "smileCode") + str(p, "photoUrl")).length() == 0) {
				return fail(0, "消息为空");
			}
			JSONArray messages = wedding.getJSONArray("messages");
			// A link in the text becomes the message's locationUrl, the page that the wall opens.
			Matcher link = Pattern.compile("https?://\\S+").matcher(str(p, "message"));
			messages.put(new JSONObject().put("id", ++messageId).put("floorNum", messages.length() + 1)
					.put("uid", me.getLong("uid")).put("wid", wedding.getLong("wid")).put("message", str(p, "message"))
					.put("smile", str(p, "smileCode")).put("photoUrl", str(p, "photoUrl")).put("locationUrl", link.find() ? link.group() : "")
					.put("createdAt", new SimpleDateFormat("M月d日H:mm").format(new Date())));
			return out;
		}
		return null;
	}

	/** Signs the user in; with wid and role 1 or 2 (bind mode) the user becomes that wedding's groom or bride. */
	private static JSONObject signIn(JSONObject user, Map<String, Object> p, JSONObject out) throws Exception {
		JSONObject wedding = find(weddings, "wid", lng(p, "wid"));
		String role = str(p, "role");
		if (wedding != null && (role.equals("1") || role.equals("2"))) {
			wedding.put(role.equals("1") ? "groomUid" : "brideUid", user.getLong("uid"));
			user.put("wid", wedding.getLong("wid")).put("role", Integer.parseInt(role));
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user);
		boolean witness = false;
		for (JSONObject w : weddings) {
			witness |= indexOf(w.getJSONArray("witnesses"), user.getLong("uid")) >= 0;
		}
		return out.put("uid", user.getLong("uid")).put("sid", sid).put("userName", user.getString("userName"))
				.put("avatar", user.getString("avatar")).put("photo", user.getString("avatar")).put("wid", user.getLong("wid"))
				.put("isWitness", witness ? 1 : 0).put("trueName", user.getString("trueName")).put("role", user.getInt("role"));
	}

	/** A new account; one without an avatar gets a plain one made for it. */
	private static JSONObject newUser(String userName, String password, String trueName, String avatar) throws Exception {
		long uid = users.size() + 1;
		if (avatar.length() == 0) {
			BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB(uid * 0.29f % 1, 0.45f, 0.85f);
			for (int x = 0; x < 120; x++) {
				for (int y = 0; y < 120; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			files.put("avatar" + uid + ".png", png(image));
			avatar = base + "/files/avatar" + uid + ".png";
		}
		JSONObject user = new JSONObject().put("uid", uid).put("userName", userName).put("password", password)
				.put("trueName", trueName).put("avatar", avatar).put("wid", 0).put("role", 0);
		users.add(user);
		return user;
	}

	/** What the app reads of a wedding: its fields, the couple's avatars, counts, QR code and dates. */
	private static JSONObject weddingInfo(JSONObject w) throws Exception {
		JSONObject info = new JSONObject();
		for (String key : new String[] { "wid", "groomName", "brideName", "theme", "wellDate", "address", "latitude", "longitude", "backgroundUrl", "inviteCode" }) {
			info.put(key, w.get(key));
		}
		JSONObject groom = find(users, "uid", w.getLong("groomUid"));
		JSONObject bride = find(users, "uid", w.getLong("brideUid"));
		info.put("groomAvatar", groom == null ? "" : groom.getString("avatar")).put("brideAvatar", bride == null ? "" : bride.getString("avatar"))
				.put("qrcodeurl", base + "/files/qr" + w.getLong("wid") + ".png")
				.put("msgCount", String.valueOf(w.getJSONArray("messages").length()))
				.put("guestCount", String.valueOf(w.getJSONArray("witnesses").length()));
		if (w.getString("wellDate").length() == 0) {
			return info.put("solarDate", "").put("lunarDate", "").put("diffDate", "");
		}
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(w.getString("wellDate"));
		long days = ChronoUnit.DAYS.between(LocalDate.now(), date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
		ChineseCalendar lunar = new ChineseCalendar(date);
		return info.put("solarDate", new SimpleDateFormat("yyyy年MM月dd日HH时mm分").format(date))
				.put("lunarDate", lunar.getDateTimeFormat(DateFormat.LONG, -1, ULocale.CHINA).format(date))
				.put("diffDate", days > 0 ? String.valueOf(days) : days == 0 ? "大喜之日" : "");
	}

	/** The date as "yyyy-MM-dd HH:mm:ss", read in any of the forms the app may send; null when none fits. */
	private static String date(String text) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.setLenient(false);
			return format.format(format.parse(text));
		} catch (Exception e) {
			return null;
		}
	}

	private static JSONArray page(List<JSONObject> list, Map<String, Object> p) {
		int size = (int) Math.max(1, lng(p, "pageSize"));
		int from = (int) Math.max(0, (lng(p, "page") - 1) * size);
		return new JSONArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
	}

	private static JSONObject find(List<JSONObject> list, String key, Object value) {
		for (JSONObject item : list) {
			if (String.valueOf(item.opt(key)).equals(String.valueOf(value))) {
				return item;
			}
		}
		return null;
	}

	private static int indexOf(JSONArray array, long value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getLong(i) == value) {
				return i;
			}
		}
		return -1;
	}

	private static String name(JSONObject user) throws Exception {
		return user.getString("trueName").length() > 0 ? user.getString("trueName") : user.getString("userName");
	}

	private static String str(Map<String, Object> p, String key) {
		return p.get(key) instanceof String ? (String) p.get(key) : "";
	}

	private static long lng(Map<String, Object> p, String key) {
		try {
			return Long.parseLong(str(p, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject fail(int code, String message) throws Exception {
		return new JSONObject().put("code", code).put("message", message);
	}

	/** Form fields, or multipart fields where a file part gives its bytes and NAME + "Name" its file name. */
	private static Map<String, Object> params(HttpExchange exchange) throws IOException {
		Map<String, Object> p = new HashMap<String, Object>();
		String body = new String(read(exchange.getRequestBody()), "ISO-8859-1");
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
			Pattern filePattern = Pattern.compile("filename=\"([^\"]*)\"");
			for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
				int split = part.indexOf("\r\n\r\n");
				Matcher name = namePattern.matcher(part);
				if (split < 0 || !name.find() || name.start() > split) {
					continue;
				}
				byte[] value = part.substring(split + 4, part.length() - 2).getBytes("ISO-8859-1");
				Matcher file = filePattern.matcher(part.substring(0, split));
				if (file.find()) {
					p.put(name.group(1), value);
					p.put(name.group(1) + "Name", file.group(1));
				} else {
					p.put(name.group(1), new String(value, "UTF-8"));
				}
			}
		} else {
			for (String pair : body.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return p;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] qrCode(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		return png(image);
	}

	private static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The update package: a zip (the APK container) holding a manifest that names the offered version. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		zip.write(("<manifest package=\"com.elrimex.marry\" android:versionName=\"" + version + "\"/>").getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

}
