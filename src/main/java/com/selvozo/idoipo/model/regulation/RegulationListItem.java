/*
 * A regulation list entry whose getters mostly return fields as stored, with three that fall back
 * between paired fields: getBiaoti returns biaoti or else title, getBanbushijian returns
 * banbushijian or else bbsj, and getYouxiaoxing returns youxiaoxing or else yxx. The fallbacks
 * test only for null, so any non-null first value wins. toString prints the raw fields, so it
 * shows banbushijian and youxiaoxing rather than their fallbacks and leaves out bbsj and yxx.
 */
package com.selvozo.idoipo.model.regulation;

public class RegulationListItem {
	private String biaoti; //标题
	private String zhongyaoxing; //重要程度
	private String jiedu; //解读文章id
	private String wenhao; //文号
	private String bbsj; //版本时间
	private String beizhu; //备注
	private String zhushi; //注释
	private String id; //原文文章  id
	private String wenzhang; //原文文章id
	private String duibi; //新旧对比文章id
	private String shishiriqi; //施行日期
	private String falvweijie; //法律位阶
	private String falvfenlei; //法律分类
	private String xiugai; //修改原因文章id
	private String title; //标题
	private String banbujiguan; //颁布机关
	private String paixu; //排序号
	private String yxx; //有效性
	/**
	 * Nested status object, null until setInfo runs.
	 */
	private RegulationStatus info;
	
	
	/**
	 * Raw accessor; getBanbushijian returns this value when banbushijian is null.
	 */
	public String getBbsj() {
		return bbsj;
	}
	public void setBbsj(String bbsj) {
		this.bbsj = bbsj;
	}
	
	
	/**
	 * Raw accessor; getYouxiaoxing returns this value when youxiaoxing is null.
	 */
	public String getYxx() {
		return yxx;
	}
	public void setYxx(String yxx) {
		this.yxx = yxx;
	}
	
	
	public String getBiaoti() {
		// With biaoti null and title "A", returns "A"; with both null, returns null.
		return (biaoti != null) ? biaoti : title;
	}
	public void setBiaoti(String biaoti) {
		this.biaoti = biaoti;
	}
	
	
	public String getZhongyaoxing() {
		return zhongyaoxing;
	}
	public void setZhongyaoxing(String zhongyaoxing) {
		this.zhongyaoxing = zhongyaoxing;
	}
	
	
	public String getJiedu() {
		return jiedu;
	}
	public void setJiedu(String jiedu) {
		this.jiedu = jiedu;
	}
	
	
	public String getWenhao() {
		return wenhao;
	}
	public void setWenhao(String wenhao) {
		this.wenhao = wenhao;
	}
	
	
	/**
	 * With banbushijian null and bbsj set, returns bbsj; a non-null banbushijian always wins, even
	 * when bbsj is also set.
	 */
	public String getBanbushijian() {
		return (banbushijian != null) ? banbushijian : bbsj;
	}
	/**
	 * Declared after the getter that reads it; a method body may use a field declared later in the
	 * class.
	 */
	private String banbushijian; //版本时间
	public void setBanbushijian(String banbushijian) {
		this.banbushijian = banbushijian;
	}
	
	
	public String getBeizhu() {
		return beizhu;
	}
	public void setBeizhu(String beizhu) {
		this.beizhu = beizhu;
	}
	
	
	public String getZhushi() {
		return zhushi;
	}
	public void setZhushi(String zhushi) {
		this.zhushi = zhushi;
	}
		
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getWenzhang() {
		return wenzhang;
	}
	public void setWenzhang(String wenzhang) {
		this.wenzhang = wenzhang;
	}
	
	
	public String getDuibi() {
		return duibi;
	}
	public void setDuibi(String duibi) {
		this.duibi = duibi;
	}
	
	
	public String getShishiriqi() {
		return shishiriqi;
	}
	public void setShishiriqi(String shishiriqi) {
		this.shishiriqi = shishiriqi;
	}
	
	
	public String getFalvweijie() {
		return falvweijie;
	}
	public void setFalvweijie(String falvweijie) {
		this.falvweijie = falvweijie;
	}
	
	
	public String getFalvfenlei() {
		return falvfenlei;
	}
	public void setFalvfenlei(String falvfenlei) {
		this.falvfenlei = falvfenlei;
	}
	
	
	/**
	 * Raw title; getBiaoti also returns this value when biaoti is null.
	 */
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public String getBanbujiguan() {
		return banbujiguan;
	}
	public void setBanbujiguan(String banbujiguan) {
		this.banbujiguan = banbujiguan;
	}
	
	
	public String getPaixu() {
		return paixu;
	}
	public void setPaixu(String paixu) {
		this.paixu = paixu;
	}
	
	
	/**
	 * With youxiaoxing null, returns yxx; with both null, returns null.
	 */
	public String getYouxiaoxing() {
		return (youxiaoxing != null) ? youxiaoxing : yxx;
	}
	/**
	 * Like banbushijian, declared after the getter that reads it.
	 */
	private String youxiaoxing; //有效性
	public void setYouxiaoxing(String youxiaoxing) {
		this.youxiaoxing = youxiaoxing;
	}
	
	
	public RegulationStatus getInfo() {
		return info;
	}
	public void setInfo(RegulationStatus info) {
		this.info = info;
	}
	
	
	public String getXiugai() {
		return xiugai;
	}
	public void setXiugai(String xiugai) {
		this.xiugai = xiugai;
	}	
	
	
	@Override
	public String toString() {
		// Prints raw fields without the fallbacks; a null string field shows as 'null' inside the
		// quotes.
		return "RegulationListItem{" +
				"biaoti='" + biaoti + '\'' +
				", zhongyaoxing='" + zhongyaoxing + '\'' +
				", jiedu='" + jiedu + '\'' +
				", wenhao='" + wenhao + '\'' +
				", banbushijian='" + banbushijian + '\'' +
				", beizhu='" + beizhu + '\'' +
				", zhushi='" + zhushi + '\'' +
				", id='" + id + '\'' +
				", wenzhang='" + wenzhang + '\'' +
				", duibi='" + duibi + '\'' +
				", shishiriqi='" + shishiriqi + '\'' +
				", falvweijie='" + falvweijie + '\'' +
				", falvfenlei='" + falvfenlei + '\'' +
				", xiugai='" + xiugai + '\'' +
				", title='" + title + '\'' +
				", banbujiguan='" + banbujiguan + '\'' +
				", paixu='" + paixu + '\'' +
				", youxiaoxing='" + youxiaoxing + '\'' +
				", info=" + info +
				'}';
	}
	
	
	
}
