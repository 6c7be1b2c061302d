/*
 * Enumerates work order states, each with a numeric code, a Chinese label and an English key;
 * static lookups scan values() to find a state by code or by key. Display names are read from the
 * internationalisation resources under the English key.
 */
package com.evtetec.workflow.statis.cons;

import com.google.common.base.Objects;
import com.evtetec.language.Hi18n;

/**
 * @description: 工单状态
 */
public enum FlowStatus {
    /**
     * 起草
     */
    INIT(100,"起草","init"),
    /**
     * 正常
     */
    NORMAL(110,"正常","normal"),
    /**
     * 会签
     */
    JOINTLY(120,"会签","jointly"),
    /**
     * 退回
     */
    BACK(130,"退回","back"),
    /**
     * 暂停
     */
    PAUSE(140,"暂停","pause"),
    /**
     * 撤办
     */
    REVOKES(150,"撤办","revoke"),
    /**
     * 子工单
     */
    SUB(160,"子流程","subFlow"),
    /**
     * 结束
     */
    END(170,"结束","end"),
    /**
     * 终止
     */
    EXCEPTION(180,"终止","exception"),
    /**
     * 拿回
     */
    GETBACK(190,"拿回","getBack"),
    /**
     * 预警
     */
    WARN(-1,"预警","warn"),
    /**
     * 超期
     */
    EXTENDED(300,"超期","extended");

    private int code;
    private String name;
    private String enname;

    public static FlowStatus getByEnName(String enName) {
        for (FlowStatus item : FlowStatus.values()) {
            // Input is trimmed first, so " end " yields END; a null argument throws
            // NullPointerException, and an unknown key returns null.
            if (Objects.equal(enName.trim(), item.getEnname())) {
                return item;
            }
        }
        return null;
    }
    public static FlowStatus getByCode(Integer code){
        for (FlowStatus item : FlowStatus.values()) {
            // The int code is boxed for comparison, so a null code never matches; getByCode(-1)
            // returns WARN, and an unknown code returns null.
            if (Objects.equal(code, item.getCode())) {
                return item;
            }
        }
        return null;
    }

    private FlowStatus(int code, String name, String enname) {
        this.code = code;
        this.name = name;
        this.enname = enname;
    }

    public int getCode() {
        return code;
    }

    public String getEnname() {
        return enname;
    }

    /**
     * 名称按英文名从国际化资源中读取
     */
    public String getName() {
        return Hi18n.getVal("flowstatus", getEnname());
    }
}
