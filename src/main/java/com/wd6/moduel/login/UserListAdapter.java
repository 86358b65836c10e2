/*
 * Adapter for the drop-down of saved accounts. It holds the caller's list directly, not a copy.
 * Rows show the user name and highlight the one passed to setSelected. Tapping a row's delete view
 * removes that user from the list and from UserDBHelper, refreshes the rows, and tells the
 * listener whether the list is now empty.
 */
package com.wd6.moduel.login;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd6.local.UserDBHelper;
import com.wd6.utils.ViewUtil;

import java.util.List;

/**
 * 已保存账号下拉列表
 */
public class UserListAdapter extends BaseAdapter {

    public interface DeleteListener {
        void delete(String userName, boolean nomore);
    }

    private static final int COLOR_SELECTED = 0xFFFFE9CC;

    private final Activity activity;
    private final List<LoginUserInfo> list;
    private final DeleteListener listener;
    private String selected;

    public UserListAdapter(Activity activity, List<LoginUserInfo> list, DeleteListener listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    public void setSelected(String name) {
        selected = name;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every property below must be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    ViewUtil.getLayoutRs(activity, "ch_dialog_login_pop_item"), parent, false);
        }
        final LoginUserInfo user = list.get(position);
        TextView tvName = convertView.findViewById(ViewUtil.getIdRs(activity, "ch_pop_item_name"));
        View delete = convertView.findViewById(ViewUtil.getIdRs(activity, "ch_pop_item_delete"));
        tvName.setText(user.userName);
        // The background is set in both cases because a recycled row may still carry the highlight
        // from another user.
        convertView.setBackgroundColor(user.userName.equals(selected) ? COLOR_SELECTED : Color.TRANSPARENT);
        // A new listener is attached on every bind so that it captures this position's user, not
        // the user the recycled row last showed.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(user);
            }
        });
        return convertView;
    }

    private void delete(LoginUserInfo user) {
        // Removal uses equals on the object; LoginUserInfo does not override it, so this is
        // identity. The caller's list shrinks too.
        list.remove(user);
        UserDBHelper.deleteUser(activity, user.userName);
        notifyDataSetChanged();
        if (listener != null) {
            // nomore is true only when the last saved account was just deleted.
            listener.delete(user.userName, list.isEmpty());
        }
    }
}
