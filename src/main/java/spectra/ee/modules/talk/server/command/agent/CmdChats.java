/*
 * Handles an agent's chat send and poll. It loads the talk by talk_id and answers early with an
 * error code if the talk is customer-deleted, agent-deleted or ended. If selectForAgent returns
 * pending messages after seq, it returns them without storing the agent's text, and moves a
 * SYSWAIT talk to CHATING first. Otherwise it stores the agent's message rows, the talk update, an
 * ANSWERS log and any attachment in one insertAgentMessage call, then returns getAgentMessages for
 * the same talk and seq.
 */
package spectra.ee.modules.talk.server.command.agent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.List;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.DateUtil;
import spectra.ee.EEPublic;
import spectra.ee.commons.common.model.Attach;
import spectra.ee.commons.common.model.LoginInfoBean;
import spectra.ee.commons.talk.model.Talk;
import spectra.ee.commons.talk.model.TalkMessage;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ITalkMessageDao;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkMessageDaoImpl;
import spectra.ee.modules.talk.server.command.AbstractCommandProcessor;
import spectra.ee.modules.talk.server.command.CommandArray;
import spectra.ee.modules.talk.server.command.CommandException;
import spectra.ee.modules.talk.server.command.CommandMap;
import spectra.ee.modules.talk.server.command.CommandRequest;
import spectra.ee.modules.talk.server.command.CommandResponse;

public class CmdChats extends AbstractCommandProcessor
{
  private static Logger logger = Logger.getLoggerInstance(CmdChats.class.getName());
  private ITalkMessageDao talkMessageDao = null;
  private ITalkDao talkDao = null;
  
  /**
   * Both DAOs come from their getInstance methods when the command is built and are kept for every
   * later process call.
   */
  public CmdChats()
  {
    this.talkMessageDao = TalkMessageDaoImpl.getInstance();
    this.talkDao = TalkDaoImpl.getInstance();
  }
  
  /**
   * Accepts every request; talk_id, seq, message and the file fields are read later in process and
   * the builders.
   */
  public void validate(CommandRequest req) throws CommandException
  {
    
  }
  
  public void process(CommandRequest req, CommandResponse res) throws IOException, SQLException, CommandException
  {
    if (logger.isDebugEnabled()) logger.debug(LP.BEGIN);
    CommandMap commandMap = new CommandMap();
    int errorCode = TalkPublic.RETURN_SUCCESS;
    String talkId = req.getString("talk_id");
    int seq = req.getInt("seq");
    
    // The checks run in a fixed order: customer delete, then agent delete, then ended. A talk that
    // is both deleted and ended therefore reports the delete code and no talk_flag.
    Talk talk = this.talkDao.selectByPK(talkId);
    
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
    // Any of the four end flags blocks the send; talk_flag is returned so the client sees which
    // end applied.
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
    
    // When this returns rows, the agent's message in this request is not saved at all; the client
    // gets RETURN_CHAT_MORE_MESSAGE and the rows, and must send again.
    List messages = this.talkMessageDao.selectForAgent(talkId, seq); //추가 메시지(처리 중관에 메시지 보내는 경우)
    if(messages != null && messages.size() > 0)
    {
      // A 14-digit stamp, for example 20240105093000 for 09:30:00 on that day, used for the
      // assign, update and log dates.
      String dateTimeStamp = DateUtil.getCurrDate("yyyyMMddHHmmss");
      // Only a SYSWAIT talk is moved to CHATING here, through updateRoute with two null arguments
      // and an ASSIGNS log. Talks in any other flag are left unchanged on this path.
      if("SYSWAIT".equals(talk.getTalkFlag()))
      {
        talk.setTalkFlag("CHATING");
        talk.setAssignDate(dateTimeStamp);
        talk.setUpdatedBy(req.getLoginInfo().getAccountId());
        talk.setUpdatedDate(dateTimeStamp);
        TalkProcessLog log = new TalkProcessLog();
        log.setTalkId(talk.getTalkId());
        log.setAccountId(talk.getAccountId());
        log.setLogType("ASSIGNS");
        log.setLogDate(dateTimeStamp);
        log.setProcessLogDate(dateTimeStamp);
        log.setProcessTimeFlag("N");
        this.talkDao.updateRoute(talk, null, null, log);
      }
      
      commandMap.put("error_code", TalkPublic.RETURN_CHAT_MORE_MESSAGE);
      CommandArray cArray = new CommandArray(messages);
      commandMap.put("messages", cArray);
      res.write(commandMap);
      return;
    }
    else
    {
      // The insert runs before getAgentMessages, so the read happens after this request's rows are
      // written.
      updateAnswer(req);
      messages = getAgentMessages(talkId, seq);
      commandMap.put("error_code", errorCode);
      CommandArray cArray = new CommandArray(messages);
      commandMap.put("messages", cArray);
    }
    
    res.write(commandMap);
    if (logger.isDebugEnabled()) logger.debug(LP.END);
  }
  
  /**
   * One timestamp is shared by the talk update, every message row, the log and the attachment, so
   * they all carry the same time. attachFile stays null when no file is attached.
   */
  private void updateAnswer(CommandRequest req) throws CommandException, SQLException, UnsupportedEncodingException
  {
    String dateTimeStamp = DateUtil.getCurrDateTimeStamp();
    
    Talk talk = new_Talk(req, dateTimeStamp);
    TalkMessage[] messages = new_TalkMessage(req, dateTimeStamp);
    TalkProcessLog log = new_TalkProcessLog(req, dateTimeStamp);
    Attach attachFile = null;
    if(req.isFileAttached()) attachFile = new_Attach(req, dateTimeStamp);
    
    this.talkMessageDao.insertAgentMessage(talk, messages, log, attachFile);
  }
  
  /**
   * A partial Talk that carries only the fields this answer changes: the id, the CUSWAIT flag, the
   * last answer date and the updater.
   */
  private Talk new_Talk(CommandRequest req, String dateTimeStamp) throws CommandException
  {
    Talk talk = new Talk();
    talk.setTalkId(req.getString("talk_id"));
    talk.setTalkFlag("CUSWAIT");
    talk.setLastAnswerDate(dateTimeStamp);
    talk.setUpdatedBy(req.getLoginInfo().getAccountId());
    talk.setUpdatedDate(dateTimeStamp);
    return talk;
  }
  
  /**
   * Builds one row per piece of the message. The text is URL-decoded only when no file is
   * attached; with a file it is taken as sent and typed URL instead of MSG.
   */
  private TalkMessage[] new_TalkMessage(CommandRequest req, String dateTimeStamp) throws CommandException, UnsupportedEncodingException
  {
    LoginInfoBean loginInfo = req.getLoginInfo();
    TalkMessage messages[] = null;
    
    String message = req.getString("message");
    if(!req.isFileAttached())
    {
      message = URLDecoder.decode(message, "UTF-8");
    }
    
    //행 구분자 체크해서 메세지 분할하기
    String[] messageArr = message.split(EEPublic.STRING_DELIMITER);
    if(messageArr != null && messageArr.length > 0)
    {
      messages = new TalkMessage[messageArr.length];
      for(int i=0; i<messageArr.length; i++)
      {
        messages[i] = new TalkMessage();
        messages[i].setTalkId(req.getString("talk_id"));
        messages[i].setAccountId(loginInfo.getAccountId());
        messages[i].setSenderName(loginInfo.getAccountName());
        messages[i].setSenderFlag("A");
        messages[i].setMessage(checkMessageLength(messageArr[i]));
        messages[i].setCreatedDate(dateTimeStamp);
        // The sending agent's side is marked read, while the customer side starts unread and not
        // yet pushed.
        messages[i].setAgentReadFlag("Y");
        messages[i].setCustomReadFlag("N");
        messages[i].setCustomPushFlag("N");
        if(req.isFileAttached()) messages[i].setMessageType("URL");
        else messages[i].setMessageType("MSG");
      }
    }
    return messages;
  }
  
  private TalkProcessLog new_TalkProcessLog(CommandRequest req, String dateTimeStamp) throws CommandException
  {
    TalkProcessLog log = new TalkProcessLog();
    log.setTalkId(req.getString("talk_id"));
    log.setAccountId(req.getLoginInfo().getAccountId());
    log.setLogType("ANSWERS");
    log.setLogDate(dateTimeStamp);
    log.setProcessLogDate(dateTimeStamp);
    log.setProcessTimeFlag("N");
    return log;
  }
  
  /**
   * The talk id is stored in the attachment's KbId, and file_size is read as an int.
   */
  private Attach new_Attach(CommandRequest req, String dateTimeStamp) throws CommandException
  {
    Attach file = new Attach();
    file.setKbId(req.getString("talk_id"));
    file.setAttachName(req.getString("file_name"));
    file.setAttachPath(req.getString("file_path"));
    file.setAttachSize(req.getInt("file_size"));
    file.setAttachExt(req.getString("file_ext"));
    file.setCreatedBy(req.getLoginInfo().getAccountId());
    file.setCreatedDate(dateTimeStamp);
    return file;
  }
}
