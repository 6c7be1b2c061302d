/*
 * Endpoints to add, list, test and delete data source definitions. Saving runs in a fixed order: a
 * uniqueness check against the records in the default database, then registering the definition
 * and testing its connection, and only then persisting the record. A failed test unregisters the
 * definition again. The test endpoint unregisters in finally after testing. Deleting removes
 * records by id and tears down the connection info for each identifier given.
 */
package com.evtetec.workflow.system.web;

import com.google.common.base.Splitter;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.db.xconnection.provider.ConnectionProviderFactory;
import com.evtetec.language.Hi18n;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.init.entity.InitDataSource;
import com.evtetec.workflow.init.service.InitDataSourceService;
import com.evtetec.workflow.init.service.impl.InitDataSourceServiceImpl;
import com.evtetec.workflow.system.entity.SysDataSource;
import com.evtetec.workflow.system.service.ISysDataSourceService;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${url.prefix}/system/datasource")
public class SysDataSourceControllor extends SuperController {

    @Autowired
    private ISysDataSourceService sysDataSourceService;

    @ResponseBody
    @RequestMapping("/save${url.suffix}")
    public String saveDataSource(@ModelAttribute SysDataSource sysDataSource, @RequestParam("initFlag") String initFlag) {
        boolean isOk = false;

        String msg = "";
        // Records are kept in the default database, so routing points there before the uniqueness
        // check.
        DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
        // A duplicate stops the save before anything is registered. The message puts the
        // identifier between two localized parts, e.g. <name> ds1 <dataSourceIsExist>.
        if (!sysDataSourceService.checkUniqueness(sysDataSource)) {
            String preMsg = Hi18n.getVal("datasource-config", "name");
            String suffMsg = Hi18n.getVal("datasource-config", "dataSourceIsExist");
            msg = preMsg + " " + sysDataSource.getIdentifier() + " " + suffMsg;
            return renderType(isOk, msg);
        }
        InitDataSource dataSource = new InitDataSource();
        BeanUtils.copyProperties(sysDataSource, dataSource);
        InitDataSourceService initDataSourceService = new InitDataSourceServiceImpl();
        try {
            // Registered first, then tested. The finally block undoes the registration whenever
            // the test did not return true, so a failing definition does not stay registered.
            initDataSourceService.registry(dataSource);
            isOk = initDataSourceService.checkConnection(dataSource);
        } catch (Exception e) {
            logger.error("数据源链接测试失败，请检查数据库驱动及配置信息", e);
        } finally {
            // isOk is still false after an exception, so a test that throws also reaches this
            // branch and returns the failure message.
            if (!isOk) {
                initDataSourceService.unRegister(dataSource);
                String preMsg = Hi18n.getVal("datasource", "dataSourceName");
                String suffMsg = Hi18n.getVal("datasource", "connectionNotAvailable");
                msg = preMsg + " " + dataSource.getIdentifier() + " " + suffMsg;
                return renderType(isOk, msg);
            }
        }
        if (isOk) {
            // The record is saved through the default database, and routing is then set to the
            // current tenant's identifier.
            DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
            sysDataSourceService.save(sysDataSource);
            DataSourceContextHolder.setDataSourceType(HorizonCore.TENANT_IDENTIFIER.value());
        }
        // Success is reported with an empty message array.
        return renderType(true, new String[0]);
    }

    @ResponseBody
    @RequestMapping("/page${url.suffix}")
    public String showDataSource() {
        // Listing reads from the default database. The filter object is built by setSearchParam,
        // and paging is handled by pageViewData.
        DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
        SysDataSource sysDataSource = setSearchParam(SysDataSource.class);
        ViewData<SysDataSource> viewData = pageViewData(sysDataSourceService, sysDataSource);
        return renderJson(viewData);
    }

    @ResponseBody
    @RequestMapping(value = "/check/conn${url.suffix}", method = RequestMethod.POST)
    public String checkConnection(@ModelAttribute InitDataSource dataSource) {
        InitDataSourceService initDataSourceService = new InitDataSourceServiceImpl();
        // Registered only for the duration of the test; the finally block unregisters it whatever
        // the outcome.
        initDataSourceService.registry(dataSource);
        boolean isOk = false;
        try {
            isOk = initDataSourceService.checkConnection(dataSource);
        } catch (Exception e) {
            logger.error("数据源链接测试失败，请检查数据库驱动及配置信息");
        } finally {
            initDataSourceService.unRegister(dataSource);
            if (!isOk) {
                String preMsg = Hi18n.getVal("datasource", "dataSourceName");
                String suffMsg = Hi18n.getVal("datasource", "connectionNotAvailable");
                String msg = preMsg + " " + dataSource.getIdentifier() + " " + suffMsg;
                return renderType(isOk, msg);
            }
        }
        return renderType(isOk, new String[0]);
    }

    @ResponseBody
    @RequestMapping("/delete${url.suffix}")
    public String deleteDataSource(@RequestParam("id") String id, @RequestParam("identifiers") String identifiers) {
        DataSourceContextHolder.setDataSourceType(DBConfigInfoHelper.getDefaultDatabaseIdentifier());
        // Both parameters are semicolon-separated lists, trimmed item by item; e.g. "a; b" gives
        // [a, b]. Records are deleted by id in one batch.
        List<String> ids = Splitter.on(";").trimResults().splitToList(id);
        List<String> identifierList = Splitter.on(";").trimResults().splitToList(identifiers);
        sysDataSourceService.deleteBatchIds(ids);
        for(String identifier : identifierList) {
            // Blank entries, such as the one a trailing semicolon leaves ("a;" gives [a, ""]), are
            // skipped, so no teardown runs for an empty identifier.
            if(StringUtil.hasValue(identifier)) {
                // Teardown runs once per identifier after the batch delete. The ids and
                // identifiers lists are not paired, so they can differ in length.
                ConnectionProviderFactory.getInstance().distoryDatabaseInfo(identifier);
            }
        }
        return renderType(true, new String[0]);
    }

}
