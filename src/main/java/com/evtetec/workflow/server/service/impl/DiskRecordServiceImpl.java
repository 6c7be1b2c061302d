/*
 * Looks up the disk records of the machine this code runs on, matched by its IP, its host name and
 * the server.name setting, and lists the servers that have disk records.
 */
package com.evtetec.workflow.server.service.impl;

import com.evtetec.core.common.service.impl.CoreServiceImpl;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.workflow.server.entity.DiskRecord;
import com.evtetec.workflow.server.repository.DiskRecordRepository;
import com.evtetec.workflow.server.service.IDiskRecordService;
import com.evtetec.workflow.server.utils.NetWorkUtils;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DiskRecordServiceImpl extends CoreServiceImpl<DiskRecordRepository, DiskRecord>
    implements IDiskRecordService
{
    
    @Override
    public List<String> findServerList()
    {
        // Delegates directly to the repository; no filtering or sorting is done here.
        return repository.findServerList();
    }
    
    @Override
    public List<DiskRecord> getLocalDiskRecord()
    {
        String hostIp = NetWorkUtils.getHostIp();
        String hostName = NetWorkUtils.getHostName();
        String serverName = HorizonPorps.getConfig("server.name");
        return repository.getDiskRecordByHost(hostIp, hostName, serverName);
    }
    
}
