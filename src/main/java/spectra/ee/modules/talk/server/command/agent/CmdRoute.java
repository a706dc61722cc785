/*
 * Hands waiting chats to the calling agent, up to that agent's remaining capacity. `process` takes
 * the largest `TLK_CONCURRENT_TALK_MAX_COUNT` across the agent's domains (never below 1) and
 * subtracts the agent's current chat count. `selectRouteList` then fills that many slots from four
 * sources in fixed priority, each asked only for what is still free. `updateRoute` writes each
 * chosen chat with its own DAO call. The response lists the chosen rows under `talk_ids` when any
 * were routed. `process` is synchronized, so calls on one command object run one at a time.
 */
package spectra.ee.modules.talk.server.command.agent;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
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
import spectra.ee.modules.talk.TalkConfig;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.TalkResource;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandArray;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;

/**
 * 대기 중인 상담에 대하여 상담원들이 나누었을 때 각 상담원의 상담가능건수 만큼 분배하는 업무를 처리하는 Command
 */
public class CmdRoute extends AbstractCommandProcessor {
	/** LOG Routine */
	private static Logger logger = Logger.getLoggerInstance(CmdRoute.class.getName());

	/** 상담정보 DAO */
	private ITalkDao talkDao = TalkDaoImpl.getInstance();

	/**
	 * Nothing is checked here; a missing domain list is handled in process.
	 */
	@Override
	public void validate(CommandRequest request) throws CommandException {
		// empty
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized void process(CommandRequest request, CommandResponse response) throws IOException,
			SQLException, CommandException {
		if (logger.isDebugEnabled()) {
			logger.debug(LP.BEGIN);
		}

		CommandMap command_map = new CommandMap();

		int error_code = TalkPublic.RETURN_SUCCESS;

		LoginInfoBean logi = request.getLoginInfo();
		List domain_id_list = logi.getDomainIdList();

		// Without domains no capacity can be found, so the request fails and nothing is routed.
		if (domain_id_list == null || domain_id_list.size() == 0) {
			command_map.put("error_code", TalkPublic.RETURN_FAIL);
			command_map.put("error_message", "There is no domain relation.");

			response.write(command_map);

			if (logger.isDebugEnabled()) {
				logger.debug(LP.END);
			}
			return;
		}

		// The default of -1 marks the count as absent; any negative value makes the DAO count the
		// agent's chats instead.
		int route_count = request.getInt("route_count", -1);
		// Starting at 1 keeps capacity at least 1; for example, domains set to 3 and 5 give 5.
		int max_route_count = 1;
		String domain_id = null;
		int value = 0;

		// 도메인별 동시 상담 최대 건수 중 가장 큰 값을 사용한다.
		for (int i = 0; i < domain_id_list.size(); i++) {
			domain_id = (String) domain_id_list.get(i);

			// A domain whose setting cannot be read is skipped, and the maximum so far stands.
			try {
				value = TalkConfig.getEnvInt(domain_id, "TLK_CONCURRENT_TALK_MAX_COUNT", 1);

				max_route_count = (max_route_count < value ? value : max_route_count);
			} catch (Exception e) {
			}
		}

		if (route_count < 0) {
			route_count = this.talkDao.selectCountByAccountIdAndChating(logi.getAccountId());
		}

		// Becomes the number of free slots; for example, a maximum of 5 with 2 current chats
		// leaves 3, while a count at or over the maximum leaves zero or less and nothing is
		// routed.
		max_route_count -= route_count;

		logger.debug(LP.NOTE, "Max Route Count = " + max_route_count + ", Current Route Count = " + route_count);

		if (max_route_count > 0) {
			List route_list = this.selectRouteList(logi.getAccountId(), max_route_count, domain_id_list);

			// talk_ids is added only when at least one chat was routed.
			if (route_list.size() > 0) {
				this.updateRoute(request, route_list);

				command_map.put("talk_ids", new CommandArray(route_list));
			}
		}

		command_map.put("error_code", error_code);

		response.write(command_map);

		if (logger.isDebugEnabled()) {
			logger.debug(LP.END);
		}
	}

	/**
	 * 분배대상 대화방 목록을 읽어들인다.
	 * 
	 * @param accountId
	 * @param maxRouteCount
	 * @param domain_ids
	 * @return
	 * @throws SQLException
	 */
	private List selectRouteList(String accountId, int maxRouteCount, List domain_ids) throws SQLException {
		// Steps run in priority order and each asks only for the slots still free, so the total
		// never exceeds the requested count. For example, with 3 slots, step 1 finding 1 and step
		// 3 finding 2 leaves step 4 unrun.
		List result = new ArrayList();
		List routing_list = null;
		int routing_count = 0;

		// Routing 1, 나에게 대기 중인 목록 (SYSWAIT, MYID)
		String[] talk_flags = { "SYSWAIT" };
		// Step 1 takes SYSWAIT chats already owned by this agent, using the configured order.
		routing_list = this.talkDao.selectRouteByAccountIdAndTalkFlag(accountId, talk_flags, maxRouteCount,
				TalkConfig.getRouteOrderBy(), null);

		// A null list from the DAO is counted as zero rows.
		routing_count = ((routing_list != null) ? routing_list.size() : 0);

		if (routing_count > 0) {
			maxRouteCount -= routing_count;
			result.addAll(routing_list);

			logger.debug(LP.NOTE, "Routing 1, {SYSWAIT, MYID} = " + routing_count);
		}

		if (maxRouteCount > 0) {
			// Routing 2, 나에게 전달(FORWARDED)되어진 목록 (SYSFWRD, MYID)
			talk_flags[0] = "SYSFWRD";
			routing_list = this.talkDao.selectRouteByAccountIdAndTalkFlag(accountId, talk_flags, maxRouteCount,
					TalkConfig.getRouteOrderBy(), null);

			routing_count = ((routing_list != null) ? routing_list.size() : 0);

			if (routing_count > 0) {
				maxRouteCount -= routing_count;
				result.addAll(routing_list);

				logger.debug(LP.NOTE, "Routing 2, {SYSFWRD, MYID} = " + routing_count);
			}

			if (maxRouteCount > 0) {
				// Routing 3, POOL에 대기/반환/전달되어진 목록 (SYSWAIT/SYSRETN/SYSFWRD, {SYS-POOL})
				talk_flags = new String[] { "SYSWAIT", "SYSRETN", "SYSFWRD" };
				// Step 3 takes pool chats in any of three flags, passing the agent's id as an
				// extra argument.
				routing_list = this.talkDao.selectRouteByAccountIdAndTalkFlag("{SYS-POOL}",
						talk_flags, maxRouteCount, TalkConfig.getRouteOrderBy(), accountId);

				routing_count = ((routing_list != null) ? routing_list.size() : 0);

				if (routing_count > 0) {
					maxRouteCount -= routing_count;
					result.addAll(routing_list);

					logger.debug(LP.NOTE, "Routing 3, {SYSWAIT/SYSRETN/SYSFWRD, {SYS-POOL}} = " + routing_count);
				}

				if (maxRouteCount > 0) {
					// Routing 4, 상담원이 없는 대화방 목록 (SYSINIT, {NO-AGENT})
					talk_flags = new String[] { "SYSINIT" };
					// Step 4 takes unassigned SYSINIT chats, ordered by last_question_date rather
					// than the configured order.
					routing_list = this.talkDao.selectRouteByAccountIdAndTalkFlag("{NO-AGENT}",
							talk_flags, maxRouteCount, "last_question_date", accountId);

					routing_count = ((routing_list != null) ? routing_list.size() : 0);

					if (routing_count > 0) {
						maxRouteCount -= routing_count;
						result.addAll(routing_list);

						logger.debug(LP.NOTE, "Routing 3, {SYSINIT, {NO-AGENT}} = " + routing_count);
					}
				}
			}
		}

		return result;
	}

	/**
	 * 실질적으로 분배 작업을 진행한다.
	 * 
	 * @param request
	 * @param route_list
	 * @throws CommandException
	 * @throws SQLException
	 */
	@SuppressWarnings("unchecked")
	private void updateRoute(CommandRequest request, List route_list) throws CommandException, SQLException {
		// One timestamp is shared by every chat in this batch.
		String cur_time = DateUtil.getCurrDateTimeStamp();

		Map result = null;

		Talk update_talk = null;
		TalkProcess add_process = null;
		TalkMessage add_message = null;
		TalkProcessLog add_process_log = null;

		String talk_id = null;
		String talk_flag = null;

		// Each row is a map holding talk_id and talk_flag, and each chat is written with its own
		// DAO call.
		for (Iterator iter = route_list.iterator(); iter.hasNext();) {
			result = (Map) iter.next();
			talk_id = (String) result.get("talk_id");
			talk_flag = (String) result.get("talk_flag");

			update_talk = this.new_Talk(request, talk_id, cur_time, talk_flag);
			add_process_log = this.new_TalkProcessLog(request, talk_id, cur_time);

			// Only SYSINIT, SYSRETN and SYSFWRD chats get a process record and a system message;
			// SYSWAIT chats from steps 1 and 3 get only the talk update and the log.
			if ("SYSINIT".equals(talk_flag) || "SYSRETN".equals(talk_flag) || "SYSFWRD".equals(talk_flag)) {
				add_process = this.new_TalkProcess(request, talk_id, cur_time);
				add_message = this.new_TalkMessage(request, talk_id, cur_time);
			} else {
				// Reset so that a previous row's objects are not passed again.
				add_process = null;
				add_message = null;
			}

			this.talkDao.updateRoute(update_talk, add_process, add_message, add_process_log);
		}
	}

	/**
	 * 분배에 의한 Talk 등록
	 * 
	 * @param request
	 * @param talk_id
	 * @param cur_time
	 * @param talk_flag
	 * @return
	 */
	private Talk new_Talk(CommandRequest request, String talk_id, String cur_time, String talk_flag) {
		String account_id = request.getLoginInfo().getAccountId();

		Talk add_talk = new Talk();

		add_talk.setTalkId(talk_id);
		add_talk.setAccountId(account_id);
		// Every routed chat becomes CHATING under this agent; the assign date is set only for
		// SYSINIT chats, which had no agent.
		add_talk.setTalkFlag("CHATING");
		add_talk.setUpdatedBy(account_id);
		add_talk.setUpdatedDate(cur_time);

		if ("SYSINIT".equals(talk_flag)) {
			add_talk.setAssignDate(cur_time);
		}

		return add_talk;
	}

	/**
	 * 분배에 의한 상담처리정보 추가
	 * 
	 * @param request
	 * @param talk_id
	 * @param cur_time
	 * @return
	 */
	private TalkProcess new_TalkProcess(CommandRequest request, String talk_id, String cur_time) {
		TalkProcess add_process = new TalkProcess();
		String account_id = request.getLoginInfo().getAccountId();

		add_process.setTalkId(talk_id);
		add_process.setAccountId(account_id);
		// ASSIGNS is the counterpart of the RETURNS record written by CmdRetrn.
		add_process.setProcessType("ASSIGNS");
		add_process.setCreatedBy(account_id);
		add_process.setCreatedDate(cur_time);

		return add_process;
	}

	/**
	 * 상담원측으로의 메시지 전송을 위하여 메시지 정보 등록
	 * 
	 * @param request
	 * @param talk_id
	 * @param cur_time
	 * @return
	 * @throws CommandException
	 */
	private TalkMessage new_TalkMessage(CommandRequest request, String talk_id, String cur_time)
			throws CommandException {
		LoginInfoBean logi = request.getLoginInfo();

		TalkMessage add_message = new TalkMessage();

		add_message.setTalkId(talk_id);
		add_message.setAccountId(logi.getAccountId());
		add_message.setSenderName(TalkResource.getCommon(logi, "ee.common.system"));
		add_message.setSenderFlag("S");
		add_message.setMessageType("ETC");
		// The text is the agent's id followed by the localised resource string ee.talk.string002.
		add_message.setMessage(logi.getAccountId() + TalkResource.getMessage(logi, "ee.talk.string002"));
		add_message.setCreatedDate(cur_time);
		add_message.setAgentReadFlag("Y");
		add_message.setCustomReadFlag("N");
		add_message.setCustomPushFlag("N");

		return add_message;
	}

	/**
	 * 상담원의 분배에 의한 상담 처리내역 추가
	 * 
	 * @param request
	 * @param talk_id
	 * @param cur_time
	 * @return
	 */
	private TalkProcessLog new_TalkProcessLog(CommandRequest request, String talk_id, String cur_time) {
		TalkProcessLog add_process_log = new TalkProcessLog();

		add_process_log.setTalkId(talk_id);
		add_process_log.setAccountId(request.getLoginInfo().getAccountId());
		// Logged as ASSIGNS, with both dates set to the batch timestamp.
		add_process_log.setLogType("ASSIGNS");
		add_process_log.setLogDate(cur_time);
		add_process_log.setProcessLogDate(cur_time);
		add_process_log.setProcessTimeFlag("N");

		return add_process_log;
	}
}
