/*
 * Computes, per agent, how long stretches of time went to waiting, preparing, processing or
 * forwarding talks, or to work stops, and stores each stretch as a process-time row. doCalculate
 * picks the agents that have process logs in the window and derives each agent's start time from
 * domain work hours. doCheckAgentProcess then resumes from a stored snapshot's assigned count and
 * records stop spans from the agent's working/stop log. It walks the talk process log, pairing
 * each assignment with the event that closes it, and finally inserts a new snapshot. All of this
 * happens between startTransaction and commitTransaction on the talk SqlMapClient.
 */
package spectra.ee.modules.talk.service;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.base.util.DateUtil;
import spectra.base.util.StringUtil;
import spectra.ee.EEPublic;
import spectra.ee.commons.apps.worktime.model.WorkTimeWeekly;
import spectra.ee.commons.talk.model.AgentProcessLog;
import spectra.ee.commons.talk.model.AgentProcessSnapshot;
import spectra.ee.commons.talk.model.AgentProcessTime;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.commons.talk.model.TimeCheck;
import spectra.ee.modules.common.dao.INodeAccountRelDao;
import spectra.ee.modules.common.dao.IWorkTimeDao;
import spectra.ee.modules.common.dao.ibatis.NodeAccountRelDaoImpl;
import spectra.ee.modules.common.dao.ibatis.WorkTimeDaoImpl;
import spectra.ee.modules.talk.TalkConfig;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.dao.IAgentProcessLogDao;
import spectra.ee.modules.talk.dao.IAgentProcessSnapshotDao;
import spectra.ee.modules.talk.dao.IAgentProcessTimeDao;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ITalkProcessDao;
import spectra.ee.modules.talk.dao.ITalkProcessLogDao;
import spectra.ee.modules.talk.dao.ITalkProcessTimeDao;
import spectra.ee.modules.talk.dao.ibatis.AgentProcessLogDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.AgentProcessSnapshotDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.AgentProcessTimeDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkProcessDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkProcessLogDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkProcessTimeDaoImpl;

/**
 * Holds no per-run state in fields: the DAOs are fetched once in the constructor and every
 * calculation works from locals, so one instance serves all calls.
 */
public class AgentProcessManagerImpl implements IProcessTimeManager {

	private static Logger logger = Logger
			.getLoggerInstance(AgentProcessManagerImpl.class.getName());

	private static AgentProcessManagerImpl instance = null;

	IAgentProcessSnapshotDao agentProcessSnapshotDao = null;

	ITalkDao talkDao = null;

	ITalkProcessDao talkProcessDao = null;

	ITalkProcessLogDao talkProcessLogDao = null;

	IAgentProcessLogDao agentProcessLogDao = null;

	ITalkProcessTimeDao talkProcessTimeDao = null;

	IAgentProcessTimeDao agentProcessTimeDao = null;

	IWorkTimeDao workTimeDao = null;

	INodeAccountRelDao nodeAccountRelDao = null;

	/**
	 * Creates the singleton instance and looks up the DAOs
	 */
	private AgentProcessManagerImpl() {
		agentProcessSnapshotDao = AgentProcessSnapshotDaoImpl.getInstance();

		talkDao = TalkDaoImpl.getInstance();

		talkProcessDao = TalkProcessDaoImpl.getInstance();

		talkProcessLogDao = TalkProcessLogDaoImpl.getInstance();

		agentProcessLogDao = AgentProcessLogDaoImpl.getInstance();

		talkProcessTimeDao = TalkProcessTimeDaoImpl.getInstance();

		agentProcessTimeDao = AgentProcessTimeDaoImpl.getInstance();

		workTimeDao = WorkTimeDaoImpl.getInstance();

		nodeAccountRelDao = NodeAccountRelDaoImpl.getInstance();
	}

	/**
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static AgentProcessManagerImpl getInstance() {
		if (instance == null) {
			instance = new AgentProcessManagerImpl();
		}
		return instance;
	}

	/**
	 * Runs with no day bounds, so agents are selected from the last 24 hours and the window ends
	 * now.
	 */
	public void doCalculate() {
		this.doCalculate(null, null);
	}

	/**
	 * Six time digits are appended to the day strings: fromDay becomes fromDay+000000 and toDay
	 * becomes toDay+235959. The computed fromDate only selects which agents to check; each agent's
	 * own start comes from checkFromDateFromWorkTime, which gets the raw fromDay.
	 */
	protected void doCalculate(String fromDay, String toDay) {
		logger.info(LP.BEGIN, "Start calculate Agent Process time");
		try {
			String fromDate = null;
			String toDate = null;
			if (fromDay != null) {
				fromDate = fromDay + "000000";
			} else {
				fromDate = DateUtil.calHours(DateUtil.getCurrDateTimeStamp(),
						-24);
			}
			if (toDay != null) {
				toDate = toDay + "235959";
			} else {
				toDate = DateUtil.getCurrDateTimeStamp();
			}

			List agentList = agentProcessLogDao
					.selectAccountIdByFromDate(fromDate);
			if (agentList == null || agentList.size() == 0) {
				logger.info(LP.BEGIN, 	"Checked Agent count is zero.");
				return;
			}
			
			String workDate = null;
			long start = System.currentTimeMillis();
			for (int i = 0; i < agentList.size(); i++) {
				String accountId = (String) agentList.get(i);
				
				// An exception here leaves the loop, so agents after this one are not processed in
				// this run; doCheckAgentProcess catches its own errors.
				workDate = this.checkFromDateFromWorkTime(accountId, fromDay);
				
				this.doCheckAgentProcess(workDate, toDate, accountId);
			}
			logger.debug(LP.NOTE, "Spend time=" + (System.currentTimeMillis() - start));

		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		}
		logger.info(LP.END, "End calculate Agent Process time");
	}

	/**
	 * Rebuilds one agent's process-time rows from fromDate to toDate and inserts a snapshot of the
	 * open assigned count. preCntLog maps a log time to the count after that log, so an idle gap
	 * can later be labelled by the count at its start.
	 */
	protected void doCheckAgentProcess(String fromDate, String toDate,
			String accountId) {
		logger.debug(LP.BEGIN);

		SqlMapClient ibClient = SqlMapperTalk.getSqlMapTalkInstance();
		try {
			String regDate = DateUtil.getCurrDateTimeStamp();

			int preCnt = 0;
			Map preCntLog = new HashMap();

			// A snapshot found for fromDate moves the start to its log time and seeds the count
			// with its assigned count; otherwise the count starts at 0.
			AgentProcessSnapshot snapshot = this.agentProcessSnapshotDao
					.selectBySnapshotDate(accountId, fromDate);
			boolean foundPreCnt = true;
			if (snapshot == null) {
				foundPreCnt = false;
			} else {
				fromDate = snapshot.getLogDate();
				preCnt = snapshot.getAssignedCount();
				preCntLog.put(fromDate, new Integer(preCnt));
			}

			if (toDate == null) {
				toDate = DateUtil.getCurrDateTimeStamp();
			}

			ListOrderedMap agentLogMap = this.selectAgentProcessLog(accountId,
					fromDate, toDate);

			String workingTime = null;
			List checkTime = null;
			// Everything up to commitTransaction runs inside the transaction; an exception, or the
			// early return below, reaches finally without a commit.
			ibClient.startTransaction();

			// Working time calculate
			if (agentLogMap.size() > 0) {
				if (!foundPreCnt) // 최초 실행일 때
				{
					// With no snapshot, time before the first WORKING log is not counted; when no
					// log is WORKING, the last log is used instead. The later of that log's time
					// and fromDate becomes the start, with a count of 0.
					AgentProcessLog firstWorkingLog = this
							.checkFirstWorkingDate(agentLogMap);
					workingTime = firstWorkingLog.getFromDate();
					if (workingTime == null)
						return;

					workingTime = DateUtil.maxTimeStamp(fromDate, workingTime);
					preCntLog.put(workingTime, new Integer(0));
				}

				// Stop spans are inserted here and kept in checkTime so they can be subtracted
				// from the intervals below; checkTime stays null when there is no agent log.
				checkTime = this.checkAndInsertWorkStop(agentLogMap, regDate);
			} else // no working/stop log: fall back to the site start time
			{
				// With no agent log and a date-only fromDate, the window starts at 09:00 of that
				// date (today when null).
				if (fromDate == null || fromDate.length() <= 8) {
					fromDate = (fromDate == null ? DateUtil.getCurrDate("yyyyMMdd") : fromDate) + "090000";
					logger
							.info(
									LP.NOTE,
									accountId
											+ "상담원의 당일 작업중, 작업중지 상태값이 존재하지 않음.(사이트 운영  시작 시간("
											+ fromDate + ")으로 설정)");
				}
				workingTime = fromDate;
			}
			
			List talkProcess = this.talkProcessLogDao
					.selectForAgentProcessByLogDate(accountId, fromDate, toDate);
			Map map = new HashMap();

			// prvToDate is the end of the last counted interval, and each closing event moves it
			// forward.
			String prvToDate = foundPreCnt ? fromDate : workingTime;
			// lastLogTime becomes the snapshot time; it stays toDate when no event closes a talk.
			String lastLogTime = toDate;

			String toTalkProcessStartTime = null;
			AgentProcessTime agentProcessTime = null;

			String idleType = null;
			long diffSec;

			TalkProcessLog assignLog = null;

			if (talkProcess != null && talkProcess.size() > 0) {
				for (int i = 0; i < talkProcess.size(); i++) {
					TalkProcessLog talkProcessLog = (TalkProcessLog) talkProcess
							.get(i);
					int logType = talkProcessLog.getIntLogType();

					// An ASSIGN is kept until ANSWER, FORWARD or RETURN closes it; ANSWER_END closes
					// it only for an agent-ended talk. Any other type is skipped but still records
					// the count at its log time.
					if (logType == TalkPublic.INT_TALK_PRC_LOG_TYPE_ASSIGN) {
						// assigned talk: kept until it is processed
						map.put(talkProcessLog.getTalkId(), talkProcessLog);
						preCnt += 1;
					} else {
						String saveFlag = null;

						switch (logType) {
						case TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER:
							saveFlag = "PROCESS";
							preCnt -= 1;
							break;
						case TalkPublic.INT_TALK_PRC_LOG_TYPE_FORWARD:
							saveFlag = "FORWARD";
							preCnt -= 1;
							break;
						case TalkPublic.INT_TALK_PRC_LOG_TYPE_RETURN:
							saveFlag = "PREPARE";
							preCnt -= 1;
							break;
						case TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER_END:
							// Only an ANSWER_END whose previous log type is ASSIGNS lowers the
							// count. Only an agent-ended talk records a PROCESS interval;
							// otherwise continue moves on to the next log without updating
							// prvToDate or preCntLog.
							String agentPrevType = talkProcessLogDao
									.selectPreviousLogTypeByTalkIdAndLogDate(
											talkProcessLog.getTalkId(),
											talkProcessLog.getLogDate());
							if ("ASSIGNS".equals(agentPrevType)) {
								preCnt -= 1;
							}

							String talkFlag = talkDao.selectTalkFlagByPK(talkProcessLog.getTalkId());
							if ("AGNTEND".equals(talkFlag)) {
								saveFlag = "PROCESS";
								break;
							} else
								continue;

						default:
							continue;
						}

						// Removing the ASSIGN closes each assignment once, so a later closing
						// event for the same talk finds none.
						assignLog = (TalkProcessLog) map.remove(talkProcessLog.getTalkId());
						
						if (assignLog != null) {
							
							// When the assignment is at or after prvToDate, the gap before it is
							// idle time: WAITING if the count at prvToDate is unknown or not
							// positive, PREPARE otherwise. E.g. prvToDate 10:00, assign 10:05,
							// answer 10:20 and no stops give a 300-second idle row at 10:05, then
							// a 900-second PROCESS row at 10:20.
							toTalkProcessStartTime= DateUtil.maxTimeStamp(assignLog.getProcessLogDate(), prvToDate);
							if (toTalkProcessStartTime.equals(assignLog.getProcessLogDate())) {
								diffSec = DateUtil.betweenSec(prvToDate, assignLog.getProcessLogDate()) - this.checkAllWorkStopTime(checkTime, prvToDate, assignLog.getProcessLogDate());
								if (diffSec > 0) {
									Integer prvCnt = (Integer) preCntLog.get(prvToDate);
									idleType = prvCnt == null || prvCnt.intValue() <= 0 ? "WAITING" : "PREPARE";
									agentProcessTime = new AgentProcessTime(talkProcessLog.getAccountId(), assignLog.getProcessLogDate(), talkProcessLog.getTalkId(), idleType, diffSec, regDate);
									
									agentProcessTimeDao.insert(agentProcessTime);
								}
							}
						} else {
							// With no ASSIGN for this talk in the window, the interval starts at
							// prvToDate, or at fromDate if that is later.
							toTalkProcessStartTime = DateUtil.maxTimeStamp(fromDate, prvToDate);
						}

						String toTalkProcessEndTime = talkProcessLog.getProcessLogDate();
						// Stop spans lying wholly inside the interval are subtracted, and a zero
						// or negative result writes no row.
						diffSec = DateUtil.betweenSec(toTalkProcessStartTime,toTalkProcessEndTime) 
								- this.checkAllWorkStopTime(checkTime, toTalkProcessStartTime,toTalkProcessEndTime);
						if (diffSec > 0) {
							agentProcessTime = new AgentProcessTime(talkProcessLog.getAccountId(),
									toTalkProcessEndTime, talkProcessLog.getTalkId(),
									saveFlag, diffSec, regDate);
							
							agentProcessTimeDao.insert(agentProcessTime);
						}
						prvToDate = talkProcessLog.getProcessLogDate();						
						lastLogTime = talkProcessLog.getProcessLogDate();
					}
					// Records the count after this log, keyed by the log's log date.
					preCntLog.put(talkProcessLog.getLogDate(), new Integer(preCnt));
				}
			}

			// A negative count is logged and stored as 0, so the snapshot never carries a count
			// below zero.
			if (preCnt < 0) {
				logger
						.warn(
								LP.NOTE,
								"할당 건수가 0보다 작다는 것은 문제가 있으며, 일단, 초기화를 함.");
				preCnt = 0;
			}

			// The snapshot carries the last closing event's time and the remaining open count,
			// which selectBySnapshotDate can return to a later call.
			snapshot = new AgentProcessSnapshot();
			snapshot.setAccountId(accountId);
			snapshot.setLogDate(lastLogTime);
			snapshot.setAssignedCount(preCnt);

			// insert snapshot (상담원의 상태에 대한 snapshot)
			agentProcessSnapshotDao.insert(snapshot);
					
			ibClient.commitTransaction();
						
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		} finally {
			try {
				// endTransaction runs on every path; without a prior commit the work is not kept,
				// and an SQLException thrown here is ignored.
				ibClient.endTransaction();
			} catch (SQLException e) {
			}
		}

		logger.debug(LP.END);
	}

	/**
	 * Returns the agent's working/stop logs keyed by fromDate, in the order the DAO returns them;
	 * a repeated fromDate keeps only the later log. Errors are logged and rethrown, which aborts
	 * doCheckAgentProcess for this agent.
	 */
	protected ListOrderedMap selectAgentProcessLog(String accountId,
			String fromDate, String toDate) throws Exception {
		ListOrderedMap logMap = new ListOrderedMap();
		try {
			List list = this.agentProcessLogDao
					.selectByAccountIdAndFromDate(accountId, fromDate, toDate);
			if (list != null && list.size() > 0) {
				logger.debug(LP.NOTE, accountId + ", ProcessLog=" + list);

				AgentProcessLog logData = null;
				for (int i = 0; i < list.size(); i++) {
					logData = (AgentProcessLog) list.get(i);
					logMap.put(i, logData.getFromDate(), logData);
				}
			}

		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
			throw e;
		}
		return logMap;
	}

	/**
	 * Inserts one WAITING row with an empty talk id covering fromDate to toDate; errors are
	 * logged, not thrown.
	 */
	protected void insertFirstWorkTime(AgentProcessLog agentLog,
			String fromDate, String toDate, String registDate) {
		logger.debug(LP.BEGIN);
		try {
			long diff = DateUtil.betweenSec(fromDate, toDate);
			AgentProcessTime tmpProcess = new AgentProcessTime(agentLog
					.getAccountId(), fromDate, "", "WAITING", diff, registDate);
			this.agentProcessTimeDao.insert(tmpProcess);

		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		}
		logger.debug(LP.END);
	}

	/**
	 * Walks the logs in order, pairing each log with the next one. Every non-WORKING log opens a
	 * stop span from its key to the next log's fromDate; the span is saved as a WSTOP00 row and
	 * returned for subtraction. The last log has no successor, so a stop still open at the end is
	 * neither saved nor returned.
	 */
	protected List checkAndInsertWorkStop(ListOrderedMap agentMap,
			String registDate) throws Exception {
		logger.debug(LP.BEGIN);
		List checkTimeList = new ArrayList();
		try {
			AgentProcessTime tmpAgentProcess = null;
			AgentProcessLog agentLog = null;
			AgentProcessLog agentLogNext = null;
			String agentLogKey = null;
			for (agentLogKey = (String) agentMap.firstKey(); agentLogKey != null; agentLogKey = (String) agentMap
					.nextKey(agentLogKey)) {
				agentLog = (AgentProcessLog) agentMap.get(agentLogKey);
				agentLogNext = (AgentProcessLog) agentMap.get(agentMap
						.nextKey(agentLogKey));
				if (agentLogNext == null)
					break;
				if (!"WORKING".equals(agentLog
						.getLogType())) {
					TimeCheck checkTime = new TimeCheck(agentLogKey,
							agentLogNext.getFromDate());
					tmpAgentProcess = new AgentProcessTime(agentLog
							.getAccountId(), agentLog.getFromDate(), "",
							"WSTOP00", checkTime
									.getProcessTime(), registDate);

					// A failed insert, such as a duplicate key for a span already stored, is only
					// logged, and the span is still added to the list.
					try {
						this.agentProcessTimeDao.insert(tmpAgentProcess);
					} catch (Exception e1) {
						logger
								.info(
										LP.NOTE,
										"중복키에러(snapshot데이터와 시점이 정확하게 맞아 떨어지는 경우에 발생가능성이 있지만 문제될 것이 없음\r\n"
												+ e1.getMessage());
					}

					checkTimeList.add(checkTime);
				}
			}

		} catch (Exception e) {
			throw e;
		}
		logger.debug(LP.END);
		return checkTimeList;
	}

	/**
	 * Returns the first WORKING log, the last log when none is WORKING, and null for an empty map.
	 */
	protected AgentProcessLog checkFirstWorkingDate(ListOrderedMap agentMap) {
		AgentProcessLog agentLog = null;
		for (int i = 0; i < agentMap.size(); i++) {
			agentLog = (AgentProcessLog) agentMap.getValue(i);
			if ("WORKING".equals(agentLog
					.getLogType())) {
				break;
			}
		}
		return agentLog;
	}

	/**
	 * Sums the durations of stop spans whose start and end both fall inside fromDate..toDate by
	 * TimeCheck.isIncludeTime, so a span crossing either edge is not subtracted. A null list gives
	 * 0, and an error returns the sum reached so far.
	 */
	protected long checkAllWorkStopTime(List checkTimeList, String fromDate,
			String toDate) {
		long allTime = 0;

		if (checkTimeList == null)
			return 0;

		try {
			TimeCheck checkTimeSpan = new TimeCheck(fromDate, toDate);
			TimeCheck checkTime = null;
			for (int i = 0; i < checkTimeList.size(); i++) {
				checkTime = (TimeCheck) checkTimeList.get(i);
				if (checkTimeSpan.isIncludeTime(checkTime.getFromDate())
						&& checkTimeSpan.isIncludeTime(checkTime.getToDate())) {
					allTime += checkTime.getProcessTime();
				}
			}

			logger.debug(LP.NOTE, "Work Stop time = " + allTime);

		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		}
		return allTime;
	}

	/**
	 * Returns targetDate (today when null) plus the earliest opening time across the agent's talk
	 * domains, padded to 14 digits. With a routing target time set, it returns now minus the
	 * largest such hour count, or the start of targetDate when given. Without domains it returns a
	 * date only.
	 */
	protected String checkFromDateFromWorkTime(String accountId, String targetDate) throws Exception {
		String businessTime = (targetDate == null) ? DateUtil.getCurrDate("yyyyMMdd") : targetDate;

		try {
			List domainIdList = nodeAccountRelDao.selectDomainIdByAccountIdAndServiceType(accountId, "SVTLK");
			if (domainIdList != null && domainIdList.size() > 0) {
				// maxTime ends as the largest TLK_ROUTING_TARGET_TIME among domains whose flag is
				// Y; -1 means no domain had the flag set, or none had a value above the -1
				// default.
				int maxTime = -1;
				int tmpTime = -1;
				String tmpDomain = null;
	
				for (int i = 0; i < domainIdList.size(); i++) {
					tmpDomain = (String) domainIdList.get(i);		
					if ("Y".equals(TalkConfig.getEnvString(tmpDomain, "TLK_ROUTING_TARGET_TIME_USE_FLAG"))) {
						tmpTime = TalkConfig.getEnvInt(tmpDomain, "TLK_ROUTING_TARGET_TIME", -1);
						maxTime = maxTime < tmpTime ? tmpTime : maxTime;
					}
				}
							
				if (maxTime == -1) {
					// The weekday, like the date prefix, is targetDate's when given.
					int dayOfWeek = (targetDate == null) ? DateUtil.getWeekDay() - 1 : DateUtil.getWeekDay(targetDate) - 1;
					
					List workTimeList = this.workTimeDao.selectWorkTimeByDomainList(domainIdList, "SVTLK", EEPublic.WEEK_DAY[dayOfWeek]);
					WorkTimeWeekly workTime = null;
					// from starts at 2359 and becomes the earliest HHmm opening time. A row whose
					// to time is not after its from time forces 0, which later rows cannot raise.
					// E.g. 0900-1800 and 0830-1730 give 830, padded to 0830 and then to
					// yyyyMMdd083000; with no rows it stays 2359. A non-numeric time makes
					// parseInt throw to the caller.
					int from = 2359;
					int fromTime = 0;
					int toTime = 0;
					for (int i = 0; i < workTimeList.size(); i++) {
						workTime = (WorkTimeWeekly) workTimeList.get(i);
						fromTime = Integer.parseInt(workTime.getFromTime());
						toTime = Integer.parseInt(workTime.getToTime());
	
						if (toTime < fromTime) {
							from = 0;
						} else if (toTime == fromTime) {
							from = 0;
						} else {
							from = from < fromTime ? from : fromTime;
						}
					}
					businessTime += StringUtil.leftPad(from, 4, "0");
					businessTime = StringUtil.rightPad(businessTime, 14, '0');
				} else {
					// E.g. maxTime 12 with no targetDate gives the timestamp 12 hours before now.
					businessTime = (targetDate == null) ? DateUtil.calHours(DateUtil.getCurrDateTimeStamp(), -maxTime) : targetDate + "000000";
				}
			}
		} catch (Exception e) {
			throw e;
		}
		return businessTime;
	}
	
	/**
	 * Usage: java spectra.ee.modules.talk.service.AgentProcessManagerImpl
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			System.out.println("--- Start calculate agent process time. ---");
			AgentProcessManagerImpl manager = AgentProcessManagerImpl.getInstance();
			// Only prints the start time computed for the account id admin; doCalculate is not
			// run.
			System.out.println(manager.checkFromDateFromWorkTime("admin", null));
			System.out.println("--- End calculate agent process time.   ---");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
