/*
 * Builds flow-chart data for a chart view and streams chart images back as file downloads. data()
 * assembles XML, either from a running instance (its map XML plus history) or from a flow
 * definition (its map XML plus optional per-node instance counts). It turns that XML into JSON
 * with json-lib's XMLSerializer, splices JSON arrays in place of empty placeholders, and returns
 * the text URL-encoded and twice Base64-encoded. download() decodes a Base64 image from a data-URL
 * style parameter and writes it as an attachment, with a filename header chosen by encodeFileName
 * from the User-Agent. Request parameters come from the req field inherited from SuperController.
 */
package com.evtetec.workflow.chart.web;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.evtetec.core.HorizonCore;
import com.evtetec.core.common.controller.SuperController;
import com.evtetec.core.context.Context;
import com.evtetec.core.context.ContextFactory;
import com.evtetec.utils.StringUtil;
import com.evtetec.wf.IWorkflowOperator;
import com.evtetec.wf.WorkflowFactory;
import com.evtetec.wf.definition.FlowDefinitionUtil;
import com.evtetec.wf.definition.XmlDBUtil;
import com.evtetec.wf.definition.api.XMLFlowInfo;
import com.evtetec.wf.entity.db.DBLog;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.designer.wf.WorkFlow;
import com.evtetec.workflow.designer.wf.vo.InstanceNumVO;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSON;
import net.sf.json.xml.XMLSerializer;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import java.util.Base64;

/**
 * 流程图控制器
 */
@Controller
@RequestMapping("${url.prefix}/flowchart")
public class FlowChartController extends SuperController {
    /**
     * 获取流程图形
     */
    @RequestMapping("/data${url.suffix}")
    @ResponseBody
    public String data() {
        String flowId = req.getParameter("flowId");
        String workId = req.getParameter("workId"); //流程实例ID
        String result = "";

        String historys = "";
        String instanceNums = "";
        try {
            Context context = ContextFactory.INSTANCE.getContext();
            String tenantCode = context.getTenantCode();
            String identifier = context.getTenantIdentifier();

            // workId wins over flowId when both are present; with neither, result stays empty and
            // that empty string goes to the serializer.
            if(StringUtil.hasValue(workId)){ //获取实例流程图
                result = XmlDBUtil.getMapXMLString(workId, tenantCode, identifier);
                historys = this.getHistory(workId);
            }else if(StringUtil.hasValue(flowId)){ //获取设计流程图

                FlowDefinitionUtil flow = new FlowDefinitionUtil("", "");
                XMLFlowInfo flowInfo = flow.getFlow(flowId, null, identifier);
                // Only the root start tag is opened here; the closing </FlowMap> is appended after
                // the optional counts block, so the definition's map XML must not close the root
                // itself.
                result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FlowMap>" + flowInfo.getMapXML();

                //流程节点实例数
                String instanceNum = req.getParameter("instanceNum");
                // Counts are queried only when the parameter is exactly the string "true".
                if (StringUtil.hasValue(instanceNum) && instanceNum.equals("true")){
                    WorkFlow workFlow = new WorkFlow();
                    // 执行的数量查询
                    List<InstanceNumVO> instanceNumVOList = workFlow.getFlowInstanceNum(flowId, identifier);
                    if (null != instanceNumVOList && !instanceNumVOList.isEmpty()) {
                        // 需要向前台输出：<nodeid,sumnum> 根据这个前台循环加上。
                        // 先过滤一遍,去重复
                        ListMultimap<String, InstanceNumVO> multimap = ArrayListMultimap.create();
                        for (Iterator<InstanceNumVO> iterator = instanceNumVOList.iterator();
                             iterator.hasNext(); ) {
                            InstanceNumVO instanceNumVO = iterator.next();
                            String nodeId = instanceNumVO.getNodeid();
                            if (!multimap.isEmpty() && multimap.get(nodeId).size() > 0) {
                                // 相加
                                InstanceNumVO firstVO = multimap.get(nodeId).get(0);
                                int sum = firstVO.getSumnum();
                                sum += instanceNumVO.getSumnum();
                                firstVO.setSumnum(sum);
                                // Removing through the iterator rather than the list keeps the
                                // loop from failing with a ConcurrentModificationException.
                                iterator.remove();
                            } else {
                                // 直接put
                                multimap.put(nodeId, instanceNumVO);
                            }
                        }

                        instanceNums = JsonUtil.toJson(instanceNumVOList);
                        if(StringUtil.hasValue(instanceNums)){
                            // An empty element is added so that the serialized JSON can contain
                            // the "InstanceNums":[] text that the later string replacement swaps
                            // for the real array.
                            result += "<Map><InstanceNums/></Map>";
                        }
                    }
                }
                result += "</FlowMap>";
            }

            XMLSerializer xmlSerializer = new XMLSerializer();
            xmlSerializer.setTypeHintsEnabled(false);
            JSON json = xmlSerializer.read(result);
            // XMLSerializer writes attribute names with a leading '@'. That '@' is stripped from
            // the keys only, so keys read as plain names.
            result = json.toString().replaceAll("([{,])\"@([^\"\\\\]*)\":", "$1\"$2\":");
            // This is a plain text replacement: if the serialized JSON has no "Historys":[]
            // placeholder, the history JSON is not added.
            if(StringUtil.hasValue(historys)){
                result = result.replace("\"Historys\":[]", "\"Historys\":" + historys);
            }
            if(StringUtil.hasValue(instanceNums)){
                result = result.replace("\"InstanceNums\":[]", "\"InstanceNums\":" + instanceNums);
            }
        }catch (Exception e){
            e.printStackTrace();
            result = "";
        }

        Base64.Encoder base64Encoder = Base64.getMimeEncoder();
        try {
            // The client must undo these steps in reverse: Base64-decode twice, then URL-decode as
            // UTF-8. After URL encoding, '+' stands for a space, so it is turned back into a
            // literal space; a real '+' is already %2B. The MIME encoder inserts line breaks into both
            // Base64 layers.
            result = base64Encoder.encodeToString(base64Encoder.encodeToString(URLEncoder.encode(result,"UTF-8").replaceAll("\\+", " ").getBytes()).getBytes());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @RequestMapping("/download${url.suffix}")
    public void download(HttpServletResponse response){
        String imageName = req.getParameter("imageName");
        String imageData = req.getParameter("imageData");

        // imageData must contain "base64,"; only the text after that marker is decoded, so a
        // prefix such as "data:image/png;" is dropped.
        imageData = imageData.split("base64,")[1];
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // wrapped input still decodes.
        Base64.Decoder decoder = Base64.getMimeDecoder();
        try {
            byte[] decoderByte = decoder.decode(imageData);
            response.setContentType("application/octet-stream; charset=utf-8");
            response.setHeader("Content-disposition", "attachment;" +
                    this.encodeFileName(imageName));
            BufferedOutputStream out = new BufferedOutputStream(response.getOutputStream());
            out.write(decoderByte);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns null when there are no logs, so data() finds no value and leaves the placeholder
     * untouched. The tenant identifier here is taken from HorizonCore, not from the request
     * context.
     */
    private String getHistory(String workId){
        // 获取流程历史
        IWorkflowOperator workflowOperator = WorkflowFactory.getWorkFlowOperator();
        List<DBLog>  logs = workflowOperator.getHistory(workId, HorizonCore.TENANT_IDENTIFIER.value());

        String jsonLog = null;
        if (logs != null && !logs.isEmpty()) {
            Gson gson = new GsonBuilder().create();
            jsonLog = gson.toJson(logs);
        }

        return jsonLog;
    }

    /**
     * 对下载文件名称进行编码
     * @param fileName 原始文件名称
     * @return  url编码后的文件名称
     */
    private String encodeFileName(String fileName){
        // The order of the checks matters, because many browser User-Agent strings contain both
        // "safari" and "mozilla". Any such agent takes the safari branch, where the raw UTF-8
        // bytes are re-read as ISO-8859-1. The filename* form with percent-encoding is used only
        // for "opera", or for "mozilla" without "safari".
        String userAgent = req.getHeader("User-Agent");
        String eFileName = "";

        try {
            // URLEncoder turns a space into '+', so "a b.png" becomes "a+b.png" in the encoded
            // variants.
            String newFileName = URLEncoder.encode(fileName, "utf-8");
            if(StringUtil.hasValue(userAgent)){
                userAgent = userAgent.toLowerCase();
                if (userAgent.contains("opera")) {// opera浏览器
                    eFileName = "filename*=UTF-8''" + newFileName;
                } else if (userAgent.contains("safari")) {// safari浏览器
                    eFileName = "filename=\""
                            + new String(fileName.getBytes("UTF-8"), "ISO8859-1") + "\"";
                } else if (userAgent.contains("mozilla")) {// 火狐浏览器
                    eFileName = "filename*=UTF-8''" + newFileName;
                } else {
                    eFileName = "filename=\"" + newFileName + "\"";
                }
            }else {
                eFileName = "filename=\"" + newFileName + "\"";
            }
        } catch (UnsupportedEncodingException e) {
            // On failure eFileName stays empty, and the header becomes just "attachment;".
            e.printStackTrace();
        }

        return eFileName;
    }
}
