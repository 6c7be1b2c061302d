package com.evtetec.third;

import java.util.List;

/**
 * <pre>
 * 	子类接口, 获取
 * </pre>
 */
public interface RelationUsers {

    /**
     * <pre>
     * 	根据参数列表获取到相应的用户列表
     * 	param0; 用户ID
     * 	param1; param2 用于扩展使用
     * </pre>
     *
     * @param params
     *            参数列表
     * @return 取到相应的用户列表
     */
    public List<String> getRelations(String... params);
}
