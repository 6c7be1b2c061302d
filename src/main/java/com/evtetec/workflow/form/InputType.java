/*
 * Rebuilds the display-type table for form inputs. It deletes all existing rows, then inserts one
 * row per type in a single multi-statement update. Three parallel lists are matched by position:
 * localized names from a language resource, type values, and four-character flag strings. If their
 * counts differ, the method logs the counts and writes nothing.
 */
package com.evtetec.workflow.form;

import com.evtetec.db.Access;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class InputType {
	/**
	 * 将输入类型（名称、值、是否支持只读、预读、原始）写入TF_HORIZON_Display_TYPE
	 * @param dbIdentifier 数据库标识
	 */
	public static void inputtypetodb(String dbIdentifier){
		StringBuffer cnName=new StringBuffer();
		cnName.append(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.InputType.inputType"));
		StringBuffer value=new StringBuffer();
		// The position in this list sets each type's order number and ID. The name and flag at the
		// same index belong to this value.
		value.append("1;20;21;3;7;2;25;22;9;26;27;19;28;29;5;30;31;6;32;24;8;11;12;13;15;10;23;4;16;18;14;17");
		//如果有新类型添加进来往最后加就可以。注意只读、预读、原始要跟着变。
		//" 支持只读;支持预读;支持原始;"
		StringBuffer flag=new StringBuffer();
		flag.append("1000;0000;0000;0000;0000;")
		.append("1011;1011;1011;")
		.append("1010;1010;1010;")
		.append("1010;1010;1010;")
		.append("1000;1000;1000;")
		.append("1000;1000;")
		.append("1000;")
		.append("1000;")
		.append("0000;0000;")
		.append("0100;")
		.append("1000;0000;")
		.append("0000;")
		.append("0000;")
		.append("0000;")
		.append("0000;")
		.append("0000;")
		.append("0000");
		String[] cnNames=cnName.toString().split(";");
		String[] values=value.toString().split(";");
		String[] flags=flag.toString().split(";");
		// A mismatch prints the three counts and returns before anything is deleted.
		if(cnNames.length!=values.length||cnNames.length!=flags.length){
			FormStaticFun.println(LangUtil.getOutPutLanguageInfo("com.evtetec.workflow.form.InputType.parameter")+cnNames.length+","+values.length+";"+flags.length);//参数个数不合法
			return;
		}
		LinkedHashMap saveMap=new LinkedHashMap<String,ArrayList<String>>();
		// A null parameter list marks a plain statement. LinkedHashMap keeps this delete ahead of
		// the insert when iterated.
		saveMap.put("delete from TF_HORIZON_Display_TYPE", null);
		
		ArrayList para=new ArrayList<ArrayList<String>>(cnNames.length);
		// The map holds this same list, so the rows added below are visible through saveMap.
		saveMap.put("insert into TF_HORIZON_Display_TYPE (ID,name,value,flag,orderno) values(?,?,?,?,?) ", para);
		ArrayList tmpList=null;
		String orderno="";
		int n=cnNames.length;
		for(int i=0;i<n;i++){
			tmpList=new ArrayList<String>(5);
			// Zero-padding then keeping the last two characters gives a two-digit ID. Index 0
			// gives "001", then "01", then "HZ01". Index 11 gives "0012", then "12", then "HZ12".
			orderno="00"+(i+1);
			tmpList.add("HZ"+orderno.substring(orderno.length()-2));
			tmpList.add(cnNames[i]);
			tmpList.add(values[i]);
			tmpList.add(flags[i]);
			tmpList.add((i+1)+"");
			para.add(tmpList);
		}
		FormStaticFun.println(Access.executeMultiUpdate(saveMap, dbIdentifier));
	}
}
