package app.messages;

import app.util.PrefsStore;

import com.telmera.ar.R;
import com.telmera.ar.chatMonitor.ChatMonitorManager;

public class WechatMessageFragment extends AbstractMessageFragment {
    @Override
    public MessageDao getDataSource() {
        return ChatMonitorManager.getDatabase().getWechatMessageDao();
    }

    @Override
    public String getEmptyHint() {
        // The hint adds setup steps only when message preview is off.
        return ChatMonitorManager.getScreenHandler().previewEnabled ? "所有被收录的消息将会显示在这里" :
                "所有被收录的消息将会显示在这里\n\n" +
                        "还差一步 请设置微信通知消息显示详情\n" +
                        "微信 - 设置 - 新消息通知 - 通知显示消息详情";
    }

    @Override
    public String getCacheFileName() {
        // Must differ from QqMessageFragment's name, or the two lists overwrite each other's
        // cache.
        return "wechatLayoutTempData";
    }

    @Override
    boolean isOnlyShowRecalled() {
        // Separate preference key from QqMessageFragment, so each list keeps its own filter.
        return PrefsStore.getBoolean(R.string.bool_wechat_only_show_recalled_message, false);
    }

    @Override
    void setOnlyShowRecalled(boolean onlyShowRecalled) {
        PrefsStore.putBoolean(R.string.bool_wechat_only_show_recalled_message, onlyShowRecalled);
    }

    @Override
    public String getAdapterStyle() {
        // Passed to MessageAdapter to pick the list style.
        return "green";
    }
}
