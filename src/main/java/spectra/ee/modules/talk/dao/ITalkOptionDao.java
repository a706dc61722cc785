package spectra.ee.modules.talk.dao;

import java.sql.SQLException;

import spectra.ee.commons.talk.model.TalkOption;

/**
 * 채팅 옵션 정보 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkOptionDao {

  /**
   * 채팅 옵션 정보를 추가한다.
   *
   * @param talkOption 채팅 옵션 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(TalkOption talkOption) throws SQLException;

  /**
   * 채팅 옵션 정보를 수정한다.
   *
   * @param talkOption 채팅 옵션 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByPK(TalkOption talkOption) throws SQLException;

  /**
   * 채팅 옵션 정보를 삭제한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByPK(String talkId) throws SQLException;

  /**
   * 채팅 옵션 정보를 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public TalkOption selectByPK(String talkId) throws SQLException;

}
