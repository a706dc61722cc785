/*
 * Answers a customer's request for their own talk list and writes it in one CommandMap, together
 * with the list size, an unread-message count and an error code. The "status" parameter picks one
 * of three DAO queries. Each row's msg and title are unescaped in place before the list is
 * wrapped. The unread count is looked up separately, so a failure there never stops the list from
 * being sent.
 */
package spectra.ee.modules.talk.server.command.customer;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.StringUtil;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ITalkMessageDao;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkMessageDaoImpl;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandArray;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;
import spectra.ee.modules.talk.util.TalkMap;

/**
 * 이 클래스는 고객에게 톡 목록을 응답한다.
 * 
 */
public class CmdChlst extends AbstractCommandProcessor {

	/**
	 * 로거
	 */
	private static Logger logger = Logger.getLoggerInstance(CmdChlst.class.getName());

	/**
	 * 톡 정보 DAO
	 */
	private ITalkDao talkDao = TalkDaoImpl.getInstance();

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
	 * 내 채티방 목록 조회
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
		if (logger.isDebugEnabled())
			logger.debug(LP.BEGIN);

		int errorCode = TalkPublic.RETURN_SUCCESS;
		// 1. 톡 목록 구분을 설정
		String status = request.getString("status", "ALL");

		// 2. request로 받은 파라미터에 따른 상태거의 톡 목록획득
		List list = null;
		String customerId = request.getTalkInfo().getCustomerId();
		// Only "ALL", "ING" and "END" are recognised. Any other status leaves list null, which is
		// reported below as no data.
		if ("ALL".equals(status)) {
			list = talkDao.selectMyTalkList(customerId);
		} else if ("ING".equals(status)) {
			list = talkDao.selectMyTalkListByIng(customerId);
		} else if ("END".equals(status)) {
			list = talkDao.selectMyTalkListByEnd(customerId);
		}
		CommandMap map = new CommandMap();
		if (list != null) {
			// The rows are edited in place so the CommandArray built below carries the restored
			// text. Only &lt; and &gt; are turned back, so "a &lt;b&gt;" becomes "a <b>" while
			// other entities stay as they are.
			for (int i = 0, n = list.size(); i < n; i++) {
				TalkMap talkMap = (TalkMap) list.get(i);
				String msg = (String) talkMap.get("msg");
				String title = (String) talkMap.get("title");
				if (!StringUtil.isEmpty(msg)) {
					talkMap.put("msg", msg.replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
				}
				if (!StringUtil.isEmpty(title)) {
					talkMap.put("title", title.replaceAll("&lt;", "<").replaceAll("&gt;", ">"));
				}
			}
			// An empty list still counts as success with list_count 0. Only a null list takes the
			// no-data branch.
			map.put("list_count", list.size());
			map.put("list", new CommandArray(list));
		} else {
			errorCode = TalkPublic.RETURN_FAIL_NODATA;
			map.put("error_message", "데이타가 없습니다.");
		}

		// 3. 확인하지 않은 메시지 개수
		ITalkMessageDao talkMessageDao = TalkMessageDaoImpl.getInstance();
		int notReadCount = 0;
		// On a SQLException the error is logged and notReadCount stays 0, so the list is still
		// written.
		try {
			notReadCount = talkMessageDao.selectMyTalkMessageCount(customerId);
		} catch (SQLException sqlex) {
			// 예외가 발생해도 목록은 보여준다.
			logger.error(sqlex);
		}

		map.put("not_read_count", Integer.valueOf(notReadCount));
		// The error code reflects only the list lookup. A failed unread count never changes it.
		map.put("error_code", errorCode);
		response.write(map);
		if (logger.isDebugEnabled())
			logger.debug(LP.END);
	}
}
