<#macro param attr>${r"#{"}${attr.name},jdbcType=${attr.jdbcType}}</#macro>
<#macro keyCondition><#list dto.attributeList?filter(a -> a.isPk) as attr>${attr.column} = <@param attr/><#sep> and </#list></#macro>
<#assign dtoType = dtoPkgName + "." + dto.beanName + "Dto">
<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE mapper PUBLIC "-//mybatis.org//DTD Mapper 3.0//EN" "http://mybatis.org/dtd/mybatis-3-mapper.dtd">
<mapper namespace="${dto.daoFullName}">
	<resultMap id="${dto.alias}Map" type="${dtoType}">
<#list dto.attributeList as attr>
		<${attr.isPk?string("id", "result")} column="${attr.column}" property="${attr.name}" jdbcType="${attr.jdbcType}"/>
</#list>
	</resultMap>

	<insert id="insert" parameterType="${dtoType}">
		insert into ${dto.tableName} (<#list dto.attributeList as attr>${attr.column}<#sep>, </#list>)
		values (<#list dto.attributeList as attr><@param attr/><#sep>, </#list>)
	</insert>

	<update id="updateByPrimaryKey" parameterType="${dtoType}">
		update ${dto.tableName}
		set <#list dto.attributeList?filter(a -> !a.isPk) as attr>${attr.column} = <@param attr/><#sep>, </#list>
		where <@keyCondition/>
	</update>

	<delete id="deleteByPrimaryKey" parameterType="${dtoType}">
		delete from ${dto.tableName}
		where <@keyCondition/>
	</delete>

	<select id="selectByPrimaryKey" parameterType="${dtoType}" resultMap="${dto.alias}Map">
		select <#list dto.attributeList as attr>${attr.column}<#sep>, </#list>
		from ${dto.tableName}
		where <@keyCondition/>
	</select>
</mapper>
