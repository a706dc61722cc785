/*
 * Streams attachment files to a client whose session holds talk member or login info. service
 * decrypts the fileInfo parameter into an environment name, relative path and file name and passes
 * them to writeFile. writeFile resolves the attachment home, sets the content type and
 * disposition, and copies the file, or the requested byte range, through a bandwidth-limited
 * stream. A missing session, a missing or undecryptable fileInfo, and a missing file are answered
 * with a small HTML page from errorPrintln.
 */
package spectra.ee.modules.talk.server.servlet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;

import spectra.base.licensemanager.Decrypt;
import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.FileUtil;
import spectra.base.util.StringUtil;
import spectra.base.util.Util;
import spectra.base.web.download.ContentRange;
import spectra.base.web.download.LimitedBandwidthInputStream;
import spectra.base.web.download.RandomAccessFileBufferedInputStream;
import spectra.ee.commons.common.model.LoginInfoBean;
import spectra.ee.modules.talk.TalkConfig;

public class TalkDownloadServlet extends TalkBaseServlet {

	private static final long serialVersionUID = -1959731807830753691L;
	private static Logger logger = Logger.getLoggerInstance(TalkDownloadServlet.class.getName());

	/**
	 * @param request
	 * @param response
	 * @throws IOException
	 * @throws ServletException
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		request.setCharacterEncoding("UTF-8");
		HttpSession session = request.getSession();
		// Either attribute being present lets the request through; it is refused only when both
		// are missing.
		TalkInfoBean talkInfoBean = (TalkInfoBean)session.getAttribute("TalkMember");
		LoginInfoBean loginInfo = (LoginInfoBean)session.getAttribute("loginInfo");

		// 비로그인 상태인 경우, 세션에 정보가 없는 경우 예외처리
		if (talkInfoBean == null && loginInfo == null) {
			logger.debug("session is null.");
			errorPrintln(response, null, "session is null.");
			return;
		}

		String strFileInfo = request.getParameter("fileInfo");

		if (strFileInfo == null) {
			errorPrintln(response, null);
			return;
		}

		// The key must be the one used by getEncryptedDownloadUrlInfo. Its array order puts the
		// environment name in FILEINFO[0], the path under the attachment home in [1], and the file
		// name in [2].
		String[] FILEINFO = Decrypt.decrypt(strFileInfo, getEncryptKey(), "UTF-8");

		if (logger.isDebugEnabled() && FILEINFO != null) {
			if (FILEINFO == null) {
				debugPrint("FILEINFO is null");
			} else {
				for (int i = 0; i < FILEINFO.length; i++) {
					debugPrint("FILEINFO[" + i + "]=" + FILEINFO[i]);
				}
			}

		}

		if (FILEINFO == null || FILEINFO.length < 2) {
			errorPrintln(response, null);
		} else {
			writeFile(request, response, FILEINFO);	
		}
	}

	/**
	 * 요청한 파일을 첨부 경로에서 찾아 응답으로 전송한다.
	 * 파일이 없으면 에러 메세지를 보내고, Range 헤더가 있으면 해당 범위만 전송한다.
	 * 
	 * @param request
	 * @param response
	 * @param FILEINFO 
	 * @throws IOException
	 * @throws ServletException
	 */
	protected void writeFile(HttpServletRequest request, HttpServletResponse response, String[] FILEINFO)
		throws IOException, ServletException {
		// The environment setting takes precedence; when it is blank, the common data-file home
		// plus /attach is used.
		String home = TalkConfig.getEnvString(FILEINFO[0], "COM_ATTACH_DIR");

		if (StringUtil.isBlank(home)) home = TalkConfig.getConfigString("COMMON", "DIR_DATAFILE_HOME") + "/attach";

		// isAttach defaults to true when the parameter is missing. Any value other than true,
		// compared case-insensitively, makes it false, so the file is served inline with a type
		// guessed from its extension.
		boolean isAttach = Boolean.valueOf(StringUtil.defaultString(request.getParameter("isAttach"), "true")).booleanValue();

		// response 결과 처리
		String fileNEW = URLEncoder.encode(FILEINFO[2], "UTF-8");

		// Attach가 아닌 경우 확장자로 Content-Type을 정한다.
		if (isAttach) {
			response.setContentType("application/octet-stream; charset=utf-8");
		} else {
			// The extension is taken from the URL-encoded name, which keeps the dot and plain
			// ASCII extensions unchanged.
			response.setContentType(getMimeTypeFromFileName(fileNEW));
		}

		// The home is prepended with no separator, so the relative path must begin with a slash;
		// /data/attach plus /talk/a.png gives /data/attach/talk/a.png.
		if (home != null && home.length() > 0) FILEINFO[1] = home + FILEINFO[1];

		String contentDisposition = null;
		String userAgent = StringUtil.defaultString(request.getHeader("User-Agent"));
		debugPrint("Client ::::::::::::::: " + userAgent);
		debugPrint(FILEINFO[1]);

		// IE 5.5
		if (userAgent.indexOf("MSIE 5.5") > -1) {
			String tmpNewFile = URLEncoder.encode(FILEINFO[2].replaceAll("\\+", " "), "UTF-8");
			contentDisposition = "filename=" + "\"" + tmpNewFile + "\";";

		// IE
		} else if (userAgent.indexOf("MSIE") > -1) {
			contentDisposition = URLEncoder.encode(FILEINFO[2].replaceAll("\\+", " "), "UTF-8");
			contentDisposition = "attachment; filename=" + "\"" + contentDisposition + "\";";

		// 기타
		} else {
			contentDisposition ="attachment; filename=\"" + new String(FILEINFO[2].getBytes("UTF-8"), "latin1") + "\";";
		}

		debugPrint("strHeader ::::::::: " + contentDisposition);

		if (isAttach) {
			// Inline responses skip the disposition header so the browser renders the content.
			response.setHeader("Content-Disposition", contentDisposition);
		}

		String rangeHeader = request.getHeader("range");

		// file 처리한다.
		File file = new File(FILEINFO[1]);

		if(file.isFile()) {
			RandomAccessFileBufferedInputStream randomAccessFile = new RandomAccessFileBufferedInputStream(file);
			InputStream inputstream = randomAccessFile;

			try {
				if (rangeHeader == null) {
					// Without a Range header the whole file is sent with the default status and
					// its full length.
					response.setContentLength((int)file.length());
				} else {
					// With a Range header the reply is 206 Partial Content. The stream is narrowed
					// to the parsed range so the body matches Content-Length and Content-Range.
					response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);

					ContentRange contentRange = ContentRange.parseRange(rangeHeader, file.length());
					response.setHeader("Accept-Ranges", "bytes");
					response.setHeader("ETag", "W/\"" + Util.getMD5Checksum(file.getAbsolutePath()) + "\"");
					response.setHeader("Content-Range", contentRange.toHeaderValue());
					response.setContentLength((int)contentRange.getContentLength());

					inputstream = contentRange.limitedInputStream(randomAccessFile);
				}

				// Copy errors, such as a client disconnect, are logged rather than rethrown, and
				// the finally block closes the stream on every path.
				IOUtils.copy(limitBandwidth(inputstream), response.getOutputStream());
			} catch(Exception e) {
				debugPrint(Thread.currentThread().getName() + " : " + e);
				logger.error(LP.EXCEPTION, e);
			} finally {
				IOUtils.closeQuietly(inputstream);
			}
		} else {
			errorPrintln(response, null);
		}
	}

	private InputStream limitBandwidth(InputStream inputstream) {
		// 1024*1024*2 = 2,097,152 is passed as the rate to the limiting stream; the constant is
		// positive, so the limited stream is returned.
		long DEFAULT_BPS = 1024*1024*2;
		if(DEFAULT_BPS > 0) {
			return new LimitedBandwidthInputStream(inputstream, DEFAULT_BPS, 5000000L);
		} else {
			return inputstream;
		}
	}

	/**
	 * Default route 주소가 입력된 경우에는 해당 경로로 redirect 시킨다.
	 * 해당 경로 정보가 없는 경우에는 설정된 message를 파일이 없다는 내용으로
	 * Client에서 화면처리 할수있도록 한다.
	 *
	 * @param response
	 * @param strRoute
	 * @param message
	 * @throws IOException
	 * @throws ServletException
	 */
	protected void errorPrintln(HttpServletResponse response, String strRoute, String message) throws IOException, ServletException {
		if (strRoute == null || strRoute.length() == 0) {
			// Every caller in this class passes a null route, so this HTML branch is the one
			// taken.
			PrintWriter pw = response.getWriter();
			response.setContentType("text/html");
			pw.println("<html><head><title></title></head><body>");
			pw.println(message);
			pw.println("</body></html>");
			pw.close();
		} else {
			// 설정된 Route로 redirect
			response.sendRedirect(strRoute);
		}
	}

	/**
	 * @param response
	 * @param strRoute
	 * @throws IOException
	 * @throws ServletException
	 */
	protected void errorPrintln(HttpServletResponse response, String strRoute) throws IOException, ServletException {
		errorPrintln(response, strRoute, "There is no file !!");
	}

	protected boolean isShockWaveFile(String filename) {
		if (filename == null) return false;

		return "swf".equals(FileUtil.getFileExt(filename));
	}

	protected String getMimeTypeFromFileName(String filename) {
		String mimeType = "application/octet-stream; charset=utf-8";
		// The extension is lower-cased before matching, so PNG and png map alike. Anything
		// unmatched stays application/octet-stream.
		String ext = FileUtil.getFileExt(filename).toLowerCase();

		if (isShockWaveFile(filename)) {
			mimeType = "application/x-shockwave-flash";
		}
		else if (ext.equalsIgnoreCase("aif")) mimeType = "audio/x-aiff";
		else if (ext.equalsIgnoreCase("jpg")) mimeType = "image/jpeg";
		else if (ext.equalsIgnoreCase("mpg")) mimeType = "video/mpeg";
		else if (ext.equalsIgnoreCase("m4a")) mimeType = "audio/mpeg";
		else if (ext.equalsIgnoreCase("mp3")) mimeType = "audio/mpeg";
		else if (ext.equalsIgnoreCase("wav")) mimeType = "audio/x-wav";
		else if (ext.equalsIgnoreCase("png")) mimeType = "image/png";
		else if (ext.equalsIgnoreCase("mov")) mimeType = "video/quicktime";
		else if (ext.equalsIgnoreCase("mp4")) mimeType = "video/quicktime";

		return mimeType;
	}

	protected void debugPrint(String strText) {
		if (logger.isDebugEnabled()) {
			logger.debug(strText);
		}
	}
}
