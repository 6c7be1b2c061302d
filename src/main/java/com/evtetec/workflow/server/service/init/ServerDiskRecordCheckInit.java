/*
 * At startup, when a default database identifier is configured, this replaces the stored disk
 * snapshot for the local host. It binds that identifier as the data source type and deletes every
 * record that getLocalDiskRecord returns, by id. It then sums usable and total space over all file
 * system roots and inserts one new DiskRecord. The record carries host IP and name, a new id, a
 * record time, sizes converted by Arith.convertFileSize, and a percentage usage string. Nothing is
 * done when the identifier is empty.
 */
package com.evtetec.workflow.server.service.init;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.evtetec.core.common.service.SpringContextHolder;
import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.server.entity.DiskRecord;
import com.evtetec.workflow.server.service.IDiskRecordService;
import com.evtetec.workflow.server.utils.Arith;
import com.evtetec.workflow.server.utils.NetWorkUtils;

import java.io.File;
import java.util.Collection;
import java.util.List;

@HInit
public class ServerDiskRecordCheckInit implements HorizonInitAble{

	@Override
	public void start() {
		String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        if(StringUtil.hasValue(identifier)){
        	// Set before any service call below, so the delete and the insert both run with this
        	// identifier as the data source type.
        	DataSourceContextHolder.setDataSourceType(identifier);
        	
        	IDiskRecordService diskRecordService = SpringContextHolder.getBean(IDiskRecordService.class);
        	List<DiskRecord> diskRecords = diskRecordService.getLocalDiskRecord();
            if(diskRecords != null && !diskRecords.isEmpty()){
        		// Guava's transform returns a lazy view, so this maps records to ids only when
        		// Lists.newArrayList walks the iterator. That turns, for example, two records into
        		// a two-element id list for deleteBatchIds.
        		Collection<String> map = Collections2.transform(diskRecords, new Function<DiskRecord, String>(){
        			public String apply(DiskRecord diskRecord){
        				return diskRecord.getId();
        			}
        		});
        		diskRecordService.deleteBatchIds(Lists.newArrayList(map.iterator()));
        	}
            // getUsableSpace counts only the space this JVM can write, so free may be lower than
            // the raw free space on each root.
            File[] files = File.listRoots();
            long free = 0,total = 0;
            for (File fs : files) {
            	free += fs.getUsableSpace();
            	total += fs.getTotalSpace();
            }
            DiskRecord diskRecord = new DiskRecord();
            String hostIp = NetWorkUtils.getHostIp();
            String hostName = NetWorkUtils.getHostName();
            diskRecord.setHostIp(hostIp);
            diskRecord.setHostName(hostName);
            diskRecord.setId(Access.getUUID());
            diskRecord.setTotal(Arith.convertFileSize(total));
            diskRecord.setRecordTime(DateUtil.getNow());
            diskRecord.setFree(Arith.convertFileSize(free));
            diskRecord.setUsed(Arith.convertFileSize(total - free));
            // The used-to-total ratio is passed with scale 4, then multiplied by 100 and rounded
            // to 2 places. For 375 used out of 500 total this gives 0.75, then 75.0, stored as
            // "75.0%".
            double divide = Arith.div(total - free, total, 4);
            double usage = Arith.round(Arith.mul(divide, 100), 2).doubleValue();
            diskRecord.setDiskUsage(usage+"%");
        	diskRecordService.insert(diskRecord);
        }
	}

	@Override
	public void destory() {
		
	}

	@Override
	public int getSort() {
		// Returns the same sort value as ServerRunRecordCheckInit, and one less than
		// ServerMonitorTaskInit.
		return 15;
	}

}
