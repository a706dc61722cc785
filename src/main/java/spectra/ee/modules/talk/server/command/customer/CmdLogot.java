package spectra.ee.modules.talk.server.command.customer;

import java.io.IOException;

import javax.servlet.http.HttpSession;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;

/**
 * 이 클래스는 고객 로그아웃을 처리한다. 
 * 
 */
public class CmdLogot extends AbstractCommandProcessor {

	/**
	 * 로거 
	 */
	private static Logger logger = Logger.getLoggerInstance(CmdLogot.class.getName());

	/**
	 * <pre>
	 * 유효성 검사  
	 * </pre>
	 * @param request    CommandRequest
	 * @throws CommandException CommandException
	 */
	public void validate(CommandRequest request) throws CommandException {
	}

	/**  
	 * <pre>
	 * 고객의 로그아웃을 처리한다.
	 * 1. 세션을 종료한다. 
	 * 2. 결과를 응답(0 : 성공)한다.
	 * </pre>
	 * @param request  CommandRequest
	 * @param response CommandResponse 
	 * @throws IOException      IOException 
	 * @throws CommandException CommandException
	 */
	public void process(CommandRequest request, CommandResponse response) throws IOException, CommandException {
		if (logger.isDebugEnabled()) logger.debug(LP.BEGIN);

		// 1. 세션을 종료한다.
		HttpSession session = request.getSession();
		// A null session is skipped, and logout still replies with success.
		if (session != null) {
			// After invalidate, the session's attributes are gone and the session object can no
			// longer be used.
			session.invalidate();
		}

		CommandMap map = new CommandMap();

		// 2. 결과를 응답(0 : 성공)한다.
		map.put("error_code", TalkPublic.RETURN_SUCCESS);
		response.write(map);

		if (logger.isDebugEnabled()) logger.debug(LP.END);
	}
}
