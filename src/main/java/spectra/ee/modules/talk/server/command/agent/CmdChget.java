/*
 * Returns, read only, the getAgentMessages rows for talk_id and seq with RETURN_SUCCESS. Unlike
 * the other agent commands here, it neither loads the talk nor checks its delete or end flags.
 */
package spectra.ee.modules.talk.server.command.agent;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandArray;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;

public class CmdChget extends AbstractCommandProcessor
{
  private static Logger logger = Logger.getLoggerInstance(CmdChget.class.getName());

  public void validate(CommandRequest req) throws CommandException
  {
  }
  
  public void process(CommandRequest req, CommandResponse res) throws IOException, SQLException, CommandException
  {
    if (logger.isDebugEnabled()) logger.debug(LP.BEGIN);
    int errorCode = TalkPublic.RETURN_SUCCESS;
    // seq is passed straight through; which rows count as newer is decided by getAgentMessages.
    List messages = getAgentMessages(req.getString("talk_id"), req.getInt("seq"));
    
    CommandMap commandMap = new CommandMap();
    commandMap.put("error_code", errorCode);
    // The list is wrapped in a CommandArray and placed under messages next to error_code in the
    // single response.
    CommandArray cArray = new CommandArray(messages);
    commandMap.put("messages", cArray);
    res.write(commandMap);
    if (logger.isDebugEnabled()) logger.debug(LP.END);
  }
}
