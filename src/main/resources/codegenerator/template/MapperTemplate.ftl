<#assign idColumn = (hostId!"ID")?lower_case>
<#assign p = r"#{">
<#assign table = tableName?upper_case>
<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<!-- ${className}: ${table} -->
<mapper namespace="${codePackage}.repository.${className}Repository">

	<resultMap id="${lowerName}" type="${codePackage}.entity.${className}">
		<id property="id" column="${idColumn?upper_case}"/>
<#list columnDatas as c><#if c.tableColumnName != idColumn>
		<result property="${c.columnName}" column="${c.tableColumnName?upper_case}"/>
</#if></#list>
	</resultMap>

	<sql id="columns"><#list columnDatas as c>${c.tableColumnName?upper_case}<#sep>, </#sep></#list></sql>

	<insert id="insert">
		INSERT INTO ${table} (<include refid="columns"/>)
		VALUES (<#list columnDatas as c>${p}<#if c.tableColumnName == idColumn>id<#else>${c.columnName}</#if>}<#sep>, </#sep></#list>)
	</insert>

	<update id="update">
		UPDATE ${table} SET <#list columnDatas?filter(c -> c.tableColumnName != idColumn) as c>${c.tableColumnName?upper_case} = ${p}${c.columnName}}<#sep>, </#sep></#list>
		WHERE ${idColumn?upper_case} = ${p}id}
	</update>

	<delete id="deleteId">
		DELETE FROM ${table} WHERE ${idColumn?upper_case} = ${p}id}
	</delete>

	<select id="findParam" resultMap="${lowerName}">
		SELECT <include refid="columns"/> FROM ${table}
		<where>
<#list columnDatas as c><#if c.tableColumnName != idColumn>
			<if test="${c.columnName} != null<#if c.dataType == "String" || c.dataType == "Object"> and ${c.columnName} != ''</#if>">AND ${c.tableColumnName?upper_case} = ${p}${c.columnName}}</if>
</#if></#list>
		</where>
	</select>

	<select id="findList" resultMap="${lowerName}">
		SELECT <include refid="columns"/> FROM ${table}
		<where>
<#list columnDatas as c><#if c.tableColumnName != idColumn>
			<if test="_parameter != null and ${c.columnName} != null<#if c.dataType == "String" || c.dataType == "Object"> and ${c.columnName} != ''</#if>">AND ${c.tableColumnName?upper_case} = ${p}${c.columnName}}</if>
</#if></#list>
		</where>
	</select>

	<select id="findListIds" resultMap="${lowerName}">
		SELECT <include refid="columns"/> FROM ${table} WHERE
		<choose>
			<when test="list != null and list.size() > 0">${idColumn?upper_case} IN <foreach collection="list" item="id" open="(" separator="," close=")">${p}id}</foreach></when>
			<otherwise>1 = 0</otherwise>
		</choose>
	</select>
</mapper>
