/*
 * Drives an expandable top card. The host can expand or collapse it with or without animation,
 * query its state, and read its collapsed, expanded and current heights. The host also hands the
 * card a ChongDianZhanData bundle. isExpanded and isCollapsed are separate queries rather than one
 * flag, and getCurrentHeight is kept apart from the two fixed heights.
 */
package com.valneto.yidianzhan.interfaces;

public interface ContentTopFragmentAction {
	/**
	 * animated chooses between an animated and an immediate change.
	 */
	void expand(boolean animated);
	void collapse(boolean animated);
	boolean isExpanded();
	boolean isCollapsed();

	/**
	 * Heights are plain ints; the signatures give no unit.
	 */
	int getCollapsedHeight();
	int getExpandedHeight();
	int getCurrentHeight();


	/**
	 * Takes the whole bundle in one call rather than field by field.
	 */
	void setChongDianZhanData(ChongDianZhanData chongDianZhanData);

	/**
	 * Mutable holder with a getter and setter per field and no checks; the host fills it in and
	 * then passes it through setChongDianZhanData.
	 */
	class ChongDianZhanData {
		/**
		 * All twelve fields are Strings that default to null, including acnum and dcnum. Any
		 * number must therefore be parsed by the reader, and any field left unset reads as null.
		 */
		private String chongdianzhanmingcheng = null;
		private String chongdianzhandizhi = null;
		private String chongdianzhanjuli = null;
		private String tuijianmincheng = null;
		private String tuijianshijian = null;
		private String chongdianzhuangshuliang = null;
		private String acnum = null;
		private String dcnum = null;
		private String chongdianzhuangfeiyong = null;
		private String chongdianzhuangchexing = null;
		private String chongdianzhuangweizhi = null;
		private String chongdianzhuangdianhua = null;

		public String getChongdianzhanmingcheng() {
			return chongdianzhanmingcheng;
		}

		public void setChongdianzhanmingcheng(String chongdianzhanmingcheng) {
			this.chongdianzhanmingcheng = chongdianzhanmingcheng;
		}

		public String getChongdianzhandizhi() {
			return chongdianzhandizhi;
		}

		public void setChongdianzhandizhi(String chongdianzhandizhi) {
			this.chongdianzhandizhi = chongdianzhandizhi;
		}

		public String getChongdianzhanjuli() {
			return chongdianzhanjuli;
		}

		public void setChongdianzhanjuli(String chongdianzhanjuli) {
			this.chongdianzhanjuli = chongdianzhanjuli;
		}

		public String getTuijianmincheng() {
			return tuijianmincheng;
		}

		public void setTuijianmincheng(String tuijianmincheng) {
			this.tuijianmincheng = tuijianmincheng;
		}

		public String getTuijianshijian() {
			return tuijianshijian;
		}

		public void setTuijianshijian(String tuijianshijian) {
			this.tuijianshijian = tuijianshijian;
		}

		public String getChongdianzhuangshuliang() {
			return chongdianzhuangshuliang;
		}

		public void setChongdianzhuangshuliang(String chongdianzhuangshuliang) {
			this.chongdianzhuangshuliang = chongdianzhuangshuliang;
		}

		public String getAcnum() {
			return acnum;
		}

		public void setAcnum(String acnum) {
			this.acnum = acnum;
		}

		public String getDcnum() {
			return dcnum;
		}

		public void setDcnum(String dcnum) {
			this.dcnum = dcnum;
		}

		public String getChongdianzhuangfeiyong() {
			return chongdianzhuangfeiyong;
		}

		public void setChongdianzhuangfeiyong(String chongdianzhuangfeiyong) {
			this.chongdianzhuangfeiyong = chongdianzhuangfeiyong;
		}

		public String getChongdianzhuangchexing() {
			return chongdianzhuangchexing;
		}

		public void setChongdianzhuangchexing(String chongdianzhuangchexing) {
			this.chongdianzhuangchexing = chongdianzhuangchexing;
		}

		public String getChongdianzhuangweizhi() {
			return chongdianzhuangweizhi;
		}

		public void setChongdianzhuangweizhi(String chongdianzhuangweizhi) {
			this.chongdianzhuangweizhi = chongdianzhuangweizhi;
		}

		public String getChongdianzhuangdianhua() {
			return chongdianzhuangdianhua;
		}

		public void setChongdianzhuangdianhua(String chongdianzhuangdianhua) {
			this.chongdianzhuangdianhua = chongdianzhuangdianhua;
		}
	}
}
