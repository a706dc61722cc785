/*
 * Computes per-talk timing rows from the talk process log: doCalculate fetches the entries
 * returned by selectByProcessTimeFlag and hands each one, by its integer log type, to a handler.
 * Each handler looks up earlier entries of the same talk (and, for answers and closes, the agent's
 * answers and work stops in a time window). It derives durations with DateUtil.betweenSec, inserts
 * TalkProcessTime rows labelled WAITING, SYSPOOL, PREPARE or PROCESS, and sets the entry's
 * process-time flag to Y. All handlers share the SqlMapClient from SqlMapperTalk and the DAO
 * instances bound once in the constructor. Handlers catch and log their own exceptions, so one
 * failing entry does not stop the pass.
 */
package spectra.ee.modules.talk.service;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.sql.SQLException;
import java.util.List;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.sql.ibatis.SqlMapperTalk;
import spectra.base.util.DateUtil;
import spectra.base.util.StringUtil;
import spectra.ee.commons.talk.model.AgentProcessLog;
import spectra.ee.commons.talk.model.TalkProcessLog;
import spectra.ee.commons.talk.model.TalkProcessTime;
import spectra.ee.modules.talk.TalkPublic;
import spectra.ee.modules.talk.dao.IAgentProcessLogDao;
import spectra.ee.modules.talk.dao.IAgentProcessTimeDao;
import spectra.ee.modules.talk.dao.ITalkDao;
import spectra.ee.modules.talk.dao.ITalkProcessLogDao;
import spectra.ee.modules.talk.dao.ITalkProcessTimeDao;
import spectra.ee.modules.talk.dao.ibatis.AgentProcessLogDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.AgentProcessTimeDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkProcessLogDaoImpl;
import spectra.ee.modules.talk.dao.ibatis.TalkProcessTimeDaoImpl;

/**
 * Singleton implementation of IProcessTimeManager; the constructor is private, so callers obtain
 * it through getInstance.
 */
public class TalkProcessManagerImpl implements IProcessTimeManager {

	private static Logger logger = Logger.getLoggerInstance(TalkProcessManagerImpl.class.getName());

	/**
	 * Created lazily by the first getInstance call and reused by every later one.
	 */
	private static TalkProcessManagerImpl instance = null;

	ITalkDao talkDao = null;

	ITalkProcessLogDao talkProcessLogDao = null;

	IAgentProcessLogDao agentProcessLogDao = null;

	ITalkProcessTimeDao talkProcessTimeDao = null;

	IAgentProcessTimeDao agentProcessTimeDao = null;

	/**
	 * Binds each DAO field to its implementation's shared instance once; every handler below reads
	 * these fields rather than looking the DAOs up again.
	 */
	private TalkProcessManagerImpl() {
		talkDao = TalkDaoImpl.getInstance();
		talkProcessLogDao = TalkProcessLogDaoImpl.getInstance();
		agentProcessLogDao = AgentProcessLogDaoImpl.getInstance();
		talkProcessTimeDao = TalkProcessTimeDaoImpl.getInstance();
		agentProcessTimeDao = AgentProcessTimeDaoImpl.getInstance();
	}

	public static TalkProcessManagerImpl getInstance() {
		if (instance == null) {
			instance = new TalkProcessManagerImpl();
		}
		return instance;
	}

	@Override
	public void doCalculate() {

		logger.info(LP.BEGIN, "Start calculate talk process time");
		try {
			// A null or empty result gives size 0, so the loop is skipped and only the timing and
			// begin/end lines are logged.
			List list = talkProcessLogDao.selectByProcessTimeFlag();
			int size = list != null ? list.size() : 0;
			logger.debug("TalkProcessLog size = " + size);

			long start = System
					.currentTimeMillis();

			// Entries are handled one at a time in list order; each handler catches its own
			// exceptions, so a failing entry is logged and the loop moves on to the next.
			for (int i = 0; i < size; i++) {
				TalkProcessLog talkProcessLog = (TalkProcessLog) list.get(i);

				switch (talkProcessLog.getIntLogType()) {
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_QUESTION: // QUESTION: 질문
						doQuestion(talkProcessLog);
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ASSIGN: // ASSIGN: 할당
						doAssign(talkProcessLog);
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER: // ANSWER: 답변
						doAnswer(talkProcessLog);
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_FORWARD: // FORWARD: 전달
						doForward(talkProcessLog);
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_RETURN: // RETURN: 반환
						doReturn(talkProcessLog);
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER_END: // CLOSE: 상담종료
						doAnswerEnd(talkProcessLog);
						break;
					// Log types without a case here, such as INIT_QUESTION, are left as they are
					// and their flag is not set.
					default:
						break;
				}
			}

			logger.debug(LP.NOTE, "Spend time=" + (System.currentTimeMillis() - start));

		} catch (Exception e) {
			// Reached when the select or a cast fails, which ends the whole pass; the END line
			// below is still logged.
			logger.error(LP.EXCEPTION, e);
		}

		logger.info(LP.END, "End calculate talk process time");
	}

	/**
	 * 질문 로그 처리
	 * @param talkProcessLog
	 */
	protected void doQuestion(TalkProcessLog talkProcessLog) {
		logger.debug(LP.BEGIN);

		SqlMapClient sqlMapClient = SqlMapperTalk.getSqlMapTalkInstance();

		try {
			// The code treats element 0 as the preceding entry of this talk and element 1 as the
			// one before it; the ASSIGN case below depends on that order.
			List list = talkProcessLogDao.selectPreviousByTalkId(talkProcessLog.getTalkId());
			TalkProcessLog previousLog = null;
			// With no earlier entry the question only gets its flag set; no transaction is started
			// and no time row is written.
			if (list == null || list.size() == 0) {
				talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
						talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
				return;
			} else {
				previousLog = (TalkProcessLog) list.get(0);
				sqlMapClient.startTransaction();

				// Worked case: a question after an answer inserts a WAITING row spanning answer to
				// question, while a question following a question or a close is flagged without
				// any timing.
				switch (previousLog.getIntLogType()) {
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_QUESTION: // QUESTION: 질문
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER_END: // CLOSE: 상담종료
						talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
								talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ASSIGN: // ASSIGN: 할당
						// Only a list of exactly two entries looks past the assign; a list of one,
						// or of three or more, falls to the else branch and its message about a
						// missing earlier log.
						if (list.size() == 2) {
							TalkProcessLog logBeforeAssign = (TalkProcessLog) list.get(1);
							if ("INITQUE".equals(logBeforeAssign.getLogType())
									|| "QUESTON".equals(logBeforeAssign.getLogType())
									|| "FORWARD".equals(logBeforeAssign.getLogType())
									|| "RETURNS".equals(logBeforeAssign.getLogType())) {
								// The earlier entry's process log date is passed to
								// updateByProcessLogDateAndFlag together with Y, instead of the
								// plain flag update used for the other entry types.
								talkProcessLogDao.updateByProcessLogDateAndFlag(talkProcessLog.getTalkId(),
										talkProcessLog.getLogType(), talkProcessLog.getLogDate(),
										logBeforeAssign.getProcessLogDate(), "Y");
							} else {
								talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
										talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
								logger.info(LP.NOTE,
										"마지막 로그가 ASSIGN(할당)인데 그 이전 로그가 할당,답변,상담종료인 경우:"
												+ talkProcessLog.getTalkId());
							}
						} else {
							talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
									talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
							logger.info(LP.NOTE,
									"마지막 로그가 ASSIGN(할당)인데 그 이전 로그가 없는 경우:"
											+ talkProcessLog.getTalkId());
						}
						break;

					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER: // ANSWER: 답변
						// 계산해서 데이터 넣기
						// 대기시간을 계산 후 로그에 Flag처리해준다.
						TalkProcessTime talkProcessTime = new TalkProcessTime(
								talkProcessLog.getTalkId(), "WAITING",
								DateUtil.betweenSec(previousLog.getProcessLogDate(),
										talkProcessLog.getProcessLogDate()), DateUtil
										.getCurrDateTimeStamp());

						talkProcessTimeDao.insert(talkProcessTime);

						// 대기시간 처리를 저장 후 Log Table에 처리 Flag를 해준다.
						talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
								talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_FORWARD: // FORWARD: 전달

						// 질문을 전달할때는 그 전단계 로그 변환해야한다.
						talkProcessLogDao.updateByProcessLogDateAndFlag(
								talkProcessLog.getTalkId(), talkProcessLog.getLogType(),
								talkProcessLog.getLogDate(),
								previousLog.getProcessLogDate(), "Y");
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_RETURN: // RETURN: 반환
						talkProcessLogDao.updateByProcessLogDateAndFlag(
								talkProcessLog.getTalkId(), talkProcessLog.getLogType(),
								talkProcessLog.getLogDate(),
								previousLog.getProcessLogDate(), "Y");
						break;
					// Any other preceding type commits without setting the flag, so this question
					// entry stays unflagged.
					default:
						break;
				}
				// Reached only if every step of the chosen case succeeded; an exception skips the
				// commit, and endTransaction in the finally block then closes the transaction
				// uncommitted, which iBATIS rolls back.
				sqlMapClient.commitTransaction();
			}
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		} finally {
			try {
				// Runs on every path, including the early return taken before startTransaction; a
				// SQLException from ending the transaction is dropped so it does not replace the
				// exception already logged.
				sqlMapClient.endTransaction();
			} catch (SQLException ignore) {
			}
		}
		logger.debug(LP.END);
	}

	/**
	 * 할당 로그 처리
	 * @param talkProcessLog
	 */
	protected void doAssign(TalkProcessLog talkProcessLog) {
		logger.debug(LP.BEGIN);

		SqlMapClient sqlMapClient = SqlMapperTalk.getSqlMapTalkInstance();

		try {
			List list = talkProcessLogDao.selectPreviousByTalkId(talkProcessLog.getTalkId());
			TalkProcessLog previousTalkProcessLog = null;
			// With no earlier entry the assign is only warned about: no time row and no flag, so
			// the entry stays unflagged.
			if (list == null || list.size() == 0) {
				logger.warn(LP.NOTE,
						"현재, ASSIGN(할당)이 일어났지만  이전 질문이나 로그가 없는 경우:" + talkProcessLog.getTalkId());
				return;
			} else {
				previousTalkProcessLog = (TalkProcessLog) list.get(0);
				sqlMapClient.startTransaction();
				TalkProcessTime talkProcessTime = null;
				// SYSPOOL covers the span from the preceding entry to this assign; for example, an
				// INITQUE entry and an assign whose process log dates are 45 seconds apart by
				// betweenSec give a SYSPOOL row of 45.
				switch (previousTalkProcessLog.getIntLogType()) {
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ASSIGN: // ASSIGN: 할당
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER_END: // CLOSE: 상담종료 end
						talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
								talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
						logger.info(LP.NOTE,
								"현재, ASSIGN(할당)이 일어났지만  이전 로그가 할당,상담종료 인 경우:"
										+ talkProcessLog.getTalkId());
						break;
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_QUESTION: // QUESTION: 질문
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_ANSWER: // ANSWER: 답변
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_FORWARD: // FORWARD: 전달
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_RETURN: // RETURN: 반환
					case TalkPublic.INT_TALK_PRC_LOG_TYPE_INIT_QUESTION: // INITQUE: 상담요청 to SysPool
						talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(),
								"SYSPOOL", DateUtil.betweenSec(
										previousTalkProcessLog.getProcessLogDate(),
										talkProcessLog.getProcessLogDate()), DateUtil
										.getCurrDateTimeStamp());
						talkProcessTimeDao.insert(talkProcessTime);
						// 대기시간 처리를 저장 후 Log Table에 처리 Flag를 해준다.
						talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
								talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
						break;
				}
				// A preceding type not listed in the switch reaches this commit with nothing
				// written, and the assign stays unflagged.
				sqlMapClient.commitTransaction();
			}
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		} finally {
			try {
				sqlMapClient.endTransaction();
			} catch (SQLException ignore) {
			}
		}
		logger.debug(LP.END);
	}

	/**
	 * 답변 로그 처리
	 * @param talkProcessLog
	 */
	protected void doAnswer(TalkProcessLog talkProcessLog) {
		logger.debug(LP.BEGIN);

		SqlMapClient sqlMapClient = SqlMapperTalk.getSqlMapTalkInstance();

		try {
			// 최종 질문 또는 Forward(FWASSIGN)또는 Return(RTASSIGN),Resume 의 로그를 선택한다.
			TalkProcessLog previousTalkProcessLog = talkProcessLogDao
					.selectPreviousByTalkIdAndAssign(talkProcessLog.getAccountId(),
							talkProcessLog.getTalkId(), talkProcessLog.getLogDate());
			// Without a matching assign-type entry nothing is computed and the answer stays
			// unflagged.
			if (previousTalkProcessLog == null) {
				logger.warn(LP.NOTE,
						"현재, 답변이 일어났지만  이전 할당 건 로그가 없는 경우:"
								+ talkProcessLog.getTalkId());
				return;
			} else {

				// The last answer is searched by account and by the window between the assign
				// entry's log date and this answer's log date; the talk id is not passed.
				TalkProcessLog lastTalkProcessLog = talkProcessLogDao
						.selectLastAnswerByAccountIdAndLogDate(talkProcessLog.getAccountId(),
								previousTalkProcessLog.getLogDate(),
								talkProcessLog.getLogDate());
				String checkTalkProcessLogDate = null;
				long prepareTime = 0;
				sqlMapClient.startTransaction();

				// Start point: with no earlier answer, or a non-ANSWERS entry on a talk not
				// flagged AGNTEND, timing starts at the assign entry and prepareTime stays 0;
				// otherwise it starts at that entry and the gap from the assign to it counts as
				// prepare time.
				if (lastTalkProcessLog == null) {
					// answer(up_reply 혹은 없음.)
					checkTalkProcessLogDate = previousTalkProcessLog.getProcessLogDate();
				} else {
					if ("ANSWERS".equals(lastTalkProcessLog.getLogType())) {
						checkTalkProcessLogDate = lastTalkProcessLog.getProcessLogDate();
						prepareTime = DateUtil.betweenSec(
								previousTalkProcessLog.getProcessLogDate(),
								lastTalkProcessLog.getProcessLogDate());
					} else {

						// The talk's current flag decides whether a non-ANSWERS last entry is
						// still used as the start; this lookup runs after startTransaction.
						String talkFlag = talkDao.selectTalkFlagByPK(talkProcessLog.getTalkId());
						if ("AGNTEND".equals(talkFlag)) {
							checkTalkProcessLogDate = lastTalkProcessLog.getProcessLogDate();
							prepareTime = DateUtil.betweenSec(
									previousTalkProcessLog.getProcessLogDate(),
									lastTalkProcessLog.getProcessLogDate());
						}
						else {
							checkTalkProcessLogDate = previousTalkProcessLog.getProcessLogDate();
						}
					}
					logger.debug(LP.NOTE, "prepareTime=" + prepareTime);
				}
				logger.debug(LP.NOTE, "start_date=" + checkTalkProcessLogDate);
				// processTime is the whole span from the chosen start to this answer, before work
				// stops are taken out.
				long processTime = DateUtil.betweenSec(checkTalkProcessLogDate, talkProcessLog
						.getProcessLogDate());
				// 중간 휴식시간
				List list = agentProcessLogDao.selectWorkStopByAccountIdAndDate(
						talkProcessLog.getAccountId(), checkTalkProcessLogDate,
						talkProcessLog.getProcessLogDate());
				// Each work stop the DAO returns for the agent in that window adds its from-to
				// span; a missing to-date is replaced with the current timestamp.
				long workStopTime = 0;
				if (list != null && list.size() > 0) {
					AgentProcessLog dbAgentProcessLog = null;
					for (int i = 0; i < list.size(); i++) {
						dbAgentProcessLog = (AgentProcessLog) list.get(i);
						// The statement ends a stop that is still open at the window end, so the
						// current-time fallback is not reached.
						workStopTime += DateUtil.betweenSec(
								dbAgentProcessLog.getFromDate(), StringUtil.defaultString(
										dbAgentProcessLog.getToDate(), DateUtil
												.getCurrDateTimeStamp()));
					}
					logger.debug(LP.NOTE, "checkProcessTime=" + workStopTime);
				}

				// 휴식시간만큼 제외
				processTime = processTime - workStopTime;
				// Worked example: assign at 10:00:00, last answer at 10:02:00, this answer at
				// 10:07:00 and 60 seconds of stops give prepareTime 120 + 60 = 180 and processTime
				// 300 - 60 = 240; the stop time moves from processing into preparation.
				prepareTime = prepareTime + workStopTime;
				TalkProcessTime talkProcessTime = null;

				talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(), "PROCESS",
						processTime, DateUtil.getCurrDateTimeStamp());
				// A PROCESS row is written for every answer that gets this far, but PREPARE only
				// when positive, so an answer with no earlier answer and no stops yields a single
				// row.
				talkProcessTimeDao.insert(talkProcessTime);

				if (prepareTime > 0) {
					talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(), "PREPARE",
							prepareTime, DateUtil.getCurrDateTimeStamp());
					talkProcessTimeDao.insert(talkProcessTime);
				}
				// The flag is set after the inserts, so a failed insert throws before the entry is
				// marked.
				talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
						talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
				sqlMapClient.commitTransaction();

			}
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		} finally {
			try {
				sqlMapClient.endTransaction();
			} catch (SQLException ignore) {
			}
		}
		logger.debug(LP.END);
	}

	/**
	 * 전달 로그 처리
	 * @param talkProcessLog
	 */
	protected void doForward(TalkProcessLog talkProcessLog) {
		logger.debug(LP.BEGIN);

		// Forward and return share one computation, so a change in doForwardOrReturn affects both.
		doForwardOrReturn(talkProcessLog);

		logger.debug(LP.END);
	}

	/**
	 * 반환 로그 처리
	 * @param talkProcessLog
	 */
	protected void doReturn(TalkProcessLog talkProcessLog) {
		logger.debug(LP.BEGIN);

		doForwardOrReturn(talkProcessLog);

		logger.debug(LP.END);
	}

	/**
	 * 전달/반환 로그 처리
	 * @param talkProcessLog
	 */
	protected void doForwardOrReturn(TalkProcessLog talkProcessLog) {
		logger.debug(LP.BEGIN);

		SqlMapClient sqlMapClient = SqlMapperTalk.getSqlMapTalkInstance();

		try {
			// 최종 질문 또는 Forward(FWASSIGN)또는 Return(RTASSIGN),Resume 의 로그를 선택한다.
			TalkProcessLog previousTalkProcessLog = talkProcessLogDao
					.selectPreviousByTalkIdAndAssign(talkProcessLog.getAccountId(),
							talkProcessLog.getTalkId(), talkProcessLog.getLogDate());
			// No matching assign-type entry means only a warning; the entry stays unflagged.
			if (previousTalkProcessLog == null) {
				logger.warn(LP.NOTE,
						"현재, 전달/반환이 일어났지만  이전 할당 건 로그가 없는 경우:"
								+ talkProcessLog.getTalkId());
				return;
			} else {
				// 상담사가 답변을 했다면 답변을 한시점 .. 답변을 하지 않았다면
				// 할당시점에서 전달 시점으로 간다.
				TalkProcessLog lastTalkProcessLog = talkProcessLogDao
						.selectAnswerByAccountIdAndTalkIdAndLogDate(
								talkProcessLog.getTalkId(), talkProcessLog
										.getAccountId(), previousTalkProcessLog.getLogDate(),
								talkProcessLog.getLogDate());
				// The answer lookup above takes the talk id before the account id, unlike the
				// last-answer lookup in doAnswer, and is bounded by the assign entry's and this
				// entry's log dates.
				String checkTalkProcessLogDate = null;
				sqlMapClient.startTransaction();

				if (lastTalkProcessLog == null) {
					// answer(up_reply 혹은 없음.)
					checkTalkProcessLogDate = previousTalkProcessLog.getProcessLogDate();
				} else {
					checkTalkProcessLogDate = lastTalkProcessLog.getProcessLogDate();
				}

				// Unlike doAnswer, the whole span from start to forward or return is prepare time
				// and no work stops are subtracted; for example, assign at 10:00:00, answer at
				// 10:03:00 and forward at 10:05:00 give PREPARE 120.
				long prepareTime = DateUtil.betweenSec(checkTalkProcessLogDate, talkProcessLog
						.getProcessLogDate());
				TalkProcessTime talkProcessTime = null;

				talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(), "PREPARE",
						prepareTime, DateUtil.getCurrDateTimeStamp());
				// This PREPARE row is inserted even when the span is 0, unlike the positive-only
				// check in doAnswer.
				talkProcessTimeDao.insert(talkProcessTime);

				talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
						talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
				sqlMapClient.commitTransaction();

			}
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		} finally {
			try {
				sqlMapClient.endTransaction();
			} catch (SQLException ignore) {
			}
		}
		logger.debug(LP.END);
	}

	/**
	 * 상담 종료 로그 처리
	 * @param talkProcessLog
	 */
	protected void doAnswerEnd(TalkProcessLog talkProcessLog) {
		logger.debug(LP.BEGIN);

		SqlMapClient sqlMapClient = SqlMapperTalk.getSqlMapTalkInstance();

		try {
			// Looks for an assign-type or answer entry of this talk before the close; whether one
			// exists decides between the pool-time path and the talk-flag branches.
			TalkProcessLog previousTalkProcessLog = talkProcessLogDao
					.selectPreviousByTalkIdAndAssignOrAnswer(talkProcessLog.getTalkId());
			String checkTalkProcessLogDate = null;
			TalkProcessTime talkProcessTime = null;
			// No assign or answer before the close means the talk ended while it was still in the
			// pool: its SYSPOOL time is inserted and the log is flagged, outside any transaction.
			if (previousTalkProcessLog == null) {
				// Falls back to any earlier entry of the talk before the close's log date.
				TalkProcessLog previousLog = talkProcessLogDao.selectPreviousByTalkIdAndLogDate(
						talkProcessLog.getTalkId(), talkProcessLog.getLogDate());
				if (previousLog == null) {
					logger.warn(LP.NOTE,
							"현재, 답변이 일어났지만  이전 할당 건 로그가 없는 경우:"
									+ talkProcessLog.getTalkId());
					return;
				} else {
					// Example: a talk whose previous entry and close are 30 seconds apart by
					// betweenSec, with no assign or answer in between, gets a SYSPOOL row of 30.
					talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(), "SYSPOOL",
							DateUtil.betweenSec(previousLog.getProcessLogDate(), talkProcessLog
									.getProcessLogDate()), DateUtil.getCurrDateTimeStamp());
					talkProcessTimeDao.insert(talkProcessTime);
					talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
							talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
					return;
				}
			} else {
				// 최종 답변 상태값을 가져온다.
				TalkProcessLog lastTalkProcessLog = talkProcessLogDao
						.selectLastAnswerByAccountIdAndLogDate(talkProcessLog.getAccountId(),
								previousTalkProcessLog.getLogDate(),
								talkProcessLog.getLogDate());
				// The talk flag picks one of four branches; the entry is flagged Y after any of
				// them, including those that only log a warning.
				String talkFlag = talkDao.selectTalkFlagByPK(talkProcessLog.getTalkId());
				sqlMapClient.startTransaction();
				long prepareTime = 0;
				// Mirrors doAnswer's calculation, except that stop intervals are summed from their
				// stored to-dates with no current-time fallback.
				if ("AGNTEND".equals(talkFlag)) { // 상담사에 의한 종료처리

					if (lastTalkProcessLog == null) {
						// answer(up_reply 혹은 없음.)
						checkTalkProcessLogDate = previousTalkProcessLog.getProcessLogDate();
					} else {
						checkTalkProcessLogDate = lastTalkProcessLog.getProcessLogDate();
						prepareTime = DateUtil.betweenSec(previousTalkProcessLog
								.getProcessLogDate(), lastTalkProcessLog
								.getProcessLogDate());
					}
					long processTime = DateUtil.betweenSec(checkTalkProcessLogDate, talkProcessLog
							.getProcessLogDate());

					// 중간 휴식시간
					List list = agentProcessLogDao.selectWorkStopByAccountIdAndDate(talkProcessLog
							.getAccountId(), checkTalkProcessLogDate,
							talkProcessLog.getProcessLogDate());
					long workStopTime = 0;
					if (list != null && list.size() > 0) {
						AgentProcessLog dbAgentProcessLog = null;
						for (int i = 0; i < list.size(); i++) {
							dbAgentProcessLog = (AgentProcessLog) list.get(i);
							workStopTime += DateUtil.betweenSec(dbAgentProcessLog
									.getFromDate(), dbAgentProcessLog.getToDate());
						}
					}

					// 휴식시간만큼 제외
					processTime = processTime - workStopTime;
					prepareTime = prepareTime + workStopTime;

					talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(), "PROCESS",
							processTime, DateUtil.getCurrDateTimeStamp());
					talkProcessTimeDao.insert(talkProcessTime);

					if (prepareTime > 0) {
						talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(),
								"PREPARE", prepareTime, DateUtil.getCurrDateTimeStamp());
						talkProcessTimeDao.insert(talkProcessTime);
					}
				} else if ("CUSTEND".equals(talkFlag) || "SYSTEND".equals(talkFlag)) {
					// 고객 또는 시스템에 의한 종료
					TalkProcessLog lastLogForCust = talkProcessLogDao
							.selectAnswerByAccountIdAndTalkIdAndLogDate(talkProcessLog
									.getTalkId(), talkProcessLog.getAccountId(),
									previousTalkProcessLog.getLogDate(), talkProcessLog
											.getLogDate());

					// The wait runs from the agent's last answer in this talk, or from the
					// assign-type entry when there is none, up to the close; it is recorded as
					// WAITING with no work stops subtracted.
					if (null == lastLogForCust) {
						checkTalkProcessLogDate = previousTalkProcessLog.getProcessLogDate();
					} else {
						checkTalkProcessLogDate = lastLogForCust.getProcessLogDate();
					}

					long processTime = DateUtil.betweenSec(checkTalkProcessLogDate, talkProcessLog
							.getProcessLogDate());

					talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(), "WAITING",
							processTime, DateUtil.getCurrDateTimeStamp());
					talkProcessTimeDao.insert(talkProcessTime);
				} else if ("WAITEND".equals(talkFlag)) {
					// 대기 종료에 의한 고객 포기(삭제)처리

					if ("ANSWERS".equals(previousTalkProcessLog.getLogType())) {
						// An answer before a wait-end close produces only this warning and no time
						// row, yet the entry is still flagged below.
						logger.warn(LP.NOTE,
								"대기 종료가 일어났는데 답변이 있는 경우는 로그 처리 로직에 점검이 필요함 :"
										+ talkProcessLog.getTalkId());
					} else {
						// The wait is measured from the assign-type entry straight to the close.
						long processTime = DateUtil.betweenSec(previousTalkProcessLog
								.getProcessLogDate(), talkProcessLog.getProcessLogDate());

						talkProcessTime = new TalkProcessTime(talkProcessLog.getTalkId(),
								"WAITING", processTime, DateUtil.getCurrDateTimeStamp());
						talkProcessTimeDao.insert(talkProcessTime);
					}
				} else {
					// Any other flag value, null included since equals on null is false, writes no
					// time row.
					logger.warn(LP.NOTE, "답변완료인데 다른 talk_flag(" + talkFlag + ") 상태를 가지고 있음으로 로직 점검 필요:"
							+ talkProcessLog.getTalkId());
				}

				// log table에 process_time_flag를 Y로 표기한다.
				talkProcessLogDao.updateByProccesTimeFlag(talkProcessLog.getTalkId(),
						talkProcessLog.getLogType(), talkProcessLog.getLogDate(), "Y");
				sqlMapClient.commitTransaction();
			}
		} catch (Exception e) {
			logger.error(LP.EXCEPTION, e);
		} finally {
			try {
				sqlMapClient.endTransaction();
			} catch (SQLException ignore) {
			}
		}
		logger.debug(LP.END);
	}

	/**
	 * Runs one doCalculate pass from the command line; arguments are ignored.
	 */
	public static void main(String[] args) {
		try {

			System.out.println("--- Start calculate talk process time. ---");

			TalkProcessManagerImpl process = TalkProcessManagerImpl.getInstance();
			process.doCalculate();

			System.out.println("--- End calculate talk process time.   ---");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
