/*
 * Carries the outcome of a persistence call: a success flag, a text, a code and a result value of
 * any type.
 */
package cn.belrelia.dao;

/**
 * <p>
 * <b>描述： 持久层返回对象</b>
 * </p>
 */
public class DbResObj {

	/**
	 * 是否成功
	 */
	private boolean succ;

	/**
	 * 返回值文本
	 */
	private String rtnText;

	/**
	 * 返回值编码
	 */
	private String rtnCode;

	/**
	 * 返回值
	 */
	private Object rtnVal;
	
	public DbResObj() {
		super();
	}
	
	/**
	 * This constructor leaves succ false, so it builds a failure result unless success() is called
	 * later.
	 */
	public DbResObj(String rtnText, String rtnCode) {
		super();
		this.rtnCode = rtnCode;
		this.rtnText = rtnText;
	}
	
	/**
	 * Sets the fixed success text and the code "0000", and returns this so calls can be chained.
	 * It leaves rtnVal unchanged.
	 */
	public DbResObj success() {
		this.succ = true;
		this.rtnText = "操作成功";
		this.rtnCode = "0000";
		return this;
	}
	
	
	public boolean isSucc() {
		return succ;
	}

	public void setSucc(boolean succ) {
		this.succ = succ;
	}

	public String getRtnText() {
		return rtnText;
	}

	public void setRtnText(String rtnText) {
		this.rtnText = rtnText;
	}

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public Object getRtnVal() {
		return rtnVal;
	}

	public void setRtnVal(Object rtnVal) {
		this.rtnVal = rtnVal;
	}

}
