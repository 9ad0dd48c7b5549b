/*
 * Test entity keyed by id; getPk supplies the id pair that queryOne matches, and the unmapped
 * condition list feeds queryList.
 */
package cn.belrelia.dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Transient;

/**
 * 测试实体：主键为id，条件由测试放入condition
 */
@Entity
public class Item implements BaseEntity {

	@Id
	Integer id;
	String name;
	Integer qty;
	@Transient
	List<Object[]> condition = new ArrayList<>();

	/**
	 * Hibernate needs this no-argument constructor to build rows.
	 */
	public Item() {
	}

	Item(final Integer id, final String name, final Integer qty) {
		this.id = id;
		this.name = name;
		this.qty = qty;
	}

	public Integer getQty() {
		return qty;
	}

	public void setQty(final Integer qty) {
		this.qty = qty;
	}

	public List<Object[]> getPk() {
		return Collections.singletonList(new Object[] { "id", id });
	}

	public List<Object[]> getCondition() {
		return condition;
	}
}
