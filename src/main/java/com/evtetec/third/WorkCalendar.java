package com.evtetec.third;

import java.util.Date;

/**
 * 日历接口
 *
 *
 */
public interface WorkCalendar {

    /**
     * <pre>
     *  获取两个日期之间的工作日、自然日，包括开始日期和结束日期。
     * </pre>
     *
     * @param startDate
     *            开始日期
     * @param endDate
     *            结束日期
     * @param workflow
     *            0自然日，1工作日
     * @param tenantId
     *            租户ID
     * @return int 两者之间的日期
     */
    public int getWorkdaysFromTwoDate(Date startDate, Date endDate, int workflow, String tenantId);

    /**
     * <pre>
     *  获取两个日期之间的工作日、自然日，包括开始日期和结束日期。
     * </pre>
     *
     * @param start
     *            开始日期
     * @param end
     *            结束日期
     * @param workFlow
     *            0 自然日，1 工作日
     * @param tenantId
     *            租户ID
     * @return 两者之间的日期
     */
    public int getWorkdaysFromTwoDate(String start, String end, int workFlow, String tenantId);

    /**
     * <pre>
     *  获取 startDate 的 num 个自然日或者工作日之后的日期，startDate+num。
     * </pre>
     *
     * @param startDate
     *            开始日期
     * @param num
     *            个数
     * @param workFlow
     *            0 自然日，1 工作日
     * @param tenantId
     *            租户ID
     * @return 获取指定日期之后多少天的某一个日期
     */
    public Date getDateAfter(Date startDate, int num, int workFlow, String tenantId);
}
