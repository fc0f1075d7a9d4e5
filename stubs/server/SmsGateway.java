/*
 * Stand-in for the SMS gateway through which the API server sends verification codes: it prints
 * each message and keeps it, so a run shows the code and a test can read it with lastCode(tel).
 * It also holds the codes it issued, each valid for five minutes and used once.
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SmsGateway {

	private static final long VALID_MILLIS = 5 * 60 * 1000L;

	private record Code(String tel, String code, long expires) {
	}

	private final Map<String, Code> codes = new HashMap<>();
	private final List<String> messages = new ArrayList<>();
	private final Map<String, String> last = new HashMap<>();
	private final Random random = new SecureRandom();

	/** Sends a new code for the purpose (register, login, forget, updateTel) to tel. */
	synchronized void send(String purpose, String tel, String what) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(purpose + ":" + tel, new Code(tel, code, System.currentTimeMillis() + VALID_MILLIS));
		last.put(tel, code);
		String text = tel + " 【医生之家】您的" + what + "验证码是" + code + "，5分钟内有效。";
		messages.add(text);
		System.out.println("[SMS] " + text);
	}

	/** Checks a code and uses it up; a wrong or expired code fails with 300. */
	synchronized void check(String purpose, String tel, String code) {
		Code c = codes.get(purpose + ":" + tel);
		if (c == null || !c.code().equals(code)) {
			throw new Store.Fail(300, "验证码错误");
		}
		if (System.currentTimeMillis() > c.expires()) {
			throw new Store.Fail(300, "验证码已过期，请重新获取");
		}
		codes.remove(purpose + ":" + tel);
	}

	/** The last code sent to tel, or null. */
	public synchronized String lastCode(String tel) {
		return last.get(tel);
	}

	/** Every message sent, as "tel text". */
	public synchronized List<String> messages() {
		return new ArrayList<>(messages);
	}

	/** Lets the codes sent to tel run out. */
	public synchronized void expire(String tel) {
		codes.replaceAll((k, c) -> c.tel().equals(tel) ? new Code(tel, c.code(), 0) : c);
	}
}
