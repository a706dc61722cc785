package spectra.ee.modules.talk.dao;

import java.sql.SQLException;

import spectra.ee.commons.talk.model.AgentProcessSnapshot;

/**
 * 채팅 상담원 업무 카운트 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface IAgentProcessSnapshotDao {

  /**
   * 채팅 상담원 업무 카운트를 저장한다.
   *
   * @param agentProcessSnapshot 채팅 상담원 업무 카운트 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(AgentProcessSnapshot agentProcessSnapshot) throws SQLException;

  /**
   * 채팅 상담원 업무 카운트를 수정한다.
   *
   * @param agentProcessSnapshot 채팅 상담원 업무 카운트 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByPK(AgentProcessSnapshot agentProcessSnapshot) throws SQLException;

  /**
   * 채팅 상담원 업무 카운트를 삭제한다.
   *
   * @param accountId 사용자 아이디
   * @param snapshotDate 스냅샷 일시
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByPK(String accountId, String snapshotDate) throws SQLException;

  /**
   * 채팅 상담원 업무 카운트를 조회한다.
   *
   * @param accountId 사용자 아이디
   * @param snapshotDate 스냅샷 일시
   * @exception SQLException DB 에러
   */
  public AgentProcessSnapshot selectByPK(String accountId, String snapshotDate)
      throws SQLException;

  /**
   * 채팅 상담원 업무 카운트를 조회한다. snapshotDate가 현재 날짜와 동일한 경우
   *
   * @param accountId 사용자 아이디
   * @param snapshotDate 현재 날짜
   * @exception SQLException DB 에러
   */
  public AgentProcessSnapshot selectBySnapshotDate(String accountId, String snapshotDate)
      throws SQLException;

}
