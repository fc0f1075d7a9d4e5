/*
 * Stand-in for the API server's web pages and images: plain HTML detail pages built from the
 * records (course, article, drug, notice, course materials, survey, video) that the app loads as
 * apiHost + url, offering what the CourseJS / DiscoveryJS bridges and `loadMore(page)` use; solid
 * placeholder PNGs under /img/; uploaded avatars under /upload/.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import server.ApiServer.Reply;
import server.ApiServer.Req;

final class Pages {

	private static final int PAGE_SIZE = 10;
	/** Placeholder colours, told apart by the image's name. */
	private static final int[] COLOURS = {0x4A90D9, 0x50B86C, 0xE8A33D, 0xD9534F, 0x8E6BC9, 0x3BB3B3, 0xC9668E, 0x7A8B99};

	private Pages() {
	}

	/** The page, image or upload at the request's path, or null for the API. */
	static Reply serve(Store s, Req r) {
		if (!r.method.equals("GET")) {
			return null;
		}
		if (r.is("GET /img/*") && r.seg[1].matches(".+\\.(png|jpg)")) {
			return new Reply(200, "image/png", png(120, 90, COLOURS[Math.floorMod(r.seg[1].hashCode(), COLOURS.length)]));
		}
		if (r.path.startsWith("/upload/")) {
			Reply upload = s.uploads.get(r.path);
			return upload != null ? upload : notFound();
		}
		try {
			if (r.is("GET /course/detail/*")) return html(course(s, r, Store.find(s.courses, r.segNum(2), "课程")));
			if (r.is("GET /course/material/*")) return html(material(Store.find(s.courses, r.segNum(2), "课程")));
			if (r.is("GET /course/survey/*")) return html(survey(Store.find(s.courses, r.segNum(2), "课程")));
			if (r.is("GET /course/video/*")) return html(video(Store.find(s.courses, r.segNum(2), "课程")));
			if (r.is("GET /article/detail/*")) return html(article(s, r, Store.find(s.articles, r.segNum(2), "文章")));
			if (r.is("GET /pharmacopeia/detail/*")) return html(drug(Store.find(s.drugs, r.segNum(2), "药品")));
			if (r.is("GET /push/detail/*")) return html(notice(Store.find(s.notices, r.segNum(2), "通知")));
			if (r.is("GET /comments/*/*")) {
				int page = r.query.containsKey("page") ? Integer.parseInt(r.query.get("page")) : 0;
				return new Reply(200, "text/html;charset=UTF-8", bytes(comments(s, (int) r.segNum(1), r.segNum(2), page)));
			}
			if (r.is("GET /app/download")) {
				JSONObject app = s.data.getJSONObject("app");
				return html(page("下载", "<h2>医生之家 " + app.getString("versionName") + "</h2><p>当前版本号 " + app.get("versionCode") + "</p>", ""));
			}
		} catch (Store.Fail | NumberFormatException e) {
			return notFound();
		}
		return null;
	}

	private static String course(Store s, Req r, JSONObject c) {
		c.put("readCount", c.getIntValue("readCount") + 1);
		long id = c.getLongValue("id");
		StringBuilder b = new StringBuilder();
		b.append("<h2>").append(esc(c.getString("title"))).append("</h2><p class=\"meta\">")
				.append(esc(c.getString("speakers"))).append(" · ").append(esc(s.deptName(c.getIntValue("dept"))))
				.append(" · ").append(esc(c.getString("time"))).append(" · 学习 ").append(c.get("readCount")).append("</p>")
				.append("<img src=\"").append(r.abs("/img/course-" + id + ".png")).append("\">");
		paragraphs(b, c.getJSONArray("content"));
		b.append("<p>").append(link("CourseJS.showGraphicData", "图文资料", 1, "/course/material/" + id));
		if (c.containsKey("survey")) {
			b.append(" | ").append(link("CourseJS.showGraphicData", "课后问卷", 2, "/course/survey/" + id));
		}
		if (c.getBooleanValue("video")) {
			b.append(" | <a href=\"#\" onclick=\"CourseJS.showGraphicData(3,location.origin+'/course/video/")
					.append(id).append("');return false\">观看视频</a>");
		}
		b.append("</p><p>").append(link("CourseJS.moreCourseList", "更多" + s.deptName(c.getIntValue("dept")) + "课程", c.get("dept"))).append("</p>");
		return withComments(s, c.getString("title"), b, Store.COURSE, id);
	}

	private static String article(Store s, Req r, JSONObject a) {
		a.put("readCount", a.getIntValue("readCount") + 1);
		long id = a.getLongValue("id");
		StringBuilder b = new StringBuilder();
		b.append("<h2>").append(esc(a.getString("title"))).append("</h2><p class=\"meta\">")
				.append(esc(s.typeName(a.getIntValue("type")))).append(" · ").append(esc(s.deptName(a.getIntValue("dept"))))
				.append(" · ").append(esc(a.getString("time"))).append(" · 浏览 ").append(a.get("readCount")).append("</p>");
		paragraphs(b, a.getJSONArray("content"));
		List<String> images = new ArrayList<>();
		for (int i = 1; i <= a.getIntValue("images"); i++) {
			images.add(r.abs("/img/article-" + id + "-" + i + ".png"));
		}
		for (int i = 0; i < images.size(); i++) {
			b.append("<img src=\"").append(images.get(i)).append("\" onclick=\"")
					.append(esc(call("DiscoveryJS.showPictures", JSON.toJSONString(images), i))).append("\"> ");
		}
		b.append("<h3>相关阅读</h3>");
		s.articles.values().stream().filter(o -> o != a && o.getIntValue("dept") == a.getIntValue("dept")).limit(3)
				.forEach(o -> b.append("<p>").append(link("DiscoveryJS.relateDetail", o.getString("title"), "/article/detail/" + o.get("id"),
						o.get("type"), o.get("id"), r.abs("/img/article-" + o.get("id") + ".png"), o.get("title"), o.get("abstracts"))).append("</p>"));
		b.append("<p>").append(link("DiscoveryJS.moreInfoList", "更多" + s.deptName(a.getIntValue("dept")) + "内容", a.get("dept"))).append("</p>");
		return withComments(s, a.getString("title"), b, a.getIntValue("type"), id);
	}

	private static String material(JSONObject c) {
		StringBuilder b = new StringBuilder("<h2>" + esc(c.getString("title")) + " · 图文资料</h2>");
		paragraphs(b, c.getJSONArray("material"));
		return page("图文资料", b.toString(), "");
	}

	private static String survey(JSONObject c) {
		JSONObject survey = c.getJSONObject("survey");
		if (survey == null) {
			throw new Store.Fail(302, "问卷不存在");
		}
		StringBuilder b = new StringBuilder("<h2>" + esc(c.getString("title")) + " · 课后问卷</h2>");
		List<Object> questions = survey.getJSONArray("questions");
		for (int i = 0; i < questions.size(); i++) {
			JSONObject q = (JSONObject) questions.get(i);
			b.append("<p>").append(i + 1).append(". ").append(esc(q.getString("q"))).append("</p>");
			for (Object option : q.getJSONArray("options")) {
				b.append("<label><input type=\"radio\" name=\"q").append(i).append("\" value=\"").append(esc(option.toString()))
						.append("\">").append(esc(option.toString())).append("</label><br>");
			}
		}
		b.append("<p><button type=\"button\" onclick=\"submitSurvey()\">提交问卷</button></p>");
		String script = "function submitSurvey(){var a=[];for(var i=0;i<" + questions.size() + ";i++){"
				+ "var c=document.querySelector('input[name=q'+i+']:checked');if(!c){alert('请回答第'+(i+1)+'题');return}a.push(c.value)}"
				+ "CourseJS.saveSurveys(JSON.stringify(a)," + survey.get("id") + ")}";
		return page("问卷", b.toString(), script);
	}

	private static String video(JSONObject c) {
		return page("视频", "<h2>" + esc(c.getString("title")) + "</h2><p class=\"meta\">" + esc(c.getString("speakers"))
				+ "</p><div style=\"background:#222;color:#fff;padding:60px 0;text-align:center\">▶ 课程视频</div>", "");
	}

	private static String drug(JSONObject d) {
		StringBuilder b = new StringBuilder();
		b.append("<h2>").append(esc(d.getString("cnName"))).append("</h2><p class=\"meta\">").append(esc(d.getString("engName")))
				.append("<br>其他名称：").append(esc(d.getString("otherName"))).append("<br>生产企业：").append(esc(d.getString("companyName"))).append("</p>");
		String[][] parts = {{"indication", "适应症"}, {"usage", "用法用量"}, {"adverse", "不良反应"}, {"recommendDrug", "同类药品"}};
		for (String[] p : parts) {
			b.append("<h3>").append(p[1]).append("</h3><p>").append(esc(d.getString(p[0]))).append("</p>");
		}
		b.append("<h3>药物相互作用</h3>");
		for (Object o : d.getJSONArray("interactions")) {
			JSONObject i = (JSONObject) o;
			b.append("<p><b>").append(esc(i.getString("name"))).append("</b>：").append(esc(i.getString("reaction")))
					.append("<br><span class=\"meta\">").append(esc(i.getString("mechanism"))).append("</span></p>");
		}
		return page(d.getString("cnName"), b.toString(), "");
	}

	private static String notice(JSONObject n) {
		return page("消息中心", "<h2>" + esc(n.getString("title")) + "</h2><p class=\"meta\">" + esc(n.getString("time")) + "</p><p>"
				+ esc(n.getString("content")) + "</p>", "");
	}

	/** The page with its comment list; loadMore(page) fetches a page of comments, 0 anew. */
	private static String withComments(Store s, String title, StringBuilder b, int type, long id) {
		b.append("<h3>评论</h3><div id=\"comments\">").append(comments(s, type, id, 0)).append("</div>");
		String script = "function loadMore(p){var x=new XMLHttpRequest();x.open('GET','/comments/" + type + "/" + id + "?page='+p);"
				+ "x.onload=function(){var c=document.getElementById('comments'),m=document.getElementById('more');"
				+ "if(m)m.parentNode.removeChild(m);if(p==0)c.innerHTML='';c.insertAdjacentHTML('beforeend',x.responseText)};x.send()}";
		return page(title, b.toString(), script);
	}

	private static String comments(Store s, int type, long id, int page) {
		List<JSONObject> list = s.comments(type, id);
		StringBuilder b = new StringBuilder();
		if (list.isEmpty()) {
			b.append("<p class=\"meta\">暂无评论</p>");
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		int from = Math.min(list.size(), page * PAGE_SIZE), to = Math.min(list.size(), from + PAGE_SIZE);
		for (JSONObject c : list.subList(from, to)) {
			b.append("<p><b>").append(esc(s.userName(c.getLongValue("userId")))).append("</b> <span class=\"meta\">")
					.append(format.format(new Date(c.getLongValue("time")))).append("</span><br>").append(esc(c.getString("content"))).append("</p>");
		}
		if (to < list.size()) {
			b.append("<p id=\"more\"><a href=\"#\" onclick=\"loadMore(").append(page + 1).append(");return false\">更多评论</a></p>");
		}
		return b.toString();
	}

	private static void paragraphs(StringBuilder b, List<Object> texts) {
		for (Object t : texts) {
			b.append("<p>").append(esc(t.toString())).append("</p>");
		}
	}

	/** A link that calls a bridge method with the arguments as JavaScript values. */
	private static String link(String function, String text, Object... args) {
		return "<a href=\"#\" onclick=\"" + esc(call(function, args) + ";return false") + "\">" + esc(text) + "</a>";
	}

	private static String call(String function, Object... args) {
		StringBuilder b = new StringBuilder(function).append('(');
		for (int i = 0; i < args.length; i++) {
			b.append(i > 0 ? "," : "").append(JSON.toJSONString(args[i]));
		}
		return b.append(')').toString();
	}

	private static String page(String title, String body, String script) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px;line-height:1.6}"
				+ "img{max-width:100%}.meta{color:#888;font-size:13px}a{color:#1a7fd6}</style></head><body>"
				+ body + "<script>" + script + "</script></body></html>";
	}

	private static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Reply html(String html) {
		return new Reply(200, "text/html;charset=UTF-8", bytes(html));
	}

	private static Reply notFound() {
		return new Reply(404, "text/html;charset=UTF-8", bytes(page("未找到", "<p>页面不存在</p>", "")));
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** A w×h PNG of one colour. */
	static byte[] png(int w, int h, int rgb) {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			pixels.write(0);
			for (int x = 0; x < w; x++) {
				pixels.write(rgb >> 16);
				pixels.write(rgb >> 8 & 0xFF);
				pixels.write(rgb & 0xFF);
			}
		}
		try {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
				pixels.writeTo(z);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
			chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
			chunk(out, "IDAT", zipped.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(name);
		out.write(data);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
