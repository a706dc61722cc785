package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.base.util.DateUtil;
import spectra.ee.commons.common.model.Attach;
import spectra.ee.commons.talk.model.Talk;
import spectra.ee.commons.talk.model.TalkMessage;
import spectra.ee.commons.talk.model.TalkOption;
import spectra.ee.commons.talk.model.TalkProcess;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.commons.talk.model.form.TalkForm;
import spectra.ee.commons.talk.model.form.TalkMessageForm;
import spectra.ee.commons.talk.model.form.TalkProcessForm;
import spectra.ee.commons.talk.model.form.TalkProcessLogForm;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.util.TalkMap;

/**
 * <p>Title         	: 상담내역DAO  </p>
 * <p>Description	: 상담정보를 관리하기 위한 DAO</p>
 * <p>Project       	: Spectra</p>
 */
public class TalkDaoImpl implements ITalkDao {

	/**
	 * <p>Description	: 로그를 찍기 위한 Logger</p>
	 */	
	private static Logger logger = Logger.getLoggerInstance(TalkDaoImpl.class.getName());
	
	/**
	 * IBATIS - iBatis client 
	 */
	SqlMapClient sqlMap = null;

	/**
	 * TalkDaoImpl instance
	 */
	private static TalkDaoImpl instance = null;
	
	/**
	 * Constructor
	 *
	 */
	private TalkDaoImpl() {
		super();	
		// Same shared client as the other DAOs, so the transactions below are scoped by that
		// client.
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	/**
	 * <p>Description	: 싱글톤 사용을 위한 getInstance</p>
	 *
	 * @return TalkDaoImpl
	 */
	public static TalkDaoImpl getInstance() {
		// Unsynchronized lazy init; concurrent first calls may each create an instance.
		if (instance == null) {
			instance = new TalkDaoImpl();
		}
		
		return instance;
	}

	/**
	 * <p>Description	: 상담정보을 입력한다.</p>
	 *
	 * @param talk - 입력할 상담정보
	 * @exception	: SQLException
	 */
	public void insert(Talk talk) throws SQLException {
		sqlMap.insert("Talk.insert",talk);
	}
	
	/**
	 * <p>Description	: Talk, TalkOption, 최초유입 TalkMessage, 최종유입, TalkProcessLog 입력</p>
	 *
	 * @param talk - 상담정보
	 * @param option - 상담기능정보
	 * @param firstMessage - TalkMessage 최초유입정보
	 * @param lastMessage - TalkMessage 최종유입정보
	 * @param log - 상담작업이력
	 * @exception	: SQLException
	 */
	public void insertTalk(Talk talk
						 , TalkOption option
						 , TalkMessage firstMessage
						 , TalkMessage lastMessage
						 , TalkProcessLog log) throws SQLException{
		// Wraps the single first message in an array so it is inserted as the first message, and
		// passes no attachment.
		insertTalk(talk, option, new TalkMessage[]{firstMessage}, lastMessage, log, null);
	}
	
	/**
	 * <p>Description	: Talk, TalkOption, TalkMessage, TalkMessage, TalkProcessLog, Attach 입력</p>
	 *
	 * @param talk - 상담정보
	 * @param option - 상담기능정보
	 * @param messages - TalkMessage 유입정보(첫번째 메시지는 최초유입으로, 나머지는 일반 메시지로 insert한다.)
	 * @param lastMessage - TalkMessage 최종유입정보
	 * @param log - 상담작업이력
	 * @param attach - 파일정보
	 * @exception	: SQLException
	 */
	public void insertTalk(Talk talk
						 , TalkOption option
						 , TalkMessage[] messages
						 , TalkMessage lastMessage
						 , TalkProcessLog log
						 , Attach attach) throws SQLException {
		try{
			// The talk, option, messages, log and attachment are written together; any failure
			// leaves none of them stored.
			sqlMap.startTransaction();
			
			//상담정보 입력
			sqlMap.insert("Talk.insert", talk);
			sqlMap.insert("TalkOption.insert", option);
			// A null or empty array would skip the first-message insert entirely; a null array
			// throws before anything is committed.
			for(int index = 0; index<messages.length; index++){
				if(index == 0){
					sqlMap.insert("TalkMessage.insertFirst", messages[index]);
				}else{
					sqlMap.insert("TalkMessage.insert", messages[index]);
				}
			}
			//메시지를 입력한다.
			sqlMap.insert("TalkMessage.insert", lastMessage);
			sqlMap.insert("TalkProcessLog.insert",log);
			if(attach!=null){
				// The sequence is forced to 0 because this is always the talk's first and only
				// attachment at creation.
				attach.setAttachSeq(0);
				sqlMap.insert("Attach.insert", attach);
			}
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}

	/**
	 * <p>Description	: 상담ID를 기본키로 상담정보를 수정한다.</p>
	 *
	 * @param talk - 입력할 상담정보
	 * @exception	: SQLException
	 */
	public int updateByPK(Talk talk)throws SQLException {
		return sqlMap.update("Talk.updateByPK", talk);
	}
	
	/**
	 * <p>Description	: 상담ID를 기본키로 피드백정보를 수정한다.</p>
	 *
	 * @param talkId - 기본키, 상담ID
	 * @param feedback - 피드백
	 * @param feedbackCodeId - 피드백코드ID
	 * @param updatedBy - 수정자
	 * @param updatedDate - 수정일자
	 * @exception	: SQLException
	 */
	public int updateFeedback( String talkId
			                 , int feedback
			                 , String feedbackCodeId
			                 , String updatedBy
			                 , String updatedDate ) throws SQLException {
		Talk talk = new Talk();
		talk.setTalkId(talkId);
		talk.setFeedback(feedback);
		talk.setFeedbackCodeId(feedbackCodeId);
		talk.setUpdatedBy(updatedBy);
		talk.setUpdatedDate(updatedDate);

		return sqlMap.update("Talk.updateFeedback", talk);
	}

	/**
	 * <p>Description	: 상담ID를 기본키로 상담요약을 수정한다.</p>
	 *
	 * @param talkId - 기본키, 상담ID
	 * @param afterFlag - 후처리여부
	 * @param summary - 상담요약
	 * @param summaryFlag - 상담요약여부
	 * @param endDate - 종료일자
	 * @param surveyEndDate - 설문발송일자 
	 * @param updatedBy - 수정자
	 * @param updatedDate - 수정일자
	 * @exception	: SQLException
	 */
	public int updateSummary( String talkId
			                , String afterFlag
			                , String summary
			                , String summaryFlag
			                , String endDate
			                , String surveyEndDate
			                , String updatedBy
			                , String updatedDate ) throws SQLException {
		Talk talk = new Talk();
		talk.setTalkId(talkId);
		talk.setAfterFlag(afterFlag);
		talk.setSummary(summary);
		talk.setSummaryFlag(summaryFlag);
		talk.setEndDate(endDate);
		talk.setSurveyEndDate(surveyEndDate);
		talk.setUpdatedBy(updatedBy);
		talk.setUpdatedDate(updatedDate);

		return sqlMap.update("Talk.updateSummary", talk);
	}
	
	/**
	 * <p>Description	: 고객종료 처리</p>
	 *
	 * @param talk - 상담정보
	 * @param message - 고객종료메시지
	 * @param talkProcessLog - 고객종료이력
	 * @exception	: SQLException
	 */
	public void updateCustEnd(Talk talk, TalkMessage message, TalkProcessLog talkProcessLog)throws SQLException {
		try{
			// The status change, end message and history entry commit together or not at all.
			sqlMap.startTransaction();
			//업데이트
			sqlMap.insert("Talk.updateEnd", talk);
			//메시지 입력
			sqlMap.insert("TalkMessage.insert", message);
			//작업이력 입력
			sqlMap.insert("TalkProcessLog.insertCommon", talkProcessLog);
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * <p>Description	: 고객 삭제로 인한 종료처리</p>
	 *
	 * @param talk - 상담정보
	 * @param talkProcessLog - 고객종료이력
	 * @exception	: SQLException
	 */
	public void updateCustEndByCustomDelete(Talk talk, TalkProcessLog talkProcessLog)throws SQLException {
		try{
			sqlMap.startTransaction();
			//업데이트
			sqlMap.insert("Talk.updateEnd", talk);
			//작업이력 입력
			sqlMap.insert("TalkProcessLog.insertCommon", talkProcessLog);
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * <p>Description	: 상담사종료처리</p>
	 *
	 * @param talkId - 기본키, 상담ID
	 * @param updatedBy - 수정자
	 * @exception	: SQLException
	 */
	public int updateAgentEnd(String talkId, String updatedBy) throws SQLException {
		Talk talk = new Talk();		
		// One timestamp feeds both endDate and updatedDate so they are identical.
		String currDateTimeStamp = DateUtil.getCurrDateTimeStamp();
		
		talk.setTalkId(talkId);
		talk.setTalkFlag("AGNTEND");
		talk.setEndDate(currDateTimeStamp);
		talk.setUpdatedBy(updatedBy);
		talk.setUpdatedDate(currDateTimeStamp);
		
		// Runs the updateCustEnd statement with the AGNTEND flag, so the same statement serves
		// both the customer and agent end cases.
		return sqlMap.update("Talk.updateCustEnd", talk);
	}
	
	/**
	 * <p>Description	: Talk, TalkProcessLog, TalkProcess, TalkMessage 정보를 갱신한다.</p>
	 *
	 * @param talk - 상담정보
	 * @param process - 작업이력
	 * @param message - 상담메시지
	 * @param processLog - 작업이력로그
	 * @exception	: SQLException
	 */
	public void updateRoute(Talk talk, TalkProcess process, TalkMessage message, TalkProcessLog processLog) throws SQLException {
		try{
			sqlMap.startTransaction();
			
			//업데이트
			sqlMap.update("Talk.updateRoute", talk);
			
			//작업이력 입력
			sqlMap.insert("TalkProcessLog.insert", processLog);
			
			//TalkProcess가 있는 경우에만 입력
			if(process != null){
				//현황 입력
				sqlMap.insert("TalkProcess.insert", process);
			}
			
			//메시지가 있는 경우에만 입력
			if(message != null){
				sqlMap.insert("TalkMessage.insert", message);
			}
			
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}

	
	/**
	 * <p>Description	: 포워드를 위해 현재 담당자정보를 수정하고 신규담당자를 입력한다</p>
	 *
	 * @param talk - 입력할 상담정보
	 * @param process 
	 * @param message 
	 * @param processLog 
	 * @exception SQLException
	 */
	public void updateForward(Talk talk, TalkProcess process, TalkMessage message, TalkProcessLog processLog)  throws SQLException {
		try{
			// Unlike updateRoute, process and message are required here; no null check is made.
			sqlMap.startTransaction();
			//상담정보를 포워드 상태로 수정한다.
			sqlMap.update("Talk.updateForward", talk);
			//작업을 새롭게 입력한다.
			sqlMap.insert("TalkProcess.insert", process);
			//메시지를 입력한다.
			sqlMap.insert("TalkMessage.insert", message);
			//작업이력 입력
			sqlMap.insert("TalkProcessLog.insert",processLog);
			
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * <p>Description	: 반환을 위해 상담정보를 수정하고 작업, 메시지, 작업이력을 입력한다.</p>
	 *
	 * @param talk - 입력할 상담정보
	 * @param process 
	 * @param message 
	 * @param processLog 
	 * @exception SQLException
	 */
	public void updateReturn(Talk talk, TalkProcess process, TalkMessage message, TalkProcessLog processLog) throws SQLException {
		try{
			sqlMap.startTransaction();
			//상담정보를 반환 상태로 수정한다.
			sqlMap.update("Talk.updateReturn", talk);

			//작업을 새롭게 입력한다.
			sqlMap.insert("TalkProcess.insert", process);
			//메시지를 입력한다.
			sqlMap.insert("TalkMessage.insert", message);
			//작업이력 입력
			sqlMap.insert("TalkProcessLog.insert",processLog);

			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * <p>Description	: 계정ID와 상담상태 기준으로 일괄 반환한다.</p>
	 *
	 * @param talk - 입력할 상담정보
	 * @param processForm 
	 * @param messageForm 
	 * @param processLogForm 
	 * @param hasCustomerWait - 고객대기 상담도 반환할지 여부
	 * @exception SQLException
	 */
	public void updateReturnByAll(Talk talk, TalkProcessForm processForm, TalkMessageForm messageForm, TalkProcessLogForm processLogForm, boolean hasCustomerWait) throws SQLException {
		try{
			// The bulk inserts run before the status updates, since they find their target talks
			// by account ID and current flag.
			sqlMap.startTransaction();
			//메시지를 입력한다.
			sqlMap.insert("TalkMessage.insertByAccountIdAndTalkFlag", messageForm);
			//작업을 새롭게 입력한다.
			sqlMap.insert("TalkProcess.insertByAccountIdAndTalkFlag", processForm);
			//작업이력 입력
			sqlMap.insert("TalkProcessLog.insertByAccountIdAndTalkFlag",processLogForm);
			
			//고객대기가 있을 경우
			if(hasCustomerWait){
				talk.setTalkFlag("CUSWAIT");
				//고객대기 상담을 반환 처리한다.
				sqlMap.update("Talk.updateReturnByAcountIdAndTalkFlag", talk);
			}
			
			// Always applied, whether or not waiting talks were returned.
			talk.setTalkFlag("CHATING");
			//상담중 상담을 반환 처리한다.
			sqlMap.update("Talk.updateReturnByAcountIdAndTalkFlag", talk);
			
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * 고객 삭제로 인한 상담상태변경
	 * 
	 * @param talkId
	 * @return int
	 * @throws SQLException
	 */
	public int updateCustomDelete(String talkId) throws SQLException{
		return sqlMap.update("Talk.updateCustomDelete", talkId);
	}
	
	/**
	 * 참조 상담 기준 고객 삭제로 인한 상태변경
	 * 
	 * @param talkRef
	 * @return int
	 * @throws SQLException
	 */
	public int updateCustomDeleteByRef(String talkRef) throws SQLException{
		return sqlMap.update("Talk.updateCustomDeleteByRef", talkRef);
	}
	
	/**
	 * System 종료를 위한 정보들 변경
	 * 
	 * @param talk
     * @param messageForm
	 * @exception SQLException
	 */
	public void updateTalkForSystemEnd(Talk talk, TalkMessageForm messageForm) throws SQLException{
		try{
			sqlMap.startTransaction();
			// The talk object is also the parameter for the history insert, so it must carry that
			// statement's fields.
			sqlMap.update("Talk.updateTalkForSystemEnd", talk);
			sqlMap.insert("TalkMessage.insertTalkMessageForEnd", messageForm);
			sqlMap.insert("TalkProcessLog.insertTalkProcessLogForEnd", talk);
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * Work 종료를 위한 정보들 변경
	 * 
	 * @param talkForm
     * @param messageForm
	 * @exception SQLException
	 */
	public void updateTalkForWorkEnd(TalkForm talkForm, TalkMessageForm messageForm) throws SQLException{
		try{
			sqlMap.startTransaction();
			
			// Message and history are written only if some talk actually changed, so a repeated
			// call adds no duplicate end records.
			if(sqlMap.update("Talk.updateTalkForWorkEnd", talkForm) > 0){
				sqlMap.insert("TalkMessage.insertTalkMessageForEnd", messageForm);
				sqlMap.insert("TalkProcessLog.insertTalkProcessLogForEnd", talkForm.getTalk());
			}
			
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * Work 종료를 위한 답변 관련 정보들 변경
	 * 
	 * @param talkForm
     * @param messageForm
	 * @exception SQLException
	 */
	public void updateTalkForWorkEndByAnswer(TalkForm talkForm, TalkMessageForm messageForm) throws SQLException{
		try{
			sqlMap.startTransaction();
			
			// Same guard as the work-end path: no rows updated means no message or history.
			if(sqlMap.update("Talk.updateTalkForWorkEndByAnswer", talkForm) > 0){
				sqlMap.insert("TalkMessage.insertTalkMessageForEnd", messageForm);
				sqlMap.insert("TalkProcessLog.insertTalkProcessLogForEnd", talkForm.getTalk());
			}
			
			sqlMap.commitTransaction();
		}finally{
			sqlMap.endTransaction();
		}
	}
	
	/**
	 * <p>Description	: 지정된 상담정보를 삭제한다.</p>
	 *
	 * @param talkId - 상담ID
	 * @exception	: SQLException
	 */
	public int deleteByPK(String talkId) throws SQLException {
		return sqlMap.delete("Talk.deleteByPK", talkId);
	}

	/**
	 * <p>Description			: 다음 상담ID 키를 생성한다.</p>
	 *
	 * @return String - 상담ID
	 * @exception SQLException 
	 */
	public String selectNextKey() throws SQLException {
		String key = null;
		try{
			//keyCreation 사용한다.
			Map keyMap = new HashMap();
			// The key is built from the prefix and a length of 10.
			keyMap.put("v_key_head", "TALK");
			keyMap.put("v_key_length", new Integer(10));
	        // A transaction is opened only to give the key procedure a connection that can be
	        // committed directly.
	        sqlMap.startTransaction();
	        key = (String)sqlMap.queryForObject("KeyCreation.selectNextKey", keyMap);
	        // Some drivers return the key through the output parameter in the map instead of a
	        // result row.
	        if(key == null){
	    		key = (String)keyMap.get("v_key_id");
	        }
	        // Commits on the raw connection so the sequence advance stays even if endTransaction
	        // later rolls back.
	        sqlMap.getCurrentConnection().commit();
		}catch(Exception e){
			logger.warn(LP.NOTE, "Failed to create Key.", e);
			// Fallback key source; if this also fails, the exception propagates out.
			key = (String)sqlMap.queryForObject("Talk.selectNextKey");
			logger.error(LP.EXCEPTION, "Failed to create Key. ==>" + key);
		}finally{
			try{
				// A failure while closing is only logged, so a key already obtained is still
				// returned.
				sqlMap.endTransaction();
			}catch(SQLException e){
				logger.warn(e.getMessage());
			}
		}
		
		return key;
	}

	/**
	 * <p>Description	: 상담ID를 기본키로 상담정보를 조회한다.</p>
	 *
	 * @param talkId - 상담ID
	 * @return Talk - 상담정보
	 * @exception	: SQLException
	 */
	public Talk selectByPK(String talkId) throws SQLException{
		return (Talk)sqlMap.queryForObject("Talk.selectByPK",talkId);
	}
	
	/**
	 * <p>Description	: 계정ID로 입력건수만큼 상담정보를 조회한다.</p>
	 *
	 * @param                 String accountId - 계정ID
	 * @param             int size - 받고자하는 건수
	 * @return                List talkRouteList - 상담정보배열 Return
	 * @exception	: SQLException
	 */
	public List selectRoute( String accountId, int size) throws SQLException{
		TalkMap talkMap = new TalkMap();
		talkMap.put( "accountId", accountId);
		talkMap.put( "routeCount", new Integer( size));
		return sqlMap.queryForList("Talk.selectRoute",talkMap);
	}
	
	/**
	 * <p>Description	: 계정ID로 상담중인 상담정보 건수를 조회한다.</p>
	 *
	 * @param                 String accountId - 계정ID
	 * @return                int - 상담정보 건수
	 * @exception	: SQLException
	 */
	public int selectCountByAccountIdAndChating( String accountId ) throws SQLException{
		TalkMap talkMap = new TalkMap();
		talkMap.put( "accountId", accountId);
		// Assumes the count query always returns a row; a null result throws NullPointerException.
		return ((Integer)sqlMap.queryForObject("Talk.selectCountByAccountIdAndChating",talkMap)).intValue();
	}	
	
	/**
	 * <p>Description	: 수신대기 리스트 중 자기건 적용하여 list를 가져온다.</p>
	 *
	 * @param accountId - 계정ID
	 * @param talkFlagList - 상담상태 목록
	 * @param size - 최대갯수
	 * @param orderDateType - 정렬기준 일자 유형
	 * @param loginAccountId - 로그인 계정ID (null이면 적용하지 않음)
	 * @return List - 수신대기 리스트
	 * @exception	: SQLException
	 */
	public List selectRouteByAccountIdAndTalkFlag( String accountId, String[] talkFlagList, int size, String orderDateType, String loginAccountId) throws SQLException{
		TalkMap talkMap = new TalkMap();
		talkMap.put( "accountId", accountId);
		talkMap.put( "talkFlagList", talkFlagList);
		talkMap.put( "routeCount", new Integer( size));
		talkMap.put( "orderDateType", orderDateType);
		
		// When null, the login account key is left out of the map entirely, so the statement can
		// test whether it is present.
		if(loginAccountId != null) {
			talkMap.put( "loginAccountId", loginAccountId);
		}
		
		return sqlMap.queryForList("Talk.selectRouteByAccountIdAndTalkFlag",talkMap);
	}
	
	/**
	 * <p>Description	: 고객ID로 고객의 상담건을 조회한다.</p>
	 *
	 * @param customerId - 고객ID
	 * @return List - 상담건리스트
	 * @exception SQLException
	 */
	public List selectMyTalkList(String customerId) throws SQLException{
		return sqlMap.queryForList("Talk.selectMyTalkList",customerId);
	}

	/**
	 * <p>Description	: 고객ID로 고객의 진행중인 상담건을 조회한다.</p>
	 * @param customerId - 고객ID
	 * @return List - 상담건리스트
	 * @exception SQLException
	 */
	public List selectMyTalkListByIng(String customerId) throws SQLException{
		return sqlMap.queryForList("Talk.selectMyTalkListByIng",customerId);
	}
	
	/**
	 * <p>Description	: 고객ID로 고객의 종료된 상담건을 조회한다.</p>
	 * @param customerId - 고객ID
	 * @return List - 상담건리스트
	 * @exception SQLException
	 */
	public List selectMyTalkListByEnd(String customerId) throws SQLException{
		return sqlMap.queryForList("Talk.selectMyTalkListByEnd",customerId);
	}

	/**
	 * <p>Description	: 상담이 종료가 가능한 상태인지 점검한다.</p>
	 *
	 * @param talkId - 상담ID
	 * @return boolean - 항상 true return
	 * @exception	: SQLException
	 */
	public boolean selectPossibleEnd(String talkId) throws SQLException {
		// Does no lookup; every talk is reported as endable.
		return true;
	}
	
	/**
	 * <p>Description	: 상담ID를 기본키로 현상담내역의 상태를 조회한다.</p>
	 *
	 * @param	talkId - 기본키, 상담ID
	 * @return	String - 해당 상담의 상태
	 * @exception SQLException 
	 */
	public String selectTalkFlagByPK(String talkId) throws SQLException {
		return (String)sqlMap.queryForObject("Talk.selectTalkFlagByPK", talkId);
	}	
	
	/**
	 * <p>Description : 상담ID를 기본키로 조회하여 도메인ID를 반환</p>
	 *
	 * @param talkId - 상담ID
	 * @return 도메인ID
	 * @throws SQLException
	 */
	public String selectDomainIdByTalkId(String talkId) throws SQLException {
		return (String)sqlMap.queryForObject("Talk.selectDomainIdByTalkId", talkId);
	}
}
