/*
 * Renders a signature field stored as ';'-separated userid#memo#type entries, with literal label
 * text in the markup and script. getSingXML converts the value to Value/Item XML. getSing outputs
 * the signature table and a hidden input, and returns ck<key>/cls<key> functions that sign or
 * unsign for the session user. getPrintHTML leaves a span and a script call for the print view.
 * Type "1" entries show their memo as a download.do image id. Other types show it as text.
 */
package com.evtetec.workflow.form.parse;

import com.evtetec.utils.SessionUtil;
import com.evtetec.workflow.form.FormField;
import com.evtetec.workflow.form.FormUtil;

import javax.servlet.http.HttpSession;

public class Sing {

  /**
   * Created lazily on the first getInstance call, then reused.
   */
  private static Sing singleClass = null;

  private Sing() {
  }

  public static Sing getInstance() {
    if (singleClass == null) {
      singleClass = new Sing();
    }
    return singleClass;
  }

  /**
   * The script calls getPrintDiv with the key and "div", which matches the wrapper id prefix in
   * getSing. Any exception is reported through _Alert with the key.
   */
  public void getPrintHTML(StringBuffer showhtml, StringBuffer script, FormField formField,
      FormUtil formUtil, String key) {
    showhtml.append("<span id=\"").append(key).append("\"></span>");
    script.append("try{getPrintDiv(\"").append(key).append("\",\"div\");}catch(e){_Alert(\"")
        .append(key).append("\");}\n");
  }

  /**
   * Entries need at least two '#', or substring throws. User id ends at the first '#' and type
   * starts after the last, so "a#x#y#1" gives UserId a, Memo x#y, Type 1. A null or empty value
   * gives <Value/>.
   */
  public void getSingXML(StringBuffer sb, FormField formField, String value) {
    if (value == null) {
      value = "";
    }
    if (value.length() == 0) {

      sb.append("<Value/>");
      return;
    }
    // Empty pieces from leading or repeated ';' are skipped by the check below.
    String[] tmpArr = value.split(";");
    sb.append("<Value>");
    for (int i = 0, n = tmpArr.length; i < n; i++) {
      if (!tmpArr[i].equals("")) {
        int pos1 = tmpArr[i].indexOf("#");
        int pos2 = tmpArr[i].lastIndexOf("#");
        String tmpuserid = tmpArr[i].substring(0, pos1);
        String memo = tmpArr[i].substring(pos1 + 1, pos2);
        String type = tmpArr[i].substring(pos2 + 1);

        sb.append("<Item>");
        sb.append("<UserId>").append(escapeHtml(tmpuserid)).append("</UserId>");
        sb.append("<Type>").append(escapeHtml(type)).append("</Type>");
        sb.append("<Memo>").append(escapeHtml(memo)).append("</Memo>");
        sb.append("</Item>");
      }
    }
    sb.append("</Value>");
  }

  /**
   * outHtml receives the markup and the script is returned. Mode 100 omits the table, mode 1 adds
   * the sign/delete links and script, and other modes show a read-only table.
   */
  public String getSing(StringBuffer outHtml, FormField formField, int mode, FormUtil formUtil,
      String key, String value, String classNme, String tabindex) {
    StringBuffer script = new StringBuffer();
    if (value == null) {
      value = "";
    }
    HttpSession session = formUtil.getRequest().getSession();
    String userid = SessionUtil.getUserId(session);
    // Cleared when the session user already has an entry, which suppresses the sign link in mode
    // 1.
    boolean isNoMe = true;
    // mode 100: print, mode 1: editable
    if (mode != 100) {
      outHtml.append("<div id=\"div").append(key).append("\">");
      outHtml.append("<table boder=0>");

      if (value.length() > 0) {

        String[] tmpArr = value.split(";");
        for (int i = 0, n = tmpArr.length; i < n; i++) {
          if (!tmpArr[i].equals("")) {
            int pos1 = tmpArr[i].indexOf("#");
            int pos2 = tmpArr[i].lastIndexOf("#");
            String tmpuserid = tmpArr[i].substring(0, pos1);
            // Escaped once here, so both the text form and the image id in the src attribute are
            // HTML-safe.
            String memo = escapeHtml(tmpArr[i].substring(pos1 + 1, pos2));
            String type = tmpArr[i].substring(pos2 + 1);
            if (type.equals("1")) {
              memo = "<img src=\""
                  + formUtil.getAppPath()
                  + "/download.do?id="
                  + memo
                  + "\" onclick=openImg(this) style=\"height:50;cursor:pointer\" title=\"点击看原图\">";
            }
            // The sn<key> id lands only on the session user's cell, the one ck and cls replace.
            if (tmpuserid.equals(userid)) {
              outHtml.append("<tr><td id=\"sn").append(key).append("\">").append(memo);
              if (mode == 1) {
                outHtml.append("<a href=\"javascript:void(0);\" onclick=\"cls").append(key)
                    .append("();\">删除</a>");
              }
              outHtml.append("</td></tr>");

              isNoMe = false;
            } else {
              outHtml.append("<tr><td>").append(memo).append("</td></tr>");
            }
          }
        }

      }
      outHtml.append("</table></div>");
    }

    if (mode == 1) {
      if (isNoMe) {
        outHtml.append("<table boder=0>");
        outHtml.append("<tr><td id=\"sn").append(key).append("\"><A href=# onclick=\"ck")
            .append(key).append("();\">签名</A></td></tr>");
        outHtml.append("</table>");
      }
      int type = 1;
      // Non-empty QMTP gives an image signature (type 1). Otherwise type 2 text "name(dept)" is
      // taken from the session.
      String qmtpID = formUtil.getQMTP();

      if (qmtpID == null || qmtpID.length() == 0) {
        qmtpID = SessionUtil.getUserName(session) + "(" + SessionUtil.getDeptName(session) + ")";
        type = 2;
      }
      // The entry passed to addSign uses the same userid#memo#type layout that the parsing above
      // expects. Text signatures are HTML-escaped, then JS-escaped, because they go into a
      // single-quoted JS string used as innerHTML.
      script
          .append("\nfunction ck")
          .append(key)
          .append("(){\n")
          .append("$('sn")
          .append(key)
          .append("').innerHTML='")
          .append(
              type == 1 ? "<img src=\"" + formUtil.getAppPath() + "/download.do?id=" + qmtpID
                  + "\" onclick=openImg(this) style=\"height:50;cursor:pointer\""
                  + " title=\"点击看原图\" ></img>" : escapeJs(escapeHtml(qmtpID)))
          .append("<a href=\"javascript:void(0);\" onclick=\"cls").append(key)
          .append("();\">删除</a>';").append("\naddSign('").append(key).append("','")
          .append(userid).append("#").append(escapeJs(qmtpID)).append("#").append(type)
          .append("');}");
      // Puts the sign link back and calls chgSign with the key and user id.
      script.append("\nfunction cls").append(key).append("(){").append("\n$('sn").append(key)
          .append("').innerHTML='").append("<A href=# onclick=\"ck").append(key)
          .append("();\">签名</A>';").append("\nchgSign('").append(key).append("','")
          .append(userid).append("');}").append("\n");
    }

    // Carries the unmodified entry list, escaped for the attribute.
    outHtml.append("<input type=hidden name=\"").append(key).append("\"  value=\"")
        .append(escapeHtml(value)).append("\">");
    return script.toString();
  }

  /**
   * Entity-encodes &, <, >, " and ' so text cannot open tags or leave a quoted attribute.
   */
  private static String escapeHtml(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Escapes characters that would end or break a JS string literal. '<' and '>' become hex
   * escapes, so "</script>" cannot close the surrounding script block.
   */
  private static String escapeJs(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    for (char c : s.toCharArray()) {
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '<': sb.append("\\x3c"); break;
        case '>': sb.append("\\x3e"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
