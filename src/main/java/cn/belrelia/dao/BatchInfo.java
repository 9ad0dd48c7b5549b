/*
 * Holds paging and sorting state for a batched query. The current batch number and the batch size
 * give the row range through getStart and getEnd. It also carries sort columns, a sort type,
 * totals and a recount flag, which are only set and read here.
 */
package cn.belrelia.dao;

/**
 * 分页信息
 */
public class BatchInfo {

	/*****************
	 * 批次、每批条目
	 *********/
	// 当前批
	private Integer BNo = 0;
	//每批多少条记录
	private Integer CpB = 10;

	/*****************
	 * 排序字段、排序类型
	 *********/
	// 排序字段
	private String[] OC = null;
	// 排序类型
	private char OT;

	/*****************
	 * 总批次、总条数
	 *********/
	// 计算出的总批次
	private Integer ToB = 0;
	// 计算出的总条数
	private Integer ToL = 0;

	/*****************
	 * 是否重新计算
	 *********/
	// 是否重新计算标志
	private boolean ReCount = false;

	public int getBNo() {
		return BNo;
	}

	public void setBNo(int bNo) {
		BNo = bNo;
	}

	public int getCpB() {
		return CpB;
	}

	public void setCpB(int cpB) {
		CpB = cpB;
	}

	public Integer getToB() {
		return ToB;
	}

	public void setToB(Integer toB) {
		ToB = toB;
	}

	public Integer getToL() {
		return ToL;
	}

	public void setToL(Integer toL) {
		ToL = toL;
	}

	public boolean isReCount() {
		return ReCount;
	}

	public void setReCount(boolean reCount) {
		ReCount = reCount;
	}

	/**
	 * Example: with BNo 2 and CpB 10, start is 20 and end is 30. With the defaults of batch 0 and
	 * size 10, the range is 0 to 10.
	 */
	public int getStart() {
		return BNo * CpB;
	}

	public int getEnd() {
		return (BNo + 1) * CpB;
	}

	public String[] getOC() {
		return OC;
	}

	public void setOC(String[] oC) {
		OC = oC;
	}

	public char getOT() {
		return OT;
	}

	public void setOT(char oT) {
		OT = oT;
	}

}
