/*
 * Checks whether a table already holds a row matching given column values, for duplicate
 * detection. Table and column names are checked against a character whitelist before being joined
 * into SQL. Values are quoted with doubled single quotes. When an id is given, the record itself
 * is not counted as a duplicate if it already holds exactly these values.
 */
package com.evtetec.workflow.form;

import com.evtetec.db.Access;

import java.util.List;

public class ParameterAction {
	/*
	 * parameters:参数（以;分隔，每项为 字段名~值） appname表名
	 */
	public static boolean doesRepetition(String parameters,String appname,String id,String dbIdentifier) {
		String[] parameter=parameters.split(";");
		// Every column is validated before any SQL is built. An empty parameters string splits to
		// one empty column and throws here.
		if(!isIdentifier(appname))
			throw new IllegalArgumentException("Invalid table name: "+appname);
		for(int i=0,n=parameter.length;i<n;i++){
			String column=parameter[i].split("~")[0];
			if(!isIdentifier(column))
				throw new IllegalArgumentException("Invalid column name: "+column);
		}
		if(id==null || "".equals(id)){
			String sql="select * from "+appname+" where ";
			for(int i=0,n=parameter.length;i<n;i++){
				String[] values=parameter[i].split("~");
				// An entry with exactly one "~" compares equality. Any other shape tests for null,
				// for example "name~" splits to ["name"] and "a~b~c" to three parts.
				if(values.length==2){
					if(i==0 ){
						sql+=values[0]+" = '"+values[1].replace("'","''")+"'";
					}else{
						sql+=" and "+values[0]+" = '"+values[1].replace("'","''")+"'";
					}
				}else{
					if(i==0){
						sql+=values[0]+" is null ";
					}else{
						sql+=" and "+values[0]+" is null ";
					}
				}
			}
			List list=Access.getMultiList(sql, null, dbIdentifier);
			if(list.size()>0)
				return true;
			else
				return false;
		}else{
			// Checks whether the record with this id already holds these values.
			String sql="select * from "+appname+" where id = '"+id.replace("'","''")+"'";
			for(int i=0,n=parameter.length;i<n;i++){
				String[] values=parameter[i].split("~");
				if(values.length==2){
					sql+=" and "+values[0]+" = '"+values[1].replace("'","''")+"'";
				}else{
					sql+=" and "+values[0]+" is null ";
				}
			}
			List list=Access.getMultiList(sql, null, dbIdentifier);
			// The record already has these values, so it is not counted as a duplicate of itself.
			if(list.size()>0){
				return false;
			}
			// Otherwise any row with these values counts as a repetition, whatever its id.
			sql="select * from "+appname+" where ";
			for(int i=0,n=parameter.length;i<n;i++){
				String[] values=parameter[i].split("~");
				if(values.length==2){
					if(i==0){
						sql+=values[0]+" = '"+values[1].replace("'","''")+"'";						
					}else{
						sql+=" and "+values[0]+" = '"+values[1].replace("'","''")+"'";
					}
				}else{
					if(i==0){
						sql+=values[0]+" is null ";
					}else{
						sql+=" and "+values[0]+" is null ";
					}
				}
			}
			list=Access.getMultiList(sql, null, dbIdentifier);
			if(list.size()>0)
				return true;
			else
				return false;
		}
	}

	private static boolean isIdentifier(String name) {
		if(name==null || name.length()==0)
			return false;
		for(int i=0,n=name.length();i<n;i++){
			char c=name.charAt(i);
			// Unicode letters and digits pass, as do "_", "." (for qualified names) and "$".
			// Spaces, quotes and operators are rejected.
			if(!Character.isLetterOrDigit(c) && c!='_' && c!='.' && c!='$')
				return false;
		}
		return true;
	}
	
}
