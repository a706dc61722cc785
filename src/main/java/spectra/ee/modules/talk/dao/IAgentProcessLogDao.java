package spectra.ee.modules.talk.dao;

import java.sql.SQLException;
import java.util.List;

import spectra.ee.commons.talk.model.AgentProcessLog;

/**
 * 채팅 상담원 업무 로그 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface IAgentProcessLogDao {

  /**
   * 채팅 상담원 업무 로그를 저장한다.
   *
   * @param agentProcessLog 채팅 상담원 업무 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(AgentProcessLog agentProcessLog) throws SQLException;

  /**
   * 채팅 상담원 업무 로그를 수정한다.
   *
   * @param agentProcessLog 채팅 상담원 업무 로그 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByPK(AgentProcessLog agentProcessLog) throws SQLException;

  /**
   * 채팅 상담원 업무 로그 종료 처리
   *
   * @param agentProcessLog 채팅 상담원 업무 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void updateToDateAndInsertByAccountId(AgentProcessLog agentProcessLog)
      throws SQLException;

  /**
   * 채팅 상담원 업무 로그를 삭제한다.
   *
   * @param accountId 사용자 아이디
   * @param logDate 로그 일시
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByPK(String accountId, String logDate) throws SQLException;

  /**
   * 채팅 상담원 업무 로그를 조회한다.
   *
   * @param accountId 사용자 아이디
   * @param logDate 로그 일시
   * @exception SQLException DB 에러
   */
  public AgentProcessLog selectByPK(String accountId, String logDate) throws SQLException;

  /**
   * 상담원이 이석 중인 경우, 바로 로그 아웃하면 기존 업무 종료 처리 된다.
   *
   * @param accountId 사용자 아이디
   * @param fromDate 자정으로 셋팅 된 현재 날짜
   * @param toDate 현재 날짜
   * @param updatedBy 수정자
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateToDate(String accountId, String fromDate, String toDate, String updatedBy)
      throws SQLException;

  /**
   * 채팅 상담원 이석 업무 로그를 조회한다.
   *
   * @param accountId 사용자 아이디
   * @param fromDate 자정으로 셋팅 된 현재 날짜
   * @param toDate 현재 날짜
   * @exception SQLException DB 에러
   */
  public List selectWorkStopByAccountIdAndDate(String accountId, String fromDate, String toDate)
      throws SQLException;

  /**
   * 채팅 상담원 업무 로그를 조회한다. 일시 범위
   *
   * @param accountId 사용자 아이디
   * @param fromDate 작업 시작 시간
   * @param toDate 작업 종료 시간
   * @exception SQLException DB 에러
   */
  public List selectByAccountIdAndFromDate(String accountId, String fromDate, String toDate)
      throws SQLException;

  /**
   * 채팅 상담원 등록된 날짜를 일 단위로 조회한다.
   *
   * @param fromDate 자정으로 셋팅 된 현재 날짜
   * @exception SQLException DB 에러
   */
  public List selectAccountIdByFromDate(String fromDate) throws SQLException;

}
