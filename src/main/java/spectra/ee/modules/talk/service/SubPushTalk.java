/*
 * Sends one domain's pending talk push notifications as a single batch. sendByDomainId reads the
 * domain's batch size and attachment message from env values and loads up to that many pending
 * rows. It routes each row by platform, either to an Apple service opened once per batch from
 * BaseConfig settings or to the shared Android service. Kb ids are collected into success and
 * failure lists, the Apple connection is closed, and each list is then written back through
 * updateCustomPushFlagByRefTalkIds. Any exception is logged inside the method and not passed to
 * the caller.
 */
package spectra.ee.modules.talk.service;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.quartz.JobExecutionException;

import spectra.base.BaseConfig;
import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.StringUtil;
import spectra.base.util.Util;
import spectra.ee.commons.common.model.form.IdListForm;
import spectra.ee.commons.common.model.form.PushForm;
import spectra.ee.commons.env.model.EnvValue;
import spectra.ee.modules.common.dao.IEnvValueDao;
import spectra.ee.modules.common.dao.ibatis.EnvValueDaoImpl;
import spectra.ee.modules.common.service.IPushService;
import spectra.ee.modules.common.service.PushAndroidService;
import spectra.ee.modules.common.service.PushAppleService;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.dao.ITalkMessageDao;
import spectra.ee.modules.talk.dao.ibatis.TalkMessageDaoImpl;

/**
 * <p>
 * [Description]<br/>
 * 도메인별 Push 전송 처리
 * </p>
 */

public class SubPushTalk {
	
	private static Logger logger = Logger.getLoggerInstance(SubPushTalk.class.getName());
	
	/**
	 * Created lazily on the first getInstance call, so every caller shares one instance and its
	 * DAOs.
	 */
	private static SubPushTalk singleton = null;

	protected ITalkMessageDao talkMessageDao = null;
	protected IEnvValueDao envValueDao = null;
	
	/**
	 * The DAO instances are fetched once here and reused by each later sendByDomainId call.
	 */
	protected SubPushTalk(){
		talkMessageDao = TalkMessageDaoImpl.getInstance();
		envValueDao = EnvValueDaoImpl.getInstance();
	}
	
	public static SubPushTalk getInstance(){
		if(singleton == null){
			singleton = new SubPushTalk();
		}
		return singleton;
	}

	protected void print(String debug, String msg){
		logger.info(LP.NOTE, "D["+debug+"] "+msg);
	}

	public void sendByDomainId(String domainId) throws JobExecutionException{		
		try {
			// Only these two env ids are requested for the domain, and the loop below ignores any
			// other row.
			String[] rowList = {
				"TLK_PUSH_SEND_COUNT",
				"TLK_AGENT_ATTACH_PUSH_MSG"
			};
			IdListForm idListForm = new IdListForm();
			idListForm.setTargetId(domainId);
			idListForm.setRowIdList(rowList);
			List list = envValueDao.selectEnvValueListByTargetIdList(idListForm);
			
			// Defaults used when the domain has no matching env row: 100 pushes per batch and a
			// fixed attachment text.
			String pushCount = "100";
			String attachMsg = "첨부 메시지가 도착하였습니다.";
			if(list != null && list.size() > 0){
				EnvValue value = null;
				for(int i = 0; i < list.size(); i++){
					value = (EnvValue)list.get(i);
					if("TLK_PUSH_SEND_COUNT".equals(value.getEnvId())){//한번에 처리하는 푸쉬건수
						// A missing value falls back to "100".
						pushCount = StringUtil.defaultString(value.getEnvValue(), "100");
					}
				 	else if("TLK_AGENT_ATTACH_PUSH_MSG".equals(value.getEnvId())){//첨부파일 도착 메시지
						attachMsg = value.getEnvValue();
					}
				}
			}
			
			// A numeric value such as "50" limits the query to 50 rows, while a value that is not
			// a number falls back to TalkPublic.DEFAULT_SENDPUSH_COUNT.
			int pushCntInt = Util.str2i(pushCount, TalkPublic.DEFAULT_SENDPUSH_COUNT); 			
			String strConnectURL = StringUtil.defaultString(BaseConfig.getString("PUSH_APPLE_URL")).trim();
			// The port falls back to 2195 when the setting is absent or not a number.
			int iPort = Util.str2i(StringUtil.defaultString(BaseConfig.getString("PUSH_APPLE_PORT")).trim(), 2195);
					
			String strCertFilePath = StringUtil.defaultString(BaseConfig.getString("PUSH_APPLE_CERTI_FILE")).trim();
			String strPassword = StringUtil.defaultString(BaseConfig.getString("PUSH_APPLE_PASSWORD")).trim();
						
			//푸쉬가 되어야 할 DB List얻기			
			List pushList = talkMessageDao.selectTalkMessageForPush(domainId, pushCntInt);			
		
			// Returns before any Apple connection is opened when nothing is pending.
			if ( pushList == null || pushList.size() == 0 ) {
				logger.debug("[PUSH] 발송할 푸쉬건이 없습니다.");
				return;
			}
			
			logger.debug("[PUSH] " + pushList.size() + "건을 발송합니다.!!");			

			// Apple Push 를 위한 서버 Connection
			boolean bAppleConnection = false;
			
			// The connection is opened once and reused for every iPhone row. A failed open is only
			// logged, and the batch still runs.
			IPushService pushService = new PushAppleService(strConnectURL, iPort, strCertFilePath, strPassword);
			bAppleConnection = pushService.initializeConnection();		
			
			// Without a connection, iPhone rows skip the first branch and land in the
			// unknown-platform branch, so they are recorded as failures.
			if ( !bAppleConnection ) {
				logger.error("[PUSH] Apple APNS Server Connection Fail !!**");
				logger.debug("[PUSH] Apple APNS Server Connection Fail !!**");
			}
			
			// Push 전송 결과 저장 List
			ArrayList pushSuccessList = new ArrayList();
			ArrayList pushFailList = new ArrayList();
			
			// Sending Push
			boolean bPush = true;
			
			// 단말 플랫폼에 따라 처리
			for ( Iterator iterPushList = pushList.iterator(); iterPushList.hasNext(); ) {
				
				PushForm pushData = (PushForm)iterPushList.next();
				
				//첨부파일일때는 환경변수 값을 가져와서 적용한다.
				if("URL".equals(pushData.getMessageType())){
					pushData.setMessage(attachMsg);
				}
				
				// startsWith accepts any platform string that begins with iPhone. A null platform or
				// device id is read as empty, so the row fails alone and the batch goes on.
				if ( StringUtil.defaultString(pushData.getDevicePlatform()).startsWith("iPhone") && bAppleConnection ) {
					
					// An Apple device id must be exactly 64 characters long. Any other length sets
					// bPush to false, so sendPush is skipped and the row counts as a failure.
					if ( StringUtil.defaultString(pushData.getDeviceId()).length() != 64 ) {
						logger.debug("[PUSH] fail : invalid device id - " + pushData.getDeviceId());
						
						pushFailList.add(pushData.getKbId());
						bPush = false;
					}
										
					logger.debug("send puah : talk_id : " + pushData.getKbId() + ", message : " + pushData.getMessage());
					
					if ( bPush ) {
						//Apple Push전송
						bPush = pushService.sendPush(pushData);		
					}
					
					if ( bPush ) {
						logger.debug("[PUSH] success : " + pushData.getKbId());
						pushSuccessList.add(pushData.getKbId());						
					}
					else {
						logger.debug("[PUSH] fail : " + pushData.getKbId());
						pushFailList.add(pushData.getKbId());
					}
					
					// Reset so the next row starts with a send attempt, whatever this row's
					// outcome was.
					bPush = true;
					
				} else if ( "Android".equals(pushData.getDevicePlatform()) ) {
					//Android Push전송
					bPush = PushAndroidService.getInstance().sendPush(pushData);
					
					if ( bPush ) {
						logger.debug("[PUSH] success : " + pushData.getKbId());
						pushSuccessList.add(pushData.getKbId());
					}
					else {
						logger.debug("[PUSH] fail : " + pushData.getKbId());
						pushFailList.add(pushData.getKbId());
					}
					
					// Reset, as for iPhone, so a failed Android push does not block the next device.
					bPush = true;
				}
				else {
					logger.debug("unknown device platform : " + pushData.getDevicePlatform() + ":" + pushData.getKbId());
					logger.debug("bAppleConnection = " + bAppleConnection);
					
					pushFailList.add(pushData.getKbId());
				}
			}

			// The connection is closed only when it was opened successfully.
			if ( bAppleConnection ) {
				pushService.stopConnection();
			}
			
			String kbIdList[] = null;
			
			// Push 전송건 처리
			if( pushSuccessList != null && pushSuccessList.size() > 0 ){
				logger.debug("[PUSH] "+pushSuccessList.size()+"건을 발송 성공했습니다.");
				kbIdList = new String[pushSuccessList.size()];
				
				// toArray fills the presized array with the collected kb ids, and flag Y is
				// written for each of them.
				int iUpdate = talkMessageDao.updateCustomPushFlagByRefTalkIds((String[])pushSuccessList.toArray(kbIdList), "Y");
				if ( iUpdate > 0 ) {
					logger.debug("[PUSH] db update success : " + iUpdate + " ");
				}
			}
			else {
				logger.debug("[PUSH] 발송 성공건이 없습니다.");
			}
			
			//실패건을 처리한다.
			if( pushFailList != null && pushFailList.size() > 0 ){
				logger.debug("[PUSH] "+pushFailList.size()+"건이 발송 실패 했습니다.");
				kbIdList = new String[pushFailList.size()];
				
				// Failed ids get the same flag Y as the successful ones, so both groups receive
				// the same update.
				int iUpdate = talkMessageDao.updateCustomPushFlagByRefTalkIds((String[])pushFailList.toArray(kbIdList), "Y");
				
				if( iUpdate > 0 ) {
					logger.debug("[PUSH] db update success : " + iUpdate + " ");
				}
			}
			else {
				logger.debug("[PUSH] 발송 실패건이 없습니다.");
			}		

		} catch (Exception e) {
			// Only the message is logged, and the exception does not reach the caller.
			logger.error(LP.EXCEPTION, e.getMessage());
		}
	}
}
