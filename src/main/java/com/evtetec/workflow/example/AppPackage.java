/*
 * Moves business rows between the database and XML. exportAppData reads one row per XMLDBWorkApp
 * (its table and data id) and writes it as <datas><app
 * table="T"><COL>value</COL>...</app></datas>. importAppData runs no SQL itself: for each table
 * element in the incoming XML it adds a delete, an insert of the bare ID and a parameterised
 * update to the caller's saveMap, in that order. Both methods rebuild LogMsg on each call, so
 * getLogMsg only reports the most recent export or import.
 */
package com.evtetec.workflow.example;

import com.evtetec.utils.StringUtil;
import org.dom4j.Element;
import com.evtetec.workflow.flowengine.impl.PackageApplicationInterface;
import com.evtetec.workflow.flowengine.pub.StaticFun;
import com.evtetec.workflow.flowengine.pub.XMLParseUtil;
import com.evtetec.workflow.flowengine.xmldb.XMLDBWorkApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 打包和解包业务数据接口
 *
 */
public class AppPackage implements PackageApplicationInterface {
    
    //打包解包日志
    private StringBuffer LogMsg = new StringBuffer();
    
    public String exportAppData(List appObjList,String identifier) {
        
        // A fresh buffer per call keeps messages from earlier exports or imports out of getLogMsg.
        LogMsg = new StringBuffer();
        //业务对象为空，返回
        if (appObjList == null || appObjList.size() == 0) {
            LogMsg.append("appObjList为空，没有对应的业务数据。\n");
            // An empty or null list gives an empty string, not an empty <datas></datas> wrapper.
            return "";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("<datas>");

        int n = appObjList.size();
        //遍历业务对象
        for (int i = 0; i < n; i++) {
            XMLDBWorkApp wApp = (XMLDBWorkApp) appObjList.get(i);
            //根据业务对象获取业务数据
            String sql = "select * from " + wApp.getTableid()
                    + " where id='" + escapeLiteral(wApp.getDataid()) + "'";
            LogMsg.append("获取业务数据\n");
            LogMsg.append(sql).append("\n");
            // The identifier is passed straight through to the access layer with no query
            // parameters, because the id is already quoted into the SQL.
            Map oMap = StaticFun.getXMLAccess().getSingleMap(sql,null,identifier);
            if (oMap == null || oMap.isEmpty()) {
                LogMsg.append("数据为空。\n");
                // A missing row produces no <app> element, so a list whose rows are all missing
                // still returns <datas></datas>.
                continue;
            }
            //转换为xml节点
            sb.append("<app table=\"").append(wApp.getTableid()).append(
                    "\">");
            for(Iterator it = oMap.keySet().iterator();it.hasNext();){
                String key = (String) it.next();
                // Each column name becomes an element name as it stands, and only the value is run
                // through StringUtil.encode; values must be Strings or the cast fails.
                String value = (String) oMap.get(key);
                sb.append("<").append(key).append(">").append(StringUtil.encode(value)).append(
                    "</").append(key).append(">");
                
            }
            sb.append("</app>");
        }

        sb.append("</datas>");

        return sb.toString();
    }
    
    public boolean importAppData(LinkedHashMap saveMap, Element dataXML,String identifier) {
        LogMsg = new StringBuffer();
        //获取根节点
        List lst = XMLParseUtil.getElementList(dataXML,"datas");
        //获取不到数据，返回
        if (lst == null || lst.size() == 0) {
            LogMsg.append("dataXML没有子节点。没有数据信息\n");
            // No data is still reported as success, so callers get true with nothing queued in
            // saveMap.
            return true;
        }
        int n = lst.size();
        for (int i = 0; i < n; i++) {
            Element tmp = (Element) lst.get(i);
            //获取对应的表名
            String table = XMLParseUtil.getAttribute("",tmp,"table");
            // An empty attribute is treated the same as a missing table name.
            if (table.length() == 0) {
                LogMsg.append("没有对应的表名，忽略处理。\n");
                continue;
            }
            // The table name is concatenated into the SQL, so only names that pass isIdentifier
            // are used.
            if (!isIdentifier(table)) {
                LogMsg.append("表名不合法，忽略处理。\n");
                continue;
            }
            //获取所有的节点
            List nodes  = XMLParseUtil.getElementList(tmp,"");
            if (nodes == null || nodes.size() == 0) {
                LogMsg.append("没有字段信息，忽略处理。\n");
                continue;
            }
            StringBuffer sql = new StringBuffer();
            //更新参数数据
            ArrayList para = new ArrayList();
            String id = "";
            boolean validNames = true;
            //构建SQL语句SQL，更新时要有ID，否则无法知道主键
            int m = nodes.size();
            for (int j =0; j < m;j++){
                Element node = (Element) nodes.get(j);
                // ID is matched case-insensitively and becomes the row key rather than a SET
                // column; if there are several ID elements, the last one wins.
                if (node.getName().equalsIgnoreCase("ID")) {
                    id = node.getTextTrim();
                    continue;
                }
                // A single bad column name drops the whole table element, not just that field.
                if (!isIdentifier(node.getName())) {
                    validNames = false;
                    break;
                }
                sql.append(",").append(node.getName()).append("=?");
                para.add(node.getTextTrim());
            }
            if (!validNames) {
                LogMsg.append("字段名不合法，忽略处理。\n");
                continue;
            }
            // If ID is the only field, para stays empty and nothing is queued for that element.
            if (para.size() > 0) {
                String quotedId = escapeLiteral(id);
                // Drops the leading comma, e.g. ",NAME=?,AGE=?" becomes "NAME=?,AGE=?", giving
                // "update  T set NAME=?,AGE=? where id='7'". The three statements go into the
                // LinkedHashMap in the order delete, insert, update, with null meaning no
                // parameters. A repeated identical key keeps its first position and only has its
                // value replaced.
                sql.deleteCharAt(0);
                //构建SQL语法
                sql.insert(0,"update  " + table + " set ").append(" where id='").append(quotedId).append("'");
                
                
                //直接删除旧的数据
                saveMap.put("delete from " + table + " where id='" + quotedId +"'",null);
                //插入只有主键的新记录
                saveMap.put("insert into " + table + " (ID) values('" + quotedId + "')",null);
                //保存
                saveMap.put(sql.toString(),para);
            }
        }
        
        LogMsg.append("业务数据完毕！\n");
        
        return true;
    }

    /**
     * Returns the log of the last exportAppData or importAppData call.
     */
    public String getLogMsg() {
        return LogMsg.toString();
    }

    /**
     * Accepts Unicode letters and digits plus '_', '.' and '$', so "dbo.T_1" passes while "a b" or
     * "x;y" fail; null or empty is rejected.
     */
    private static boolean isIdentifier(String name) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '$') {
                return false;
            }
        }
        return true;
    }

    /**
     * Doubles single quotes, e.g. O'Brien becomes O''Brien, so the value stays inside a '...'
     * literal; null becomes an empty string.
     */
    private static String escapeLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
