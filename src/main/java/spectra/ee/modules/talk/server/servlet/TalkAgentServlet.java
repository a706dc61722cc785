/*
 * Serves agent-side talk commands over HTTP. GET and POST both run the shared command pipeline of
 * the base command servlet, which calls the three hooks here to build the request, to require
 * login info on it, and to look up the agent processor for the command name.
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
 * 대화 관리 Agent Command를 처리하는 Controller
 */
public class TalkAgentServlet extends TalkBaseCommandServlet {
	
	private static final long serialVersionUID = -3163227373209044860L;
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    	doPost(request,response);
    }
	
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doPostProcess(request,response);
	}

	public CommandRequest getCommandRequest(HttpServletRequest request) throws CommandException {
		CommandRequest cmdRequest = null;
		
		try {
			// Any failure while building the request is swallowed and null is returned, which the
			// base pipeline answers with a RETURN_COMMAND_NULL error response.
			cmdRequest = new CommandRequest(request);
		} catch(Exception e) {
		}

		return cmdRequest;
	}
	
	public boolean isValidRequest(CommandRequest cmdRequest) throws CommandException {
		// 상담사 로그인 이후 사용 가능
		if (cmdRequest.getLoginInfo() == null) {
			// The caller answers a request without login info with a RETURN_FAIL_AUTH error.
			return false;
		}
		return true;
	}
	
	public ICommandProcessor getCommandProcessor(String command) throws CommandException {
		return CommandProcessorFactory.getInstance().getAgentProcessor(command);
	}
}
