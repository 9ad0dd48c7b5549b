/*
 * Runs EgsDAO against an in-memory H2 database whose Item table is generated from the entity. Each
 * test opens a fresh session, reseeds three rows (ids 1 to 3: a/5, b/7, c/9) and clears the
 * session, so results are read from the database rather than from objects kept by earlier calls.
 * Helpers turn a result into a list of first columns and build two-per-batch BatchInfo objects
 * ordered by qty with recounting on.
 */
package cn.belrelia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.spi.SessionImplementor;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EgsDAOTest {

	private static SessionFactory factory;
	private Session session;
	private EgsDAO_I dao;

	@BeforeClass
	public static void build() {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between sessions, and hbm2ddl
		// create builds the table once for the whole class.
		factory = new Configuration().setProperty("hibernate.connection.url", "jdbc:h2:mem:egs;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.hbm2ddl.auto", "create").addAnnotatedClass(Item.class).buildSessionFactory();
	}

	@Before
	public void open() throws Exception {
		session = factory.openSession();
		dao = new EgsDAO(session);
		dao.beginTransaction();
		// Removes rows left by the previous test so each test starts from the same three rows.
		dao.execute("delete from Item");
		dao.add(new Item(1, "a", 5));
		dao.add(new Item(2, "b", 7));
		dao.add(new Item(3, "c", 9));
		dao.commit();
		// Detaches the seeded objects so later lookups issue real queries.
		session.clear();
	}

	@After
	public void close() throws Exception {
		// disconnectThenClose already closes the session, so closing again is skipped.
		if (session.isOpen()) {
			dao.close();
		}
	}

	private static List<Object> names(final DbResObj res) {
		assertTrue(res.isSucc());
		// Entities yield their name, multi-column native rows their first column and single
		// scalars themselves.
		return ((List<?>) res.getRtnVal()).stream()
				.map(o -> o instanceof Item ? ((Item) o).name : o instanceof Object[] ? ((Object[]) o)[0] : o)
				.collect(Collectors.toList());
	}

	private static BatchInfo batch(final int bNo, final char oT) {
		// Two rows per batch over three rows means two batches; bNo picks the batch.
		final BatchInfo b = new BatchInfo();
		b.setBNo(bNo);
		b.setCpB(2);
		b.setOC(new String[] { "qty" });
		b.setOT(oT);
		b.setReCount(true);
		return b;
	}

	@Test
	public void addThenQueryOne() throws Exception {
		final Item d = new Item(4, "d", 1);
		dao.beginTransaction();
		final DbResObj res = dao.add(d);
		dao.commit();
		session.clear();
		assertTrue(res.isSucc());
		assertEquals("操作成功", res.getRtnText());
		assertEquals("0000", res.getRtnCode());
		// add hands back the very instance passed in.
		assertSame(d, res.getRtnVal());
		assertEquals("d", ((Item) dao.queryOne(new Item(4, null, null)).getRtnVal()).name);
		// Id 5 does not exist, so the value is null yet the call still succeeds.
		assertNull(dao.queryOne(new Item(5, null, null)).getRtnVal());
	}

	@Test
	public void updateThenDelete() throws Exception {
		dao.beginTransaction();
		// Detached instances with existing ids rename row 1 to z and delete row 2.
		dao.update(new Item(1, "z", 5));
		dao.delete(new Item(2, "b", 7));
		dao.commit();
		assertEquals(Arrays.asList("z", "c"), names(dao.executeQuery("select name from Item order by id")));
	}

	@Test
	public void queryListMatchesEveryCondition() throws Exception {
		assertEquals(3, names(dao.queryList(new Item())).size());
		final Item probe = new Item();
		probe.condition.add(new Object[] { "qty", 7 });
		probe.condition.add(new Object[] { "name", "b" });
		// Conditions are joined with and: qty 7 and name b match only b.
		assertEquals(Arrays.asList("b"), names(dao.queryList(probe)));
		probe.condition.set(1, new Object[] { "name", "a" });
		// qty 7 belongs to b, so also requiring name a matches nothing.
		assertEquals(Arrays.asList(), names(dao.queryList(probe)));
	}

	@Test
	public void pagedQueryListOrdersPagesAndRecounts() throws Exception {
		final BatchInfo b = batch(0, 'D');
		// Descending qty gives c, b, a; the first batch is c, b, and the recount stores 3 rows in
		// 2 batches.
		assertEquals(Arrays.asList("c", "b"), names(dao.queryList(new Item(), b)));
		assertEquals(3, (int) b.getToL());
		assertEquals(2, (int) b.getToB());
		// Ascending order is a, b, c; batch 1 holds only the third row.
		assertEquals(Arrays.asList("c"), names(dao.queryList(new Item(), batch(1, 'A'))));
		// Batch 2 starts past the last row, so it is empty.
		assertEquals(Arrays.asList(), names(dao.queryList(new Item(), batch(2, 'D'))));
		final BatchInfo unordered = new BatchInfo();
		// The test expects a default BatchInfo to return all three rows without a recount, leaving
		// ToL at 0.
		assertEquals(3, names(dao.queryList(new Item(), unordered)).size());
		assertEquals(0, (int) unordered.getToL());
	}

	@Test
	public void nativeQueries() throws Exception {
		assertEquals(Arrays.asList("b", "c"), names(dao.executeQuery(Item.class, "select * from Item where qty > 6 order by id")));
		assertEquals(Arrays.asList("c"), names(dao.executeQuery("select name from Item where qty = ?", new Object[] { 9 })));
		final BatchInfo b = batch(0, 'D');
		assertEquals(Arrays.asList("c", "b"), names(dao.executeQuery(Item.class, "select * from Item", b)));
		assertEquals(3, (int) b.getToL());
		// qty below 9 leaves a and b; descending by qty the rows are b, a.
		assertEquals(Arrays.asList("b", "a"), names(dao.executeQuery("select name, qty from Item where qty < ?", new Object[] { 9 }, batch(0, 'D'))));
		// Descending order c, b, a leaves only a for batch 1.
		assertEquals(Arrays.asList("a"), names(dao.executeQuery("select name, qty from Item", batch(1, 'D'))));
	}

	@Test
	public void nativeUpdatesCountRows() throws Exception {
		dao.beginTransaction();
		assertEquals(1, dao.execute("update Item set qty = 0 where id = 1").getRtnVal());
		// Once a has qty 0, only b and c exceed 6, so two rows are deleted.
		assertEquals(2, dao.execute("delete from Item where qty > ?", new Object[] { 6 }).getRtnVal());
		dao.commit();
		assertEquals(Arrays.asList("a"), names(dao.executeQuery("select name from Item where qty = 0")));
	}

	@Test
	public void ormQueries() throws Exception {
		final Item probe = new Item(null, null, 7);
		// :qty is filled from probe's getQty, 7.
		assertEquals(Arrays.asList("b"), names(dao.executeORMSqlQuery(probe, "from Item where qty = :qty")));
		assertEquals(Arrays.asList("b", "c"), names(dao.executeORMSqlQuery("from Item where qty > ?1 order by id", new Object[] { 6 })));
		final BatchInfo b = batch(0, 'D');
		assertEquals(Arrays.asList("c", "b"), names(dao.executeORMSqlQuery(probe, "from Item where qty >= :qty", b)));
		// qty 7 or more matches 2 rows, which at 2 per batch make 1 batch.
		assertEquals(1, (int) b.getToB());
		// qty above 1 and name not c leaves a and b, returned as b, a.
		assertEquals(Arrays.asList("b", "a"), names(dao.executeORMSqlQuery("from Item where qty > ?1 and name <> ?2", new Object[] { 1, "c" }, batch(0, 'D'))));
	}

	@Test
	public void ormUpdatesCountRows() throws Exception {
		dao.beginTransaction();
		// Only b has qty 7, so one row is renamed to q.
		assertEquals(1, dao.executeORMSql(new Item(null, null, 7), "update Item set name = 'q' where qty = :qty").getRtnVal());
		assertEquals(1, dao.executeORMSql("delete from Item where id = ?1", new Object[] { 3 }).getRtnVal());
		dao.commit();
		assertEquals(Arrays.asList("a", "q"), names(dao.executeQuery("select name from Item order by id")));
	}

	@Test
	public void databaseErrorIsThrownAndRollbackUndoesEarlierCalls() throws Exception {
		try {
			dao.executeQuery("select * from Nope");
			// Reaching this line means the missing table raised no error.
			fail();
		} catch (Exception e) {
			// 数据库错误原样抛出
		}
		dao.beginTransaction();
		dao.add(new Item(4, "d", 1));
		dao.execute("update Item set qty = 0");
		// Rollback discards both the insert of d and the zeroing of qty; clearing the session
		// drops the cached d.
		dao.rollback();
		session.clear();
		assertEquals(Arrays.asList("a", "b", "c"), names(dao.executeQuery("select name from Item where qty > 0 order by id")));
	}

	@Test
	public void disconnectThenClose() throws Exception {
		dao.beginTransaction();
		dao.executeQuery("select 1");
		dao.disconnect();
		// Checks that disconnect released the physical JDBC connection.
		assertFalse(((SessionImplementor) session).getJdbcCoordinator().getLogicalConnection().isPhysicallyConnected());
		dao.close();
		assertFalse(session.isOpen());
	}
}
