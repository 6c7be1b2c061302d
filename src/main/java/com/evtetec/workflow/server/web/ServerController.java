/*
 * Serves the server monitoring data as JSON for the monitoring pages. Every handler first points
 * the data source type at the default database identifier and only then calls one of five injected
 * record services. The result goes back as the response body through renderJson, except for the
 * CPU query, which uses JsonUtil. The CPU and JVM history queries are filtered by the "server"
 * request parameter. The list endpoints return server names that a page can offer as choices for
 * that parameter.
 */
package com.evtetec.workflow.server.web;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.server.entity.CpuRecord;
import com.evtetec.workflow.server.entity.DiskRecord;
import com.evtetec.workflow.server.entity.JvmRecord;
import com.evtetec.workflow.server.entity.RequestRecord;
import com.evtetec.workflow.server.entity.RunRecord;
import com.evtetec.workflow.server.service.ICpuRecordService;
import com.evtetec.workflow.server.service.IDiskRecordService;
import com.evtetec.workflow.server.service.IJvmRecordService;
import com.evtetec.workflow.server.service.IRequestRecordService;
import com.evtetec.workflow.server.service.IRunRecordService;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The ${url.prefix} and ${url.suffix} placeholders in the mappings are filled from configuration,
 * so every path here shares one prefix and suffix.
 */
@Controller
@RequestMapping("${url.prefix}/system/server")
public class ServerController extends SuperController {

    @Autowired
    private IRunRecordService runRecordService;
    @Autowired
    private IJvmRecordService jvmRecordService;
    @Autowired
    private ICpuRecordService cpuRecordService;
    @Autowired
    private IDiskRecordService diskRecordService;
    @Autowired
    private IRequestRecordService requestRecordService;

    @RequestMapping("/requestRecord${url.suffix}")
    @ResponseBody
    public String findRequestRecord(){
        // The data source type must be set before the service call, so the query runs against the
        // default database. Every handler in this class repeats this step.
        final String databaseIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        DataSourceContextHolder.setDataSourceType(databaseIdentifier);

        // The service returns request records already grouped in a map, and the map is serialized
        // as it is.
        Map<String,List<RequestRecord>> groupList = requestRecordService.findGroupList();
        return renderJson(groupList);
    }

    @RequestMapping("/list${url.suffix}")
    @ResponseBody
    public String findList(){
        final String databaseIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        DataSourceContextHolder.setDataSourceType(databaseIdentifier);

        List<RunRecord> datas = runRecordService.findList();

        // Collections2.transform returns a lazy view, so getServerName runs during serialization.
        // One name is produced per run record, and duplicates are kept.
        Collection<String> list = Collections2.transform(datas, new Function<RunRecord, String>() {
            @Override
            public String apply(RunRecord runRecord) {
                return runRecord.getServerName();
            }
        });

        return renderJson(list);
    }

    @RequestMapping("/runRecord${url.suffix}")
    @ResponseBody
    public String findRunRecord(){
        final String databaseIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        DataSourceContextHolder.setDataSourceType(databaseIdentifier);

        // The ViewData from the superclass carries the full, unfiltered run-record list.
        ViewData<RunRecord> viewData = getViewData();
        List<RunRecord> list = runRecordService.findList();
        viewData.setDatas(list);

        return renderJson(viewData);
    }

    @RequestMapping("/cpuRecord${url.suffix}")
    @ResponseBody
    public String getCpuRecord(){
        final String databaseIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        DataSourceContextHolder.setDataSourceType(databaseIdentifier);
        // If "server" is absent this value is null, and it is passed to the service unchanged.
        String serverName = req.getParameter("server");
        List<CpuRecord> list = cpuRecordService.findGroupList(serverName);
        // The list is serialized with JsonUtil.toJson directly rather than renderJson, unlike the
        // other handlers.
        return JsonUtil.toJson(list);
    }

    @RequestMapping("/jvmRecord${url.suffix}")
    @ResponseBody
    public String getJvmRecord(){
        final String databaseIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        DataSourceContextHolder.setDataSourceType(databaseIdentifier);
        String serverName = req.getParameter("server");
        // Same flow as the CPU query, but for JVM records, and the result goes through renderJson.
        List<JvmRecord> list = jvmRecordService.findGroupList(serverName);
        return renderJson(list);
    }

    @RequestMapping("/diskRecord${url.suffix}")
    @ResponseBody
    public String getDiskRecord(){
        final String databaseIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        DataSourceContextHolder.setDataSourceType(databaseIdentifier);

        ViewData<DiskRecord> viewData = getViewData();
        // Disk records are not filtered by server; every record the service returns goes into the
        // view data.
        List<DiskRecord> list = diskRecordService.findList();
        viewData.setDatas(list);
        return renderJson(viewData);
    }


    @RequestMapping("/cpu/list${url.suffix}")
    @ResponseBody
    public String findCpuList(){
        final String databaseIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        DataSourceContextHolder.setDataSourceType(databaseIdentifier);

        // These two list endpoints return server names taken from the CPU and JVM records
        // respectively, not from the run records.
        List<String> list = cpuRecordService.findServerList();
        return renderJson(list);
    }

    @RequestMapping("/jvm/list${url.suffix}")
    @ResponseBody
    public String findJvmList(){
        final String databaseIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        DataSourceContextHolder.setDataSourceType(databaseIdentifier);

        List<String> list = jvmRecordService.findServerList();
        return renderJson(list);
    }
}
