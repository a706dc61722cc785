/*
 * Handles an agent's request to give chats back, either one chat or all of the agent's chats at
 * once. `process` reads `return_type`. `ALL` and `TALKS` go to `updateReturnByAll`, and only `ALL`
 * also includes chats in `CUSWAIT`. `TALK` first rejects a chat that is deleted or already ended
 * and then calls `updateReturn`. Each path builds a talk update, a process record, a system
 * message and a process log, all stamped with one shared timestamp, and hands them to a single DAO
 * call. Every response written here carries an `error_code`.
 */
package spectra.ee.modules.talk.server.command.agent;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.DateUtil;
import spectra.ee.commons.common.model.LoginInfoBean;
import spectra.ee.commons.talk.model.Talk;
import spectra.ee.commons.talk.model.TalkMessage;
import spectra.ee.commons.talk.model.TalkProcess;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.commons.talk.model.form.TalkMessageForm;
import spectra.ee.commons.talk.model.form.TalkProcessForm;
import spectra.ee.commons.talk.model.form.TalkProcessLogForm;
import spectra.ee.modules.common.service.ITemplateService;
import spectra.ee.modules.common.service.TemplateServiceImpl;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.TalkResource;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;

/**
 * 상담 반환 업무를 처리하는 Command
 */
public class CmdRetrn extends AbstractCommandProcessor {
	/** LOG Routine */
	private static Logger logger = Logger.getLoggerInstance(CmdRetrn.class.getName());

	/** 상담정보 DAO */
	private ITalkDao talkDao = TalkDaoImpl.getInstance();

	/**
	 * Supplies the return notice text from template group `SVTLK`, key `TRETURN`, with the agent
	 * placeholders filled in.
	 */
	private ITemplateService templateService = TemplateServiceImpl.getInstance();

	/**
	 * Nothing is checked here; the state checks for a single chat are done in process against the
	 * stored row.
	 */
	@Override
	public void validate(CommandRequest request) throws CommandException {
		// empty
	}

	@Override
	public void process(CommandRequest request, CommandResponse response) throws IOException, SQLException,
			CommandException {
		if (logger.isDebugEnabled()) {
			logger.debug(LP.BEGIN);
		}

		// Only an unknown return_type turns this into RETURN_FAIL; the TALK rejections below write
		// their own code and return early.
		int error_code = TalkPublic.RETURN_SUCCESS;
		CommandMap command_map = new CommandMap();

		// A missing or unrecognised value, null included, falls through to the final else and is
		// answered with RETURN_FAIL.
		String return_type = request.getString("return_type");

		// ALL passes true, so both CHATING and CUSWAIT chats are returned; TALKS passes false and
		// returns only CHATING ones.
		if ("ALL".equals(return_type)) {
			this.updateReturnByAll(request, true);
		} else if ("TALKS".equals(return_type)) {
			this.updateReturnByAll(request, false);
		} else if ("TALK".equals(return_type)) {
			String talk_id = request.getString("talk_id");

			// The checks below read the stored row, not values sent in the request.
			Talk talk_data = this.talkDao.selectByPK(talk_id);

			// The order sets which code wins: a chat deleted by both sides reports the customer
			// delete, and a deleted ended chat never reaches the end check. Each rejection writes
			// and returns before the END debug line.
			if ("Y".equals(talk_data.getCustomDeleteFlag())) {
				command_map.put("error_code", TalkPublic.RETURN_CHAT_CUSTOMER_DELETE);

				response.write(command_map);
				return;
			}

			if ("Y".equals(talk_data.getDeleteFlag())) {
				command_map.put("error_code", TalkPublic.RETURN_CHAT_AGENT_DELETE);

				response.write(command_map);
				return;
			}

			// These four flags count as ended; the flag is sent back so the client can tell which
			// kind of end it was.
			if ("CUSTEND".equals(talk_data.getTalkFlag()) || "AGNTEND".equals(talk_data.getTalkFlag())
					|| "SYSTEND".equals(talk_data.getTalkFlag()) || "WAITEND".equals(talk_data.getTalkFlag())) {
				command_map.put("error_code", TalkPublic.RETURN_CHAT_END);
				command_map.put("talk_flag", talk_data.getTalkFlag());

				response.write(command_map);
				return;
			}

			// Reached only for a chat that is neither deleted nor ended.
			this.updateReturn(request);
		} else {
			error_code = TalkPublic.RETURN_FAIL;
			command_map.put("error_message", "유효하지 않은 반환 요청 건입니다.");
		}

		command_map.put("error_code", error_code);

		response.write(command_map);

		if (logger.isDebugEnabled()) {
			logger.debug(LP.END);
		}
	}

	/**
	 * 반환 등록 업무를 처리한다.
	 * 
	 * @param request
	 * @throws CommandException
	 * @throws SQLException
	 */
	private void updateReturn(CommandRequest request) throws CommandException, SQLException {
		// One timestamp is shared by all four records, so the update, process, message and log
		// dates match exactly.
		String cur_time = DateUtil.getCurrDateTimeStamp();

		Talk update_talk = this.new_Talk(request, cur_time);
		TalkProcess add_process = this.new_TalkProcess(request, cur_time);
		TalkMessage add_message = this.new_TalkMessage(request, cur_time);
		TalkProcessLog add_process_log = this.new_TalkProcessLog(request, cur_time);

		// All four objects go to one DAO call, which performs the actual writes.
		this.talkDao.updateReturn(update_talk, add_process, add_message, add_process_log);
	}

	/**
	 * 일괄 반환 등록 업무를 처리한다.
	 * 
	 * @param request
	 * @throws CommandException
	 * @throws SQLException
	 */
	private void updateReturnByAll(CommandRequest request, boolean customWaitFlag) throws CommandException, SQLException {
		String cur_time = DateUtil.getCurrDateTimeStamp();

		// The list decides which chats the bulk statements touch: ALL gives [CHATING, CUSWAIT],
		// TALKS gives [CHATING].
		List talk_flag_list = new ArrayList();
		talk_flag_list.add("CHATING");
		if (customWaitFlag) talk_flag_list.add("CUSWAIT");

		// The bulk talk object carries the agent's account id instead of a talk id, so rows are
		// picked by owner rather than by key.
		Talk update_talk = this.newAll_Talk(request, cur_time);
		// The same list instance is set on the process, message and log forms, so all three cover
		// the same set of chats.
		TalkProcessForm add_process = this.newAll_TalkProcess(request, talk_flag_list, cur_time);
		TalkMessageForm add_message = this.newAll_TalkMessage(request, talk_flag_list, cur_time);
		TalkProcessLogForm add_process_log = this.newAll_TalkProcessLog(request, talk_flag_list, cur_time);

		// customWaitFlag is passed along as well as the list, so the DAO gets the same choice in
		// both forms.
		this.talkDao.updateReturnByAll(update_talk, add_process, add_message, add_process_log, customWaitFlag);
	}

	/**
	 * 반환에 의한 "Talk" 정보 갱신
	 * 
	 * @param request
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private Talk new_Talk(CommandRequest request, String cur_time) throws CommandException {
		Talk update_talk = new Talk();

		// Same talk_id parameter that process used for its checks.
		update_talk.setTalkId(request.getString("talk_id"));
		update_talk.setUpdatedBy(request.getLoginInfo().getAccountId());
		update_talk.setUpdatedDate(cur_time);

		return update_talk;
	}

	/**
	 * 일괄 반환에 의한 "Talk" 정보 갱신
	 * 
	 * @param request
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private Talk newAll_Talk(CommandRequest request, String cur_time) throws CommandException {
		Talk update_talk = new Talk();

		String account_id = request.getLoginInfo().getAccountId();

		update_talk.setAccountId(account_id);
		update_talk.setUpdatedBy(account_id);
		update_talk.setUpdatedDate(cur_time);

		return update_talk;
	}

	/**
	 * 반환에 의한 상담처리정보 추가
	 * 
	 * @param request
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private TalkProcess new_TalkProcess(CommandRequest request, String cur_time) throws CommandException {
		TalkProcess add_process = new TalkProcess();

		add_process.setTalkId(request.getString("talk_id"));
		// The process record hands the chat to the {SYS-POOL} account, the pool that CmdRoute's
		// third routing step reads SYSRETN chats from; the creator stays the returning agent.
		add_process.setAccountId("{SYS-POOL}");
		add_process.setProcessType("RETURNS");
		add_process.setCreatedBy(request.getLoginInfo().getAccountId());
		add_process.setCreatedDate(cur_time);

		return add_process;
	}

	/**
	 * 일괄 반환에 의한 상담처리정보 추가
	 * 
	 * @param request
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private TalkProcessForm newAll_TalkProcess(CommandRequest request, List talk_flag_list, String cur_time)
			throws CommandException {
		TalkProcessForm add_process = new TalkProcessForm();

		String account_id = request.getLoginInfo().getAccountId();

		// Unlike the single case, the account id here is the agent's own, and it is used together
		// with the flag list to match the chats.
		add_process.setAccountId(account_id);
		add_process.setTalkFlagList(talk_flag_list);
		add_process.setCreatedBy(account_id);
		add_process.setCreatedDate(cur_time);

		return add_process;
	}

	/**
	 * 고객측으로의 메시지 전송을 위하여 메시지 정보 등록
	 * 
	 * @param request
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private TalkMessage new_TalkMessage(CommandRequest request, String cur_time) throws CommandException {
		LoginInfoBean logi = request.getLoginInfo();

		TalkMessage add_message = new TalkMessage();

		add_message.setTalkId(request.getString("talk_id"));
		add_message.setAccountId(logi.getAccountId());
		// The sender name is the localised system name for this login, not the agent's name.
		add_message.setSenderName(TalkResource.getCommon(logi, "ee.common.system"));
		// Same sender flag and message type that CmdRoute uses for its assignment notice.
		add_message.setSenderFlag("S");
		add_message.setMessageType("ETC");

		// The template's agent id and name placeholders are replaced with the returning agent's
		// values.
		Map template_replace = new HashMap();
		template_replace.put("[%Talk_AccountId%]", logi.getAccountId());
		template_replace.put("[%Talk_AccountName%]", logi.getAccountName());

		// Looked up by talk id with no domain given; the bulk variant has no talk id and looks up
		// by domain instead.
		add_message.setMessage(this.templateService.selectTemplateContents(add_message.getTalkId(), null, "SVTLK",
				"TRETURN", template_replace));

		add_message.setCreatedDate(cur_time);
		// Marked read on the agent side, and unread and not yet pushed on the customer side.
		add_message.setAgentReadFlag("Y");
		add_message.setCustomReadFlag("N");
		add_message.setCustomPushFlag("N");

		return add_message;
	}

	/**
	 * 고객측으로의 메시지 전송을 위하여 메시지 정보 등록
	 * 
	 * @param request
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private TalkMessageForm newAll_TalkMessage(CommandRequest request, List talk_flag_list, String cur_time)
			throws CommandException {
		LoginInfoBean logi = request.getLoginInfo();

		TalkMessageForm add_message = new TalkMessageForm();

		String account_id = logi.getAccountId();

		add_message.setAccountId(account_id);
		add_message.setSenderName(TalkResource.getCommon(logi, "ee.common.system"));
		add_message.setSenderFlag("S");
		add_message.setMessageType("ETC");

		// With no talk id, the template comes from the agent's first domain; with no domains, a
		// fixed English text is used, for example account a1 gives "Return to system by [a1]
		// agent.".
		if (logi.getDomainIdList() != null && logi.getDomainIdList().size() > 0) {
			Map template_replace = new HashMap();
			template_replace.put("[%Talk_AccountId%]", logi.getAccountId());
			template_replace.put("[%Talk_AccountName%]", logi.getAccountName());

			add_message.setMessage(this.templateService.selectTemplateContents(null,
					(String) logi.getDomainIdList().get(0), "SVTLK", "TRETURN", template_replace));
		} else {
			add_message.setMessage("Return to system by [" + account_id + "] agent.");
		}

		// The message form gets the same flag list, so a notice goes only to the chats being
		// returned.
		add_message.setTalkFlagList(talk_flag_list);
		add_message.setCreatedDate(cur_time);
		add_message.setAgentReadFlag("Y");
		add_message.setCustomReadFlag("N");
		add_message.setCustomPushFlag("N");

		return add_message;
	}

	/**
	 * 반환에 의한 상담 처리내역 추가
	 * 
	 * @param request
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private TalkProcessLog new_TalkProcessLog(CommandRequest request, String cur_time) throws CommandException {
		TalkProcessLog add_process_log = new TalkProcessLog();

		add_process_log.setTalkId(request.getString("talk_id"));
		add_process_log.setAccountId(request.getLoginInfo().getAccountId());
		// Logged as RETURNS, with the log date and process log date both set to the shared
		// timestamp.
		add_process_log.setLogType("RETURNS");
		add_process_log.setLogDate(cur_time);
		add_process_log.setProcessLogDate(cur_time);
		add_process_log.setProcessTimeFlag("N");

		return add_process_log;
	}

	/**
	 * 일괄 반환에 의한 상담 처리내역 추가
	 * 
	 * @param request
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private TalkProcessLogForm newAll_TalkProcessLog(CommandRequest request, List talk_flag_list, String cur_time)
			throws CommandException {
		TalkProcessLogForm add_process_log = new TalkProcessLogForm();

		String account_id = request.getLoginInfo().getAccountId();

		add_process_log.setAccountId(account_id);
		// The flag list restricts the bulk log entries to the same chats as the process and
		// message forms.
		add_process_log.setTalkFlagList(talk_flag_list);
		add_process_log.setLogType("RETURNS");
		add_process_log.setLogDate(cur_time);
		add_process_log.setProcessLogDate(cur_time);
		add_process_log.setProcessTimeFlag("N");

		return add_process_log;
	}
}
