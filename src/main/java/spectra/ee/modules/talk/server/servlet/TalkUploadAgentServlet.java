/*
 * Reads a multipart agent upload: the cmd form field becomes a CommandRequest, and the file part
 * is streamed to disk under a generated name in a dated directory below the domain's attachment
 * base dir. After all parts are read, it builds an encrypted download URL for the saved file. That
 * URL and the file's path, name, extension and size are added to the request. doPost delegates to
 * the base servlet's doPostProcess, and the three overrides supply the request parsing, the login
 * check and the agent processor lookup. The cmd field must arrive before the file part, since the
 * domain id and the size limit come from it.
 */
package spectra.ee.modules.talk.server.servlet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.servlet.ServletRequestContext;
import org.apache.commons.fileupload.util.Streams;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.StringUtil;
import spectra.base.util.Util;
import spectra.ee.modules.talk.TalkConfig;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandProcessorFactory;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.ICommandProcessor;

/**
 * 서비스[고객사] 의 Agent 사용자 명령을 처리한다.
 */
public class TalkUploadAgentServlet extends TalkBaseCommandServlet {

	private static final long serialVersionUID = -1295281600607511599L;

	private static Logger logger = Logger.getLoggerInstance(TalkUploadAgentServlet.class.getName());

	/**
	 * Used only to find the domain id from talk_id when the cmd field carries no domain_id.
	 */
	private ITalkDao talkDao = TalkDaoImpl.getInstance();

	public TalkUploadAgentServlet() {
		super();
	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		doPostProcess(req, res);
	}

	/**
	 * Parts are read in stream order, so the state set by the cmd field is in place when the file
	 * part arrives. Every failure leaves as a CommandException, and an over-limit file gets its
	 * own message.
	 */
	@Override
	protected CommandRequest getCommandRequest(HttpServletRequest req) throws CommandException {

		CommandRequest cmdRequest = null;

		String domainId = null;
		String originFileName = null;
		String attachFileName = null;
		String attachFileDateDir = null;

		// Both start at -1, so a request with no file part keeps attachFileSize at -1 and is
		// rejected after the loop.
		long maxSize = -1;
		long attachFileSize = -1;

		try {

			ServletRequestContext reqCtx = new ServletRequestContext(req);
			if (!ServletFileUpload.isMultipartContent(reqCtx)) {
				throw new ServletException("not multipart format");
			}

			FileItemIterator iter = null;
			ServletFileUpload fileUpload = new ServletFileUpload();
			fileUpload.setHeaderEncoding("UTF-8");
			iter = fileUpload.getItemIterator(reqCtx);

			FileItemStream fileItem = null;

			while (iter.hasNext()) {
				fileItem = iter.next();
				String name = fileItem.getFieldName();
				InputStream is = fileItem.openStream();
				if (fileItem.isFormField()) {
					if ("cmd".equals(name)) {
						String cmdValue = Streams.asString(is, "UTF-8");
						cmdRequest = new CommandRequest(req.getSession(), cmdValue, true);
						// An empty domain_id falls back to a lookup by talk_id; if that also
						// yields nothing, the generic Exception below becomes a CommandException.
						domainId = cmdRequest.getString("domain_id", "");
						if (StringUtil.isEmpty(domainId)) {
							domainId = talkDao.selectDomainIdByTalkId(cmdRequest.getString("talk_id"));
							if (StringUtil.isEmpty(domainId)) {
								throw new Exception("domainId is essential parameter!");
							}
						}
						// 전송 최대 용량 구성
						maxSize = getAgentAttachMaxSize(domainId) * MEGA_BYTE;
						// The library applies this cap to file parts read after it is set, so a
						// cmd field sent after the file would not limit it. With a configured size
						// of 10, the cap is 10 * MEGA_BYTE bytes.
						fileUpload.setFileSizeMax(maxSize);
					}
				} else {

					// A file part before the cmd field is refused here, because neither domain id
					// nor size limit is known yet.
					if (cmdRequest == null) {
						throw new CommandException("유효하지 않은 요청입니다. (cmdRequest is null)");
					}

					// Strips any client path with either separator: "C:\docs\a.txt" is unchanged
					// by the "/" step (index -1 + 1 = 0) and becomes "a.txt" after the "\" step.
					originFileName = fileItem.getName();
					originFileName = originFileName.substring(originFileName.lastIndexOf("/") + 1);
					originFileName = originFileName.substring(originFileName.lastIndexOf("\\") + 1);
					if (!TalkConfig.attachableFileExt(originFileName)) {
						throw new CommandException("전송 가능한 파일유형이 아닙니다.");
					}
					// The stored name is a fresh GUID plus the original extension with its dot,
					// e.g. "<guid>.txt", so client names never collide on disk.
					attachFileName = getGuid() + originFileName.substring(originFileName.lastIndexOf("."));
					attachFileDateDir = "/talk" + Util.getDateDir();
					String fileUploadPath = getAttachBaseDir(domainId) + attachFileDateDir;
					if (logger.isDebugEnabled()) logger.debug(LP.NOTE, "fileUploadPath:" + fileUploadPath + ", saveFileName:" + attachFileName);
					File attachDirFile = new File(fileUploadPath);
					if (!attachDirFile.exists()) {
						attachDirFile.mkdirs();
					}

					// 대상 파일을 OUTPUT STREAM 을 생성한다. 모든 아이템(파일) 대하여 반복한다.
					File attachFile = new File(fileUploadPath + "/" + attachFileName);

					// 업로드 파일 사이즈 추출
					attachFileSize = Streams.copy(fileItem.openStream(), new BufferedOutputStream(new FileOutputStream(attachFile)), true);
				}
			}

		} catch (FileUploadBase.FileUploadIOException e) {
			if (e.getCause() instanceof FileUploadBase.FileSizeLimitExceededException) {
				logger.warn(LP.NOTE, "Failed to upload by limit MaxSize : " + maxSize);
				throw new CommandException("첨부파일 업로드 제한용량을 초과하였습니다.");
			}
			logger.error(LP.EXCEPTION, e);
			throw new CommandException(e);
		} catch (FileUploadException e) {
			logger.error(LP.EXCEPTION, e);
			throw new CommandException("첨부파일 업로드 중에 에러가 발생하였습니다.");
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
			throw new CommandException(e);
		}

		// A size of -1 means no file part arrived; 0 means an empty file. Both are refused.
		if (attachFileSize <= 0) {
			throw new CommandException("업로드 된 파일 용량이 비정상적입니다. (" + attachFileSize + ")");
		}

		// 다운로드 Url 생성
		String fileInfo = getEncryptedDownloadUrlInfo(domainId, attachFileDateDir + "/" + attachFileName, originFileName);
		
		if (logger.isDebugEnabled()) logger.debug(LP.NOTE, "fileInfo=" + fileInfo);
		if (fileInfo == null) {
			throw new CommandException("다운로드 URL 구성 중 오류가 발생하였습니다. (fileInfo is null)");
		}

		// The stored relative path, e.g. "/talk<date dir>/<guid>.txt", is the same value passed to
		// the URL builder above.
		cmdRequest.put("message", "?fileInfo=" + fileInfo);
		cmdRequest.put("file_path", attachFileDateDir + "/" + attachFileName);

		// Values the client already sent in cmd are kept; only missing file fields are filled from
		// the upload.
		if (!cmdRequest.containKey("file_name")) {
			cmdRequest.put("file_name", originFileName);
		}
		if (!cmdRequest.containKey("file_ext")) {
			cmdRequest.put("file_ext", originFileName.substring(originFileName.lastIndexOf(".") + 1));
		}
		if (!cmdRequest.containKey("file_size")) {
			cmdRequest.put("file_size", attachFileSize);
		}

		return cmdRequest;
	}

	/**
	 * An agent request is valid only when the request carries login info.
	 */
	@Override
	protected boolean isValidRequest(CommandRequest cmdRequest) throws CommandException {
		if (cmdRequest.getLoginInfo() == null) {
			return false;
		}
		return true;
	}

	@Override
	protected ICommandProcessor getCommandProcessor(String command) throws CommandException {
		return CommandProcessorFactory.getInstance().getAgentProcessor(command);
	}
}
