package com.syratec.ws.agent;

import com.syratec.integrations.client.common.PathUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class CTIUtils {

	private static final Logger LOG = Logger.getLogger(CTIUtils.class);

	public static final boolean IS_CUSTOM_LOG4J_CONF_ENABLED;

	public static final String PROGRAM_FILES_DIR;

	public static final String F9_CTI_ENABLE = "F9_CTI_ENABLE";
	public static final String LOG_CONF_FILE = "FIVE9_CTI_LOG4J_FILE";

	private static final String REGSVREX_FILE_NAME = "RegSvrEx.exe";

	private static Preferences userPrefs = null;
	private static Preferences appletPrefs = null;
	private static Preferences bridgePrefs = null;

	static {
		// Decides whether a custom log4j configuration is in use. A missing variable makes new
		// URL(null) throw, which leaves configFileName null and the flag false; any non-null value
		// turns it on.
		String fullConfigFileName = getExternalLogConfig();
		String configFileName = null;
		// A file: URL whose path exists is reduced to that path; any other value, URL or not, is
		// kept as given.
		try {
			configFileName = new URL(fullConfigFileName).getPath();
			if (!new File(configFileName).exists()) {
				configFileName = fullConfigFileName;
			}
		} catch (Throwable th) {
			configFileName = fullConfigFileName;
		}
		IS_CUSTOM_LOG4J_CONF_ENABLED = (configFileName != null);

		// When the variable is missing, the x86 folder is preferred if it exists as a directory,
		// otherwise the plain folder is used.
		String programFiles = System.getenv("ProgramFiles");
		if (programFiles != null) {
			PROGRAM_FILES_DIR = programFiles;
		} else {
			programFiles = "C:\\Program Files (x86)";
			if (!new File(programFiles).isDirectory()) {
				programFiles = "C:\\Program Files";
			}
			PROGRAM_FILES_DIR = programFiles;
		}
	}

	/** Returns CTI log4j external configuration */
	public static String getExternalLogConfig() {
		return System.getenv(LOG_CONF_FILE);
	}

	/** Returns unified file name path */
	public static String getExternalLogConfigPath() {
		String fullConfigFileName = getExternalLogConfig();
		String configFileName = null;
		try {
			configFileName = new URL(fullConfigFileName).getPath();
			if (!new File(configFileName).exists()) {
				configFileName = fullConfigFileName;
			}
		} catch (Throwable th) {
			configFileName = fullConfigFileName;
		}
		return configFileName;
	}

	/**
	 * Get agent bridge's user preferences node
	 */
	public static synchronized Preferences getUserPrefs() {
		if (userPrefs == null) {
			userPrefs =
					Preferences.userRoot().node(
							"com/five9/integrations/client/bridge/AgentBridgeApp");
		}
		return userPrefs;
	}

	/**
	 * Get agent bridge applet's preferences node
	 */
	public static synchronized Preferences getAppletPrefs() {
		if (appletPrefs == null) {
			appletPrefs =
					Preferences.userRoot().node(
							"com/five9/integrations/client/applet/AgentBridgeApplet");
		}
		return appletPrefs;
	}

	/**
	 * Get agent bridge's bridge preferences node
	 */
	public static synchronized Preferences getBridgePrefs() {
		if (bridgePrefs == null) {
			bridgePrefs =
					Preferences.userRoot().node(
							"com/five9/integrations/client/bridge/AgentBridge");
		}
		return bridgePrefs;
	}

	/**
	 * Deletes specified directory.
	 * 
	 * @param path directory to delete
	 * @return <b>true</b> in case of positive operation. <b>false</b> otherwise.
	 */
	public static boolean deleteDirectory(File path) {
		LOG.trace("deleteDirectory(" + ((path != null) ? path.getName() : "null") + ")");
		// Children go first because File.delete fails on a non-empty directory. Failures on
		// children are not reported; the result reflects only the top directory.
		if (path != null && path.exists()) {
			File[] files = path.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (path != null && path.delete());
	}

	/**
	 * Copies file content to a new file.
	 * 
	 * @param is binary source stream
	 * @param fullFileName the path and name of destination file
	 * @throws IOException
	 */
	public static void copyFile(InputStream is, String fullFileName) throws IOException {
		LOG.trace("copyFile(" + is + ", " + fullFileName + ")");
		FileOutputStream output = new FileOutputStream(fullFileName);
		// A failed copy leaves no partial file behind.
		boolean copied = false;
		try {
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = is.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
			output.flush();
			copied = true;
		} finally {
			output.close();
			if (!copied) {
				new File(fullFileName).delete();
			}
		}
	}

	/**
	 * Registers<br>
	 * (un-registers) specified external library using RegSvrEx.exe utility.<br>
	 * If RegSvrEx.exe does not exist it will be unpacked from the classpath.
	 * 
	 * @param dll library to (un-)register
	 * @param params RegSvrEx.exe parameters (/register, /unregister, etc)
	 * @throws Exception exception raised by <b>Runtime.exec</b> or a specific error if RegSvrEx
	 *         report one.
	 */
	public static void regSvrEx(String dll, String[] params) throws Exception {
		String paramsStr = "";
		for (String parameter : params) {
			paramsStr += " ";
			paramsStr += parameter;
		}
		LOG.trace("regSvrEx(" + dll + "," + paramsStr + ")");
		String regSvrExPath =
				PathUtils.FIVE9_BASE_DIR + "\\Softphone" + "8.0.70" + "\\"
						+ REGSVREX_FILE_NAME;
		// The tool is unpacked from the classpath only on first use; later calls reuse the copy on
		// disk.
		if (!(new File(regSvrExPath).exists())) {
			ClassLoader classLoader = CTIUtils.class.getClassLoader();
			InputStream is = classLoader.getResourceAsStream(REGSVREX_FILE_NAME);
			try {
				copyFile(is, regSvrExPath);
			} finally {
				is.close();
			}
		}
		// Passing envp gives the child process only this variable instead of inheriting the
		// current environment.
		String[] envp = new String[] {"OAPERUSERTLIBREG=1"};
		ArrayList<String> args = new ArrayList<String>();
		args.add(regSvrExPath);
		for (String param : params) {
			args.add(param);
		}
		// The command order is tool, then params, then dll.
		args.add(dll);
		String[] cmd = args.toArray(new String[args.size()]);
		String strCmd = "Executing:";
		for (String arg : cmd) {
			strCmd += "\n\t" + arg;
		}
		Runtime run = Runtime.getRuntime();
		LOG.debug(strCmd);
		Process process = run.exec(cmd, envp);
		// The tool's input is closed at once; its output is read to the end, its error output on
		// another thread, so that a full pipe cannot block it, and both are closed then.
		process.getOutputStream().close();
		final InputStream errorStream = process.getErrorStream();
		new Thread(() -> ignoreInputSteam(errorStream)).start();
		ignoreInputSteam(process.getInputStream());
		int processResult = process.waitFor();
		if (processResult != 0) {
			throw new Exception("RegSvrEx.exe error code = " + Integer.toString(processResult));
		}
	}

	/**
	 * Checks whether specified CTI mode is enabled.
	 * 
	 * @param mode expected MD5 digest of the F9_CTI_ENABLE environment variable value
	 * @return <b>true</b> in case mode is enabled, else <b>false</b>
	 */
	public static boolean isModeEnabled(byte[] mode) {
		try {
			String value = System.getenv(F9_CTI_ENABLE);
			byte[] bytes = value.getBytes("UTF-8");

			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(bytes);

			boolean equal = true;
			for (int idx = 0; idx < digest.length; idx++) {
				if (digest[idx] != mode[idx]) {
					equal = false;
					break;
				}
			}

			return equal;
		} catch (Throwable e) {
		}
		return false;
	}

	/** Ignores input stream */
	public static void ignoreInputSteam(InputStream is) {
		try {
			readStreamAsString(is);
		} catch (Throwable th) {
		}
	}

	/** Reads all data from input stream at once as character block */
	public static String readStreamAsString(InputStream srcStream) throws IOException {
		return readStreamAsString(srcStream, null);
	}

	/** Reads all data from input stream at once as character block */
	public static String readStreamAsString(InputStream srcStream, String encoding)
			throws IOException {
		StringBuffer fileData = new StringBuffer(1000);
		InputStreamReader inputStreamReader = null;
		if (encoding != null) {
			inputStreamReader = new InputStreamReader(srcStream, encoding);
		} else {
			inputStreamReader = new InputStreamReader(srcStream);
		}
		// Closing the reader also closes srcStream.
		BufferedReader reader = new BufferedReader(inputStreamReader);
		try {
			char[] buf = new char[1024];
			int numRead = 0;
			while ((numRead = reader.read(buf)) != -1) {
				fileData.append(buf, 0, numRead);
				buf = new char[1024];
			}
		} finally {
			reader.close();
		}
		return fileData.toString();
	}

	/** Get data from a certain stream as array of bytes. */
	public static byte[] readStreamAsBytes(InputStream srcStream) throws IOException {
		// Closes srcStream after reading it to the end, or when a read fails.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[256];
			int readBytes;
			while ((readBytes = srcStream.read(buffer)) > 0) {
				out.write(buffer, 0, readBytes);
			}
		} finally {
			srcStream.close();
		}
		return out.toByteArray();
	}

	public static String getCrmQueryParam() {
		// If no "crm" preference is stored, this yields "crm=null".
		return "crm=" + CTIUtils.getBridgePrefs().get("crm", null);
	}

	/** Adds query params to URL. */
	public static String addQueryToUrl(String url, String query) {
		try {
			// The multi-argument URI constructor re-quotes components. Only the query changes;
			// scheme, user info, host, port, path and fragment are carried over. The original
			// query is kept raw, as decoding it would turn an escaped '&' or '=' into a separator;
			// only the added query is quoted.
			URI originUri = URI.create(url);
			URI resultUri =
					new URI(originUri.getScheme(), originUri.getUserInfo(), originUri.getHost(),
							originUri.getPort(), originUri.getPath(), null, null);
			String addedQuery = new URI(null, null, null, -1, null, query, null).getRawQuery();
			String fragment = originUri.getRawFragment();
			return resultUri + "?" + concatQuery(originUri.getRawQuery(), addedQuery)
					+ (fragment != null ? "#" + fragment : "");
		} catch (URISyntaxException e) {
			LOG.error("Can't add query to URL: " + url, e);
			return url;
		}
	}

	/**
	 * Combines two uri query strings
	 * @param query1
	 * @param query2
	 * @return query1 + query2
	 */
	public static String concatQuery(String query1, String query2) {
		StringBuilder resultQuery = new StringBuilder();
		if (StringUtils.isNotEmpty(query1)) {
			resultQuery.append(query1).append("&");
		}
		if (StringUtils.isNotEmpty(query2)) {
			resultQuery.append(query2);
		}
		return resultQuery.toString();
	}

}
