package ${dtoPkgName};

<#if dto.haveDate>
import java.util.Date;
</#if>
<#if dto.haveBigDecimal>
import java.math.BigDecimal;
</#if>
<#if dto.haveTimestamp>
import java.sql.Timestamp;
</#if>

/**
 * ${dto.tableName}
 */
public class ${dto.beanName}Dto {
<#list dto.attributeList as attr>
	/** ${attr.remark} */
	private ${attr.javaType} ${attr.name};
</#list>
<#list dto.attributeList as attr>

	public ${attr.javaType} get${attr.methodName}() {
		return ${attr.name};
	}

	public void set${attr.methodName}(${attr.javaType} ${attr.name}) {
		this.${attr.name} = ${attr.name};
	}
</#list>
}
