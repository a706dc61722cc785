/*
 * Provides the shared helpers for talk command processors. It fetches message lists through the
 * talk message DAO, rewrites customer message text and attachment links, and records messages as
 * read up to the highest seq fetched. It also checks domain working hours through the
 * CachedWorkTime singleton, writing failure codes into a CommandMap, and resolves encrypted
 * customer fields on a TalkInfoBean. The DAO, template service and crypt manager are singletons
 * taken when each instance is built. getInt lets the helpers read numeric columns that arrive as
 * either BigDecimal or Integer.
 */
package spectra.ee.modules.talk.server.command;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.StringUtil;
import spectra.ee.modules.common.service.ITemplateService;
import spectra.ee.modules.common.service.TemplateServiceImpl;
import spectra.ee.modules.security.service.CryptManagerTalkImpl;
import spectra.ee.modules.security.service.ICryptManager;
import spectra.ee.modules.talk.TalkConfig;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.dao.ITalkMessageDao;
import spectra.ee.modules.talk.dao.ibatis.TalkMessageDaoImpl;
import spectra.ee.modules.talk.server.servlet.TalkInfoBean;
import spectra.ee.modules.talk.util.TalkMap;

public abstract class AbstractCommandProcessor implements ICommandProcessor {

	private static Logger logger = Logger.getLoggerInstance(AbstractCommandProcessor.class.getName());
	
	/**
	 * Each flag is a distinct bit so several can be combined, for example VALIDATE_ALPHA |
	 * VALIDATE_NUM gives 0x3; validate tests a flag with mask & flag > 0.
	 */
	protected int VALIDATE_NUM = 0x00000001;
	protected int VALIDATE_ALPHA = 0x00000002;
	protected int VALIDATE_EMAIL = 0x00000004;
	protected int VALIDATE_TELNUM = 0x00000008;
	protected int VALIDATE_ALPHANUM = 0x00000010;
	protected int VALIDATE_CHAR = 0x00000020;
	
	private ITalkMessageDao talkMessageDao = TalkMessageDaoImpl.getInstance();
	private ITemplateService templateService;
	
	private ICryptManager cryptManager = CryptManagerTalkImpl.getInstance();
	
	public AbstractCommandProcessor() {
		templateService = TemplateServiceImpl.getInstance();
	}
	
	/**
	 * A missing key already throws CommandException from the request's getString; the alphabetic
	 * check then throws only when the VALIDATE_ALPHA bit is set in mask.
	 */
	protected void validate(CommandRequest cReq, String key, int mask) throws CommandException {
		String val = cReq.getString(key);
		
		if( ((mask & VALIDATE_ALPHA) > 0) && !StringUtil.isAlpha(val) )
			throw new CommandException("알파벳이 아닌 문자가 포함되어 있습니다.");
	}
	
	/**
	 * Each row gets changeMessage with the domain's customer download URL, and the highest seq is
	 * tracked so the read mark can be moved past every returned row; a null list returns null
	 * without touching read marks.
	 */
	protected List getCustomerMessages(String domain_id, String talk_id, int message_seq) throws SQLException {		
		List list = talkMessageDao.selectForCustomer(talk_id, message_seq);		
		if(list == null) return null;
		
		int seq = 0, last_seq = 0;
		TalkMap map = null;
		String downloadUrl = getCustomerDownLoadUrl(domain_id);

		for(int i = 0; i < list.size(); ++i) {
			map = (TalkMap)list.get(i);
			
			seq = getInt(map.get("seq"));
			// Keeps a running maximum, so rows with seq 5, 7, 6 leave last_seq at 7 whatever their
			// order.
			last_seq = last_seq < seq ? seq : last_seq;
	
			changeMessage(map, downloadUrl);
		}

		// Runs even for an empty list, in which case last_seq is still 0.
		talkMessageDao.updateCustomReadBySeq(talk_id, message_seq, last_seq);
		return list;
	}

	/**
	 * Same read-mark logic as the customer path, but rows are returned as stored, with no
	 * unescaping or URL prefix.
	 */
	protected List getAgentMessages(String talk_id, int message_seq) throws SQLException {
		List list = talkMessageDao.selectForAgent(talk_id, message_seq);
		if(list == null) return null;
		int seq = 0, last_seq = 0;
		TalkMap map = null;
	
		for(int i = 0; i < list.size(); ++i) {
			map = (TalkMap)list.get(i);
			
			seq = getInt(map.get("seq"));
			last_seq = last_seq < seq ? seq : last_seq;
		}
		
		talkMessageDao.updateAgentReadBySeq(talk_id, message_seq, last_seq);
		return list;
	}

	/**
	 * Unescapes only &lt; and &gt;, then, for rows of type URL, prefixes the download URL, so a
	 * msg a.txt with URL U becomes U followed by a.txt; msg and type must be present or the casts
	 * and equals throw.
	 */
	protected void changeMessage(TalkMap map, String downlaodUrl) {
		String newMsg = ((String)map.get("msg")).replaceAll("&lt;", "<").replaceAll("&gt;", ">");
		map.put("msg", newMsg);
		
		if(map.get("type").equals("URL")){
			newMsg = downlaodUrl+ map.get("msg");
			map.put("msg", newMsg);
		}
	}

	public boolean checkWorkTime(CommandMap cMap, String domain_id) throws CommandException {
		return checkWorkTime(cMap, domain_id, false);
	}

	/**
	 * A blank domain fails with RETURN_FAIL before the cache is asked; otherwise
	 * RETURN_NOT_WORKTIME and the message CachedWorkTime stored for that domain are written, and
	 * cMap is left untouched when the domain is open.
	 */
	public boolean checkWorkTime(CommandMap cMap, String domain_id, boolean exceptMessage) throws CommandException {

		if(StringUtil.isBlank(domain_id)) {
			cMap.put("error_code", TalkPublic.RETURN_FAIL);
			cMap.put("error_message", "Talk 접수를 위한 도메인 정보가 존재하지 않습니다.");
			return false;
		}
		
		CachedWorkTime cwt = CachedWorkTime.getInstance();
		boolean isWorkTime = cwt.isWorkTime(domain_id);
		
		if(!isWorkTime) {
			cMap.put("error_code", TalkPublic.RETURN_NOT_WORKTIME);
			cMap.put("error_message", cwt.getErrorMessage(domain_id));
		}

		return isWorkTime;
	}

	/**
	 * A BigDecimal is truncated by intValue, so 3.9 gives 3; any other value is cast to Integer,
	 * so null or another type throws.
	 */
	public int getInt(Object obj) {
		int value = 0;
		if(obj instanceof BigDecimal) {
			value = ((BigDecimal)obj).intValue();
		} else value = (Integer)obj;
		
		return value;
	}

	/**
	 * Replaces the five customer fields of the bean in place, each resolved with the bean's own
	 * domain id and a column name, and returns the same bean; any other object comes back
	 * unchanged.
	 */
	protected Object resolveEncrypt(Object object){
		if(object instanceof TalkInfoBean){
			TalkInfoBean talkInfoBean = (TalkInfoBean)object;
			
			talkInfoBean.setCustomerId(cryptManager.resolveEncrypt(talkInfoBean.getDomainId(), "CUSTOMER_ID", talkInfoBean.getCustomerId()));
			talkInfoBean.setCustomerName(cryptManager.resolveEncrypt(talkInfoBean.getDomainId(), "CUSTOMER_NAME", talkInfoBean.getCustomerName()));
			talkInfoBean.setCustomerEmail(cryptManager.resolveEncrypt(talkInfoBean.getDomainId(), "CUSTOMER_MAIL", talkInfoBean.getCustomerEmail()));
			talkInfoBean.setCustomerNo(cryptManager.resolveEncrypt(talkInfoBean.getDomainId(), "CUSTOMER_NO", talkInfoBean.getCustomerNo()));
			talkInfoBean.setCustomerTel(cryptManager.resolveEncrypt(talkInfoBean.getDomainId(), "CUSTOMER_TEL", talkInfoBean.getCustomerTel()));
			
			return talkInfoBean;
		}
		
		return object;
	}

	/**
	 * Both URLs are per-domain environment settings; the customer one is the prefix changeMessage
	 * adds to URL messages.
	 */
	public String getAgentDownLoadUrl(String domain_id){
		return TalkConfig.getEnvString(domain_id, "TLK_AGENT_ATTACH_DOWNLOAD_URL");
	}
	
	public String getCustomerDownLoadUrl(String domain_id){
		return TalkConfig.getEnvString(domain_id, "TLK_SMARTPHONE_DOWNLOAD_URL");
	}
	
	/**
	 * Text longer than TalkPublic.MESSAGE_LENGTH is cut to its first MESSAGE_LENGTH characters and
	 * a warning is logged; shorter text is returned as is.
	 */
	public String checkMessageLength(String msg) {
		if (msg == null){
			new CommandException("Message is NULL!!");
		}
		
		if (msg.length() > TalkPublic.MESSAGE_LENGTH) {
			msg = msg.substring(0, TalkPublic.MESSAGE_LENGTH);
			logger.warn(LP.NOTE, "Inserted message too large for column. Removed messages over 1000 characters.");
		}
		return msg;
	}
}
