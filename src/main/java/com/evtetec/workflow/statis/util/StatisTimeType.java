/*
 * Maps each report period code to the date range that a statistics query uses. Each constant reads
 * its own fields from UserStatisModel and computes a start and an end Date. It shifts both by
 * DEAULTSAMEYEAR years to get the same period one year earlier. It then writes all four values as
 * formatted strings onto the entity passed in and returns that entity. findByCode is the lookup
 * from the request's code string, and it returns null for blank or unknown codes, which callers
 * must handle.
 */
package com.evtetec.workflow.statis.util;

import com.google.common.base.Objects;
import com.evtetec.utils.DateUtil;
import com.evtetec.utils.StringUtil;
import com.evtetec.workflow.statis.entity.StatisResult;
import com.evtetec.workflow.statis.model.UserStatisModel;

import java.util.Date;

/**
 * @Title StatisTimeType.java
 * @Description 查询的type，自定义，日报，月报，季报，年报几种
 */
public enum StatisTimeType {

    /**
     * Custom range: the start date is taken from midnight and the end date runs to 23:59:59, so
     * choosing the same day for both covers that whole day.
     */
    AUTO("auto", "自定义") {
        @Override
        public <T extends StatisResult> T makeSearcherParam(UserStatisModel searchModel, T statisEntity) {
            String autoStartTime = searchModel.getAutoStartTime();
            Date startTime = DateUtil.getDate(autoStartTime, "yyyy-MM-dd");
            // 开始时间 自定义的周期指定了日期，时间部分不指定，取0-0-0
            startTime = DateUtil.setHHmmss(startTime, 0, 0, 0);
            String autoEndTime = searchModel.getAutoEndTime();
            Date endTime = DateUtil.getDate(autoEndTime, "yyyy-MM-dd");
            // 对于结束时间 取的是当天的23-59-59
            endTime = DateUtil.setHHmmss(endTime, 23, 59, 59);
            // The same-period bounds are the main bounds moved back one year.
            Date sameStartTime = DateUtil.addDateYear(startTime, DEAULTSAMEYEAR);
            Date sameEndTime = DateUtil.addDateYear(endTime, DEAULTSAMEYEAR);

            statisEntity.setStartTime(DateUtil.formatDateTime(startTime));
            statisEntity.setEndTime(DateUtil.formatDateTime(endTime));
            statisEntity.setSameStartTime(DateUtil.formatDateTime(sameStartTime));
            statisEntity.setSameEndTime(DateUtil.formatDateTime(sameEndTime));

            return statisEntity;
        }

    },
    /**
     * Daily report: both bounds lie on the chosen day.
     */
    DAY("day", "日报") {
        @Override
        public <T extends StatisResult> T makeSearcherParam(UserStatisModel searchModel, T statisEntity) {
            String dayTime = searchModel.getDayTime();
            Date startTime = DateUtil.getDate(dayTime, "yyyy-MM-dd");
            startTime = DateUtil.setHHmmss(startTime, 0, 0, 0);
            // The end is derived from the start, which is already at midnight, so both bounds
            // share one date and span 00:00:00 to 23:59:59.
            Date endTime = DateUtil.setHHmmss(startTime, 23, 59, 59);
            Date sameStartTime = DateUtil.addDateYear(startTime, DEAULTSAMEYEAR);
            Date sameEndTime = DateUtil.addDateYear(endTime, DEAULTSAMEYEAR);

            statisEntity.setStartTime(DateUtil.formatDateTime(startTime));
            statisEntity.setEndTime(DateUtil.formatDateTime(endTime));
            statisEntity.setSameStartTime(DateUtil.formatDateTime(sameStartTime));
            statisEntity.setSameEndTime(DateUtil.formatDateTime(sameEndTime));
            return statisEntity;
        }
    },
    /**
     * Monthly report: the month string is parsed as year-month, and the range spans that month's
     * first to last date as DateUtil computes them.
     */
    MONTH("month", "月报") {
        @Override
        public <T extends StatisResult> T makeSearcherParam(UserStatisModel searchModel, T statisEntity) {
            String month = searchModel.getMonthMonth();
            Date date = DateUtil.getDate(month, "yyyy-MM");
            Date startTime = DateUtil.getFirstDateOfMonth(date);
            Date endTime = DateUtil.getLastDateOfMonth(date);
            Date sameStartTime = DateUtil.addDateYear(startTime, DEAULTSAMEYEAR);
            Date sameEndTime = DateUtil.addDateYear(endTime, DEAULTSAMEYEAR);
            statisEntity.setStartTime(DateUtil.formatDateTime(startTime));
            statisEntity.setEndTime(DateUtil.formatDateTime(endTime));
            statisEntity.setSameStartTime(DateUtil.formatDateTime(sameStartTime));
            statisEntity.setSameEndTime(DateUtil.formatDateTime(sameEndTime));
            return statisEntity;

        }
    },
    /**
     * Quarterly report built from a year string and a quarter number.
     */
    QUARTER("quarter", "季报") {
        @Override
        public <T extends StatisResult> T makeSearcherParam(UserStatisModel searchModel, T statisEntity) {
            String year = searchModel.getQuarterYear();
            String quarter = searchModel.getQuarterQuarter();
            // The quarter string must be an integer, and it is taken as zero-based: first = q * 3
            // + 1 and last = (q + 1) * 3, so 0 gives months 1 to 3, 1 gives 4 to 6, and 3 gives 10
            // to 12.
            int quarterInt = Integer.parseInt(quarter);
            // 季度中的第一个月 (季度 * 3 + 1)
            int firstMonth = (quarterInt * 3 + 1);
            // 季度中的最后一个月 (季度 * 3 + 3)
            int lastMonth = (quarterInt + 1) * 3;
            // The month number is appended without zero padding, so quarter 1 builds the year
            // followed by "-4" here and "-6" for the end.
            Date startTime = DateUtil.getFirstDateOfMonth(DateUtil.getDate(year + "-" + firstMonth, "yyyy-MM"));
            Date endTime = DateUtil.getLastDateOfMonth(DateUtil.getDate(year + "-" + lastMonth, "yyyy-MM"));
            Date sameStartTime = DateUtil.addDateYear(startTime, DEAULTSAMEYEAR);
            Date sameEndTime = DateUtil.addDateYear(endTime, DEAULTSAMEYEAR);

            statisEntity.setStartTime(DateUtil.formatDateTime(startTime));
            statisEntity.setEndTime(DateUtil.formatDateTime(endTime));
            statisEntity.setSameStartTime(DateUtil.formatDateTime(sameStartTime));
            statisEntity.setSameEndTime(DateUtil.formatDateTime(sameEndTime));
            return statisEntity;
        }
    },
    /**
     * Yearly report: runs from January's first date to December's last date of the given year.
     */
    YEAR("year", "年报") {
        @Override
        public <T extends StatisResult> T makeSearcherParam(UserStatisModel searchModel, T statisEntity) {
            String year = searchModel.getYearYear();
            Date startTime = DateUtil.getFirstDateOfMonth(DateUtil.getDate(year + "-01", "yyyy-MM"));
            Date endTime = DateUtil.getLastDateOfMonth(DateUtil.getDate(year + "-12", "yyyy-MM"));
            Date sameStartTime = DateUtil.addDateYear(startTime, DEAULTSAMEYEAR);
            Date sameEndTime = DateUtil.addDateYear(endTime, DEAULTSAMEYEAR);

            statisEntity.setStartTime(DateUtil.formatDateTime(startTime));
            statisEntity.setEndTime(DateUtil.formatDateTime(endTime));
            statisEntity.setSameStartTime(DateUtil.formatDateTime(sameStartTime));
            statisEntity.setSameEndTime(DateUtil.formatDateTime(sameEndTime));
            return statisEntity;

        }
    };

    /**
     * The value findByCode compares against the request's statistics type.
     */
    private String code;
    /**
     * Display label for the period; findByCode does not use it.
     */
    private String message;

    /**
     * Each constant adds this to the year of both of its bounds through addDateYear.
     */
    private static final int DEAULTSAMEYEAR = -1;// 同期默认是上一年

    /**
     * @param searchModel 查询model
     * @param statisEntity 查询param
     * @return 查询param
     * @Description 产生查询参数&不同的时间设置 开始时间结束时间 同期的开始时间和结束时间.
     */
    public abstract <T extends StatisResult> T makeSearcherParam(UserStatisModel searchModel, T statisEntity);

    /**
     * 根据code获取枚举enum
     *
     * @param code 查询的类型
     * @return 查询的时间长度枚举
     */
    public static StatisTimeType findByCode(String code) {
        // A blank code skips the scan and returns null.
        if (StringUtil.hasValue(code)) {
            for (StatisTimeType item : StatisTimeType.values()) {
                // Guava's Objects.equal compares null-safely; the first constant with an equal
                // code is returned, and a miss falls through to null.
                if (Objects.equal(code, item.getCode())) {
                    return item;
                }
            }
        }
        return null;
    }

    StatisTimeType(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
