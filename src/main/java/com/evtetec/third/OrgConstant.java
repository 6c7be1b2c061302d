/*
 * Shared string constants for organization entries: the single-letter type codes, the "U_", "D_"
 * and "P_" id prefixes, and the separators ";", "~" and "/".
 */
package com.evtetec.third;

/**
 * 机构人员常量
 *
 *
 */
public interface OrgConstant {

    public final static String USER_FIX = "U_";

    public final static String DEPT_FIX = "D_";

    public final static String POSITION_FIX = "P_";

    public final static String USER = "U";

    public final static String DEPT = "D";

    public final static String GROUP = "G";

    public final static String POSITION = "P";

    public final static String ROLE = "R";

    public final static String SPLITCHAR = ";";

    public final static String AGENT_SPLITCHAR = "~";

    public final static String SUBJECTION_FIX = "/";

}
