/*
 * Contract for a talk server command: validate may reject a request with CommandException, and
 * process reads the request and writes its result to the response.
 */
package spectra.ee.modules.talk.server.command;

import java.io.IOException;
import java.sql.SQLException;

public interface ICommandProcessor
{
	
	public abstract void validate(CommandRequest req) throws CommandException;

	public abstract void process(CommandRequest req, CommandResponse res) throws IOException, SQLException, CommandException;
	
}
