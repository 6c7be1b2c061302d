/*
 * Reads, writes, finds and deletes generated static JSP form pages under a fixed folder of the
 * deployed web application, and renders small HTML fragments for required and read-only fields.
 * getServerPath supplies the application root from the request's servlet context. Paths are joined
 * with staticFilePath and have their backslashes turned into "/" before files are touched. Flow
 * forms use formid.jsp directly in that folder. Other pages sit in a formid subfolder as id.jsp,
 * id_edit.jsp and id_view.jsp.
 */
package com.evtetec.form.formstatic.util;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.form.formstatic.vo.FormBase;
import com.evtetec.utils.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class FormStaticTemplateUtil {
	/**
	 * Relative to the application root. Its backslashes are replaced before a File is built,
	 * except in the URL returned by getFlowStaticJSPURL.
	 */
	private static final String staticFilePath = "\\horizon\\formview\\formstatic\\staticjsp\\";
    
    /**
     * 得到表单静态化模版的内容
     *
     * @param templatePath 文件路径
     * @param templateName  文件名称
     * @return 文件内容
     */
    public static StringBuffer getFormStaticTemplateContent(String templatePath,String templateName) {
        // A missing file yields an empty buffer. Lines are decoded as UTF-8 and each one,
        // including the last, is followed by "\r\n". On a read error, the text read so far is
        // returned.
        StringBuffer sb = new StringBuffer();
        File file = new File(templatePath+templateName);
        BufferedReader reader = null;
        if (!file.exists())
            return sb;

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
            String tempchar;
            while ((tempchar = reader.readLine()) != null) {
                sb.append(tempchar).append("\r\n");
            }
            reader.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e1) {
                }
            }
        }
        return sb;
    }
    
    /**
     * 把表单静态化模版的新内容重新生成静态化文件
     *
     * @param fileContent 文件内容
     * @param filePathAndName 文件存放路径和名称
     * @return 是或否
     */
    public static boolean saveAsStaticFormJsp(String fileContent,String filePathAndName) {
		// Copies the string into the file in 1024-character chunks, encoding it as UTF-8 and
		// replacing any existing content. Returns false when opening, writing or closing raises an
		// IOException.
		boolean flag=true;
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		
		try {
			File distFile = new File(filePathAndName);
			bufferedReader = new BufferedReader(new StringReader(fileContent));
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(distFile),"UTF-8"));
			char buf[] = new char[1024]; // 字符缓冲区
			int len;
			while ((len = bufferedReader.read(buf)) != -1) {
				bufferedWriter.write(buf, 0, len);
			}
			bufferedWriter.flush();
			bufferedReader.close();
			bufferedWriter.close();
			
			flag=true;
		} catch (IOException e) {
			e.printStackTrace();
			flag=false;
		}finally{
			if(bufferedWriter!=null){
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
					flag=false;
				}
			}
			if(bufferedReader!=null){
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
					flag=false;
				}
			}
		}
		
		return flag;

    }

    
    /**
     * 删除指定静态化JSP，如果是电子表单，根据参数删除基于查看的或基于编辑的或者全部
     */
    public static boolean delStaticJSPByFlag(String formid,String staticId,String flag,HttpServletRequest request) {
    	return FormStaticTemplateUtil.delStaticJSP(formid,staticId,flag,request);
    }
    
    public static boolean delStaticJSPByStaticId(String formid,String staticId,HttpServletRequest request) {
    	return FormStaticTemplateUtil.delStaticJSP(formid,staticId,"all",request);
    }
    
    /**
     * 删除指定静态化JSP，如果是电子表单，根据参数删除基于查看的或基于编辑的或者全部
     */
    private static boolean delStaticJSP(String formid,String staticId,String flag,HttpServletRequest request) {
    	// flag "all" removes the main, view and edit pages, while "view" or "edit" removes only
    	// that page, and any other value removes nothing. The result is true whether or not a file
    	// existed or was deleted.
    	String filePath = getServerPath(request);
        String mainUrl = FormStaticTemplateUtil.staticFilePath+formid+"\\"+staticId+".jsp";
        String editUrl = FormStaticTemplateUtil.staticFilePath+formid+"\\"+staticId+"_edit.jsp";
        String readUrl = FormStaticTemplateUtil.staticFilePath+formid+"\\"+staticId+"_view.jsp";
        File mainFile = new File((filePath+mainUrl).replaceAll("\\\\", "/"));
        File editFile = new File((filePath+editUrl).replaceAll("\\\\", "/"));
        File viewFile = new File((filePath+readUrl).replaceAll("\\\\", "/"));
        // A deletion also requires the file's canonical path to lie inside this folder, so an id
        // such as "../x" that resolves outside it is left in place.
        File staticDir = new File((filePath+FormStaticTemplateUtil.staticFilePath).replaceAll("\\\\", "/"));
        if(flag.equals("all")){//一起删除
        	if(mainFile.exists() && isInsideFolder(staticDir, mainFile))//静态化主文件,可能不存在
        		mainFile.delete();
        }
		if(flag.equals("all") || flag.equals("view")){//静态化查看
			if(viewFile.exists() && isInsideFolder(staticDir, viewFile))//静态化查看文件,可能不存在
				viewFile.delete();
        }
		if(flag.equals("all") || flag.equals("edit")){//静态化编辑
			if(editFile.exists() && isInsideFolder(staticDir, editFile))//静态化编辑文件,可能不存在
				editFile.delete();
        }
    	return true;
    }
    
    private static boolean isInsideFolder(File baseDir, File file) {
    	try {
    		// The trailing separator stops a sibling folder with a matching name prefix, such as
    		// staticjsp2 beside staticjsp, from counting as inside. Paths that cannot be resolved
    		// count as outside.
    		String basePath = baseDir.getCanonicalPath() + File.separator;
    		return file.getCanonicalPath().startsWith(basePath);
    	} catch (IOException e) {
    		return false;
    	}
    }
    
    /**
     * 删除静态化JSP文件
     * @param filePath  文件夹路径
     */
    public static boolean deleteStaticFormJsp(String formid,String filePath){
        // Deletes only plain files directly in filePath whose lowercased name equals formid plus
        // ".jsp", "_edit.jsp" or "_view.jsp". A missing path or non-folder lists as null, so
        // nothing is deleted. Always returns true.
        File file = new File(filePath);
        if(file!=null){
            File[] files = file.listFiles();
            // 路径不存在或不是目录时没有可删除的文件
            for(int i=0; files!=null && i<files.length; i++){
                if(files[i].isFile()){
                    String fileName = files[i].getName().toLowerCase();//全部转为小写
                    if(fileName.equals(formid+".jsp")
                    || fileName.equals(formid+"_edit.jsp")
                    || fileName.equals(formid+"_view.jsp")
                    ){               
                        try{
                            files[i].delete();
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return true;
    }    
    
    /**
     * Checks for formid/id.jsp when isFlow is true, and for formid/id_edit.jsp otherwise.
     */
    public static boolean isStaticJSPExist(String id,String formid,boolean isFlow,HttpServletRequest request) {
    	String filePath = getServerPath(request);
        String tmpUrl = FormStaticTemplateUtil.staticFilePath+formid+"\\"+id+".jsp";
        if(!isFlow){
        	tmpUrl = FormStaticTemplateUtil.staticFilePath+formid+"\\"+id+"_edit.jsp";
        }
        String lastPath = (filePath+tmpUrl).replaceAll("\\\\", "/");
        File file = new File(lastPath);
        if(file.exists()) {
        	return true;
        }
        return false;
    }
    
    /**
	 * 得到电子表单的多页签静态化JSP内容
	 */
    public static String getFlowStaticJSPContent(String formid, HttpServletRequest request) {
    	String value = "";
    	String identifier = request.getParameter("dbIdentifier");
    	// A missing or empty dbIdentifier, or the literal text "null", falls back to the current
    	// tenant code.
    	if(!StringUtil.hasValue(identifier) || identifier.equals("null")){
    		identifier = ContextFactory.getContext().getTenantCode();
    	}
    	FormBase form = FormStaticOperSQL.getInstance().getDefaultForm(formid,identifier);//主表定义，注：是自定义流程的主id
    	if(form==null)
    		form = FormStaticOperSQL.getInstance().getGraphicForm(formid,"");//未取到表单，则取以图种方式建表单的定义，
    	// With no form definition from either lookup, no file is read and "" is returned.
    	if(form==null){
            return value;
        }
    	
    	String filePath = getServerPath(request);
        String tmpUrl = FormStaticTemplateUtil.staticFilePath+formid+".jsp";
        File file = new File((filePath+tmpUrl).replaceAll("\\\\", "/"));
        if(file.exists()) {
        	String flowFileAllPath = (filePath+FormStaticTemplateUtil.staticFilePath).replaceAll("\\\\", "/");
        	String flowFileName = formid +".jsp";
  		
        	StringBuffer sb = FormStaticTemplateUtil.getFormStaticTemplateContent(flowFileAllPath, flowFileName);
            return sb.toString();
        }
        
    	return value;
    }
    
    /**
     * Uses the same lookups as getFlowStaticJSPContent. Returns the relative path of formid.jsp,
     * still with backslashes, when that file exists, and "" otherwise.
     */
    public static String getFlowStaticJSPURL(String formid, HttpServletRequest request) {
    	String value = "";
    	String identifier = request.getParameter("dbIdentifier");
    	if(!StringUtil.hasValue(identifier) || identifier.equals("null")){
    		identifier = ContextFactory.getContext().getTenantCode();
    	}
    	FormBase form = FormStaticOperSQL.getInstance().getDefaultForm(formid,identifier);//主表定义，注：是自定义流程的主id
    	if(form==null)
    		form = FormStaticOperSQL.getInstance().getGraphicForm(formid,"");//未取到表单，则取以图种方式建表单的定义，
    	if(form==null){
            return value;
        }
    	
    	String filePath = getServerPath(request);
        String tmpUrl = FormStaticTemplateUtil.staticFilePath+formid+".jsp";
        File file = new File((filePath+tmpUrl).replaceAll("\\\\", "/"));
        if(file.exists()) {
        	return tmpUrl;
        }
        
    	return value;
    }
    
	private static String getServerPath(HttpServletRequest request){
		HttpSession session = request.getSession();
    	String filePath = session.getServletContext().getRealPath("");
    	String serverInfo = session.getServletContext().getServerInfo();
    	// For servers whose info string contains "weblogic", the root comes from the URL of
    	// resource "/" instead of getRealPath.
    	if(serverInfo.toLowerCase().contains("weblogic")){//假如是weblogic的服务器,注：该判断只适合当应用部署到根下时才适合，若部署到子目录下，则不准确了
    		try {
    			URL urlTmp = session.getServletContext().getResource("/");
    			filePath = urlTmp.getPath();
    			// On Windows that URL path has a slash before the drive letter, so "/C:/app/"
    			// becomes "C:/app/".
    			if(System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1)//根据当前操作系统判断去掉相应的头部\
    				filePath = filePath.substring(1);
    		} catch (MalformedURLException e1) {
    			e1.printStackTrace();
    		}
    	}
    	return filePath;
	}
	
	/**
	 * Returns TEMPLATE_PATH of the row whose id equals path, or path itself when the query returns
	 * no rows.
	 */
	public static String getUnStaticFormTemplatePath(String path, String dbIdentifier) {
		String sql="select t.TEMPLATE_PATH from TF_HORIZON_TEMPLATE t where t.id = ?";
		List param = new ArrayList(1);
		param.add(path);
        List lis=Access.getSingleList(sql, param, dbIdentifier);
        if(!lis.isEmpty()){
        	return lis.get(0).toString();
        }
        return path;
	}
	
	public static void addMustInputStyle(StringBuffer outHtml,String classNme){
		// This is a substring test, so any class list containing "btinput", such as "btinput
		// text", gets the asterisk.
		if(classNme.indexOf("btinput")>=0){ 
			outHtml.append("<span class=\"required\">*</span>");	
		}
	}
	
	public static void changReadonlySpanStyle(StringBuffer outHtml,String value,int formType){
		// formType 1 gets a plain span, and every other value gets the readonlySpan class.
		if(formType!=1){   
			//非图形表单
			outHtml.append("<span class=\"readonlySpan\">")
				.append(value)
				.append("</span>");
		}else{
			//图形表单
			outHtml.append("<span").append(">").append(value).append("</span>");
		}
	}
	
	/**
	 * Also sets the span id to key, and formType 1 uses the readonlyGraphicSpan class.
	 */
	public static void changReadonlySpanStyle(StringBuffer outHtml,String value,int formType,String key){
		if(formType!=1){   
			//非图形表单
			outHtml.append("<span id=\"").append(key).append("\"")
					.append(" class=\"readonlySpan\">")
					.append(value)
					.append("</span>");
		}else{
			//图形表单
			outHtml.append("<span class=\"readonlyGraphicSpan\"")
			.append(" id=\"").append(key).append("\">")
			.append(value).append("</span>");
		}
	}
}
