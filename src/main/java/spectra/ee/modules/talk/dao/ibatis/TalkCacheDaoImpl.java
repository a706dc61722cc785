package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import spectra.base.log.Logger;
import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.modules.talk.dao.ITalkCacheDao;

/**
 * <p>Title         	: 상담Cache DAO  </p>
 * <p>Description	: 상담 Cache 정보를 관리하기위한 DAO</p>
 * <p>Project       	: Spectra</p>
 */
public class TalkCacheDaoImpl implements ITalkCacheDao {
	
	/**
	 * <p>Description	: 로그를 찍기 위한 Logger</p>
	 */	
	private static Logger logger = Logger.getLoggerInstance(TalkCacheDaoImpl.class.getName());	
	
	/**
	 * <p>Description	: iBatis client</p>
	 */	
	SqlMapClient sqlMap = null;

	/**
	 * TalkCacheDaoImpl instance
	 */
	private static TalkCacheDaoImpl instance = null;
	
	/**
	 * Constructor
	 *
	 */
	private TalkCacheDaoImpl() {
		super();	
		// Same shared client as the other DAOs in this package.
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	/**
	 * <p>Description	: 싱글톤 사용을 위한 getInstance</p>
	 *
	 * @return TalkCacheDaoImpl
	 */
	public static TalkCacheDaoImpl getInstance() {
		if (instance == null) {
			instance = new TalkCacheDaoImpl();
		}
		
		return instance;
	}
	
 	/**
	 * <p>Description	: 모든 환경설정을 구한다.</p>
	 *
	 * @return List - selectAllEnvValue 조회결과
	 * @exception	: SQLException
	 */
	public List selectAllEnvValue() throws SQLException{
		// Takes no parameter and returns every row, so callers are expected to load it once into a
		// cache rather than per request.
		return sqlMap.queryForList("TalkCache.selectAllEnvValue");
	}
	
	/**
	 * <p>Description	: 휴일 데이터를 구한다.</p>
	 *
	 * @return List - selectHolyday 조회결과
	 * @exception	: SQLException
	 */
	public List selectHolyday() throws SQLException{
		return sqlMap.queryForList("TalkCache.selectHolyday");
	}
	
	/**
	 * <p>Description	: 업무시간 데이터를 구한다.</p>
	 *
	 * @return List - selectWorkTime 조회결과
	 * @exception	: SQLException
	 */
	public List selectWorkTime() throws SQLException{
		return sqlMap.queryForList("TalkCache.selectWorkTime");
	}
}
