/*
 * Shows one freight contract between a goods owner (party A) and a vehicle owner (party B) and
 * lets either side act on it, picking the screen mode from the intent extras OperationType,
 * identity and status. onCreate runs the init steps in a fixed order: initData reads the extras
 * and decides which fields are editable and which buttons show, then initHttp loads either the
 * data for a new contract (by cargo id and party B account) or an existing contract by its code.
 * setWebData copies the parsed SignContractBean into the views and into the String fields that
 * later requests send. Clicks go through onClick, which picks one HTTP action by operation type,
 * identity and status; each action request posts the stored access_token and, on a response status
 * of 1, shows a toast and finishes the screen. Place and goods-type choices come back from other
 * screens as CityEvent through EventBus, and cancel or refuse actions first collect a reason in a
 * dialog that stores it in the shared reason field.
 */
package com.cn.jj.activity.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.jj.BaseActivity;
import com.cn.jj.CallBackInterface;
import com.cn.jj.R;
import com.cn.jj.activity.CarWhereActivity;
import com.cn.jj.activity.CityActivity;
import com.cn.jj.activity.NavigationActivityV2;
import com.cn.jj.bean.event.CityEvent;
import com.cn.jj.bean.mine.SignContractBean;
import com.cn.jj.utils.SysCommon;
import com.cn.jj.utils.http.HttpUtilsAction;
import com.cn.jj.view.WheelViewDialog;
import com.cn.wt.wtutils.log.LogUtils;
import com.cn.wt.wtutils.utils.JSONUtils;
import com.cn.wt.wtutils.utils.PreferencesUtils;
import com.cn.wt.wtutils.utils.StringUtils;
import com.cn.wt.wtutils.utils.ToastUtils;
import com.cn.wt.wtutils.utils.ViewHolder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：签订合同(线上合同)
 */
public class SignContractActivity extends BaseActivity implements OnClickListener {
    /**
     * btn_setting is relabelled in initData and opens route navigation rather than any settings
     * screen.
     */
    private Button btn_back, btn_setting;
    private TextView txt_title;
    private String cargoinfoid;// 货源id
    /**
     * Reused by every picker click in onClick; only the most recent picker intent is kept.
     */
    protected Intent myIntent;
    private EditText mGoodsWeightTv;
    private CheckBox mCheckBox;
    private Button mSubmitSignContractBtn;
    /**
     * Starts true, so a goods owner's submit passes the protocol check unless the box is unticked;
     * the checkbox listener keeps this flag in step with the box.
     */
    private boolean isAgreeWithPtotocol = true;
    private Button btnCancelSignContract;
    /*************************************************签订合同时传递的数据******************************************************/
    private String totalPrice = "";// 运费总价
    private View mEndPlaceLinear;
    /**
     * These party A values are filled by checkInfo just before submitting, so they only hold data
     * from the latest submit attempt.
     */
    private String nameA = "";// 甲方责任人
    private String departA = "";// 甲方企业代号
    private String phoneA = "";// 甲方电话
    private String idCardA = "";//身份证号或营业执照
    /**
     * Set both by setWebData after a load and by a CityEvent of type sign_star; checkInfo refuses
     * to submit while it is empty.
     */
    private String tempStart = "";// 始发地
    private View mStartPlaceLinear;
    /**
     * The start and end parts are kept separately because doSubmitSignContractData sends each part
     * as its own request field.
     */
    private String startProv = "";//起始地省份
    private String startCity = "";//起始地城市
    private String startCounty = "";//起始地县区
    private String tempEnd = "";// 目的地
    private String endProv = "";//终点省份
    private String endCity = "";//终点城市
    private String endCounty = "";//终点区县
    private String cWeight = "";// 货物重量（吨）
    private String cType = "";// 货物参数
    private String note = "";// 合同约定
    /**
     * Starts as the intent extra username; setWebData writes it into the bean and checkInfo reads
     * it back from there before submitting.
     */
    private String usernameB = "";//乙方账号（车主账号）
    /*************************************************车主的******************************************************/
    private int operationType = 1;//1：签订合同，2：查看合同，4：查看合同详情
    private String contractCode = "";//合同编号
    /**
     * The default -3369 equals none of the CONTRACT_STATUS constants, so without a status extra no
     * status branch in initData applies and no status-gated action in onClick can run.
     */
    private int status = -3369;//签约合同状态

    /**
     * Compared against CONTRACT_IDENTITY_GOOD_OWNER (1) and CONTRACT_IDENTITY_CAR_OWNER (2); any
     * other value matches no identity branch.
     */
    private int identity = 1;//货主身份1，车主身份2
    /**
     * Filled by checkBInfo from the party B contact view and sent by doAgreeSignContractData.
     */
    private String phoneB = "";
    private View mCarContactPhoneLinear;// 车源联系方式
    /**
     * Loaded by setWebData and overwritten by checkBInfo; doSubmitSignContractData and
     * doAgreeSignContractData both send these carriage values.
     */
    private String licNumberB = "";//承运车牌号
    private String driveNameB = "";//承运司机
    private String driverphoneB = "";//司机电话
    /*************************************************初始数据使用******************************************************/
    private View mGoodsNameLinear;
    private TextView mGoodsNameTv;// 货名
    private TextView mGoodsPersionNameOrCompanyEdt;// 甲方姓名或企业名称
    private EditText mGoodsResponsePersonNameEdt;// 甲方负责人
    private EditText mGoodsCertificateCardEdt;// 甲方证件卡号
    private View mGoodsContactPhoneLinear;// 甲方联系方式
    private TextView mGoodsContactPhoneTv;// 甲方联系方式
    private TextView mCarPersionNameOrCompanyEdt;//乙方姓名或企业名称
    private TextView mCarResponsePersonNameEdt;// 责任人
    private TextView mCarCertificateCardEdt;// 证件卡号
    private TextView mCarContactPhoneTv;// 车源联系方式
    private View mAcceptCarriageNumberLinear;
    private EditText mAcceptCarriageNumberTv;// 承运车牌号
    private View mAcceptCarMasterLinear;
    private TextView mAcceptCarMasterTv;// 司机名字
    private View mAcceptCarriageCarMasterPhoneLinear;
    private EditText mAcceptCarriageCarMasterPhoneTv;// 司机电话
    private EditText mTransferPriceEdt;// 运费
    private EditText mContractOppointointEdt;// 合同约定
    /**
     * Stays null until a load succeeds; checkInfo guards against null, and showANameOrCompany and
     * showAnIdOrCompanyId read it directly, so they may run only after it is assigned.
     */
    private SignContractBean mSignContractBean;
    /**
     * Holds only the most recently shown reason dialog; the confirm button dismisses this one.
     */
    private AlertDialog dialog;
    /**
     * Written by the reason dialog just before its callback runs, then read by cancelContract,
     * cancelContractCar and getContractDetail.
     */
    private String reason = "";// 驳回或取消的原因
    /**
     * All four start at 0.0; the navigation button acts only when every one of them is above zero.
     */
    private double latEndD = 0.0;
    private double lngEndD = 0.0;
    private double latStartD = 0.0;
    private double lngStartD = 0.0;
    /**
     * Rows showing the cancel and refuse reasons; setWebData decides which of them become visible.
     */
    private TextView cancel_reason, refuse_reason;
    private LinearLayout lin_reason, lin_cancel_reason, lin_refuse_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_contract);
        // initHandler runs before the views are bound, so myHandler is already built when the rest
        // of setup starts.
        initActivity(false);
        // Registration lets onEventMainThread receive CityEvent from the place and goods pickers;
        // onDestroy removes it again.
        EventBus.getDefault().register(this);
        initHandler();
        // initView must run before initData, which changes text and enabled state of these views;
        // initHttp follows initData because it branches on the operationType read from the extras;
        // listeners are attached last.
        initView();
        initData();
        initHttp();
        initListener();
    }

    @Override
    public void initView() {
        // Each cast must match the widget type in activity_sign_contract; mStartPlaceTv,
        // mEndPlaceTv and mGoodsWeightLinear, declared further down the class, are bound here as
        // well.
        txt_title = (TextView) findViewById(R.id.title_title);
        btn_back = (Button) findViewById(R.id.title_back);
        btn_setting = (Button) findViewById(R.id.title_setting);
        mCheckBox = (CheckBox) findViewById(R.id.rb_agree_protocol);
        mGoodsPersionNameOrCompanyEdt = (TextView) findViewById(R.id.tvSourcePersonNameOrCompany);
        mGoodsResponsePersonNameEdt = (EditText) findViewById(R.id.edtGoodsResponsePersonName);
        mGoodsCertificateCardEdt = (EditText) findViewById(R.id.edtGoodsCertificateCard);
        mGoodsContactPhoneLinear = findViewById(R.id.linearGoodsContactPhone);
        mGoodsContactPhoneTv = (TextView) findViewById(R.id.tvGoodsContactPhone);
        mCarPersionNameOrCompanyEdt = (TextView) findViewById(R.id.tvCarSourcePersonNameOrCompany);
        mCarResponsePersonNameEdt = (TextView) findViewById(R.id.tvCarResponsePersonName);
        mCarCertificateCardEdt = (TextView) findViewById(R.id.tvCarCertificateCard);
        mCarContactPhoneLinear = findViewById(R.id.linearCarContactPhone);
        mCarContactPhoneTv = (TextView) findViewById(R.id.tvCarContactPhone);
        mAcceptCarriageNumberLinear = findViewById(R.id.linearAcceptCarriageNumber);
        mAcceptCarriageNumberTv = (EditText) findViewById(R.id.tvAcceptCarriageNumber);
        mAcceptCarMasterLinear = findViewById(R.id.linearAcceptCarMaster);
        mAcceptCarMasterTv = (TextView) findViewById(R.id.tvAcceptCarriageCarMaster);
        mAcceptCarriageCarMasterPhoneLinear = findViewById(R.id.linearAcceptCarriageCarMasterPhone);
        mAcceptCarriageCarMasterPhoneTv = (EditText) findViewById(R.id.tvAcceptCarriageCarMasterPhone);
        mStartPlaceLinear = findViewById(R.id.linearStartPlace);
        mStartPlaceTv = (TextView) findViewById(R.id.tvStartPlace);
        mEndPlaceLinear = findViewById(R.id.linearEndPlace);
        mEndPlaceTv = (TextView) findViewById(R.id.tvEndPlace);
        mGoodsNameLinear = findViewById(R.id.linearGoodsName);
        mGoodsNameTv = (TextView) findViewById(R.id.tvGoodsName);
        mGoodsWeightLinear = findViewById(R.id.linearGoodsWeight);
        mGoodsWeightTv = (EditText) findViewById(R.id.edtGoodsWeight);
        mTransferPriceEdt = (EditText) findViewById(R.id.edtTransferPrice);
        mContractOppointointEdt = (EditText) findViewById(R.id.edtContractOppointoint);
        mSubmitSignContractBtn = (Button) findViewById(R.id.btnSubmitSignContract);
        btnCancelSignContract = (Button) findViewById(R.id.btnCancelSignContract);
        cancel_reason = (TextView) findViewById(R.id.cancel_reason);
        refuse_reason = (TextView) findViewById(R.id.refuse_reason);
        lin_reason = (LinearLayout) findViewById(R.id.lin_reason);
        lin_cancel_reason = (LinearLayout) findViewById(R.id.lin_cancel_reason);
        lin_refuse_reason = (LinearLayout) findViewById(R.id.lin_refuse_reason);
    }


    @Override
    public void initData() {
        txt_title.setText(getString(R.string.sign_contract_by_side));
        // Relabels the right-hand title button as 导航 (navigation); its click handler is set in
        // initListener.
        btn_setting.setText("导航");
        // cargoinfoid and the party B account are used only in sign mode, where getWebData sends
        // them to load the new contract's data.
        cargoinfoid = this.getIntent().getStringExtra("cargoinfoid");
        usernameB = this.getIntent().getStringExtra("username");
        // Each extra has a default, so missing extras give sign mode, goods-owner identity and the
        // no-match status; if reading throws, the catch logs it and the earlier field values stay.
        try {
            operationType = this.getIntent().getIntExtra("OperationType", 1);
            contractCode = this.getIntent().getStringExtra("contractCode");
            identity = this.getIntent().getIntExtra("identity", 1);
            status = this.getIntent().getIntExtra("status", -3369);
            SysCommon.print("status:" + status + ";identity:" + identity);
        } catch (Exception ex) {
            SysCommon.print("获取合同操作类型失败：" + ex.getMessage());
        }

        // Any mode other than signing locks every field first; the status branches below may then
        // re-show buttons or re-enable single fields.
        if (OPERATION_TYPE_SIGN_CONTRACT != operationType) {
            setDisable();
        } else {
            mSubmitSignContractBtn.setVisibility(View.VISIBLE);
        }

        // Picks title, buttons and labels from status and identity. Example: status 1
        // (WAIT_ACCEPT) with identity 2 locks the form, hides the cancel button, shows 确认合同 and
        // re-enables the plate, driver and driver-phone fields plus the protocol box.
        if (CONTRACT_STATUS_CANCELED == status) {
            // For a canceled contract only the vehicle owner gets buttons: agree to cancel on the
            // submit button and refuse on the cancel button; a goods owner sees only the locked
            // form.
            if (CONTRACT_IDENTITY_CAR_OWNER == identity) {
                //车主可同意或拒绝取消
                txt_title.setText("取消合同");
                setDisable();
                mSubmitSignContractBtn.setVisibility(View.VISIBLE);
                btnCancelSignContract.setVisibility(View.VISIBLE);
                mSubmitSignContractBtn.setText("同意取消");
                btnCancelSignContract.setText("拒绝取消");
            }
        } else if (CONTRACT_STATUS_REJECT == status) {
            if (CONTRACT_IDENTITY_CAR_OWNER == identity) {
                txt_title.setText("取消合同");
                setDisable();
                mSubmitSignContractBtn.setVisibility(View.VISIBLE);
                btnCancelSignContract.setVisibility(View.GONE);
                mSubmitSignContractBtn.setText("同意取消");
            }
        } else if (CONTRACT_STATUS_INIT == status) {
            txt_title.setText("查看合同");
            setDisable();
            btnCancelSignContract.setVisibility(View.GONE);
            mSubmitSignContractBtn.setVisibility(View.GONE);
        } else if (CONTRACT_STATUS_WAIT_ACCEPT == status) {
            if (CONTRACT_IDENTITY_GOOD_OWNER == identity) {
                txt_title.setText("查看合同");
                setDisable();
                btnCancelSignContract.setText("取消合同");
                btnCancelSignContract.setVisibility(View.VISIBLE);
                mSubmitSignContractBtn.setVisibility(View.GONE);
            } else if (CONTRACT_IDENTITY_CAR_OWNER == identity) {
                //车主填写承运信息后确认合同
                setDisable();
                btnCancelSignContract.setVisibility(View.GONE);
                mSubmitSignContractBtn.setVisibility(View.VISIBLE);
                // These re-enables must come after setDisable in this branch; calling them before
                // would leave the carriage fields and protocol box locked again.
                mCheckBox.setClickable(true);
                mAcceptCarriageNumberTv.setEnabled(true);
                mAcceptCarMasterTv.setEnabled(true);
                mAcceptCarriageCarMasterPhoneTv.setEnabled(true);
                mSubmitSignContractBtn.setText("确认合同");
            }
        } else if (CONTRACT_STATUS_FINISHED_BEFORE == status) {
            if (CONTRACT_IDENTITY_GOOD_OWNER == identity) {
                txt_title.setText("查看合同");
                setDisable();
                btnCancelSignContract.setText("取消合同");
                btnCancelSignContract.setVisibility(View.VISIBLE);
                mSubmitSignContractBtn.setVisibility(View.GONE);
            } else if (CONTRACT_IDENTITY_CAR_OWNER == identity) {
                txt_title.setText("执行合同");
                setDisable();
                btnCancelSignContract.setVisibility(View.GONE);
                mSubmitSignContractBtn.setVisibility(View.VISIBLE);
                mSubmitSignContractBtn.setText("执行合同");
            }
        } else if (CONTRACT_STATUS_FINISHING == status) {
            if (CONTRACT_IDENTITY_GOOD_OWNER == identity) {
                txt_title.setText("查看合同");
                setDisable();
                btnCancelSignContract.setText("取消合同");
                mSubmitSignContractBtn.setText("完成合同");
                btnCancelSignContract.setVisibility(View.VISIBLE);
                mSubmitSignContractBtn.setVisibility(View.VISIBLE);
            } else if (CONTRACT_IDENTITY_CAR_OWNER == identity) {
                txt_title.setText("申请完成合同");
                setDisable();
                btnCancelSignContract.setVisibility(View.GONE);
                mSubmitSignContractBtn.setVisibility(View.VISIBLE);
                mSubmitSignContractBtn.setText("申请完成");
            }
        } else if (CONTRACT_STATUS_FINISHED == status) {
            if (CONTRACT_IDENTITY_GOOD_OWNER == identity) {
                txt_title.setText("完成合同");
                setDisable();
                btnCancelSignContract.setVisibility(View.GONE);
                mSubmitSignContractBtn.setText("完成合同");
                mSubmitSignContractBtn.setVisibility(View.VISIBLE);
            } else if (CONTRACT_IDENTITY_CAR_OWNER == identity) {
                txt_title.setText("查看合同");
                setDisable();
                btnCancelSignContract.setVisibility(View.GONE);
                mSubmitSignContractBtn.setVisibility(View.GONE);
            }
        } else if (CONTRACT_STATUS_DELETED == status) {
            txt_title.setText("查看合同");
            btnCancelSignContract.setVisibility(View.GONE);
            mSubmitSignContractBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
        // The submit button and the picker rows share the activity-level onClick; the cancel and
        // navigation buttons get their own listeners below.
        mSubmitSignContractBtn.setOnClickListener(this);
        mStartPlaceLinear.setOnClickListener(this);
        mEndPlaceLinear.setOnClickListener(this);
        mGoodsNameLinear.setOnClickListener(this);
        mGoodsContactPhoneLinear.setOnClickListener(this);
        mCarContactPhoneLinear.setOnClickListener(this);
        // Keeps isAgreeWithPtotocol equal to the box state, which the submit paths in onClick
        // check before sending.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 协议是否同意
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckBox.setChecked(isChecked);
                isAgreeWithPtotocol = isChecked;
            }
        });
        // Chooses the reason dialog by identity and status: a goods owner cancels at status 1, 3
        // or 5, a vehicle owner refuses a cancel at status -3; in every other case a tap does
        // nothing.
        btnCancelSignContract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CONTRACT_IDENTITY_GOOD_OWNER == identity) {
                    //货主取消合同
                    if ((CONTRACT_STATUS_WAIT_ACCEPT == status)
                            || (CONTRACT_STATUS_FINISHED_BEFORE == status)
                            || (CONTRACT_STATUS_FINISHING == status)) {
                        cancelContractByGood();
                    }
                } else if ((CONTRACT_IDENTITY_CAR_OWNER == identity)) {
                    //车主拒绝取消合同
                    if (CONTRACT_STATUS_CANCELED == status) {
                        cancelContractByCar();
                    }
                }
            }
        });

        btn_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Navigation opens only when all four coordinates are positive; otherwise, or
                    // if starting the activity throws, the tap is silently ignored.
                    if ((latEndD > 0) && (lngEndD > 0) && (latStartD > 0) && (lngStartD > 0)) {
                        Intent navigationIntent = new Intent(context, NavigationActivityV2.class);
                        navigationIntent.putExtra("startlat", latStartD);
                        navigationIntent.putExtra("startlng", lngStartD);
                        navigationIntent.putExtra("endlat", latEndD);
                        navigationIntent.putExtra("endlng", lngEndD);
                        context.startActivity(navigationIntent);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Builds the reason dialog used by both the cancel and the refuse flows; title is the label
     * shown at the top and listen runs after a non-empty reason has been stored in the reason
     * field.
     */
    private void dialog(final CallBackInterface listen, String title) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = inflater.inflate(R.layout.dialog_cancel_contract, null);
        ((TextView) ViewHolder.get(view, R.id.title)).setText(title);
        final EditText txt = (EditText) ViewHolder.get(view, R.id.txt_content);
        final Button btn_do = (Button) ViewHolder.get(view, R.id.btn_do);

        ((EditText) ViewHolder.get(view, R.id.txt_content)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txt.getText().toString().length() > 0)
                    btn_do.setBackgroundResource(R.drawable.shape_btn_enable);
                else
                    btn_do.setBackgroundResource(R.drawable.shape_btn_disable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });

        dialog = builder.create();
        dialog.show();
        btn_do.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // reason must be set before listen.onSuccess, because the request method it starts
                // reads the field rather than taking an argument; an empty entry shows a toast and
                // leaves the dialog open.
                if (txt.getText().toString().length() > 0) {
                    reason = txt.getText().toString();
                    listen.onSuccess();
                    dialog.dismiss();
                } else {
                    ToastUtils.show(context, "请先输入原因");
                }
            }
        });
        // Clearing these window flags lets the EditText in the custom view take focus and bring up
        // the soft keyboard, which an AlertDialog without focusable content otherwise blocks.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The content view is set after show, replacing the builder's empty content with the
        // inflated layout.
        dialog.getWindow().setContentView(view);
    }

    /**
     * 货主取消合同
     */
    private void cancelContractByGood() {
        // Opens the reason dialog titled 取消原因; after confirmation cancelContract sends the typed
        // reason.
        dialog(new CallBackInterface() {
            @Override
            public void onSuccess() {
                cancelContract();
            }

            @Override
            public void doSome() {

            }

            @Override
            public void onFail() {

            }
        }, "取消原因");
    }

    //车主拒绝取消合同
    private void cancelContractByCar() {
        // Opens the reason dialog titled 拒绝原因; after confirmation cancelContractCar sends the
        // typed reason as the refusal.
        dialog(new CallBackInterface() {
            @Override
            public void onSuccess() {
                cancelContractCar();
            }

            @Override
            public void doSome() {

            }

            @Override
            public void onFail() {

            }
        }, "拒绝原因");
    }

    /**
     * 取消合同
     */
    private void cancelContract() {
        // Sends the contract code from the intent and the dialog reason under the key
        // cancleReason, spelled exactly as written here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("contractCode", contractCode);
        params.put("cancleReason", reason);
        HttpUtilsAction.cancelContract(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // The status read passes 0 as its default, so anything but a status of 1 is
                // handled as failure and shows the info text or the fallback message.
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    ToastUtils.show(SignContractActivity.this, "取消合同成功");
                    SignContractActivity.this.finish();
                } else {
                    String error = JSONUtils.getString(result, "info", "取消合同失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    //车主拒绝取消合同
    private void cancelContractCar() {
        // Same shape as cancelContract, but the reason goes under the key noCancleReason and a
        // different HttpUtilsAction call is made.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("contractCode", contractCode);
        params.put("noCancleReason", reason);
        HttpUtilsAction.cancelContractCar(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    ToastUtils.show(SignContractActivity.this, "拒绝成功");
                    SignContractActivity.this.finish();
                } else {
                    String error = JSONUtils.getString(result, "info", "拒绝失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    @Override
    public void initHttp() {
        // Sign mode loads new-contract data by cargo id and account; modes 2 and 4 both load the
        // existing contract by code; any other mode loads nothing, so the form stays empty.
        if (OPERATION_TYPE_SIGN_CONTRACT == operationType) {
            getWebData(cargoinfoid, usernameB);
        } else if (OPERATION_TYPE_SHOW_CONTRACT == operationType) {
            getContractDetail();
        } else if (OPERATION_TYPE_GET_CONTRACT_DETAIL == operationType) {
            getContractDetail();
        }
    }

    /**
     * 获取合同详细信息
     */
    private void getContractDetail() {
        // Also posts noCancleReason, which carries whatever the reason field holds at that moment,
        // an empty string on the first load.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("contractCode", contractCode);
        params.put("noCancleReason", reason);
        HttpUtilsAction.getContractDetail(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    // The info object is parsed into the bean, with "{}" used when info is
                    // missing, and setWebData then fills the screen from it.
                    mSignContractBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "info", "{}"), SignContractBean.class);
                    setWebData(mSignContractBean);
                } else {
                    String error = JSONUtils.getString(result, "info", "获取合同信息失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    @Override
    public void initHttp(String what, Map<String, String> params, int flag, int encrypt) {

    }

    @Override
    public void onClick(View v) {
        // Back is handled first and returns, so it works in every mode and status.
        if (v.getId() == R.id.title_back) {
            onBackPressed();
            return;
        }

        // Sign mode handles the pickers, the party A phone choice and the goods owner's submit;
        // the three mode blocks are independent ifs, and only the one matching operationType can
        // react.
        if (OPERATION_TYPE_SIGN_CONTRACT == operationType) {
            switch (v.getId()) {
                case R.id.linearGoodsName:
                    // Each picker gets a type extra (sign_good_type, sign_star, sign_end) that
                    // comes back in CityEvent.getType and selects the matching case in
                    // onEventMainThread.
                    myIntent = new Intent(this, CarWhereActivity.class);
                    myIntent.putExtra("type", "sign_good_type");
                    startActivity(myIntent);
                    break;
                case R.id.linearStartPlace:
                    myIntent = new Intent(this, CityActivity.class);
                    myIntent.putExtra("type", "sign_star");
                    startActivity(myIntent);
                    break;
                case R.id.linearEndPlace:
                    myIntent = new Intent(this, CityActivity.class);
                    myIntent.putExtra("type", "sign_end");
                    startActivity(myIntent);
                    break;
                case R.id.linearGoodsContactPhone: {
                    // The phone picker needs a loaded bean with a non-empty party A phone;
                    // otherwise a toast says there is nothing to choose.
                    if (mSignContractBean != null && !TextUtils.isEmpty(mSignContractBean.getPhoneA())) {
                        showPhoneChoose(mSignContractBean.getPhoneA());
                    } else {
                        ToastUtils.show(this, "没有联系方式可选择");
                    }
                }
                break;
                case R.id.btnSubmitSignContract:// 提交按钮
                    // Only a goods owner can submit in sign mode; a vehicle owner's tap on the
                    // submit button does nothing here.
                    if (CONTRACT_IDENTITY_GOOD_OWNER == identity) {
                        // 选择了协议，可以提交订单
                        if (isAgreeWithPtotocol) {
                            checkInfo();
                        } else {
                            Toast.makeText(this, "必须同意平台协议", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }

        if (OPERATION_TYPE_GET_CONTRACT_DETAIL == operationType) {
            if (v.getId() == R.id.btnSubmitSignContract) {
                if (CONTRACT_IDENTITY_GOOD_OWNER == identity) {
                    // In detail mode a goods owner completes the contract at status 7 or 5; the
                    // status branches in initData show this button for exactly those two cases.
                    if ((CONTRACT_STATUS_FINISHED == status) || (CONTRACT_STATUS_FINISHING == status)) {
                        goodDoFinishContract();
                    }
                }
            }
        }

        if (OPERATION_TYPE_SHOW_CONTRACT == operationType) {
            switch (v.getId()) {
                case R.id.linearCarContactPhone: {
                    if (CONTRACT_STATUS_WAIT_ACCEPT == status) {
                        // The vehicle owner may change the contact phone only while waiting for
                        // acceptance, and the wheel starts from the phone currently shown.
                        showPhoneChooseWheel(mCarContactPhoneTv.getText().toString());
                    }
                }
                break;
                case R.id.btnSubmitSignContract:// 提交按钮
                    if (CONTRACT_IDENTITY_CAR_OWNER == identity) {
                        // Statuses -3 and -5 both lead to agreeing to the cancel; the other
                        // statuses choose confirm, execute or apply-for-completion, and any
                        // unlisted status does nothing.
                        if (CONTRACT_STATUS_CANCELED == status || CONTRACT_STATUS_REJECT == status) {
                            agreeCancelContract();
                        } else {
                            if (CONTRACT_STATUS_WAIT_ACCEPT == status) {
                                // 选择了协议，可以确认合同
                                if (isAgreeWithPtotocol) {
                                    // checkBInfo also copies the form into phoneB and the carriage
                                    // fields, which doAgreeSignContractData then sends, so the
                                    // check must run first.
                                    if (checkBInfo()) {
                                        doAgreeSignContractData();
                                    }
                                } else {
                                    Toast.makeText(this, "必须同意平台协议", Toast.LENGTH_SHORT).show();
                                }
                            } else if (CONTRACT_STATUS_FINISHED_BEFORE == status) {
                                //执行合同
                                doContractData();
                            } else if (CONTRACT_STATUS_FINISHING == status) {
                                //申请完成合同
                                doFinishContractData();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends only the token and contract code; no reason is asked for when agreeing to a cancel.
     */
    private void agreeCancelContract() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("contractCode", contractCode);
        HttpUtilsAction.agreeCancelContract(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    ToastUtils.show(SignContractActivity.this, "已成功取消合同");
                    SignContractActivity.this.finish();
                } else {
                    String error = JSONUtils.getString(result, "info", "取消合同失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    /**
     * 货主完成合同
     */
    private void goodDoFinishContract() {
        // Goods-owner completion; like the other actions it sends only the token and contract code
        // and finishes the screen on status 1.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("contractCode", contractCode);
        HttpUtilsAction.goodDoFinishContract(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    ToastUtils.show(SignContractActivity.this, "该合同已成功完成");
                    SignContractActivity.this.finish();
                } else {
                    String error = JSONUtils.getString(result, "info", "完成合同失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    /**
     * 车主执行合同
     */
    private void doContractData() {
        // Vehicle-owner execution at status 3, sending the same two parameters as the completion
        // request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("contractCode", contractCode);
        HttpUtilsAction.doContractData(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    ToastUtils.show(SignContractActivity.this, "执行合同成功");
                    SignContractActivity.this.finish();
                } else {
                    String error = JSONUtils.getString(result, "info", "执行合同失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    /**
     * 车主申请完成合同
     */
    private void doFinishContractData() {
        // Vehicle-owner application for completion at status 5; the screen closes on success and
        // stays open with an error toast otherwise.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("contractCode", contractCode);
        HttpUtilsAction.doFinishContractData(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    ToastUtils.show(SignContractActivity.this, "申请完成成功");
                    SignContractActivity.this.finish();
                } else {
                    String error = JSONUtils.getString(result, "info", "申请失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so a finished screen stops receiving CityEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads the data for a new contract from the cargo id and the party B account taken from the
     * intent.
     */
    private void getWebData(String cargoId, String userNameB) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("cargoinfoid", cargoId);
        params.put("usernameB", userNameB);
        HttpUtilsAction.getContractData(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // On status 1 the info object is parsed into the bean and shown; any other status
                // shows the info text or the outer fallback message.
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                        mSignContractBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(result, "info", "{}"), SignContractBean.class);
                        setWebData(mSignContractBean);
                    } else {
                        String error = JSONUtils.getString(result, "info", "签订合同失败");
                        ToastUtils.show(SignContractActivity.this, error);
                    }
                } else {
                    String error = JSONUtils.getString(result, "info", "拒绝失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    /**
     * Copies the loaded contract into the views and into the fields that the submit and confirm
     * requests send later.
     */
    private void setWebData(SignContractBean temp) {// 网络请求到的数据
        // Name and ID rows go through showANameOrCompany and showAnIdOrCompanyId, which read
        // mSignContractBean, so this method relies on that field already holding the loaded bean.
        mGoodsPersionNameOrCompanyEdt.setText(showANameOrCompany(CONTRACT_IDENTITY_GOOD_OWNER));// 甲方姓名或企业名称
        mGoodsResponsePersonNameEdt.setText(temp.getNameA());// 甲方负责人
        mGoodsCertificateCardEdt.setText(showAnIdOrCompanyId(CONTRACT_IDENTITY_GOOD_OWNER));// 甲方证件卡号
        mGoodsContactPhoneTv.setText(temp.getPhoneA());// 甲方联系方式
        mCarPersionNameOrCompanyEdt.setText(showANameOrCompany(CONTRACT_IDENTITY_CAR_OWNER));//乙方姓名或企业名称
        mCarResponsePersonNameEdt.setText(temp.getNameB());// 乙方责任人
        mCarCertificateCardEdt.setText(showAnIdOrCompanyId(CONTRACT_IDENTITY_CAR_OWNER));// 乙方证件卡号
        mCarContactPhoneTv.setText(temp.getPhoneB());// 乙方联系方式
        mAcceptCarriageNumberTv.setText(temp.getLicNumberB());
        mAcceptCarMasterTv.setText(temp.getDriveNameB());
        mAcceptCarriageCarMasterPhoneTv.setText(temp.getDriverphoneB());
        // Place text is province, city and county joined with no separator, for example "A" + "B"
        // + "C" shows "ABC"; by Java string concatenation a null part would appear as the text
        // null.
        mStartPlaceTv.setText(temp.getStartProv() + temp.getStartCity() + temp.getStartCounty());
        mEndPlaceTv.setText(temp.getEndProv() + temp.getEndCity() + temp.getEndCounty());
        mGoodsNameTv.setText(temp.getcType());
        mGoodsWeightTv.setText(temp.getcWeight());
        mTransferPriceEdt.setText(temp.getTotalPrice());
        mContractOppointointEdt.setText(temp.getNote());

        // Repeats the joined places so checkInfo's empty checks pass after a successful load even
        // when no picker is used.
        tempStart = temp.getStartProv() + temp.getStartCity() + temp.getStartCounty();
        tempEnd = temp.getEndProv() + temp.getEndCity() + temp.getEndCounty();

        // Puts the intent's party B account into the bean; checkInfo reads usernameB back from the
        // bean, so the account submitted is the one the screen was opened with.
        temp.setUsernameB(usernameB);
        startProv = temp.getStartProv();
        startCounty = temp.getStartCounty();
        startCity = temp.getStartCity();
        endProv = temp.getEndProv();
        endCounty = temp.getEndCounty();
        endCity = temp.getEndCity();
        //承运信息
        licNumberB = temp.getLicNumberB();
        driveNameB = temp.getDriveNameB();
        driverphoneB = temp.getDriverphoneB();

        cancel_reason.setText(temp.getCancleReason());
        refuse_reason.setText(temp.getNoCancleReason());
        //原因
        if (CONTRACT_STATUS_INIT == status || CONTRACT_STATUS_REJECT == status || CONTRACT_STATUS_CANCELED == status) {
            lin_reason.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(temp.getCancleReason())) {
                lin_cancel_reason.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(temp.getNoCancleReason())) {
                lin_refuse_reason.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * EditTexts are disabled while rows and TextViews are made unclickable; initData re-enables
     * single carriage fields after this for the vehicle owner at status 1.
     */
    private void setDisable() {//禁止修改
        mGoodsResponsePersonNameEdt.setEnabled(false);// 甲方负责人
        mGoodsCertificateCardEdt.setEnabled(false);// 甲方证件卡号
        mGoodsContactPhoneLinear.setClickable(false);// 甲方联系方式
        mGoodsContactPhoneTv.setClickable(false);
        mGoodsContactPhoneTv.setEnabled(false);

        mStartPlaceLinear.setClickable(false);
        mStartPlaceTv.setClickable(false);
        mEndPlaceLinear.setClickable(false);
        mEndPlaceTv.setClickable(false);
        mGoodsNameTv.setClickable(false);
        mGoodsNameLinear.setClickable(false);
        mGoodsWeightTv.setEnabled(false);
        mTransferPriceEdt.setEnabled(false);
        mContractOppointointEdt.setEnabled(false);

        mCheckBox.setClickable(false);
        mAcceptCarriageNumberTv.setEnabled(false);
        mCarContactPhoneTv.setClickable(false);
        mAcceptCarMasterTv.setEnabled(false);
        mAcceptCarriageCarMasterPhoneTv.setEnabled(false);
    }

    private void checkInfo() {
        // Without a loaded bean nothing can be submitted, because departA and usernameB come only
        // from the bean.
        if (mSignContractBean == null) {
            ToastUtils.show(this, "请求网络异常，请重试");
            return;
        }
        // Most values are read from the views at submit time, so edits made in sign mode are what
        // get sent.
        totalPrice = mTransferPriceEdt.getText().toString();// 总价
        nameA = mGoodsResponsePersonNameEdt.getText().toString();// 甲方负责人
        // idCardA comes from the display field that showAnIdOrCompanyId fills. After a load it
        // holds at least "暂无", so its empty check passes even when the server sent nothing.
        departA = mSignContractBean.getDepartA();// 甲方企业代号
        phoneA = mGoodsContactPhoneTv.getText().toString();// 甲方联系方式
        idCardA = mGoodsCertificateCardEdt.getText().toString();// 甲方证件卡号
        cWeight = mGoodsWeightTv.getText().toString();// 货物重量（吨）
        cType = mGoodsNameTv.getText().toString();// 货物参数
        note = mContractOppointointEdt.getText().toString();// 合同约定
        // Equals the intent account here, because setWebData copied that account into the bean.
        usernameB = mSignContractBean.getUsernameB();//乙方账号（车主账号）

        // Checks run in a fixed order and the first empty value stops with its own toast; for
        // example an empty price and an empty weight report only the price. The note is not
        // checked and may be empty.
        if (TextUtils.isEmpty(totalPrice)) {
            ToastUtils.show(this, "总价格不能为空");
            return;
        }
        if (TextUtils.isEmpty(nameA)) {
            ToastUtils.show(this, "甲方负责人不能为空");
            return;
        }
        if (TextUtils.isEmpty(departA)) {
            ToastUtils.show(this, "甲方企业代号不能为空");
            return;
        }
        if (TextUtils.isEmpty(phoneA)) {
            ToastUtils.show(this, "甲方联系方式不能为空");
            return;
        }
        if (TextUtils.isEmpty(idCardA)) {
            ToastUtils.show(this, "身份证或企业代码不能为空");
            return;
        }
        if (TextUtils.isEmpty(tempStart)) {
            ToastUtils.show(this, "始发地不能为空");
            return;
        }
        if (TextUtils.isEmpty(tempEnd)) {
            ToastUtils.show(this, "目的地不能为空");
            return;
        }
        if (TextUtils.isEmpty(cWeight)) {
            ToastUtils.show(this, "拉货重量不能为空");
            return;
        }
        if (TextUtils.isEmpty(cType)) {
            ToastUtils.show(this, "货物类型不能为空");
            return;
        }
        if (TextUtils.isEmpty(usernameB)) {
            ToastUtils.show(this, "车主不能为空");
            return;
        }
        // The place parts and carriage values come from fields set by setWebData or the pickers,
        // not from the views.
        doSubmitSignContractData(cargoinfoid, totalPrice, nameA, departA, phoneA, idCardA, startProv, startCity, startCounty, endProv, endCity, endCounty, cWeight, cType, note, usernameB, licNumberB, driveNameB, driverphoneB);
    }

    //车主提交
    private boolean checkBInfo() {
        //车主填写的信息
        phoneB = mCarContactPhoneTv.getText().toString();// 乙方联系方式
        // The values go into fields rather than locals because doAgreeSignContractData sends these
        // same fields after this check.
        licNumberB = mAcceptCarriageNumberTv.getText().toString();
        driveNameB = mAcceptCarMasterTv.getText().toString();
        driverphoneB = mAcceptCarriageCarMasterPhoneTv.getText().toString();

        // Returns false at the first empty value in the order phone, plate, driver, driver phone,
        // showing a toast for that value only.
        if (StringUtils.isEmpty(phoneB)) {
            ToastUtils.show(context, "车源方联系方式不能为空");
            return false;
        }
        if (StringUtils.isEmpty(licNumberB)) {
            ToastUtils.show(context, "承运车牌号不能为空");
            return false;
        }
        if (StringUtils.isEmpty(driveNameB)) {
            ToastUtils.show(context, "承运司机不能为空");
            return false;
        }
        if (StringUtils.isEmpty(driverphoneB)) {
            ToastUtils.show(context, "司机电话不能为空");
            return false;
        }
        return true;
    }

    /**
     * Sends every argument unchanged under its own key, together with the stored access_token, and
     * closes the screen on a status of 1.
     */
    private void doSubmitSignContractData(String cargoinfoid, String totalPrice, String nameA, String departA, String phoneA, String idCardA, String startProv, String startCity, String startCounty, String endProv, String endCity, String endCounty, String cWeight, String cType, String note, String usernameB, String licNumberB, String driveNameB, String driverphoneB) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("cargoinfoid", cargoinfoid);
        params.put("totalPrice", totalPrice);
        params.put("nameA", nameA);
        params.put("departA", departA);
        params.put("phoneA", phoneA);
        params.put("idCardA", idCardA);
        params.put("startProv", startProv);
        params.put("startCity", startCity);
        params.put("startCounty", startCounty);
        params.put("endProv", endProv);
        params.put("endCity", endCity);
        params.put("endCounty", endCounty);
        params.put("cWeight", cWeight);
        params.put("cType", cType);
        params.put("note", note);
        params.put("usernameB", usernameB);
        params.put("licNumberB", licNumberB);
        params.put("driveNameB", driveNameB);
        params.put("driverphoneB", driverphoneB);
        HttpUtilsAction.doSubmitSignContractData(params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    ToastUtils.show(SignContractActivity.this, "签订成功");
                    SignContractActivity.this.finish();
                } else {
                    String error = JSONUtils.getString(result, "info", "签订合同失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Unlike the other callbacks, failures here are also written to the log before the
                // toast.
                SysCommon.print("doSubmitSignContractData:" + error.getMessage());
                SysCommon.print("doSubmitSignContractData:" + msg);
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    /**
     * 车主确认合同
     */
    private void doAgreeSignContractData() {
        // nameB is taken from the party B name view at send time; the other party B values come
        // from checkBInfo.
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferencesUtils.getString(this, "access_token", ""));
        params.put("phoneB", phoneB);
        params.put("licNumberB", licNumberB);
        params.put("driveNameB", driveNameB);
        params.put("driverphoneB", driverphoneB);
        params.put("contractCode", contractCode);
        params.put("nameB", mCarResponsePersonNameEdt.getText().toString());
        HttpUtilsAction.signContract(params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if ((JSONUtils.getInt(result, "status", 0) == 1)) {
                    ToastUtils.show(SignContractActivity.this, "确认合同成功");
                    SignContractActivity.this.finish();
                } else {
                    String error = JSONUtils.getString(result, "info", "确认合同失败");
                    ToastUtils.show(SignContractActivity.this, error);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                SysCommon.print("doAgreeSignContractData:" + error.getMessage());
                SysCommon.print("doAgreeSignContractData:" + msg);
                ToastUtils.show(context, "请求网络异常，请重试");
            }
        });
    }

    /**
     * Returns false unconditionally; nothing in this class reads the result.
     */
    @Override
    public boolean validate() {
        return false;
    }

    /**
     * Declared here but bound in initView like the other views.
     */
    private TextView mStartPlaceTv, mEndPlaceTv;


    private View mGoodsWeightLinear;

    // 声明接收cityActivity传来的数据

    public void onEventMainThread(CityEvent city) {
        // The type string is the extra this screen passed to the picker, so each result updates
        // only its own field; an unknown type changes nothing.
        switch (city.getType()) {
            case "sign_star":
                startProv = city.getProvince();
                startCity = city.getShi();
                startCounty = city.getQu();
                // A county of 全部 (all) is dropped, so province P, city C and county 全部 give
                // tempStart "PC".
                if (startCounty.equalsIgnoreCase("全部")) {
                    startCounty = "";
                }
                tempStart = startProv + startCity + startCounty;
                mStartPlaceTv.setText(tempStart);
                break;
            case "sign_end":
                endProv = city.getProvince();
                endCity = city.getShi();
                endCounty = city.getQu();
                if (endCounty.equalsIgnoreCase("全部")) {
                    endCounty = "";
                }
                tempEnd = endProv + endCity + endCounty;
                mEndPlaceTv.setText(tempEnd);
                break;
            case "sign_good_type":
                // The goods type arrives in the event's county field and becomes cType, which
                // checkInfo re-reads from the goods name view.
                cType = city.getQu();
                mGoodsNameTv.setText(cType);
                break;

        }
    }

    /**
     * Values of the OperationType intent extra; the numbers must match what the opening screen
     * puts there, and 3 is not used.
     */
    private final static int OPERATION_TYPE_SIGN_CONTRACT = 1;//1：签订合同
    private final static int OPERATION_TYPE_SHOW_CONTRACT = 2;//2：查看合同
    private final static int OPERATION_TYPE_GET_CONTRACT_DETAIL = 4;//4：查看合同详情

    /**
     * Values of the status intent extra, compared in initData, the cancel listener, onClick and
     * setWebData.
     */
    private final static int CONTRACT_STATUS_REJECT = -5;
    private final static int CONTRACT_STATUS_CANCELED = -3;
    private static final int CONTRACT_STATUS_INIT = 0;
    private static final int CONTRACT_STATUS_WAIT_ACCEPT = 1;
    private static final int CONTRACT_STATUS_FINISHED_BEFORE = 3;
    private static final int CONTRACT_STATUS_FINISHING = 5;
    private static final int CONTRACT_STATUS_FINISHED = 7;
    private static final int CONTRACT_STATUS_DELETED = 9;

    //身份1 货主身份 2 车主身份
    private static final int CONTRACT_IDENTITY_GOOD_OWNER = 1; //货主
    /**
     * Values of the identity intent extra; the contract's party A is the goods owner and party B
     * the vehicle owner.
     */
    private static final int CONTRACT_IDENTITY_CAR_OWNER = 2; //车主

    /**
     * Offers a one-entry wheel holding party A's phone from the bean, with reasonStr as the value
     * the wheel starts on.
     */
    private void showPhoneChoose(String reasonStr) {
        ArrayList<String> items = new ArrayList<String>();
        items.add(mSignContractBean.getPhoneA());
        WheelViewDialog.show(this, mGoodsContactPhoneTv, reasonStr, "选择甲方联系方式", items);
    }

    //车主联系方式的选择弹窗，当前号码不在已存号码中时也加入列表
    private void showPhoneChooseWheel(String reason) {
        // Builds the choices from five stored phone preferences, adding each non-empty one and
        // noting whether any equals the current number, ignoring case. The parameter named reason
        // hides the reason field, which stays untouched here.
        ArrayList<String> items = new ArrayList<String>();
        boolean contained = false;
        if (!StringUtils.isEmpty(PreferencesUtils.getString(context,
                "UserPhone1", ""))) {
            if (PreferencesUtils.getString(context,
                    "UserPhone1", "").equalsIgnoreCase(reason)) {
                contained = true;
            }
            items.add(PreferencesUtils.getString(context,
                    "UserPhone1", ""));
        }

        if (!StringUtils.isEmpty(PreferencesUtils.getString(context,
                "UserPhone2", ""))) {
            if (PreferencesUtils.getString(context,
                    "UserPhone2", "").equalsIgnoreCase(reason)) {
                contained = true;
            }
            items.add(PreferencesUtils.getString(context,
                    "UserPhone2", ""));
        }

        if (!StringUtils.isEmpty(PreferencesUtils.getString(context,
                "UserPhone3", ""))) {
            if (PreferencesUtils.getString(context,
                    "UserPhone3", "").equalsIgnoreCase(reason)) {
                contained = true;
            }
            items.add(PreferencesUtils.getString(context,
                    "UserPhone3", ""));
        }

        if (!StringUtils.isEmpty(PreferencesUtils.getString(context,
                "UserPhone4", ""))) {
            if (PreferencesUtils.getString(context,
                    "UserPhone4", "").equalsIgnoreCase(reason)) {
                contained = true;
            }
            items.add(PreferencesUtils.getString(context,
                    "UserPhone4", ""));
        }
        if (!StringUtils.isEmpty(PreferencesUtils.getString(context,
                "UserShortPhone", ""))) {
            if (PreferencesUtils.getString(context,
                    "UserShortPhone", "").equalsIgnoreCase(reason)) {
                contained = true;
            }
            items.add(PreferencesUtils.getString(context,
                    "UserShortPhone", ""));
        }
        // The current number is appended last when no stored phone matches, so it stays choosable;
        // for example stored "111" and current "222" give ["111", "222"]. Two keys holding the
        // same number both appear.
        if (!contained) {
            items.add(reason);
        }
        WheelViewDialog.show(this, mCarContactPhoneTv, reason, "选择乙方联系方式", items);
    }


    /**
     * Prefers the person's name, then the department value, else 暂无; for example an empty nameA
     * and a departA of "X" give "X". Any type besides 1 and 2 returns 暂无.
     */
    private String showANameOrCompany(int type) {
        String result = "暂无";
        //甲方：货源方，乙方：车源方
        switch (type) {
            case CONTRACT_IDENTITY_GOOD_OWNER: {
                if (!TextUtils.isEmpty(mSignContractBean.getNameA())) {
                    result = mSignContractBean.getNameA();
                } else if (!TextUtils.isEmpty(mSignContractBean.getDepartA())) {
                    result = mSignContractBean.getDepartA();
                }
            }
            break;
            case CONTRACT_IDENTITY_CAR_OWNER: {
                if (!TextUtils.isEmpty(mSignContractBean.getNameB())) {
                    result = mSignContractBean.getNameB();
                } else if (!TextUtils.isEmpty(mSignContractBean.getDepartB())) {
                    result = mSignContractBean.getDepartB();
                }
            }
            break;
            default:
                break;
        }

        return result;
    }

    /**
     * Prefers the ID card number, then the company ID, else 暂无; the party A result fills the
     * editable certificate field that checkInfo reads.
     */
    private String showAnIdOrCompanyId(int type) {
        String result = "暂无";
        //甲方：货源方，乙方：车源方
        switch (type) {
            case CONTRACT_IDENTITY_GOOD_OWNER: {
                if (!TextUtils.isEmpty(mSignContractBean.getIdCardA())) {
                    result = mSignContractBean.getIdCardA();
                } else if (!TextUtils.isEmpty(mSignContractBean.getCompanyIDA())) {
                    result = mSignContractBean.getCompanyIDA();
                }
            }
            break;
            case CONTRACT_IDENTITY_CAR_OWNER: {
                if (!TextUtils.isEmpty(mSignContractBean.getIdCardB())) {
                    result = mSignContractBean.getIdCardB();
                } else if (!TextUtils.isEmpty(mSignContractBean.getCompanyIDB())) {
                    result = mSignContractBean.getCompanyIDB();
                }
            }
            break;
            default:
                break;
        }

        return result;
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
    protected void initHandler() {
        // Built on the thread that runs onCreate; each case reads msg.obj as a JSON string and
        // applies the same status 1 success and info-or-fallback failure pattern as the HTTP
        // callbacks.
        myHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 10010:
                        ToastUtils.show(SignContractActivity.this, "网络连接失败，请检查网络连接");
                        break;
                    case 10011://签订合同
                        LogUtils.d("xyz------->" + msg.obj);
                        // String.valueOf turns a null msg.obj into the text null, which fails the
                        // status check and falls to the error toast.
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            ToastUtils.show(SignContractActivity.this, "签订成功");
                            SignContractActivity.this.finish();
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "签订合同失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                        break;
                    case 10051://获取签订合同数据
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            // Same parse-and-fill step as the HTTP load callbacks, replacing
                            // mSignContractBean and refilling every view from the result.
                            mSignContractBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(String.valueOf(msg.obj), "info", "{}"), SignContractBean.class);
                            setWebData(mSignContractBean);
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "签订合同失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                        break;
                    case 10031://确认合同（车主）
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            ToastUtils.show(SignContractActivity.this, "确认合同成功");
                            SignContractActivity.this.finish();
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "确认合同失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                        break;
                    case 10061://执行合同
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            ToastUtils.show(SignContractActivity.this, "执行合同成功");
                            SignContractActivity.this.finish();
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "执行合同失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                        break;
                    case 10071://申请完成合同（车主）
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            ToastUtils.show(SignContractActivity.this, "申请完成成功");
                            SignContractActivity.this.finish();
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "申请失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                        break;
                    case 10320://获取合同信息
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            mSignContractBean = com.cn.wt.wtutils.json.JSONUtils.fromJson(JSONUtils.getString(String.valueOf(msg.obj), "info", "{}"), SignContractBean.class);
                            setWebData(mSignContractBean);
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "获取合同信息失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                        break;
                    case 10340://取消合同（申请）
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            ToastUtils.show(SignContractActivity.this, "取消合同成功");
                            SignContractActivity.this.finish();
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "取消合同失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                        break;
                    case 10380://同意取消合同
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            ToastUtils.show(SignContractActivity.this, "已成功取消合同");
                            SignContractActivity.this.finish();
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "取消合同失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                        break;
                    case 10370: {//完成合同（货主）
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            ToastUtils.show(SignContractActivity.this, "该合同已成功完成");
                            SignContractActivity.this.finish();
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "完成合同失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                    }
                    break;
                    case 10390: {//拒绝取消合同（车主）
                        if ((JSONUtils.getInt(String.valueOf(msg.obj), "status", 0) == 1)) {
                            ToastUtils.show(SignContractActivity.this, "拒绝成功");
                            SignContractActivity.this.finish();
                        } else {
                            String error = JSONUtils.getString(String.valueOf(msg.obj), "info", "拒绝合同失败");
                            ToastUtils.show(SignContractActivity.this, error);
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

}
