/*
 * Reads and writes talk option rows through the talk SQL map client, one statement per call. The
 * talk id alone is the key and goes straight to the mapped statement without a wrapping model.
 * Callers use the shared instance from getInstance.
 */
package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.TalkOption;
import spectra.ee.modules.talk.dao.ITalkOptionDao;

public class TalkOptionDaoImpl implements ITalkOptionDao {
	SqlMapClient sqlMap = null;
	
	private static TalkOptionDaoImpl instance = null;	
	
	private TalkOptionDaoImpl() {		
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	public static TalkOptionDaoImpl getInstance() {
		if (instance == null ) {
			instance = new TalkOptionDaoImpl();		
		}
		return instance;
	}
	
	public void insert(TalkOption talkOption) throws SQLException {		
	    sqlMap.insert("TalkOption.insert", talkOption);
	}
	
	public int updateByPK(TalkOption talkOption) throws SQLException {
		return sqlMap.update("TalkOption.updateByPK", talkOption);
	}
	
	public int deleteByPK(String talkId) throws SQLException {
		return sqlMap.delete("TalkOption.deleteByPK", talkId);
	}

	/**
	 * queryForObject returns null when no row matches the talk id.
	 */
	public TalkOption selectByPK(String talkId) throws SQLException {
		return (TalkOption)sqlMap.queryForObject("TalkOption.selectByPK", talkId);
	}
}
