/*
 * Lets the user pick a price plan and pay for it through Alipay or WeChat Pay. onCreateView builds
 * one card per displayed PriceInfo from ArApp.pushInfo, priced by the early-bird state that
 * getExpireDate and the user's past payment decide. Focusing a card records its type in payType,
 * fills the summary price and slides the pay area in. A pay button may go through LoginFragment
 * first; requestBuy then posts buy.do and handleBuyResponse hands the server's order to the
 * matching payment SDK. An unclosed-trade flag is set before payment, and onResume uses it to
 * resynchronize the user.
 */
package account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.telmera.ar.R;
import com.telmera.ar.app.ArApp;
import com.telmera.ar.chatMonitor.ChatMonitorManager;
import com.telmera.ar.user.result.BuyResult;
import com.telmera.ar.user.result.PushInfo;
import com.telmera.ar.user.result.User;
import com.telmera.ar.user.result.WeChatPayResult;
import com.telmera.ar.widget.ToastUtil;
import com.telmera.ar.widget.ToolbarFragment;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util.Logger;
import app.util.PrefsStore;
import app.util.UserSync;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PricePlanFragment extends ToolbarFragment {
    Handler mainHandler;
    RelativeLayout payLayout;
    Button wechatPayButton;
    Button aliPayButton;
    TextView priceText;
    TextView deletedPriceText;
    ScrollView scrollView;
    IWXAPI wxApi;
    LinearLayout renewalLayout;
    TextView renewalDesc;
    TextView renewalDuration;

    /**
     * Plan type sent with buy.do; it stays 0 until a price card gains focus.
     */
    int payType = 0;
    /**
     * Guards showPayLayout so the slide-in plays once per fragment instance.
     */
    boolean payAreaShown = false;
    /**
     * Recomputed in onCreateView; it decides which price the cards and the summary use.
     */
    boolean earlyBird = true;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_login) {
            openFragment(new LoginFragment(this::onLoginResult));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        if (ArApp.currentUser.id == 0) {
            // An id of 0 is taken as no account yet. createUser.do is posted, and loadUserInfo
            // replaces and saves currentUser from the reply.
            UserSync.postForm("createUser.do", PricePlanFragment::loadUserInfo);
        }
        // After a payment app was launched, returning here resyncs the user. refreshUser leaves
        // this screen when needCut is true and refreshes the screen handler either way.
        if (PrefsStore.getBoolean(R.string.bool_has_unclosed_trade, false) && isAdded()) {
            UserSync.synchronizeUser(this::refreshUser);
        }
        super.onResume();
    }

    private static void loadUserInfo(String json) {
        ArApp.currentUser = new Gson().fromJson(json, User.class);
        ArApp.currentUser.save();
    }

    private void refreshUser(User user, boolean needCut) {
        if (needCut)
            goBack();
        ChatMonitorManager.getScreenHandler().refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_price, container, false);
        LinearLayout priceCardsLayout = view.findViewById(R.id.price_cards);

        mainHandler = new Handler();
        ToastUtil.cancel();

        // Early bird holds only while now is before getExpireDate and the user has paid under 99.
        // For example, paying 30 before the deadline gives true, and paying 99 gives false.
        earlyBird = new Date().before(getExpireDate()) && ArApp.currentUser.payment < 99;
        priceText = view.findViewById(R.id.tv_price);
        deletedPriceText = view.findViewById(R.id.tv_price_delete);
        // Without push info no cards are built and a no-network toast is shown.
        if (ArApp.pushInfo == null) {
            Toast.makeText(getContext(), "没有网络", Toast.LENGTH_SHORT).show();
        } else
            for (PushInfo.PriceInfo priceInfo : ArApp.pushInfo.priceInfo)
                addPriceCard(priceCardsLayout, priceText, deletedPriceText, earlyBird, priceInfo);

        payLayout = view.findViewById(R.id.layout_pay);
        aliPayButton = view.findViewById(R.id.btn_ali_pay);
        wechatPayButton = view.findViewById(R.id.btn_wechat_pay);
        scrollView = view.findViewById(R.id.scrollView);
        aliPayButton.setOnClickListener(this::onAliPayClick);
        wechatPayButton.setOnClickListener(this::onWeChatPayClick);
        // INVISIBLE rather than GONE keeps the pay area laid out, so showPayLayout can read its
        // real height for the slide animation.
        payLayout.setVisibility(View.INVISIBLE);
        wechatPayButton.setVisibility(View.GONE);
        aliPayButton.setVisibility(View.GONE);
        if (ArApp.pushInfo != null) {
            // Each button stays hidden unless its method name, compared ignoring case, appears in
            // the server's list.
            for (String payMethod : ArApp.pushInfo.paymentMethods) {
                if (payMethod.equalsIgnoreCase("WeChatPay")) {
                    wechatPayButton.setVisibility(View.VISIBLE);
                } else if (payMethod.equalsIgnoreCase("Alipay")) {
                    aliPayButton.setVisibility(View.VISIBLE);
                }
            }
        }
        renewalLayout = view.findViewById(R.id.ll_renewal);
        renewalDesc = view.findViewById(R.id.tv_renewal_desc);
        renewalDuration = view.findViewById(R.id.tv_renewal_duration);
        SimpleDateFormat renewalDurationFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The window runs from six days before the deadline up to it. With a deadline at 23:59:59
        // on day D+4, the text shows the dates of D-2 and D+4.
        renewalDuration.setText(renewalDurationFormat.format(new Date(getExpireDate().getTime() - 6 * 24 * 3600 * 1000L)) + " ~ " + renewalDurationFormat.format(getExpireDate()));
        // The renewal notice appears only for users who already paid something under 99 while
        // early bird still holds.
        if (earlyBird && ArApp.currentUser.payment > 0 && ArApp.currentUser.payment < 99) {
            renewalLayout.setVisibility(View.VISIBLE);
        } else {
            renewalLayout.setVisibility(View.GONE);
        }
        View features29View = view.findViewById(R.id.features_under_API29);
        // The extra features block is shown only on API 29 (Q) and below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            features29View.setVisibility(View.GONE);
        } else {
            features29View.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void addPriceCard(ViewGroup container, TextView priceText, TextView priceDeletedText, boolean earlyBird, PushInfo.PriceInfo info) {
        // Cards are built only while attached, since getLayoutInflater and getResources need a
        // host. PriceInfo entries with display false get no card.
        if (!isAdded())
            return;
        if (!info.display) {
            return;
        }
        View v = getLayoutInflater().inflate(R.layout.item_price, container, false);
        TextView title = v.findViewById(R.id.title);
        TextView desc = v.findViewById(R.id.desc);
        TextView detail = v.findViewById(R.id.detail);
        TextView price = v.findViewById(R.id.price);
        TextView price_strike = v.findViewById(R.id.price_strike);
        LinearLayout llDuration = v.findViewById(R.id.ll_activity_duration);
        TextView durationText = v.findViewById(R.id.tv_activity_duration);
        TextView activityDesc = v.findViewById(R.id.tv_activity_desc);

        SimpleDateFormat activityDurationFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        durationText.setText(activityDurationFormat.format(getExpireDate()));
        // The activity deadline row ends up hidden when payment exceeds 90, when the plan has
        // showLimitTime false, or when early bird is off.
        if (ArApp.currentUser.payment > 90) {
            llDuration.setVisibility(View.GONE);
        }
        // For plans longer than 100 days, a paying early-bird user sees a credit notice in place
        // of the deadline date. onPriceFocusChanged subtracts the paid amount for those same
        // plans.
        if (ArApp.currentUser.payment > 0 && this.earlyBird && info.extended_days > 100) {
            activityDesc.setText("历史消费原价抵扣!");
            activityDesc.setTextColor(getResources().getColor(R.color.colorPrimary));
            durationText.setVisibility(View.GONE);
        }
        if (!info.showLimitTime) {
            llDuration.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        layoutParams.bottomMargin = ArApp.dpToPx(16);
        v.setLayoutParams(layoutParams);

        title.setText(info.title);
        desc.setText(info.desc);
        detail.setText(info.detail);
        if (earlyBird) {
            price.setText(info.priceOnSaleText);
            price_strike.setText(info.priceStrikeText);
            price_strike.setPaintFlags(priceDeletedText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            price_strike.setVisibility(View.VISIBLE);
            if (info.desc != null && info.desc.length() > 0) {
                desc.setText(info.desc);
            } else {
                // The per-day average is the sale price over extended_days; 90 over 30 days gives
                // 3.0, shown as "3.0¥/天".
                float averagePrice = (float) info.priceOnSale / info.extended_days * 100 / 100;
                desc.setText(averagePrice + "¥/天");
            }
        } else {
            // Outside early bird, users who paid under 60 see the regular price and others see the
            // strike price. The per-day text is still set but is hidden below, together with the
            // strike price and the deadline row.
            if (ArApp.currentUser.payment < 60) {
                price.setText(info.priceNotOnSaleText);
                if (info.desc != null && info.desc.length() > 0) {
                    desc.setText(info.desc);
                } else {
                    float averagePrice = (float) info.priceNotOnSale / info.extended_days * 100 / 100;
                    desc.setText(averagePrice + "¥/天");
                }
            } else {
                price.setText(info.priceStrikeText);
                if (info.desc != null && info.desc.length() > 0) {
                    desc.setText(info.desc);
                } else {
                    float averagePrice = (float) info.priceStrike / info.extended_days * 100 / 100;
                    desc.setText(averagePrice + "¥/天");
                }
            }
            desc.setVisibility(View.GONE);
            price_strike.setVisibility(View.GONE);
            priceDeletedText.setVisibility(View.GONE);
            llDuration.setVisibility(View.GONE);
        }

        // Focus, not click, selects a plan. The listener fills the shared summary views passed in
        // and reveals the pay area.
        v.setOnFocusChangeListener(((view, hasFocus) -> onPriceFocusChanged(info, priceText, priceDeletedText, view, hasFocus)));
        container.addView(v);
    }

    /**
     * Starts from install time plus 36 hours, adds 3 days for paying users, then moves to
     * 23:59:59.000 of that day. Installed at 10:00 on day D gives 22:00 on D+1, then D+4 for a
     * paying user, ending at 23:59:59 on that day. If that moment has already passed, one day is
     * added, once.
     */
    public static Date getExpireDate() {
        Calendar c = Calendar.getInstance();
        c.setTime(ArApp.currentUser.installed);
        c.add(Calendar.HOUR_OF_DAY, 36);
        if (ArApp.currentUser.payment > 0) { //已购买
            c.add(Calendar.DAY_OF_MONTH, 3);//多3天
        }
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 0);
        long startTime = c.getTime().getTime();
        long currentTime = new Date().getTime();
        if (startTime < currentTime) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTime();
    }

    private void onPriceFocusChanged(PushInfo.PriceInfo info, TextView priceText, TextView priceDeletedText, View view, boolean hasFocus) {
        int price;
        // Same price choice as the card: the sale price for early bird, the regular price for
        // users who paid under 60, the strike price otherwise.
        if (earlyBird) {
            price = info.priceOnSale;
        } else if (ArApp.currentUser.payment < 60) {
            price = info.priceNotOnSale;
        } else {
            price = info.priceStrike;
        }
        int priceStrike = info.priceStrike;
        payType = info.type;
        // For plans over 100 days the paid total is credited: price 199 with 30 paid shows 169 and
        // "199-30=", and once paid reaches the price the amount shown is 1. Otherwise the line
        // shows the discount: strike 60 and price 45 give "60-15=" and 45.
        if (info.extended_days > 100) { //显示已付金额抵扣
            int paid = ArApp.currentUser.payment;
            priceText.setText(String.valueOf(paid < price ? price - paid : 1));
            priceDeletedText.setText(price + "-" + ArApp.currentUser.payment + "=");
        } else {
            priceText.setText(String.valueOf(price));
            priceDeletedText.setText(priceStrike + "-" + (priceStrike - price) + "=");
        }
        // The breakdown line shows only for early bird or for users who have paid.
        priceDeletedText.setVisibility(earlyBird || ArApp.currentUser.payment > 0 ? View.VISIBLE : View.GONE);
        showPayLayout();
    }

    private void refreshUi(User user, boolean needCut) {
        goBack();
    }

    private void onAliPayClick(View view) {
        // With no phone and the no-login preference off, login comes first. The buy then runs from
        // the login callback with whatever payType is selected at that moment.
        if (ArApp.currentUser.phone.isEmpty() && !PrefsStore.getBoolean(R.string.bool_no_login, false))
            openFragment(new LoginFragment(this::buyWithAlipayAfterLogin));
        else
            requestBuy(PayMethod.Alipay, payType);
    }

    private void buyWithAlipayAfterLogin(User user) {
        requestBuy(PayMethod.Alipay, payType);
    }

    private void onWeChatPayClick(View view) {
        if (ArApp.currentUser.phone.isEmpty() && !PrefsStore.getBoolean(R.string.bool_no_login, false))
            openFragment(new LoginFragment(this::buyWithWeChatAfterLogin));
        else
            requestBuy(PayMethod.WeChatPay, payType);
    }

    private void buyWithWeChatAfterLogin(User user) {
        requestBuy(PayMethod.WeChatPay, payType);
    }

    private void onLoginResult(User user) {
        goBack();
        Toast.makeText(ArApp.appContext, "欢迎回来, " + user.phone, Toast.LENGTH_SHORT).show();
    }

    /**
     * The method field carries the enum constant's name, for example "Alipay".
     */
    void requestBuy(PayMethod type, int payType) {
        UserSync.postForm("buy.do", this::handleBuyResponse, "type", String.valueOf(payType), "method", type.name());
    }

    @Override
    public String getTitle() {
        return "选择套餐";
    }

    void showPayLayout() {
        if (payAreaShown)
            return;
        payAreaShown = true;
        // Height is read before animating, and the view slides from one own-height below its place
        // up to rest over 300 ms.
        int height = payLayout.getHeight();
        payLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
        animation.setDuration(300);
        payLayout.startAnimation(animation);
    }

    private void handleBuyResponse(String response) {
        Logger.info(response);
        // Replies shorter than 20 characters are treated as error text and shown as is.
        if (response.length() < 20) { //错误
            Toast.makeText(ArApp.appContext, response, Toast.LENGTH_LONG).show();
            return;
        }
        BuyResult result = new Gson().fromJson(response, BuyResult.class);
        if (result.success) {
            // Payment methods not listed here start no payment, but the server toast below still
            // shows.
            switch (result.paymentMethod) {
                case "Alipay":
                case "AlipayApp":
                    // payV2 blocks until the Alipay app returns, so it runs off the main thread.
                    new Thread(() -> payWithAlipaySdk(result)).start();
                    break;
                case "AlipayF2F":
                    try {
                        PrefsStore.putBoolean(R.string.bool_has_unclosed_trade, true);
                        // Face-to-face orders pass result.result as the qrcode parameter of an
                        // alipays URI. Without an app to handle it, ActivityNotFoundException
                        // leads to a toast.
                        String alipayURI = "alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=";
                        alipayURI += result.result;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(alipayURI));
                        if (getActivity() != null)
                            getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ArApp.appContext, "未安装支付宝", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "WxPay":
                case "WeChatPay":
                    PrefsStore.putBoolean(R.string.bool_has_unclosed_trade, true);
                    WeChatPayResult wxResult = new Gson().fromJson(result.result, WeChatPayResult.class);
                    // The WeChat API object is created and registered once, with the appid from
                    // the first WeChat order; later orders reuse it.
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(ArApp.appContext, null);
                        wxApi.registerApp(wxResult.appid);
                    }
                    PayReq request = new PayReq();
                    request.appId = wxResult.appid;
                    request.partnerId = wxResult.partnerid;
                    request.prepayId = wxResult.prepayid;
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = wxResult.noncestr;
                    request.timeStamp = wxResult.timestamp;
                    request.sign = wxResult.sign;
                    Logger.info("request: " + request);
                    wxApi.sendReq(request);
                    PrefsStore.putBoolean(R.string.bool_has_unclosed_trade, true);
                    break;
            }
        }
        if (result.toast != null && result.toast.length() > 0) {
            Toast.makeText(ArApp.appContext, result.toast, Toast.LENGTH_LONG).show();
        }
    }

    private void payWithAlipaySdk(BuyResult result) {
        PrefsStore.putBoolean(R.string.bool_has_unclosed_trade, true);
        FragmentActivity activity = getActivity();
        // If getActivity() returns null no payment starts, though the unclosed-trade flag is already set.
        if (activity == null)
            return;
        PayTask task = new PayTask(activity);
        Map<String, String> map = task.payV2(result.result, true);
        Logger.info(map.toString());
        // The result is posted through mainHandler, created in onCreateView on that method's thread, so the
        // toast and refresh run there.
        mainHandler.post(() -> onAlipayResult(map));
    }

    private void onAlipayResult(Map<String, String> map) {
        String memo = map.get("memo");
        // An empty memo is taken as success: the user is resynced, refreshUi returns from this
        // screen, and the toast text becomes a thank-you. Any other memo is shown as is.
        if (memo != null && memo.length() == 0) {
            UserSync.synchronizeUser(this::refreshUi);
            ChatMonitorManager.getScreenHandler().refresh();
            memo = "感谢您的支持";
        }
        Toast.makeText(ArApp.appContext, memo, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.toolbar_login, menu);
    }

    enum PayMethod {
        Alipay,
        WeChatPay,
        Paypal
    }
}
