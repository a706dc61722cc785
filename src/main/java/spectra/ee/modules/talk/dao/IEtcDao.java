package spectra.ee.modules.talk.dao;

import java.sql.SQLException;
import java.util.List;

import spectra.ee.modules.talk.util.TalkMap;

/**
 * 채팅으로 저장 되는 모든 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface IEtcDao {

  /**
   * 트리 검색에서 사용하는 기초 Tree정보 값들을 DB에서 검색한다.
   *
   * @param talkMap Tree생성에 필요한 기본정보(Table명, Column명스트링)
   * @return List 트리 기본 정보가 들어있는 리스트
   * @exception SQLException DB 에러
   */
  public List selectNodeList(TalkMap talkMap) throws SQLException;

}
