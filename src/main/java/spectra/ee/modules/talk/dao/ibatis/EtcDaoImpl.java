package spectra.ee.modules.talk.dao.ibatis;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.modules.talk.dao.IEtcDao;
import spectra.ee.modules.talk.util.TalkMap;

/**
 * <p>Title         	: 기타 Dao  </p>
 * <p>Description	: 기타 정보를 관리하기 위한 DAO</p>
 * <p>Project       	: Spectra</p>
 */
public class EtcDaoImpl implements IEtcDao {
	
	/**
	 * IBATIS - iBatis client 
	 */
	SqlMapClient sqlMap = null;

	/**
	 * EtcDaoImpl instance
	 */
	private static EtcDaoImpl instance = null;
	
	/**
	 * Constructor
	 *
	 */
	private EtcDaoImpl() {
		super();	
		// Same shared client as the other DAOs in this package.
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	/**
	 * <p>Description	: 싱글톤 사용을 위한 getInstance</p>
	 *
	 * @return EtcDaoImpl
	 */
	public static EtcDaoImpl getInstance() {
		if (instance == null) {
			instance = new EtcDaoImpl();
		}
		
		return instance;
	}
	
	/**
	 * <p>Description	: TalkMap에 조건을 입력해서 결과를 조회하여 List로 Return</p>
	 *
	 * @param talkMap 
	 * @return List - selectNodeList 조회결과
	 * @exception	: SQLException 
	 */
	public List selectNodeList(TalkMap talkMap) throws SQLException {
		// The TalkMap is passed through unchanged; which keys matter is decided by the mapped
		// statement.
		return sqlMap.queryForList("Etc.selectNodeList", talkMap);
	}
}
