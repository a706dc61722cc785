package spectra.ee.modules.talk.dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 채팅으로 저장 되는 모든 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkCacheDao {

  /**
   * 전송 될 각각 이벤트에 대한 메시지 문구 TB_ENVIRONMENT 전체 조회
   * 
   * @return List 대화상태별 메세지 클래스
   * @exception SQLException DB 에러
   */
  public List selectAllEnvValue() throws SQLException;

  /**
   * 휴일정보 조회
   * 
   * @return List 휴일 데이터 클래스
   * @exception SQLException DB 에러
   */
  public List selectHolyday() throws SQLException;

  /**
   * 업무 시간 조회
   * 
   * @return List 업무 시간 데이터 클래스
   * @exception SQLException DB 에러
   */
  public List selectWorkTime() throws SQLException;

}
