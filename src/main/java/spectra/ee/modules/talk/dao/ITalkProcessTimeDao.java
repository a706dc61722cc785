package spectra.ee.modules.talk.dao;

import java.sql.SQLException;
import java.util.List;

import spectra.ee.commons.talk.model.TalkProcessTime;

/**
 * 채팅 업무 단계 시간 로그 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkProcessTimeDao {

  /**
   * 채팅 업무 단계 로그를 추가한다.
   *
   * @param talkProcessTime 채팅 업무 단계 시간 로그 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(TalkProcessTime talkProcessTime) throws SQLException;

  /**
   * 채팅 업무 단계 로그를 수정한다.
   *
   * @param talkProcessTime 채팅 업무 단계 시간 로그 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByTalkId(TalkProcessTime talkProcessTime) throws SQLException;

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

}
