package cn.belrelia.dao;

/**
 * Persistence contract. Every data call answers with a DbResObj and may throw Exception, so
 * callers must handle both the result flag and thrown errors.
 */
public interface EgsDAO_I {

	/**
	 * Transaction control: begin before a group of data calls, then end it with commit or
	 * rollback.
	 */
	public void beginTransaction() throws Exception;

	/**
	 * Paired with beginTransaction; use on failure so earlier calls in the group do not persist.
	 */
	public void rollback() throws Exception;

	/**
	 * Paired with beginTransaction; ends the group by keeping its changes.
	 */
	public void commit() throws Exception;

	/**
	 * 新增实体
	 * 
	 * @param obj
	 *            实体对象
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj add(final BaseEntity obj) throws Exception;

	/**
	 * 修改实体
	 * 
	 * @param obj
	 *            实体对象
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj update(final BaseEntity obj) throws Exception;

	/**
	 * 删除实体
	 * 
	 * @param obj
	 *            实体对象
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj delete(final BaseEntity obj) throws Exception;

	/**
	 * 查询单条记录
	 * 
	 * @param obj
	 *            实体对象
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj queryOne(final BaseEntity obj) throws Exception;

	/**
	 * 查询所有符合条件的记录
	 * 
	 * @param obj
	 *            实体对象
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj queryList(final BaseEntity obj) throws Exception;

	/**
	 * 分批查询所有符合条件的记录
	 * 
	 * @param obj
	 *            实体对象
	 * @param b
	 *            分批条件
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj queryList(final BaseEntity obj, BatchInfo b) throws Exception;
	
	/**
	 * 根据c注入对象并执行一个原生sql查询
	 * 
	 * @param c
	 *            实体类
	 * @param sql
	 *            sql语句
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj executeQuery(final Class c, final String sql) throws Exception;
	
	/**
	 * 执行一个预编译sql查询
	 * 
	 * @param sql
	 *            sql语句
	 * @param objs
	 *            参数
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj executeQuery( final String sql,final Object[] objs) throws Exception;
	
	/**
	 * 根据c注入对象并分批执行一个原生sql查询
	 * 
	 * @param c
	 *            实体类
	 * @param sql
	 *            sql语句
	 * @param b
	 *            分批条件
	 * @return DbResObj
	 * @throws Exception
	 */

	public DbResObj executeQuery(final Class c, final String sql, BatchInfo b) throws Exception;

	/**
	 * 分批执行一个预编译sql查询
	 * 
	 * @param sql
	 *            sql语句
	 * @param objs
	 *            参数
	 * @param b
	 *            分批条件
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj executeQuery( final String sql,final Object[] objs, BatchInfo b) throws Exception;

	/**
	 * 执行一个原生sql查询
	 * 
	 * @param sql
	 *            sql语句
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj executeQuery(final String sql) throws Exception;

	/**
	 * 分批执行一个原生sql查询
	 * 
	 * @param sql
	 *            sql语句
	 * @param b
	 *            分批条件
	 * @return DbResObj
	 * @throws Exception
	 * 
	 */
	public DbResObj executeQuery( final String sql,BatchInfo b) throws Exception;
	

	/**
	 * 执行一个无结果集的sql更新
	 * 
	 * @param sql
	 *            sql语句
	 * @return DbResObj
	 * @throws Exception
	 * 
	 */
	public DbResObj execute( final String sql) throws Exception;

	/**
	 * 执行一个无结果集的预编译sql更新
	 * 
	 * @param sql
	 *            sql语句
	 * @param objs
	 *            参数
	 * @return DbResObj
	 * @throws Exception
	 * 
	 */
	public DbResObj execute( final String sql,final Object[] objs) throws Exception;
	
	/**
	 * 根据orm映射注入对象并执行一个sql查询
	 * 
	 * @param obj
	 *            实体对象
	 * @param sql
	 *            sql语句
	 * @return DbResObj
	 * @throws Exception
	 * 
	 */
	public DbResObj executeORMSqlQuery( final BaseEntity obj,final String sql) throws Exception;

	/**
	 * 根据orm映射执行一个预编译sql查询
	 * 
	 * @param sql
	 *            sql语句
	 * @param objs
	 *            参数
	 * @return DbResObj
	 * @throws Exception
	 */

	
	public DbResObj executeORMSqlQuery( final String sql,final Object[] objs) throws Exception;
	
	/**
	 * 根据orm映射注入对象并分批执行一个sql查询
	 * 
	 * @param obj
	 *            实体对象
	 * @param sql
	 *            sql语句
	 * @param b
	 *            分批条件
	 * @return DbResObj
	 * @throws Exception
	 * 
	 */
	public DbResObj executeORMSqlQuery( final BaseEntity obj,final String sql, BatchInfo b) throws Exception;

	/**
	 * 根据orm映射分批执行一个预编译sql查询
	 * 
	 * @param sql
	 *            sql语句
	 * @param objs
	 *            参数
	 * @param b
	 *            分批条件
	 * @return DbResObj
	 * @throws Exception
	 */

	public DbResObj executeORMSqlQuery( final String sql,final Object[] objs, BatchInfo b) throws Exception;
	/**
	 * 根据orm映射注入对象并执行一个sql更新
	 * 
	 * @param obj
	 *            实体对象
	 * @param sql
	 *            sql语句
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj executeORMSql( final BaseEntity obj, final String sql) throws Exception;
	/**
	 * 根据orm映射执行一个预编译sql更新
	 * 
	 * @param sql
	 *            sql语句
	 * @param objs
	 *            参数
	 * @return DbResObj
	 * @throws Exception
	 */
	public DbResObj executeORMSql( final String sql,final Object[] objs) throws Exception;
	
	/**
	 * Declared separately from close, so callers may need both when releasing the connection.
	 */
	public void disconnect() throws Exception;

	/**
	 * Separate from disconnect; callers should still call it when they are done with this DAO.
	 */
	public void close() throws Exception;

}
