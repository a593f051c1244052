/*
 * Feeds a list of RefundOrder records to a list widget, one row per refund in list order. getView
 * inflates item_refund only for a new row, keeps a RefundViewHolde in the view's tag, and fills
 * the fee, status label, apply time and finish time from the order at the position. getStatusText
 * turns the numeric status into the label. The list is stored as passed, not copied.
 */
package com.evnera.charger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnera.charger.R;
import com.evnera.charger.entity.RefundOrder;
import com.evnera.charger.util.DateFormatter;

import java.util.Date;
import java.util.List;

public class RefundListAdapter extends BaseAdapter {
    private Context context;
    private List<RefundOrder> refunds;

    public RefundListAdapter(Context context, List<RefundOrder> refunds) {
        this.context = context;
        this.refunds = refunds;
    }

    @Override
    public int getCount() {
        return refunds.size();
    }

    @Override
    public Object getItem(int position) {
        return refunds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids track slots rather than refunds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund, parent, false);
            convertView.setTag(new RefundViewHolde(convertView));
        }

        // A recycled view already carries its holder from the call that inflated it, so views are
        // looked up once per row view.
        RefundViewHolde holde = (RefundViewHolde) convertView.getTag();
        RefundOrder order = (RefundOrder) getItem(position);

        // refundfee is shown through its string form followed by 元, with no number formatting.
        holde.tvRefundfee.setText(String.format("%1$s元", order.getRefundfee()));
        holde.tvArstatus.setText(getStatusText(order.getArstatus()));
        // getApplyTime is read as epoch milliseconds, and each date gets its own new
        // DateFormatter.
        holde.tvRefundapply.setText(new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(order.getApplyTime())));

        // Only a settled refund (status 3) has a finish time
        if(order.getArstatus() == 3) {
            holde.tvRefundfinish.setText(new DateFormatter().format("yyyy-MM-dd HH:mm", new Date(order.getFinishTime())));
        } else {
            // Clearing the text is needed because a recycled row may still show an earlier
            // refund's finish time.
            holde.tvRefundfinish.setText("");
        }

        return convertView;
    }

    /**
     * Maps status codes 0 to 4 to Chinese labels for waiting, accepted, cancelled by the user,
     * settled and cancelled in the back office. Any other value, negatives included, gets the
     * abnormal-status label.
     */
    private String getStatusText(int i) {
        String st;
        switch (i) {
            case 0:
                st = "等待受理";
                break;
            case 1:
                st = "已经受理";
                break;
            case 2:
                st = "用户取消";
                break;
            case 3:
                st = "结算完成";
                break;
            case 4:
                st = "后台取消";
                break;
            default:
                st = "状态异常";
        }
        return st;
    }

    /**
     * ButterKnife.bind in the constructor fills the four package-visible fields, which the binding
     * class assigns directly.
     */
    static class RefundViewHolde {
        @BindView(R.id.tv_refundfee)
        TextView tvRefundfee;

        @BindView(R.id.tv_arstatus)
        TextView tvArstatus;

        @BindView(R.id.tv_refundapply)
        TextView tvRefundapply;

        @BindView(R.id.tv_refundfinish)
        TextView tvRefundfinish;

        private View itemView;

        public RefundViewHolde(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
