/*
 * Shared base for the REST controllers. It reads the JSON request body merged with query
 * parameters, validates the accessToken, copies the token attributes into the request context and
 * switches the data source to the tenant. It turns page, limit and sort into an offset, a size and
 * a checked order clause for PageHelper. It also serializes results with optional skipped fields
 * and an X-Total-Count header. getParamWithToken must run before getPage, because it fills the
 * page and limit defaults that getPage parses.
 */
package com.evtetec.workflow.rest.web.base;

import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.common.entity.ViewData;
import com.evtetec.core.common.pagehelper.PageHelper;
import com.evtetec.core.common.service.ICoreService;
import com.evtetec.core.context.ContextFactory;
import com.evtetec.datasource.util.DataSourceContextHolder;
import com.evtetec.utils.StringUtil;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.rest.enums.ErrorCode;
import com.evtetec.workflow.rest.model.PageRequest;
import com.evtetec.workflow.rest.model.RequestParams;
import com.evtetec.workflow.rest.model.ResponseResult;
import com.evtetec.workflow.rest.util.RestUtil;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.ModelAttribute;

/**
 * rest接口超类
 */
public abstract class RestSuperController extends SuperController{
	
	 /**
     * 分页数默认字段名
     */
    private static final String PAGENUMNAME = "page";

    /**
     * 分页数据大小默认字段名
     */
    private static final String PAGESIZENAME = "limit";
    
    /**
     * 排序字段名
     */
    private static final String PAGESORT = "sort";
    
    /**
     * Request key holding semicolon-separated field names to leave out of the JSON output.
     */
    private static final String SKIPFIELDS = "skipFields";
    /**
     * Request key whose value setSearchParam wraps in percent signs.
     */
    private static final String SEARCH = "search";
    
    /**
     * 排序字段名格式(字段名或别名.字段名)
     */
    private static final String ORDER_COLUMN = "[A-Za-z_][A-Za-z0-9_.]*";
    
    /**
     * 排序语句格式(字段名,可带asc/desc)
     */
    private static final String ORDER_CLAUSE = ORDER_COLUMN + "(\\s+(?i:asc|desc))?";
	
	/**
	 * Assigned by setReqAndRes and read by skipFieldsToJson to add the total header.
	 */
	protected HttpServletResponse response;

	@ModelAttribute
    public void setReqAndRes(HttpServletResponse response) {
        this.response = response;
    }
	
	/**
     * 将request的输入流转化为Entity        前端把json传给后端
     *
     * @return
     */
    protected RequestParams readFromRequest() {
        try {
            String line = "";
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = req.getReader();//读取数据流
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            String json = sb.toString();
            // An empty body returns null even when query parameters are present, and callers treat
            // null as a parameter error.
            if (!StringUtil.hasValue(json)) {
                return null;
            }
            RequestParams map = JsonUtil.fromJson(json,RequestParams.class);

            // Query and form parameters are added after the JSON is parsed, so they overwrite JSON
            // keys with the same name, always as strings.
            Enumeration<String> params = req.getParameterNames();
            while(params.hasMoreElements()) {
            	String name = params.nextElement();
            	 //获得用户参数名对应的参数值
            	map.put(name, req.getParameter(name));    //key:参数名    value:数据
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * 取参数,校验accessToken
     * @return
     */
    protected ResponseResult getParamWithToken() {
       RequestParams params = readFromRequest();  //读取参数(作为map取出)
       if(params == null) {
    	   return ResponseResult.failure(ErrorCode.PARAMERROR);
       }
       
       //设置分页的默认数据
      setPageDefault(params,PAGENUMNAME,0+"");
      setPageDefault(params,PAGESIZENAME,10+"");	//限制10条数据
      
      
      String token = (String)params.get("accessToken");	//获取token
      ResponseResult r = RestUtil.validateToken(token);
      // 如果不成功，直接返回
      if (!r.isSuccess()) {
          return r;
      }
      // The token payload, minus accessToken, is merged over the request parameters, so token
      // values win when a key clashes; it is also registered in the context.
      RequestParams tokenParam = (RequestParams) r.getData();
      tokenParam.remove("accessToken");//移除tokenParam (key为accessToken的键值对)
      params.putAll(tokenParam);  // 合并两个Map(后者覆盖前者)
      ContextFactory.INSTANCE.getContext().regiestContextAttribute(tokenParam);
      // 将数据源设置为租户连接
      DataSourceContextHolder.setDataSourceType(HorizonCore.TENANT_IDENTIFIER.value());
      return ResponseResult.success().data(params);
    }
    
    
    
    /**
     * The default is written into params only when sort is missing or blank, so later reads of
     * sort see it too.
     */
    protected PageRequest getPage(RequestParams params, String defaultOrderBy) {
    	String orderBy = (String) params.get(PAGESORT);
    	//防止前端不传sort字段的情况
        if (!StringUtil.hasValue(orderBy)) {
            params.put(PAGESORT, defaultOrderBy);
        } 
        return getPage(params);
    }
    
    /**
     * 获取分页数据
     *
     * @param params
     * @return
     */
    protected PageRequest getPage(RequestParams params) {
        int start = 0;
        //get前端传回的参数数据
        String pageNum = (String) params.get(PAGENUMNAME); 
        String pageSize = (String) params.get(PAGESIZENAME);
        // Both values must already be digit strings, as getParamWithToken sets them; a missing
        // value makes parseInt throw.
        int size = Integer.parseInt(pageSize);
        int num = Integer.parseInt(pageNum);
        // Page 0 or limit 0 gives start 0 and size 0; otherwise start is the row offset, so page 3
        // with limit 10 gives start 20.
        if (num == 0 || size == 0) {
        		start = 0;
        		size = 0;
        	}
        else {
            start = (num - 1) * size;
        }

        String orderBy = (String) params.get(PAGESORT);
        orderBy = (orderBy == null) ? orderBy : orderBy.trim();
        if (StringUtil.hasValue(orderBy)) {
            // A leading + or - names one column: "+name" becomes "name asc " and "-sendTime"
            // becomes "sendTime desc ". A column that fails ORDER_COLUMN, such as one containing
            // spaces, yields null.
            if (orderBy.startsWith("+")) {
                String column = orderBy.substring(1);
                orderBy = column.matches(ORDER_COLUMN) ? column + " asc " : null;
            } else if (orderBy.startsWith("-")) {
                String column = orderBy.substring(1);
                orderBy = column.matches(ORDER_COLUMN) ? column + " desc " : null;
            } else if (!orderBy.matches(ORDER_CLAUSE)) {
                orderBy = null;
            }
        }
        return new PageRequest(start, num, size, orderBy);
    }
    
    /**
     * 获取分页数据
     *
     * @param params
     * @return
     */
    protected <T> ViewData<T> pageViewData(RequestParams params) {
        // Paging is handed to PageHelper here, but the returned ViewData carries no order and no
        // data.
        PageRequest page = getPage(params);
        ViewData<T> viewData = new ViewData<T>();
        PageHelper.offsetPage(page.getStart(), page.getSize(), page.getOrderBy());
        return viewData;
    }
    
    /**
     * 
     * <pre>
     *  处理排序的应用:若排序字段不在默认字段中再录入数据
     *  
     * </pre>
     * @param params
     * @param defaultOrderBy
     * @return
     */
    protected <T> ViewData<T> pageViewData(RequestParams params, String defaultOrderBy) {
    	// Works like the overload above, but also applies the default sort when none was sent and
    	// stores the resolved order on the ViewData.
    	ViewData<T> viewData = new ViewData<T>();
        String orderBy = (String) params.get(PAGESORT);
        if (!StringUtil.hasValue(orderBy)) {
        	params.put(PAGESORT, defaultOrderBy);
        }
        PageRequest page = getPage(params);
        viewData.setOrderBy(page.getOrderBy());
        PageHelper.offsetPage(page.getStart(), page.getSize(), viewData.getOrderBy());
        return viewData;
    }
    
    /**
     * 获取分页数据
     *
     * @param params
     * @return
     */
    protected <T> ViewData<T> pageViewData(ICoreService<T> service, T entity,  RequestParams params) {
        // Paging is registered with PageHelper before findParam runs, and the list that findParam
        // returns becomes the ViewData data.
        ViewData<T> viewData = pageViewData(params);
        List<T> datas = service.findParam(entity);
        viewData.setDatas(datas);
        return viewData;
    }
    
    /**
     * 设置分页的默认数据
     *
     * @param params
     * @param key
     * @param defaultValue
     */
    private void setPageDefault(RequestParams params, String key, String defaultValue) {
        // Blank or non-digit values are replaced by the default, so "-1" or "2.5" become the
        // default while "007" is kept.
        String value = (String) params.get(key);	//获得键为key的参数数据
        //如果没有值，默认key，defaultValue<值>
        if(!StringUtil.hasValue(value)) {
        	params.put(key, defaultValue);
        } else {
        	if(!value.matches("[0-9]+")) {
        		params.put(key, defaultValue);
        	}
        }
    }
    
    /**
     * 在头信息中加入总条数(在response中的header中添加X-Total-Count字段，方便页面取出数据)
     * @param response
     * @param total
     */
    private void addTotalCount(HttpServletResponse response, String total) {
        response.addHeader("X-Total-Count", total);
    }
    
    
    /**
     * 将所有参与查询的参数设置到查询类中
     *
     * 将指定类的所有属性值从调用者的输入参数中取出来,并且初始化data,并返回
     *
     * @param cls   类型
     * @param <T>   类型
     * @return 返回初始化好的data
     */
    public static <T> T setSearchParam(Class<T> cls, RequestParams params) {
    	// This changes params in place: "abc" becomes "%abc%", so a second call on the same params
    	// would give "%%abc%%".
    	String search = (String)params.get(SEARCH);
     	if(StringUtil.hasValue(search)) {
     		params.put(SEARCH, "%"+search+"%");
     	}
    	// The parameter map is round-tripped through JSON to build an instance of cls.
    	String json = JsonUtil.toJson(params); // 将params对象转成json格式的字符串
        return JsonUtil.fromJson(json, cls); 
    }
    
    /**
     * 
     * <pre>
     *  默认序列化空字段
     *  
     * </pre>
     * @param object
     * @return
     */
    protected String skipFieldsToJson(Object object,RequestParams params) {
    	// A ViewData is replaced by a success result holding its data and total, and the total is
    	// also sent as the X-Total-Count header.
    	if(object instanceof ViewData) {
    		ViewData<?> viewData = (ViewData<?>) object;
    		addTotalCount(response, viewData.getRecordsTotal());
    		object = ResponseResult.success().data(viewData.getDatas())
    				.recordsTotal(viewData.getRecordsTotal());
    	}
    	String skipFields = (String) params.get(SKIPFIELDS);
    	// skipFields is split on semicolons, so "id;name" skips both fields.
    	if(null != skipFields && !skipFields.isEmpty()) {
    		return JsonUtil.toJsonSkipFileds(object, skipFields.split(";"));
    	}
    	return JsonUtil.toJsonSerializerNull(object);
    }
    
    protected void handleSkipFields(RequestParams params,String skipFields) {
    	String oldSkipFields = (String) params.get(SKIPFIELDS);
    	// Fields already in params are kept and the given ones are appended; for example, "a" plus
    	// "id;name" gives "a;id;name".
    	if(StringUtil.hasValue(oldSkipFields)){
    		StringBuilder append = new StringBuilder(oldSkipFields).append(";").append(skipFields);
    		params.put(SKIPFIELDS, append.toString());
    	}else {
    	    params.put(SKIPFIELDS, skipFields);
    	}
    }
}
