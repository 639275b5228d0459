/*
 * Walks the user through turning on this app's keyboard in three steps: open the system
 * input-method settings, open the input-method picker, then move on to Main2Activity. onResume
 * moves the screen to step two once the package shows up among enabled input methods.
 * onWindowFocusChanged, after a 100 ms delay, moves it to step three once the keyboard is the
 * default. The isEnabled and isChoosed flags set by those callbacks decide what the enable button
 * does. Billing callbacks store a remove-ads purchase in SessionManager, and a keyboard that is
 * already the default skips straight to Main2Activity.
 */
package com.gardelix.easyarabic.keyboard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.gardelix.easyarabic.keyboard.R;
import com.gardelix.easyarabic.keyboard.utils.Helper;
import com.gardelix.easyarabic.keyboard.utils.SessionManager;

import java.util.List;

public class FirstActivity extends AppCompatActivity implements View.OnClickListener, BillingProcessor.IBillingHandler {
    Button enable_btn;
    TextView enableText;
    SessionManager sessionManager;
    /**
     * Becomes true only when the delayed focus check finds this keyboard is the default. onClick
     * then takes its Main2Activity branch. It starts as false, so the boxed value is never null
     * when unboxed.
     */
    Boolean isChoosed = false;
    ImageView pagerOne,pagerTwo,pagerThree,mainImage;
    /**
     * Set true by onResume once the keyboard is enabled, and reset to false by the focus check
     * once it is also selected. Because onClick tests this flag before isChoosed, the reset is
     * what lets the final step be reached.
     */
    private boolean isEnabled;
    TextView privacyPolicy;

    boolean removeAds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, so older devices keep the default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        setContentView(R.layout.activity_first);

        sessionManager=new SessionManager(this);
        removeAds=sessionManager.getRemoveAds();

        enable_btn = findViewById(R.id.enable_btn);
        enableText = findViewById(R.id.enable_txt);
        pagerOne = findViewById(R.id.iv_pager_one);
        pagerTwo = findViewById(R.id.iv_pager_two);
        pagerThree = findViewById(R.id.iv_pager_three);
        mainImage = findViewById(R.id.iv_main_image);

        privacyPolicy=findViewById(R.id.txt_privacy_policy);

        enable_btn.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);

        // Built before the early-exit check so that bp is non-null whenever onActivityResult runs.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);

        // Keyboard already selected as default: skip the setup steps
        if (isInputMethodSelected()) {
            // The slide animation must be set right after startActivity to apply to this
            // transition.
            startActivity(new Intent(FirstActivity.this, Main2Activity.class));
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            finish();

        }
    }


    /**
     * Opens the system settings screen where input methods are enabled, with request code 0. Its
     * result comes back through onActivityResult, where bp sees it first. An exception, for
     * example when no activity handles the action, is only printed.
     */
    private void enableInputMethod() {
        try {
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInputMethodPicker() {
        // The manager can be null, so the picker is shown only when one is returned.
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Matching is done on the text of the whole list. Any enabled InputMethodInfo whose string
        // form includes this package name counts as enabled.
        InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodInfoList = ims.getEnabledInputMethodList();
        String currIMList = inputMethodInfoList.toString();
        if (currIMList.contains(getPackageName())) {
            isEnabled = true;
            // Only the found case updates the screen. If the keyboard is still not enabled, the
            // step-one UI from the layout stays as it is.
            enable_btn.setText("Select Arabic Keyboard");
            enableText.setText(getResources().getString(R.string.step_2));
            pagerOne.setImageResource(R.drawable.tickpager);
            pagerTwo.setImageResource(R.drawable.two_bluee);
            mainImage.setImageResource(R.drawable.second);

        }
    }
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The check runs 100 ms later on the main thread, after the picker dialog has closed and
        // the setting has changed. It runs on both gaining and losing focus, since hasFocus is not
        // read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInputMethodSelected()) {
                    Log.d("FirstActivity", "True");
                    isChoosed = true;
                    isEnabled = false;
                    pagerTwo.setImageResource(R.drawable.tickpager);
                    pagerThree.setImageResource(R.drawable.three_blue);
                    enable_btn.setText("Done!");
                    enableText.setText(getResources().getString(R.string.step_3));
                    mainImage.setImageResource(R.drawable.third);
                } else {
                    Log.d("FirstActivity", "False");
                    isChoosed = false;
                }
            }
        }, 100);

    }

    BillingProcessor bp;
    final static String ITEM_SKU = "com.gardelix.easyarabic.keyboard.ads.remove_01";
    @Override
    public void onClick(View v) {
        // Worked order: on a fresh install both flags are false, so the settings screen opens.
        // After returning with the keyboard enabled, isEnabled is true and the picker opens. After
        // selecting it, isChoosed is true and isEnabled is false, so Main2Activity starts.
        switch (v.getId()) {
            case R.id.enable_btn:
                if (isEnabled) {
                    try {
                        showInputMethodPicker();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (isChoosed) {

                    startActivity(new Intent(FirstActivity.this, Main2Activity.class));
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    finish();

                } else {
                    try {
                        enableInputMethod();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.txt_privacy_policy:
                Helper.checkPolicy(this);
                break;



        }
    }
    public boolean isInputMethodSelected() {
        // DEFAULT_INPUT_METHOD holds the current default keyboard's component id. A substring
        // match on the package name decides whether it is this app's keyboard.
        String defaultIMPackage = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        if (defaultIMPackage.contains(getPackageName())) return true;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing processor gets the first chance at every result. Only results it does not
        // handle go to the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Only the ITEM_SKU product sets the stored flag; other product ids are ignored.
        if (ITEM_SKU.equals(productId)) {
            sessionManager.setRemoveAds(true);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {

        // Any owned entry equal to ITEM_SKU sets both the in-memory flag and the stored one.
        for (String sku : bp.listOwnedProducts())
            if (sku.equals(ITEM_SKU)) {
                removeAds = true;
                sessionManager.setRemoveAds(true);
            }

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Codes 0–5 and 7 each show a toast, and codes 1 and 4 share the same text. Any other code
        // shows nothing.
        switch (errorCode) {
            case 0:
                showToast("Successful purchase this item!");
                break;
            case 1:
                showToast("Transaction cancel!");
                break;
            case 2:
                showToast("Network connection is down!");
                break;
            case 3:
                showToast("This version is not supported for purchase this item!");
                break;
            case 4:
                showToast("Transaction cancel!");
                break;
            case 5:
                showToast("Developer error!");
                break;
            case 7:
                showToast("This item is already purchase!");
                break;
        }

    }


    private void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
