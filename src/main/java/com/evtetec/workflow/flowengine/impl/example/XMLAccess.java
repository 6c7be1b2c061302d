/*
 * Date arithmetic and comparison helpers for workflow deadlines, built on the string/Date
 * conversions inherited from XMLCore, plus small wrappers for deep cloning, attachment saving,
 * map-to-JSON conversion and starting message sending. String overloads parse with getDateTime and
 * then hand off to the Date overloads, which call DateUtil. adjustStr formats its result back with
 * getStringTime. The difference methods take whole seconds between the two parsed times and scale
 * them to days, hours or minutes. Several methods return fixed values without reading their
 * arguments.
 */
package com.evtetec.workflow.flowengine.impl.example;

import com.evtetec.file.AttachmentUtil;
import com.evtetec.utils.DateUtil;
import com.evtetec.util.DeepCloneObject;
import com.evtetec.utils.json.JsonUtil;
import com.evtetec.workflow.flowengine.pool.TodoService;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class XMLAccess extends XMLCore{

        /**
         * 获取信息，此实现返回null
         * @param property
         * @return
         */
        public String getInfo(String property){
                return null;
        }

        /**
         * 时间转换
         * @param startTime
         * @param adjusttime
         * @param adjustType
         * @return
         */
        public Date adjust(String startTime,int adjusttime, String adjustType){
                // The string is parsed by the inherited getDateTime before the interval is
                // applied, so the accepted format is whatever that parser takes.
                Date date=this.getDateTime(startTime);
                return this.adjust(date, adjusttime,adjustType);
        }

        /**
        * 得到时间增加X时间后的时间
        *

        * @param 间隔类型 YEAR 年

           MONTH 月

           DAY 日

           HOUR 小时

           MINUTE 分钟

           SECOND 秒

        * @return java.util.Date 增加时间后的时间
           */
         public Date adjust(Date startTime,int i, String IntervalType){
                 // Type names match case-insensitively, and only Day and Hour also accept the
                 // one-letter forms D and H; a null type throws NullPointerException here.
                 if(IntervalType.equalsIgnoreCase("Year")){
                        return DateUtil.addDateYear(startTime, i);
                 }else if(IntervalType.equalsIgnoreCase("Month")){
                        return DateUtil.addDateMonth(startTime, i);
                 }else if(IntervalType.equalsIgnoreCase("D")
                     ||IntervalType.equalsIgnoreCase("Day")
                     ){
                        return DateUtil.addDateDay(startTime, i);
                 }else if(IntervalType.equalsIgnoreCase("H")
                     ||IntervalType.equalsIgnoreCase("Hour")){
                        return DateUtil.addDateHour(startTime, i);
                 }else if(IntervalType.equalsIgnoreCase("Minute")){
                        return DateUtil.addDateMinute(startTime, i);
                 }else if(IntervalType.equalsIgnoreCase("Second")){
                        return DateUtil.addDateSecond(startTime, i);
                 }

                // Any unrecognised type ends here and returns the start date unchanged; for
                // example, adjust(d, 5, "Week") gives d back.
                return startTime;
         }


         public Date adjust(Date startTime,String unit, int diff)
         {
                  // The unit argument is not read: diff is always added as days, so adjust(d,
                  // "Hour", 2) moves d by two days.
                  return DateUtil.addDateDay(startTime,diff);
         }
         /**
         * 得到时间增加X天后的时间
         *
         * @return java.util.Date 增加时间后的时间
            */

         public Date adjustDate(String startTime,String IntervalType,int diff)
         {
            // With arguments (Date, String, int) this resolves to the overload above, so
            // IntervalType is ignored and diff counts days.
            return adjust(getDateTime(startTime),IntervalType,diff);
         }
         /**
         * 得到时间增加X天后的时间
         *
         * @return String 增加时间后的时间
            */

         public String adjustStr(String startTime,String IntervalType,int diff)
         {
            // Parses the string, adds days, then formats the result with the inherited
            // getStringTime.
            return getStringTime(adjustDate(startTime,IntervalType,diff));
         }

         /**
         * 得到时间之间的大、小关系
         *
         * @return(boolean) true(前时间在后时间之后),false（前时间在后时间之前）
            */
        public boolean isAfter(Date startTime,Date endTime)
        {
           return DateUtil.isAfter(startTime,endTime);
        }

        public boolean isAfter(String startTime,String endTime)
        {
           // Both strings go through getDateTime before DateUtil compares them.
           return DateUtil.isAfter(getDateTime(startTime),getDateTime(endTime));
        }

        /**
         * 比较两个时间+偏移量
         * @param nowDate
         * @param waringdate
         * @param adjustNum
         * @param adjustType
         * @return
         */
        public boolean isOverPass(String nowDate,String waringdate,int adjustNum,String adjustType)
        {
           Date nowDate1=this.getDateTime(nowDate);
           // The warning date is always shifted by adjustNum days, because "D" is passed instead
           // of adjustType; for example, a warning date of the 1st with adjustNum 3 counts as
           // overdue only once now is after the 4th.
           Date waringdate1= this.adjust(waringdate,adjustNum, "D");
           return this.isAfter(nowDate1,waringdate1);
        }
        public boolean isOverPass(Date nowDate,Date waringdate,int adjustNum,String adjustType)
        {
             // Unlike the String overload, this one uses adjustType, with the unit names accepted
             // by adjust(Date,int,String).
             Date waringdate1= this.adjust(waringdate,adjustNum, adjustType);
           return this.isAfter(nowDate,waringdate1);
        }



        /**
         * 计算时间差
         * @param start
         * @param end
         * @return
         */
        public String getTimeDifference(String start,String end)
        {
                return DateUtil.getSubtractDHM(start,end);
        }
        /**
         * 计算时间差，返回结果以（天）为单位，
         * @param date1
         * @param date2
         * @return
         */
        public String getTimeDifferenceDay(String date1,String date2){
               Date beginDate = this.getDateTime(date1);
               Date endDate = this.getDateTime(date2);
               // Integer division drops the milliseconds, and the difference is negative when
               // date2 is before date1.
               long second=(endDate.getTime()-beginDate.getTime())/1000;
                BigDecimal b1=new BigDecimal(second);
                BigDecimal b2=new BigDecimal(Double.toString(1*24*60*60));
                // Seconds are divided by 86400 and rounded half-up to two decimals; for example,
                // 36 hours is 129600 s, which gives 1.50 and the string "1.5".
                double date = b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();
                return Double.toString(date);
        }
         /**
         * 计算时间差，返回结果以（小时）为单位，
         * @param date1
         * @param date2
         * @return
         */
        public String getTimeDifferenceHour(String date1,String date2){
               Date beginDate = getDateTime(date1);
               Date endDate = getDateTime(date2);

               long second=(endDate.getTime()-beginDate.getTime())/1000;
                BigDecimal b1=new BigDecimal(second);
                BigDecimal b2=new BigDecimal(Double.toString(1*60*60));
                // Same scaling as the day version, with 3600 s per hour; for example, 5400 s gives
                // "1.5".
                double date = b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();
                return Double.toString(date);
        }
     /**
         * 计算时间差，返回结果以（分）为单位，
         * @param date1
         * @param date2
         * @return
         */
        public String getTimeDifferenceMin(String date1,String date2){
               Date beginDate = getDateTime(date1);
               Date endDate = getDateTime(date2);

               long second=(endDate.getTime()-beginDate.getTime())/1000;
                // Whole minutes are truncated toward zero, not rounded: 119 s gives 1, and -119 s
                // gives -1.
                long mint=second/60;
                return new Long(mint).toString();
        }


       public boolean saveLog(LinkedHashMap lm)
        {
                return true;
        }


       public Object clone(Serializable targetObj)
        {
               Object resultObj = null;
               try {
                       // Checked failures of the deep copy are rethrown unchecked, so callers need
                       // no try block.
                       resultObj=DeepCloneObject.clone(targetObj);
               } catch (IOException ioEx) {
                       throw new RuntimeException(ioEx);
               } catch (ClassNotFoundException cnfEx) {
                       throw new RuntimeException(cnfEx);
               }
              return resultObj;
        }

        public String getAttachmentObj(ArrayList storeAttList,String dataid,String attStr,String doctype)
        {

                return "";
        }

	/**
	 * 把list里面的数据保存到置换的数据源中
	 */
	public boolean saveAttachment(List attlist){
		// The returned flag is whatever AttachmentUtil reports for the whole list.
		return AttachmentUtil.saveAttachment(attlist);
	}

        public String SerializableMapToString(LinkedHashMap lhm)
        {
          return JsonUtil.mapToJson(lhm);
        }

        /**
         * 启动发送消息的线程
         */
        public void startThreadForSendMsg(String identifier)  {
             TodoService.instance().sendStart(identifier);
        }
}
