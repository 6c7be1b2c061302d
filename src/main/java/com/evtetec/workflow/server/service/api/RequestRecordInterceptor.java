/*
 * Around advice that times every String-returning method of a *Controller class in a web package.
 * When monitoring is switched on, it appends the elapsed milliseconds to a per-server list held in
 * the tenant cache. executeRequestRecord wraps the call and hands the duration to
 * requestCallCount, which writes it on a new thread so the request does not wait on the cache. All
 * cache writers synchronize on the class object, so appends made in one JVM are applied one at a
 * time.
 */
package com.evtetec.workflow.server.service.api;

import com.evtetec.cache.api.HTenantCacheClient;
import com.evtetec.core.HorizonCore;
import com.evtetec.db.DBConfigInfoHelper;
import com.evtetec.utils.HorizonPorps;
import com.evtetec.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Aspect
@Configuration
@Component
public class RequestRecordInterceptor
{
    /**
     * 切入点：web包下所有Controller中返回String的方法
     */
    @Pointcut("execution(String com.evtetec..web..*Controller.*(..)) ")
    public void pointcut()
    {
    }
    
    /**
     * 记录请求处理耗时
     * 
     * @param joinPoint 方法参数
     * @return Object 方法返回值
     * @throws Throwable 抛出异常
     */
    @Around("pointcut()")
    public Object executeRequestRecord(ProceedingJoinPoint joinPoint)
        throws Throwable
    {
        final String identifier = DBConfigInfoHelper.getDefaultDatabaseIdentifier();
        String tenantCode = HorizonCore.TENANT_CODE.value();
        // Timing is skipped only when both the default database identifier and the tenant code are
        // empty; if either has a value the call is measured, though the cache key always uses the
        // identifier.
        if (!StringUtil.hasValue(identifier) && !StringUtil.hasValue(tenantCode))
        {
            return joinPoint.proceed();
        }
        
        long start = System.currentTimeMillis();
        Object obj = null;
        Throwable ex = null;
        try
        {
            // 对请求进行处理
            obj = joinPoint.proceed();
            // 处理请求次数信息
            long total = System.currentTimeMillis() - start;
            // Reached only when proceed returns normally, so a call that throws is rethrown below
            // with no duration recorded.
            this.requestCallCount(identifier, total);
        }
        catch (Throwable e)
        {
            ex = e;
        }
        // 抛出异常信息
        if (ex != null)
        {
            throw ex;
        }
        
        return obj;
    }
    
    /**
     * 处理请求次数
     * 
     * @param identifier 数据库标识
     * @param total 请求耗时
     */
    private void requestCallCount(String identifier, long total)
    {
        // Boolean.parseBoolean yields true only for the text "true" in any case, so a missing or
        // other value leaves monitoring off and no thread is started.
        boolean isRecord = Boolean.parseBoolean(HorizonPorps.getConfig("server.monitor.open"));
        if (isRecord)
        {
            Runnable run = new Runnable()
            {
                @Override
                public void run()
                {
                    String serverName = HorizonPorps.getConfig("server.name");
                    @SuppressWarnings("unchecked")
                    List<Long> totals = null;
                    // The get, append and put form one read-modify-write on the cached list; the
                    // lock stops two threads in this JVM from both reading the old list and one
                    // overwriting the other's entry, e.g. a list of 120 and 45 plus 30 becomes
                    // 120, 45, 30.
                    synchronized (RequestRecordInterceptor.class)
                    {
                        if (HTenantCacheClient.keyExists(identifier, serverName, "REQUEST_RECORD"))
                        {
                            totals = (List<Long>)HTenantCacheClient.get(identifier, serverName, "REQUEST_RECORD");
                            totals.add(total);
                        }
                        else
                        {
                            totals = new ArrayList<Long>();
                            totals.add(total);
                        }
                        HTenantCacheClient.put(identifier, serverName, "REQUEST_RECORD", totals, null);
                    }
                }
            };
            
            // 异步写入缓存
            new Thread(run).start();
        }
    }
}
