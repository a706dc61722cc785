package spectra.ee.modules.talk.dao;

import java.sql.SQLException;

import spectra.ee.commons.talk.model.AgentProcessTime;

/**
 * 채팅 상담원 업무 시간 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface IAgentProcessTimeDao {

  /**
   * 채팅 상담원 업무 시간 데이터를 저장한다.
   *
   * @param agentProcessTime 채팅 상담원 업무 시간 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(AgentProcessTime agentProcessTime) throws SQLException;

  /**
   * 채팅 상담원 업무 시간 데이터를 수정한다.
   *
   * @param agentProcessTime 채팅 상담원 업무 시간 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByPK(AgentProcessTime agentProcessTime) throws SQLException;

  /**
   * 채팅 상담원 업무 시간 데이터를 삭제한다.
   *
   * @param accountId 사용자 아이디
   * @param logDate 로그 일시
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByPK(String accountId, String logDate) throws SQLException;

  /**
   * 채팅 상담원 업무 시간 데이터를 조회한다.
   *
   * @param accountId 사용자 아이디
   * @param logDate 로그 일시
   * @exception SQLException DB 에러
   */
  public AgentProcessTime selectByPK(String accountId, String logDate) throws SQLException;

}
