/*
 * Loads initial table rows from XML files into the database described by ConnMessage. initData
 * picks the files by initFlag and parses each one. The schema section of a file gives the tables
 * and their typed columns (getTables), and the root's other children, named after a table, are its
 * rows (excuteInsertSql). Each row becomes one parameterized INSERT, and a base64Binary or clob
 * column is then written by a separate Access call keyed on the row's first bound value. Files run
 * in order and processing stops at the first file that fails.
 */
package com.evtetec.workflow.init.service.impl;

import com.evtetec.db.Access;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import com.evtetec.utils.StringUtil;
import org.apache.axis.encoding.Base64;
import com.evtetec.workflow.init.entity.ConnMessage;
import com.evtetec.workflow.init.exception.InitDataException;
import com.evtetec.workflow.init.service.AbstractInitBaseService;
import com.evtetec.workflow.init.service.InitDataService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 初始化系统数据
 */
@Service
public class InitDataServiceImpl extends AbstractInitBaseService implements InitDataService {

    private Logger LOGGER = LoggerFactory.getLogger(getClass());

    /**
     * initFlag "1" selects the system files, "2" the tenant files and "3" both with system files
     * first. True is returned only after every file was parsed and inserted.
     */
    @Override
    public boolean initData(ConnMessage connMessage, String initFlag) throws InitDataException {
        File[] files = null;
        if("1".equals(initFlag)){
            /*只初始化系统表数据*/
            files = getFiles();
        }else if("2".equals(initFlag)){
            /*只初始化自定义表数据*/
            files = getTenantFiles();
        }else if("3".equals(initFlag)){
            /*初始化全部数据*/
            File[] systemfiles = getFiles();
            int systemCounts = systemfiles.length;
            File[] tenantFiles = getTenantFiles();
            int tenantCounts = tenantFiles.length;
            // Worked case: 3 system files and 2 tenant files give an array of 5. The first loop
            // fills indexes 0 to 2, and the second fills 3 to 4 from tenantFiles[0] and
            // tenantFiles[1].
            files = new File[systemCounts+tenantCounts];
            for(int i=0;i<systemCounts;i++){
                files[i] = systemfiles[i];
            }
            for(int j=systemCounts;j<systemCounts+tenantCounts;j++){
                files[j] = tenantFiles[j-systemCounts];
            }
        }
        Document document = null;
        Map<String, Map<String, String>> tables = null;
        // Nothing from earlier files is undone here when a later file fails.
        for(File file : files){
            boolean isCreateDoucmentSuccess = false;
            /* 文档对象 */
            try {
                document = creatDocument(file);
                isCreateDoucmentSuccess = true;
            } catch (DocumentException e) {
                LOGGER.error("create Element document error ");
                throw new InitDataException(e, "", "读写表结构XML异常");
            } finally {
                // Under Java semantics a return inside finally replaces the exception thrown in
                // the catch, so a parse failure ends initData with false instead of propagating
                // InitDataException.
                if(!isCreateDoucmentSuccess){
                    return false;
                }
            }
            //获取XML文档根节点
            Element root = document.getRootElement();
            //获取系统表列表
            tables = getTables(root);
            //执行添加操作的结果标识
            boolean isInsertOk = false;
            try {
                excuteInsertSql(connMessage, tables, root);
                isInsertOk = true;
            } catch (UnsupportedEncodingException e) {
                LOGGER.error("execute sql  error ");
                throw new InitDataException(e, "", "执行插入数据异常");
            } finally {
                // Any exception from excuteInsertSql, checked or unchecked, leaves isInsertOk
                // false, and this return hands false to the caller in its place.
                if(!isInsertOk){
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * For each table in tableMap, every direct child of root with that table's name is a row, and
     * each of that row's children is a column value bound according to its schema type. Children
     * whose name has no schema type, or whose type is none of the four handled, are left out.
     * Tables run in HashMap iteration order, not schema order.
     */
    private void excuteInsertSql(ConnMessage connMessage, Map<String, Map<String, String>> tableMap, Element root) throws UnsupportedEncodingException {
        String dbType = connMessage.getDbtype();
        //循环个表添加数据
        for (Map.Entry<String, Map<String, String>> entry : tableMap.entrySet()) {
            //表名
            String tableName = entry.getKey();
            //该表的字段信息
            Map<String, String> mapClms = entry.getValue();
            //查询该表的所有数据的字段，搜索该表的所有数据
            List<Element> tableElements = root.elements(tableName);
            //循环每一行数据
            if (tableElements != null && !tableElements.isEmpty()) {
                for (Element tableElement : tableElements) {
                    //字段名SQL，values的值Sql
                    StringBuilder clmBuilder = new StringBuilder(), valBuilder = new StringBuilder();
                    //添加SQL的参数List
                    List<Object> lstParameters = new ArrayList<Object>();
                    //一行数据中的所有字段uf_appd@String,uf_id@String
                    List<Element> childs = tableElement.elements();
                    //特殊字段（base64Binary/clob类型）的字段名/数据
                    String blobColum = null, blobValue = null, clobColum = null, clobValue = null;
                    for (Element element : childs) {
                        String name = element.getName();
                        String text = element.getText();
                        //row数据中一个字段的类型String
                        String type = mapClms.get(name);
                        // On dm the quoted column name is also what later goes to updateBlob and
                        // saveClob.
                        if ("dm".equalsIgnoreCase(dbType)) {
                            name = "\"" + name + "\"";
                        }
                        if("string".equals(type)){
                            clmBuilder.append(name).append(",");
                            valBuilder.append("?,");
                            lstParameters.add(text);
                        }else if("decimal".equals(type)){
                            // Empty or non-numeric text makes new BigDecimal throw
                            // NumberFormatException, which aborts the current file.
                            clmBuilder.append(name).append(",");
                            valBuilder.append("?,");
                            // Decimal text keeps its fraction and size.
                            lstParameters.add(new BigDecimal(text));
                        }else if("clob".equals(type)){
                            // On oracle and dm the INSERT gets an empty clob with no bound value,
                            // and saveClob below supplies the text. db2 binds the text through
                            // clob(?), and other databases bind it directly, yet saveClob still
                            // runs afterwards for every database type.
                            clmBuilder.append(name).append(",");
                            //添加clob字段数据时，需要在VALUES里面插入EMPTY_CLOB()
                            if("oracle".equalsIgnoreCase(dbType) || "dm".equalsIgnoreCase(dbType)){
                                valBuilder.append(" EMPTY_CLOB(),");
                            }else if("db2".equalsIgnoreCase(dbType)){
                                valBuilder.append(" clob(?),");
                                lstParameters.add(text);
                            }else{
                                valBuilder.append("?,");
                                lstParameters.add(text);
                            }
                            // Only one clob column per row is remembered, and a later clob column
                            // overwrites these values.
                            clobColum = name;
                            clobValue = text;
                        }else if("base64Binary".equals(type)){
                            //添加blob字段数据时，需要在VALUES里面插入EMPTY_BLOB()
                            if("oracle".equalsIgnoreCase(dbType) || "dm".equalsIgnoreCase(dbType)){
                                // The blob column is part of the INSERT only on oracle and dm.
                                // Elsewhere it is filled solely by the updateBlob call after the
                                // insert.
                                clmBuilder.append(name).append(",");
                                valBuilder.append("EMPTY_BLOB(),");
                            }
                            blobColum = name;
                            blobValue = text;
                        }
                    }
                    // Drops the trailing comma, so "a,b," becomes "a,b". If no column was added,
                    // lastIndexOf gives -1 and deleteCharAt throws
                    // StringIndexOutOfBoundsException.
                    clmBuilder.deleteCharAt(clmBuilder.lastIndexOf(","));
                    valBuilder.deleteCharAt(valBuilder.lastIndexOf(","));
                    String sql = "INSERT INTO " + tableName + " (" + clmBuilder.toString() + ") values(" + valBuilder.toString() + ")";
                    LOGGER.info("[正在执行创建数据 ] : " + sql);
                    // 执行SQL，添加本条行数据
                    Access.executeUpdate(sql, lstParameters, connMessage.getIdentifier());
                    if (StringUtil.hasValue(blobColum)) {
                        // The first bound parameter is used as the row id, so the row's first
                        // bound column must be a string. A decimal there fails this cast, and a
                        // row with no bound parameters fails get(0).
                        String id = (String) lstParameters.get(0);
                        try {
                            InputStream inputStream = getInputStream(blobValue);
                            LOGGER.info("[正在执行更新 " + tableName + " ==> " + blobColum + "+BLOB数据 ] : ");
                            Access.updateBlob(tableName, blobColum, inputStream, id, connMessage.getIdentifier());
                        } catch (UnsupportedEncodingException e) {
                            throw new InitDataException(e, "", "数据流字节转换失败!");
                        }
                    }
                    if (StringUtil.hasValue(clobColum)) {
                        List<String> list = new ArrayList<String>();
                        list.add((String) lstParameters.get(0));
                        list.add(clobValue);
                        LOGGER.info("[正在执行更新 " + tableName + " ==> " + clobColum + "+CLOB数据 ] : ");
                        Access.saveClob(tableName, clobColum, list, connMessage.getIdentifier());
                    }
                }
            }
        }
    }

    /**
     * Walks root/schema/element/complexType/choice. Each element child is a table named by its
     * name attribute, and the children of its complexType/sequence are columns. A column type
     * loses its first three characters, so xs:string becomes string. A missing step or type
     * attribute throws NullPointerException.
     */
    private Map<String, Map<String, String>> getTables(Element root) {
        Map<String, Map<String, String>> tableMap = new HashMap<String, Map<String, String>>();
        Element choice = root.element("schema").element("element").element("complexType").element("choice");
        Iterator<Element> topit = choice.elementIterator("element");
        while (topit.hasNext()) {
            Element choEle = topit.next();
            String tableName = choEle.attributeValue("name");
            Element sequence = choEle.element("complexType").element("sequence");
            Iterator<Element> downit = sequence.elementIterator();
            Map<String, String> columnMap = new HashMap<String, String>();
            while (downit.hasNext()) {
                Element colEle = downit.next();
                //字段名
                String key = colEle.attributeValue("name");
                //字段类型
                String val = colEle.attributeValue("type").substring(3, colEle.attributeValue("type").length());
                columnMap.put(key, val);
            }
            tableMap.put(tableName, columnMap);
        }
        return tableMap;
    }

    private InputStream getInputStream(String columnValue) throws UnsupportedEncodingException {
        // The stream holds the Base64-decoded bytes unchanged, so any binary data comes through.
        byte[] bytehtml = Base64.decode(columnValue);
        return new ByteArrayInputStream(bytehtml);
    }

    @Override
    protected String systemFilePathName() {
        return getProjectPath()+"/initsysdata";
    }

    @Override
    protected String tenantFilePathName() {
        return getProjectPath()+"/initdata";
    }
}
