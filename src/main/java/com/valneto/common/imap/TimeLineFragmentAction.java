package com.valneto.common.imap;

import android.graphics.Typeface;

/**
 * 综合窗口的Time Line Fragment 操作接口
 */
public interface TimeLineFragmentAction {

	/**
	 * 设置Time Line控件的高度
	 * @param timelineRowHeight Time Line控件的高度，int类型
	 */
	public void setRowHeight(int timelineRowHeight);

	/**
	 * 设置Time Line控件的字体颜色
	 * @param timelineTextColor 字体颜色。如Color.argb(0xff,0xff,0xff,0xff)
	 */
	public void setTimeLineTextColor(int timelineTextColor);

	/**
	 * 设置Time Line控件的字体大小
	 * @param unit 字体单位。从TypedValue 的 COMPLEX_UNIT_XXX 字面常量中取值。
	 * @param timelineTextSize 字体大小
	 */
	public void setTimeLineTextSize(int unit, float timelineTextSize);

	/**
	 * 设置Time Line控件的字体
	 * @param timelineTextFont 字体family
	 * @param timelineTextFontStyle 字体风格
	 */
	public void setTimeLineTextFont(Typeface timelineTextFont, int timelineTextFontStyle);

	/**
	 * 设置Time Line控件的字符布局对齐
	 * @param timelineTextAlign 文字布局
	 */
	public void setTimeLineTextAlign(int timelineTextAlign);

	/**
	 * 设置Time Line控件的背景图像
	 * @param backgroundImage Time Line控件背景图像
	 */
	public void setBackgroundImage(int backgroundImage);

	/**
	 * 设置Time Line控件的背景颜色
	 * @param backgroundColor Time Line控件背景颜色
	 */
	public void setBackgroundColor(int backgroundColor);

	/**
	 * 设置Time Line控件的起始时间刻度
	 * @param timelineBeginHour 起始时间刻度，范围0(0点)-24
	 */
	public void setBeginHour(int timelineBeginHour);

	/**
	 * 设置Time Line控件的高度
	 * @param timelineRowHeight Time Line控件的高度，float类型
	 */
	public void setRowHeight(float timelineRowHeight);

	/**
	 * 设置Time Line控件的字体大小
	 * @param timelineTextSize Time Line控件的字体大小，float类型
	 */
	public void setTimeLineTextSize(float timelineTextSize);
}
