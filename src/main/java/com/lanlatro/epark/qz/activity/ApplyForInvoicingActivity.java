/*
 * Collects invoice details for a paid order and submits an invoice request. The order arrives as a
 * serialized InvoiceModel extra, whose number, amount and title type fill the read-only fields and
 * are sent back unchanged. Two radio buttons choose a personal or company invoice; choosing
 * company shows the extra company block, and only then is a taxpayer number required. On submit
 * the button is disabled, InvoiceSucc.openInvoice is called with all fields, and the outcome
 * either opens SuccActivity or re-enables the button for another try.
 */
package com.lanlatro.epark.qz.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanlatro.epark.qz.R;
import com.lanlatro.epark.qz.api.ApiHelper;
import com.lanlatro.epark.qz.api.BaseRestApi;
import com.lanlatro.epark.qz.model.InvoiceModel;
import com.lanlatro.epark.qz.model.InvoiceSucc;
import com.lanlatro.epark.qz.tool.Utils;
import com.lanlatro.epark.qz.ui.SpaceFilter;

import foundation.base.activity.BaseActivity;
import foundation.callback.ICallback1;
import foundation.util.JSONUtils;
import foundation.util.StringUtil;

/**
* 申请开票
*/
public class ApplyForInvoicingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    //订单号
    private TextView tvOrderNumber;
    //订单金额
    private TextView tvOrderAmt;
    //个人
    private RadioButton rbPerson;
    //企业
    private RadioButton rbCompany;
    //发票名称
    private TextView tvInvoiceName;
    //公司名称
    private EditText etCompanyName;
    /**
     * Holds the company-only fields; setUI shows it for company invoices and hides it for personal
     * ones.
     */
    private LinearLayout llCompany;
    //纳税人识别号
    private EditText etInvoiceNumber;
    //公司地址
    private EditText etCommpanyAddress;
    //联系方式
    private EditText etPhoneNumber;
    //开户行名称
    private EditText etBankName;
    //行账号
    private EditText etBankNumber;
    //开票
    private Button btOpenInvoice;

    /**
     * Taken from the intent in onCreate; onClick reads it without a null check, so it must be
     * present before the open button is tapped.
     */
    private InvoiceModel invoiceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("申请开票");
        showBack();

        // Company name, address, bank name and taxpayer number get a SpaceFilter plus
        // Utils.setEditTextInhibitInputSpeChat; phone and bank account fields get neither.
        etCompanyName.setFilters(new InputFilter[]{new SpaceFilter()});
        Utils.setEditTextInhibitInputSpeChat(etCompanyName);
        etCommpanyAddress.setFilters(new InputFilter[]{new SpaceFilter()});
        Utils.setEditTextInhibitInputSpeChat(etCommpanyAddress);
        etBankName.setFilters(new InputFilter[]{new SpaceFilter()});
        Utils.setEditTextInhibitInputSpeChat(etBankName);
        etInvoiceNumber.setFilters(new InputFilter[]{new SpaceFilter()});
        Utils.setEditTextInhibitInputSpeChat(etInvoiceNumber);

        rbPerson.setOnCheckedChangeListener(this);
        rbCompany.setOnCheckedChangeListener(this);
        btOpenInvoice.setOnClickListener(this);

        invoiceModel = (InvoiceModel) getIntent().getSerializableExtra("invoiceModel");
        if (invoiceModel != null){
            tvOrderNumber.setText(invoiceModel.getOrderNumber());
            tvOrderAmt.setText(invoiceModel.getTradeAmt()+"元");
            // Title type "1" shows 停车费 and "2" shows 购买畅停卡; any other value leaves the invoice
            // name unchanged.
            if ("1".equals(invoiceModel.getTaitouType())){
                tvInvoiceName.setText("停车费");
            }else if ("2".equals(invoiceModel.getTaitouType())){
                tvInvoiceName.setText("购买畅停卡");
            }
            
        }

    }

    @Override
    protected View onCreateContentView() {
        View layContentView = inflateContentView(R.layout.activity_apply_for_invoicing);
        tvOrderNumber = layContentView.findViewById(R.id.tvOrderNumber);
        tvOrderAmt = layContentView.findViewById(R.id.tvOrderAmt);
        rbPerson = layContentView.findViewById(R.id.rbPerson);
        rbCompany = layContentView.findViewById(R.id.rbCompany);
        tvInvoiceName = layContentView.findViewById(R.id.tvInvoiceName);
        etCompanyName = layContentView.findViewById(R.id.EtCompanyName);
        llCompany = layContentView.findViewById(R.id.llCompany);
        etInvoiceNumber = layContentView.findViewById(R.id.etInvoiceNumber);
        etCommpanyAddress = layContentView.findViewById(R.id.etCommpanyAddress);
        etPhoneNumber = layContentView.findViewById(R.id.etPhoneNumber);
        etBankName = layContentView.findViewById(R.id.etBankName);
        etBankNumber = layContentView.findViewById(R.id.etBankNumber);
        btOpenInvoice = layContentView.findViewById(R.id.btOpenInvoice);
        return layContentView;
    }

    /**
     * Each radio fires for both checking and unchecking, so only the newly checked one drives
     * setUI; the unchecked partner's event is ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.rbCompany:
                if (isChecked){
                    setUI(false);
                }
                break;
            case R.id.rbPerson:
                if (isChecked){
                    setUI(true);
                }
                break;

        }
    }

    private void setUI(boolean isPerson) {
        if (isPerson){
            llCompany.setVisibility(View.GONE);
        }else {
            llCompany.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btOpenInvoice:
                // The order's own title type, number and amount are passed back to the server, not
                // values typed on this screen.
                String taitouTypeResult = invoiceModel.getTaitouType();
                String invoiceTypeResult;
                // Invoice type is "1" for a personal invoice and "2" otherwise, so any state where
                // rbPerson is not checked is sent as company.
                if (rbPerson.isChecked()){//个人
                    invoiceTypeResult = "1";
                }else{//企业
                    invoiceTypeResult = "2";
                }
                String orderNumberResult = invoiceModel.getOrderNumber();
                String tradeAmtResult = invoiceModel.getTradeAmt();
                String companyNameResult = etCompanyName.getText().toString().trim();
                String invoiceNumberResult = etInvoiceNumber.getText().toString().trim();
                String commpanyAddressResult = etCommpanyAddress.getText().toString().trim();
                String phoneNumberResult = etPhoneNumber.getText().toString().trim();
                String bankNameResult = etBankName.getText().toString().trim();
                String bankNumberResult = etBankNumber.getText().toString().trim();

                // The company name field serves as the invoice title, so it is required for both
                // personal and company invoices.
                if (StringUtil.isEmpty(companyNameResult)){
                    showToast("请填写发票抬头!");
                    return;
                }
                // The taxpayer number is only required for company invoices; a personal one may be
                // sent with it empty.
                if (rbCompany.isChecked()){
                    if (StringUtil.isEmpty(invoiceNumberResult)){
                        showToast("请填写纳税人识别号!");
                        return;
                    }
                }
                // The button stays disabled after success, and readyGo does not finish this
                // activity, so returning here cannot submit the same order twice.
                btOpenInvoice.setEnabled(false);//防重复点击
                new InvoiceSucc(new ICallback1<BaseRestApi>() {
                    @Override
                    public void callback(BaseRestApi data) {
                        if (ApiHelper.filterError(data)){
                            InvoiceSucc invoiceSucc = JSONUtils.getObject(JSONUtils.getJSONObject(data.responseData,"data",null), InvoiceSucc.class);
                            showToast("开票成功！");
                            Bundle bundle=new Bundle();
                            bundle.putString("title","申请成功");
                            bundle.putString("success","申请成功");
                            bundle.putString("content","您的发票申请已提交，请在开票历史中查看开票结果!");
                            readyGo(SuccActivity.class,bundle);
                        }else {
                            showToast("开票失败！");
                            btOpenInvoice.setEnabled(true);
                        }
                    }
                }).openInvoice(orderNumberResult,tradeAmtResult,invoiceTypeResult,companyNameResult,invoiceNumberResult,commpanyAddressResult,phoneNumberResult,bankNameResult,bankNumberResult,taitouTypeResult);
                break;
            default:break;
        }
    }
}
