package spectra.ee.modules.talk.dao;

import java.sql.SQLException;

import spectra.ee.commons.talk.model.TalkProcess;

/**
 * 채팅 업무 단계 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkProcessDao {

  /**
   * 채팅 업무 단계를 추가한다.
   *
   * @param talkProcess 채팅 업무 단계 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(TalkProcess talkProcess) throws SQLException;

  /**
   * 채팅 업무 단계를 수정한다.
   *
   * @param talkProcess 채팅 업무 단계 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByPK(TalkProcess talkProcess) throws SQLException;

  /**
   * 채팅 업무 단계를 삭제한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByPK(String talkId, int seq) throws SQLException;

  /**
   * 채팅 업무 단계를 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @exception SQLException DB 에러
   */
  public TalkProcess selectByPK(String talkId, int seq) throws SQLException;

}
