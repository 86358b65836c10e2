/*
 * Drives a three-mode sign-in dialog, where loginType 1 is account login, 2 is quick registration
 * and 3 is phone login, all sharing one pair of input fields. initDialog binds the views and
 * listeners, then a changeTo* method relabels and refills the fields for the current mode. Clicks
 * go through onClick to login(), operate(), forget() or back(), which switch mode or send
 * requests. Successful login or registration dismisses the dialog and reports the user id and
 * token through callbackSuccess. Saved accounts prefill the password field with a sentinel that
 * login() swaps for the stored password.
 */
package com.wd6.moduel.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wd6.api.LoginCallBack;
import com.wd6.api.WD6Sdk;
import com.wd6.http.IRequestListener;
import com.wd6.moduel.phone.MsgCountDown;
import com.wd6.moduel.phone.SendSmsTask;
import com.wd6.moduel.web.ProxyWebActivity;
import com.wd6.ui.widget.LoadingDialog;
import com.wd6.ui.widget.WHToast;
import com.wd6.utils.CryptionUtil;
import com.wd6.utils.DeviceUtil;
import com.wd6.utils.NetworkUtils;
import com.wd6.utils.PicUtil;
import com.wd6.utils.VerifyFormatUtil;
import com.wd6.utils.ViewUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginDialog extends BaseLoginDialog implements View.OnClickListener {
    /**
     * Lets code outside the dialog hand a recovered account name back to the open dialog; it is
     * stored in the static field below.
     */
    public static interface FindAccountCallback
    {
        void findAccount(String account);
    }
	/**
	 * Static, so it outlives any single dialog; forget() replaces it and dismiss() clears it so a
	 * closed dialog is not reached through it.
	 */
	public static FindAccountCallback findAccountCallback;
	private ListView lv_group;
	private TextView tvTitle;
	private TextView tvTitle2;
	private TextView tvAccountDes;
	private View rlAnchor;
	private EditText editUser;
	private ImageView imgOperate;
	private ImageView imgDel;
	private TextView tvPwdDes;
	private EditText editPwd;
	private TextView tvForget;
	private View rlAgreement;
	private CheckBox cbx;
	private TextView tvCbx;
	private TextView tvAgreement;
	private TextView tvBack;
	private TextView btnLogin;
	private PopupWindow popupWindow;
	/**
	 * Saved accounts read from the session in changeToLogin; index 0 is the one prefilled, and
	 * list positions map directly to popup rows.
	 */
	private List<LoginUserInfo> listUsers;

	/**
	 * Placeholder shown in the password field for a saved account; login() sees it and sends
	 * lastLoginPasswd instead of hashing the typed text.
	 */
	private static final String SPECIAL_PWD = "###pwd###";

	/**
	 * Password of the saved account last put in the fields, sent exactly as stored when the
	 * sentinel is submitted.
	 */
	private String lastLoginPasswd;
	private UserListAdapter myBaseAdapter;

	public LoginDialog(Activity activity, LoginCallBack callBack) {
		// The layout is resolved by resource name at runtime rather than through a generated R
		// constant.
		super(activity, callBack, ViewUtil.getLayoutRs(activity, "ch_dialog_login"));
	}

	@Override
	protected void initDialog() {
		tvTitle = (TextView) getView("ch_dialog_login_title");
		tvTitle2 = (TextView) getView("ch_dialog_login_title2");
		rlAnchor = getView("ch_dialog_login_anchor");
		tvAccountDes = (TextView) getView("ch_dialog_login_tv_account");
		editUser = (EditText) getView("ch_dialog_login_edit_user");
		imgOperate = (ImageView) getView("ch_dialog_login_operate");
		imgDel = (ImageView) getView("ch_dialog_login_del");
		tvPwdDes = (TextView) getView("ch_dialog_login_tv_pwd");
		editPwd = (EditText) getView("ch_dialog_login_edit_pwd");
		tvForget = (TextView) getView("ch_dialog_login_forget");
		rlAgreement = getView("ch_dialog_login_agreement");
		cbx = (CheckBox) getView("ch_dialog_login_cbx");
		tvCbx = (TextView) getView("ch_dialog_login_cbx_des");
		tvAgreement = (TextView) getView("ch_dialog_login_cbx_item");
		btnLogin = (TextView) getView("ch_dialog_login_entergame");
		tvBack = (TextView) getView("ch_dialog_login_back");

		imgOperate.setOnClickListener(this);
		imgDel.setOnClickListener(this);
		tvForget.setOnClickListener(this);
		tvCbx.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvBack.setOnClickListener(this);

		editPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// Returning false below still lets the keyboard run its default Done handling
				// after the login click.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 当用户按下回车键时执行登录操作
					btnLogin.performClick();
				}
				return false;
			}
		});

		editUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				// In phone mode the clear icon is never toggled, because imgOperate already acts
				// as the clear button there.
				if(loginType!=3) {
					if (TextUtils.isEmpty(editUser.getText().toString().trim())){
						imgDel.setVisibility(View.GONE);
					}else {
						imgDel.setVisibility(hasfocus ? View.VISIBLE : View.GONE);
					}
				}
			}
		});

		editUser.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (loginType != 3) {
					// 输入框没有焦点时不处理
					if (!editUser.hasFocus()){
						return;
					}
					if(editUser.getText().toString().trim().isEmpty()) {
						imgDel.setVisibility(View.GONE);
					} else {
						imgDel.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Any value other than 1 or 2 falls through to phone mode.
		if (loginType == 1) {
			changeToLogin();
		}else if (loginType == 2) {
			changeToRegister();
			// Passing false reuses a generated name cached in the session when one exists.
			createAccount(false);
		}else {
			changeToPhone();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == imgOperate) {
			operate();
		} else if (v == imgDel) {
			// Clearing both fields together keeps a leftover sentinel password from being
			// submitted with a new name.
			editUser.setText("");
			editPwd.setText("");
		} else if (v == tvForget) {
			forget();
		} else if (v == tvCbx) {
			cbx.setChecked(!cbx.isChecked());
		} else if (v == tvAgreement) {
			ProxyWebActivity.loadLocalHtml(activity, "Protocol");
		} else if (v == btnLogin) {
			login();
		} else if (v == tvBack) {
			back();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Dropping the static callback means a later account recovery result is not delivered to
		// this closed dialog.
		findAccountCallback=null;
	}

	private void login() {
		String userName = editUser.getText().toString().trim();
		String password = editPwd.getText().toString().trim();
		if (loginType == 1) {
			if (TextUtils.isEmpty(userName)) {
				WHToast.show(activity, "用户名不能为空");
				return;
			}
			if (TextUtils.isEmpty(password)) {
				WHToast.show(activity, "密码不能为空");
				return;
			}
			DeviceUtil.hideSoftInput(activity.getApplicationContext(), editPwd);
			// The sentinel is only ever placed in the field when a saved account with a non-empty
			// password was selected, so lastLoginPasswd is set whenever this branch can be taken.
			if (SPECIAL_PWD.equals(password)) {
				password = lastLoginPasswd;
			} else {
				// A typed password is sent as an MD5 hash; a saved one is sent unchanged, as it
				// came from the session list.
				password = CryptionUtil.encodeMd5(password);
			}
			doLogin(userName, password);
		} else if (loginType == 2) {
			// Registration checks run in order and stop at the first failure: agreement ticked,
			// name format, name not a phone number, password length, then password characters.
			if (!cbx.isChecked()) {
				WHToast.show(activity, "请阅读并同意用户协议");
				return;
			}
			if (!VerifyFormatUtil.verifyUserName(userName)) {
				WHToast.show(activity, "用户名需要输入5-12位");
				return;
			}
			if (VerifyFormatUtil.isPhoneNum(userName)) {
				WHToast.show(activity, "不能使用手机号进行快速注册");
				return;
			}
			if (!VerifyFormatUtil.verifyPassWord(password)) {
				WHToast.show(activity, "密码需要输入6-16位");
				return;
			}

			// Allows only ASCII letters, digits, underscore and dot, at 5 to 16 characters; the
			// length check just above runs first.
			Pattern p = Pattern.compile("[a-zA-Z0-9_.]{5,16}");
			Matcher m = p.matcher(password);
			if (!m.matches()) {
				WHToast.show(activity, "密码包含非法字符");
				return;
			}


			DeviceUtil.hideSoftInput(this.activity.getApplicationContext(), editPwd);
			password = CryptionUtil.encodeMd5(password);
			doNormalRegister(userName, password);
		}
	}

	private void doLogin(final String userName, String passwd) {
		LoadingDialog.start(activity);
		LoginRequestApi.loginNormal(userName, passwd, new IRequestListener<String>() {
			@Override
			public void success(String data) {
				LoadingDialog.stop();
				doSuccess();
			}

			@Override
			public void failed(int code, String errorMsg) {
				LoadingDialog.stop();
				WHToast.show(activity, "进入游戏失败：" + errorMsg);
				callbackFailed(errorMsg);
			}

			private void doSuccess() {
				dismiss();
				// User id and token are read from the session after the request succeeds, so they
				// reflect what loginNormal stored.
				callbackSuccess(userName, session.getCurrentUserId(), session.getToken());
			}
		});
	}

	private void doNormalRegister(final String userName, String passwd) {
		LoadingDialog.start(activity);
		// 后台快速注册
		LoginRequestApi.loginRegister(userName, passwd, new IRequestListener<String>() {
			@Override
			public void success(String data) {
				LoadingDialog.stop();
				doSuccess();
			}

			@Override
			public void failed(int code, String errorMsg) {
				LoadingDialog.stop();
				WHToast.show(activity, "进入游戏失败：" + errorMsg);
				callbackFailed(errorMsg);
			}

			private void doSuccess() {
				// A cached generated name is cleared once it is registered, so the next
				// createAccount(false) fetches a fresh one.
				if (userName.equals(session.getAutoUserName())) {
					session.setAutoUserName(null);
				}
				// The decor view is fetched here, before dismiss(), and passed to the background
				// capture.
				CutPhoto(dialog.getWindow().getDecorView(),userName);//截图
				dismiss();
				// Marks the session as a new registration for other SDK code before the success
				// callback runs.
				WD6Sdk.isNewRegUser = true;
				callbackSuccess(userName, session.getCurrentUserId(), session.getToken());
			}
		});
	}

	private void back() {
		// Toggles between login and register; from phone mode this also leads back to account
		// login.
		if (loginType == 1) {
			changeToRegister();
			createAccount(false);
		} else {
			changeToLogin();
		}
	}

	private void operate() {
		// The same icon has a different job in each mode: saved-account dropdown, regenerate
		// credentials, or clear the phone fields.
		if (loginType == 1) {
			showPopUp();
		} else if (loginType == 2) {
			createAccount(true);
		}else if (loginType == 3){
			editPwd.setText("");
			editUser.setText("");
		}
	}

	private void forget() {
		if (loginType == 1) {
			if (findAccountCallback!=null){
				findAccountCallback=null;
			}
			// The callback ignores results that arrive after the activity is finishing or the
			// dialog has closed.
			findAccountCallback=new FindAccountCallback() {
				@Override
				public void findAccount(String account) {
					if (activity != null && !activity.isFinishing() && dialog != null && dialog.isShowing()) {
						setFindAccount(account);
					}
				}
			};
			ProxyWebActivity.openAccountPwdHtml(activity);
		} else if(loginType == 3){
			String phoneNum = editUser.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNum)) {
				WHToast.show(activity, "请输入手机号码");
				return;
			}
			if (!VerifyFormatUtil.isPhoneNum(phoneNum)) {
				WHToast.show(activity, "请输入正确的手机号码");
				return;
			}
			sendMsg(phoneNum);
		}
	}

	private void sendMsg(String phoneNum) {
		if (!NetworkUtils.isNetworkConnected(activity)) {
			WHToast.show(activity, "请检查您当前的网络");
			return;
		}
		// On success the shared send time is stamped and the countdown starts; a failure leaves
		// the button as it is.
		SendSmsTask task = new SendSmsTask(activity, phoneNum, 1, new IRequestListener<String>() {
			@Override
			public void success(String data) {
				MsgCountDown.setCurrentTime();
				updateSmsCount();
			}

			@Override
			public void failed(int code, String errorMsg) {
			}
		});
		task.execute();
	}

	// 每秒刷新一次验证码发送按钮的倒计时
	private void updateSmsCount() {
		// The timer stops on its own once the dialog is hidden or the mode has left phone login,
		// so no posted runnable keeps the view busy.
		if (!dialog.isShowing() || loginType!= 3) {
			return;
		}
		long timeSpace = System.currentTimeMillis() - MsgCountDown.getLastTime();
		// Example: 15000 ms since the last send gives 15 seconds, so the button shows "45s" and is
		// checked again in one second; from 60 seconds on it is re-enabled.
		int seconds = (int) (timeSpace / 1000);
		if (seconds > 59) {
			tvForget.setEnabled(true);
			tvForget.setText("发送验证码");
		} else {
			tvForget.setEnabled(false);
			tvForget.setText((60 - seconds) + "s");
			tvForget.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateSmsCount();
				}
			}, 1000);
		}
	}

	/**
	 * Fills the recovered name and, if it matches a saved account with a stored password, the
	 * sentinel; otherwise the password stays empty.
	 */
	private void setFindAccount(String account) {
		if (TextUtils.isEmpty(account)) {
			return;
		}
		editPwd.setText("");
		editUser.setText(account);
		if (listUsers != null && listUsers.size() > 0) {
			for (LoginUserInfo user : listUsers) {
				if (account.equals(user.userName)) {
					lastLoginPasswd = user.passwd;
					if (!TextUtils.isEmpty(lastLoginPasswd)) {
						editPwd.setText(SPECIAL_PWD);
					}
					break;
				}
			}
		}
	}

	private void showPopUp() {
		imgOperate.setImageResource(getDrawableId("ch_dialog_pull_up"));
		View pop = LayoutInflater.from(activity).inflate(ViewUtil.getLayoutRs(activity, "ch_dialog_login_pop_list"), null);
		lv_group = pop.findViewById(ViewUtil.getIdRs(activity, "ch_pop_list"));
		// After a delete, the fields are cleared if they held the deleted name; nomore means no
		// saved accounts remain, so the dropdown icon is hidden.
		myBaseAdapter = new UserListAdapter(activity, listUsers, new UserListAdapter.DeleteListener() {
			@Override
			public void delete(String deletedUsername, boolean nomore) {
				String currInputUserName = editUser.getText().toString();
				if (!TextUtils.isEmpty(currInputUserName) && currInputUserName.equals(deletedUsername)) {
					editUser.setText("");
					editPwd.setText("");
				}
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				if (nomore) {
					imgOperate.setVisibility(View.INVISIBLE);
				} else if (listUsers != null && listUsers.size() > 0) {
					String lastUsrName = listUsers.get(0).userName;
					lastLoginPasswd = listUsers.get(0).passwd;
					editUser.setText(lastUsrName);
					if (!TextUtils.isEmpty(lastLoginPasswd)) {
						editPwd.setText(SPECIAL_PWD);
					}
				}
			}
		});
		String selectedName = editUser.getText().toString().trim();
		myBaseAdapter.setSelected(selectedName);
		lv_group.setAdapter(myBaseAdapter);
		// The popup is as wide as the anchor row so the list lines up under the input.
		popupWindow = new PopupWindow(pop, rlAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		// A transparent background drawable is set so the focusable popup can be dismissed by the
		// back key and outside touches without drawing its own frame.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		imgOperate.setImageResource(getDrawableId("ch_dialog_pull_up"));
		popupWindow.showAsDropDown(rlAnchor);
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every way of closing the popup, including selecting a row or deleting an entry,
				// restores the pull-down arrow here.
				imgOperate.setImageResource(getDrawableId("ch_dialog_register_pull_down_logo"));
			}
		});
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes listUsers directly, which assumes the adapter rows are in the same order
				// as this list.
				String selectedUserName = listUsers.get(position).userName;
				editUser.setText(selectedUserName);
				lastLoginPasswd = listUsers.get(position).passwd;
				if (!TextUtils.isEmpty(lastLoginPasswd)) {
					editPwd.setText(SPECIAL_PWD);
				}
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * again forces a new server-generated name; otherwise the session's cached name is reused and
	 * no request is made.
	 */
	private void createAccount(boolean again) {
		String autoUserName = session.getAutoUserName();
		if (again || TextUtils.isEmpty(autoUserName)) {
			final LoadingDialog loadDialog= new LoadingDialog(activity, "");
			loadDialog.show();
			AutoCreateAccountTask task = new AutoCreateAccountTask(new IRequestListener<String>() {
				@Override
				public void success(String data) {
					handlerResult(data);
				}

				@Override
				public void failed(int code, String errorMsg) {
					handlerResult(null);
				}

				// Success and failure share this path: an empty or missing reply falls back to a
				// random local name, which is also cached in the session.
				private void handlerResult(String msg) {
					loadDialog.dismiss();
					if (!TextUtils.isEmpty(msg)) {
						session.setAutoUserName(msg);
					} else {
						msg = DeviceUtil.getRandomUserName();
						session.setAutoUserName(msg);
					}
					editUser.setText(msg);
					// The password is a random six-digit value, shown in plain text because
					// register mode uses HideReturnsTransformationMethod.
					editPwd.setText(DeviceUtil.getRandomSixNum());
					handleFocus();
				}
			});
			task.execute();
		} else {
			editUser.setText(autoUserName);
			editPwd.setText(DeviceUtil.getRandomSixNum());
			handleFocus();
		}
	}

	/**
	 * Captures the view on a worker thread and shows the toast back on the UI thread, and only
	 * when an image path was returned.
	 */
	private void CutPhoto(final View decorView,final String userName){
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (activity != null) {
					Context context = activity.getApplicationContext();
					String imagePath = PicUtil.cropPic(context, decorView,userName);
					if (!TextUtils.isEmpty(imagePath)) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (activity != null) {
									WHToast.show(activity, "您的账号密码的截图以保存到您的手机相册中");
								}
							}
						});
					}
				}
			}
		}).start();
	}

	private void changeToLogin() {
		loginType = 1;
		tvTitle.setText("账号登录");
		tvTitle2.setVisibility(View.GONE);
		tvAccountDes.setText("账号");
		tvPwdDes.setText("密码");
		tvForget.setEnabled(true);
		tvForget.setVisibility(View.VISIBLE);
		tvForget.setText("忘记账号/密码");
		imgOperate.setVisibility(View.VISIBLE);
		imgOperate.setImageResource(getDrawableId("ch_dialog_register_pull_down_logo"));
		imgDel.setVisibility(View.GONE);
		rlAgreement.setVisibility(View.INVISIBLE);
		tvBack.setText("快速注册");

		editUser.setText("");
		editUser.setHint("请输入账号");
		editUser.setInputType(InputType.TYPE_CLASS_TEXT);
		editPwd.setText("");
		editPwd.setHint("请输入密码");
		editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The list is read from the session again on every switch, so deletions made elsewhere are
		// picked up.
		listUsers = session.getUserList();
		if (listUsers == null || listUsers.size() == 0) {
			imgOperate.setVisibility(View.INVISIBLE);
		} else {
			imgOperate.setVisibility(View.VISIBLE);
			imgOperate.setImageResource(getDrawableId("ch_dialog_register_pull_down_logo"));
			String lastUserName = listUsers.get(0).userName;
			lastLoginPasswd = listUsers.get(0).passwd;
			editUser.setText(lastUserName);
			if (!TextUtils.isEmpty(lastLoginPasswd)) {
				editPwd.setText(SPECIAL_PWD);
			}
		}
		// Focus is cleared when a name was prefilled, so the focus listener hides the clear icon;
		// an empty field gets focus instead.
		handleFocus();
	}

	private void changeToPhone() {
		loginType = 3;
		tvTitle.setText("手机登录");
		tvTitle2.setVisibility(View.VISIBLE);
		tvAccountDes.setText("手机号");
		tvPwdDes.setText("验证码");
		tvForget.setVisibility(View.VISIBLE);
		tvForget.setText("发送验证码");
		imgOperate.setVisibility(View.VISIBLE);
		imgOperate.setImageResource(getDrawableId("ch_icon_close"));
		imgDel.setVisibility(View.GONE);
		rlAgreement.setVisibility(View.VISIBLE);
		tvBack.setText("账号登录");

		editUser.setText("");
		editUser.setHint("请输入手机号");
		// The phone keypad input type applies only in this mode; the other modes reset it to plain
		// text.
		editUser.setInputType(InputType.TYPE_CLASS_PHONE);
		editPwd.setText("");
		editPwd.setHint("请输验证码");
		editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}

	private void changeToRegister() {
		loginType = 2;
		tvTitle.setText("快速注册");
		tvTitle2.setVisibility(View.GONE);
		tvAccountDes.setText("账号");
		tvPwdDes.setText("密码");
		// Register mode has no forget link, so a running SMS countdown stops updating when it sees
		// loginType is no longer 3.
		tvForget.setVisibility(View.GONE);
		imgOperate.setVisibility(View.VISIBLE);
		imgOperate.setImageResource(getDrawableId("ch_icon_random"));
		imgDel.setVisibility(View.GONE);
		rlAgreement.setVisibility(View.VISIBLE);
		tvBack.setText("账号登录");

		editUser.setText("");
		editUser.setHint("请输入账号");
		editUser.setInputType(InputType.TYPE_CLASS_TEXT);
		editPwd.setText("");
		editPwd.setHint("请输入密码");
		editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}

	/**
	 * Callers run this after filling editUser, so the field's focus and clear-icon state match its
	 * content.
	 */
	private void handleFocus() {
		if (!editUser.getText().toString().isEmpty()) {
			editUser.clearFocus();// 清除焦点
		} else {
			editUser.requestFocus();// 重新获取焦点
		}
	}

	/**
	 * Drawables are looked up by name through ViewUtil, so the names used here must exist in the
	 * host app's resources.
	 */
	private int getDrawableId(String name) {
		return ViewUtil.getDrawableRs(activity, name);
	}


}
