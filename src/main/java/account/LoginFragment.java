/*
 * Shows a phone-number login form, and a click posts the trimmed number as the "phone" field of a
 * `login.do` form through UserSync. The answer comes back to handleLoginResponse, which either
 * shows it as a toast or turns it into the signed-in user. onCreateView must run before any click,
 * because it binds phoneText and wires the button.
 */
package account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.user.result.User;
import com.telmera.ar.widget.ToastUtil;
import com.telmera.ar.widget.ToolbarFragment;

import app.util.Logger;
import app.util.UserSync;

/**
 * Logs in by phone: a User answer becomes ArApp.currentUser, is saved and goes to the listener;
 * any other answer is shown.
 */
public class LoginFragment extends ToolbarFragment {
    /**
     * Gets the User only after it has been stored as ArApp.currentUser and saved.
     */
    private final OnLoginListener listener;
    EditText phoneText;

    public LoginFragment(OnLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        phoneText = view.findViewById(R.id.et_phone);
        view.findViewById(R.id.btn_login).setOnClickListener(this::onLoginClick);
        return view;
    }

    private void onLoginClick(View view) {
        hideKeyboard(phoneText);
        UserSync.postForm("login.do", this::handleLoginResponse, "phone", phoneText.getText().toString().trim());
    }

    /**
     * As with synchronizeUser, an answer of 10 characters or fewer is a refusal.
     */
    private void handleLoginResponse(String response) {
        Logger.info(response);
        // For example, a 10-character answer is shown as a toast, while an 11-character answer is
        // parsed as User JSON.
        if (response.length() <= 10) {
            ToastUtil.show(response);
            return;
        }
        // currentUser is assigned before save() and the listener call, so the listener already
        // sees the new ArApp.currentUser.
        ArApp.currentUser = new Gson().fromJson(response, User.class);
        ArApp.currentUser.save();
        listener.onLogin(ArApp.currentUser);
    }

    @Override
    public String getTitle() {
        return "登录";
    }

    public interface OnLoginListener {
        void onLogin(User user);
    }
}
