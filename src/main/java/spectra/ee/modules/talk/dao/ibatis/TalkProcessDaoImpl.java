/*
 * Reads and writes talk process rows through the talk SQL map client. For delete and select, the
 * composite key of talk id and process sequence is wrapped in a fresh TalkProcess; insert and
 * update take a full model. The private constructor fetches the client once, and getInstance hands
 * out the one shared object.
 */
package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.TalkProcess;
import spectra.ee.modules.talk.dao.ITalkProcessDao;

public class TalkProcessDaoImpl implements ITalkProcessDao {
	SqlMapClient sqlMap = null;
	
	private static TalkProcessDaoImpl instance = null;	
	
	private TalkProcessDaoImpl() {		
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	public static TalkProcessDaoImpl getInstance() {
		if (instance == null ) {
			instance = new TalkProcessDaoImpl();		
		}
		return instance;
	}
	
	public void insert(TalkProcess talkProcess) throws SQLException {		
	    sqlMap.insert("TalkProcess.insert", talkProcess);
	}
	
	public int updateByPK(TalkProcess talkProcess) throws SQLException {
		return sqlMap.update("TalkProcess.updateByPK", talkProcess);
	}
	
	public int deleteByPK(String talkId, int processSeq) throws SQLException {
		TalkProcess talkProcess = new TalkProcess();		
		talkProcess.setTalkId(talkId);
		talkProcess.setProcessSeq(processSeq);
		return sqlMap.delete("TalkProcess.deleteByPK", talkProcess);
	}

	/**
	 * Returns null when no row has this talk id and process sequence.
	 */
	public TalkProcess selectByPK(String talkId, int processSeq) throws SQLException {
		TalkProcess talkProcess = new TalkProcess();		
		talkProcess.setTalkId(talkId);
		talkProcess.setProcessSeq(processSeq);
		return (TalkProcess)sqlMap.queryForObject("TalkProcess.selectByPK", talkProcess);
	}
}
