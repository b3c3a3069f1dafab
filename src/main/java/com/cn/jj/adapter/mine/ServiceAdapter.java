/*
 * Shows customer-service contacts, one row per ServiceBean, in the txt_tel text view. Rows whose
 * contact type is "phone" show the contact at 16sp with a phone icon on the right; "qq" rows show
 * "QQ: " plus the contact and no icon. Tapping the text opens the dialer for phone contacts and
 * copies qq contacts to the clipboard. An empty contact shows a toast instead. Each getView
 * inflates a new row and ignores convertView.
 */
package com.cn.jj.adapter.mine;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.jj.R;
import com.cn.jj.bean.mine.ServiceBean;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;

import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private Context context;
    private List<ServiceBean> list;
    private LayoutInflater inflater;

    public ServiceAdapter(Context context, List<ServiceBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_service, null);
        // If the contact type is null, equals throws and the catch leaves the row with its layout
        // defaults.
        try {
            if (list.get(position).getContactType().equals("phone")) {
                ((TextView) ViewHolder.get(view, R.id.txt_tel)).setText(list.get(position).getContact());
                @SuppressLint("ResourceType") Drawable drawableBtn = context.getResources().getDrawable(R.drawable.phone_online);
                // setCompoundDrawables draws using the drawable's bounds, so the bounds must be
                // set to its minimum size or the icon would not show.
                drawableBtn.setBounds(0, 0, drawableBtn.getMinimumWidth(), drawableBtn.getMinimumHeight());
                ((TextView) ViewHolder.get(view, R.id.txt_tel)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                ((TextView) ViewHolder.get(view, R.id.txt_tel)).setCompoundDrawables(null, null, drawableBtn, null);
            }
            if (list.get(position).getContactType().equals("qq")) {
                ((TextView) ViewHolder.get(view, R.id.txt_tel)).setText("QQ: " + list.get(position).getContact());
                ((TextView) ViewHolder.get(view, R.id.txt_tel)).setCompoundDrawables(null, null, null, null);
            }
        } catch (Exception e) {
        }

        // The listener reads the list again at tap time, so it acts on whatever bean sits at this
        // position when tapped.
        ViewHolder.get(view, R.id.txt_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty contact stops both actions and only shows a toast.
                if (list.get(position).getContact().equalsIgnoreCase("")) {
                    ToastUtils.show(context, "未提供联系方式");
                } else {
                    if (list.get(position).getContactType().equals("phone")) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + list.get(position).getContact());
                        intent.setData(data);
                        context.startActivity(intent);
                    } else if (list.get(position).getContactType().equals("qq")) {
                        try {
                            // Any exception while copying is swallowed, so the "已复制" toast shows
                            // only when the copy succeeds.
                            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(list.get(position).getContact());
                            ToastUtils.show(context, "已复制");
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        return view;
    }

    private Object getResources() {
        return null;
    }
}
