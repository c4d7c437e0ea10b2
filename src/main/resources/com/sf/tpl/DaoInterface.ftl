package ${daoPkgName};

import ${dtoPkgName}.${dto.beanName}Dto;

/**
 * ${dto.tableName}: each method runs the statement of the same id in ${dto.beanName}Dao_Mapper.xml.
 */
public interface ${dto.beanName}Dao {
	int insert(${dto.beanName}Dto dto);

	/** Updates the row whose primary key the Dto holds. */
	int updateByPrimaryKey(${dto.beanName}Dto dto);

	/** Deletes the row whose primary key the Dto holds. */
	int deleteByPrimaryKey(${dto.beanName}Dto dto);

	/** Selects the row whose primary key the Dto holds. */
	${dto.beanName}Dto selectByPrimaryKey(${dto.beanName}Dto dto);
}
