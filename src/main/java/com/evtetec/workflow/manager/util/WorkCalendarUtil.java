/*
 * Static helpers for year-month strings such as "2023-05". They split the string on "-" to get the
 * year and month, find a month's last day or its day count with the Gregorian leap rule, step back
 * one month, expand a range into a list of months, and turn a Date into a Chinese weekday name.
 * getEndDate builds its yyyy-MM prefix through addStringMonth. Both getEndDate and getday use
 * isLeapYear for February. No state is shared between calls.
 */
package com.evtetec.workflow.manager.util;

import com.evtetec.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WorkCalendarUtil {
	// only addCount == -1 shifts the month back; any other value just reformats to yyyy-MM
	public static String addStringMonth(String yearmonth , int addCount ) {
		// Null or empty input returns null before parsing. A string without "-", or with parts
		// that are not numbers, throws from the array index or from parseInt.
		if(!StringUtil.hasValue(yearmonth)||"".equals(yearmonth)){
			return null;
		}
		
		int intYear = Integer.parseInt(yearmonth.split("-")[0]);
		int intMonth = Integer.parseInt(yearmonth.split("-")[1]) ;
		
		// Example: "2023-01" with -1 wraps to "2022-12", while "2023-05" becomes "2023-04".
		if( addCount == -1 && intMonth == 1 ) {
			intMonth = 12 ;
			intYear -- ;
		}else if ( addCount == -1 ) {
			intMonth -- ;
		}		
		
		// Months below 10 get a leading zero, so "2023-5" with addCount 0 becomes "2023-05".
		return intMonth > 9 ? intYear+"-"+intMonth : intYear +"-0"+intMonth ;
		
	}
	
	/**
	 * yearmonth gives the date prefix, but strYear and intMonth choose the last day, so the caller
	 * must keep all three consistent. A month outside 1..12 matches no branch and the result stays
	 * null.
	 */
	public static String getEndDate( String yearmonth , String strYear , int  intMonth ) {
		String strEnd = null ;
		 if(intMonth==1||intMonth==3||intMonth==5||intMonth==7||intMonth==8||intMonth==10||intMonth==12){   		 
			 strEnd =  addStringMonth(yearmonth, 0) + "-"+"31";
		 }
		 
		 if(intMonth==4||intMonth==6||intMonth==9||intMonth==11){	  
			 strEnd =  addStringMonth(yearmonth, 0) + "-"+"30";
		 }
		 
		 if(intMonth==2){
			 // Example: strYear "2024" is a leap year, so yearmonth "2024-02" gives "2024-02-29".
			 if(isLeapYear(Integer.parseInt(strYear))){				 
				 strEnd = addStringMonth(yearmonth, 0) + "-"+"29";
			 }else{				 
				 strEnd = addStringMonth(yearmonth, 0)+ "-" + "28";
			 }
		 }
		return strEnd ;
	}
	/**
	 * Returns the number of days in the month. A month outside 1..12 returns 0.
	 */
	@SuppressWarnings("unused")
	public static int getday(String yearmonth) {

	
        int intYear=Integer.parseInt(yearmonth.split("-")[0]);
		int intMonth=Integer.parseInt(yearmonth.split("-")[1]);
		int day = 0 ;
		if(intMonth==1||intMonth==3||intMonth==5||intMonth==7||intMonth==8||intMonth==10||intMonth==12){   		
	         day=31;
		 }
		if(intMonth==4||intMonth==6||intMonth==9||intMonth==11){	  
			day=30;
		 }		 
		if(intMonth==2){
			 if(isLeapYear(intYear)){				 
				 day = 29;
			 }else{				 
				 day=28;
			 }
		 }
		return day ;
	}
	
	public static boolean isLeapYear(int year ) {
		// A year is leap if divisible by 4 but not by 100, or if divisible by 400. So 2000 is leap
		// and 1900 is not.
		if((year%4==0&&year%100!=0)||year%400==0){
	           return true;
	    }else{
	       return false;
	    }
		
	}
	
	// appends every yyyy-MM month from sy-sm through ey-em to monthList
	public static List<String> getKqy(String sy , String sm ,  String ey , String em , List<String> monthList)
	{    
		
	    if(sy.equals(ey))
	    
	    {
	    	// The months are compared as strings. When they are equal the pair is added as given,
	    	// without padding, so "2023" with "5" adds "2023-5".
	    	if(sm.equals(em))
	    	{
	    		monthList.add(sy+"-" + sm);
	    		
	    	}else {
	    		// If em is below sm within the same year, this loop adds nothing.
	    		for(int j = Integer.parseInt(sm) ; j <= Integer.parseInt(em);j ++)
	    		{
	    			
	    			if(Integer.toString(j).length() !=2)
		    		 {
	    				monthList.add(sy+"-0" + j);
	    				
		    		 }else {
		    			 monthList.add(sy+"-" + j);
		    		 }
	    			
	    		}
	    		
	    	}
	    	
	    }else{
	    	
	    	// The first year runs from sm to 12, the last year from 1 to em, and the years between
	    	// get all twelve months. Example: 2022-11 to 2024-02 adds 2022-11, 2022-12, all of
	    	// 2023, then 2024-01 and 2024-02. If ey is before sy, nothing is added.
	    	for(int j = Integer.parseInt(sy); j<=Integer.parseInt(ey);j++)
		      {
		    	  
		    	if (j ==Integer.parseInt(sy))
		    	{
		    		for(int k = Integer.parseInt(sm);k <=12; k++)
		    		{
		    			if(Integer.toString(k).length() !=2)
			    		 {
			    			 monthList.add(j + "-0" + k);
			    			 
			    		 }else {
			    			 monthList.add(j + "-" + k);
			    		 }
		    			
		    		}
		    		
		    	}else if(j == Integer.parseInt(ey)){
		    		
		    		for(int k =1;k <=Integer.parseInt(em);k++)
		    		{
		    			if(Integer.toString(k).length() !=2)
			    		 {
			    			 monthList.add( j + "-0" + k);
			    			 
			    		 }else {
			    			 monthList.add(j + "-" + k);
			    		 }
		    			
		    		}
		    	}else {
		    		for(int k =1;k <=12;k++)
		    		{
		    			if(Integer.toString(k).length() !=2)
			    		 {
			    			 monthList.add(j + "-0" + k);
			    		 }else {
			    			 monthList.add(j + "-" + k);
			    		 }
		    			
		    		}
		    	}
		    	
		    	
		      }
	    	
	    }
	          
	          
	          // This is the caller's own list, now holding the appended months.
	          return monthList ;
	}
	
	 @SuppressWarnings("unused")
	public static String getWeek(Date datenow){
	        
	        
	        String week = "";
	    
	        GregorianCalendar calendar = new GregorianCalendar();
	        
	        calendar.setTime(datenow);
	        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. It is read in the default time
	        // zone of the new calendar.
	        switch(calendar.get(Calendar.DAY_OF_WEEK)){
	            case 1:{
	                week = "星期日";
	                break;
	            }
	            case 2:{
	                week = "星期一";
	                break;
	            }
	            case 3:{
	                week = "星期二";
	                break;
	            }
	            case 4:{
	                week = "星期三";
	                break;
	            }
	            case 5:{
	                week = "星期四";
	                break;
	            }
	            case 6:{
	                week = "星期五";
	                break;
	            }
	            case 7:{
	                week = "星期六";
	                break;
	            }
	            default :{
	                week ="";
	                break;
	            }
	        }

	        return week;
	    }



}
