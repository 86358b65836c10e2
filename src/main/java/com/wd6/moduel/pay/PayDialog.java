/*
 * Shows a modal dialog where the player picks a payment method, then creates an order on the
 * server and hands it to the matching channel. The constructor builds the method list from the
 * game's server config. show inflates the layout and preselects the last used method. Submit saves
 * the choice, requests an order and dispatches on payType to Alipay, IpayNow or WeChat. Closing
 * the dialog, an unsupported method and a coupon-paid order report to PayCtrl directly; the
 * channels report through their own callbacks.
 */
package com.wd6.moduel.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd6.http.HttpConsts;
import com.wd6.http.IRequestListener;
import com.wd6.local.DataStorage;
import com.wd6.local.SdkSession;
import com.wd6.moduel.game.GameInfo;
import com.wd6.moduel.web.ProxyWebActivity;
import com.wd6.ui.widget.LoadingDialog;
import com.wd6.ui.widget.WHToast;
import com.wd6.utils.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;

/** 支付弹窗 */
public class PayDialog implements View.OnClickListener {

	public static final int PAY_TYPE_WECHAT = 23;// 微信
	public static final int PAY_TYPE_IPAY = 25;// 微信(现在支付)
	public static final int PAY_TYPE_ALIPAY = 2;// 支付宝

	private Activity activity;
	private AlertDialog dialog;
	private Button submit;
	private TextView tvGameMoney, tvMoney;
	private ImageView close;
	private View quest;
	private int payType;
	private SparseArray<String> drawableArray;
	private SparseArray<String> titleArray;
	/**
	 * Static, so every instance reads the amounts of the most recently constructed dialog.
	 */
	public static GameMoneyInfo info;
	private PayItemView[] payItemViewArray;
	private boolean isLandscape;
	/**
	 * Maps display position 0..n-1 to a pay type; the position also picks the item view id in the
	 * layout.
	 */
	private SparseIntArray sortArray;// 需要展示的支付列表和排序

	public void setLandscape(boolean isLandscape) {
		this.isLandscape = isLandscape;
	}

	/** 获取服务端支付列表配置 */
	private void paySort() {
		titleArray = new SparseArray<String>();
		drawableArray = new SparseArray<String>();
		sortArray = new SparseIntArray();

		GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
		if (gameInfo != null && !TextUtils.isEmpty(gameInfo.paySort)) {
			try {
				JSONArray jsonSort = new JSONArray(gameInfo.paySort);
				for (int i = 0; i < jsonSort.length(); i++) {
					int type = jsonSort.getInt(i);
					// These types are skipped and the rest keep server order, so "[2,20,25]"
					// yields {0:2, 1:25}.
					if (type == 20 || type == 24 || type == 22) {
						continue;
					}
					sortArray.put(sortArray.size(), type);
				}
			} catch (JSONException e) {
				// Malformed JSON keeps the entries parsed before the error.
				e.printStackTrace();
			}
		}
		// An empty list falls back to Alipay then IpayNow, so the list is never empty when the
		// views are built.
		if (sortArray.size() == 0) {
			sortArray.put(0, PAY_TYPE_ALIPAY);
			sortArray.put(1, PAY_TYPE_IPAY);
		}
		// Both WeChat types share one title and icon. A server type outside these three gets a
		// null title and icon.
		titleArray.put(PAY_TYPE_ALIPAY, "支付宝");
		titleArray.put(PAY_TYPE_WECHAT, "微信");
		titleArray.put(PAY_TYPE_IPAY, "微信");

		drawableArray.put(PAY_TYPE_ALIPAY, "alipay");
		drawableArray.put(PAY_TYPE_WECHAT, "wechat");
		drawableArray.put(PAY_TYPE_IPAY, "wechat");
	}

	public PayDialog(Activity activity, GameMoneyInfo info) {
		this.activity = activity;
		PayDialog.info = info;
		paySort();
	}

	/** 显示支付界面 */
	public void show() {
		dialog = new AlertDialog.Builder(activity, ViewUtil.getStyleRs(activity, "ch_base_style")).create();
		dialog.show();

		String layoutRs = "ch_dialog_pay_total";
		if (isLandscape) {
			layoutRs = "ch_dialog_land_pay";
		}
		View view = LayoutInflater.from(activity).inflate(ViewUtil.getLayoutRs(activity, layoutRs), null);
		// With outside touch and back disabled, the dialog only closes through the close button or
		// a payment path.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setContentView(view);
		initView(view);
		setOnClick();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** 设置游戏支付的支付相关View */
	private void setPayView(View view) {
		int size = sortArray.size();
		for (int i = 0; i < size; i++) {
			// Allocated once, on the first pass, with one slot per sort entry.
			if (payItemViewArray == null) {
				payItemViewArray = new PayItemView[size];
			}

			int typeID = sortArray.get(i);
			String icon = drawableArray.get(typeID);
			String title = titleArray.get(typeID);

			// Position i binds to the view with id ch_dialog_pay_item_type_i, so the layout needs
			// one such item per sort entry. The tag stores the pay type that payTypeClick reads
			// back.
			PayItemView payItemView = (PayItemView) ViewUtil.getView(view, ViewUtil.getIdRs(activity, "ch_dialog_pay_item_type_" + i));
			payItemView.setTag(typeID);
			payItemView.setText(title);
			payItemView.setIcon(icon);
			payItemView.setVisibility(View.VISIBLE);
			payItemViewArray[i] = payItemView;
		}
	}

	private void initView(View view) {
		tvGameMoney = (TextView) ViewUtil.getView(view, getIdForViewUtil("ch_dialog_pay_game_money"));
		tvMoney = (TextView) ViewUtil.getView(view, getIdForViewUtil("ch_dialog_pay_money"));
		submit = (Button) ViewUtil.getView(view, getIdForViewUtil("ch_dailog_pay_sumbit"));
		quest = ViewUtil.getView(view, getIdForViewUtil("ch_dialog_pay_quest"));
		close = (ImageView) ViewUtil.getView(view, getIdForViewUtil("ch_dialog_pay_exit"));
		setPayView(view);
		// Amounts come from the static info set in the constructor.
		tvGameMoney.setText(info.gameMoney + " 【" + info.gameMoneyName + "】");
		setMoneyValue("￥" + info.money);
	}

	private void setOnClick() {
		submit.setOnClickListener(this);
		close.setOnClickListener(this);
		quest.setOnClickListener(this);
		for (PayItemView payItemView : payItemViewArray) {
			payItemView.setOnClickListener(this);
		}
		// Preselects the saved method, so payType is set even if the user submits without
		// choosing. The default 0 matches no type and falls to index 0. With a saved 25 and {0:2,
		// 1:25}, indexOfValue gives 1 and the second item is clicked through onClick.
		int lastPayType = DataStorage.getLastPayType(activity, 0);
		int sindex = sortArray.indexOfValue(lastPayType);
		if (sindex == -1) {
			sindex = 0;
		}
		if (sindex > payItemViewArray.length - 1) {
			sindex = 0;
		}
		payItemViewArray[sindex].performClick();
	}

	private void setMoneyValue(String value) {
		tvMoney.setText(value);
	}

	private void getOrder() {
		// Saved before the order request, so the choice is remembered even if the order fails.
		DataStorage.saveLastPayType(activity, payType);// 记住支付平台选择
		confirm();// 确认购买处理
	}

	@Override
	public void onClick(View v) {
		if (v == submit) {
			getOrder();
		} else if (v == close) {
			dismiss();
			// Cancelling is reported as a failure whose message is the cancel text.
			PayCtrl.payResultCallBack("支付取消", false);
		} else if (v == quest) {
			ProxyWebActivity.openWebView(activity, HttpConsts.HOST_PASSPORT + "sdk/sdkHelp");
		} else {
			payTypeClick(v);// 设置支付平台选中
		}
	}

	/** 记录选中支付平台的type，并且设置选中平台的图标 */
	private void payTypeClick(View v) {
		for (int i = 0; i < payItemViewArray.length; i++) {
			PayItemView payItemView = payItemViewArray[i];
			if (v == payItemView) {
				// Unboxes the Integer type that setPayView stored as the tag.
				payType = (int) payItemView.getTag();
				handleDrawable(i);
				// Each branch shows the same full amount, so switching methods never changes the
				// displayed price.
				if (payType == PAY_TYPE_ALIPAY) {
					setMoneyValue("￥" + info.money);
				} else if (payType == PAY_TYPE_WECHAT) {
					setMoneyValue("￥" + info.money);
				} else if (payType == PAY_TYPE_IPAY) {
					setMoneyValue("￥" + info.money);
				}
				break;
			}
		}
	}

	/** 设置图标背景改变 */
	private void handleDrawable(int index) {
		for (int i = 0; i < payItemViewArray.length; i++) {
			PayItemView payItemView = payItemViewArray[i];
			payItemView.setSelected(index == i);
		}
	}

	private void confirm() {
		getSdkOrder(payType, info);
	}

	/** 创建订单 */
	private void getSdkOrder(final int type, final GameMoneyInfo info) {
		final LoadingDialog dialog = new LoadingDialog(activity, "正在生成订单号");
		dialog.show();
		// With a null code, PayRequestApi omits both coupon parameters, so couponAmt is never
		// sent.
		String couponCode = null;
		int couponAmt = 0;
		PayRequestApi.getOrder(type, info, couponCode, couponAmt, new IRequestListener<OrderInfo>() {
			@Override
			public void success(OrderInfo info) {
				dialog.dismiss();
				// Only a toast is shown; the dialog stays open and PayCtrl is not notified, as
				// also in failed below.
				if (info == null || TextUtils.isEmpty(info.sdkOrder)) {
					WHToast.show(activity, "支付失败：获取结果错误");
					return;
				}
				// When isCouponSuccess is true, no channel runs: the dialog closes and PayCtrl
				// gets success with the SDK order.
				if (info.isCouponSuccess()) {
					dismiss();
					WHToast.show(activity, "支付成功");
					PayCtrl.payResultCallBack(info.sdkOrder, true);
					return;
				}
				payOrder(type, info);
			}

			@Override
			public void failed(int code, String errorMsg) {
				dialog.dismiss();
				WHToast.show(activity, errorMsg);
			}
		});
	}

	/** 根据支付类型调用进行支付 */
	private void payOrder(final int type, final OrderInfo result) {
		final LoadingDialog dialog = new LoadingDialog(activity, "正在支付");
		dialog.show();

		final String sdkOrder = result.sdkOrder;
		// Stored before any channel starts, so the IpayNow receiver can report it through
		// PayCtrl.getSdkOrder.
		PayCtrl.setSdkOrder(sdkOrder);
		if (type == PAY_TYPE_ALIPAY) {
			info.payType = "alipay";
			dialog.dismiss();
			dismiss();
			// The float becomes text via String.valueOf, e.g. 6.0f gives "6.0".
			String money = String.valueOf(info.money);
			new AlipayMgr(activity, info, money, new IRequestListener<String>() {
				@Override
				public void success(String info) {
					WHToast.show(activity, info);
					PayCtrl.payResultCallBack(sdkOrder, true);
				}

				@Override
				public void failed(int code, String errorMsg) {
					WHToast.show(activity, errorMsg);
					PayCtrl.payResultCallBack(errorMsg, false);
				}
			}, result).pay();
		} else if (type == PAY_TYPE_IPAY) {
			// Index 0 holds the token id that PayRequestApi adds for both WeChat types.
			IpayNowMgr.pay(activity, result.params.get(0), info.money);
			dialog.dismiss();
			dismiss();
			info.payType = "weixinpay";
		} else if (type == PAY_TYPE_WECHAT) {
			WechatPayMgr.money = info.money;
			WechatPayMgr.pay(activity, result.params.get(0));
			dialog.dismiss();
			dismiss();
			info.payType = "weixinpay";
		} else {
			// Reached for any type the server lists without its own branch here.
			String msg = "支付失败：不支持的支付方式";
			dialog.dismiss();
			dismiss();
			WHToast.show(activity, msg);
			PayCtrl.payResultCallBack(msg, false);
		}
	}

	private int getIdForViewUtil(String idName) {
		return ViewUtil.getIdRs(activity, idName);
	}
}
