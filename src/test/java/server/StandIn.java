package server;

import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** What tests change in the stand-in server, or read from it, beyond its public face. */
public final class StandIn {

	/** The output before any log was taken: each new log prints there, so logs don't stack. */
	private static PrintStream console;

	private StandIn() {
	}

	/** A list of data.json as the server reads it on each request, to change for one test's run. */
	public static JSONArray data(ApiServer server, String key) {
		return server.store().data.getJSONArray(key);
	}

	/**
	 * Turns on the server's request log and returns what is printed from now on, the log's lines
	 * ("POST /user/applogin.action -> 200", a query as the client sent it) among them.
	 */
	public static ByteArrayOutputStream requestLog(ApiServer server) {
		server.log = true;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		console = console != null ? console : System.out;
		PrintStream out = console;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				synchronized (seen) {
					seen.write(b);
				}
			}
		}, true));
		return seen;
	}
}
