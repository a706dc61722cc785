package spectra.ee.modules.talk.server.command.customer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.List;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.DateUtil;
import spectra.base.util.StringUtil;
import spectra.ee.commons.common.model.Attach;
import spectra.ee.commons.talk.model.Talk;
import spectra.ee.commons.talk.model.TalkMessage;
import spectra.ee.commons.talk.model.TalkOption;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.modules.common.service.ITemplateService;
import spectra.ee.modules.common.service.TemplateServiceImpl;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandArray;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;
import spectra.ee.modules.talk.server.servlet.TalkInfoBean;

/**
 * 이 클래스는 고객이 톡 시작을 알리는 명령을 처리한다.
 * 
 */
public class CmdChtin extends AbstractCommandProcessor {

	/**
	 * 로거
	 */
	private static Logger logger = Logger.getLoggerInstance(CmdChtin.class.getName());

	/**
	 * 톡 정보 DAO
	 */
	private ITalkDao talkDao = TalkDaoImpl.getInstance();

	/**
	 * 템플릿 서비스
	 */
	private ITemplateService templateService = TemplateServiceImpl.getInstance();

	/**
	 * <pre>
	 * 유효성 검사
	 * </pre>
	 * 
	 * @param request CommandRequest
	 * @throws CommandException CommandException
	 */
	public void validate(CommandRequest request) throws CommandException {
	}

	/**
	 * <pre>
	 * 고객이 채팅상담을 시작한다.
	 * 1. 업무시간체크
	 * 2. 고객 톡정보 생성
	 * 3. 옵션정보 생성
	 * 4. 로그 생성
	 * 5. 메시지 생성
	 *     - 고객메시지
	 *     - 환영메시지, 첨부파일 환영메시지
	 *     - 파일첨부인경우 첨부파일 처리
	 * </pre>
	 * 
	 * @param request  CommandRequest
	 * @param response CommandResponse
	 * @throws IOException         IOException
	 * @throws SQLException        SQLException
	 * @throws CommandException    CommandException
	 */
	public void process(CommandRequest request, CommandResponse response)
			throws IOException, SQLException, CommandException {
		if (logger.isDebugEnabled()) logger.debug(LP.BEGIN);

		CommandMap map = new CommandMap();

		// 1. 업무시간확인
		boolean isWorkTime = checkWorkTime(map, request.getTalkInfo().getDomainId(), true);
		// Outside work time nothing is stored and no talk_id or error_code is added, so the reply
		// holds only what checkWorkTime put into map.
		if (isWorkTime) {
			// 10. 시리얼 키 생성
			int errorCode = TalkPublic.RETURN_SUCCESS;
			// The key is taken before any row is built so the talk, option, messages, log and
			// attach all share it.
			String talkId = talkDao.selectNextKey();

			updateChatIn(request, talkId);

			// 12. 고객메시지 구성
			List customerMessages = getCustomerMessages(request.getTalkInfo().getDomainId(), talkId, -1);

			map.put("error_code", errorCode);
			map.put("talk_id", talkId);
			map.put("messages", new CommandArray(customerMessages));
		}
		response.write(map);
		if (logger.isDebugEnabled())
			logger.debug(LP.END);
	}

	private void updateChatIn(CommandRequest request, String talkId) throws CommandException, SQLException {
		// One timestamp is used for every row of the new talk, so the connect, question, message,
		// log and attach dates are equal.
		String currDateTimeStamp = DateUtil.getCurrDateTimeStamp();

		// 2. 고객 톡정보 생성
		Talk talk = new_Talk(request, talkId, currDateTimeStamp);

		// 3. 옵션정보 생성
		TalkOption talkOption = new_TalkOption(request, talkId);

		// 4. 로그 생성
		TalkMessage talkMessageCustomer = new_TalkMessageCustomer(request, talkId, currDateTimeStamp);
		TalkMessage talkMessageSystem = new_TalkMessageSystem(request, talkId, currDateTimeStamp);
		TalkProcessLog talkProcessLog = new_TalkProcessLog(request, talkId, currDateTimeStamp);

		// Message sequence rules: with no file, the customer text is 0 and the welcome is 1. With
		// a file and text, the text is 0, the file URL is 1, the welcome is 2 and the attach
		// process seq is 1. With a file only, the URL is 0, the welcome is 1 and the process seq
		// is 0. The attach process seq always matches the seq of the URL message.
		if (!request.isFileAttached()) {
			talkMessageSystem.setMessageSeq(1);
			talkDao.insertTalk(talk, talkOption, talkMessageCustomer, talkMessageSystem, talkProcessLog);
		} else {
			Attach attach = null;
			TalkMessage[] arrayTalkMessage = null;

			// 5. 메시지 생성
			attach = new_Attach(request, talkId, currDateTimeStamp);
			// The customer text message is always built, but with a file it is only stored when
			// its text is non-empty after the length check and blockSQLHack.
			if ((talkMessageCustomer.getMessage() != null && !"".equals(talkMessageCustomer.getMessage()))) {
				arrayTalkMessage = new TalkMessage[2];
				arrayTalkMessage[0] = talkMessageCustomer;
				arrayTalkMessage[1] = new_TalkAttachCustomer(request, talkId, currDateTimeStamp);
				arrayTalkMessage[1].setMessageSeq(1);
				talkMessageSystem.setMessageSeq(2);
				attach.setProcessSeq(1);
			} else {
				arrayTalkMessage = new TalkMessage[1];
				arrayTalkMessage[0] = new_TalkAttachCustomer(request, talkId, currDateTimeStamp);
				arrayTalkMessage[0].setMessageSeq(0);
				talkMessageSystem.setMessageSeq(1);
				attach.setProcessSeq(0);
			}

			talkDao.insertTalk(talk, talkOption, arrayTalkMessage, talkMessageSystem, talkProcessLog, attach);
		}
	}

	
	/**      
	 * <pre>
	 * Talk(톡정보) 생성
	 *   @param request   CommandRequest
	 *   @param talkId    String
	 *   @param dateTime  String
	 *   @return          Talk
	 *   @throws CommandException CommandException
	 * </pre>
	 */
	private Talk new_Talk(CommandRequest request, String talkId, String dateTime) throws CommandException {
		Talk talk = new Talk();
		TalkInfoBean talkInfo = request.getTalkInfo();

		talk.setTalkId(talkId);
		// Without ref_talk_id, the talk refers to its own new id.
		talk.setRefTalkId(request.getString("ref_talk_id", talkId));
		talk.setDomainId(talkInfo.getDomainId());
		talk.setNodeId(request.getString("node_id"));
		talk.setAccountId("{NO-AGENT}");
		talk.setTalkFlag("SYSINIT");
		String title = request.getString("title");
		String message = request.getString("message");
		// A blank title falls back to the message cut to 20 characters, e.g. a 35-character
		// message gives a 20-character title before blockSQLHack. A null message passes null on to
		// blockSQLHack.
		if (StringUtil.isBlank(title)) {
			int len = message == null ? 0 : message.length();
			if (len > 20) {
				message = message.substring(0, 20);
			}
			title = StringUtil.blockSQLHack(message);
		}
		talk.setTitle(title);
		talk.setCustomerId(talkInfo.getCustomerId());
		talk.setCustomerEmail(talkInfo.getCustomerEmail());
		talk.setCustomerName(talkInfo.getCustomerName());
		talk.setCustomerTel(talkInfo.getCustomerTel());

		// 장비정보
		talk.setDeviceId(talkInfo.getDeviceId());
		talk.setDevicePlatform(talkInfo.getDevicePlatform());
		talk.setDeviceVersion(talkInfo.getDeviceVersion());
		talk.setDeviceModel(talkInfo.getDeviceModel());

		talk.setConnectDate(dateTime);
		talk.setLastQuestionDate(dateTime);

		talk.setUpdatedBy("{SYS-CUSTOMER}");
		talk.setUpdatedDate(dateTime);
		return talk;
	}

	/**      
	 * <pre>
	 * TalkOption (톡정보) 생성
	 *   @param request CommandRequest
	 *   @param talkId  String
	 *   @return        TalkOption
	 * </pre>
	 */
	private TalkOption new_TalkOption(CommandRequest request, String talkId) {
		TalkOption talkOption = new TalkOption();
		talkOption.setTalkId(talkId);
		try {
			Method m = null;
			// Reads option01 to option30 with a two-digit, zero-padded index, e.g. i=7 reads
			// option07 and calls setOption07. Only keys present in the request are set.
			for (int i = 1; i <= 30; i++) {
				String optionIndex = "" + i;
				if (i < 10) {
					optionIndex = "0" + i;
				}
				if (request.containKey("option" + optionIndex)) {
					m = talkOption.getClass().getMethod("setOption" + optionIndex, String.class);
					m.invoke(talkOption, request.getString("option" + optionIndex));
				}
			}
		} catch (Exception ex) {
			// Any reflection failure is logged and ends the loop. Options set before it are kept,
			// and the talk is still inserted.
			logger.error(LP.EXCEPTION, ex);
		}
		return talkOption;
	}

	/**      
	 * <pre>
	 * 고객입장 채팅메시지 VO
	 *   @param request CommandRequest
	 *   @param talkId  String
	 *   @param dateTime String
	 *   @return TalkMessage
	 *   @throws CommandException CommandException
	 * </pre>
	 */
	private TalkMessage new_TalkMessageCustomer(CommandRequest request, String talkId, String dateTime)
			throws CommandException {
		return new_TalkMessage(request, talkId, dateTime, false);
	}

	/**      
	 * <pre>
	 * 채팅파일첨부 메시지 VO
	 *   @param request CommandRequest
	 *   @param talkId  String
	 *   @param dateTime String
	 *   @return       TalkMessage
	 *   @throws CommandException CommandException
	 * </pre>
	 */
	private TalkMessage new_TalkAttachCustomer(CommandRequest request, String talkId, String dateTime)
			throws CommandException {
		return new_TalkMessage(request, talkId, dateTime, true);
	}

	/**      
	 * <pre>
	 * 채팅메시지 VO
	 *   @param request CommandRequest
	 *   @param talkId  String
	 *   @param dateTime String
	 *   @param isUrl boolean
	 *   @return TalkMessage
	 *   @throws CommandException CommandException
	 * </pre>
	 */
	private TalkMessage new_TalkMessage(CommandRequest request, String talkId, String dateTime, boolean isUrl)
			throws CommandException {
		TalkInfoBean talkInfo = request.getTalkInfo();
		TalkMessage talkMessage = new TalkMessage();

		talkMessage.setTalkId(talkId);
		// Seq 0 is the default; updateChatIn overrides it when a file is attached.
		talkMessage.setMessageSeq(0);
		talkMessage.setAccountId("{NO-AGENT}");
		talkMessage.setCustomerId(talkInfo.getCustomerId());
		talkMessage.setSenderName(talkInfo.getCustomerName());
		talkMessage.setSenderFlag("C");
		// The URL message takes messageurl as it is, without the length check or blockSQLHack used
		// for the typed text.
		if (isUrl) {
			talkMessage.setMessage(request.getString("messageurl"));
			talkMessage.setMessageType("URL");
		} else {
			String message = request.getString("message");
			message = checkMessageLength(message);
			talkMessage.setMessage(StringUtil.blockSQLHack(message));
			talkMessage.setMessageType("MSG");
		}
		talkMessage.setCreatedDate(dateTime);
		talkMessage.setAgentReadFlag("N");
		talkMessage.setCustomReadFlag("Y");
		talkMessage.setCustomPushFlag("Y");
		return talkMessage;
	}

	/**      
	 * <pre>
	 * 환영메시지 VO
	 *   @param request CommandRequest
	 *   @param talkId  String
	 *   @param dateTime String
	 *   @return TalkMessage
	 *   @throws CommandException CommandException
	 * </pre>
	 */
	private TalkMessage new_TalkMessageSystem(CommandRequest request, String talkId, String dateTime)
			throws CommandException {
		TalkInfoBean talkInfo = request.getTalkInfo();
		TalkMessage talkMessage = new TalkMessage();

		talkMessage.setTalkId(talkId);
		talkMessage.setMessageSeq(1);
		talkMessage.setAccountId("{NO-AGENT}");
		talkMessage.setCustomerId(talkInfo.getCustomerId());
		talkMessage.setSenderName("시스템");
		talkMessage.setSenderFlag("S");
		talkMessage.setMessageType("REG");
		// The welcome text is the domain's SVTLK/TCHATIN template.
		talkMessage.setMessage(templateService.selectTemplateContents(null,
				talkInfo.getDomainId(),
				"SVTLK",
				"TCHATIN"));

		talkMessage.setCreatedDate(dateTime);
		talkMessage.setAgentReadFlag("N");
		talkMessage.setCustomReadFlag("Y");
		talkMessage.setCustomPushFlag("Y");
		return talkMessage;
	}

	/**      
	 * <pre>
	 * TalkProcessLog VO
	 *   @param request CommandRequest
	 *   @param talkId  String
	 *   @param dateTime String
	 *   @return TalkProcessLog
	 * </pre>
	 */
	private TalkProcessLog new_TalkProcessLog(CommandRequest request, String talkId, String dateTime) {
		TalkProcessLog talkProcessLog = new TalkProcessLog();
		talkProcessLog.setTalkId(talkId);
		talkProcessLog.setAccountId("{NO-AGENT}");
		talkProcessLog.setLogType("INITQUE");
		talkProcessLog.setLogDate(dateTime);
		talkProcessLog.setProcessLogDate(dateTime);
		talkProcessLog.setProcessTimeFlag("Y");
		return talkProcessLog;
	}

	/**      
	 * <pre>
	 * 첨부파일 VO
	 *   @param request CommandRequest
	 *   @param talkId  String
	 *   @param dateTime String
	 *   @return Attach
	 *   @throws CommandException CommandException
	 * </pre>
	 */
	private Attach new_Attach(CommandRequest request, String talkId, String dateTime) throws CommandException {
		Attach attach = new Attach();
		// The attachment is linked to the talk by storing the talk id as its KB id.
		attach.setKbId(talkId);
		attach.setAttachName(request.getString("file_name"));
		attach.setAttachPath(request.getString("file_path"));
		attach.setAttachSize(request.getInt("file_size"));
		attach.setAttachExt(request.getString("file_ext"));
		attach.setCreatedBy("{SYS-CUSTOMER}");
		attach.setCreatedDate(dateTime);
		return attach;
	}
}
