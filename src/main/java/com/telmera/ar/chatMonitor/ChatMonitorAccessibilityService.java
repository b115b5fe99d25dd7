/*
 * Passes system accessibility events to listeners on a static dispatcher shared by every instance.
 * Listeners can therefore register before the service connects and stay in place across
 * reconnects. ArApp.startServices enables or disables this component.
 */
package com.telmera.ar.chatMonitor;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Hands every accessibility event to the listeners on its dispatcher, and keeps
 * ChatMonitorManager.accessibilityEnabled while it is connected.
 */
public class ChatMonitorAccessibilityService extends AccessibilityService {
    private static final Dispatcher<AccessibilityEventListener> dispatcher = new Dispatcher<>();

    public static Dispatcher<AccessibilityEventListener> getDispatcher() {
        return dispatcher;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        ChatMonitorManager.accessibilityEnabled = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared before calling super.onUnbind, so the flag is already false when unbinding
        // continues.
        ChatMonitorManager.accessibilityEnabled = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // A null package name becomes "", so listeners always receive a non-null string.
        String pkg = event.getPackageName() == null ? "" : event.getPackageName().toString();
        // Each listener gets every event, whatever its package, so each listener must filter by
        // pkg or type itself.
        for (AccessibilityEventListener listener : dispatcher.getListeners()) {
            listener.onAccessibilityEvent(pkg, event.getEventType(), event);
        }
    }

    @Override
    public void onInterrupt() {
    }

    public interface AccessibilityEventListener {
        void onAccessibilityEvent(String pkg, int type, AccessibilityEvent event);
    }
}
