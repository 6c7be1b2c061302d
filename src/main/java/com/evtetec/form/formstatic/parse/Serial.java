/*
 * Renders the serial-number control and hands out the next number for a key pattern. getSerial
 * writes only a JSP expression into the page, so the number is produced when the page runs.
 * getSerialNo fills in the date tokens, then reads and advances the stored counter for that
 * pattern inside a block locked on the class, so two callers in the same JVM do not read the same
 * count.
 */
package com.evtetec.form.formstatic.parse;

import com.evtetec.db.Access;
import com.evtetec.form.formstatic.FormStaticPublish;
import com.evtetec.form.formstatic.vo.FormField;
import com.evtetec.utils.DateUtil;
import com.evtetec.workflow.form.FormStaticFun;
import com.evtetec.workflow.form.LangUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 系列号（流水号）控件
 */
public class Serial {

	private static Serial singleClass = null;

	private Serial() {
	}

	public static Serial getInstance() {
		if (singleClass == null) {
			singleClass = new Serial();
		}
		return singleClass;
	}

	/*
	 * 生成流水号值 mode: 1表单模式; 10 只读模式
	 */
	public String getSerial(StringBuffer outHtml, FormField formField, int mode, FormStaticPublish formUtil, String key, String value, String classNme) {
		// The mode, value, field and class arguments are not used; the serial is resolved by
		// assignValue at page run time.
		outHtml.append("<%=").append("assignValue.outPutSerialHtml(").append("\"").append(key).append("\" ").append(")%>");
		return "";
	}

	/*
	 * 取下一个流水号：{Year}/{year}/{month}/{day}替换为当前日期，*替换为补零后的序号
	 */
	public String getSerialNo(String serialno, String serialkey, String slength, String dbIdentifier) {
		// The substrings below assume the text begins with a four-digit year, with the month at
		// positions 5 to 7 and the day at 8 to 10.
		String now = DateUtil.getNow();
		serialkey = serialkey.replaceAll("\\{Year\\}", now.substring(0, 4));
		serialkey = serialkey.replaceAll("\\{year\\}", now.substring(2, 4));
		serialkey = serialkey.replaceAll("\\{month\\}", now.substring(5, 7));
		serialkey = serialkey.replaceAll("\\{day\\}", now.substring(8, 10));
		String mysql = "select id,maxno+1 from TF_HORIZON_Number_max  where serialkey=? and (id=? or serialno=?)";
		FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.parse.Serial.getSerialSql"));
		FormStaticFun.println(mysql);
		ArrayList para = new ArrayList(2);
		para.add(serialkey);
		para.add(serialno);
		para.add(serialno);
		synchronized (Serial.class) {
			List lst = Access.getSingleList(mysql, para, dbIdentifier);
			ArrayList upara = new ArrayList();
			String maxno;
			// With no row for this pattern, a new counter row is inserted and numbering starts at
			// 1.
			if (lst == null || lst.size() == 0) {
				upara.add(Access.getUUID());
				upara.add(serialno);
				upara.add(serialkey);
				upara.add("1");
				mysql = "INSERT INTO TF_HORIZON_Number_Max (id,serialno,serialkey,maxno) Values(?,?,?,?)";
				maxno = "1";
			} else {
				// The row holds id, then maxno+1, so index 1 is already the advanced number that
				// the update writes back.
				maxno = lst.get(1).toString();
				upara.add(maxno);
				upara.add((String) lst.get(0));
				mysql = "update TF_HORIZON_Number_Max set maxno=? where id=?";
			}
			if (Access.executeUpdate(mysql, upara, dbIdentifier)) {
				// Pads with zeros on the left, then keeps the last slength characters: maxno "7"
				// with slength "4" gives "0007", and every * in the pattern becomes that text. A
				// non-numeric slength makes parseInt throw.
				String tmpZero = "00000000000000000000" + maxno;
				tmpZero = tmpZero.substring(tmpZero.length() - Integer.parseInt(slength.trim()));
				serialkey = serialkey.replaceAll("\\*", tmpZero);
				return serialkey;
			} else {
				return "";
			}
		}
	}
}
