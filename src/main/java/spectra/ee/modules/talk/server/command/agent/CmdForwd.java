/*
 * Forwards a talk to another account, to a node, or to the {SYS-POOL} default. After the same
 * delete and ended checks as the other agent commands, it builds four records sharing one
 * timestamp: the talk moved to SYSFWRD, a FORWARD process row, an FWD message from the TTLKFWD
 * template, and a FORWARD log. All four are written in one talkDao.updateForward call. A request
 * that names neither an account nor a node fails with CommandException before anything is written.
 */
package spectra.ee.modules.talk.server.command.agent;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.DateUtil;
import spectra.ee.commons.common.model.LoginInfoBean;
import spectra.ee.commons.talk.model.Talk;
import spectra.ee.commons.talk.model.TalkMessage;
import spectra.ee.commons.talk.model.TalkProcess;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.modules.common.service.ITemplateService;
import spectra.ee.modules.common.service.TemplateServiceImpl;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.TalkResource;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;

public class CmdForwd extends AbstractCommandProcessor
{
  private static Logger logger = Logger.getLoggerInstance(CmdForwd.class.getName());
  private ITalkDao talkDao = null;
  private ITemplateService templateService = null;
  
  public CmdForwd()
  {
    this.talkDao = TalkDaoImpl.getInstance();
    this.templateService = TemplateServiceImpl.getInstance();
  }

  public void validate(CommandRequest req) throws CommandException
  {
  }
  
  public void process(CommandRequest req, CommandResponse res) throws IOException, SQLException, CommandException
  {
    if (logger.isDebugEnabled()) logger.debug(LP.BEGIN);
    int errorCode = TalkPublic.RETURN_SUCCESS;
    CommandMap commandMap = new CommandMap();
    String talkId = req.getString("talk_id");
    
    Talk talk = this.talkDao.selectByPK(talkId);
    // The checks run as customer delete, then agent delete, then ended; the first match is
    // answered and nothing is forwarded.
    if("Y".equals(talk.getCustomDeleteFlag()))
    {
      commandMap.put("error_code", TalkPublic.RETURN_CHAT_CUSTOMER_DELETE);
      res.write(commandMap);
      return;
    }
    if("Y".equals(talk.getDeleteFlag()))
    {
      commandMap.put("error_code", TalkPublic.RETURN_CHAT_AGENT_DELETE);
      res.write(commandMap);
      return;
    }
    if("CUSTEND".equals(talk.getTalkFlag()) ||
       "AGNTEND".equals(talk.getTalkFlag()) ||
       "SYSTEND".equals(talk.getTalkFlag()) ||
       "WAITEND".equals(talk.getTalkFlag()))
    { 
      commandMap.put("error_code", TalkPublic.RETURN_CHAT_END);
      commandMap.put("talk_flag", talk.getTalkFlag());
      res.write(commandMap);
      return;
    }
    
    // A CommandException from new_Talk leaves this method before any response is written, so no
    // error_code is sent for an invalid target.
    updateForward(req);
    
    commandMap.put("error_code", errorCode);
    res.write(commandMap);
    if (logger.isDebugEnabled()) logger.debug(LP.END);
  }
  
  private void updateForward(CommandRequest req) throws  CommandException, SQLException
  {
    String dateTimeStamp = DateUtil.getCurrDateTimeStamp();
    
    // new_Talk is built first, so its target check throws before the other records are built or
    // the DAO is called.
    Talk talk = new_Talk(req, dateTimeStamp);
    TalkProcess process = new_TalkProcess(req, dateTimeStamp);
    TalkMessage message = new_TalkMessage(req, dateTimeStamp);
    TalkProcessLog log = new_TalkProcessLog(req, dateTimeStamp);
    
    this.talkDao.updateForward(talk, process, message, log);
  }
  
  private Talk new_Talk(CommandRequest req, String dateTimeStamp) throws CommandException
  {
    // account_id falls back to {SYS-POOL} here and again in new_TalkMessage and new_TalkProcess;
    // all three defaults must match. For example, no account_id with node_id N1 forwards to
    // {SYS-POOL} on node N1, while both missing throws.
    String accountId = req.getString("account_id", "{SYS-POOL}");
    String nodeId = req.getString("node_id", "");
    
    // The error text, stated in Korean, reports an invalid forward request.
    if(accountId.equals("{SYS-POOL}") && nodeId.equals(""))
    {
      throw new CommandException("유효하지 않은 전달요청입니다.");
    }
    
    Talk talk = new Talk();
    talk.setTalkId(req.getString("talk_id"));
    talk.setNodeId(nodeId);
    talk.setAccountId(accountId);
    talk.setTalkFlag("SYSFWRD");
    talk.setForwardDate(dateTimeStamp);
    talk.setUpdatedBy(req.getLoginInfo().getAccountId());
    talk.setUpdatedDate(dateTimeStamp);
    return talk;
  }
  
  private TalkMessage new_TalkMessage(CommandRequest req, String dateTimeStamp) throws CommandException
  {
    LoginInfoBean loginInfo = req.getLoginInfo();
    TalkMessage message = new TalkMessage();
    // The default here matches new_Talk, so the template shows {SYS-POOL} as the assigned account
    // when none was given.
    String accountId = req.getString("account_id", "{SYS-POOL}");
    message.setTalkId(req.getString("talk_id"));
    message.setAccountId(loginInfo.getAccountId());
    // The sender name comes from the ee.common.system resource, but the sender flag is A, not the
    // S used when a chat is ended.
    message.setSenderName(TalkResource.getCommon(loginInfo, "ee.common.system"));
    message.setSenderFlag("A");
    message.setMessageType("FWD");
    Map templateReplace = new HashMap();
    templateReplace.put("[%Talk_AccountId%]", loginInfo.getAccountId());
    templateReplace.put("[%Talk_AccountName%]", loginInfo.getAccountName());
    // Besides the forwarding agent's id and name, the TTLKFWD template receives the target account
    // as [%Talk_AssignedAccountId%].
    templateReplace.put("[%Talk_AssignedAccountId%]", accountId);
    message.setMessage(templateService.selectTemplateContents(message.getTalkId(), null, "SVTLK", "TTLKFWD", templateReplace));
    message.setCreatedDate(dateTimeStamp);
    message.setAgentReadFlag("Y");
    message.setCustomReadFlag("N");
    message.setCustomPushFlag("N");
    return message;
  }
  
  /**
   * Records the target account with type FORWARD, and the forwarding agent as its creator.
   */
  private TalkProcess new_TalkProcess(CommandRequest req, String dateTimeStamp) throws CommandException
  {
    String accountId = req.getString("account_id", "{SYS-POOL}");
    
    TalkProcess process = new TalkProcess();
    process.setTalkId(req.getString("talk_id"));
    process.setAccountId(accountId);
    process.setProcessType("FORWARD");
    process.setCreatedBy(req.getLoginInfo().getAccountId());
    process.setCreatedDate(dateTimeStamp);
    return process;
  }
  
  private TalkProcessLog new_TalkProcessLog(CommandRequest req, String dateTimeStamp) throws CommandException
  {
    TalkProcessLog log = new TalkProcessLog();
    log.setTalkId(req.getString("talk_id"));
    log.setAccountId(req.getLoginInfo().getAccountId());
    log.setLogType("FORWARD");
    log.setLogDate(dateTimeStamp);
    log.setProcessLogDate(dateTimeStamp);
    log.setProcessTimeFlag("N");
    return log;
  }
}
