/*
 * Lets the user enter one piece of text and returns it to the caller through the default EventBus.
 * The caller supplies a header title and a fromId. Saving posts the trimmed text as an
 * InputContentBean tagged with that fromId, so a subscriber can tell which field the text is for,
 * and then closes the screen. Back closes the screen without posting anything.
 */
package com.cn.jj.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.jj.BaseActivity;
import com.cn.jj.R;
import com.cn.jj.bean.mine.InputContentBean;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView txt_title;
    private Button btn_back;
    private Button btn_setting;
    private String mTitle;
    /**
     * Stays -1 when the caller passes no "fromId" extra.
     */
    private int mFromId = -1;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initActivity(true);
        initView();
        initData();
    }

    @Override
    public void initView() {
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void initData() {
        mFromId = getIntent().getIntExtra("fromId",-1);
        mTitle = getIntent().getStringExtra("title");
        txt_title.setText(mTitle);
        // Click listeners are attached here rather than in initListener, which onCreate does not
        // call.
        btn_back.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        // The header's right-hand button is reused as the save button and made visible.
        btn_setting.setText("保存");
        btn_setting.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_setting:
                // The text is trimmed, so an input of only spaces posts an empty string. The event
                // is posted before onBackPressed closes the screen.
                EventBus.getDefault().post(new InputContentBean(mFromId,et_content.getText().toString().trim()));
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initHandler() {

    }

    @Override
    public void initHttp() {

    }

    @Override
    public void initHttp(String url, Map<String, String> parmeters, int api, int code) {

    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
