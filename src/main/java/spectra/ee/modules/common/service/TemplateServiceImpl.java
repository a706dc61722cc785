/*
 * Fetches a template's text by domain, service type and template id through the shared iBATIS
 * client, then substitutes placeholders in it. When no domain id is given, it is first resolved
 * from the talk through TalkDaoImpl. The four-argument form delegates with no replacements.
 * getInstance returns the lazily created single instance.
 */
package spectra.ee.modules.common.service;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;

/**
 * Reads message templates from the database and fills in their placeholders.
 */
public class TemplateServiceImpl implements ITemplateService {
	private static Logger logger = Logger.getLoggerInstance(TemplateServiceImpl.class.getName());

	SqlMapClient sqlMap = null;

	private static TemplateServiceImpl instance = null;

	private TemplateServiceImpl() {
		sqlMap = SqlMapperTalk.getSqlMapTalkInstance();
	}

	public static TemplateServiceImpl getInstance() {
		if (instance == null ) {
			instance = new TemplateServiceImpl();
		}
		return instance;
	}

	public String selectTemplateContents(String talkId, String domainId, String serviceType, String templateId) {
		return selectTemplateContents(talkId, domainId, serviceType, templateId, null);
	}

	/**
	 * A database error is logged and gives null, like a missing template.
	 */
	public String selectTemplateContents(String talkId, String domainId, String serviceType, String templateId, Map replacements) {
		String contents = null;

		try {
			if (domainId == null) {
				// A SQLException here skips the template query and leaves contents null.
				domainId = TalkDaoImpl.getInstance().selectDomainIdByTalkId(talkId);
			}

			HashMap map = new HashMap();
			map.put("domainId", domainId);
			map.put("serviceType", serviceType);
			map.put("templateId", templateId);
			contents = (String)sqlMap.queryForObject("Template.selectTemplateContents", map);

		} catch (SQLException e) {
			logger.error(LP.EXCEPTION, e);
		}

		// Replacement runs only on text that was found; with a null map, the template comes back
		// as stored.
		if (contents != null && replacements != null) {
			for (Iterator it = replacements.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry entry = (Map.Entry)it.next();
				// String.replace swaps every literal occurrence, and String.valueOf turns a null
				// value into the text "null". Entries apply in the map's iteration order, so a
				// value can be matched by a later key: with "#A#" to "#B#" and then "#B#" to "x",
				// the text "#A#" ends as "x".
				contents = contents.replace(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}

		return contents;
	}
}
