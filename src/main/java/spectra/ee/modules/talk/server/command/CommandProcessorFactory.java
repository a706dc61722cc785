/*
 * Turns a command name into a processor object by naming convention under an agent or customer
 * package. Each class is instantiated reflectively on first use and cached in a Hashtable keyed by
 * class name. It also builds the error and response CommandMaps sent back to clients.
 */
package spectra.ee.modules.talk.server.command;

import java.util.Hashtable;

import spectra.base.log.Logger;

public class CommandProcessorFactory {
	private static Logger logger = Logger.getLoggerInstance(CommandProcessorFactory.class.getName());
	protected static CommandProcessorFactory commandFactory;
	protected java.util.Hashtable commandProcessors = null;

	//유저로 부터 받은 명령어가 있는 필드값을 키로 한다.
	public static final String COMMAND = "command";
	
	private CommandProcessorFactory() {
		commandProcessors = new Hashtable();
	}

	/**
	 * Created lazily on the first call and reused afterwards.
	 */
	public static CommandProcessorFactory getInstance() {
		if (commandFactory == null) {
			commandFactory = new CommandProcessorFactory();
		}

		return commandFactory;
	}

	private ICommandProcessor getProcessor(String preClass, String cmd) throws CommandException {
		// The first character is kept and the rest lowercased, so LOGIN and lOGIN both map to Cmd
		// followed by Login under the package prefix, while login maps to Cmdlogin; an empty cmd
		// throws before the try.
		String cmdClassName = preClass + ".Cmd" + cmd.charAt(0) + cmd.substring(1).toLowerCase();
		ICommandProcessor commandProcessor = (ICommandProcessor)commandProcessors.get(cmdClassName);

		try {
			if( commandProcessor == null ) {
				// A missing class or one without a public no-argument constructor becomes a
				// CommandException; the cached instance then serves every later request for that
				// command.
				commandProcessor = (ICommandProcessor)Class.forName(cmdClassName).newInstance();
				commandProcessors.put(cmdClassName, commandProcessor);
			}
		} catch (Exception e) {
			throw new CommandException(e);
		}
		return commandProcessor;
	}

	public ICommandProcessor getAgentProcessor(String cmd) throws CommandException {
		return getProcessor("spectra.ee.modules.talk.server.command.agent", cmd);
	}

	public ICommandProcessor getCustomerProcessor(String cmd) throws CommandException {
		return getProcessor("spectra.ee.modules.talk.server.command.customer", cmd);
	}

	/** 심각도를 의미하는 level과 에러코드, 에러메세지를 전달하여 CommandMap 객체를 생성한다. */
	public CommandMap createErrCommand(String level, String command, int errCode, String errMsg) {
		CommandMap map = new CommandMap();
		try {
			map.put("level", level);
			map.put("command", command);
			map.put("error_code", errCode);
			map.put("error_message", errMsg);
		}catch( CommandException e) {
			logger.error(e.getMessage(), e);
		}
		
		return map;
	}

	/** 에러코드, 에러메세지를 전달하여 CommandMap 객체를 생성한다. */
	public CommandMap createResponseCommand(int errCode, String errMsg) {
		CommandMap map = new CommandMap();
		try {
			map.put("error_code", errCode);
			map.put("error_message", errMsg);
		}catch( CommandException e) {
			logger.error(e.getMessage(), e);
		}
		
		return map;
	}
}
