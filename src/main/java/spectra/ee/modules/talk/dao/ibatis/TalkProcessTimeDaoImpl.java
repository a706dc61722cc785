/*
 * Inserts, updates, deletes and lists talk process time rows through the talk SQL map client.
 * Delete and select take the talk id directly, and selectByTalkId returns the matching rows as a
 * list. Callers use the shared instance from getInstance.
 */
package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.TalkProcessTime;
import spectra.ee.modules.talk.dao.ITalkProcessTimeDao;

public class TalkProcessTimeDaoImpl implements ITalkProcessTimeDao {
	SqlMapClient sqlMap = null;
	
	private static TalkProcessTimeDaoImpl instance = null;	
	
	private TalkProcessTimeDaoImpl() {		
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	public static TalkProcessTimeDaoImpl getInstance() {
		if (instance == null ) {
			instance = new TalkProcessTimeDaoImpl();		
		}
		return instance;
	}
	
	public void insert(TalkProcessTime talkProcessTime) throws SQLException {		
	    sqlMap.insert("TalkProcessTime.insert", talkProcessTime);
	}
	
	/**
	 * The full model is the parameter, and the count of updated rows is returned.
	 */
	public int updateByTalkId(TalkProcessTime talkProcessTime) throws SQLException {
		return sqlMap.update("TalkProcessTime.updateByTalkId", talkProcessTime);
	}
	
	public int deleteByTalkId(String talkId) throws SQLException {
		return sqlMap.delete("TalkProcessTime.deleteByTalkId", talkId);
	}

	public List selectByTalkId(String talkId) throws SQLException {
		return sqlMap.queryForList("TalkProcessTime.selectByTalkId", talkId);
	}
}
