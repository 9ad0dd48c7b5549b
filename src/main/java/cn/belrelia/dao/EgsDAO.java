/*
 * Wraps one Hibernate session so callers can run entity saves, updates and deletes,
 * property-matched entity lookups, native SQL and HQL, each returning a success DbResObj that
 * carries the entity, list, single row or update count. Transaction calls act on that same
 * session, so beginTransaction must come before commit or rollback. Database errors are not caught
 * and reach the caller as exceptions. Paged variants first append an ORDER BY through order, then
 * page recounts totals into the given BatchInfo before fetching one slice.
 */
package cn.belrelia.dao;

import java.util.List;

import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.query.Query;

/**
 * <p>
 * <b>描述： 基于Hibernate会话的持久层实现，所有操作均通过调用方打开的同一个会话完成</b>
 * </p>
 */
public class EgsDAO implements EgsDAO_I {

	/**
	 * Hibernate会话
	 */
	private final Session session;

	/**
	 * Every later call uses this session; no method here opens another, and close or disconnect
	 * act on it directly.
	 */
	public EgsDAO(final Session session) {
		this.session = session;
	}

	public void beginTransaction() throws Exception {
		session.beginTransaction();
	}

	public void rollback() throws Exception {
		// Acts on the transaction opened by beginTransaction, discarding work done through this
		// object since then.
		session.getTransaction().rollback();
	}

	public void commit() throws Exception {
		session.getTransaction().commit();
	}

	public DbResObj add(final BaseEntity obj) throws Exception {
		session.save(obj);
		// The value returned is the saved entity itself, not its identifier.
		return result(obj);
	}

	public DbResObj update(final BaseEntity obj) throws Exception {
		session.update(obj);
		return result(obj);
	}

	public DbResObj delete(final BaseEntity obj) throws Exception {
		session.delete(obj);
		return result(obj);
	}

	public DbResObj queryOne(final BaseEntity obj) throws Exception {
		// Matches on the pairs from getPk; when no row matches, uniqueResult yields null and the
		// result is still a success with a null value.
		return result(entityQuery(obj, obj.getPk(), null).uniqueResult());
	}

	public DbResObj queryList(final BaseEntity obj) throws Exception {
		// An empty condition list builds a bare from query that returns every row of the entity's
		// table.
		return result(entityQuery(obj, obj.getCondition(), null).list());
	}

	public DbResObj queryList(final BaseEntity obj, BatchInfo b) throws Exception {
		// Passing the BatchInfo into entityQuery adds the ordering before paging.
		return page(entityQuery(obj, obj.getCondition(), b), b);
	}

	/**
	 * c maps each native row onto that entity class.
	 */
	public DbResObj executeQuery(final Class c, final String sql) throws Exception {
		return result(session.createNativeQuery(sql, c).list());
	}

	/**
	 * Parameters are JDBC-style ? placeholders, bound by position from 1.
	 */
	public DbResObj executeQuery(final String sql, final Object[] objs) throws Exception {
		return result(bind(session.createNativeQuery(sql), objs).list());
	}

	public DbResObj executeQuery(final Class c, final String sql, BatchInfo b) throws Exception {
		return page(session.createNativeQuery(order(sql, b), c), b);
	}

	public DbResObj executeQuery(final String sql, final Object[] objs, BatchInfo b) throws Exception {
		return page(bind(session.createNativeQuery(order(sql, b)), objs), b);
	}

	public DbResObj executeQuery(final String sql) throws Exception {
		return result(session.createNativeQuery(sql).list());
	}

	public DbResObj executeQuery(final String sql, BatchInfo b) throws Exception {
		return page(session.createNativeQuery(order(sql, b)), b);
	}

	/**
	 * The value is the affected row count from executeUpdate.
	 */
	public DbResObj execute(final String sql) throws Exception {
		return result(session.createNativeQuery(sql).executeUpdate());
	}

	public DbResObj execute(final String sql, final Object[] objs) throws Exception {
		return result(bind(session.createNativeQuery(sql), objs).executeUpdate());
	}

	public DbResObj executeORMSqlQuery(final BaseEntity obj, final String sql) throws Exception {
		// setProperties fills named parameters such as :qty from matching getters on obj.
		return result(session.createQuery(sql).setProperties(obj).list());
	}

	public DbResObj executeORMSqlQuery(final String sql, final Object[] objs) throws Exception {
		return result(bind(session.createQuery(sql), objs).list());
	}

	public DbResObj executeORMSqlQuery(final BaseEntity obj, final String sql, BatchInfo b) throws Exception {
		return page(session.createQuery(order(sql, b)).setProperties(obj), b);
	}

	public DbResObj executeORMSqlQuery(final String sql, final Object[] objs, BatchInfo b) throws Exception {
		return page(bind(session.createQuery(order(sql, b)), objs), b);
	}

	public DbResObj executeORMSql(final BaseEntity obj, final String sql) throws Exception {
		return result(session.createQuery(sql).setProperties(obj).executeUpdate());
	}

	public DbResObj executeORMSql(final String sql, final Object[] objs) throws Exception {
		return result(bind(session.createQuery(sql), objs).executeUpdate());
	}

	public void disconnect() throws Exception {
		session.disconnect();
	}

	public void close() throws Exception {
		session.close();
	}

	/**
	 * 按实体类及属性/值对查询，值作为参数绑定
	 */
	private Query<?> entityQuery(final BaseEntity obj, final List<Object[]> pairs, final BatchInfo b) {
		final StringBuilder hql = new StringBuilder("from " + obj.getClass().getName());
		final Object[] values = new Object[pairs.size()];
		for (int i = 0; i < values.length; i++) {
			// Example: pairs [qty, 7], [name, b] give from cn.belrelia.dao.Item where qty = ?1 and
			// name = ?2 with values [7, b]; property names go into the text while values are
			// bound.
			hql.append(i == 0 ? " where " : " and ").append(pairs.get(i)[0]).append(" = ?").append(i + 1);
			values[i] = pairs.get(i)[1];
		}
		// Ordering is added only for paged calls; each ?n matches the 1-based position that bind
		// uses.
		return bind(session.createQuery(b == null ? hql.toString() : order(hql.toString(), b)), values);
	}

	/**
	 * 依次绑定?参数，序号从1开始
	 */
	private static Query<?> bind(final Query<?> q, final Object[] objs) {
		// objs holds one value per placeholder, in order; an empty array binds nothing.
		for (int i = 0; i < objs.length; i++) {
			q.setParameter(i + 1, objs[i]);
		}
		return q;
	}

	/**
	 * 按分批条件的排序字段追加排序，OT为'D'时降序，否则升序
	 */
	private static String order(final String sql, final BatchInfo b) {
		// Without order columns the statement is returned unchanged.
		if (b.getOC() == null || b.getOC().length == 0) {
			return sql;
		}
		final String ot = b.getOT() == 'D' ? " desc" : " asc";
		// One direction applies to every column: OC {qty, id} with OT 'D' gives order by qty desc,
		// id desc.
		return sql + " order by " + String.join(ot + ", ", b.getOC()) + ot;
	}

	/**
	 * 分批取数；需要重新计算时先统计总条数与总批次
	 */
	private static DbResObj page(final Query<?> q, final BatchInfo b) {
		// The count runs before setFirstResult and setMaxResults change q, so it covers every
		// matching row rather than one slice.
		if (b.isReCount()) {
			try (ScrollableResults rs = q.scroll(ScrollMode.SCROLL_INSENSITIVE)) {
				// last moves to the final row and getRowNumber is zero-based, so 3 rows give 2 + 1
				// = 3; an empty result gives 0.
				b.setToL(rs.last() ? rs.getRowNumber() + 1 : 0);
			}
			// Ceiling division: ToL 3 and CpB 2 give (3 + 2 - 1) / 2 = 2 batches.
			b.setToB((b.getToL() + b.getCpB() - 1) / b.getCpB());
		}
		// The slice starts at the offset BatchInfo reports and holds at most CpB rows; without a
		// recount ToL and ToB keep their earlier values.
		return result(q.setFirstResult(b.getStart()).setMaxResults(b.getCpB()).list());
	}

	/**
	 * 成功结果，返回值为val
	 */
	private static DbResObj result(final Object val) {
		final DbResObj res = new DbResObj();
		res.setRtnVal(val);
		// Every result built here is marked successful; failures are thrown before this point.
		return res.success();
	}
}
