/*
 * Returns the talk service settings for one domain to a customer client. When checkWorkTime
 * returns true, it compares the client's category version with the stored CATEGORY_LAST_UPDATE
 * value and sends the category node list only when the two differ. It then adds the version, the
 * photo, video and voice upload settings, the welcome template and the error code. Otherwise the
 * map holds only what checkWorkTime put into it. getVersion supplies "-1" when no status row
 * exists.
 */
package spectra.ee.modules.talk.server.command.customer;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.ee.commons.common.model.SystemStatus;
import spectra.ee.modules.common.service.ITemplateService;
import spectra.ee.modules.common.service.TemplateServiceImpl;
import spectra.ee.modules.scheduler.dao.ISystemStatusDao;
import spectra.ee.modules.scheduler.dao.ibatis.SystemStatusDaoImpl;
import spectra.ee.modules.talk.TalkConfig;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.dao.IEtcDao;
import spectra.ee.modules.talk.dao.ibatis.EtcDaoImpl;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandArray;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;
import spectra.ee.modules.talk.util.TalkMap;

/**
 * 이 클래스는 톡설정 정보를 고객에게 응답한다.
 * 
 */
public class CmdCnfgs extends AbstractCommandProcessor {

	/**
	 * 로거
	 */
	private static Logger logger = Logger.getLoggerInstance(CmdCnfgs.class.getName());

	/**
	 * 기타 가져오기 DAO
	 */
	private IEtcDao etcDao = EtcDaoImpl.getInstance();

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
	 * 서비스설정 데이터를 리턴한다.
	 * 1. 업무시간체크
	 * 2. 버전체크
	 * 3. 버전이 틀리면 노드정보 구성   
	 * 4. 버전정보
	 * 5. 파라미터구성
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

		int errorCode = TalkPublic.RETURN_SUCCESS;

		// 1. 업무시간체크
		CommandMap map = new CommandMap();
		// The domain defaults to an empty string here, and that value feeds the work-time check,
		// the version lookup and the settings below.
		String domainId = request.getString("domain_id", "");
		boolean isWorkTime = checkWorkTime(map, domainId, true);

		if (isWorkTime) {
			// 2. 버전체크
			String requestVersion = request.getString("version", "0");
			// A client that sends no version compares as "0". With a stored value of "-1" or any
			// other value, the two differ and the categories are sent.
			String version = getVersion(domainId);

			// The comparison is on exact strings. If the client sends "20" and "20" is stored, no
			// categories are included and only the version is returned.
			if (!version.equals(requestVersion)) {
				// 3. 버전이 틀리면 노드정보 구성
				TalkMap talkMap = new TalkMap();
				// The node query is filtered by domain, by parent_id and by the fixed service type
				// "SVTLK".
				talkMap.put("domainId", request.getString("domain_id"));
				talkMap.put("parentId", request.getString("parent_id"));
				talkMap.put("serviceType", "SVTLK");
				List list = etcDao.selectNodeList(talkMap);
				// Only null counts as missing. An empty list is still sent as an empty categories
				// array with success.
				if (list != null) {
					map.put("categories", new CommandArray(list));
				} else {
					errorCode = TalkPublic.RETURN_FAIL_NODATA;
					// Any error_message already placed by checkWorkTime is replaced with the
					// missing-category text.
					map.remove("error_message");
					map.put("error_message", "질문유형(카테고리) 정보가 존재하지 않습니다.");
				}
			}
			// 4. 버전정보
			map.put("version", version);

			// All three media entries have the same shape. Each holds useFlag and size, passed
			// through as the raw strings from the domain's environment keys without any parsing.
			TalkMap photoTalkMap = new TalkMap();
			photoTalkMap.put("useFlag", TalkConfig.getEnvString(domainId, "TLK_SMARTPHONE_PICTURE_USE_FLAG"));
			photoTalkMap.put("size", TalkConfig.getEnvString(domainId, "TLK_SMARTPHONE_PICTURE_MAX_SIZE"));
			map.put("photo_conf", photoTalkMap);

			TalkMap videoTalkMap = new TalkMap();
			videoTalkMap.put("useFlag", TalkConfig.getEnvString(domainId, "TLK_SMARTPHONE_MOVIE_USE_FLAG"));
			videoTalkMap.put("size", TalkConfig.getEnvString(domainId, "TLK_SMARTPHONE_MOVIE_MAX_SIZE"));
			map.put("video_conf", videoTalkMap);

			TalkMap voiceTalkMap = new TalkMap();
			voiceTalkMap.put("useFlag", TalkConfig.getEnvString(domainId, "TLK_SMARTPHONE_VOICE_USE_FLAG"));
			voiceTalkMap.put("size", TalkConfig.getEnvString(domainId, "TLK_SMARTPHONE_VOICE_MAX_SIZE"));
			map.put("voice_conf", voiceTalkMap);

			// 환영메시지
			map.put("welcome_message", templateService.selectTemplateContents(null,
					domainId,
					"SVTLK",
					"TWELCOM"));

			// 에러코드
			map.put("error_code", errorCode);
		}
		// The map is written whether or not it is work time, so a client outside working hours
		// receives only the work-time result.
		response.write(map);
		if (logger.isDebugEnabled()) {
			logger.debug(LP.NOTE, map);
			logger.debug(LP.END);
		}
	}

	/**      
	 * <pre>
	 * SystemStatus(카테고리 버젼 가져오기)
	 *   @param domainId 도메인 ID
	 *   @return 카테고리버젼
	 *   @throws SQLException SQLException
	 * </pre>
	 */
	public String getVersion(String domainId) throws SQLException {
		// The DAO is fetched on each call. The key is the domain plus the fixed "SVCOM",
		// "CATEGORY_LAST_UPDATE" and "TYDOM" values.
		ISystemStatusDao sysStatusDao = SystemStatusDaoImpl.getInstance();
		SystemStatus syStatus = sysStatusDao.selectByPK(domainId, "SVCOM", "CATEGORY_LAST_UPDATE", "TYDOM");
		if (syStatus == null) {
			logger.warn(LP.NOTE, "There is no SystemStatus(CATEGORY_LAST_UPDATE).");
			// "-1" marks a missing status row. Because it never equals the default "0", such a
			// client is always sent categories.
			return "-1";
		}
		return syStatus.getStatusValue();
	}
}
