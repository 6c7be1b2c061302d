/*
 * Enumerates workflow states. Each state carries a numeric-string code, a Chinese label and an
 * English key. Both lookups scan values() in declaration order, return the first match, and return
 * null when nothing matches. The English key also selects the localised label through Hi18n.
 */
package com.evtetec.workflow.monitor.entity;

import com.google.common.base.Objects;
import com.evtetec.language.Hi18n;

/**
 * 流程状态
 *
 */
public enum FlowStatus {
    INIT("100","起草","init"),
    NORMAL("110","正常","normal"),
    JOINTLY("120","会签","jointly"),
    BACK("130","退回","back"),
    PAUSE("140","暂停","pause"),
    REVOKES("150","撤办","revoke"),

    SUB("160","子流程","subFlow"),
    END("170","结束","end"),
    EXCEPTION("180","终止","exception"),
    GETBACK("190","拿回","getBack"),

    WARN("-1","预警","warn"),
    EXTENDED("300","超期","extended"),
    /**
     * Shares code "300" with EXTENDED, so getByCode("300") always returns EXTENDED, which is
     * declared first, and never EXCEED.
     */
    EXCEED("300","超期","exceed"),
    OVEREXCEED("400","严重超期","overexceed");

    /**
     * The argument is trimmed before an exact, case-sensitive comparison, so " end " finds END but
     * "End" returns null; a null argument throws NullPointerException from trim().
     */
    public static FlowStatus getByEnName(String enName){
        for (FlowStatus item : FlowStatus.values()) {
            if (Objects.equal(enName.trim(), item.getEnname())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Trims the code first, so " 170 " matches END; a null code throws NullPointerException.
     */
    public static FlowStatus getByCode(String code){
        for (FlowStatus item : FlowStatus.values()) {
            if (Objects.equal(code.trim(), item.getCode())) {
                return item;
            }
        }
        return null;
    }

    private String code;
    private String name;
    private String enname;

    FlowStatus(String code,String name,String enname){
        this.code=code;
        this.name=name;
        this.enname=enname;
    }

    /**
     * Looks up the "flowstatus" group with the English key, not the Chinese name.
     */
    public String getHi18nName(){
        return Hi18n.getVal("flowstatus", this.enname);
    }

    public String getName() {
        return name;
    }

    public String getEnname() {
        return enname;
    }

    public String getCode() {
        return code;
    }
}
