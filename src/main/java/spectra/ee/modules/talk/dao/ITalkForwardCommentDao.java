package spectra.ee.modules.talk.dao;

import java.sql.SQLException;

import spectra.ee.commons.talk.model.TalkForwardComment;

/**
 * 채팅 포워드 코멘트 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkForwardCommentDao {

  /**
   * 채팅 포워드 코멘트를 추가한다.
   * 
   * @param talkForwardComment 채팅 포워드 코멘트 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(TalkForwardComment talkForwardComment) throws SQLException;

  /**
   * 채팅 포워드 코멘트를 수정한다.
   * 
   * @param talkForwardComment 채팅 포워드 코멘트 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByPK(TalkForwardComment talkForwardComment) throws SQLException;

  /**
   * 채팅 포워드 코멘트를 삭제한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByPK(String talkId, int seq) throws SQLException;

  /**
   * 채팅 포워드 코멘트를 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @exception SQLException DB 에러
   */
  public TalkForwardComment selectByPK(String talkId, int seq) throws SQLException;

}
