/*
 * Collects helpers shared by the talk servlets: debug dumps of headers and parameters, no-cache
 * plain-text UTF-8 response headers, error replies built from an error CommandMap, and lookups of
 * attachment limits, directories and download URLs in the talk configuration. A download link is
 * made by encrypting the environment name, file path and file name together with the shared key
 * and URL-encoding the result. The download servlet decrypts this same three-part array using
 * getEncryptKey.
 */
package spectra.ee.modules.talk.server.servlet;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import spectra.base.BaseConfig;
import spectra.base.licensemanager.Encrypt;
import spectra.base.log.Logger;
import spectra.base.util.StringUtil;
import spectra.base.util.Util;
import spectra.ee.EEConfig;
import spectra.ee.modules.talk.TalkConfig;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandProcessorFactory;

/**
 * 대화 관리 Controller를 상속받은 모든 Controller에 필요한 기능들을 모아놓은 클래스
 */
public abstract class TalkBaseServlet extends HttpServlet {
	// 로그 서비스
	private static Logger logger = Logger.getLoggerInstance(TalkBaseServlet.class.getName());
	private static final long serialVersionUID = -8667411631964282768L;

	protected boolean isRequestLogEnabled = false;

	protected static final String FILE_SEPERATOR = "/";
	/**
	 * Decimal megabyte: 1,000,000 bytes, not 1,048,576.
	 */
	protected static final int MEGA_BYTE = 1000000;

	/**
	 * Header & Parameter 값 출력
	 *
	 * @param request
	 */
	protected void printHeaders(HttpServletRequest request) {
		if (logger.isDebugEnabled()) {
			// Request 파라미터값 출력
			String paramName = null, paramValue = null;

			logger.debug("USER-IP > " + request.getRemoteAddr());

			Enumeration e;
			e = request.getHeaderNames();

			while (e.hasMoreElements()) {
				paramName = (String)e.nextElement();
				paramValue = request.getHeader(paramName);
				logger.debug("Header > name : " + paramName + ", value : " + paramValue);
			}

			e = request.getParameterNames();

			while (e.hasMoreElements()) {
				paramName = (String)e.nextElement();
				paramValue = request.getParameter(paramName);
				logger.debug("Body > name : " + paramName + ", value : " + paramValue);
			}
		}
	}

	/**
	 * @param response
	 */
	protected void setHeader(HttpServletResponse response) {
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Cache-Control", "no-cache");
		// An Expires date of 0 is the epoch, so together with the no-cache headers the error reply
		// is never served from a cache.
		response.setDateHeader("Expires", 0);
		response.setContentType("text/plain; charset=UTF-8");
	}

	/**
	 * 에러 응답 처리
	 * 
	 * @param response
	 * @param level
	 * @param command
	 * @param errorCode
	 * @param errorMessage
	 * @throws IOException
	 */
	protected void writeErrorResponse(HttpServletResponse response, String level, String command, int errorCode, String errorMessage) throws IOException {
		setHeader(response);

		// 에러 Command 생성
		CommandMap cmdMap = CommandProcessorFactory.getInstance().createErrCommand(level, command, errorCode, errorMessage);

		// The body is written as UTF-8 bytes through the raw output stream, matching the charset
		// set by setHeader. Per the servlet API, getOutputStream fails if getWriter was already
		// used on this response.
		PrintWriter out = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF-8"), true);
		out.write(cmdMap.toString());

		out.flush();
	}

	protected void writeErrorResponse(HttpServletResponse response, String level, String command, String errorMessage) throws IOException {
		// Short form used for command failures: the error code is always TalkPublic.RETURN_FAIL.
		writeErrorResponse(response, level, command, TalkPublic.RETURN_FAIL, errorMessage);
	}

	protected String getGuid() {
		// Colons and hyphens in the generated id are both replaced with underscores, so a-b:c
		// becomes a_b_c.
		return StringUtil.replace(StringUtil.replace(Util.getGuid(), ":", "_"), "-", "_");
	}

	public static int getCustomerAttachMaxSize() {
		// This and the other size and dimension getters fall back to -1 when the setting is
		// absent.
		return TalkConfig.getConfigInt("TALK", "TLK_CUSTOMER_ATTACH_MAX_SIZE", -1);
	}

	public static int getAgentAttachMaxSize(String envName) {
		return TalkConfig.getEnvInt(envName, "TLK_AGENT_ATTACH_MAX_SIZE", -1);
	}

	public static int getAttachResizeMaxWidth() {
		return TalkConfig.getConfigInt("TALK", "TALK_ATTACH_RESIZE_MAX_WIDTH", -1);
	}

	public static int getAttachResizeMaxHeight() {
		return TalkConfig.getConfigInt("TALK", "TALK_ATTACH_RESIZE_MAX_HEIGHT", -1);
	}

	public static String getAttachResizeUseFlag() {
		return TalkConfig.getConfigString("TALK", "TALK_ATTACH_RESIZE_USE_FLAG");
	}

	protected String getAttachBaseDir(String envName) throws Exception {
		String attachBaseDir = TalkConfig.getEnvString(envName, "COM_ATTACH_DIR");

		// Without a COM_ATTACH_DIR for the environment, the data-file home plus /attach is used.
		// Backslashes are then turned into slashes, so C:\data\attach becomes C:/data/attach.
		if (StringUtil.isEmpty(attachBaseDir)) {
			attachBaseDir = BaseConfig.getDirDatafileHome() + "/attach";

			if (StringUtil.isEmpty(attachBaseDir)) {
				throw new Exception("invalid attach home path env!");
			}
		}

		attachBaseDir = StringUtil.replaceAll(attachBaseDir, "\\", "/");

		return attachBaseDir;
	}

	public static String getDownLoadUrl() {
		// The webapps base URL and the download path are joined with no separator added, so the
		// configured values must supply any slash themselves.
		return TalkConfig.getConfigString("TALK", "TALK_URL_WEBAPPS") + TalkConfig.getConfigString("TALK", "TALK_ATTACH_DOWNLOAD_URL");
	}
	
	public static String getAgentDownLoadUrl(String envName) {
		return TalkConfig.getEnvString(envName, "TLK_AGENT_ATTACH_DOWNLOAD_URL");
	}
	
	public static String getCustomerDownLoadUrl(String envName) {
		return TalkConfig.getEnvString(envName, "TLK_SMARTPHONE_DOWNLOAD_URL");
	}

	public static String getEncryptKey() {
		return EEConfig.getEncryptKey();
	}

	public static String getEncryptedDownloadUrlInfo(String envName, String filePath, String fileName) {
		// The array order envName, filePath, fileName is what TalkDownloadServlet reads back as
		// FILEINFO[0], [1] and [2]. A null result from crypt, or a URL-encoding failure, yields
		// null.
		String dUrl = Encrypt.crypt(new String[] {envName, filePath, fileName}, EEConfig.getEncryptKey(), "UTF-8");

		if (dUrl != null) {
			try {
				dUrl = URLEncoder.encode(dUrl, "UTF-8");
			} catch(Exception e) {
				dUrl = null;
			}
		}

		return dUrl;
	}
}
