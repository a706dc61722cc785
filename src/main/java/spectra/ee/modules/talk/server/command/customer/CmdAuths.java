package spectra.ee.modules.talk.server.command.customer;

import java.io.IOException;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;
import spectra.ee.modules.talk.server.servlet.TalkInfoBean;

/**
 * 이 클래스는 고객 인증을 처리하고 고객 세션을 연다.
 * 
 */
public class CmdAuths extends AbstractCommandProcessor {

	/**
	 * 로거
	 */
	private static Logger logger = Logger.getLoggerInstance(CmdAuths.class.getName());

	/**
	 * <pre>
	 * 유효성 검사 (domain_id, customer_id 필수)
	 * </pre>
	 * @param request    CommandRequest
	 * @throws CommandException CommandException
	 */
	public void validate(CommandRequest request) throws CommandException {
		// Only these two are required. Every other field below may be absent.
		validate(request, "domain_id", VALIDATE_CHAR);
		validate(request, "customer_id", VALIDATE_CHAR);
	}

	/**
	 * <pre>
	 * 고객 인증을 처리한다.
	 * 1. 고객, 장비 정보를 구성한다. (고객 정보는 도메인 설정에 따라 암호화)
	 * 2. 세션에 저장한다.
	 * 3. 결과(0 : 성공)와 인증ID(세션ID)를 응답한다.
	 * </pre>
	 * @param request  CommandRequest
	 * @param response CommandResponse
	 * @throws IOException      IOException
	 * @throws CommandException CommandException
	 */
	public void process(CommandRequest request, CommandResponse response) throws IOException, CommandException {
		if (logger.isDebugEnabled()) logger.debug(LP.BEGIN);

		// 1. 고객, 장비 정보를 구성한다.
		TalkInfoBean talkInfo = new TalkInfoBean();
		talkInfo.setDomainId(request.getString("domain_id"));
		talkInfo.setCustomerId(request.getString("customer_id"));
		// Absent optional fields stay null in the bean.
		talkInfo.setCustomerName(request.getString("customer_name", null));
		talkInfo.setCustomerTel(request.getString("mobile_no", null));
		talkInfo.setDeviceId(request.getString("device_id", null));
		talkInfo.setDevicePlatform(request.getString("device_platform", null));
		talkInfo.setDeviceVersion(request.getString("device_version", null));
		talkInfo.setDeviceModel(request.getString("device_model", null));
		// Runs before the bean is stored, so the session only ever holds values that have passed
		// the domain's encryption policy.
		resolveEncrypt(talkInfo);

		// 2. 세션에 저장한다.
		request.setTalkInfo(talkInfo);

		// 3. 결과와 인증ID를 응답한다.
		CommandMap map = new CommandMap();
		// 0 means success to the client.
		map.put("error_code", TalkPublic.RETURN_SUCCESS);
		// The session id doubles as the auth id the client gets back.
		map.put("auth_id", request.getSessionId());
		response.write(map);

		// No error code is written on failure here. Validation and other errors leave through
		// CommandException.
		if (logger.isDebugEnabled()) logger.debug(LP.END);
	}
}
