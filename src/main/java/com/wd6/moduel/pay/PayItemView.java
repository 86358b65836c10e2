/*
 * A pay-method option built in code as a horizontal row. The row holds a 24dp square icon followed
 * by 15sp dark text with an 8dp left gap. It is clickable, so a state background from the layout
 * can react to presses. Callers fill it through setText and setIcon.
 */
package com.wd6.moduel.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd6.utils.ViewUtil;

/**
 * 支付方式选项：图标 + 名称，选中状态由背景 ch_pay_item_bg（布局中设置）显示
 */
public class PayItemView extends LinearLayout {

	private ImageView icon;
	private TextView text;

	public PayItemView(Context context) {
		// Chains to the two-argument constructor so that code and XML inflation build the same
		// children.
		this(context, null);
	}

	public PayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		// Sizes go through ViewUtil.dp2px, so the icon keeps the same physical size across screen
		// densities.
		int size = ViewUtil.dp2px(context, 24);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(size, size));
		text = new TextView(context);
		text.setTextColor(0xFF333333);
		text.setTextSize(15);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = ViewUtil.dp2px(context, 8);
		addView(text, lp);
	}

	public void setText(String title) {
		text.setText(title);
	}

	/** 图标 ch_icon_ + name，如 alipay、wechat */
	public void setIcon(String name) {
		// The resource name is built by prefix, so "wechat" looks up the drawable ch_icon_wechat
		// through ViewUtil.
		icon.setImageResource(ViewUtil.getDrawableRs(getContext(), "ch_icon_" + name));
	}
}
