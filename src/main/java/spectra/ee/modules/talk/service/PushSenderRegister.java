/*
 * Builds the schedule entries that start PushSender, one entry per talk domain. For each domain of
 * service type SVTLK it reads TLK_PUSH_SEND_PERIOD and skips the domain when that setting is
 * missing, blank or not an integer. Otherwise it emits a map with DOMAIN_ID, a cron PERIOD and the
 * PushSender class name as CLASS. DOMAIN_ID is the key PushSender.execute reads back from its job
 * data map.
 */
package spectra.ee.modules.talk.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spectra.base.log.LP;
import spectra.base.log.Logger;
import spectra.base.util.StringUtil;
import spectra.ee.commons.env.model.EnvValue;
import spectra.ee.modules.common.dao.IEnvValueDao;
import spectra.ee.modules.common.dao.INodeDao;
import spectra.ee.modules.common.dao.ibatis.EnvValueDaoImpl;
import spectra.ee.modules.common.dao.ibatis.NodeDaoImpl;

/**
 * <p>Description: Push Sender를 실행시키기 위한 ScheduleJob 만들기</p>
 */
public class PushSenderRegister {
    private static Logger logger = Logger.getLoggerInstance(PushSenderRegister.class.getName());

    protected INodeDao nodeDao = null;
    protected IEnvValueDao envValueDao = null;

    public PushSenderRegister() {
        nodeDao = NodeDaoImpl.getInstance();
        envValueDao = EnvValueDaoImpl.getInstance();
    }

    /**
     * Returns an empty list when no domain is found; an exception mid-loop is logged and returns
     * the entries built so far.
     */
    public List getExecuteList() {
        logger.info(LP.BEGIN);
        List executeList = new ArrayList();
        try {
            List domainIdList = nodeDao.selectDomainIdListByServiceType("SVTLK");
            if (domainIdList == null || domainIdList.size() == 0) {
                logger.debug(LP.NOTE, "No node!");
                logger.debug(LP.END);
                return executeList;
            }

            Map executeMap = null;
            EnvValue envValue = null;
            String envPeriod = null;
            int period = 0;
            String domainId;
            for (int i = 0; i < domainIdList.size(); i++) {
                executeMap = new HashMap();
                domainId = (String) domainIdList.get(i);

                envValue = envValueDao.selectByPK("TLK_PUSH_SEND_PERIOD", domainId);
                if (envValue == null) {
                    logger.info(LP.NOTE, "D["+domainId+"] No env 'TALK_PUSH_SEND_PERIOD'");
                    continue;
                }
                envPeriod = StringUtil.defaultString(envValue.getEnvValue()).trim();
                envValue = null;
                if (envPeriod.length() == 0) {
                    logger.info(LP.NOTE, "D["+domainId+"] Wrong env 'TALK_PUSH_SEND_PERIOD'");
                    continue;
                }

                executeMap.put("DOMAIN_ID", domainId);
                // A non-numeric value skips this domain, as an empty one does.
                try {
                    period = Integer.parseInt(envPeriod);
                } catch (NumberFormatException e) {
                    logger.info(LP.NOTE, "D["+domainId+"] Wrong env 'TALK_PUSH_SEND_PERIOD'");
                    continue;
                }
                // The period is a seconds step in a Quartz cron expression: 5 gives 0/5 * * * * ?,
                // which fires every fifth second of each minute.
                executeMap.put("PERIOD", "0/"+period+" * * * * ?");
                executeMap.put("CLASS", "spectra.ee.modules.talk.service.PushSender");
                executeList.add(executeMap);
            }


        } catch (Exception e) {
            logger.error(LP.NOTE, e.getMessage());
            return executeList;
        }
        logger.info(LP.END);

        return executeList;
    }
}
