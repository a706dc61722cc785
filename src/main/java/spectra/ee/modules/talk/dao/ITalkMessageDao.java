package spectra.ee.modules.talk.dao;

import java.sql.SQLException;
import java.util.List;

import spectra.ee.commons.common.model.Attach;
import spectra.ee.commons.talk.model.Talk;
import spectra.ee.commons.talk.model.TalkMessage;
import spectra.ee.commons.talk.model.TalkProcessLog;

/**
 * 채팅 메세지 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkMessageDao {

  /**
   * 채팅 메세지를 추가한다.
   *
   * @param talkMessage 채팅 메세지 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insert(TalkMessage talkMessage) throws SQLException;

  /**
   * 고객 메세지 저장
   *
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkMessage 채팅 메세지 데이터 클래스
   * @param talkProcessLog 채팅 대화방 업무 로그 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int insertCustomerMessage(Talk talk, TalkMessage talkMessage,
      TalkProcessLog talkProcessLog) throws SQLException;

  /**
   * 고객 메세지 저장
   *
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkMessage 채팅 메세지 데이터 클래스
   * @param talkProcessLog 채팅 대화방 업무 로그 데이터 클래스
   * @param attach 첨부파일 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int insertCustomerMessage(Talk talk, TalkMessage talkMessage[],
      TalkProcessLog talkProcessLog, Attach attach) throws SQLException;

  /**
   * 상담원 메세지 저장
   *
   * @param talk 채팅 대화방 데이터 클래스
   * @param talkMessage 채팅 메세지 데이터 클래스
   * @param talkProcessLog 채팅 대화방 업무 로그 데이터 클래스
   * @param attach 첨부파일 데이터 클래스
   * @exception SQLException DB 에러
   */
  public void insertAgentMessage(Talk talk, TalkMessage talkMessage[],
      TalkProcessLog talkProcessLog, Attach attach) throws SQLException;

  /**
   * 채팅 메세지를 수정한다.
   *
   * @param talkMessage 채팅 메세지 데이터 클래스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateByPK(TalkMessage talkMessage) throws SQLException;

  /**
   * 대화시 고객의 메세지를 읽었다라고 수정한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateCustomerRead(String talkId, int seq) throws SQLException;

  /**
   * 고객 메세지를 갱신한다
   *
   * @param talkId 채팅 대화방 아이디
   * @param messageSeq 시작 시퀀스
   * @param seq 마지막 시퀀스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateCustomReadBySeq(String talkId, int messageSeq, int seq) throws SQLException;

  /**
   * 대화시 상담원의 메세지를 읽었다라고 수정한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateAgentRead(String talkId, int seq) throws SQLException;

  /**
   * 상담원 메세지를 갱신한다
   *
   * @param talkId 채팅 대화방 아이디
   * @param messageSeq 시작 시퀀스
   * @param seq 마지막 시퀀스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateAgentReadBySeq(String talkId, int messageSeq, int seq) throws SQLException;

  /**
   * 채팅 메세지를 삭제한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int deleteByPK(String talkId, int seq) throws SQLException;

  /**
   * 채팅 메세지를 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @exception SQLException DB 에러
   */
  public TalkMessage selectByPK(String talkId, int seq) throws SQLException;

  /**
   * 고객에게 보여줄 채팅 메세지 내용을 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @exception SQLException DB 에러
   */
  public List selectForCustomer(String talkId, int seq) throws SQLException;

  /**
   * 상담원에게 보여줄 채팅 메세지 내용을 조회한다.
   *
   * @param talkId 채팅 대화방 아이디
   * @param seq 시퀀스
   * @exception SQLException DB 에러
   */
  public List selectForAgent(String talkId, int seq) throws SQLException;

  /**
   * 해당 고객의 안 읽은 채팅 대화 카운트를 조회한다.
   *
   * @param customerId 고객 아이디
   * @exception SQLException DB 에러
   */
  public int selectMyTalkMessageCount(String customerId) throws SQLException;

  /**
   * 해당 상담원의 안 읽은 채팅 대화 내용들을 조회한다.
   *
   * @param accountId 사용자 아이디
   * @exception SQLException DB 에러
   */
  public List selectMyTalkMessage(String accountId) throws SQLException;

  /**
   * 푸쉬 전송을 위한 채팅 새로운 대화 내용들을 조회한다.
   *
   * @param domainId 도메인 아이디
   * @param sendLimit 최대 건수
   * @exception SQLException DB 에러
   */
  public List selectTalkMessageForPush(String domainId, int sendLimit) throws SQLException;

  /**
   * 고객 메세지 푸쉬 플래그를 업데이트한다.
   *
   * @param ids 채팅 대화방 아이디
   * @param pushFlag 푸쉬 플래그
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateCustomPushFlagByTalkIds(final String[] ids, final String pushFlag)
      throws SQLException;

  /**
   * 고객 메세지 푸쉬 플래그를 업데이트한다.
   *
   * @param ids 참조 채팅 대화방 아이디
   * @param pushFlag 푸쉬 플래그
   * @return 적용 되는 건수
   * @exception SQLException DB 에러
   */
  public int updateCustomPushFlagByRefTalkIds(final String[] ids, final String pushFlag)
      throws SQLException;

  /**
   * 상담원이 한 응답 건수 조회
   * 
   * @param talkId 채팅 대화방 아이디
   * @exception SQLException DB 에러
   */
  public int selectCountAgentMessage(String talkId) throws SQLException;

}
