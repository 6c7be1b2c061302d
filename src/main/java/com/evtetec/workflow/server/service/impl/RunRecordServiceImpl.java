/*
 * Reads, updates and deletes the run record of the machine this code runs on, identifying it by
 * the host IP, the host name and the server.name setting.
 */
package com.evtetec.workflow.server.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.server.entity.RunRecord;
import com.evtetec.workflow.server.repository.RunRecordRepository;
import com.evtetec.workflow.server.service.IRunRecordService;
import com.evtetec.workflow.server.utils.NetWorkUtils;

import org.springframework.stereotype.Service;

@Service
public class RunRecordServiceImpl extends CoreServiceImpl<RunRecordRepository, RunRecord>
    implements IRunRecordService
{
    
    @Override
    public RunRecord getLocalRunRecord()
    {
        String hostIp = NetWorkUtils.getHostIp();
        String hostName = NetWorkUtils.getHostName();
        String serverName = HorizonPorps.getConfig("server.name");
        // Returns a single record for the IP, host name and server triple, where the disk service
        // returns a list for the same lookup.
        return repository.getRunRecordByHost(hostIp, hostName, serverName);
    }
    
    @Override
    public void deleteRunRecordByServerNameAndIp()
    {
        String hostIp = NetWorkUtils.getHostIp();
        String serverName = HorizonPorps.getConfig("server.name");
        // The repository receives the IP first and the server name second, the reverse of the
        // order the other record services use for their deletes.
        repository.deleteRunRecordByServerNameAndIp(hostIp, serverName);
    }
    
    @Override
    public void updateRunRecord(final RunRecord runRecord)
    {
        repository.updateRunRecord(runRecord);
    }
    
}
