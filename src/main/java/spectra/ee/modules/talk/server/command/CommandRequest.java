/*
 * Represents one talk request. It parses the JSON command text into a CommandMap and gives typed,
 * optionally defaulted access to its fields. It also reads and writes the talk and login objects
 * kept in the HTTP session under fixed attribute names. The parsed map is mutable through put, so
 * later reads and toString see added values.
 */
package spectra.ee.modules.talk.server.command;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.json.JSONArray;

import spectra.base.log.Logger;
import spectra.ee.commons.account.model.Account;
import spectra.ee.commons.common.model.LoginInfoBean;
import spectra.ee.modules.talk.server.servlet.TalkBaseServlet;
import spectra.ee.modules.talk.server.servlet.TalkInfoBean;

public class CommandRequest {
    private boolean fileAttached;
    private CommandMap commandMap;
    private HttpSession hSession;
    
    private static Logger logger = Logger.getLoggerInstance(TalkBaseServlet.class.getName());
    
    //getParameter(String key)의 키가 무조건 cmd인 요청에 대해
    //클래스를 분리하지 않는 이상 HttpServletRequest를 전달
    public CommandRequest(HttpServletRequest hReq) throws CommandException {
        // The JSON text comes from the cmd request parameter, and getSession() creates a session
        // if the request has none.
        this(hReq.getSession(), hReq.getParameter("cmd"));
    }

    public CommandRequest(HttpSession hSession, String command) throws CommandException {
        this(hSession, command, false);
    }

    /**
     * A null command throws with level ERROR, and text that is not a JSON object throws a
     * CommandException wrapping the parse error; fileAttached is only stored for isFileAttached.
     */
    public CommandRequest(HttpSession hSession, String command, boolean fileAttached) throws CommandException {
        this.fileAttached = fileAttached;
        
        if( command == null )
            throw new CommandException("ERROR", "요청된 command가  null 입니다.");
        
        commandMap = new CommandMap(command);
        this.hSession = hSession;
    }

    public HttpSession getSession() {
        return hSession;
    }

    public String getSessionId() {
        return hSession.getId();
    }

    /**
     * Returns null when no talk info was set; setTalkInfo writes the same TalkMember attribute.
     */
    public TalkInfoBean getTalkInfo() throws CommandException {
         return (TalkInfoBean) hSession.getAttribute("TalkMember");
    }

    public LoginInfoBean getLoginInfo() {
        return (LoginInfoBean)hSession.getAttribute("loginInfo");
    }

    public Account getLoginSession() throws CommandException {
        return (Account) hSession.getAttribute("loginSession");
    }

    public void setTalkInfo(TalkInfoBean talkInfo) {
        hSession.setAttribute("TalkMember", talkInfo);
    }

    /**
     * Reads the command field inside the parsed JSON, not the cmd parameter.
     */
    public String getCommand() throws CommandException {
        return commandMap.getString("command");
    }

    public boolean containKey(String paramName) {
        return commandMap.has(paramName);
    }

    public String getString(String paramName) throws CommandException {
        return commandMap.getString(paramName);
    }

    public int getInt(String paramName) throws CommandException {
        return commandMap.getInt(paramName);
    }

	/**
	 * Falls back to defVal when the key is absent or its value is empty, so {"a":""} with default
	 * x returns x.
	 */
	public String getString(String paramName, String defVal) throws CommandException {
		String value = null;
		
		if( commandMap.has(paramName) )
			value = commandMap.getString(paramName);
		
		return ( value == null || "".equals(value) ) ? defVal : value;
	}

    /**
     * The default applies only when the key is absent; a present but non-numeric value still
     * throws.
     */
    public int getInt(String paramName, int defVal) throws CommandException {
		return commandMap.has(paramName) ? commandMap.getInt(paramName) : defVal;
	}

    /**
     * A missing key throws from get, and a present value that is not a JSON array throws too; the
     * result wraps the same JSONArray the map holds.
     */
    public CommandArray getArray(String paramName) throws CommandException {
        Object obj = commandMap.get(paramName);

        if( obj instanceof JSONArray ) {
            return new CommandArray((JSONArray)obj);
        }

        throw new CommandException("CommandArray 객체가 아닙니다.");
    }

    public void put(String paramName, String value) throws CommandException {
        commandMap.put(paramName, value);
    }

    public void put(String paramName, int value) throws CommandException {
        commandMap.put(paramName, value);
    }

    public void put(String paramName, long value) throws CommandException {
        commandMap.put(paramName, value);
    }
    
    public boolean isFileAttached() {
        return fileAttached;
    }

    public String toString() {
        return commandMap.toString();
    }
}
