/*
 * Stand-in for the API server's data and rules: users and their tokens, follows, collections,
 * comments, shares, feedback, surveys, error reports, sign-in points, gifts and notices, over the
 * content of data.json (dictionaries, courses, articles, drugs, gifts, notices, app version).
 * api() answers every endpoint of http/api/* that the app calls, with the `data` its screens parse.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import server.ApiServer.Req;

public class Store {

	/** Collection and comment type codes the app sends for courses and drugs; articles use their own type. */
	public static final int COURSE = 5, DRUG = 6;
	/** Read count from which a course or article counts as hot. */
	static final int HOT = 1000;

	/** An answer other than 200: the code and message of the envelope. */
	public static class Fail extends RuntimeException {
		public final int code;

		public Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** A registered user. */
	public static class User {
		public final long id;
		public String tel, pwd, name, email, hospital, imgUrl, provinceName, cityName, departmentName, positionsName;
		public String invitationCode, cid, lastSign;
		public int gender, province, city, departmentId, positionsId, integral;
		public final Set<Integer> depts = new TreeSet<>(), sections = new TreeSet<>();
		/** "type:id" of each collected item, oldest first. */
		public final Set<String> collections = new LinkedHashSet<>();
		/** third-party type (wechat, weibo) to that account's id. */
		public final Map<String, String> bindings = new LinkedHashMap<>();
		/** survey id to the answer sent. */
		public final Map<Long, String> surveys = new HashMap<>();
		/** points history, oldest first: content, integral, createTime. */
		public final List<JSONObject> integralLog = new ArrayList<>();

		User(long id, String tel, String pwd) {
			this.id = id;
			this.tel = tel;
			this.pwd = pwd;
		}

		public boolean collected(int type, long id) {
			return collections.contains(type + ":" + id);
		}
	}

	final SmsGateway sms;
	final JSONObject data;
	final Map<Long, JSONObject> articles, courses, drugs, types, gifts, notices;
	/** The records marked new; their times come from the data file and don't change. */
	private final Set<Long> newestArticles, newestCourses;
	final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<String, User> resetTokens = new HashMap<>();
	final List<JSONObject> comments = new ArrayList<>();
	final List<JSONObject> feedback = new ArrayList<>(), errorReports = new ArrayList<>();
	public final List<JSONObject> shares = new ArrayList<>(), exchanges = new ArrayList<>();
	/** uploaded files by path. */
	final Map<String, ApiServer.Reply> uploads = new HashMap<>();
	long nextUser = 1;
	private long nextNotice = 1000, nextUpload = 1;

	Store(SmsGateway sms) {
		this.sms = sms;
		try (InputStream in = Store.class.getResourceAsStream("/server/data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		articles = index("articles");
		courses = index("courses");
		drugs = index("drugs");
		types = index("types");
		gifts = index("gifts");
		notices = index("notices");
		newestArticles = newest(articles.values());
		newestCourses = newest(courses.values());
	}

	private Map<Long, JSONObject> index(String key) {
		Map<Long, JSONObject> map = new LinkedHashMap<>();
		for (Object o : data.getJSONArray(key)) {
			map.put(((JSONObject) o).getLong("id"), (JSONObject) o);
		}
		return map;
	}

	/** The user registered under tel, or null. */
	public User user(String tel) {
		return users.get(tel);
	}

	/** The shares received, oldest first. */
	public List<JSONObject> shares() {
		return shares;
	}

	/** The drug error reports received, oldest first. */
	public List<JSONObject> errorReports() {
		return errorReports;
	}

	/** The feedback received, oldest first: userId, content, tel, imgUrls, time. */
	public List<JSONObject> feedback() {
		return feedback;
	}

	/** The stock left of a gift. */
	public int stock(long giftId) {
		return gifts.get(giftId).getIntValue("count");
	}

	// ------------------------------------------------------------------ endpoints

	Object api(Req r) {
		// dictionaries Splash caches, app version
		if (r.is("GET /dictionary/isUpdate")) {
			return obj("versionCode", data.getJSONObject("app").getIntValue("dictionaryVersion"));
		}
		if (r.is("GET /dictionary/index/tag")) {
			return dict(r, "tags", "tag", null);
		}
		if (r.is("GET /dictionary/search/filte")) {
			return data.get("filters");
		}
		if (r.is("GET /dictionary/discover")) {
			User u = userOrNull(r);
			return obj("depts", dict(r, "depts", "dept", u == null ? Set.of() : u.depts),
					"sections", dict(r, "sections", "section", u == null ? Set.of() : u.sections),
					"categorys", dict(r, "categorys", "category", null));
		}
		if (r.is("GET /dictionary/diseases")) {
			return diseases();
		}
		if (r.is("GET /dictionary/user")) {
			return obj("gender", data.get("genders"), "position", data.get("positions"));
		}
		if (r.is("GET /dictionary/user/dept")) {
			return data.get("userDepts");
		}
		if (r.is("GET /app/*")) {
			JSONObject app = data.getJSONObject("app");
			return obj("versionCode", app.get("versionCode"), "versionName", app.get("versionName"),
					"forceUpdate", app.get("forceUpdate"), "updateUrl", r.abs("/app/download"));
		}

		// SMS codes, registration, log in and out, password
		if (r.is("POST /sms/register")) {
			String tel = unregistered(r.need("tel"));
			sms.send("register", tel, "注册");
			return null;
		}
		if (r.is("POST /sms/login")) {
			sms.send("login", registered(r).tel, "登录");
			return null;
		}
		if (r.is("POST /sms/forget")) {
			sms.send("forget", registered(r).tel, "找回密码");
			return null;
		}
		if (r.is("GET /sms/updateTel/*")) {
			user(r);
			String tel = unregistered(r.seg[2]);
			sms.send("updateTel", tel, "更换手机号");
			return null;
		}
		if (r.is("POST /register/create")) {
			return register(r);
		}
		if (r.is("POST /register/save")) {
			User u = tokens.get(r.str("token"));
			if (u == null) {
				u = user(r);
			}
			profile(u, r);
			if (r.str("pwd") != null && !r.str("pwd").isEmpty()) {
				u.pwd = r.str("pwd");
			}
			return userVO(r, u, null);
		}
		if (r.is("POST /login/pwd")) {
			User u = registered(r);
			if (!u.pwd.equals(r.need("pwd"))) {
				throw new Fail(300, "密码错误");
			}
			return login(r, u);
		}
		if (r.is("POST /login/tel")) {
			User u = registered(r);
			sms.check("login", u.tel, r.need("code"));
			return login(r, u);
		}
		if (r.is("POST /login/logout")) {
			user(r);
			tokens.remove(r.token);
			return null;
		}
		if (r.is("POST /user/forgetPwd/verification")) {
			User u = registered(r);
			sms.check("forget", u.tel, r.need("code"));
			String token = UUID.randomUUID().toString().replace("-", "");
			resetTokens.put(token, u);
			return token;
		}
		if (r.is("POST /user/forgetPwd/save")) {
			String pwd = r.need("newPwd");
			User u = resetTokens.remove(r.need("token"));
			if (u == null) {
				throw new Fail(300, "验证已失效，请重新获取验证码");
			}
			u.pwd = pwd;
			return null;
		}
		if (r.is("POST /user/updatePwd")) {
			User u = user(r);
			if (!u.pwd.equals(r.need("oldPwd"))) {
				throw new Fail(300, "原密码错误");
			}
			u.pwd = r.need("newPwd");
			return null;
		}
		if (r.is("POST /user/updateTel/save")) {
			User u = user(r);
			String tel = unregistered(r.need("tel"));
			String pwd = r.need("pwd");
			sms.check("updateTel", tel, r.need("validationCode"));
			users.remove(u.tel);
			u.tel = tel;
			u.pwd = pwd;
			users.put(tel, u);
			return null;
		}

		// profile, avatar, bindings, push id, feedback
		if (r.is("GET /user/detail")) {
			return userVO(r, user(r), null);
		}
		if (r.is("POST /user/update")) {
			User u = user(r);
			profile(u, r);
			return userVO(r, u, null);
		}
		if (r.is("POST /user/image")) {
			User u = user(r);
			ApiServer.Part file = r.files.get("file");
			if (file == null || file.bytes().length == 0) {
				throw new Fail(303, "请选择图片");
			}
			String name = file.filename() == null ? "" : file.filename();
			String path = "/upload/" + nextUpload++ + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
			String type = file.type().startsWith("image/") ? file.type() : path.endsWith(".png") ? "image/png" : "image/jpeg";
			uploads.put(path, new ApiServer.Reply(200, type, file.bytes()));
			u.imgUrl = path;
			return r.abs(path);
		}
		if (r.is("POST /user/binding")) {
			User u = user(r);
			String type = thirdParty(r.need("type"));
			String account = r.need("code");
			for (User other : users.values()) {
				if (other != u && account.equals(other.bindings.get(type))) {
					throw new Fail(300, "该账号已绑定其他用户");
				}
			}
			u.bindings.put(type, account);
			return null;
		}
		if (r.is("GET /user/remove/binding/*")) {
			if (user(r).bindings.remove(thirdParty(r.seg[3])) == null) {
				throw new Fail(300, "尚未绑定该账号");
			}
			return null;
		}
		if (r.is("GET /user/push/*")) {
			user(r).cid = r.seg[2];
			return null;
		}
		if (r.is("POST /user/feedback")) {
			User u = user(r);
			feedback.add(obj("userId", u.id, "content", r.need("content"), "tel", r.str("tel"),
					"imgUrls", r.str("imgUrls"), "time", now()));
			return null;
		}

		// points, gifts, notices
		if (r.is("GET /userSign/sign")) {
			User u = user(r);
			String today = LocalDate.now().toString();
			if (today.equals(u.lastSign)) {
				throw new Fail(300, "今天已签到");
			}
			u.lastSign = today;
			points(u, 2, "每日签到");
			return obj("integral", u.integral);
		}
		if (r.is("POST /user/integral/list")) {
			List<JSONObject> log = new ArrayList<>(user(r).integralLog);
			if (!"asc".equals(r.str("orderBy"))) {
				Collections.reverse(log);
			}
			return page(r, log, x -> x);
		}
		if (r.is("POST /gift/query")) {
			return page(r, new ArrayList<>(gifts.values()), g -> giftVO(r, g, false));
		}
		if (r.is("GET /gift/get/*")) {
			return giftVO(r, find(gifts, r.segNum(2), "礼品"), true);
		}
		if (r.is("POST /gift/exchange")) {
			return exchange(r);
		}
		if (r.is("POST /push/user")) {
			User u = user(r);
			List<JSONObject> list = notices.values().stream()
					.filter(n -> !n.containsKey("userId") || n.getLongValue("userId") == u.id)
					.sorted(Comparator.comparing((JSONObject n) -> n.getString("time")).thenComparing(n -> n.getLongValue("id")).reversed())
					.collect(Collectors.toList());
			return page(r, list, n -> obj("image", r.abs("/img/notice-" + n.get("id") + ".png"), "title", n.get("title"),
					"desc", n.get("desc"), "url", "/push/detail/" + n.get("id")));
		}

		// home, search, discovery
		if (r.is("GET /home/list")) {
			User u = userOrNull(r);
			boolean all = u == null || u.depts.isEmpty() && u.sections.isEmpty();
			List<JSONObject> list = articles(r, a -> all || u.depts.contains(a.getIntValue("dept"))
					|| u.sections.contains(a.getIntValue("section")));
			return list.stream().limit(10).map(a -> listVO(r, a)).collect(Collectors.toList());
		}
		if (r.is("POST /home/query")) {
			long tag = r.num("type", 0), dept = r.num("filter", 0);
			return page(r, articles(r, a -> (tag == 0 || a.getJSONArray("tags").contains((int) tag))
					&& (dept == 0 || a.getLongValue("dept") == dept)), a -> listVO(r, a));
		}
		if (r.is("POST /search/query")) {
			long type = r.num("filter", 0);
			return page(r, articles(r, a -> type == 0 || a.getLongValue("type") == type), a -> listVO(r, a));
		}
		if (r.is("POST /discover/query")) {
			long kind = r.num("type", 0), filter = r.num("filter", 0);
			long dept = kind == 1 ? 0 : r.num("departmentValue", 0);
			long disease = kind == 1 ? 0 : r.num("diseaseId", 0);
			long section = kind == 2 ? 0 : r.num("sectionValue", 0);
			return page(r, articles(r, a -> (dept == 0 || a.getLongValue("dept") == dept)
					&& (section == 0 || a.getLongValue("section") == section)
					&& (disease == 0 || a.getLongValue("disease") == disease)
					&& (filter == 0 || a.getLongValue("type") == filter)), a -> listVO(r, a));
		}
		if (r.is("POST /discover/saveInterest")) {
			User u = user(r);
			u.depts.clear();
			u.depts.addAll(values(r.str("dept"), "depts"));
			u.sections.clear();
			u.sections.addAll(values(r.str("section"), "sections"));
			return follows(r, u);
		}
		if (r.is("GET /discover/interest/*/*")) {
			User u = user(r);
			long kind = r.segNum(2);
			if (kind != 1 && kind != 2) {
				throw new Fail(303, "参数错误：type");
			}
			List<Integer> valid = values(r.seg[3], kind == 1 ? "sections" : "depts");
			if (valid.isEmpty()) {
				throw new Fail(302, kind == 1 ? "栏目不存在" : "科室不存在");
			}
			Set<Integer> set = kind == 1 ? u.sections : u.depts;
			if (!set.remove(valid.get(0))) {
				set.add(valid.get(0));
			}
			return follows(r, u);
		}
		if (r.is("GET /details/collection/*/*")) {
			JSONObject a = find(articles, r.segNum(3), "文章");
			if (a.getLongValue("type") != r.segNum(2)) {
				throw new Fail(302, "文章不存在");
			}
			return toggle(user(r), a.getIntValue("type"), a.getLongValue("id"));
		}
		if (r.is("POST /details/saveComment")) {
			User u = user(r);
			JSONObject a = find(articles, r.num("dataId", 0), "文章");
			return comment(u, a.getIntValue("type"), a.getLongValue("id"), r);
		}
		if (r.is("POST /details/share")) {
			JSONObject a = find(articles, r.num("dataId", 0), "文章");
			return share(r, a, a.getIntValue("type"), r.need("platform"));
		}

		// courses
		if (r.is("GET /course/hot")) {
			return courses.values().stream().filter(c -> c.getIntValue("readCount") >= HOT)
					.sorted(Comparator.comparing((JSONObject c) -> c.getIntValue("readCount")).reversed())
					.limit(6).map(c -> courseVO(r, c)).collect(Collectors.toList());
		}
		if (r.is("POST /course/new") || r.is("POST /course/query")) {
			return page(r, courses(r, c -> true), c -> courseVO(r, c));
		}
		if (r.is("POST /course/recommend")) {
			User u = userOrNull(r);
			boolean byFollows = u != null && !u.depts.isEmpty();
			return page(r, courses(r, c -> byFollows ? u.depts.contains(c.getIntValue("dept")) : c.getBooleanValue("recommend")),
					c -> courseVO(r, c));
		}
		if (r.is("GET /course/collection/*")) {
			return toggle(user(r), COURSE, find(courses, r.segNum(2), "课程").getLongValue("id"));
		}
		if (r.is("POST /course/comment")) {
			User u = user(r);
			return comment(u, COURSE, find(courses, r.num("dataId", 0), "课程").getLongValue("id"), r);
		}
		if (r.is("POST /course/saveSurvey")) {
			User u = user(r);
			long id = r.num("surveyId", 0);
			String answer = r.need("answer");
			if (courses.values().stream().noneMatch(c -> c.containsKey("survey") && c.getJSONObject("survey").getLongValue("id") == id)) {
				throw new Fail(302, "问卷不存在");
			}
			u.surveys.put(id, answer);
			return null;
		}
		if (r.is("GET /course/share/*/*")) {
			return share(r, find(courses, r.segNum(3), "课程"), COURSE, r.seg[2]);
		}

		// pharmacopeia
		if (r.is("GET /pharmacopeia/type/*")) {
			long id = find(types, r.segNum(2), "分类").getLongValue("id");
			return types.values().stream().filter(t -> t.getLongValue("parent") == id)
					.map(t -> obj("id", t.get("id"), "cnName", t.get("cnName"))).collect(Collectors.toList());
		}
		if (r.is("POST /pharmacopeia/query")) {
			long category = r.num("categoryId", 0);
			String q = r.str("query");
			List<JSONObject> list = drugs.values().stream()
					.filter(d -> category == 0 || under(d.getLongValue("categoryId"), category))
					.filter(d -> matches(d, q, "cnName", "engName", "otherName", "companyName"))
					.collect(Collectors.toList());
			return page(r, list, d -> drugVO(d));
		}
		if (r.is("GET /pharmacopeia/collection/*")) {
			return toggle(user(r), DRUG, find(drugs, r.segNum(2), "药品").getLongValue("id"));
		}
		if (r.is("GET /pharmacopeia/interreaction/*")) {
			return find(drugs, r.segNum(2), "药品").getJSONArray("interactions");
		}
		if (r.is("POST /pharmacopeia/errorRecovery")) {
			User u = user(r);
			String content = r.need("content");
			JSONObject d = find(drugs, r.num("id", 0), "药品");
			errorReports.add(obj("userId", u.id, "drugId", d.get("id"), "content", content, "time", now()));
			return null;
		}
		if (r.is("GET /pharmacopeia/share/*/*")) {
			return share(r, find(drugs, r.segNum(3), "药品"), DRUG, r.seg[2]);
		}

		// the user's collections and comments
		if (r.is("GET /user/isCollection/*/*")) {
			return user(r).collected((int) r.segNum(2), r.segNum(3));
		}
		if (r.is("POST /user/collection/article")) {
			return page(r, collected(r, user(r), t -> t != COURSE && t != DRUG, articles, "title", "abstracts"), a -> listVO(r, a));
		}
		if (r.is("POST /user/collection/course")) {
			return page(r, collected(r, user(r), t -> t == COURSE, courses, "title", "abstracts"), c -> courseVO(r, c));
		}
		if (r.is("POST /user/collection/drug")) {
			return page(r, collected(r, user(r), t -> t == DRUG, drugs, "cnName", "companyName"), d -> drugVO(d));
		}
		if (r.is("POST /user/commentList")) {
			User u = user(r);
			String q = r.str("query");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : comments) {
				JSONObject article = c.getLongValue("userId") == u.id ? articleVO(r, c.getIntValue("type"), c.getLongValue("dataId")) : null;
				if (article != null && (matches(c, q, "content") || matches(article, q, "title"))) {
					list.add(0, obj("content", c.get("content"), "time", c.getString("time"), "article", article));
				}
			}
			return page(r, list, x -> x);
		}
		throw new Fail(404, "接口不存在");
	}

	// ------------------------------------------------------------------ users

	User userOrNull(Req r) {
		return r.token == null ? null : tokens.get(r.token);
	}

	/** The logged-in user; 600 without a valid token. */
	User user(Req r) {
		User u = userOrNull(r);
		if (u == null) {
			throw new Fail(600, "登录已失效，请重新登录");
		}
		return u;
	}

	private static String tel(String tel) {
		if (tel == null || !tel.matches("1\\d{10}")) {
			throw new Fail(303, "手机号格式不正确");
		}
		return tel;
	}

	private String unregistered(String tel) {
		if (users.containsKey(tel(tel))) {
			throw new Fail(700, "该手机号已注册，是否现在登录？");
		}
		return tel;
	}

	private User registered(Req r) {
		User u = users.get(tel(r.need("tel")));
		if (u == null) {
			throw new Fail(700, "该手机号尚未注册，是否现在注册？");
		}
		return u;
	}

	private Object register(Req r) {
		String tel = unregistered(r.need("tel"));
		String pwd = r.need("pwd");
		String invitation = r.str("invitationCode");
		boolean invited = invitation != null && !invitation.isEmpty();
		if (invited && users.values().stream().noneMatch(u -> invitation.equals(u.invitationCode))) {
			throw new Fail(300, "邀请码不存在");
		}
		sms.check("register", tel, r.need("code"));
		long id = nextUser++;
		User u = new User(id, tel, pwd);
		u.invitationCode = String.format("%06d", (id * 7919 + 123457) % 1000000);
		u.name = "医生" + tel.substring(7);
		users.put(tel, u);
		notice(u, "欢迎加入医生之家", "完善个人信息、关注感兴趣的科室，每日签到可领积分。");
		if (invited) {
			points(u, 25, "填写邀请码奖励");
		}
		return login(r, u);
	}

	private Object login(Req r, User u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		return userVO(r, u, token);
	}

	private void profile(User u, Req r) {
		if (r.num("gender", 0) > 0) u.gender = (int) r.num("gender", 0);
		if (r.num("province", 0) > 0) u.province = (int) r.num("province", 0);
		if (r.num("city", 0) > 0) u.city = (int) r.num("city", 0);
		if (r.num("departmentId", 0) > 0) u.departmentId = (int) r.num("departmentId", 0);
		if (r.num("positionsId", 0) > 0) u.positionsId = (int) r.num("positionsId", 0);
		if (r.str("name") != null) u.name = r.str("name");
		if (r.str("email") != null) u.email = r.str("email");
		if (r.str("hospital") != null) u.hospital = r.str("hospital");
		if (r.str("departmentName") != null) u.departmentName = r.str("departmentName");
		if (r.str("positionsName") != null) u.positionsName = r.str("positionsName");
		if (r.str("imgUrl") != null) u.imgUrl = r.str("imgUrl");
		String city = r.str("cityName");
		if (city != null) {
			// sent as "province,city" by the profile screen
			String[] parts = city.split(",", 2);
			u.provinceName = parts.length > 1 ? parts[0] : u.provinceName;
			u.cityName = parts[parts.length - 1];
		}
	}

	private JSONObject userVO(Req r, User u, String token) {
		return obj("accessToken", token, "name", u.name, "tel", u.tel, "email", u.email, "imgUrl", r.abs(u.imgUrl),
				"gender", u.gender, "province", u.province, "provinceName", u.provinceName, "city", u.city,
				"cityName", u.cityName, "hospital", u.hospital, "departmentId", u.departmentId,
				"departmentName", u.departmentName, "positionsId", u.positionsId, "positionsName", u.positionsName,
				"collectionCount", u.collections.size(),
				"commentCount", comments.stream().filter(c -> c.getLongValue("userId") == u.id).count(),
				"integral", u.integral, "invitationCode", u.invitationCode, "bindings", new ArrayList<>(u.bindings.keySet()));
	}

	private static String thirdParty(String type) {
		if (!type.equals("wechat") && !type.equals("weibo")) {
			throw new Fail(303, "不支持的账号类型");
		}
		return type;
	}

	void points(User u, int delta, String content) {
		u.integral += delta;
		u.integralLog.add(obj("content", content, "integral", delta, "createTime", String.valueOf(System.currentTimeMillis())));
	}

	void notice(User u, String title, String content) {
		long id = nextNotice++;
		notices.put(id, obj("id", id, "userId", u.id, "title", title, "desc", content, "content", content, "time", now()));
	}

	private Object exchange(Req r) {
		User u = user(r);
		JSONObject g = find(gifts, r.num("id", 0), "礼品");
		int count = (int) Math.max(1, r.num("count", 1));
		String name = r.need("name"), tel = r.need("tel"), address = r.need("address");
		if (g.getIntValue("count") < count) {
			throw new Fail(300, "礼品库存不足");
		}
		int cost = g.getIntValue("consumeIntegral") * count;
		if (u.integral < cost) {
			throw new Fail(300, "积分不足");
		}
		g.put("count", g.getIntValue("count") - count);
		points(u, -cost, "兑换礼品：" + g.getString("giftName"));
		exchanges.add(obj("userId", u.id, "giftId", g.get("id"), "count", count, "name", name, "tel", tel,
				"address", address, "time", now()));
		notice(u, "礼品兑换成功", "您兑换的" + g.getString("giftName") + "×" + count + "将寄往：" + address + "，收件人" + name + "。");
		return obj("integral", u.integral);
	}

	// ------------------------------------------------------------------ content

	/** The dictionary list under key, each with a placeholder image and, when follows is given, the follow flag. */
	private List<JSONObject> dict(Req r, String key, String image, Set<Integer> follows) {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : data.getJSONArray(key)) {
			JSONObject d = (JSONObject) o;
			list.add(obj("name", d.get("name"), "value", d.get("value"), "image", r.abs("/img/" + image + "-" + d.get("value") + ".png"),
					"follow", follows == null ? null : follows.contains(d.getInteger("value"))));
		}
		return list;
	}

	private JSONObject diseases() {
		Map<String, List<JSONObject>> depts = new LinkedHashMap<>(), sections = new LinkedHashMap<>();
		for (Object o : data.getJSONArray("diseases")) {
			JSONObject d = (JSONObject) o;
			JSONObject item = obj("name", d.get("name"), "value", d.get("value"));
			depts.computeIfAbsent(d.getString("dept"), k -> new ArrayList<>(List.of(obj("name", "全部", "value", 0)))).add(item);
			for (Object s : d.getJSONArray("sections")) {
				sections.computeIfAbsent(s.toString(), k -> new ArrayList<>(List.of(obj("name", "全部", "value", 0)))).add(item);
			}
		}
		return obj("depts", depts, "sections", sections);
	}

	private JSONObject follows(Req r, User u) {
		return obj("deptList", dict(r, "depts", "dept", u.depts), "sectionList", dict(r, "sections", "section", u.sections));
	}

	/** The dictionary values in "3_7_" that exist under key. */
	private List<Integer> values(String joined, String key) {
		List<Integer> known = data.getJSONArray(key).stream().map(o -> ((JSONObject) o).getInteger("value")).collect(Collectors.toList());
		return joined == null ? List.of() : Arrays.stream(joined.split("_")).filter(s -> s.matches("\\d+"))
				.map(Integer::valueOf).filter(known::contains).collect(Collectors.toList());
	}

	private List<JSONObject> articles(Req r, Predicate<JSONObject> filter) {
		String q = r.str("query");
		return sorted(r, articles.values().stream().filter(filter).filter(a -> matches(a, q, "title", "abstracts")));
	}

	private List<JSONObject> courses(Req r, Predicate<JSONObject> filter) {
		long dept = r.num("departmentValue", 0) > 0 ? r.num("departmentValue", 0) : r.num("filter", 0);
		String q = r.str("query");
		return sorted(r, courses.values().stream().filter(filter)
				.filter(c -> dept == 0 || c.getLongValue("dept") == dept)
				.filter(c -> matches(c, q, "title", "abstracts", "speakers")));
	}

	/** Sorted by orderName (read: read count, else time) and orderBy (asc, else desc). */
	private static List<JSONObject> sorted(Req r, Stream<JSONObject> items) {
		Comparator<JSONObject> by = "read".equals(r.str("orderName"))
				? Comparator.comparingInt(o -> o.getIntValue("readCount"))
				: Comparator.comparing(o -> o.getString("time"));
		by = by.thenComparingLong(o -> o.getLongValue("id"));
		return items.sorted("asc".equals(r.str("orderBy")) ? by : by.reversed()).collect(Collectors.toList());
	}

	private static boolean matches(JSONObject o, String query, String... fields) {
		if (query == null || query.isEmpty()) {
			return true;
		}
		for (String f : fields) {
			if (o.getString(f) != null && o.getString(f).toLowerCase().contains(query.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** True when type category lies at or below the type ancestor. */
	private boolean under(long category, long ancestor) {
		for (JSONObject t = types.get(category); t != null; t = types.get(t.getLongValue("parent"))) {
			if (t.getLongValue("id") == ancestor) {
				return true;
			}
		}
		return false;
	}

	/** The page of items asked for by page (from 0) and pageSize, with `last`. */
	private static JSONObject page(Req r, List<JSONObject> items, Function<JSONObject, Object> vo) {
		int size = (int) r.num("pageSize", 10), page = (int) Math.max(0, r.num("page", 0));
		size = size > 0 ? size : 10;
		int from = Math.min(items.size(), page * size), to = Math.min(items.size(), from + size);
		return obj("content", items.subList(from, to).stream().map(vo).collect(Collectors.toList()),
				"last", to >= items.size(), "number", page, "totalElements", items.size());
	}

	static JSONObject find(Map<Long, JSONObject> map, long id, String what) {
		JSONObject o = map.get(id);
		if (o == null) {
			throw new Fail(302, what + "不存在");
		}
		return o;
	}

	/** Ids of the three newest records. */
	private static Set<Long> newest(Collection<JSONObject> records) {
		return records.stream().sorted(Comparator.comparing((JSONObject o) -> o.getString("time")).reversed()).limit(3)
				.map(o -> o.getLong("id")).collect(Collectors.toSet());
	}

	String typeName(int type) {
		if (type == COURSE) return "课程";
		if (type == DRUG) return "药品";
		for (Object o : data.getJSONArray("filters")) {
			if (((JSONObject) o).getIntValue("value") == type) return ((JSONObject) o).getString("name");
		}
		return "";
	}

	String deptName(int value) {
		for (Object o : data.getJSONArray("depts")) {
			if (((JSONObject) o).getIntValue("value") == value) return ((JSONObject) o).getString("name");
		}
		return "";
	}

	JSONObject listVO(Req r, JSONObject a) {
		long id = a.getLongValue("id");
		return obj("dataId", id, "type", a.get("type"), "typeName", typeName(a.getIntValue("type")), "title", a.get("title"),
				"abstracts", a.get("abstracts"), "thumbnailUrl", r.abs("/img/article-" + id + ".png"),
				"departmentName", deptName(a.getIntValue("dept")), "time", a.get("time"), "publishTime", a.get("time"),
				"readCount", a.get("readCount"), "url", "/article/detail/" + id,
				"hot", a.getIntValue("readCount") >= HOT, "lastest", newestArticles.contains(id));
	}

	JSONObject courseVO(Req r, JSONObject c) {
		long id = c.getLongValue("id");
		return obj("id", id, "title", c.get("title"), "abstracts", c.get("abstracts"),
				"thumbnailUrl", r.abs("/img/course-" + id + ".png"), "departmentName", deptName(c.getIntValue("dept")),
				"speakers", c.get("speakers"), "time", c.get("time"), "readCount", c.get("readCount"),
				"url", "/course/detail/" + id, "hot", c.getIntValue("readCount") >= HOT,
				"latest", newestCourses.contains(id));
	}

	private static JSONObject drugVO(JSONObject d) {
		return obj("id", d.get("id"), "cnName", d.get("cnName"), "engName", d.get("engName"), "otherName", d.get("otherName"),
				"companyName", d.get("companyName"), "recommendDrug", d.get("recommendDrug"), "url", "/pharmacopeia/detail/" + d.get("id"));
	}

	private static JSONObject giftVO(Req r, JSONObject g, boolean detail) {
		return obj("id", g.get("id"), "giftName", g.get("giftName"), "giftImage", r.abs("/img/gift-" + g.get("id") + ".png"),
				"consumeIntegral", g.get("consumeIntegral"), "count", g.get("count"), "remark", detail ? g.get("remark") : null);
	}

	/** The commented or collected item as the comment list shows it (type 5 opens a course). */
	private JSONObject articleVO(Req r, int type, long id) {
		if (type != COURSE) {
			return listVO(r, articles.get(id));
		}
		JSONObject c = courseVO(r, courses.get(id));
		return obj("dataId", id, "type", COURSE, "typeName", typeName(COURSE), "title", c.get("title"), "abstracts", c.get("abstracts"),
				"thumbnailUrl", c.get("thumbnailUrl"), "time", c.get("time"), "url", c.get("url"));
	}

	private Object toggle(User u, int type, long id) {
		String key = type + ":" + id;
		if (!u.collections.remove(key)) {
			u.collections.add(key);
		}
		return u.collections.contains(key);
	}

	private List<JSONObject> collected(Req r, User u, Predicate<Integer> type, Map<Long, JSONObject> records, String... fields) {
		List<JSONObject> list = new ArrayList<>();
		for (String key : u.collections) {
			String[] k = key.split(":");
			JSONObject o = records.get(Long.valueOf(k[1]));
			if (type.test(Integer.valueOf(k[0])) && o != null && matches(o, r.str("query"), fields)) {
				list.add(0, o);
			}
		}
		return list;
	}

	private Object comment(User u, int type, long id, Req r) {
		comments.add(obj("userId", u.id, "type", type, "dataId", id, "content", r.need("content"),
				"time", String.valueOf(System.currentTimeMillis())));
		return null;
	}

	String userName(long id) {
		return users.values().stream().filter(u -> u.id == id).map(u -> u.name).findFirst().orElse("");
	}

	/** The comments on one item, newest first. */
	List<JSONObject> comments(int type, long id) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : comments) {
			if (c.getIntValue("type") == type && c.getLongValue("dataId") == id) {
				list.add(0, c);
			}
		}
		return list;
	}

	private Object share(Req r, JSONObject record, int type, String platform) {
		User u = userOrNull(r);
		shares.add(obj("userId", u == null ? null : u.id, "type", type, "dataId", record.get("id"), "platform", platform, "time", now()));
		record.put("shareCount", record.getIntValue("shareCount") + 1);
		return null;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** An ordered JSON object from key, value pairs; null values are left out when written. */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
