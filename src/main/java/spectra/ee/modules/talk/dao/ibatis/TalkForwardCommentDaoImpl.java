/*
 * Reads and writes forward-comment records through the talk SQL map client, each call naming one
 * mapped statement in the TalkForwardComment namespace. Callers get the one shared instance from
 * getInstance, whose private constructor fetches the client once. The key-based methods wrap the
 * talk id and process sequence in a fresh model, so the mapped statements receive one parameter
 * object.
 */
package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.commons.talk.model.TalkForwardComment;
import spectra.ee.modules.talk.dao.ITalkForwardCommentDao;

public class TalkForwardCommentDaoImpl implements ITalkForwardCommentDao {
	SqlMapClient sqlMap = null;
	
	private static TalkForwardCommentDaoImpl instance = null;	
	
	private TalkForwardCommentDaoImpl() {		
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}
	
	public static TalkForwardCommentDaoImpl getInstance() {
		// The instance is created on the first call, and every later call gets that same object.
		if (instance == null ) {
			instance = new TalkForwardCommentDaoImpl();		
		}
		return instance;
	}
	
	public void insert(TalkForwardComment talkForwardComment) throws SQLException {		
	    sqlMap.insert("TalkForwardComment.insert", talkForwardComment);
	}
	
	public int updateByPK(TalkForwardComment talkForwardComment) throws SQLException {
		return sqlMap.update("TalkForwardComment.updateByPK", talkForwardComment);
	}
	
	/**
	 * Only talkId and processSeq are set on the model; the return is the number of rows removed,
	 * which is 0 when no row matches.
	 */
	public int deleteByPK(String talkId, int processSeq) throws SQLException {
		TalkForwardComment talkForwardComment = new TalkForwardComment();		
		talkForwardComment.setTalkId(talkId);
		talkForwardComment.setProcessSeq(processSeq);
		return sqlMap.delete("TalkForwardComment.deleteByPK", talkForwardComment);
	}

	public TalkForwardComment selectByPK(String talkId, int processSeq) throws SQLException {
		TalkForwardComment talkForwardComment = new TalkForwardComment();		
		talkForwardComment.setTalkId(talkId);
		talkForwardComment.setProcessSeq(processSeq);
		return (TalkForwardComment)sqlMap.queryForObject("TalkForwardComment.selectByPK", talkForwardComment);
	}
}
