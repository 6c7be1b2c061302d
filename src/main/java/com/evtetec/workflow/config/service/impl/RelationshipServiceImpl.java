/*
 * Reads and edits the back-jump relations (MultiNodeName) stored in the designer flowconfig.xml.
 * findRelations unmarshals the file and returns its relationships list. updateRelation and
 * saveRelation each lock on JAXBXmlUtil.class and copy the file to a .tmp backup. They then load
 * and change the FlowConf and marshal it back to the same file. On a JAXB or I/O failure they copy
 * the backup over the file, and the backup is deleted in finally.
 */
package com.evtetec.workflow.config.service.impl;

import com.evtetec.utils.ReflectHelper;
import com.evtetec.workflow.config.entity.FlowConf;
import com.evtetec.workflow.config.entity.MultiNodeName;
import com.evtetec.workflow.config.service.IRelationshipService;
import com.evtetec.workflow.config.util.JAXBXmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;
import org.springframework.util.FileCopyUtils;

/**
 * <p> Title:回跳实现类 <p>
 * <p> Description:回跳实现类<p>
 */
@Service
public class RelationshipServiceImpl implements IRelationshipService {
    
    /**
     * Resource path: read and written as the copy under the home folder (JAXBXmlUtil.getResource).
     */
    private String filePath = JAXBXmlUtil.FLOW_CONF_PATH;
    
    /**
     * Appended to the config file's path to name the backup beside it, e.g. flowconfig.xml becomes
     * flowconfig.xml.tmp.
     */
    private String tempFileSuffix = ".tmp";
    
    protected Logger logger = LoggerFactory.getLogger(getClass());
    
    @Override
    public List<MultiNodeName> findRelations() throws JAXBException, IOException {
        List<MultiNodeName> list = new ArrayList<MultiNodeName>();
        FlowConf fc = JAXBXmlUtil.getContent(filePath);
        // The empty list built above is discarded; callers get the list held by the freshly
        // unmarshalled FlowConf.
        list = fc.getRelationships();
        return list;
    }

    @Override
    public boolean updateRelation(MultiNodeName rs) throws IOException {
        // Locking on the utility class makes the backup-read-write-restore sequence of both write
        // methods run one at a time in this JVM; findRelations does not take this lock.
        synchronized (JAXBXmlUtil.class) {
            boolean isOk = false;
            File file = null;//原文件
            File tempFile = null;//备份文件
            FlowConf fc = null;
        
            // May first create the home copy from the shipped file; the backup is taken before the
            // try, so an IOException here or during the copy reaches the caller before any edit.
            Resource resource = JAXBXmlUtil.getResource(filePath);
            file = resource.getFile();
            tempFile = new File(file.getPath()+tempFileSuffix);
            FileCopyUtils.copy(file, tempFile);
            //进行修改修客修改
            try {
                fc = JAXBXmlUtil.getContent(filePath);
                List<MultiNodeName> mns = fc.getRelationships();
                for (MultiNodeName rela : mns) {
                    // Only the first relation whose name and data both equal those of rs is
                    // changed, and only its clazz field; rs needs non-null name and data. With no
                    // match the file is rewritten unchanged and true is returned.
                    if(rs.getName().equals(rela.getName())&&rs.getData().equals(rela.getData())){
                        ReflectHelper.setFieldValue(rela,"clazz",rs.getClazz());
                        break;
                    }
                }
                // object2Xml returns true whenever marshalling completes, so isOk only reports
                // that the write finished.
                isOk = JAXBXmlUtil.object2Xml(fc, new File(resource.getFile().getPath()));
            } catch (JAXBException e) {
                // Restores the pre-edit contents from the backup; isOk stays false.
                FileCopyUtils.copy(tempFile, file);
                logger.error("写入文件出现异常，已恢复为原文件！",e);
            } catch (IOException e) {
                FileCopyUtils.copy(tempFile, file);
                logger.error("写入文件出现异常，已恢复为原文件！",e);
            }finally{
                try {
                    // Runs after success, failure or an early return, so the .tmp file is removed
                    // each time the try is entered.
                    tempFile.delete();
                } catch (Exception e) {
                    logger.info("修改成功，备份文件删除出现异常！",e);
                }
            }
            return isOk;
        }
    }

    @Override
    public boolean saveRelation(MultiNodeName rs) throws IOException {
        synchronized (JAXBXmlUtil.class) {
            boolean isOk = false;
            File file = null;//原文件
            File tempFile = null;//备份文件
            FlowConf fc = null;
            Resource resource = JAXBXmlUtil.getResource(filePath);
            file = resource.getFile();
            tempFile = new File(file.getPath()+tempFileSuffix);
            FileCopyUtils.copy(file, tempFile);
            //进行修改修客修改
            try {
                fc = JAXBXmlUtil.getContent(filePath);
                List<MultiNodeName> mns = fc.getRelationships();
                for (MultiNodeName rela : mns) {
                    // Duplicates are checked by data only; a taken data value returns false
                    // without writing, and the finally block still deletes the backup.
                    if(rs.getData().equals(rela.getData())){
                        return false;
                    }
                }
                // The new relation is appended to the end of the list before the whole FlowConf is
                // written back.
                if(fc.getRelationships().add(rs)){
                    isOk = JAXBXmlUtil.object2Xml(fc, new File(resource.getFile().getPath()));
                }else{
                    try {
                        tempFile.delete();
                    } catch (Exception e) {
                        logger.info("修改失败，备份文件删除出现异常！",e);
                    }
                    return isOk;
                }
            } catch (JAXBException e) {
                FileCopyUtils.copy(tempFile, file);
                logger.error("写入文件出现异常，已恢复为原文件！",e);
            } catch (IOException e) {
                FileCopyUtils.copy(tempFile, file);
                logger.error("写入文件出现异常，已恢复为原文件！",e);
            }finally{
                try {
                    tempFile.delete();
                } catch (Exception e) {
                    logger.info("修改成功，备份文件删除出现异常！",e);
                }
            }
            return isOk;
        }
    }

}
