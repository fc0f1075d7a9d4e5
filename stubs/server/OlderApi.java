/*
 * Stand-in for the older form of the app's API, which the older versions call (Retrofit
 * api/DoctorHomeApi and the loopj paths of order/url/Doctor_Url): `*.action` and `/app/...` paths,
 * query or form parameters, the `user-md5` header as the login token (given by
 * /user/applogin.action, valid until /myinfo_logout.action) and flat JSON answers with a `status`
 * (200, 300 refused, 302 no such record, 303 a missing parameter, 600 not logged in, 700 phone
 * not registered or already registered) and `msg`. It runs on Store's state (users, follows,
 * collections, comments, points, gifts, notices, surveys, feedback) and data.json; what only the
 * older versions know (literature, the check handbook, topics, addresses, collected course
 * materials, comments on literature) is kept here.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import server.ApiServer.Reply;
import server.ApiServer.Req;
import server.Store.Fail;
import server.Store.User;

import static server.Store.obj;

final class OlderApi {

	/** The older collection types: course, information, literature, course material, case, guide. */
	private static final int COURSE = 1, INFO = 2, LITERATURE = 3, MATERIAL = 4, CASE = 5, GUIDE = 6;
	/** Current article types: information, guide, case. */
	private static final int A_INFO = 1, A_GUIDE = 2, A_CASE = 3;

	private final Store s;
	private final Map<Long, JSONObject> literature, handbook, handbookTypes, topics;
	private final Map<String, User> md5 = new HashMap<>();
	/** The server session: the login key of the last log-in, until logged out; a request without user-md5 (the avatar upload) runs in it. */
	private String session;
	/** Per user: addresses (address_id, recipients, code, tel, address, defaultad). */
	private final Map<Long, List<JSONObject>> addresses = new HashMap<>();
	/** Per user: "type:id" of collected literature (3) and course materials (4). */
	private final Map<Long, Set<String>> ownCollections = new HashMap<>();
	/** Comments on literature: userId, dataId, content, time, cid. */
	private final List<JSONObject> literatureComments = new ArrayList<>();
	private long nextId = 1;
	/** The address the client used for the request being answered: pages opened as given need it whole. */
	private String base = "";

	OlderApi(Store s) {
		this.s = s;
		literature = index("literature");
		handbook = index("handbook");
		handbookTypes = index("handbookTypes");
		topics = index("topics");
	}

	private Map<Long, JSONObject> index(String key) {
		Map<Long, JSONObject> map = new LinkedHashMap<>();
		for (Object o : s.data.getJSONArray(key)) {
			map.put(((JSONObject) o).getLong("id"), (JSONObject) o);
		}
		return map;
	}

	/** The answer to an older path, or null for the current API. */
	Reply serve(Req r, String token) {
		String path = r.path.replaceAll("^/+", "");
		base = r.abs("");
		if (!path.endsWith(".action") && !path.startsWith("app/") && !path.matches("procontent/\\d+\\.pdf")) {
			return null;
		}
		try {
			Object answer = answer(r, path, token);
			if (answer == null) {
				return null;
			}
			return answer instanceof Reply reply ? reply : json((JSONObject) answer);
		} catch (Fail f) {
			return json(obj("status", f.code, "msg", f.getMessage()));
		} catch (NumberFormatException e) {
			return json(obj("status", 303, "msg", "参数格式错误"));
		}
	}

	private Object answer(Req r, String path, String token) {
		switch (path) {
			// account
			case "user/applogin.action": {
				String name = need(r, "tel");
				User u = s.users.values().stream().filter(x -> name.equals(x.tel) || name.equals(x.email)).findFirst()
						.orElseThrow(() -> new Fail(700, "该账号尚未注册"));
				if (!u.pwd.equals(need(r, "password"))) {
					throw new Fail(300, "密码错误");
				}
				if (p(r, "clientId") != null) {
					u.cid = p(r, "clientId");
				}
				String key = UUID.randomUUID().toString().replace("-", "");
				md5.put(key, u);
				session = key;
				return ok("user", user(u, key));
			}
			case "user/generateValidateCode.action": {
				String tel = tel(need(r, "cellnumber"));
				if (s.users.containsKey(tel)) {
					throw new Fail(700, "该手机号已注册");
				}
				s.sms.send("register", tel, "注册");
				return ok();
			}
			case "app/user/queryEmail": {
				String email = need(r, "email");
				if (s.users.values().stream().anyMatch(u -> email.equals(u.email) || email.equals(u.tel))) {
					throw new Fail(700, "该账号已注册");
				}
				return ok();
			}
			case "user/register.action":
				return register(r);
			case "user/forgetpassowrd.action": {
				s.sms.send("forget", registered(need(r, "tel")).tel, "找回密码");
				return ok();
			}
			case "user/saveforgetpassowrd.action": {
				User u = registered(need(r, "tel"));
				String pwd = need(r, "password");
				s.sms.check("forget", u.tel, need(r, "code"));
				u.pwd = pwd;
				return ok();
			}
			case "myinfo_logout.action":
				user(r, token);
				md5.remove(token);
				session = token.equals(session) ? null : session;
				return ok();
			case "myinfo_detail.action":
				return ok("user", user(user(r, token), token));
			case "myinfo_resetpsd.action": {
				User u = user(r, token);
				if (!u.pwd.equals(need(r, "password"))) {
					throw new Fail(300, "原密码错误");
				}
				u.pwd = need(r, "newpsd");
				return ok();
			}
			case "myinfo_edit.action":
				return ok("user", user(edit(user(r, token), r), token));
			case "myinfo_uploadImg.action": {
				User u = user(r, token != null ? token : session);
				ApiServer.Part file = r.files.get("file");
				if (file == null || file.bytes().length == 0) {
					throw new Fail(303, "请选择图片");
				}
				String name = "/upload/older-" + nextId++ + (file.filename() != null && file.filename().endsWith(".png") ? ".png" : ".jpg");
				s.uploads.put(name, new Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", file.bytes()));
				u.imgUrl = name;
				return ok("imgUrl", name.substring(1));
			}

			// departments
			case "app/department/list": {
				String id = p(r, "user_id");
				User u = id == null ? null : s.users.values().stream().filter(x -> id.equals(String.valueOf(x.id))).findFirst().orElse(null);
				return data("department", departments(u));
			}
			case "myinfo_myDep.action":
				return data("department", departments(user(r, token)));
			case "myinfo_commitDep.action": {
				User u = user(r, token);
				List<Integer> ids = Arrays.stream(need(r, "dep_ids").split("\\D+")).filter(x -> !x.isEmpty())
						.map(Integer::valueOf).filter(v -> olderDept("value", v) != null).map(v -> (int) dept(v)).collect(Collectors.toList());
				if (ids.isEmpty()) {
					throw new Fail(300, "请选择科室");
				}
				u.depts.clear();
				u.depts.addAll(ids);
				return data("department", departments(u));
			}

			// courses
			case "app/course/courseListCurrent":
			case "app/course/courseListPast":
			case "app/course/courseListHalf": {
				LocalDate newest = s.courses.values().stream().map(c -> LocalDate.parse(c.getString("time"))).max(Comparator.naturalOrder()).orElseThrow();
				LocalDate from = newest.minusMonths(path.endsWith("Half") ? 6 : 3);
				boolean past = path.endsWith("Past");
				long dept = dept(num(r, "departments"));
				String q = p(r, "search_key");
				List<JSONObject> list = s.courses.values().stream()
						.filter(c -> LocalDate.parse(c.getString("time")).isBefore(from) == past)
						.filter(c -> dept == 0 || c.getLongValue("dept") == dept)
						.filter(c -> has(c, q, "title", "speakers", "abstracts"))
						.sorted(Comparator.comparing((JSONObject c) -> c.getString("time")).reversed()).collect(Collectors.toList());
				return data("courses", page(r, list).map(c -> course(r, c)).collect(Collectors.toList()));
			}
			case "app/course/getCourse": {
				JSONObject c = Store.find(s.courses, num(r, "course_id"), "课程");
				long id = c.getLongValue("id");
				return data("course", obj("course_id", String.valueOf(id), "title", c.get("title"), "type", deptName(c.getIntValue("dept")),
						"speakers", c.get("speakers"), "speakersInfo", c.getString("speakers") + "，" + deptName(c.getIntValue("dept")),
						"courseTime", c.get("time"), "addTime", c.get("time"), "imgUrl", "img/course-" + id + ".png",
						"summary", c.get("abstracts"), "videoLink", c.getBooleanValue("video") ? r.abs("/course/video/" + id) : null,
						"questionnaire_id", c.containsKey("survey") ? c.getJSONObject("survey").getString("id") : "",
						"data_url", r.abs("/course/material/" + id), "read_count", c.getString("readCount")));
			}
			case "app/information/queryCourseInformationList":
			case "app/information/queryInformationList": {
				long dept = path.contains("Course") ? Store.find(s.courses, num(r, "course_id"), "课程").getLongValue("dept") : dept(num(r, "departments"));
				String q = p(r, "search_key");
				return data("information", page(r, newest(s.articles.values().stream()
						.filter(a -> a.getIntValue("type") == A_INFO && (dept == 0 || a.getLongValue("dept") == dept) && has(a, q, "title", "abstracts"))))
						.map(a -> information(a)).collect(Collectors.toList()));
			}
			case "app/procontent/queryProContentList": {
				long dept = p(r, "course_id") != null ? Store.find(s.courses, num(r, "course_id"), "课程").getLongValue("dept") : dept(num(r, "departments"));
				int classType = p(r, "course_id") != null ? 2 : (int) num(r, "class_type");
				return data("procontent", page(r, newest(procontent(classType).filter(a -> dept == 0 || a.getLongValue("dept") == dept)))
						.map(a -> procontent(a)).collect(Collectors.toList()));
			}
			case "app/readcount/read": {
				long type = num(r, "type"), id = num(r, "dataId");
				JSONObject o = type == 3 ? Store.find(s.courses, id, "课程") : type == 2 ? content(id) : Store.find(s.articles, id, "资讯");
				o.put("readCount", o.getIntValue("readCount") + 1);
				return data("readCount", o.getIntValue("readCount"));
			}
			case "app/course/queryHomePage": {
				long dept = dept(num(r, "departments"));
				List<JSONObject> courses = newest(s.courses.values().stream().filter(c -> dept == 0 || c.getLongValue("dept") == dept));
				List<JSONObject> items = new ArrayList<>();
				courses.forEach(c -> items.add(course(r, c)));
				newest(s.articles.values().stream().filter(a -> dept == 0 || a.getLongValue("dept") == dept)).forEach(a -> items.add(item(a)));
				newest(literature.values().stream().filter(a -> dept == 0 || a.getLongValue("dept") == dept)).forEach(a -> items.add(item(a)));
				return data("homeKV", courses.stream().limit(3).map(c -> banner(r, c)).collect(Collectors.toList()), "resultList", items);
			}
			case "app/topictype/topicTypelist":
				return data("topictype", topics.values().stream().map(t -> obj("topictype_id", t.get("id"), "title", t.get("title"))).collect(Collectors.toList()));
			case "app/course/queryTopicPage": {
				JSONObject t = Store.find(topics, num(r, "topictype_id"), "专题");
				List<JSONObject> courses = t.getJSONArray("courses").stream().map(id -> s.courses.get(((Number) id).longValue())).collect(Collectors.toList());
				List<JSONObject> items = courses.stream().map(c -> course(r, c)).collect(Collectors.toList());
				t.getJSONArray("articles").forEach(id -> items.add(item(s.articles.get(((Number) id).longValue()))));
				return data("homeKV", courses.stream().limit(1).map(c -> banner(r, c)).collect(Collectors.toList()), "resultList", items);
			}

			// search, drugs, check handbook
			case "app/course/queryHomePageSearch":
				return search(r);
			case "app/course/queryToolSearch": {
				long type = num(r, "search_type");
				String q = p(r, "search_key");
				List<JSONObject> list = type == 1 ? drugs(q) : type == 2 ? handbook(q) : List.of();
				return data("count", list.size(), "datalist", page(r, list).collect(Collectors.toList()));
			}
			case "app/tooltype/queryToolTypeListApp": {
				long p = num(r, "p_id");
				long root = p == 2 ? 200 : p == 1 ? 2000000 : p;
				Store.find(s.types, root, "分类");
				return data("tooltype_one", s.types.values().stream().filter(t -> t.getLongValue("parent") == root).map(t -> obj("type_id", t.get("id"), "title", t.get("cnName"),
						"tooltype_two", s.types.values().stream().filter(c -> c.getLongValue("parent") == t.getLongValue("id"))
								.map(c -> obj("type_id", c.get("id"), "title", c.get("cnName"))).collect(Collectors.toList()))).collect(Collectors.toList()));
			}
			case "app/toolcontent/queryToolContentListApp": {
				long type = num(r, "class_type");
				Store.find(s.types, type, "分类");
				return data("toolcontent", page(r, s.drugs.values().stream().filter(d -> under(d.getLongValue("categoryId"), type)).collect(Collectors.toList()))
						.map(d -> obj("toolcontent_id", d.get("id"), "title", d.get("cnName"), "create_time", "", "data_url", "getDataView.action?id=" + d.get("id")))
						.collect(Collectors.toList()));
			}
			case "app/handbooktype/queryHandbookTypeListApp": {
				long p = num(r, "p_id");
				return data("handbookType_one", handbookTypes.values().stream().filter(t -> t.getLongValue("parent") == p).map(t -> obj("type_id", t.get("id"), "title", t.get("title"),
						"handbookType_two", handbookTypes.values().stream().filter(c -> c.getLongValue("parent") == t.getLongValue("id"))
								.map(c -> obj("type_id", c.get("id"), "title", c.get("title"))).collect(Collectors.toList()))).collect(Collectors.toList()));
			}
			case "app/handbookcontent/queryHandbookContentListApp": {
				long type = Store.find(handbookTypes, num(r, "class_type"), "分类").getLongValue("id");
				return data("handbookcontent", page(r, handbook.values().stream().filter(h -> h.getLongValue("type") == type
						|| handbookTypes.get(h.getLongValue("type")).getLongValue("parent") == type).collect(Collectors.toList()))
						.map(h -> obj("handbookcontent_id", h.get("id"), "title", h.get("title"), "create_time", h.get("time"), "data_url", "getHandbook.action?id=" + h.get("id")))
						.collect(Collectors.toList()));
			}
			case "getDataView.action": {
				JSONObject d = Store.find(s.drugs, num(r, "id"), "药品");
				return html(d.getString("cnName"), d.getString("engName") + " · " + d.getString("companyName"), List.of("【别名】" + d.getString("otherName"),
						"【适应症】" + d.getString("indication"), "【用法用量】" + d.getString("usage"), "【不良反应】" + d.getString("adverse")));
			}
			case "getHandbook.action": {
				JSONObject h = Store.find(handbook, num(r, "id"), "检验项目");
				return html(h.getString("title"), handbookTypes.get(h.getLongValue("type")).getString("title") + " · " + h.getString("time"), h.getJSONArray("content"));
			}

			// comments
			case "app/comments/commentsListApp": {
				long type = num(r, "type"), id = num(r, "data_id");
				List<JSONObject> list = type == LITERATURE && literature.containsKey(id) ? reversed(literatureComments.stream().filter(c -> c.getLongValue("dataId") == id))
						: s.comments(commentType(type, id), id);
				return data("comments", page(r, list).map(c -> obj("content", c.get("content"), "create_time", time(c.getString("time")),
						"name", s.userName(c.getLongValue("userId")), "imgUrl", userImg(c.getLongValue("userId")))).collect(Collectors.toList()));
			}
			case "myinfo_comments.action": {
				User u = user(r, token);
				long type = num(r, "type_id"), id = num(r, "data_id");
				String content = need(r, "content");
				if (type == LITERATURE && literature.containsKey(id)) {
					literatureComments.add(obj("userId", u.id, "dataId", id, "content", content, "time", String.valueOf(System.currentTimeMillis())));
				} else {
					s.comments.add(obj("userId", u.id, "type", commentType(type, id), "dataId", id, "content", content,
							"time", String.valueOf(System.currentTimeMillis())));
				}
				return ok();
			}
			case "myinfo_myCommentList.action": {
				User u = user(r, token);
				List<JSONObject> list = reversed(Stream.concat(s.comments.stream(), literatureComments.stream()).filter(c -> c.getLongValue("userId") == u.id)
						.sorted(Comparator.comparing((JSONObject c) -> c.getString("time"))));
				return data("comments", page(r, list).map(c -> obj("comments_id", cid(c), "content", c.get("content"), "create_time", time(c.getString("time")),
						"type_name", c.containsKey("type") ? s.typeName(c.getIntValue("type")) : "文献")).collect(Collectors.toList()));
			}
			case "myinfo_delComments.action": {
				User u = user(r, token);
				long id = num(r, "comment_id");
				if (!s.comments.removeIf(c -> c.getLongValue("userId") == u.id && cid(c) == id)
						&& !literatureComments.removeIf(c -> c.getLongValue("userId") == u.id && cid(c) == id)) {
					throw new Fail(302, "评论不存在");
				}
				return ok();
			}

			// collections
			case "myinfo_collection.action": {
				User u = user(r, token);
				String key = key((int) num(r, "type"), num(r, "data_id"));
				if (!collections(u, key).add(key)) {
					throw new Fail(300, "已收藏");
				}
				return ok("msg", "收藏成功");
			}
			case "myinfo_delcollection.action": {
				User u = user(r, token);
				String key = key((int) num(r, "type"), num(r, "data_id"));
				if (!collections(u, key).remove(key)) {
					throw new Fail(302, "尚未收藏");
				}
				return ok();
			}
			case "myinfo_myCollection.action":
				return data("data", collected(r, user(r, token), (int) num(r, "type")));

			// questionnaires
			case "myinfo_getQuestionList.action":
				user(r, token);
				return data("questionManagermant", page(r, surveys().collect(Collectors.toList())).map(c -> obj("questionnaire_id", survey(c).getString("id"),
						"title", "《" + c.getString("title") + "》课后问卷", "create_time", c.get("time"))).collect(Collectors.toList()));
			case "myinfo_getQuestionnaire.action": {
				User u = user(r, token);
				JSONObject c = course(num(r, "q_id"));
				long qid = survey(c).getLongValue("id");
				List<JSONObject> problems = new ArrayList<>();
				for (int i = 0; i < survey(c).getJSONArray("questions").size(); i++) {
					JSONObject q = survey(c).getJSONArray("questions").getJSONObject(i);
					long pid = qid * 100 + i + 1;
					List<JSONObject> options = new ArrayList<>();
					for (int j = 0; j < q.getJSONArray("options").size(); j++) {
						options.add(obj("option_id", pid * 10 + j, "content", q.getJSONArray("options").get(j), "type", String.valueOf((char) ('A' + j))));
					}
					problems.add(obj("problem_id", pid, "title", q.get("q"), "type", q.getBooleanValue("multiple") ? "多选" : "单选", "option", options));
				}
				return data("questionManagermant", obj("questionnaire_id", String.valueOf(qid), "title", "《" + c.getString("title") + "》课后问卷",
						"create_time", c.get("time")), "problem", problems, "p_status", u.surveys.containsKey(qid) ? "1" : "0");
			}
			case "myinfo_queryQuestionAnswer.action": {
				User u = user(r, token);
				JSONObject survey = survey(course(num(r, "q_id")));
				long qid = survey.getLongValue("id");
				String data = need(r, "data");
				if (u.surveys.containsKey(qid)) {
					throw new Fail(300, "您已提交过该问卷");
				}
				for (String answer : data.split(";")) {
					String[] pt = answer.split(",");
					long idx = pt.length == 2 && pt[0].matches("\\d+") ? Long.parseLong(pt[0]) - qid * 100 - 1 : -1;
					if (idx < 0 || idx >= survey.getJSONArray("questions").size() || pt[1].length() != 1
							|| pt[1].charAt(0) - 'A' >= survey.getJSONArray("questions").getJSONObject((int) idx).getJSONArray("options").size()) {
						throw new Fail(303, "答案格式错误");
					}
				}
				u.surveys.put(qid, data);
				return ok("msg", "提交成功");
			}

			// notices, points, gifts, addresses, feedback, version
			case "myinfo_getInformlist.action": {
				User u = user(r, token);
				return data("informs", page(r, s.notices.values().stream().filter(n -> !n.containsKey("userId") || n.getLongValue("userId") == u.id)
						.sorted(Comparator.comparing((JSONObject n) -> n.getString("time")).thenComparing(n -> n.getLongValue("id")).reversed()).collect(Collectors.toList()))
						.map(n -> obj("inform_id", n.get("id"), "title", n.get("title"), "content", n.get("content"), "sendTime", n.get("time"),
								"imgUrl", "img/notice-" + n.get("id") + ".png")).collect(Collectors.toList()));
			}
			case "myinfo_getGiftList.action":
				user(r, token);
				return data("gifts", page(r, new ArrayList<>(s.gifts.values())).map(g -> gift(g)).collect(Collectors.toList()));
			case "myinfo_exchangeGift.action": {
				User u = user(r, token);
				JSONObject g = Store.find(s.gifts, num(r, "gift_id"), "礼品");
				int count = (int) Math.max(1, p(r, "quantity") == null ? 1 : num(r, "quantity"));
				if (g.getIntValue("count") < count) {
					throw new Fail(300, "礼品库存不足");
				}
				int cost = g.getIntValue("consumeIntegral") * count;
				if (u.integral < cost) {
					return obj("status", "积分不足", "msg", "积分不足");
				}
				g.put("count", g.getIntValue("count") - count);
				s.points(u, -cost, "兑换礼品：" + g.getString("giftName"));
				long id = nextId++;
				s.exchanges.add(obj("id", id, "userId", u.id, "giftId", g.get("id"), "count", count, "time", now(), "exchangesStatus", "0"));
				return ok("exchanges_id", id, "integral", u.integral);
			}
			case "myinfo_getMyGift.action": {
				User u = user(r, token);
				return data("gifts", reversed(s.exchanges.stream().filter(e -> e.getLongValue("userId") == u.id)).stream().map(e -> {
					JSONObject g = gift(s.gifts.get(e.getLongValue("giftId")));
					g.putAll(obj("exchanges_id", e.getString("id"), "exchangesStatus", e.containsKey("exchangesStatus") ? e.get("exchangesStatus") : "2",
							"addTime", e.get("time"), "quantity", e.get("count"), "address", e.get("address")));
					return g;
				}).collect(Collectors.toList()));
			}
			case "myinfo_saveSend.action": {
				User u = user(r, token);
				long id = num(r, "exchanges_id");
				JSONObject e = s.exchanges.stream().filter(x -> x.getLongValue("userId") == u.id && x.getLongValue("id") == id && x.containsKey("id"))
						.findFirst().orElseThrow(() -> new Fail(302, "兑换记录不存在"));
				JSONObject a = address(u, num(r, "address_id"));
				if (!"0".equals(e.getString("exchangesStatus"))) {
					throw new Fail(300, "该礼品已申请寄送");
				}
				e.putAll(obj("name", a.get("recipients"), "tel", a.get("tel"), "address", a.get("address"), "exchangesStatus", "1"));
				s.notice(u, "礼品寄送申请已提交", "您兑换的" + s.gifts.get(e.getLongValue("giftId")).getString("giftName") + "将寄往：" + a.get("address")
						+ "，收件人" + a.get("recipients") + "。");
				return ok();
			}
			case "myinfo_myAddressList.action":
				// the default address first, as the gift screen shows the first one and sends the default
				return data("addreses", addresses(user(r, token)).stream().sorted(Comparator.comparing((JSONObject a) -> !"1".equals(a.getString("defaultad"))))
						.collect(Collectors.toList()));
			case "myinfo_addAddress.action": {
				User u = user(r, token);
				JSONObject a = obj("address_id", String.valueOf(nextId++), "defaultad", addresses(u).isEmpty() ? "1" : "0");
				addresses(u).add(fill(a, r));
				return ok("address_id", a.get("address_id"));
			}
			case "myinfo_updateAddress.action":
				fill(address(user(r, token), num(r, "address_id")), r);
				return ok();
			case "myinfo_delAddress.action": {
				User u = user(r, token);
				JSONObject a = address(u, num(r, "address_id"));
				addresses(u).remove(a);
				if ("1".equals(a.getString("defaultad")) && !addresses(u).isEmpty()) {
					addresses(u).get(0).put("defaultad", "1");
				}
				return ok();
			}
			case "myinfo_updateDefaultAddress.action": {
				User u = user(r, token);
				JSONObject a = address(u, num(r, "address_id"));
				addresses(u).forEach(x -> x.put("defaultad", x == a ? "1" : "0"));
				return ok();
			}
			case "app/feedback/addFeedback": {
				String content = need(r, "content");
				String id = p(r, "user_id");
				s.feedback.add(obj("userId", id == null || !id.matches("\\d+") ? null : Long.valueOf(id), "content", content, "time", now()));
				return ok();
			}
			case "app/user/queryTVersion": {
				JSONObject app = s.data.getJSONObject("app");
				return data("t_version", app.getString("versionName"), "client_version", app.getString("versionCode"), "url", r.abs("/app/download"));
			}
			default:
				if (path.matches("procontent/\\d+\\.pdf")) {
					JSONObject l = Store.find(literature, Long.parseLong(path.replaceAll("\\D", "")), "文献");
					return new Reply(200, "application/pdf", pdf(l));
				}
				return null;
		}
	}

	// ------------------------------------------------------------------ users

	private static JSONObject ok(Object... kv) {
		JSONObject o = obj("status", 200, "msg", "成功");
		o.putAll(obj(kv));
		return o;
	}

	/** A data answer: status and the data, no msg, as the beans the older screens parse with Jackson hold no more. */
	private static JSONObject data(Object... kv) {
		JSONObject o = obj("status", 200);
		o.putAll(obj(kv));
		return o;
	}

	private static Reply json(JSONObject o) {
		return new Reply(200, "application/json;charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
	}

	/** A query or form parameter, trimmed; null when absent. */
	private static String p(Req r, String key) {
		String v = r.str(key) != null ? r.str(key) : r.query.get(key);
		return v == null ? null : v.trim();
	}

	private static String need(Req r, String key) {
		String v = p(r, key);
		if (v == null || v.isEmpty()) {
			throw new Fail(303, "缺少参数：" + key);
		}
		return v;
	}

	/** A number parameter; 0 when absent. */
	private static long num(Req r, String key) {
		String v = p(r, key);
		return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
	}

	private User user(Req r, String token) {
		User u = token == null ? null : md5.get(token);
		if (u == null) {
			throw new Fail(600, "登录已失效，请重新登录");
		}
		return u;
	}

	private static String tel(String tel) {
		if (!tel.matches("1\\d{10}")) {
			throw new Fail(303, "手机号格式不正确");
		}
		return tel;
	}

	private User registered(String tel) {
		User u = s.users.get(tel(tel));
		if (u == null) {
			throw new Fail(700, "该手机号尚未注册");
		}
		return u;
	}

	private JSONObject register(Req r) {
		String tel = tel(need(r, "cellnumber"));
		if (s.users.containsKey(tel)) {
			throw new Fail(700, "该手机号已注册");
		}
		String pwd = need(r, "onePass");
		if (!pwd.equals(need(r, "twoPass"))) {
			throw new Fail(300, "两次输入的密码不一致");
		}
		s.sms.check("register", tel, need(r, "validateCode"));
		long id = s.nextUser++;
		User u = new User(id, tel, pwd);
		u.invitationCode = String.format("%06d", (id * 7919 + 123457) % 1000000);
		u.name = "医生" + tel.substring(7);
		u.provinceName = p(r, "province");
		u.cityName = p(r, "city");
		u.hospital = p(r, "hospitalName");
		department(u, r);
		String deps = p(r, "depIds") != null ? p(r, "depIds") : p(r, "departments");
		if (deps != null) {
			Arrays.stream(deps.split("\\D+")).filter(x -> !x.isEmpty()).map(Integer::valueOf).filter(v -> olderDept("value", v) != null).forEach(v -> u.depts.add((int) dept(v)));
		}
		s.users.put(tel, u);
		s.notice(u, "欢迎加入医生之家", "完善个人信息、关注感兴趣的科室，每日签到可领积分。");
		return ok("msg", "注册成功");
	}

	private User edit(User u, Req r) {
		String tel = p(r, "tel");
		if (tel != null && !tel.isEmpty() && !tel.equals(u.tel)) {
			if (s.users.containsKey(tel(tel))) {
				throw new Fail(700, "该手机号已注册");
			}
			s.users.remove(u.tel);
			u.tel = tel;
			s.users.put(tel, u);
		}
		String email = p(r, "email");
		if (email != null && !email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			throw new Fail(303, "邮箱格式不正确");
		}
		if (p(r, "name") != null) u.name = p(r, "name");
		if (email != null) u.email = email;
		if (p(r, "hospital") != null) u.hospital = p(r, "hospital");
		if (p(r, "positions") != null) u.positionsName = p(r, "positions");
		if (p(r, "province") != null) u.provinceName = p(r, "province");
		if (p(r, "city") != null) u.cityName = p(r, "city");
		department(u, r);
		return u;
	}

	/** Sets the user's own department when "departments" names an older one by its number. */
	private void department(User u, Req r) {
		String dep = p(r, "departments");
		JSONObject d = dep != null && dep.matches("\\d+") ? olderDept("value", Integer.parseInt(dep)) : null;
		if (d != null) {
			u.departmentName = d.getString("name");
		}
	}

	/** The user as the older screens read it (bean DoctorLoginBean). */
	private JSONObject user(User u, String key) {
		// the user's department by its older name, or by the current name of the same field
		JSONObject dep = s.data.getJSONArray("olderDepts").stream().map(o -> (JSONObject) o).filter(d -> d.getString("name").equals(u.departmentName)
				|| s.deptName(d.getIntValue("dept")).equals(u.departmentName)).findFirst().orElse(null);
		return obj("user_id", String.valueOf(u.id), "user_md5", key, "status", "1", "name", u.name, "tel", u.tel, "email", u.email,
				"hospital", u.hospital, "province", u.provinceName, "city", u.cityName, "positions", u.positionsName,
				"departments", dep == null ? null : dep.getString("value"), "dep_name", dep == null ? u.departmentName : dep.getString("name"), "imgUrl", u.imgUrl == null ? null : u.imgUrl.substring(1),
				"integral", String.valueOf(u.integral), "grade", String.valueOf(grade(u.integral)));
	}

	/** Member grade from points: 1 below 100, one more for each doubling. */
	private static int grade(int integral) {
		int g = 1;
		for (int p = 100; integral >= p && g < 9; p *= 2) g++;
		return g;
	}

	private String userImg(long id) {
		return s.users.values().stream().filter(u -> u.id == id && u.imgUrl != null).map(u -> u.imgUrl.substring(1)).findFirst().orElse(null);
	}

	private List<JSONObject> departments(User u) {
		List<JSONObject> list = new ArrayList<>();
		for (Object o : s.data.getJSONArray("olderDepts")) {
			JSONObject d = (JSONObject) o;
			list.add(obj("department_id", d.get("value"), "dep_name", d.get("name"), "is_guanzhu", u != null && u.depts.contains(d.getInteger("dept")) ? 1 : 0));
		}
		return list;
	}

	/**
	 * An older department (data.json olderDepts) by key: its number 1–8 ("value") and name as the older
	 * screens know them, and "dept", the department in the shared state (the current one of the same
	 * field, or one that only the older versions list).
	 */
	private JSONObject olderDept(String key, long v) {
		return s.data.getJSONArray("olderDepts").stream().map(o -> (JSONObject) o).filter(d -> d.getLongValue(key) == v).findFirst().orElse(null);
	}

	/** The shared department of an older department number: 0 (all) stays 0, an unknown one matches none. */
	private long dept(long older) {
		JSONObject d = olderDept("value", older);
		return older == 0 ? 0 : d == null ? -1 : d.getLongValue("dept");
	}

	/** A shared department's name as the older versions call it. */
	private String deptName(int dept) {
		JSONObject d = olderDept("dept", dept);
		return d != null ? d.getString("name") : s.deptName(dept);
	}

	// ------------------------------------------------------------------ content

	private static boolean has(JSONObject o, String q, String... fields) {
		if (q == null || q.isEmpty()) return true;
		for (String f : fields) {
			if (o.getString(f) != null && o.getString(f).toLowerCase().contains(q.toLowerCase())) return true;
		}
		return false;
	}

	private static List<JSONObject> newest(Stream<JSONObject> items) {
		return items.sorted(Comparator.comparing((JSONObject o) -> o.getString("time")).thenComparing(o -> o.getLongValue("id")).reversed()).collect(Collectors.toList());
	}

	private static <T> List<T> reversed(Stream<T> items) {
		List<T> list = items.collect(Collectors.toCollection(ArrayList::new));
		java.util.Collections.reverse(list);
		return list;
	}

	/** The page asked for by page (from 0) and pageSize (default 10). */
	private static <T> Stream<T> page(Req r, List<T> items) {
		long size = num(r, "pageSize") > 0 ? num(r, "pageSize") : 10;
		return items.stream().skip(Math.max(0, num(r, "page")) * size).limit(size);
	}

	/** Professional content of an older class type: 1 guides, 2 literature, 3 cases. */
	private Stream<JSONObject> procontent(int classType) {
		if (classType == 2) return literature.values().stream();
		int type = classType == 1 ? A_GUIDE : classType == 3 ? A_CASE : -1;
		if (type < 0) throw new Fail(303, "参数错误：class_type");
		return s.articles.values().stream().filter(a -> a.getIntValue("type") == type);
	}

	private JSONObject content(long id) {
		JSONObject o = literature.containsKey(id) ? literature.get(id) : s.articles.get(id);
		if (o == null || o.getIntValue("type") == A_INFO) throw new Fail(302, "内容不存在");
		return o;
	}

	private JSONObject course(long surveyId) {
		return surveys().filter(c -> survey(c).getLongValue("id") == surveyId).findFirst().orElseThrow(() -> new Fail(302, "问卷不存在"));
	}

	private Stream<JSONObject> surveys() {
		return s.courses.values().stream().filter(c -> c.containsKey("survey"));
	}

	private static JSONObject survey(JSONObject course) {
		return course.getJSONObject("survey");
	}

	private JSONObject course(Req r, JSONObject c) {
		long id = c.getLongValue("id");
		return obj("course_id", String.valueOf(id), "title", c.get("title"), "speakers", c.get("speakers"), "coursetime", c.get("time"),
				"thumbnail", "img/course-" + id + ".png", "summary", c.get("abstracts"), "info_category", "3", "info_desc", "课程",
				"pub_date_desc", c.get("time"), "read_count", c.getString("readCount"));
	}

	private JSONObject banner(Req r, JSONObject c) {
		return obj("kv_id", c.get("id"), "imgurl", "img/course-" + c.get("id") + ".png", "title", c.get("title"), "url", "course/detail/" + c.get("id"));
	}

	private JSONObject information(JSONObject a) {
		long id = a.getLongValue("id");
		return obj("information_id", id, "title", a.get("title"), "data_url", "article/detail/" + id, "addtime", a.get("time"), "publish_time", a.get("time"),
				"imgurl", "img/article-" + id + ".png", "thumbnail", "img/article-" + id + ".png", "summary", a.get("abstracts"), "info_category", "1",
				"info_desc", deptName(a.getIntValue("dept")), "pub_date_desc", a.get("time"), "read_count", a.getString("readCount"), "type", "资讯");
	}

	private JSONObject procontent(JSONObject a) {
		long id = a.getLongValue("id");
		boolean lit = literature.containsKey(id);
		return obj("procontent_id", id, "title", a.get("title"), "class_type", lit ? "2" : a.getIntValue("type") == A_GUIDE ? "1" : "3",
				"data_url", lit ? "procontent/" + id + ".pdf" : base + "/article/detail/" + id, "author", lit ? a.get("author") : deptName(a.getIntValue("dept")),
				"create_time", a.get("time"), "addtime", a.get("time"), "publish_time", a.get("time"), "thumbnail", "img/article-" + id + ".png",
				"summary", a.get("abstracts"), "info_category", "2", "info_desc", deptName(a.getIntValue("dept")), "pub_date_desc", a.get("time"),
				"read_count", a.getString("readCount"), "type", lit ? "文献" : s.typeName(a.getIntValue("type")));
	}

	private JSONObject item(JSONObject a) {
		return a.getIntValue("type") == A_INFO && !literature.containsKey(a.getLongValue("id")) ? information(a) : procontent(a);
	}

	private JSONObject search(Req r) {
		long type = num(r, "search_type");
		String q = p(r, "search_key");
		List<JSONObject> list;
		if (type == 1) {
			list = newest(s.courses.values().stream().filter(c -> has(c, q, "title", "speakers", "abstracts"))).stream().map(c -> {
				JSONObject o = course(r, c);
				o.put("type", deptName(c.getIntValue("dept")));
				return o;
			}).collect(Collectors.toList());
		} else if (type == 2) {
			list = newest(s.articles.values().stream().filter(a -> a.getIntValue("type") == A_INFO && has(a, q, "title", "abstracts"))).stream().map(this::information).collect(Collectors.toList());
		} else if (type == 3) {
			list = newest(Stream.concat(procontent(1), Stream.concat(procontent(2), procontent(3))).filter(a -> has(a, q, "title", "abstracts")))
					.stream().map(this::procontent).collect(Collectors.toList());
		} else if (type == 4) {
			list = new ArrayList<>(drugs(q));
			list.addAll(handbook(q));
		} else {
			throw new Fail(303, "参数错误：search_type");
		}
		return data("count", list.size(), "datalist", page(r, list).collect(Collectors.toList()));
	}

	private List<JSONObject> drugs(String q) {
		return s.drugs.values().stream().filter(d -> has(d, q, "cnName", "engName", "otherName", "companyName"))
				.map(d -> obj("toolcontent_id", d.get("id"), "title", d.get("cnName"), "create_time", "", "data_url", "getDataView.action?id=" + d.get("id"),
						"type_name", "药典 " + s.types.get(d.getLongValue("categoryId")).getString("cnName"))).collect(Collectors.toList());
	}

	private List<JSONObject> handbook(String q) {
		return handbook.values().stream().filter(h -> has(h, q, "title"))
				.map(h -> obj("handbookcontent_id", h.get("id"), "toolcontent_id", h.get("id"), "title", h.get("title"), "create_time", h.get("time"),
						"data_url", "getHandbook.action?id=" + h.get("id"), "type_name", "检验手册 " + handbookTypes.get(h.getLongValue("type")).getString("title")))
				.collect(Collectors.toList());
	}

	private boolean under(long category, long ancestor) {
		for (JSONObject t = s.types.get(category); t != null; t = s.types.get(t.getLongValue("parent"))) {
			if (t.getLongValue("id") == ancestor) return true;
		}
		return false;
	}

	/** The current comment type of an older comment on item id: 1 course, 2 information, else the article's type. */
	private int commentType(long type, long id) {
		if (type == 1) return Store.find(s.courses, id, "课程").getIntValue("id") > 0 ? Store.COURSE : 0;
		JSONObject a = Store.find(s.articles, id, "内容");
		if ((type == 2) != (a.getIntValue("type") == A_INFO)) throw new Fail(302, "内容不存在");
		return a.getIntValue("type");
	}

	/** A comment's id, given when first asked for. */
	private long cid(JSONObject c) {
		if (!c.containsKey("cid")) c.put("cid", nextId++);
		return c.getLongValue("cid");
	}

	private static String time(String millis) {
		return millis.matches("\\d+") ? LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(Long.parseLong(millis)), java.time.ZoneId.systemDefault())
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) : millis;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	// ------------------------------------------------------------------ collections

	/** The collection key of an older type and id: Store's "type:id" for courses and articles, own ones for literature and materials. */
	private String key(int type, long id) {
		switch (type) {
			case COURSE: return Store.COURSE + ":" + Store.find(s.courses, id, "课程").get("id");
			case MATERIAL: return "M:" + Store.find(s.courses, id, "课程").get("id");
			case LITERATURE: return "L:" + Store.find(literature, id, "文献").get("id");
			case INFO: case CASE: case GUIDE: {
				JSONObject a = Store.find(s.articles, id, "内容");
				if (a.getIntValue("type") != (type == INFO ? A_INFO : type == CASE ? A_CASE : A_GUIDE)) throw new Fail(302, "内容不存在");
				return a.getIntValue("type") + ":" + id;
			}
			default: throw new Fail(303, "参数错误：type");
		}
	}

	/** Store's collections for Store's keys, the own ones for literature (L:id) and course materials (M:id). */
	private Set<String> collections(User u, String key) {
		return key.startsWith("L:") || key.startsWith("M:") ? ownCollections.computeIfAbsent(u.id, k -> new LinkedHashSet<>()) : u.collections;
	}

	private List<JSONObject> collected(Req r, User u, int type) {
		List<JSONObject> list = new ArrayList<>();
		Set<String> own = ownCollections.getOrDefault(u.id, Set.of());
		for (String k : type == LITERATURE || type == MATERIAL ? own : u.collections) {
			long id = Long.parseLong(k.split(":")[1]);
			String t0 = k.split(":")[0];
			int t = t0.equals("L") ? LITERATURE : t0.equals("M") ? MATERIAL : Integer.parseInt(t0);
			if (type == COURSE && t == Store.COURSE) list.add(0, course(r, s.courses.get(id)));
			if (type == INFO && t == A_INFO) list.add(0, information(s.articles.get(id)));
			if ((type == CASE && t == A_CASE || type == GUIDE && t == A_GUIDE) && s.articles.containsKey(id)) list.add(0, procontent(s.articles.get(id)));
			if (type == LITERATURE && t == LITERATURE && literature.containsKey(id)) list.add(0, procontent(literature.get(id)));
			if (type == MATERIAL && t == MATERIAL) {
				JSONObject c = s.courses.get(id);
				list.add(0, obj("course_pdf_id", String.valueOf(id), "c_title", c.getString("title") + " 图文资料", "create_time", c.get("time"), "data_url", base + "/course/material/" + id));
			}
		}
		if (type < COURSE || type > GUIDE) throw new Fail(303, "参数错误：type");
		return page(r, list).collect(Collectors.toList());
	}

	// ------------------------------------------------------------------ gifts, addresses

	private JSONObject gift(JSONObject g) {
		return obj("gift_id", g.getString("id"), "name", g.get("giftName"), "imgUrl", "img/gift-" + g.get("id") + ".png",
				"consumeIntegral", g.getString("consumeIntegral"), "grade", String.valueOf(grade(g.getIntValue("consumeIntegral"))),
				"count", g.getString("count"), "remark", g.get("remark"));
	}

	private List<JSONObject> addresses(User u) {
		return addresses.computeIfAbsent(u.id, k -> new ArrayList<>());
	}

	private JSONObject address(User u, long id) {
		return addresses(u).stream().filter(a -> a.getLongValue("address_id") == id).findFirst().orElseThrow(() -> new Fail(302, "地址不存在"));
	}

	private static JSONObject fill(JSONObject a, Req r) {
		String tel = need(r, "tel"), code = need(r, "code");
		if (!tel.matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}")) throw new Fail(303, "电话号码格式不正确");
		if (!code.matches("\\d{6}")) throw new Fail(303, "邮编格式不正确");
		a.putAll(obj("recipients", need(r, "recipients"), "code", code, "tel", tel, "address", need(r, "address")));
		return a;
	}

	// ------------------------------------------------------------------ files

	private static Reply html(String title, String meta, List<Object> paragraphs) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(title))
				.append("</title></head><body><h2>").append(esc(title)).append("</h2><p>").append(esc(meta)).append("</p>");
		paragraphs.forEach(p -> b.append("<p>").append(esc(String.valueOf(p))).append("</p>"));
		return new Reply(200, "text/html;charset=UTF-8", b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String t) {
		return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** A one-page PDF of a literature record, its text set in the reader's built-in Chinese font STSong-Light. */
	private byte[] pdf(JSONObject l) {
		List<String> lines = new ArrayList<>(List.of(l.getString("title"), l.getString("author") + "  " + l.getString("time") + "  "
				+ deptName(l.getIntValue("dept")), "", l.getString("abstracts")));
		l.getJSONArray("content").forEach(p -> lines.add(String.valueOf(p)));
		StringBuilder text = new StringBuilder("BT /F1 14 Tf 18 TL 50 790 Td\n");
		for (String line : lines) {
			for (int i = 0; i < Math.max(1, line.length()); i += 32) {
				StringBuilder hex = new StringBuilder();
				line.substring(i, Math.min(line.length(), i + 32)).chars().forEach(c -> hex.append(String.format("%04X", c)));
				text.append('<').append(hex).append("> Tj T*\n");
			}
		}
		text.append("ET");
		String[] objects = {
				"<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
				"<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
				"<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>"};
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
		}
		int start = out.size();
		write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
	}
}
