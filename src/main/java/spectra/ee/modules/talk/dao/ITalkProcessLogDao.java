package spectra.ee.modules.talk.dao;

import java.sql.SQLException;
import java.util.List;

import spectra.ee.commons.talk.model.TalkProcessLog;

/**
 * 채팅 업무 단계 로그 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkProcessLogDao {

  /**
   * 채팅 업무 단계 로그를 추가한다.
   *
   * @param talkProcessLog 채팅 업무 단계 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(TalkProcessLog talkProcessLog) throws SQLException;

  /**
   * 채팅 업무 단계 로그를 채팅 아이디를 기준으로 수정한다.
   *
   * @param talkProcessLog 채팅 업무 단계 로그 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByTalkId(TalkProcessLog talkProcessLog) throws SQLException;

  /**
   * 채팅 업무 단계 로그를 처리 타입을 기준으로 수정 한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param logType 로그 상태
   * @param logDate 로그 일시
   * @param processTimeFlag 처리 시간 계산 여부
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByProccesTimeFlag(String talkId, String logType, String logDate,
      String processTimeFlag) throws SQLException;

  /**
   * 채팅 업무 단계 로그를 처리 타입을 기준으로 확인 응답 처리
   *
   * @param talkId 채팅 대화방 아이디
   * @param logType 로그 상태
   * @param logDate 로그 일시
   * @param processLogDate 처리 로그 일시
   * @param processTimeFlag 처리 시간 계산 여부
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByProcessLogDateAndFlag(String talkId, String logType, String logDate,
      String processLogDate, String processTimeFlag) throws SQLException;

  /**
   * 채팅 업무 단계 로그를 삭제한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByTalkId(String talkId) throws SQLException;

  /**
   * 채팅 업무 단계 로그를 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public List selectByTalkId(String talkId) throws SQLException;

  /**
   * 처리 시간 구분이 0이면서 로그 상태가 holding로그이면서 할당 시간(처리 시간)이 null 조회
   *
   * @exception SQLException DB 에러
   */
  public List selectByProcessTimeFlag() throws SQLException;

  /**
   * 채팅 업무 단계 로그의 이전 로그를 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public List selectPreviousByTalkId(String talkId) throws SQLException;

  /**
   * 채팅 업무 단계 로그의 이전 로그를 조회한다 할당.
   *
   * @param accountId 사용자 아이디
   * @param talkId 채팅 대화방 아이디
   * @param logDate 로그 일시
   * @exception SQLException DB 에러
   */
  public TalkProcessLog selectPreviousByTalkIdAndAssign(String accountId, String talkId,
      String logDate) throws SQLException;

  /**
   * 채팅 업무 단계 로그의 이전 로그를 조회한다 응답.
   *
   * @param accountId 사용자 아이디
   * @param startDate 시작 일시
   * @param endDate 종료 일시
   * @exception SQLException DB 에러
   */
  public TalkProcessLog selectLastAnswerByAccountIdAndLogDate(String accountId, String startDate,
      String endDate) throws SQLException;

  /**
   * 해당 채팅의 상담원의 응답한 타임 조회
   *
   * @param talkId 채팅 대화방 아이디
   * @param accountId 사용자 아이디
   * @param startDate 시작 일시
   * @param endDate 종료 일시
   * @exception SQLException DB 에러
   */
  public TalkProcessLog selectAnswerByAccountIdAndTalkIdAndLogDate(String talkId, String accountId,
      String startDate, String endDate) throws SQLException;

  /**
   * 채팅 업무 단계 로그의 이전 로그를 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public TalkProcessLog selectPreviousByTalkIdAndAssignOrAnswer(String talkId) throws SQLException;

  /**
   * 채팅 업무 단계 로그의 이전 로그를 조회한다. 분기 처리
   *
   * @param talkId 채팅 대화방 아이디
   * @param logDate 로그 일시
   * @exception SQLException DB 에러
   */
  public TalkProcessLog selectPreviousByTalkIdAndLogDate(String talkId, String logDate)
      throws SQLException;

  /**
   * 채팅 업무 단계 로그를 상담원 아이디와 날짜 정보 오름차순으로 조회한다.
   *
   * @param accountId 사용자 아이디
   * @param startDate 시작 일시
   * @param endDate 종료 일시
   * @exception SQLException DB 에러
   */
  public List selectForAgentProcessByLogDate(String accountId, String startDate, String endDate)
      throws SQLException;

  /**
   * 채팅 업무 단계 로그의 이전 상태값을 조회한다. 분기 처리
   *
   * @param talkId 채팅 대화방 아이디
   * @param logDate 로그 일시
   * @exception SQLException DB 에러
   */
  public String selectPreviousLogTypeByTalkIdAndLogDate(String talkId, String logDate)
      throws SQLException;

  /**
   * 채팅 업무 단계 로그의 최신 정보를 조회한다.
   *
   * @param accountId 사용자 아이디
   * @param startDate 시작 일시
   * @param endDate 종료 일시
   * @exception SQLException DB 에러
   */
  public TalkProcessLog selectLastByAccountIdAndLogDate(String accountId, String startDate, String endDate)
      throws SQLException;

  /**
   * 채팅 업무 단계 로그의 최신 정보를 조회한다. 할당 시간이 null 인 것
   *
   * @param talkId 채팅 대화방 아이디
   * @param accountId 사용자 아이디
   * @param startDate 시작 일시
   * @param endDate 종료 일시
   * @exception SQLException DB 에러
   */
  public TalkProcessLog selectPreviousLastByAccountIdAndLogDate(String talkId, String accountId,
      String startDate, String endDate) throws SQLException;

}
