/*
 * Keeps the run environment name and its API base URL in process-wide static state.
 * DoctorApplication sets the environment first, then sets the host of the APIHost constant whose
 * name matches it.
 */
package com.sollaza.doctor.home.http;

public class HostManager {


	public static final String ENVIRONMENT_VARIABLE = "Environment";

	public static final String ENVI_DEVELOPMENT = "development";
	public static final String ENVI_TEST = "test";
	public static final String ENVI_ONLINE = "online";

	/**
	 * Defaults to development until the application reads the manifest value.
	 */
	private static String mEnvironment = ENVI_DEVELOPMENT;

	/**
	 * Stays null until setApiHost runs, which happens only when an APIHost name matches the
	 * environment.
	 */
	private static String apiHost = null;


	public enum APIHost {
		DEVELOPMENT("http://api-dev.example"),
		TEST("http://api-test.example"),
		ONLINE("http://api.example");

		private String host;

		APIHost(String host) {
			this.host = host;
		}

		public String getAPIHost() {
			return this.host;
		}
	}

	public static String getEnvironment() {
		return mEnvironment;
	}

	public static void setEnvironment(final String environment) {
		HostManager.mEnvironment = environment;
	}

	public static String getApiHost() {
		return apiHost;
	}

	public static void setApiHost(final String apiHost) {
		HostManager.apiHost = apiHost;
	}

}
