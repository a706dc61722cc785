package spectra.ee.modules.talk.dao;

import java.sql.SQLException;
import java.util.List;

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

/**
 * 채팅 대화방 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkDao {

  /**
   * 채팅 대화방 정보를 추가한다.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(Talk talk) throws SQLException;

  /**
   * 채팅 대화방 생성시 각 데이터 저장
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkOption 채팅 대화방 옵션 정보 데이터 클래스
   * @param customMessage 채팅 대화방 고객 메세지
   * @param systemMessage 채팅 대화방 시스템 메세지
   * @param talkProcessLog 채팅 대화방 업무 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insertTalk(Talk talk, TalkOption talkOption, TalkMessage customMessage,
      TalkMessage systemMessage, TalkProcessLog talkProcessLog) throws SQLException;

  /**
   * 입력된 정보가 chat Queue에 사용될 경우 각 데이터 저장
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkOption 채팅 대화방 옵션 정보 데이터 클래스
   * @param talkMessages 채팅 대화방 메세지
   * @param welcomeMessage 채팅 대화방 웰컴 메세지
   * @param talkProcessLog 채팅 대화방 업무 로그 데이터 클래스
   * @param attach 첨부파일
   * @exception SQLException DB 에러
   */
  public void insertTalk(Talk talk, TalkOption talkOption, TalkMessage[] talkMessages,
      TalkMessage welcomeMessage, TalkProcessLog talkProcessLog, Attach attach)
      throws SQLException;

  /**
   * 채팅 대화방 정보를 수정한다.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByPK(Talk talk) throws SQLException;

  /**
   * 채팅 대화방 피드백 업데이트
   * 
   * @param talkId 채팅 대화방 아이디
   * @param feedback 채팅 피드백 점수
   * @param feedbackCodeId 채팅 피드백 코드
   * @param updatedBy 수정자
   * @param updatedDate 수정일시
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateFeedback(String talkId, int feedback, String feedbackCodeId,
      String updatedBy, String updatedDate) throws SQLException;

  /**
   * 채팅 대화방 시작 화면에서 대화를 시작할 때 요약 정보 업데이트
   * 
   * @param talkId 채팅 대화방 아이디
   * @param afterFlag 후처리 여부
   * @param summary 요약
   * @param summaryFlag 요약 여부
   * @param endDate 종료일시
   * @param surveyEndDate 설문 종료일시
   * @param updatedBy 수정자
   * @param updatedDate 수정일시
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateSummary(String talkId, String afterFlag, String summary, String summaryFlag,
      String endDate, String surveyEndDate, String updatedBy, String updatedDate) throws SQLException;

  /**
   * 고객 대화 종료를 처리한다.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkMessage 채팅 대화방 메세지 클래스
   * @param talkProcessLog 채팅 대화방 업무 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void updateCustEnd(Talk talk, TalkMessage talkMessage, TalkProcessLog talkProcessLog)
      throws SQLException;

  /**
   * 칸반ID 로 삭제 요청 받로 대화 종료 처리 한다.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkProcessLog 채팅 대화방 업무 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void updateCustEndByCustomDelete(Talk talk, TalkProcessLog talkProcessLog)
      throws SQLException;

  /**
   * 상담원 대화 종료를 처리한다.
   * 
   * @param talkId 채팅 대화방 아이디
   * @param agentEndId 상담원 아이디
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateAgentEnd(String talkId, String agentEndId) throws SQLException;

  /**
   * 대화를 라우팅한다.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param nextProcess 다음 프로세스 데이터 클래스
   * @param message 채팅 대화방 메세지 클래스
   * @param log 채팅 대화방 업무 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void updateRoute(Talk talk, TalkProcess nextProcess, TalkMessage message, TalkProcessLog log)
      throws SQLException;

  /**
   * 대화를 포워드한다.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param nextProcess 다음 프로세스 데이터 클래스
   * @param message 채팅 대화방 메세지 클래스
   * @param log 채팅 대화방 업무 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void updateForward(Talk talk, TalkProcess nextProcess, TalkMessage message, TalkProcessLog log)
      throws SQLException;

  /**
   * 대화를 리턴한다.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param nextProcess 다음 프로세스 데이터 클래스
   * @param message 채팅 대화방 메세지 클래스
   * @param log 채팅 대화방 업무 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void updateReturn(Talk talk, TalkProcess nextProcess, TalkMessage message, TalkProcessLog log)
      throws SQLException;

  /**
   * 대화를 리턴한다.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param nextProcess 다음 프로세스 데이터 클래스
   * @param message 채팅 대화방 메세지 클래스
   * @param log 채팅 대화방 업무 로그 데이터 클래스
   * @param hasCustomerWait 고객 대기중인 대화도 리턴한다.
   * @exception SQLException DB 에러
   */
  public void updateReturnByAll(Talk talk, TalkProcessForm nextProcess, TalkMessageForm message,
      TalkProcessLogForm log, boolean hasCustomerWait) throws SQLException;

  /**
   * 칸반ID 삭제 처리
   * 
   * @param talkId 채팅 대화방 아이디
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateCustomDelete(String talkId) throws SQLException;

  /**
   * 칸반ID 삭제 처리
   * 
   * @param ref_id 칸반 아이디
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateCustomDeleteByRef(String ref_id) throws SQLException;

  /**
   * 워크 아이템 자동 종료 후 토크 엔드 처리.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkMessage 채팅 대화방 메세지 클래스
   * @exception SQLException DB 에러
   */
  public void updateTalkForSystemEnd(Talk talk, TalkMessageForm talkMessage) throws SQLException;

  /**
   * 워크 아이템 자동 종료 후 토크 엔드 처리.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkMessage 채팅 대화방 메세지 클래스
   * @exception SQLException DB 에러
   */
  public void updateTalkForWorkEnd(TalkForm talk, TalkMessageForm talkMessage) throws SQLException;

  /**
   * 워크 아이템 자동 종료 후 토크 엔드 처리.
   * 
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkMessage 채팅 대화방 메세지 클래스
   * @exception SQLException DB 에러
   */
  public void updateTalkForWorkEndByAnswer(TalkForm talk, TalkMessageForm talkMessage)
      throws SQLException;

  /**
   * 채팅 대화방 정보를 삭제한다.
   * 
   * @param talkId 채팅 대화방 아이디
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByPK(String talkId) throws SQLException;

  /**
   * 다음 채팅 대화방 아이디를 조회한다.
   * 
   * @return 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public String selectNextKey() throws SQLException;

  /**
   * 채팅 대화방 정보를 조회한다.
   * 
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public Talk selectByPK(String talkId) throws SQLException;

  /**
   * 대화의 라우팅 정보를 조회한다.
   * 
   * @param accountId 사용자 아이디
   * @param size 조회 건수
   * @exception SQLException DB 에러
   */
  public List selectRoute(String accountId, int size) throws SQLException;

  /**
   * 해당 상담원의 대기중인 채팅 건수를 조회한다.
   * 
   * @param accountId 사용자 아이디
   * @exception SQLException DB 에러
   */
  public int selectCountByAccountIdAndChating(String accountId) throws SQLException;

  /**
   * 해당 상담원의 안 읽은 채팅 상태별 카운트를 검색한다.
   * 
   * @param accountId 사용자 아이디
   * @param talkFlagList 검색 상태 목록
   * @param size 조회 건수
   * @param orderDateType 정렬 일시 컬럼
   * @param loginAccountId 로그인 계정ID
   * @exception SQLException DB 에러
   */
  public List selectRouteByAccountIdAndTalkFlag(String accountId, String[] talkFlagList,
      int size, String orderDateType, String loginAccountId) throws SQLException;

  /**
   * 해당 상담원의 대화중인 채팅목록을 조회한다.
   * 
   * @param customerId 고객 아이디
   * @exception SQLException DB 에러
   */
  public List selectMyTalkList(String customerId) throws SQLException;

  /**
   * 대기중인 채팅 목록을 가져온다.
   * 
   * @param customerId 고객 아이디
   * @exception SQLException DB 에러
   */
  public List selectMyTalkListByIng(String customerId) throws SQLException;

  /**
   * 채팅 목록을 가져온다.
   * 
   * @param customerId 고객 아이디
   * @exception SQLException DB 에러
   */
  public List selectMyTalkListByEnd(String customerId) throws SQLException;

  /**
   * 채팅 대화방의 마지막 메세지에 종료처리 가능 여부를 조회한다.
   * 
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public boolean selectPossibleEnd(String talkId) throws SQLException;

  /**
   * 채팅 대화방 상태를 조회한다.
   * 
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public String selectTalkFlagByPK(String talkId) throws SQLException;

  /**
   * 채팅 대화방 아이디에 해당하는 도메인 ID를 조회한다.
   * 
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public String selectDomainIdByTalkId(String talkId) throws SQLException;

}
