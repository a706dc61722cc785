/*
 * Serves customer-side talk commands. GET and POST both go through the base command pipeline,
 * using the hooks here to build the request, to allow AUTHS and LOGOT without a login, and to pick
 * the customer processor.
 */
package spectra.ee.modules.talk.server.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandProcessorFactory;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.ICommandProcessor;

/**
 * 대화 관리 Customer Command를 처리하는 Controller
 */
public class TalkCustomerServlet extends TalkBaseCommandServlet {
	
	private static final long serialVersionUID = -7083359296911843247L;
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doPost(request,response);
    }
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPostProcess(request,response);
	}
	
	public CommandRequest getCommandRequest(HttpServletRequest request) throws CommandException {
		// Exceptions from construction are not caught here, so the base pipeline reports them as
		// error responses.
		return new CommandRequest(request);
	}	
	
	public boolean isValidRequest(CommandRequest cmdRequest) throws CommandException {
		// AUTHS, LOGOT를 제외한 나머지는 로그인 사용자만 사용 가능
		if (!"AUTHS".equals(cmdRequest.getCommand()) && 
			 !"LOGOT".equals(cmdRequest.getCommand()) &&
			 (cmdRequest.getTalkInfo() == null || !cmdRequest.getSessionId().equals(cmdRequest.getString("auth_id")))) {
			// Any other command needs talk info and a session id equal to the auth_id parameter.
			// For example, session abc with auth_id xyz is rejected with RETURN_FAIL_AUTH.
			return false;
		}
		return true;
	}
	
	public ICommandProcessor getCommandProcessor(String command) throws CommandException {
		return CommandProcessorFactory.getInstance().getCustomerProcessor(command);
	}	
}
