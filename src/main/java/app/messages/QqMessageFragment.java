package app.messages;

import app.util.PrefsStore;

import com.telmera.ar.R;
import com.telmera.ar.chatMonitor.ChatMonitorManager;

public class QqMessageFragment extends AbstractMessageFragment {
    @Override
    public MessageDao getDataSource() {
        return ChatMonitorManager.getDatabase().getQqMessageDao();
    }

    @Override
    public String getEmptyHint() {
        // The hint adds setup steps only when message preview is off.
        return ChatMonitorManager.getMessageHandler().previewEnabled ? "所有被收录的消息将会显示在这里" :
                "所有被收录的消息将会显示在这里\n\n" +
                        "还差一步 请设置QQ/Tim通知消息显示预览\n" +
                        "QQ设置 - 消息通知 - 消息提醒设置 - 通知显示消息预览";
    }

    @Override
    public String getCacheFileName() {
        // Must differ from WechatMessageFragment's name, or the two lists overwrite each other's
        // cache.
        return "QQLayoutTempData";
    }

    @Override
    public String getAdapterStyle() {
        // Passed to MessageAdapter to pick the list style.
        return "red";
    }

    @Override
    boolean isOnlyShowRecalled() {
        // Separate preference key from WechatMessageFragment, so each list keeps its own filter.
        return PrefsStore.getBoolean(R.string.bool_qq_only_show_recalled_message, false);
    }

    @Override
    void setOnlyShowRecalled(boolean onlyShowRecalled) {
        PrefsStore.putBoolean(R.string.bool_qq_only_show_recalled_message, onlyShowRecalled);
    }
}
