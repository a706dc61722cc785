/*
 * A checked exception for command handling that carries a severity level. The message constructors
 * set it, FATAL by default, while the cause constructor leaves level null and keeps the cause in a
 * field that getCause returns.
 */
package spectra.ee.modules.talk.server.command;

public class CommandException extends Exception {
	private static final long serialVersionUID = -4191893519610365981L;
	private Throwable cause;
	private String level;
	
	// 기본값으로 FATAL이다.
	public CommandException(String message) {
		super(message);
		this.level = "FATAL";
	}
	
	// 심각도를 의미하는 level값을 전달해야 한다.
	public CommandException(String level, String message) {
		super(message);
		this.level = level;
	}
	
	public CommandException(Throwable cause) {
		super(cause);
		this.cause = cause;
	}
	
	public Throwable getCause() {
		return cause;
	}

	public String getLevel() {
		return level;
	}
}
