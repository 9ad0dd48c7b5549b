package cn.belrelia.dao;

import java.util.List;

/**
 * Entity contract the DAO works on; keys and conditions come as lists of object arrays.
 */
public interface BaseEntity {

	/**
	 * 获取主键
	 * @return 主键
	 */
	public List<Object[]> getPk();

	/**
	 * 获取条件
	 * @return 条件
	 */
	public List<Object[]> getCondition();
}
