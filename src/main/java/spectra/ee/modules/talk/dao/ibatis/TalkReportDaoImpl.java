/*
 * Rebuilds the agent and node report rows for one date through the talk SQL map client. Inside one
 * transaction, each insert method deletes the rows for the form's report date, then inserts the
 * same form twice, first with report type "C" and then with "E". Running it again for a date
 * therefore replaces that date's rows instead of adding to them. Start and end are logged at debug
 * level.
 */
package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.form.TalkReportForm;
import spectra.ee.modules.talk.dao.ITalkReportDao;

public class TalkReportDaoImpl implements ITalkReportDao {
	private static Logger logger = Logger.getLoggerInstance(TalkReportDaoImpl.class.getName());
	
	SqlMapClient sqlMap = null;
	
	private static TalkReportDaoImpl instance = null;	
	
	private TalkReportDaoImpl() {		
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	public static TalkReportDaoImpl getInstance() {
		if (instance == null ) {
			instance = new TalkReportDaoImpl();		
		}
		return instance;
	}

	public void insertTalkAgentReport(TalkReportForm talkReportForm) throws SQLException {
		logger.debug(LP.BEGIN);
		try {
			sqlMap.startTransaction();
			sqlMap.delete("TalkReport.deleteTalkAgentReportByReportDate", talkReportForm.getReportDate());
			// The form is changed in place, so after the call its reportType is left as "E".
			talkReportForm.setReportType("C");
			sqlMap.insert("TalkReport.insertTalkAgentReport", talkReportForm);
			talkReportForm.setReportType("E");
			sqlMap.insert("TalkReport.insertTalkAgentReport", talkReportForm);
			sqlMap.commitTransaction();
		} finally {
			// If the delete or either insert throws, the commit is skipped and endTransaction
			// closes the transaction, so none of the three statements are committed.
			sqlMap.endTransaction();
		}
		logger.debug(LP.END);
	}	
	
	public void insertTalkNodeReport(TalkReportForm talkReportForm) throws SQLException {
		logger.debug(LP.BEGIN);
		try {
			sqlMap.startTransaction();
			sqlMap.delete("TalkReport.deleteTalkNodeReportByReportDate", talkReportForm.getReportDate());
			talkReportForm.setReportType("C");
			sqlMap.insert("TalkReport.insertTalkNodeReport", talkReportForm);
			talkReportForm.setReportType("E");
			sqlMap.insert("TalkReport.insertTalkNodeReport", talkReportForm);
			sqlMap.commitTransaction();
		} finally {
			sqlMap.endTransaction();
		}
		logger.debug(LP.END);
	}
}
