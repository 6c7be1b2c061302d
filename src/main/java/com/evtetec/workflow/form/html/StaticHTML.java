/*
 * Builds an HTML fragment listing the stored attachments of a form's data record, with a download
 * link, save time and delete icon per file. getFormHtml fetches the attachment map for the record
 * and hands each non-empty list to makeAttachHtml, which appends one table per list to a shared
 * buffer. escapeHtml escapes only the displayed file name. Callers reach the single instance
 * through getInstance.
 */
package com.evtetec.workflow.form.html;

import com.evtetec.file.AttachmentUtil;
import com.evtetec.module.StorageAttachment;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.FormUtil;
import com.evtetec.workflow.form.LangUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 静态表单
 */
public class StaticHTML {

    /**
     * Shared instance, created lazily on the first getInstance call and reused afterwards.
     */
    private static StaticHTML FormHTML = null;

    private StaticHTML() {
    }

    public static StaticHTML getInstance() {
        if (FormHTML == null)
            FormHTML = new StaticHTML();
        return FormHTML;
    }

    /**
     * 获取表单HTML
     *
     * @param formUtil
     * @return
     */
    public String getFormHtml(FormUtil formUtil) {

        StringBuffer showhtml = new StringBuffer();//HTML
        // The map's values are lists of StorageAttachment; a null map yields an empty string.
        Map attachments = AttachmentUtil.getStorageAttachments(formUtil.getDataId());//取表单附件
        if (attachments != null) {
            List attachment = null;
            for (Iterator it = attachments.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                attachment = (List) attachments.get(key);
                // Null or empty groups are skipped, so an empty group produces no markup.
                if (attachment == null || attachment.size() == 0)
                    continue;
                makeAttachHtml(showhtml, attachment, formUtil);//主体HTML
            }
        }
        return showhtml.toString();
    }

    /**
     * Appends one div and table for the given list; each attachment becomes one four-cell row.
     */
    private void makeAttachHtml(StringBuffer outHtml, List fileList, FormUtil formUtil) {
        if (fileList == null || fileList.size() == 0)
            return;
        StorageAttachment file = null;
        outHtml.append("<div id=\"divAttach\">");
        outHtml.append("<table border=\"0\">");
        outHtml.append("<tr><td colspan=4></td></tr>");
        for (int i = 0; i < fileList.size(); i++) {
            file = (StorageAttachment) fileList.get(i);
            // The row id is the attachment id, and rows are numbered from 1, so the first file
            // shows "1.".
            outHtml.append("<tr id=\"").append(file.getId()).append("\">")
                    .append("<td align=right>").append(i + 1).append(".</td>")
                    .append("<td><a href=\"").append(formUtil.getAppPath()).append("/download.do?id=").append(file
                    .getId()).append("\" target=\"_blank\">")
                    .append(escapeHtml(file.getFullViewFileName())).append("</a></td>");

            String saveTime = file.getSaveTime();
            // Keeps at most the first 20 characters: a 25-character value is cut to 20, and a
            // 12-character value is kept whole.
            String tmp = saveTime.length() > 20 ? saveTime.substring(0, 20) : saveTime;//保存时间
            outHtml.append("<td>");
            // An empty save time leaves the cell blank instead of showing "()".
            if (tmp.length() > 0)
                outHtml.append("(").append(tmp).append(")");

            outHtml.append("</td>").append("<td>");

            // The icon path combines the app path with the request's skin path; the alt text is
            // localized, and clicking passes the image and attachment id to the page's delAttach
            // function.
            outHtml.append("&nbsp;<img name=\"idDelImg\" src=\"").append(formUtil.getAppPath()).append("/resource/skins").append(FormStaticFun
                    .getStylePath(formUtil.getRequest())).append("/css/img/form/delline.gif\" alt=\"")
                    .append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.html.StaticHTML.delFile", formUtil.getRequest())).append("\" ")
                    .append(" onclick=\"delAttach(this,'").append(file.getId()).append("')\" style=\"cursor:pointer\"/>");
            outHtml.append("</td></tr>");
        }

        outHtml.append("</table>");
        outHtml.append("</div>");
    }

    private static String escapeHtml(String text) {
        if (text == null)
            return "";
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Replaces &, <, >, " and ' with entities and copies other characters, so "a<b.txt"
            // becomes "a&lt;b.txt"; null gives "".
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
