/*
 * Shows the current user's successful trades as a vertical list. onCreateView wraps an
 * OrderAdapter in a RecyclerView. The adapter prunes the shared trade list in place, keeping only
 * entries with status TRADE_SUCCESS. Each row then shows extended days, payment, a paid or created
 * time, and a copy button that puts the trade number on the clipboard.
 */
package account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.user.result.Trade;
import com.telmera.ar.widget.ToolbarFragment;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OrderListFragment extends ToolbarFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // Without a context no view is built, so the fragment shows no content.
        if (context == null)
            return null;
        // The list passed in is ArApp.currentUser.trades itself, so the adapter's filtering
        // changes that list for every other reader too.
        OrderAdapter adapter = new OrderAdapter(ArApp.currentUser.trades);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public String getTitle() {
        return "我的订单";
    }

    static class OrderAdapter extends BaseQuickAdapter<Trade, BaseViewHolder> {

        public OrderAdapter(List<Trade> trades) {
            super(R.layout.item_order);
            // A null list leaves the adapter with no data.
            if (trades == null) {
                return;
            }
            Iterator<Trade> iterator = trades.iterator();
            while (iterator.hasNext()) {
                Trade trade = iterator.next();
                // Removing through the iterator avoids ConcurrentModificationException. A null
                // status counts as not successful and the trade is dropped.
                if (trade.status == null || !trade.status.equals("TRADE_SUCCESS")) {
                    iterator.remove();
                }
            }
            setNewData(trades);
        }

        private static void copyTradeNo(Trade trade, View ignored) {
            ClipboardManager clipboard = (ClipboardManager) ArApp.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return;
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("Anti-recall", trade.arTradeNo));
            Toast.makeText(ArApp.appContext, "已放入剪切板: \n" + trade.arTradeNo, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void convert(BaseViewHolder holder, Trade item) {
            if (item == null) {
                return;
            }
            holder.getView(R.id.btn_copy).setOnClickListener((v) -> copyTradeNo(item, v));

            holder.setText(R.id.order_extend_days, item.extendedDays + " 天");
            holder.setText(R.id.order_pay_amount, item.payment + " 元");
            // Paid trades show the success time under a 支付时间 title. Others fall back to a 创建时间
            // title, and when createTime is also null the value text is left untouched.
            if (item.successTime != null) {
                holder.setText(R.id.order_time_title, "支付时间");
                holder.setText(R.id.order_time_value, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(item.successTime));
            } else {
                holder.setText(R.id.order_time_title, "创建时间");
                if (item.createTime != null) {
                    holder.setText(R.id.order_time_value, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(item.createTime));
                }
            }
        }
    }
}
