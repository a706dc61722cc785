/*
 * Runs the common command cycle for the talk servlets. It logs request parameters at debug level
 * and builds a CommandRequest through the subclass hook. A null request or one failing
 * isValidRequest gets an error response, and SSCHK session checks are answered directly. Any other
 * command goes to the processor the subclass picks, calling validate before process. Errors thrown
 * anywhere in the cycle become error responses and are not propagated to the container.
 */
package spectra.ee.modules.talk.server.servlet;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;
import spectra.ee.modules.talk.server.command.ICommandProcessor;

public abstract class TalkBaseCommandServlet extends TalkBaseServlet {
	
	private static final long serialVersionUID = -8305591604837817095L;
	private static Logger logger = Logger.getLoggerInstance(TalkBaseCommandServlet.class.getName());

	/**
	 * command 처리를 위한 메소드
	 * 
	 * @param request
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	protected void doPostProcess(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		

    	// 디버그 프린트
    	if (logger.isDebugEnabled()) {
		    // Request 파라미터값 출력
		    String paramName = null, paramValue = null;
    	    // Each parameter is logged with its first value only, since getParameter returns a
    	    // single value.
    	    Enumeration pNames = request.getParameterNames();

    	    while( pNames.hasMoreElements() ) {
    	    	paramName = pNames.nextElement().toString();
    	    	paramValue = request.getParameter(paramName);
    	    	logger.debug("[PARAM] " + paramName + ":" + paramValue);
    	    }
    	}
		
		// 요청한 Command
		String commandName = null;

		try {
			CommandRequest cmdRequest = getCommandRequest(request);
			CommandResponse cmdResponse = new CommandResponse(response);

			// The null check must come first because isValidRequest reads fields of cmdRequest.
			if (cmdRequest == null) {
				writeErrorResponse(response, "FATAL", null, TalkPublic.RETURN_COMMAND_NULL, "요청된 Command가 NULL입니다.");
				return;
			} else if (!isValidRequest(cmdRequest)) {
				// 인증되지 않은 요청인 경우
				logger.error(LP.NOTE, "인증 문제가 발생하였습니다.");
				writeErrorResponse(response, "FATAL", null, TalkPublic.RETURN_FAIL_AUTH, "인증되지 않은 사용자입니다. session값 : " + cmdRequest.getSessionId() + ", 파라메터 값 : " + cmdRequest.getString("auth_id", null));
				return;
			} else {
				// 세션 체크를 위한 SSCHK는 Response 전송 후 리턴(CommandProcessorFactory에 구현 불필요)
				if ("SSCHK".equals(cmdRequest.getCommand())) {
					CommandMap cmdMap = new CommandMap();
					cmdMap.put("error_code", TalkPublic.RETURN_SUCCESS);
					cmdResponse.write(cmdMap);
					return;
				}
			}

			if (logger.isDebugEnabled()) {
				logger.debug(LP.PARAM, "Request  >>> " + cmdRequest.toString());
			}

			// commandName is assigned only here, so any error raised before this point is reported
			// with a null command.
			commandName = cmdRequest.getCommand();
			ICommandProcessor processor = getCommandProcessor(commandName);
			// validate must run before process. A CommandException from either is reported with
			// its own level, while any other exception is reported as FATAL, both with the
			// RETURN_FAIL code.
			processor.validate(cmdRequest);
			processor.process(cmdRequest, cmdResponse);

		} catch(CommandException e) {			
			writeErrorResponse(response, e.getLevel(), commandName, e.getMessage());
			logger.error(LP.EXCEPTION, e.getMessage());
		} catch(Exception e) {
			writeErrorResponse(response, "FATAL", commandName, e.getMessage());
			logger.error(LP.EXCEPTION, e.getMessage());
		}
	}
	
	protected abstract CommandRequest getCommandRequest(HttpServletRequest request) throws CommandException;
	
	protected abstract boolean isValidRequest(CommandRequest cmdRequest) throws CommandException;
	
	protected abstract ICommandProcessor getCommandProcessor(String command) throws CommandException;
}
