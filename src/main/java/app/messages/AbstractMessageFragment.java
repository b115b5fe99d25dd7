package app.messages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.Logger;

import chat.message.ChatMessage;

import com.telmera.ar.R;
import com.telmera.ar.chatMonitor.adapter.MessageAdapter;
import com.telmera.ar.widget.ToolbarFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息列表的基类
 */
public abstract class AbstractMessageFragment extends ToolbarFragment {
    /**
     * 内容的 RecyclerView
     */
    public RecyclerView recyclerView;
    public MessageAdapter messageAdapter;
    public SwipeRefreshLayout refreshLayout;
    public Handler handler;     // 延迟刷新列表
    /**
     * Replaced, never mutated, on each load. When it is non-empty, loadCachedMessages returns it
     * instead of reading the file.
     */
    public volatile ArrayList<ChatMessage> messageList;  // 所有内容的数据源，每次刷新后更新

    public AbstractMessageFragment() {
        messageList = new ArrayList<>();
    }

    /**
     * 获取数据源
     *
     * @return 对应的数据源
     */
    public abstract MessageDao getDataSource();

    public abstract String getEmptyHint();

    /**
     * 获取数据缓存文件名
     *
     * @return 文件名
     */
    public abstract String getCacheFileName();

    /**
     * 获取适配器样式
     */
    public abstract String getAdapterStyle();

    abstract boolean isOnlyShowRecalled();

    abstract void setOnlyShowRecalled(boolean onlyShowRecalled);

    private void reloadMessages() {
        long startTime = System.currentTimeMillis();
        // Runs on the handler's thread, which is the thread that created it in onCreateView.
        final ArrayList<ChatMessage> messages = isOnlyShowRecalled() ?
                new ArrayList<>(Arrays.asList(getDataSource().getRecalledMessages())) :
                new ArrayList<>(Arrays.asList(getDataSource().getAllMessages()));
        Logger.info("refresh: " + (System.currentTimeMillis() - startTime));
        messageAdapter.setNewData(messages);
        messageList = messages;
        refreshLayout.setRefreshing(false);
    }

    private void expandFoldingCell(final ArrayList<ChatMessage> messages, String requestKey, Bundle result) {
        // Clears the stored result for this list's key so one request is handled only once.
        requireActivity().getSupportFragmentManager().clearFragmentResult(requestKey);

        Logger.warning("request key: " + requestKey + " result: " + result);

        int expandPos = -1; // >= 0 表示要展开
        String title = result.getString("title", null);
        long id = result.getLong("id", 0);
        // A missing title or a negative id means there is nothing to expand.
        if (title == null || id < 0) {
            return;
        }

        // Only the first message with an equal title is used. The titles of the first five are
        // logged to help trace a miss.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getTitle().equals(title)) {
                expandPos = i;
                Logger.info("expandPos: " + i);
                break;
            }
            if (i < 5) {
                Logger.debug("messages.get(i).getTitle(): " + messages.get(i).getTitle());
            }
        }

        if (expandPos < 0) {
            Logger.warning("expandPos < 0");
            return;
        }
        // Replaces the list entry with a fresh copy loaded by title and id before rebinding.
        messages.set(
                expandPos,                                          // 替换的位置
                getDataSource().getMessage(title, id));  // 新消息
        messageAdapter.setNewData(messages);
        // Unfolded through the adapter, which restores the row by position when it is bound, so
        // a row that is not laid out yet unfolds once it is scrolled to.
        messageAdapter.unfold(expandPos);

        recyclerView.smoothScrollToPosition(expandPos);                                              // 滚动到目标项
    }

    private void onDataLoaded(final ArrayList<ChatMessage> messages, long saveEndTime, long startTime, long queryEndTime) {
        messageAdapter.setNewData(messages);
        refreshLayout.setRefreshing(false);
        Logger.debug("total: " + (saveEndTime - startTime) + " query: " + (queryEndTime - startTime) + " save: " + (saveEndTime - queryEndTime));

        // Registered again after every load. The listener follows this fragment's lifecycle and
        // replaces the earlier one for the key, which is this list's own ("WechatMessageFragment"
        // or "QqMessageFragment"): MainActivity sets the request for each. It expands in the list
        // shown when the request arrives, which a filter change may have replaced since.
        requireActivity().getSupportFragmentManager().setFragmentResultListener(getClass().getSimpleName(), this, (requestKey, result) ->
                expandFoldingCell(messageList, requestKey, result));
    }

    /**
     * Runs on an executor thread so the query and the file write stay off the main thread.
     */
    private void loadMessagesInBackground() {
        long startTime = System.currentTimeMillis();
        final ArrayList<ChatMessage> messages = isOnlyShowRecalled() ?
                new ArrayList<>(Arrays.asList(
                        getDataSource().getRecalledMessages())) :
                new ArrayList<>(Arrays.asList(
                        getDataSource().getAllMessages()));
        long queryEndTime = System.currentTimeMillis();
        saveMessages(messages);
        long saveEndTime = System.currentTimeMillis();
        // Adapter and refresh view are updated on the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            onDataLoaded(messages, saveEndTime, startTime, queryEndTime);
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_only_show_recalled_message: {
                // Stores the toggled preference first, so later reloads read the same filter. This
                // path reloads synchronously and does not write the cache.
                boolean newStat = !item.isChecked();
                setOnlyShowRecalled(newStat);
                item.setChecked(newStat);
                long startTime = System.currentTimeMillis();
                final ArrayList<ChatMessage> messages = newStat ?
                        new ArrayList<>(Arrays.asList(getDataSource().getRecalledMessages())) :
                        new ArrayList<>(Arrays.asList(getDataSource().getAllMessages()));
                Logger.debug("change list cost: " + (System.currentTimeMillis() - startTime));

                messageAdapter.setNewData(messages);
                messageList = messages;
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void scheduleRefresh() {
        // Delays the reload 500 ms after a pull-to-refresh.
        handler.postDelayed(() -> {
            reloadMessages();
        }, 500);
    }

    @Override
    public void onResume() {
        // Skips reloading while a folding cell is open, so new data does not reset the expanded
        // item.
        if (!messageAdapter.hasUnfolded() && messageAdapter != null) {
            refreshLayout.setRefreshing(true);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(this::loadMessagesInBackground);
            // its thread ends once the load is done
            executor.shutdown();
        } else {
            Logger.error("adapter.hasOpenedFoldingCell()");
        }
        super.onResume();
    }

    /**
     * 保存适配器中的当前消息
     */
    @Override
    public void onPause() {
        // The cast requires getData to return an ArrayList; otherwise it throws
        // ClassCastException.
        messageList = (ArrayList<ChatMessage>) messageAdapter.getData();
        super.onPause();
    }

    /**
     * Returns null when there is no context, no cache file, or reading fails. The adapter is then
     * built with null data.
     */
    ArrayList<ChatMessage> loadCachedMessages() {
        Logger.debug("abstractData size: " + messageList.size());
        if (messageList.size() > 0) return messageList;

        ArrayList<ChatMessage> cachedata;
        long startTime = System.currentTimeMillis();
        try {
            if (getContext() == null) return null;
            File file = new File(getContext().getFilesDir(), getCacheFileName());
            if (!file.exists()) return null;
            try (FileInputStream in = new FileInputStream(file); ObjectInputStream ois = new ObjectInputStream(in)) {
                // Unchecked cast; the file must hold the list written by saveMessages.
                cachedata = (ArrayList<ChatMessage>) ois.readObject();
            }
        } catch (ClassNotFoundException | IOException e) {
            e.printStackTrace();
            boolean ignored = new File(getContext().getFilesDir(), getCacheFileName()).delete();
            cachedata = null;
        }
        Logger.debug(": " + (System.currentTimeMillis() - startTime));
        return cachedata;
    }

    void saveMessages(ArrayList<ChatMessage> cachedata) {
        if (cachedata == null) return;
        if (getContext() == null) return;

        File file;
        ObjectOutputStream oos = null;
        try {
            // Uses the subclass's own cache file, so the lists never share a cache.
            file = new File(getContext().getFilesDir(), getCacheFileName());
            if (file.exists()) {
                boolean ignored = file.delete();
                ignored = file.createNewFile();
            }
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(cachedata);
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream if writing threw. A second close after success has no effect.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Set even when writing failed, so the in-memory list still matches the latest query.
        messageList = cachedata;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRootMode(true);

        View layout = inflater.inflate(R.layout.fragment_messages, container, false);
        View empty_view = inflater.inflate(R.layout.empty_messages, container, false);
        ((TextView) empty_view.findViewById(R.id.tv_empty_view_hint)).setText(getEmptyHint());

        handler = new Handler();
        messageAdapter = new MessageAdapter(getActivity(), getDataSource(),
                loadCachedMessages(),
                getAdapterStyle()
        );
        messageAdapter.setEmptyView(empty_view);

        recyclerView = layout.findViewById(R.id.recycler_view);
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(messageAdapter);

        refreshLayout = layout.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this::scheduleRefresh);

        messageAdapter.getItemCount();
        return layout;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        Logger.info("");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.toolbar_filter, menu);
        MenuItem item = menu.findItem(R.id.action_only_show_recalled_message);
        // The checked state follows the stored preference, not the menu's previous state.
        item.setChecked(isOnlyShowRecalled());
        Logger.info("item: " + item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public String getTitle() {
        return null;
    }
}
