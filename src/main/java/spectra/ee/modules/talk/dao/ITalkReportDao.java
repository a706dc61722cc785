package spectra.ee.modules.talk.dao;

import java.sql.SQLException;

import spectra.ee.commons.talk.model.form.TalkReportForm;

/**
 * 채팅 레포트 데이터 클래스를 위한 DAO 인터페이스이다.
 */
@SuppressWarnings("all")
public interface ITalkReportDao {

  /**
   * 채팅 상담원 핸들링 레포트를 추가한다.
   *
   * @param report 채팅 리포트 매개 변수 클래스
   * @exception SQLException DB 에러
   */
  public void insertTalkAgentReport(TalkReportForm report) throws SQLException;

  /**
   * 채팅 상담노드별 핸들링 레포트를 추가한다.
   *
   * @param report 채팅 리포트 매개 변수 클래스
   * @exception SQLException DB 에러
   */
  public void insertTalkNodeReport(TalkReportForm report) throws SQLException;

}
