/*
 * Sets the database identifier column of every row in TK_HORIZON_JOB and TK_HORIZON_TRIGGER to the
 * default database identifier when the application starts, and does nothing when no default
 * identifier is configured.
 */
package com.evtetec.workflow.task.init;

import com.evtetec.core.init.HInit;
import com.evtetec.core.init.HorizonInitAble;
import com.evtetec.db.Access;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Description: [启动时将任务表和触发器表的数据库标识更新为默认数据库标识]</p>
 */
@HInit
public class QuartzIdentifierUpdate implements HorizonInitAble {

    @Override
    public void start() {
        String defaultIdentifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        if (StringUtil.hasValue(defaultIdentifier)) {
            // Neither statement has a WHERE clause, so all rows in both tables are rewritten. The
            // LinkedHashMap keeps the job update ahead of the trigger update, and both use the
            // same one-element parameter list.
            String updateJob = "UPDATE TK_HORIZON_JOB SET DBIDENTIFIER= ?";
            String updateTrigger = "UPDATE TK_HORIZON_TRIGGER SET DBIDENTIFIER= ? ";
            List<String> list = new ArrayList<>();
            list.add(defaultIdentifier);
            Map<String, List<String>> mapSqlParameters = new LinkedHashMap<>();
            mapSqlParameters.put(updateJob, list);
            mapSqlParameters.put(updateTrigger, list);
            Access.executeUpdate(mapSqlParameters, defaultIdentifier);
        }
    }

    @Override
    public void destory() {

    }

    @Override
    public int getSort() {
        return 11;
    }
}
