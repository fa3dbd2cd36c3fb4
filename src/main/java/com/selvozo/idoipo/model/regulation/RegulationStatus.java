/*
 * Holds three integers, duibi, com and col, each starting at 0 and read or written through plain
 * accessors; toString prints all three.
 */
package com.selvozo.idoipo.model.regulation;

public class RegulationStatus {
	private int duibi; //本条文章是否有新旧对比
	/**
	 * Has no comment like its neighbours; it is 0 until setCom runs.
	 */
	private int com;
	private int col; //当前项是否已经被收藏

	
	public int getDuibi() {
		return duibi;
	}

	public void setDuibi(int duibi) {
		this.duibi = duibi;
	}

	public int getCom() {
		return com;
	}

	public void setCom(int com) {
		this.com = com;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	@Override
	public String toString() {
		return "RegulationStatus{" +
				"duibi=" + duibi +
				", com=" + com +
				", col=" + col +
				'}';
	}
	
	
	
}
