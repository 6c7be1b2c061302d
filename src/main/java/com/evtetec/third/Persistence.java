package com.evtetec.third;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作
 *
 */
public interface Persistence {

    /**
     * 获取UUID
     */
    public String getUUID();

    /**
     * <pre>
     * 	执行更新功能
     * </pre>
     *
     * @param sqlParams 多条SQL，SQL执行的参数
     * @return 是否更新成功
     */

    public boolean executeUpdate(Map<String, List<Object>> sqlParams);

    /**
     * <pre>
     * 	在指定的租户ID上执行更新功能，可用于同步远程租户数据
     * </pre>
     *
     * @param sqlParams 多条SQL，SQL执行的参数
     * @param tenantId 租户ID
     * @return 是否更新成功
     */

    public boolean executeUpdate(Map<String, List<Object>> sqlParams, String tenantId);

    /**
     * <pre>
     * 	执行更新方法
     * </pre>
     *
     * @param sql  sql语句
     * @param params 参数
     * @return 执行是否成功
     */
    public boolean executeUpdate(String sql, List<? extends Object> params);

    /**
     * <pre>
     * 	在指定的租户上执行更新方法，可用于同步远程数据
     * </pre>
     *
     * @param sql  sql语句
     * @param params 参数
     * @param tenantId 租户ID，不传递租户ID，走默认流程，传递则在指定的租户上运行
     * @return 执行是否成功
     */
    public boolean executeUpdate(String sql, List<? extends Object> params, String tenantId);

    /**
     * 执行多条更新方法，单个SQL失败则回退
     *
     * @param sqlParams Map&lt;sql, List&lt;params&gt;&gt;
     * @return 是否执行成功
     */
    public boolean executeMultiUpdate(Map<String, List<Object>> sqlParams);

    /**
     * 执行多条更新方法，单个SQL失败则回退
     *
     * @param sqlParams Map&lt;sql, List&lt;params&gt;&gt;
     * @param tenantId 租户ID
     * @return 是否执行成功
     */
    public boolean executeMultiUpdate(Map<String, ? extends Collection<?>> sqlParams, String tenantId);

    /**
     * 保存clob格式字段数据
     *
     * @param sql
     *            sql语句，例如，"insert into test (id, name) values (?,?) "
     * @param params
     *            List&lt;String&gt; 或 List&lt;byte[]&gt;
     * @return 是否保存成功
     */
    public boolean saveClob(String sql, String column, List<? extends Object> params);

    /**
     * 保存clob格式字段数据.不同于saveClob(sql, column, params)，该方法执行的sql语句中，占位符?为固定的2个，即?params[0] 和
     * ?params[1]，sql例如，
     * "insert into test (id, column) values (?,?) "
     *
     * @param sql
     *            sql语句
     * @param column
     *            字段名称
     * @param params
     *            两个元素，一个String类型，一个byte[]类型 或一个byte[]数组
     * @param tenantId
     *            租户ID
     * @return 是否保存成功
     */
    public boolean saveClob(String sql, String column, List<? extends Object> params, String tenantId);

    /**
     * 更新Blob格式字段数据.如果值为null，则blobValue传null
     *
     * @param tableName
     *            表名称
     * @param columnName
     *            字段名称
     * @param blobValue
     *            流数据
     * @param where
     *            条件
     * @return true
     */
    public boolean updateBlob(String tableName, String columnName, InputStream blobValue, String where);

    /**
     * 更新Blob格式字段数据.如果值为null，则blobValue传null
     *
     * @param tableName
     *            表名称
     * @param columnName
     *            字段名称
     * @param blobValue
     *            流数据
     * @param where
     *            条件
     * @param tenantId
     *            租户ID
     * @return true
     */
    public boolean updateBlob(String tableName, String columnName, InputStream blobValue, String where, String tenantId);

    /**
     * 保存对象数据
     *
     * @param object
     *            参数包括：tableName、key、column、value。
     *            其中tableName，表名称，为String格式；key，表主键名称，为String格式；
     *            column，字段名称，为String格式；value，字段值可以为byte[]格式，也可以为String格式
     * @return true
     */
    public boolean saveObjectData(Map<String, Object> object);

    /**
     * 保存对象数据
     *
     * @param object
     *            参数包括：tableName、key、column、value。
     *            其中tableName，表名称，为String格式；key，表主键名称，为String格式；
     *            column，字段名称，为String格式；value，字段值可以为byte[]格式，也可以为String格式
     * @param tenantId
     *            租户ID
     * @return true
     */
    public boolean saveObjectData(Map<String, Object> object, String tenantId);

    /**
     * 用于返回一行的数据，数据是String[]类型的数据。为某一行的数据。
     *
     * @param sql
     *            语句
     * @param params
     *            需要的参数
     * @return SQL 查询单个List数据结果集
     */
    public List<Object> getSingleList(String sql, List<? extends Object> params);

    /**
     * 用于返回一行的数据，数据是String[]类型的数据。为某一行的数据。
     *
     * @param sql
     *            语句
     * @param params
     *            需要的参数
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return SQL 查询单个List数据结果集
     */
    public List<Object> getSingleList(String sql, List<? extends Object> params, String tenantId);

    /**
     * 用于返回结果集数据.List&lt;String[]&gt;
     *
     * @param sql
     *            语句
     * @param params
     *            需要的参数
     * @return SQL 查询多个List数据结果集
     */
    public List<List<Object>> getMultiList(String sql, List<? extends Object> params);

    /**
     * 用于返回结果集数据.List&lt;String[]&gt;
     *
     * @param sql
     *            语句
     * @param params
     *            需要的参数
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return SQL 查询多个List数据结果集
     */
    public List<List<Object>> getMultiList(String sql, List<? extends Object> params, String tenantId);

    /**
     * 获取分页查询的数据
     *
     * @param sql
     *            sql语句,sql字段，不能包含.这种方式写字段名称
     * @param params
     *            参数
     * @param pageno
     *            页号
     * @param pagesize
     *            页长度
     * @return SQL 查询分页的结果集
     */
    public List<List<Object>> getPagingList(String sql, List<? extends Object> params, int pageno, int pagesize);

    /**
     * 获取分页查询的数据
     *
     * @param sql
     *            sql语句,sql字段，不能包含.这种方式写字段名称
     * @param params
     *            参数
     * @param pageno
     *            页号
     * @param pageSize
     *            页长度
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return SQL 查询分页的结果集
     */
    public List<List<Object>> getPagingList(String sql, List<? extends Object> params, int pageno, int pageSize, String tenantId);

    /**
     * 查询一个Map类型的数据
     *
     * @param sql
     *            sql语句，sql字段，不能包含.这种方式写字段名称
     * @param params
     *            需要的参数
     * @return SQL 单个Map数据结果集
     */
    public Map<String, Object> getSingleMap(String sql, List<? extends Object> params);

    /**
     * 查询一个Map类型的数据
     *
     * @param sql
     *            sql语句，sql字段，不能包含.这种方式写字段名称
     * @param params
     *            需要的参数
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return SQL 单个Map数据结果集
     */
    public Map<String, Object> getSingleMap(String sql, List<? extends Object> params, String tenantId);

    /**
     * 用于返回Map集合类型的数据
     *
     * @param sql
     *            sql语句，sql字段，不能包含.这种方式写字段名称
     * @param params
     *            需要的参数
     * @return SQL 多个Map数据结果集
     */
    public List<Map<String, Object>> getMultiMap(String sql, List<? extends Object> params);

    /**
     * 用于返回Map集合类型的数据
     *
     * @param sql
     *            sql语句，sql字段，不能包含.这种方式写字段名称
     * @param params
     *            需要的参数
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return SQL 多个Map数据结果集
     */
    public List<Map<String, Object>> getMultiMap(String sql, List<? extends Object> params, String tenantId);

    /**
     * 用于返回分页数据，Map集合类型的
     *
     * @param sql
     *            sql语句，字段，不能包含.这种方式写字段名称
     * @param params
     *            参数
     * @param pageNO
     *            页号
     * @param pageSize
     *            页长度
     * @return SQL 查询分页结果集
     */
    public List<Map<String, Object>> getPagingMap(String sql, List<? extends Object> params, int pageNO, int pageSize);

    /**
     * 用于返回分页数据，Map集合类型的
     *
     * @param sql
     *            sql语句，字段，不能包含.这种方式写字段名称
     * @param params
     *            参数
     * @param pageno
     *            页号
     * @param pageSize
     *            页长度
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return SQL 查询分页结果集
     */
    public List<Map<String, Object>> getPagingMap(String sql, List<? extends Object> params, int pageno, int pageSize, String tenantId);

    /**
     * 查询一个实体对象
     *
     * @param sql
     *            sql语句
     * @param params
     *            参数
     * @param returnType
     *            返回实体对象类型
     * @return 查询一个实体对象的结果集
     */
    public <T> T getSingleObject(String sql, List<? extends Object> params, Class<T> returnType);

    /**
     * 查询一个实体对象
     *
     * @param sql
     *            sql语句
     * @param params
     *            参数
     * @param returnType
     *            返回实体对象类型
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return 查询一个实体对象的结果集
     */
    public <T> T getSingleObject(String sql, List<? extends Object> params, Class<T> returnType, String tenantId);

    /**
     * 查询多个实体对象
     *
     * @param sql
     *            sql语句
     * @param params
     *            参数
     * @param returnType
     *            返回实体对象类型
     * @return 查询多个实体对象的结果集
     */
    public <T> List<T> getMultiObject(String sql, List<? extends Object> params, Class<T> returnType);

    /**
     * 查询多个实体对象
     *
     * @param sql
     *            sql语句
     * @param params
     *            参数
     * @param returnType
     *            返回实体对象类型
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return 查询多个实体对象的结果集
     */
    public <T> List<T> getMultiObject(String sql, List<? extends Object> params, Class<T> returnType, String tenantId);

    /**
     * 用于返回实体对象类型的值
     *
     * @param sql
     *            sql语句
     * @param params
     *            参数
     * @param pageNo
     *            页号
     * @param pageSize
     *            页长度
     * @param returnType
     *            返回实体对象类型
     * @return 查询分页实体对象的结果集
     */

    public <T> List<T> getPagingObject(String sql, List<? extends Object> params, int pageNo, int pageSize, Class<T> returnType);

    /**
     * 用于返回实体对象类型的值
     *
     * @param sql
     *            sql语句
     * @param params
     *            参数
     * @param pageSize
     *            页长度
     * @param pageNo
     *            页号
     * @param returnType
     *            返回实体对象类型
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return 查询分页实体对象的结果集
     */

    public <T> List<T> getPagingObject(String sql, List<? extends Object> params, int pageSize, int pageNo, Class<T> returnType, String tenantId);

    /**
     * 主要用于返回查询数据条数，分页处理
     *
     * @param sql
     *            sql语句
     * @param params
     *            参数
     * @return 查询结果集的个数
     */
    public int getRsCount(String sql, List<? extends Object> params);

    /**
     * 主要用于返回查询数据条数，分页处理
     *
     * @param sql
     *            sql语句
     * @param params
     *            参数
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return 查询结果集的个数
     */
    public int getRsCount(String sql, List<? extends Object> params, String tenantId);

    /**
     * 获取clob数据，根据特定表、特定字段、特定主键获取数据
     *
     * @param tableName
     *            表名称
     * @param column
     *            字段名称
     * @param key
     *            主键名称
     * @return clob数据内容
     */
    public String getClobContent(String tableName, String column, String key);

    /**
     * 获取clob数据，根据特定表、特定字段、特定主键获取数据
     *
     * @param tableName
     *            表名称
     * @param column
     *            字段名称
     * @param key
     *            主键名称
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return clob数据内容
     */
    public String getClobContent(String tableName, String column, String key, String tenantId);

    /**
     * 获取blob字段的流数据
     *
     * @param tableName
     *            表名称
     * @param columnName
     *            字段名称
     * @param key
     *            主键名称
     * @return byte[] blob 字段的流数据
     */
    public byte[] getBlobContentBytes(String tableName, String columnName, String key);

    /**
     * 获取blob字段的流数据
     *
     * @param tableName
     *            表名称
     * @param columnName
     *            字段名称
     * @param key
     *            主键名称
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return byte[] blob 字段的流数据
     */
    public byte[] getBlobContentBytes(String tableName, String columnName, String key, String tenantId);

    /**
     * <pre>
     * 根据表名称，获取该表的各个字段信息。
     * 	返回结果为Map
     * Map<String, Object>
     * 	key :
     * 		TABLE_NAME;TABLE_TYPE;TABLE_SCHEMA;TABLE_ROWS;AVG_ROW_LENGTH;DATA_LENGTH;CREATE_TIME;COLUMN_NAMES
     *  COLUMNS_TYPE;COLUMNS_DESC;COLUMNS_NULLABLE;COLUMNS_DEFAULTS;COLUMNS_MAXLEN;COLUMNS_ISKEY;COLUMNS_SECCION
     * 	value :
     * 		根据key中的描述获取对应的列的数据信息，以";"作为分割符
     * </pre>
     *
     * @param tableName
     *            表名称
     * @return 数据库表
     */
    public Map<String, Object> getTableColumnMsg(String tableName);

    /**
     * 根据表名称，获取该表的各个字段信息
     *
     * @param tableName
     *            表名称
     * @return 数据信息
     */
    public Map<String, Object> getTableColumnMsg(String tableName, boolean isfrom);

    /**
     * 根据表名称，获取该表的各个字段信息
     *
     * @param tableName
     *            表名称
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return 数据信息
     */
    public Map<String, Object> getTableColumnMsg(String tableName, boolean isfrom, String tenantId);

    /**
     * <pre>
     * 	获取数据库中所有的表名称。
     * 	返回值是List，内部为String类型  {1, 2, ...}
     * </pre>
     *
     * @return 数据库表名称列表
     */
    public List<Object> getTableNames();

    /**
     * <pre>
     *  获取数据库中所有的表名称。
     * 	返回值是List，内部为String类型
     * 	{
     * 		1,
     * 		2,
     * 		...
     * 	}
     * </pre>
     *
     * @param tenantId
     *            租户ID，用于切换租户数据源
     * @return 数据库表名称列表
     */
    public List<Object> getTableNames(String tenantId);

    /**
     * 获取数据库的类型
     *
     * @param tenantId
     *            租户ID
     * @return 数据库类型
     */
    public String getDbType(String tenantId);

    /**
     * <pre>
     * 	获取默认的数据库类型
     * </pre>
     *
     * @return 数据库类型
     */
    public String getDefaultDbType();

    /**
     * <pre>
     * 	判断租户代码(tenantcode)是否存在
     * </pre>
     *
     * @param tenantId
     *            租户ID
     * @return true 存在 ， false 不存在
     */
    public boolean validateIdentifier(String tenantId);

    /**
     * <pre>
     * 	获取默认的租户代码
     * </pre>
     *
     * @return 默认的租户代码
     */
    public String getDefaultDatabaseIdentifier();
}
