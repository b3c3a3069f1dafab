/*
 * Lets the user switch between three app roles, "car", "good" and "driver", and expand or collapse
 * a description panel for each. The current role is read once in initData from the "Identity"
 * preference, with "car" as the default. Picking the current role just goes back. Picking another
 * role saves it, starts that role's main activity and then asks AppManager to finish the
 * activities it tracks. The three toggle flags each shadow one panel's visibility, and the click
 * handlers flip the flag and the panel together.
 */
package com.cn.jj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.wt.wtutils.AppManager;
import com.cn.wt.wtutils.utils.PreferencesUtils;

import java.util.Map;

/**
 * 身份选择
 */
public class ChangeIdentityActivity extends BaseActivity {
    private TextView title_title;
    private Button title_setting, title_back;
    private Button btn_car, btn_good, btn_driver;
    private TextView tv_car, tv_good, tv_driver;
    private LinearLayout lin_car, lin_good, lin_driver;
    /**
     * Read once in initData. ChangeIdentity compares against it to tell a real switch from
     * re-selecting the current role.
     */
    private String type;
    /**
     * 1 means the panel was last set VISIBLE and 0 means GONE. All start at 0, so the first tap on
     * a label always sets its panel to VISIBLE.
     */
    private int showCar=0,showGood = 0,showDriver = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_identity);
        initActivity(false);
        // initView must run before initData and initListener, because both use the views it finds.
        // initHandler is never called on this screen.
        initView();initData();initListener();
    }

    @Override
    protected void initHandler() {

    }

    @Override
    public void initView() {
        title_back = (Button) findViewById(R.id.title_back);
        title_setting = (Button) findViewById(R.id.title_setting);
        title_title = (TextView) findViewById(R.id.title_title);
        btn_car = (Button) findViewById(R.id.btn_car);
        btn_good = (Button) findViewById(R.id.btn_good);
        btn_driver = (Button) findViewById(R.id.btn_driver);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_good = (TextView) findViewById(R.id.tv_good);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        lin_car = (LinearLayout) findViewById(R.id.lin_car);
        lin_good = (LinearLayout) findViewById(R.id.lin_good);
        lin_driver = (LinearLayout) findViewById(R.id.lin_driver);
    }

    @Override
    public void initData() {
        title_setting.setVisibility(View.INVISIBLE);
        title_title.setText("身份选择");
        // With no stored value, the user is treated as "car", so tapping btn_car only goes back.
        type = PreferencesUtils.getString(context, "Identity", "car");
    }

    @Override
    public void initListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeIdentityActivity.this.onBackPressed();
            }
        });
        btn_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeIdentity("car");
            }
        });
        btn_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeIdentity("good");
            }
        });
        btn_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeIdentity("driver");
            }
        });
        tv_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with showCar at 0, the first tap sets it to 1 and shows lin_car, and a
                // second tap sets it back to 0 and hides lin_car.
                if (1 == showCar) {
                    showCar = 0;
                    lin_car.setVisibility(View.GONE);
                } else {
                    showCar = 1;
                    lin_car.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == showGood) {
                    showGood = 0;
                    lin_good.setVisibility(View.GONE);
                } else {
                    showGood = 1;
                    lin_good.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == showDriver) {
                    showDriver = 0;
                    lin_driver.setVisibility(View.GONE);
                } else {
                    showDriver = 1;
                    lin_driver.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 改变身份
     * @param identity
     */
    private void ChangeIdentity(String identity){
        // Re-selecting the active role changes nothing and leaves the screen like the back button
        // does.
        if(identity.equals(type)){
            onBackPressed();
        }else {
            // The new role is stored before any screen is started, so it is saved even when no
            // matching screen is found below.
            PreferencesUtils.putString(context, "Identity", identity);
            switch (identity){
                case "car":
                    myIntent = new Intent(context, MainActivity.class);
                    break;
                case "good":
                    myIntent = new Intent(context, MainGoodActivity.class);
                    break;
                case "driver":
                    myIntent = new Intent(context, MainDriverActivity.class);
                    break;
            }
            // myIntent is an inherited field; this covers an identity with no case, and all three
            // buttons here map to a case.
            if(myIntent == null){
                return;
            }
            // The new main screen is started first, and only then are the tracked activities
            // closed.
            context.startActivity(myIntent);
            AppManager.getAppManager().finishAllActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String method, Map<String, String> params, int code, int type) {

    }

    @Override
    public boolean validate() {
        return false;
    }
}
