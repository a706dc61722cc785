/*
 * Stores and reads talk messages through the talk SQL map client, and adds multi-statement writes
 * for customer and agent turns. insertCustomerMessage and insertAgentMessage each run, in one
 * transaction, a talk update, the message inserts, a process-log insert and an optional attachment
 * insert. If commitTransaction is not reached, endTransaction in the finally block ends the
 * transaction without committing those rows. The remaining methods are single statements that pack
 * their arguments into a TalkMessage, TalkMessageForm, IdValueForm or IdListFlagForm before
 * passing them on. Callers use the shared instance from getInstance.
 */
package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.common.model.Attach;
import spectra.ee.commons.common.model.form.IdListFlagForm;
import spectra.ee.commons.common.model.form.IdValueForm;
import spectra.ee.commons.talk.model.Talk;
import spectra.ee.commons.talk.model.TalkMessage;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.commons.talk.model.form.TalkMessageForm;
import spectra.ee.modules.talk.dao.ITalkMessageDao;

public class TalkMessageDaoImpl implements ITalkMessageDao {
	SqlMapClient sqlMap = null;
	
	private static TalkMessageDaoImpl instance = null;	
	
	private TalkMessageDaoImpl() {		
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	public static TalkMessageDaoImpl getInstance() {
		if (instance == null ) {
			instance = new TalkMessageDaoImpl();		
		}
		return instance;
	}
	
	public void insert(TalkMessage talkMessage) throws SQLException {		
	    sqlMap.insert("TalkMessage.insert", talkMessage);
	}
	
	/**
	 * Handles a single message with no attachment by placing the message in a one-element array
	 * and delegating to the four-argument overload, so the same transaction and zero-result rule
	 * apply.
	 */
	public int insertCustomerMessage(Talk talk, TalkMessage talkMessage, TalkProcessLog talkProcessLog) throws SQLException {
		TalkMessage[] talkMessageList = new TalkMessage[1];
		talkMessageList[0] = talkMessage;
		return insertCustomerMessage(talk, talkMessageList, talkProcessLog, null);
	}
	
	/**
	 * Returns the number of talk rows updated by Talk.updateQuestionWithTalkFlag; a result of 0
	 * means nothing else is written.
	 */
	public int insertCustomerMessage(Talk talk, TalkMessage[] talkMessageList, TalkProcessLog talkProcessLog, Attach attach) throws SQLException {
		int result = 0;
		try {
			sqlMap.startTransaction();
			result = sqlMap.update("Talk.updateQuestionWithTalkFlag", talk);
			// Returning here skips every insert and the commit, but the finally block still ends
			// the transaction.
			if (result == 0) return result;
			
			Integer messageSeq = null;
			for (int i = 0; i < talkMessageList.length; i++) {
				// Each insert returns the message's generated key, and only the key from the last
				// message is kept for the attachment below.
				messageSeq = (Integer)sqlMap.insert("TalkMessage.insert", talkMessageList[i]);
			}
			sqlMap.insert("TalkProcessLog.insertQuestion", talkProcessLog);
			
			if (attach != null) {
				// The attachment's processSeq is one past the last message key, so a last key of 7
				// gives processSeq 8, and attachSeq is always 0. An attachment therefore needs at
				// least one message in the array.
				attach.setProcessSeq(messageSeq.intValue()+1);
				attach.setAttachSeq(0);
				sqlMap.insert("Attach.insert", attach);
			}
			sqlMap.commitTransaction();
		} finally {
			sqlMap.endTransaction();
		}
		return result;
	}

	public void insertAgentMessage(Talk talk, TalkMessage[] talkMessageList, TalkProcessLog talkProcessLog, Attach attach) throws SQLException {
		try {
			sqlMap.startTransaction();
			sqlMap.insert("Talk.updateAnswer", talk);
			
			Integer messageSeq = null;
			for (int i = 0; i < talkMessageList.length; i++) {
				// Messages whose text is null or empty are skipped, so they get no row and no
				// attachment.
				if (talkMessageList[i].getMessage() != null && talkMessageList[i].getMessage().length() > 0) {
					messageSeq = (Integer)sqlMap.insert("TalkMessage.insert", talkMessageList[i]);
					// The same attach object is inserted once for each non-empty message, each
					// time with processSeq one past that message's key. With two messages keyed 3
					// and 4, it is written with 4 and then with 5.
					if (attach != null) {
						attach.setProcessSeq(messageSeq.intValue()+1);
						attach.setAttachSeq(0);
						sqlMap.insert("Attach.insert", attach);
					}
				}
			}
			// The process log is inserted after the loop whether or not any message was written.
			sqlMap.insert("TalkProcessLog.insert", talkProcessLog);
			sqlMap.commitTransaction();
		} finally {
			sqlMap.endTransaction();
		}
	}
	
	public int updateByPK(TalkMessage talkMessage) throws SQLException {
		return sqlMap.update("TalkMessage.updateByPK", talkMessage);
	}

	public int updateCustomerRead(String talkId, int messageSeq) throws SQLException {
		TalkMessage talkMessage = new TalkMessage();
		talkMessage.setTalkId(talkId);
		talkMessage.setMessageSeq(messageSeq);
		return sqlMap.update("TalkMessage.updateCustomRead", talkMessage);
	}
	
	public int updateCustomReadBySeq(String talkId, int messageSeq, int seq) throws SQLException {
		TalkMessageForm talkMessageForm = new TalkMessageForm();
		talkMessageForm.setTalkId(talkId);
		talkMessageForm.setMessageSeq(messageSeq);
		talkMessageForm.setSeq(seq);
		return sqlMap.update("TalkMessage.updateCustomReadBySeq", talkMessageForm);
	}
	
	public int updateAgentRead(String talkId, int messageSeq) throws SQLException {
		TalkMessage talkMessage = new TalkMessage();
		talkMessage.setTalkId(talkId);
		talkMessage.setMessageSeq(messageSeq);
		return sqlMap.update("TalkMessage.updateAgentRead", talkMessage);
	}
	
	public int updateAgentReadBySeq(String talkId, int messageSeq, int seq) throws SQLException {
		TalkMessageForm talkMessageForm = new TalkMessageForm();
		talkMessageForm.setTalkId(talkId);
		talkMessageForm.setMessageSeq(messageSeq);
		talkMessageForm.setSeq(seq);
		return sqlMap.update("TalkMessage.updateAgentReadBySeq", talkMessageForm);
	}
	
	public int deleteByPK(String talkId, int messageSeq) throws SQLException {
		TalkMessage talkMessage = new TalkMessage();
		talkMessage.setTalkId(talkId);
		talkMessage.setMessageSeq(messageSeq);
		return sqlMap.delete("TalkMessage.deleteByPK", talkMessage);
	}

	public TalkMessage selectByPK(String talkId, int messageSeq) throws SQLException {
		TalkMessage talkMessage = new TalkMessage();
		talkMessage.setTalkId(talkId);
		talkMessage.setMessageSeq(messageSeq);
		return (TalkMessage)sqlMap.queryForObject("TalkMessage.selectByPK", talkMessage);
	}
	
	public List selectForCustomer(String talkId, int seq) throws SQLException {
		TalkMessage talkMessage = new TalkMessage();
		talkMessage.setTalkId(talkId);
		talkMessage.setMessageSeq(seq);
		return sqlMap.queryForList("TalkMessage.selectForCustomer", talkMessage);
	}
	
	public List selectForAgent(String talkId, int seq) throws SQLException {
		TalkMessage talkMessage = new TalkMessage();
		talkMessage.setTalkId(talkId);
		talkMessage.setMessageSeq(seq);
		return sqlMap.queryForList("TalkMessage.selectForAgent", talkMessage);
	}

	/**
	 * intValue is called on the query result directly, so the statement must return a count; a
	 * null result would raise NullPointerException.
	 */
	public int selectMyTalkMessageCount(String customerId) throws SQLException {
		Integer unreadCount = (Integer)sqlMap.queryForObject("TalkMessage.selectMyTalkMessageCount", customerId);
		return unreadCount.intValue();
	}
	
	public List selectMyTalkMessage(String accountId) throws SQLException {
		return sqlMap.queryForList("TalkMessage.selectMyTalkMessage", accountId);
	}
	
	/**
	 * domainId travels as the form id and sendLimit as its value.
	 */
	public List selectTalkMessageForPush(String domainId, int sendLimit) throws SQLException {
		IdValueForm idValueForm = new IdValueForm();
		idValueForm.setId(domainId);
		idValueForm.setValue(sendLimit);
		return sqlMap.queryForList("TalkMessage.selectTalkMessageForPush", idValueForm);
	}
	
	/**
	 * The array becomes the form's id list and pushFlag its flag; the return is the count of rows
	 * updated.
	 */
	public int updateCustomPushFlagByTalkIds(String[] talkIds, String pushFlag) throws SQLException {
		IdListFlagForm idListForm = new IdListFlagForm();
		idListForm.setIdList(talkIds);
		idListForm.setFlag(pushFlag);
		return sqlMap.update("TalkMessage.updateCustomPushFlagByTalkIds", idListForm);
	}
	
	public int updateCustomPushFlagByRefTalkIds(String[] refTalkIds, String pushFlag) throws SQLException {
		IdListFlagForm idListForm = new IdListFlagForm();
		idListForm.setIdList(refTalkIds);
		idListForm.setFlag(pushFlag);
		return sqlMap.update("TalkMessage.updateCustomPushFlagByRefTalkIds", idListForm);
	}
	
	/**
	 * As with the unread count, a null result from the count statement would raise
	 * NullPointerException on unboxing.
	 */
	public int selectCountAgentMessage(String talkId) throws SQLException {
		Integer countAgentMessage = (Integer)sqlMap.queryForObject("TalkMessage.selectCountAgentMessage", talkId);
		return countAgentMessage.intValue();
	}
}
